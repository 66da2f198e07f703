/*
 * Holds one dependency record: the dependent and provider ids, the provider's title, the id of the
 * creator and whether the link is direct. The constructor sets every field once, and the getters
 * only read them, since the class has no setters. DependencyManager.getDependencies builds one of
 * these for each table row.
 */
package com.ibm.mashuphub.core.depends;

/**
 * Representation of a dependency in the Dependency Manager
 *
 */
public final class Dependency {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
    
    private String dependentId;
    private String providerId;
    private String provTitle;
    private String creatorId;
    /**
     * True only when the row's "direct" column is exactly "1" as read by
     * DependencyManager.getDependencies; any other value gives false.
     */
    private boolean bDirect;  // true if direct, false if indirect
    
    public Dependency(String dependentId, String providerId, String provTitle, String creatorId, boolean isDirect) {
        this.dependentId = dependentId;
        this.providerId = providerId;
        this.provTitle = provTitle;
        this.creatorId = creatorId;
        this.bDirect = isDirect;
    }
    
    public String getDependentId() {
        return dependentId;
    }
    
    public String getProviderId() {
        return providerId;
    }
    
    public String getProviderTitle() {
        return provTitle;
    }
    
    public String getCreatorId() {
        return creatorId;
    }
    
    public boolean isDirect() {
        return bDirect;
    }
}
