/*
 * Contract for a stored entry. It covers identity and creation metadata, keyed collections of
 * parameters, resources and string attributes with add and delete operations, and the entry's URL,
 * lifetime, cache use, MIME type and plugin id. Its flag constants are strings.
 */
package com.ibm.mashuphub.core.model;

import com.ibm.mashuphub.core.CoreException;

import java.util.Map;

public interface IEntry
{

	/**
	 * Entry flags use "1" and "0", unlike IParameter's "Y" and "N".
	 */
	public final static String TRUE = "1";
	
	public final static String FALSE = "0";
	
	public String getObjectId();
	
	public String getTitle();
	
	public String getDescription();
	
	public String getUrl();
	
	public boolean isSaved();
	
	public boolean isTrackedpermission();
	
	public boolean isTrackable();
	
	/**
	 * HubRequestContext copies this value, together with getObjectId and isInAppTransaction, when
	 * it is constructed.
	 */
	public String getCreatorId();
	
	public String getVersion();
	
	public String getCreationTime();

    public String getLastUpdatedTime();
	
	public String getCreatorName();
	
	public void clear();
	
	public boolean hasParameters();
	
	public boolean hasResources();
	
	public void addParameter( IParameter param ) throws CoreException;
	
	public void deleteParameter( String id ) throws CoreException;
	
	public void deleteParameters() throws CoreException;
	
	public IParameter getParameter( String id );
	
	public Map<String,IParameter> getParameters();
	
	public boolean hasPromptableParameters();
	
	public void addResource( IResource resource ) throws CoreException;
	
	public void updateResource( IResource resource ) throws CoreException;
	
	public IResource getResource( String id );
	
	public Map<String,IResource> getResources();
	
	public void deleteResource( String id ) throws CoreException;
	
	public boolean hasAttributes();
	
	public void addAttribute( String name, String value ) throws CoreException ;
	
	public void deleteAttribute( String name ) throws CoreException;
	
	public void deleteAttributes() throws CoreException;
	
	public String getAttribute( String name );
	
	public Map<String,String> getAttributes();
	
	public void generateURL( boolean generate ) throws CoreException;
	
	public void updateURL( String url ) throws CoreException;
	
	public int getLifeTime();
	
	/**
	 * Lifetime is updated from a String but read back as an int by getLifeTime.
	 */
	public void updateLifeTime( String time ) throws CoreException;
	
	public boolean useCache();
	
	public boolean isInAppTransaction();
	
	public String getPluginId();
	
	public IParameter createParameter();
	
	public IResource createResource();
	
	public String getMimetype();
	
	public void updateMimetype( String mimetype ) throws CoreException;

	public IParameter[] getOrderedParameters();
	
}
