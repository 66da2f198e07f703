package com.ibm.ims.explorer.eclipse.common;

import com.ibm.ims.explorer.utilities.MessageBundleWithInserts;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ExplorerEclipseCommonPlugin extends AbstractUIPlugin {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.ims.explorer.eclipse.common"; //$NON-NLS-1$

    // The shared instance
    private static ExplorerEclipseCommonPlugin plugin;
    
    private static MessageBundleWithInserts descriptions;
    
    private static MessageBundleWithInserts labels;
    
    private static MessageBundleWithInserts colon;

    /**
     * The constructor
     */
    public ExplorerEclipseCommonPlugin() {
        // The framework creates the instance, and recording it here lets getDefault return it even
        // before start runs.
        plugin = this;
    }

    /**
     * Returns the descriptions message bundle, loading it on first use.
     * 
     * @return the descriptions message bundle
     */
    public static MessageBundleWithInserts getDescription() {
        // The bundle is built on the first call and reused afterwards. getLabel and getColon
        // follow the same pattern.
        if (descriptions == null) {
            descriptions = new MessageBundleWithInserts("com.ibm.ims.explorer.resources.properties.Descriptions"); //$NON-NLS-1$
        }
        return descriptions;
    }

    /**
     * Returns the labels message bundle, loading it on first use.
     * 
     * @return the labels message bundle
     */
    public static MessageBundleWithInserts getLabel() {
        if (labels == null) {
            labels = new MessageBundleWithInserts("com.ibm.ims.explorer.resources.properties.Labels"); //$NON-NLS-1$
        }
        return labels;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set again so that a bundle restarted after stop is shared once more.
        plugin = this;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass stops, so from here on getDefault returns null until the
        // next start. ExplorerLogger.getLog needs it set.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static ExplorerEclipseCommonPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the colon message bundle, loading it on first use.
     * 
     * @return the colon message bundle
     */
    public static MessageBundleWithInserts getColon() {
        if (colon == null) {
            colon = new MessageBundleWithInserts("com.ibm.ims.explorer.resources.properties.Colon"); //$NON-NLS-1$
        }
        return colon;
    }
    
}
