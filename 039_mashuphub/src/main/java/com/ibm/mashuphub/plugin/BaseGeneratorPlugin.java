package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.model.GeneratorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.ParamsFormViewBean;

import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base implemenation for {@link GeneratorPlugin}.
 * 
 */
public abstract class BaseGeneratorPlugin extends BasePlugin implements GeneratorPlugin {

	/**
	 * Logging mechanism.
	 */
	private static final Log log = LogFactory.getLog(BaseGeneratorPlugin.class);

	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_params.htm";

	/**
	 * Create a new {@link BaseGeneratorPlugin}.
	 */
	public BaseGeneratorPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.GeneratorPlugin#generateFeed(com.ibm.mashuphub.model.
	 * RequestData , com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public abstract FeedContent generateFeed(RequestData rdata, Entry entry);

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.mashuphub.model.GeneratorPlugin#generateFeed(com.ibm.mashuphub.model.RequestData
	 * , com.ibm.mashuphub.model.dataobject.Entry, java.lang.Throwable[])
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry, Throwable[] failed) {
		return generateFeed(rdata, entry);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.mashuphub.model.GeneratorPlugin#getCacheKey(com.ibm.mashuphub.model.
	 * dataobject.Entry, java.util.Map)
	 */
	@Override
	public String getCacheKey(Entry entry, Map<String, String> parameters) {
		if (entry.getLifeTime() == 0) {
			return null;
		}

		StringBuffer key = new StringBuffer();
		key.append(entry.getObjectId()).append("_");

		key.append("a_");
		Map<String, String> attributes = entry.getAttributes();
		for (String name : attributes.keySet()) {
			key.append(name).append(":").append(attributes.get(name)).append("_");
		}

		key.append("ep_");
		Map<String, Parameter> params = entry.getParameters();
		for (String name : params.keySet()) {
			key.append(params.get(name).getId()).append(":").append("_");
		}

		key.append("rp_");
		for (String name : parameters.keySet()) {
			key.append(name).append(":").append(parameters.get(name)).append("_");
		}

		key.append("r_");
		Map<String, Resource> resources = entry.getResources();
		for (String name : resources.keySet()) {
			key.append(resources.get(name).getId()).append(":").append("_");
		}

		if (log.isDebugEnabled()) {
			log.debug("Default cache key: " + key);
		}

		return key.toString();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.mashuphub.model.EditorPlugin#renderEditor(com.ibm.mashuphub.model.RequestData,
	 * com.ibm.mashuphub.model.dataobject.Entry)
	 */
	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry) {

		// If there are no parameters, return null
		if (entry.getParameters().isEmpty()) {
			return null;
		}

		ParamsFormViewBean setParameters = new ParamsFormViewBean();
		ResourceBundle i18n = ResourceBundle.getBundle(setParameters.getI18NProperties(), rdata.getLocale());

		// Initialize the parameters form
		setParameters.setSuffix("paramform");
		setParameters.setAction(entry.getUrl());
		setParameters.setLabel(i18n.getString("params.submit.label"));
		setParameters.setEntry(entry);

		// Initialize the frame
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(setParameters);

		frame.setLabel(getName());
		frame.setTitle(i18n.getString("params.generator.parameter.title"));
		frame.setIcon32Path(getIcon32path());
		frame.setPluginName(getName());
		frame.setBaseURL(rdata.getBaseUrl());
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		return frame;
	}

	/**
	 * Computes the max number of entries to fetch based on the <code>max</code> query
	 * parameter. If missing or invalid, return <code>Integer.MAX_VALUE</code>.
	 * 
	 * @param rdata the request data
	 * @return the max number of entries
	 */
	protected static int getMaxNumberOfEntriesParam(RequestData rdata) {
		int maxEntries;
		try {
			String max = rdata.getParameter("max");
			maxEntries = ((max != null) && (max.length() > 0)) ? Integer.parseInt(max) : Integer.MAX_VALUE;
			maxEntries = (maxEntries > 0) ? maxEntries : Integer.MAX_VALUE;
		} catch (NumberFormatException e) {
			maxEntries = Integer.MAX_VALUE;
		}
		return maxEntries;
	}

	/**
	 * Computes the start index based on the <code>startIndex</code> query parameter. If
	 * missing or invalid, return <code>-1</code>. NOTE: <code>startIndex</code> uses a
	 * 1-based system, where the first item is 1, 2nd item is 2, etc. This is different from
	 * standard pagination where the first item is indexed 0.
	 * 
	 * @param rdata the request data
	 * @return the start index, or -1
	 */
	protected static int getStartIndexParameter(RequestData rdata) {
		int startIndex;
		try {
			String start = rdata.getParameter("startIndex");
			startIndex = ((start != null) && (start.length() > 0)) ? Integer.parseInt(start) : -1;
			startIndex = (startIndex > 0) ? startIndex : -1;
		} catch (NumberFormatException e) {
			startIndex = -1;
		}
		return startIndex;
	}
}
