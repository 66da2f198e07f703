/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.configuration;

import com.venetica.vbr.client.session.LoginPoolConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A session pool of the configuration tree: its name and the repositories (login pools) its users log on to. */
public class SessionPoolConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private List<LoginPoolConfig> loginPoolConfigs = new ArrayList<LoginPoolConfig>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<LoginPoolConfig> getLoginPoolConfigs() { return loginPoolConfigs; }
}
