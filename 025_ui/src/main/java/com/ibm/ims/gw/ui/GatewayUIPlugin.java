package com.ibm.ims.gw.ui;

import com.ibm.ims.gw.ui.controllers.GwNavController;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.wizard.IMSMobileAuthenticator;

import java.net.URL;
import java.util.HashMap;
import java.util.logging.Logger;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class GatewayUIPlugin extends AbstractUIPlugin
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    // Log
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(GatewayUIPlugin.class.getName());

    /** The plug-in ID */
    public static final String PLUGIN_ID = "com.ibm.ims.gw.ui"; //$NON-NLS-1$

    // The shared instance
    private static GatewayUIPlugin plugin;

    // The image cache of images
    private static HashMap<String, ImageDescriptor> imageCache;

    /**
     * The constructor
     */
    public GatewayUIPlugin()
    {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Set only after super.start succeeds, so getDefault returns this instance only while the
        // plug-in is started.
        plugin = this;

        // For the gw, set the authenticator on the singleton GwNavController.
        GwNavController gwNavController = GwNavController.getSingletonInstance();
        // Both controllers receive this same authenticator instance; changing one call without the
        // other would give them different authenticators.
        IMSMobileAuthenticator mobileAuth = IMSMobileAuthenticator.getSingletonInstance();
        gwNavController.setAuthenticator(mobileAuth);

        // Likewise for the TranNavController, which uses the same
        // authenticator as the GwNavController.
        TranNavController tranNavController = TranNavController.getSingletonInstance();
        tranNavController.setAuthenticator(mobileAuth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception
    {
        // Cleared before super.stop, so from here on getDefault returns null and uncached image
        // lookups cannot reach the bundle.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static GatewayUIPlugin getDefault()
    {
        return plugin;
    }

    /** Get an image from the image cache */
    public static ImageDescriptor getImageDescriptor(String fileName)
    {
        // The cache is created on first use and is static, so it outlives a stop and later start
        // of the plug-in.
        if (imageCache == null)
        {
            imageCache = new HashMap<String, ImageDescriptor>();
        }
        ImageDescriptor img = imageCache.get(fileName);
        // Each file name is resolved once and then reused; a name that failed to resolve is cached
        // too.
        if (img == null)
        {
            Bundle bundle = getDefault().getBundle();
            // Path is relative to the bundle root, e.g. "add.gif" resolves to icons/add.gif.
            Path iconPath = new Path("icons/" + fileName); //$NON-NLS-1$
            URL url = FileLocator.find(bundle, iconPath, null);
            // FileLocator.find returns null when the file is absent, and createFromURL then gives
            // the JFace missing-image descriptor.
            img = ImageDescriptor.createFromURL(url);
            imageCache.put(fileName, img);
        }
        return img;
    }

}
