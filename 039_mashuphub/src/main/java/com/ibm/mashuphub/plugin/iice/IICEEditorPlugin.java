package com.ibm.mashuphub.plugin.iice;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.extension.EditorRuntimeException;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.plugin.iice.model.ContentManager;
import com.ibm.mashuphub.plugin.iice.model.IICEDataModel;
import com.ibm.mashuphub.plugin.iice.model.IICEProperty;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.ibm.mashuphub.plugin.iice.model.RepositoryConfigurator;
import com.ibm.mashuphub.plugin.iice.model.RepositoryConfiguratorFactory;
import com.ibm.mashuphub.plugin.iice.utils.DataBaseHelper;
import com.ibm.mashuphub.plugin.iice.utils.IICEConfigurationManager;
import com.ibm.mashuphub.plugin.iice.utils.IICEMessages;
import com.ibm.mashuphub.plugin.iice.utils.Util;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IICEEditorPlugin extends BaseEditorPlugin {

	private static final String FULL_PATH_SEPARATOR = "\\";
	private static final String QUERY_BUILDER_TITLE = "iicebuilder.title";
	private static final String FRAME_TITLE = "frame.title";
	private static final Log log = LogFactory.getLog(IICEEditorPlugin.class);
	private static final String HELPPATH_FEED = "doc/userhelp/feedhelp/help_feeds_iice.htm";
	private static final String HELPPATH_QUERY = "doc/userhelp/feedhelp/help_feeds_iice_query.htm";

	private DataBaseHelper dbHelper = new DataBaseHelper();
	private JSONHelper jsonHelper;
	private EditorHelper editorHelper;
	private RepositoryConfiguratorFactory repositoryConfiguratorFactory;

	public IICEEditorPlugin() {
		super();
		// The helpers are installed through their setters, so they can be replaced after
		// construction.
		this.setJsonHelper(new JSONHelper());
		this.setEditorHelper(new EditorHelper());
		this.setRepositoryConfiguratorFactory(new RepositoryConfiguratorFactory());
	}

	/**
	 * Renders the initial form, where the repository connection is chosen,
	 * as the first screen of the building feed process.
	 * 
	 * @param rdata
	 *            RequestData
	 * @param entry
	 *            Entry
	 * @return ViewBean
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {
		// Unlike the other entry points, rendering reports failures by throwing
		// EditorRuntimeException rather than returning an error view. Any throwable that is not an
		// IICERuntimeException is wrapped with code 1511.
		try {
			return internalRenderEditor(rdata, entry);
		} catch (IICERuntimeException e) {
			throw logAndCreateEditorRuntimeException(e, rdata);
		} catch (Throwable t) {
			IICERuntimeException iice = new IICERuntimeException(t, 1511);
			throw logAndCreateEditorRuntimeException(iice, rdata);
		}
	}

	/**
	 * Failures are returned as an error message view rather than thrown.
	 */
	public ViewBean saveConnection(RequestData rdata, Entry entry) {
		try {
			return internalSaveConnection(rdata, entry);
		} catch (IICERuntimeException e) {
			return logAndShowError(e, rdata);
		} catch (Throwable t) {
			IICERuntimeException iice = new IICERuntimeException(t, 1511);
			return logAndShowError(iice, rdata);
		}
	}

	public ViewBean saveQuery(RequestData rdata, Entry entry) {
		try {
			return internalSaveQuery(rdata, entry);
		} catch (IICERuntimeException e) {

			return logAndShowError(e, rdata);

		} catch (Throwable t) {
			// all the exception must be thrown as IICERuntimeException
			IICERuntimeException iice = new IICERuntimeException(t, 1511);
			return logAndShowError(iice, rdata);
		}
	}

	/**
	 * Called with the selected folder as the "table" parameter. It returns a JSON object
	 * describing that folder, or a JSON error object.
	 */
	public Object getColumns(RequestData rdata, Entry entry) {
		try {
			return internalGetColumns(rdata, entry);
		} catch (IICERuntimeException e) {
			return logAndGenerateJsonError(e, rdata);
		} catch (Throwable t) {
			// all the exception must be thrown as IICERuntimeException
			IICERuntimeException iice = new IICERuntimeException(t, 1511);
			return logAndGenerateJsonError(iice, rdata);
		}
	}

	/**
	 * Runs the query described by the "json" parameter against the entry's repository and returns
	 * the result rows as JSON, or a JSON error object.
	 */
	public Object testQuery(RequestData rdata, Entry entry) {

		try {
			return internalTestQuery(rdata, entry);
		} catch (IICERuntimeException e) {
			return logAndGenerateJsonError(e, rdata);
		} catch (Throwable t) {
			IICERuntimeException iice = new IICERuntimeException(t, 1511);
			return logAndGenerateJsonError(iice, rdata);
		}
	}

	/**
	 * Renders the initial form, where the repository connection is chosen,
	 * as the first screen of the building feed process.
	 * 
	 * @param rdata
	 *            RequestData
	 * @param entry
	 *            Entry
	 * @return ViewBean
	 */
	protected ViewBean internalRenderEditor(final RequestData rdata,
			final Entry entry) {
		// initializes the IICE configuration
		IICEConfigurationManager.initializeInstance();

		// Log the system properties
		if (log.isDebugEnabled()) {
			log.debug("*********************************************************************************");
			log.debug("***********************  REQUIRED SYSTEM PROPERTIES   ***************************");
			log.debug("com.ibm.CORBA.ConfigURL = "
					+ System.getProperty("com.ibm.CORBA.ConfigURL"));
			log.debug("com.ibm.SSL.ConfigURL = "
					+ System.getProperty("com.ibm.SSL.ConfigURL"));
			log.debug("vbr.home = " + System.getProperty("vbr.home"));
			log.debug("vbr.configuration.server.filename = "
					+ System.getProperty("vbr.configuration.server.filename"));
			log.debug("*********************************************************************************");
			log.debug("*********************************************************************************");
		}

		final String pluginId = this.getId();
		IICEConnectionViewBean htViewBean = new IICEConnectionViewBean();

		try {
			// A failure while loading the stored connections is shown as an error view, while
			// other failures in this method propagate to renderEditor.
			this.getDbHelper().loadConnections(entry, rdata, htViewBean);
		} catch (IICERuntimeException e) {
			return logAndShowError(e, rdata);
		}

		/* Retrieve supported repo types to be shown in the form */
		htViewBean.setRepoTypes(this.getEditorHelper().getRepoTypes());

		this.getEditorHelper().loadConnectionEntryParameters(htViewBean, entry);

		htViewBean.setEntry(entry);

		FormViewBean form = new FormViewBean();
		form.setSuffix(htViewBean.getSuffix());
		form.addComponent(htViewBean);
		// The submit handler calls saveConnection on the client object of this plugin and entry.
		// It passes the element id built from the client id, "_" and the form suffix, so the
		// suffix must be set before this line.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())
				+ ".invokeServer('saveConnection', "
				+ PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_"
				+ form.getSuffix() + ");");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setTitle(IICEMessages.getString(FRAME_TITLE, rdata.getLocale()));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH_FEED);
		return frame;
	}

	/**
	 * Saves connection parameters
	 * 
	 * @param rdata
	 *            RequestData
	 * @param entry
	 *            Entry
	 * @return ViewBean
	 */
	protected ViewBean internalSaveConnection(final RequestData rdata,
			final Entry entry) {
		final String pluginId = this.getId();

		final String repoId = rdata.getParameter("repoTypeID");
		String connName = rdata.getParameter("connectionId");

		// An empty connectionId or "-1" means the user is creating a new connection rather than
		// reusing a stored one. Only connections created in this request are deleted when a later
		// step fails.
		boolean thereWasNewConn = Util.isEmpty(connName)
				|| "-1".equalsIgnoreCase(connName);
		// This starts as true and is cleared only just before the successful return, so every
		// other exit counts as a failure in the finally block.
		boolean thereWasError = true;
		ContentManager contentManager = null;

		try {
			// gets the repository configurator based on the type observed in
			// the rData
			final RepositoryConfigurator configurator;
			try {
				configurator = this.getRepositoryConfiguratorFactory()
						.createConfigurator(rdata);
				// creates the content manager for the configured repository
				contentManager = this.getRepositoryConfiguratorFactory()
						.createContentManager(configurator);
			} catch (IICERuntimeException e) {
				return logAndShowError(e, rdata);
			} catch (Throwable e) {
				IICERuntimeException iice = new IICERuntimeException(e, 1511);
				return logAndShowError(iice, rdata);
			}

			try {
				// From here on, connName holds the name returned by the save. That is the name the
				// finally block deletes if a later step fails.
				connName = this.getDbHelper().saveConnectionToDatabase(entry,
						rdata, repoId, configurator, pluginId);
			} catch (IICERuntimeException e) {
				return logAndShowError(e, rdata);
			}

			// stores the repository data and the connectionId attribute in
			// the entry
			try {
				configurator.saveDataToEntry(entry, pluginId);
				entry.generateURL(rdata.getBaseUrl(), pluginId);
				entry.addAttribute("connectionId", connName, pluginId);

			} catch (HubException ex) {
				IICERuntimeException iice = new IICERuntimeException(ex, 1513);
				return logAndShowError(iice, rdata);

			}

			// the second screen shows the root folders of the repository in
			// order to navigate.
			IICEFolderSelectionViewBean viewBean = new IICEFolderSelectionViewBean();

			try {
			loadQueryEntryParameters(viewBean, rdata, entry, contentManager);
			} catch (IICERuntimeException e) {
				return logAndShowError(e, rdata);
			} catch (Throwable e) {
				IICERuntimeException iice = new IICERuntimeException(e, 1511);
				return logAndShowError(iice, rdata);
			}
			
			// assigns the suffix of the view bean to the form.
			final FormViewBean form = new FormViewBean();
			form.addComponent(viewBean);
			// The form reuses the view bean's suffix so that client element ids line up with the
			// folder selection component.
			form.setSuffix(viewBean.getSuffix());
			form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry
					.getObjectId()) + ".submit();");
			form.setEntry(entry);

			final IICEFolderSelectionFrameViewBean frame = new IICEFolderSelectionFrameViewBean();
			frame.setBaseURL(rdata.getBaseUrl());
			frame.setLabel(entry.getTitle());
			frame.addComponent(form);
			frame.setTitle(IICEMessages.getString(QUERY_BUILDER_TITLE,
					rdata.getLocale()));
			frame.setIcon32Path(this.getIcon32path());
			frame.setEntry(entry);
			frame.setHelpPath(HELPPATH_QUERY);
			JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
			ajaxViewBean.setMethod("showEditor");
			ajaxViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
			ajaxViewBean.addComponent(frame);

			thereWasError = false;

			return ajaxViewBean;
			
		} finally {
			// This cleanup runs on every exit, including the early error returns in the try block.
			// The content manager is always closed. A stored connection is deleted only when the
			// request asked for a new one and the method did not reach the successful return.
			if (contentManager != null) {
				contentManager.close();
				contentManager = null;
			}
			/* Need to drop the connection if for some reason we couldn't get to a point of saving everything */  
			if (thereWasError) {
				// Deletion failures are only logged, so they never replace the error view already
				// being returned.
				if (thereWasNewConn && connName != null && connName.length() > 0) {
					try {
						this.getDbHelper().deleteConnection(connName, entry);
					}
					catch(Exception e) {
						log.warn("Error while trying to delete invalid connection.", e);
					}
				}
			}
		}
	}

	private void loadQueryEntryParameters(
			IICEFolderSelectionViewBean viewBean,
			final RequestData rdata, final Entry entry,
			ContentManager contentManager) throws IICERuntimeException {
		final String pluginId = this.getId();

		// The view is initialized from the json previously stored in the entry, if any.
		final String json = entry.getAttribute("json");
		final String dbType = null;

		viewBean.setEntry(entry);
		viewBean.setJson(json);
		viewBean.setDbType(dbType);

		ArrayList<String> folders = this.getEditorHelper().getFolders(entry, contentManager, pluginId);
		sortList(folders, rdata);
		viewBean.setTables(folders);

		// initialize a folder path to navigate the tree
		String path;
		try {
			// Saving a connection resets folderPath to an empty JSON array. Navigation in
			// internalGetColumns always starts from this state.
			path = new JSONArray().serialize();
			entry.addAttribute("folderPath", path, pluginId);
		} catch (HubException ex) {
			String msg = "Error setting entry attribute";
			throw new IICERuntimeException(msg, ex, 1513);
		} catch (IOException e) {
			String msg = "Error serializing new empty json path";
			throw new IICERuntimeException(msg, e, 1506);
		}
	}

	private void sortList(final List<?> list, final RequestData rData) {
		Util.localeBasedSort(list, rData.getLocale());
	}

	// TODO is there any possible way to avoid to get the columns every time the
	// selection changes ?
	protected Object internalGetColumns(final RequestData rdata,
			final Entry entry) {
		final String pluginId = this.getId();

		String folderName = rdata.getAllParameters().get("table");

		// gets the path from the entry
		String pathString = entry.getAttribute("folderPath");

		final JSONArray path;
		try {
			path = JSONArray.parse(pathString);
		} catch (IOException e1) {
			IICERuntimeException iice = new IICERuntimeException(e1, 1510);
			return logAndGenerateJsonError(iice, rdata);
		}

		List<IICEProperty> propertyNames = null;
		ContentManager contentManager = null;

		List<ContentManager.FolderWrapper> subFoldersList = null;

		List<String> availableOperatorsList = null;
		List<IICEProperty> queriableAttributesList = null;
		List<IICEProperty> sortableAttributesList = null;

		final String folderURN;

		try {

			contentManager = this.getRepositoryConfiguratorFactory()
					.createContentManager(entry);
			availableOperatorsList = contentManager.getAvailableOperators();

			// switches on the selection
			if ((folderName != null) && !folderName.equals("..")) {
				// In this case, the user has done an actual selection, so it
				// tracks the selection.
				folderURN = this.getEditorHelper().getFolderURN(entry,
						folderName);
				// this is the case where the user has actually done a folder
				// selection, we will get the data of the table and will track
				// in the ui the selection.
				propertyNames = contentManager
						.getPropertyAliasesOfFolder(folderURN);
				subFoldersList = contentManager.getSubFolders(folderURN);
				// adds to the path the current node
				path.add(folderURN);
			} else if (path.size() > 1) {
				// this case is when the user has navigated and has done an
				// upwards navigation.
				folderURN = path.get(path.size() - 2).toString();
				path.remove(path.size() - 1);

				// retrieves the columns of the parent
				propertyNames = contentManager
						.getPropertyAliasesOfFolder(folderURN);
				subFoldersList = contentManager.getSubFolders(folderURN);

				// gets the name of the parent folder
				folderName = this.getEditorHelper().getFolderName(entry,
						folderURN);

			} else {
				// this is the case where the user is performing a reset
				// selection.
				propertyNames = new ArrayList<IICEProperty>();
				subFoldersList = contentManager.getRootFolders();
				// After a reset the path is empty and "table" is sent back as null, so the client
				// shows the root level.
				path.clear();
				folderName = null;
			}

			queriableAttributesList = contentManager
					.filterNonQueriableAttributes(propertyNames);
			sortableAttributesList = contentManager
					.filterNonSortableAttributes(propertyNames);

		} catch (IICERuntimeException e) {
			return logAndGenerateJsonError(e, rdata);
		} catch (Throwable e) {
			// all the exception must be thrown as IICERuntimeException
			IICERuntimeException iice = new IICERuntimeException(e, 1505);
			return logAndGenerateJsonError(iice, rdata);
		} finally {
			if (contentManager != null) {
				contentManager.close();
				contentManager = null;
			}
		}
		try {
			// The updated path is persisted only after the content manager has been closed. The
			// next call to this method parses it back from the folderPath attribute.
			entry.addAttribute("folderPath", path.serialize(), pluginId);
			// The number of subfolders stored here is read back by internalTestQuery as the folder
			// count passed to the query.
			entry.addAttribute(IICEPluginConstants.IICE_SUBFOLDERS_NUMBER,
					String.valueOf(subFoldersList.size()), pluginId);
		} catch (HubException e) {
			IICERuntimeException ex = new IICERuntimeException(e, 1513);
			return logAndShowError(ex, rdata);
		} catch (IOException e) {
			// problem when serializing (JSON)
			IICERuntimeException iice = new IICERuntimeException(e, 1506);
			return logAndShowError(iice, rdata);
		}
		// Sorting happens before the names and labels arrays are built, so both arrays follow the
		// same locale order and keep the same indexes.
		sortList(propertyNames, rdata);
		JSONArray columns = new JSONArray();
		JSONArray columns_labels = new JSONArray();
		this.loadJSONArrays(propertyNames, columns, columns_labels);

		/*
		 * Generates a mapping between property names and their labels and
		 * stores it in the entry.
		 */
		JSONObject mapping = this.generateMapping(propertyNames);
		try {
			// The mapping is stored so that executeIICEQuery can read it back from the
			// propertyMapping attribute when collecting folder contents.
			entry.addAttribute("propertyMapping", mapping.serialize(), this.getId());
		} catch (HubException e) {
			IICERuntimeException ex = new IICERuntimeException(e, 1513);
			return logAndShowError(ex, rdata);
		} catch (IOException e) {
			IICERuntimeException iice = new IICERuntimeException(e, 1506);
			return logAndShowError(iice, rdata);

		}
		// A folder without columns is only logged. The response is still built, with empty column
		// arrays.
		int nColumns = columns.size();
		if (nColumns == 0) {
			log.warn("No column(s) found for folder: " + folderName);
		}

		ArrayList<String> subFolderNames = new ArrayList<String>(
				subFoldersList.size());
		
   		// A folder name is offered only after its handle is registered in the entry. getFolderURN
   		// can resolve only names whose handles were registered.
   		for (ContentManager.FolderWrapper folderWrapper : subFoldersList)
   		{
   			try {
   				// Adds the IICE handle to the entry before offering the folder list to the user.
				this.getEditorHelper().registerHandle(entry, folderWrapper, pluginId);
				subFolderNames.add(folderWrapper.getName());
			} catch (HubException e) {
				// the folder is left out when its handle can't be registered
				log.error("", e);
			}
		}
   		
   		// Sort folders before offering them to the user:
		sortList(subFolderNames, rdata);
		
		// Transforms the list into a JSON array
		JSONArray subFolders = Util.convertToJSONArray(subFolderNames);
		
		// TODO should labels be also offered for operators?  
		JSONArray operators = Util.convertToJSONArray(availableOperatorsList);

		sortList(queriableAttributesList, rdata);
		JSONArray queriable = new JSONArray();
		JSONArray queriable_labels = new JSONArray();
		this.loadJSONArrays(queriableAttributesList, queriable, queriable_labels);

		sortList(sortableAttributesList, rdata);
		JSONArray sortable = new JSONArray();
		JSONArray sortable_labels = new JSONArray();
		this.loadJSONArrays(sortableAttributesList, sortable, sortable_labels);


		// The path is rendered with a leading backslash and a backslash after each name. For
		// example, URNs naming "A" and "B" give "\A\B\", and an empty path gives "\".
		String fullPath = FULL_PATH_SEPARATOR;
		for (Object urn : path) {
			String name = this.getEditorHelper().getFolderName(entry, (String)urn);
			fullPath = fullPath.concat(name);
			fullPath = fullPath.concat(FULL_PATH_SEPARATOR);
		}

		JSONObject obj = new JSONObject();
		obj.put("table", folderName);
		obj.put("subFolders", subFolders);
		obj.put("columns", columns);
		obj.put("columns_labels", columns_labels);
		obj.put("fullpath", fullPath);
		obj.put("operators", operators);
		obj.put("queriableAttr", queriable);
		obj.put("queriableAttr_labels", queriable_labels);
		obj.put("sortableAttr", sortable);
		obj.put("sortableAttr_labels", sortable_labels);

		return obj;
	}

	/**
	 * Entries are keyed by property name, so a repeated name keeps the label of its last
	 * occurrence.
	 */
	private JSONObject generateMapping(List<IICEProperty> propertyNames) {
		JSONObject mapping = new JSONObject();
		for (IICEProperty property : propertyNames) {
			mapping.put(property.getName(), property.getLabel());
		}
		return mapping;
	}
	
	/**
	 * Names and labels are appended in step, so labels.get(i) is always the label of names.get(i).
	 */
	private void loadJSONArrays(List<IICEProperty> propertyNames, JSONArray names, JSONArray labels) {
		for (IICEProperty p : propertyNames) {
			names.add(p.getName());
			labels.add(p.getLabel());
		}
	}

	/**
	 * The json is stored in the entry only after saveJSONAttributes has accepted it. A missing
	 * json stops the save with an error view.
	 */
	protected ViewBean internalSaveQuery(RequestData rdata, Entry entry) {
		final String pluginId = this.getId();

		String sql = rdata.getAllParameters().get("sql");
		String json = rdata.getAllParameters().get("json");
		// a missing sql is only logged
		if (sql == null) {
			log.info("SQL is null");
		}
		// if the json is null this should throw an exception to stop the
		// process in the
		// client side.
		if (json == null) {
			IICERuntimeException ex = new IICERuntimeException(1507);
			return logAndShowError(ex, rdata);

		}

		// stores the attributes described by the json; an invalid json
		// raises an exception
		try {
			this.getJsonHelper().saveJSONAttributes(json, entry, pluginId, this.getEditorHelper(), this.getRepositoryConfiguratorFactory(), rdata.getLocale());
		} catch (IICERuntimeException e) {
			return logAndShowError(e, rdata);
		}

		// New entry attributes json gets dropped In the attribute
		try {
			entry.addAttribute("json", json, pluginId);
			entry.addAttribute("sql", sql, pluginId);
			entry.generateURL(rdata.getBaseUrl(), this.getId());

		} catch (HubException e) {
			// Some problem when storing the attribute json in the entry.
			IICERuntimeException iice = new IICERuntimeException(e, 1513);
			return logAndShowError(iice, rdata);
		}
		
		// removes the temporary data from the entry
		this.getEditorHelper().cleanTempData(entry);
		final String message = IICEMessages.getString("IICE_EDITOR_SAVED_MESSAGE",
				rdata.getLocale());
		
		return showMessage(rdata, message);
		
	}

	private JSONAJAXResponseViewBean showMessage(RequestData rdata,
			final String message) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod("done");
		ajaxViewBean.setAction("message");
		
		// The transport parameter is echoed back, so a request sent through an iframe gets its
		// response marked for iframe delivery.
		if ("iframe".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("iframe");
		}
		ajaxViewBean.setCode(String.valueOf(HubConstants.MESSAGE_CONTENT));
		ajaxViewBean.setText(message);
		return ajaxViewBean;
	}


	private JSONAJAXResponseViewBean showErrorMessage(MashupHubError error, RequestData rdata, String hubErrorCode) {
		
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod("done");
		ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_PLUGIN_METHOD));
		ajaxViewBean.setAction("message");
		if ("iframe".equals(rdata.getParameter("transport"))) {
			ajaxViewBean.setTransport("iframe");
		}
		
		ajaxViewBean.setText(error.buildErrorDialogHTML());
		return ajaxViewBean;
	}

	protected Object internalTestQuery(RequestData rdata, Entry entry) {
		String json = rdata.getAllParameters().get("json");
		String max = rdata.getAllParameters().get("max");
		String limit = rdata.getAllParameters().get("limit");

		JSONObject result = null;

		// The limit value is passed to the repository query as the maximum number of results. The
		// max value is applied later, when the result is serialized.
		final int ilimit = Util.getInteger(limit, "limit", Integer.MAX_VALUE,
				10, log);

		final int imax = Util.getInteger(max, "max", Integer.MAX_VALUE,
				Integer.MAX_VALUE, log);

		// The count comes from the subfolder number stored by internalGetColumns. It is read
		// through the same integer helper as the limit and max values.
		String subFoldersNumber = entry
				.getAttribute(IICEPluginConstants.IICE_SUBFOLDERS_NUMBER);
		// in this case, it will query all of the item of the folders.
		final int subFoldersNumberInt = Util.getInteger(subFoldersNumber,
				IICEPluginConstants.IICE_SUBFOLDERS_NUMBER, Integer.MAX_VALUE,
				Integer.MAX_VALUE, log);

		ContentManager contentManager = null;
		try {
			ArrayList<String> propNames = new ArrayList<String>();
			ArrayList<String[]> propValues = new ArrayList<String[]>();

			contentManager = this.getRepositoryConfiguratorFactory()
					.createContentManager(entry);
			executeIICEQuery(rdata, entry, json, ilimit, subFoldersNumberInt,
					propNames, propValues, contentManager);

			result = this.getJsonHelper().serializeResult(propNames, propValues, imax);
		} catch (IICERuntimeException e) {
			return logAndGenerateJsonError(e, rdata);
		} catch (Throwable e) {
			// all the exception must be thrown as IICERuntimeException
			IICERuntimeException iice = new IICERuntimeException(e, 1509);
			return logAndGenerateJsonError(iice, rdata);
		} finally {
			if (contentManager != null) {
				contentManager.close();
				contentManager = null;
			}
		}
		return result;
	}

	/**
	 * Executes the query over the repository folder and fills the given lists
	 * with the property labels and the formatted rows.
	 * 
	 * @param rData
	 *            RequestData
	 * @param entry
	 *            Entry
	 * @param json
	 *            String
	 * @param maxResult
	 *            int
	 * @param names
	 *            ArrayList<String>
	 * @param values
	 *            ArrayList<String[]>
	 * @param contentManager
	 *            ContentManager
	 */
	private void executeIICEQuery(RequestData rData, final Entry entry, String json, int maxResult, int subFoldersNumberInt,
			ArrayList<String> names, ArrayList<String[]> values, ContentManager contentManager) {
		HashMap<String, Object> map;
		final String tableName;
		final String attributesNames;

		final String folderURN;

		String filters;
		String orderBy;
		String sortOrder;
		
		// TODO : this try-catch section should become something like: decompose = this.getEditorHelper().decomposeQuery()
		try {
			map = this.getJsonHelper().parseJSON(json, contentManager, rData.getLocale());
		} catch (IOException e) {
			final String msg = Util.formatMessage(
					"Error when parsing the json string: {0}", json);
			throw new IICERuntimeException(
					msg,
					e,
					1508);
		}
		tableName = Util.getStringSafe(map, "tables");
		attributesNames = Util.getStringSafe(map, "columns");
		folderURN = this.getEditorHelper().getFolderURN(entry, tableName);
		filters = Util.getStringSafe(map, "filters");
		orderBy = Util.getStringSafe(map, "orderby");
		sortOrder = Util.getStringSafe(map, "sort");
		/*
		 * adds to the parameter list the currently tested values
		 */
		@SuppressWarnings("unchecked")
		HashMap<String, Parameter> parameters = (HashMap<String, Parameter>) map.get("parameters");
		// The values submitted with this test request are merged into the parameters parsed from
		// the json before they are used in the filters.
		this.getEditorHelper().addParametersValues(parameters, rData.getAllParameters());
		
		// inserts the parameter values into the filters
		try {
			// If the parameter values cannot be inserted into the filters, the test returns no
			// columns and no rows instead of an error.
			filters = Util.insertParametersVauesFromParameters(filters,parameters,rData.getLocale());
		} catch (IllegalArgumentException e) {
			// log -> no data added.
			log.info("invalid arguments. Filters expression: " + filters + ". And given parameters were: " + parameters.toString());
			names.clear();
			values.clear();
			return;
		}
		List<String> propertiesToCollect = Util.convertToList(attributesNames);
		
		/*
		 *  Parses the property mapping stored in the entry.
		 */
		String stringJsonMapping = entry.getAttribute("propertyMapping");
		JSONObject mapping;
		try {
			mapping = JSONObject.parse(stringJsonMapping);
		} catch (IOException e) {
			final String msg = Util.formatMessage(
					"Error when parsing the json property mapping: {0}", stringJsonMapping);
					throw new IICERuntimeException(
							msg,
							e,
							1508);
		}
		// Results are requested starting from index 0, up to maxResult items.
		IICEDataModel dataModel = contentManager.getFolderContents(folderURN, propertiesToCollect, mapping, 0, maxResult, subFoldersNumberInt, filters, orderBy,
				sortOrder);
		// The name and value lists are output parameters. They are cleared before filling, so they
		// only ever hold this query's labels and rows.
		names.clear();
		names.addAll(Arrays.asList(dataModel.getPropertyLabels()));
		values.clear();
		List<String[]> rows = this.getFormatService(rData, entry)
				.formatListOfObjectsArray(dataModel.getItemsAsArrays());
		values.addAll(rows);
	}

	/**
	 * Gets an instance of the format service or mockup, useful to alter the
	 * late behavior of the plugin when testing.
	 * 
	 * @param rData
	 *            RequestData
	 * @param entry
	 *            Entry
	 * 
	 * @return FormatService
	 */
	protected FormatService getFormatService(final RequestData rData,
			final Entry entry) {
		// TODO in the case of deployment, and based on the client setting, it
		// should return the
		// appropriate formatter ( TEXT - HTML)
		return new ClientBasedFormatService(rData);
	}

	/**
	 * Used by the data calls that answer with JSON. The error is logged with its message id and
	 * text before it is converted.
	 */
	protected JSONObject logAndGenerateJsonError(IICERuntimeException e,
			RequestData rdata) {
		MashupHubError error = IICEMessages.buildError(
				e.getErrorCode(), rdata.getLocale(),
				e.getArguments());
		log.error(error.getMessageId() + ": " + error.getMessageText(), e);
		return this.getJsonHelper().getJSONObjectError(error);
	}

	/**
	 * Uniforms the way to show the error message and to log, because the error
	 * message is constructed in the same way
	 * 
	 * @param ex
	 *            IICERuntimeException
	 * @param rdata
	 *            RequestData
	 * @return JSONAJAXResponseViewBean
	 *            
	 *            TODO: Create a unique point for 'logAndShowError' between here and BaseEditorPlugin
	 *            
	 */

	protected JSONAJAXResponseViewBean logAndShowError(IICERuntimeException ex,
			RequestData rdata) {
		MashupHubError error = IICEMessages.buildError(
				ex.getErrorCode(), rdata.getLocale(),
				ex.getArguments());

		// The log message is formatted as "messageId: messageText".
		return logAndShowError(error, error.getMessageId() + ": " + error.getMessageText(), ex, rdata);
	}

	/**
	 * This returns the exception instead of throwing it, so callers must throw the result
	 * themselves.
	 */
	protected EditorRuntimeException logAndCreateEditorRuntimeException(
			IICERuntimeException ex, RequestData rdata) {
		MashupHubError error = IICEMessages.buildError(
				ex.getErrorCode(), rdata.getLocale(),
				ex.getArguments());
		log.error(error.getMessageId() + ": " + error.getMessageText(), ex);

		// The editor exception carries the same error code as the wrapped exception and the same
		// "messageId: messageText" text that was logged.
		return new EditorRuntimeException(ex.getErrorCode(),
				error.getMessageId() + ": " + error.getMessageText());
	}
	
	/**
	 * Logs an error depending on the flow situation
	 * 
	 * @param error MashupError
	 * @param msgId String
	 * @param cause Throwable
	 * @param rdata RequestData
	 * @return ViewBean
	 */
	private JSONAJAXResponseViewBean logAndShowError(MashupHubError error,
			final String msgId, final Throwable cause, final RequestData rdata) {
		// With no explicit hub error constant, 0 is passed.
		return logAndShowError(error, msgId, cause, rdata, 0);
	}

	/**
	 * Logs an error depending on the flow situation
	 * 
	 * @param error MashupError
	 * @param msgId String
	 * @param cause Throwable
	 * @param rdata RequestData
	 * @param hubErrorConstant MashupHub error constant
	 * @return ViewBean
	 */
	private JSONAJAXResponseViewBean logAndShowError(MashupHubError error,
			final String msgId, final Throwable cause, final RequestData rdata,
			final int hubErrorConstant) {
		// When there is no cause, only the message is logged.
		if (cause == null) {
			log.error(msgId);
		} else {
			log.error(msgId, cause);
		}
        
		return showErrorMessage(error, rdata, String.valueOf(hubErrorConstant));
	}

	/**
	 * All code in this class reaches the helpers through these accessors, so a helper replaced
	 * through a setter is used everywhere.
	 */
	protected DataBaseHelper getDbHelper() {
		return this.dbHelper;
	}

	protected void setDbHelper(DataBaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	protected JSONHelper getJsonHelper() {
		return jsonHelper;
	}

	protected void setJsonHelper(JSONHelper jsonHelper) {
		this.jsonHelper = jsonHelper;
	}

	protected EditorHelper getEditorHelper() {
		return editorHelper;
	}

	protected void setEditorHelper(EditorHelper editorHelper) {
		this.editorHelper = editorHelper;
	}

	public RepositoryConfiguratorFactory getRepositoryConfiguratorFactory() {
		return repositoryConfiguratorFactory;
	}

	public void setRepositoryConfiguratorFactory(
			RepositoryConfiguratorFactory repositoryConfiguratorFactory) {
		this.repositoryConfiguratorFactory = repositoryConfiguratorFactory;
	}

}
