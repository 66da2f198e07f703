/*
 * Search scope backed by one repository folder handle, built either from a URN or from a handle
 * plus a display name.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.RepoItemHandle;

class ContainerFolder extends Container {

	/**
	 * Applied as the only search container to both queries and item finders; its URN is also this
	 * container's URN.
	 */
	private RepoItemHandle folderHandle;
	
	public ContainerFolder(String folderURN) {
		folderHandle = new RepoItemHandle(folderURN);
	}	
	
	public ContainerFolder(RepoItemHandle folderHandle, String name) {
		this.folderHandle = folderHandle;
		setContainerName(name);		
	}

	@Override
	public void setSearchContainerToQuery(Query query) {
		query.setSearchContainers(new RepoItemHandle[] {folderHandle});
	}
	
	@Override
	public void setSearchContainerToItemFinder(ItemFinder finder) {
		finder.setSearchContainers(new RepoItemHandle[] {folderHandle});
	}

	@Override
	public String getURN() {
		return folderHandle.getURN();
	}

	protected RepoItemHandle getFolderHandle() {
		return folderHandle;
	}
}
