/*
 * A serializable Principal that holds a unique security name, a realm name and an authenticated
 * flag. getName returns a fixed label rather than the user's name, so telling principals apart
 * relies on equals, which compares all three fields.
 */
package com.ibm.ims.login;

import java.io.Serializable;
import java.security.Principal;

/**
 * This class represents the IMSConnector Principal object
 *
 */
public class IMSPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = -3253579252982822464L;

	String uniqueSecurityName = null;
	String realmName = null;
	boolean isAuthenticated = false;
	
	
	public IMSPrincipal(String uniqueSecurityName, String realmName){
		// The two-argument form marks the principal as authenticated.
		this(uniqueSecurityName, realmName, true);
	}
	
	public IMSPrincipal(String uniqueSecurityName, String realmName, boolean isAuthenticated){
		this.uniqueSecurityName = uniqueSecurityName;
		this.realmName = realmName;
		this.isAuthenticated = isAuthenticated;
	}
	
	public String getUniqueSecurityName() {
		return uniqueSecurityName;
	}
	public void setUniqueSecurityName(String uniqueSecurityName) {
		this.uniqueSecurityName = uniqueSecurityName;
	}
	public String getRealmName() {
		return realmName;
	}
	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}
	/**
	 * Returns the same constant whatever the fields hold.
	 */
	public String getName()
	{
		return "IMSPrincipal";
	}
	public boolean isAuthenticated() {
		return isAuthenticated;
	}
	public boolean equals(Object o){
		boolean equal = false;
		
		if(o instanceof IMSPrincipal){
			IMSPrincipal other = (IMSPrincipal)o;
			if(other.realmName.equals(realmName) && other.uniqueSecurityName.equals(uniqueSecurityName) && other.isAuthenticated == isAuthenticated){
				equal = true;
			}
		}
		
		return equal;
	}
	public int hashCode(){
		// The flag is left out, so principals that differ only in it share a hash, which stays
		// consistent with equals; the int sum may wrap before it is halved.
		return (uniqueSecurityName.hashCode() + realmName.hashCode()) / 2;
	}

	public String toString()
	{	
		StringBuilder str = new StringBuilder();
		// Starts with a newline and puts each value on its own quoted line, for example realm r
		// gives Security Realm: 'r'.
		str.append("\n");
		str.append("Security Realm: ").append(new StringBuilder().append("'").append(getRealmName()).append("'").append("\n").toString());
		str.append("Distinguished Name: ").append(new StringBuilder().append("'").append(getUniqueSecurityName()).append("'").append("\n").toString());
		str.append("Authenticated?: ").append(new StringBuilder().append("'").append(isAuthenticated()).append("'").append("\n").toString());
		return str.toString();
	}

	
	
}
