/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.ejb.bridge.contentmgr;

/**
 * Names the kind of a connector: a connector of the configuration tree carries this class name as
 * its default factory class. All kinds are served from the local content folder.
 */
public class ContentMgrBridgeFactory {
}
