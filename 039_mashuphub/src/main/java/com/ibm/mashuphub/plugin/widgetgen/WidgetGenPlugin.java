package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

/**
 * Plugin entry point. install registers the widget generation editor; the other lifecycle methods
 * only log.
 */
public class WidgetGenPlugin extends DefaultPlugin implements IInstallable {
	
	/**
	 * This is the constructor for the Plugin class. It simply calls the superclass
	 * constructor.
	 * <br><b>Precondition:&nbsp;</b>None
	 * @param descriptor
	 */
	public WidgetGenPlugin (IPluginDescriptor descriptor) {		
		super(descriptor);		
	}	
	
	/**
	 * This method is invoked when the plug-in is installed. Anything that is installed
	 * for the plug-in will be registered here.
	 * <br><b>Precondition:&nbsp;</b>None
	 */
	@Override
	public void install() {
		// Install the widget generation editor
		WidgetGenEditor genEditor = new WidgetGenEditor();
		genEditor.install();
	}	
	
	@Override
	public void uninstall() {
		ILog log = getLog();	
		// uninstall, startup and shutdown all log under the same message id CDHFD1300I; only the
		// text differs.
		log.log(getDescriptor().getId(), "CDHFD1300I", ILog.STATUS_INFO,	"Uninstalling Widget Generation plugin...", null);
	}
	
	@Override
	public void startup() {
		ILog log = getLog();	
		log.log(getDescriptor().getId(), "CDHFD1300I", ILog.STATUS_INFO,	"Starting Widget Generation plugin...", null);
	}
	
	@Override
	public void shutdown() {
		ILog log = getLog();	
		log.log(getDescriptor().getId(), "CDHFD1300I", ILog.STATUS_INFO,	"Shutting down Widget Generation plugin...", null);
	}
	
}
