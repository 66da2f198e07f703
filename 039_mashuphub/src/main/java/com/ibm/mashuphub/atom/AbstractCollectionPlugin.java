package com.ibm.mashuphub.atom;

import java.io.IOException;

/**
 * This abstract implementation of the CollectionPlugin interface should be used as base class for any 
 * collection plug-in implementation. It simply implements the {@link #getMetaInfo()} method and
 * provides a stub implementation for the rest {@link CollectionPlugin} methods, so any specific implementation
 * of such plugin is only required to override the operations it supports. <br/>
 * Clients are encouraged to extend this class rather than implement 
 * CollectionPlugin interface directly when creating a new collection plug-in.
 */

public abstract class AbstractCollectionPlugin implements CollectionPlugin {

	/**
	 * Package-private and static, so it is not part of the plug-in contract; it only returns a
	 * fixed notice text.
	 */
	static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Systems 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$
	}

	/**
	 * Set only by the constructor and never reassigned in this class.
	 */
	private CollectionMetaInfo metaInfo;
	
	/**
	 * Constructor
	 * @param metaInfo A {@link CollectionMetaInfo} object describing this collection.
	 */
	public AbstractCollectionPlugin(CollectionMetaInfo metaInfo) {
		// Stored as given with no null check, so a null argument makes getMetaInfo return null.
		this.metaInfo = metaInfo;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#getMetaInfo()
	 */
	@Override
	public CollectionMetaInfo getMetaInfo() {
		// The operation methods below do nothing and throw nothing, so an operation a subclass
		// does not override finishes silently, with no result and no error reported to the
		// context.
		return metaInfo;
	}

	/* default implementations for the various atom server operations */
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#create(com.ibm.mashuphub.atom.CreateContext)
	 */
	@Override
	public void create(CreateContext context)
			throws CollectionPluginException {	
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#delete(com.ibm.mashuphub.atom.DeleteContext)
	 */
	@Override
	public void delete(DeleteContext context)
			throws CollectionPluginException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#download(com.ibm.mashuphub.atom.DownloadContext)
	 */
	@Override
	public void download(DownloadContext context) throws IOException,
			CollectionPluginException {	
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#find(com.ibm.mashuphub.atom.FindContext)
	 */
	@Override
	public void find(FindContext context) throws CollectionPluginException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#findById(com.ibm.mashuphub.atom.FindByIdContext)
	 */
	@Override
	public void findById(FindByIdContext context)
			throws CollectionPluginException {
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CollectionPlugin#update(com.ibm.mashuphub.atom.UpdateContext)
	 */
	@Override
	public void update(UpdateContext context) throws CollectionPluginException {	
	}

}
