/*
 * Wraps either a current ICollection or an older CollectionPlugin behind one object that
 * implements both interfaces, so callers of either API can use it. The constructor chosen decides
 * which of the two fields is set. The plugin-style methods forward to cp, and the context-style
 * methods forward to col. Callers check isDeprecatedCollection to learn which mode is in use,
 * since the other field stays null. getMetaInfo returns an adapter that satisfies both metadata
 * interfaces, whichever source is wrapped.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.atom.CollectionMetaInfo;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.atom.CollectionPluginException;
import com.ibm.mashuphub.atom.CommonMetaInfoCollectionPlugin;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.DeleteContext;
import com.ibm.mashuphub.atom.DownloadContext;
import com.ibm.mashuphub.atom.FindByIdContext;
import com.ibm.mashuphub.atom.FindContext;
import com.ibm.mashuphub.atom.UpdateContext;
import com.ibm.mashuphub.core.extension.CollectionException;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.ICollectionMetaInfo;
import com.ibm.mashuphub.core.extension.ICreateContext;
import com.ibm.mashuphub.core.extension.IDeleteContext;
import com.ibm.mashuphub.core.extension.IFindByIdContext;
import com.ibm.mashuphub.core.extension.IFindContext;
import com.ibm.mashuphub.core.extension.IUpdateContext;

import java.io.IOException;

public class CollectionAdapter implements ICollection, CollectionPlugin {
	private ICollection col;
	private CollectionPlugin cp;
	/**
	 * Set only by the plugin constructor; getPluginId returns it when no ICollection is wrapped.
	 */
	private String pluginId = null;
	
	public CollectionAdapter(ICollection col){
		this.col = col;
	}
	
	public CollectionAdapter(CollectionPlugin cp, String pluginId){
		this.cp = cp;
		this.pluginId = pluginId;
	}

	/**
	 * True when cp is non-null, that is after the CollectionPlugin constructor; only then are the
	 * plugin-style operations below usable.
	 */
	public boolean isDeprecatedCollection(){
		if (cp != null){
			return true;
		}
		return false;
	}
	
	public boolean isCommonMetaInfoCollectionPlugin(){
		if (cp != null && cp instanceof CommonMetaInfoCollectionPlugin){
			return true;
		}
		return false;
	}
	
	/**
	 * Each plugin-style operation passes its context unchanged to cp, so it needs the plugin
	 * constructor; in ICollection mode cp is null.
	 */
	public void create (CreateContext context) 
	   throws CollectionPluginException{
		cp.create(context);
	}
	
	public void download (DownloadContext context) 
	   throws IOException, CollectionPluginException{	
		cp.download(context);
	}
	
	public void update (UpdateContext context) 
	   throws CollectionPluginException{
		cp.update(context);
	}
	
	public void delete(DeleteContext context)
	   throws CollectionPluginException{
		cp.delete(context);
	}
    
    public void find (FindContext context)
       throws CollectionPluginException{
    	cp.find(context);
    }
    
    public void findById (FindByIdContext context)
       throws CollectionPluginException{
    	cp.findById(context);
    }
	   
	/**
	 * The context-style operations forward to col and so need the ICollection constructor.
	 */
	public void create (
		final ICreateContext context)
		throws CollectionException {
			col.create(context);
	}
	
	public void update (
		final IUpdateContext context)
		throws CollectionException {
		col.update(context);
	}
	
	public void delete (
		final IDeleteContext context)
		throws CollectionException {
		col.delete(context);
	}
	
	public void find (
		final IFindContext context)
		throws CollectionException {
		col.find(context);
	}
	
	public void findById (
		final IFindByIdContext context)
		throws CollectionException {
		col.findById(context);
	}

	/**
	 * In plugin mode this returns null, since the name comes only from a wrapped ICollection.
	 */
	public String getCollection() {
		if (col != null){
			return col.getCollection();
		}
		return null;
	}

	public String getSubCollection() {
		if (col != null){
			return col.getSubCollection();
		}
		return null;
	}
	
	/**
	 * Prefers the wrapped collection's own id; in plugin mode it returns the id given to the
	 * constructor.
	 */
	public String getPluginId(){
		if (col != null){
			return col.getPluginId();
		}
		return pluginId;
	}
	
	/**
	 * Plugin mode is checked first. Each anonymous adapter captures the metadata object fetched
	 * once per call and forwards every getter to it.
	 */
	public CollectionMetaInfoAdapter getMetaInfo() {
		if (cp != null){
			final CollectionMetaInfo cmi = cp.getMetaInfo();
			return new CollectionMetaInfoAdapter(){

				@Override
				public String getRequestName() {
					return cmi.getRequestName();
				}

				@Override
				public String[] getSearchTypes() {
					return cmi.getSearchTypes();
				}

				@Override
				public String[] getSortings() {
					return cmi.getSortings();
				}

				@Override
				public String getTitle() {
					return cmi.getTitle();
				}

				@Override
				public String[] getCategories() {
					return cmi.getCategories();
				}
				
			};
		}
        // Reached only when cp is null, so col must be set here.
        final ICollectionMetaInfo cmi = col.getMetaInfo();
        return new CollectionMetaInfoAdapter(){

			@Override
			public String getRequestName() {
				return cmi.getRequestName();
			}

			@Override
			public String[] getSearchTypes() {
				return cmi.getSearchTypes();
			}

			@Override
			public String[] getSortings() {
				return cmi.getSortings();
			}

			@Override
			public String getTitle() {
				return cmi.getTitle();
			}

			@Override
			public String[] getCategories() {
				return cmi.getCategories();
			}
        	
        };
	}
}
