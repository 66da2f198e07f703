package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.model.ViewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The customize-widget form of a generated widget (displayWidget.jsp): the widget's properties
 * and the client id of the editor. The view beans being shown are registered (addInstance), so
 * that properties saved by WidgetTemplate.saveProperties reach the forms of that widget
 * (updateProperties).
 */
public class WidgetViewBean extends ViewBean {

	/** view beans shown, with nothing else keeping them */
	private static final Map<WidgetViewBean, Boolean> instances = new WeakHashMap<WidgetViewBean, Boolean>();

	/** the client id of the editor the form belongs to */
	public String clientId;

	private WidgetProperties properties;

	public WidgetViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform");
	}

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.widgetgen/displayWidget.jsp";
	}

	public WidgetProperties getProperties() {
		return properties;
	}

	public void setProperties(WidgetProperties properties) {
		this.properties = properties;
	}

	public String getClientId() {
		return clientId;
	}

	public static void addInstance(WidgetViewBean viewBean) {
		synchronized (instances) {
			instances.put(viewBean, Boolean.TRUE);
		}
	}

	/** Hands new properties of a widget to the registered forms of that widget. */
	public static void updateProperties(WidgetProperties properties, String objectId) {
		List<WidgetViewBean> beans;
		synchronized (instances) {
			beans = new ArrayList<WidgetViewBean>(instances.keySet());
		}
		for (WidgetViewBean bean : beans) {
			WidgetProperties p = bean.getProperties();
			if (p != null && objectId != null && objectId.equals(p.getObjectId())) {
				bean.setProperties(properties);
			}
		}
	}
}
