/*
 * Acts as a collection extension whose create, delete, update, find and findById calls add no
 * logic of their own. setInitializationData stores the declaring plugin id and the collectionName
 * and subcollection attributes. The getters and the meta info built by getMetaInfo read those
 * fields, so they give null, or text containing "null", until that method has run.
 */
package com.ibm.mashuphub.plugin.datalist;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.CollectionException;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.extension.ICollectionMetaInfo;
import com.ibm.mashuphub.core.extension.ICreateContext;
import com.ibm.mashuphub.core.extension.IDeleteContext;
import com.ibm.mashuphub.core.extension.IFindByIdContext;
import com.ibm.mashuphub.core.extension.IFindContext;
import com.ibm.mashuphub.core.extension.IUpdateContext;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DataListCollection implements {@link ICollection}.
 * 
 * All collection actions are delegated to the default handling of the context.
 */
public class DataListCollection implements ICollection, IExecutableExtension
{
  private String collection;
  private String subcollection;
  private String pluginId;

  private static final Log log = LogFactory.getLog(DataListCollection.class);
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.mashuphub.core.runtime.IExecutableExtension#setInitializationData
   *      (com.ibm.mashuphub.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
   */
  public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
  throws CoreException
  {
    // Taken from the descriptor of the plugin that declares this extension, not from a
    // configuration attribute.
    pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
    collection = config.getAttribute("collectionName");
    subcollection = config.getAttribute("subcollection");
  } // end setInitializationData method

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.mashuphub.core.extension.ICollection#create(
   *      com.ibm.mashuphub.core.extension.ICreateContext)
   */
  public void create(ICreateContext context)
  throws CollectionException
  {
    context.delegateAction();
  } // end create method

  public void delete(IDeleteContext context)
  throws CollectionException
  {
    context.delegateAction();
  } // end delete method

  public void update(IUpdateContext context)
  throws CollectionException
  {
    context.delegateAction();
  } // end update method

  public void find(IFindContext context)
  throws CollectionException
  {
    context.delegateAction();
  } // end find method

  public void findById(IFindByIdContext context)
  throws CollectionException
  {
    context.delegateAction();
  } // end findById method
  
  public String getCollection()
  {
    return collection;
  } // end getCollection method
  
  private String getCollectionTitle()
  {
    // With collection "hub" and subcollection "lists" this yields "hub.lists Collection"; a
    // missing attribute shows up as the text null.
    return collection + "." + subcollection + " Collection";
  } // end getCollectionTitle method
  
  public ICollectionMetaInfo getMetaInfo() {
    // The anonymous class reads the outer fields at each call, not when it is created, so later
    // field changes show through. Each array getter builds a new array, so a caller altering one
    // does not affect the next call.
    return new ICollectionMetaInfo() {
      public String[] getCategories() {
        return new String[] { subcollection };
      }

      public String getRequestName() {
        // Same text as the title without the trailing " Collection", e.g. "hub.lists".
        return collection + "." + subcollection;
      }

      public String getTitle() {
        return getCollectionTitle();
      }
      
      public String[] getSearchTypes() {
          return new String[] {"top", "discussed", "popular", "recent", "", "favorites", "category", "user", "tag"};  
      }
      public String[] getSortings() {
          return new String[] {"version", "id", "category", "name", "author", "description", "downloadurl","numcomments", "rating", "usecount", "title", "updated"};
      }
    };
  }
  
  public String getPluginId()
  {
    return pluginId;
  } // end getPluginId method
  
  public String getSubCollection()
  {
    return subcollection;
  } // end getSubCollection method
  
} // end DataListCollection class
