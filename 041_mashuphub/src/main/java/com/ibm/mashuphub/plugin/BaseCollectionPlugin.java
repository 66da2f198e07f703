package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.atom.CollectionMetaInfo;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.atom.CollectionPluginException;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.DeleteContext;
import com.ibm.mashuphub.atom.DownloadContext;
import com.ibm.mashuphub.atom.FindByIdContext;
import com.ibm.mashuphub.atom.FindContext;
import com.ibm.mashuphub.atom.UpdateContext;

import java.io.IOException;

/**
 * This class provides some basic implementation or defaults for plugin
 * implementations. This class doesn't cover the core part of the
 * {@link CollectionPlugin} interface, which is the CRUD operations. These should
 * be taken care of individual implementations.
 */
public abstract class BaseCollectionPlugin extends BasePlugin implements
		CollectionPlugin {
	public static final String DEFAULT_SEARCH_TYPE = "";

	private String searchTypes[];
	private String sortings[];

	/**
	 * Construct the plugin with a list of extension search types. This
	 * constructor will create the plugin with an empty list for sortings.
	 * 
	 * @param searchTypes
	 *            The search types. These names (and instances of SearchContext)
	 *            will be passed to the plugin when it is asked to perform a
	 *            search. If no custom search types are desired, call this
	 *            constructor without arguments.
	 */
	public BaseCollectionPlugin(String... searchTypes) {
		// Called with no arguments, the varargs array is empty rather than null. An explicit null
		// array is stored as null.
		this.searchTypes = searchTypes;
		// An empty array keeps getSortings from returning null for plugins built with this
		// constructor.
		this.sortings = new String[0];
	}

	/**
	 * 
	 * @param searchTypes
	 *            The search types. These names (and instances of SearchContext)
	 *            will be passed to the plugin when it is asked to perform a
	 *            search.
	 * @param sortings
	 *            The sorting supported by this plugin. These sorting helps when
	 *            searching entries. The plug-in can parse these sorting and apply
	 *            them to the search query if the search supports this. Don't
	 *            provide sorting if not needed. This could be any. e.g.
	 *            Contributor or Year.
	 */
	public BaseCollectionPlugin(String[] searchTypes, String[] sortings) {
		// Both arrays are stored as given, with no copy and no null check.
		this.searchTypes = searchTypes;
		this.sortings = sortings;
	}

	/**
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#create(com.ibm.mashuphub.atom.CreateContext)
	 */
	public void create(CreateContext context) throws CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#download(com.ibm.mashuphub.atom.DownloadContext)
	 */
	public void download(DownloadContext context) throws IOException,
			CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#update(com.ibm.mashuphub.atom.UpdateContext)
	 */
	public void update(UpdateContext context) throws CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#delete(com.ibm.mashuphub.atom.DeleteContext)
	 */
	public void delete(DeleteContext context) throws CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#find(com.ibm.mashuphub.atom.FindContext)
	 */
	public void find(FindContext context) throws CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#findById(com.ibm.mashuphub.atom.FindByIdContext)
	 */
	public void findById(FindByIdContext context)
			throws CollectionPluginException {
		// Do nothing by default.
	}

	/**
	 * Get the collection meta info that defines the plugin.
	 * 
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#getMetaInfo()
	 */
	public CollectionMetaInfo getMetaInfo() {
		// A new object is built on each call, and every getter reads the plugin when it is called,
		// so subclass overrides and later state are always reflected.
		return new CollectionMetaInfo() {
			public String getCollectionName() {
				// The qualified this is required because this anonymous class declares its own
				// getCollectionName, so an unqualified call would call itself forever.
				return BaseCollectionPlugin.this.getCollectionName();
			}

			public String getRequestName() {
				return getCollectionRequestName();
			}

			public String getTitle() {
				return getCollectionTitle();
			}

			public String[] getSearchTypes() {
				// Returns the plugin's own array rather than a copy, so changes a caller makes are
				// seen by every later caller.
				return searchTypes;
			}

			public String getPluginId() {
				// Qualified for the same reason as getCollectionName, since this class also
				// declares getPluginId.
				return BaseCollectionPlugin.this.getPluginId();
			}

			public String[] getSortings() {
				return sortings;
			}
		};
	}

	/**
	 * Gets the collection title. By default the title will be "collection_name
	 * Collection". Override this if needed.
	 * 
	 * @return The collection title.
	 */
	protected String getCollectionTitle() {
		// For example, the name "Books" gives "Books Collection", and a null name gives "null
		// Collection".
		return getCollectionName() + " Collection";
	}

	/**
	 * Gets the request name for the collection. This will be the ID for GET
	 * operations of the specific collection. The default implementation will
	 * use the plugin ID as the request name. If a different name is desired,
	 * it can be overridden here.
	 * 
	 * @return The request name.
	 */
	protected String getCollectionRequestName() {
		// This matches getPluginId unless one of the two is overridden.
		return getId();
	}

	/**
	 * Gets the ID of this implementing plugin
	 * 
	 * @return The plugin id (e.g. "myplugin")
	 */
	protected String getPluginId() {
		return getId();
	}
}
