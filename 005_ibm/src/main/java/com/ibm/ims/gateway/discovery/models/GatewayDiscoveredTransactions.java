package com.ibm.ims.gateway.discovery.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One of the details captured for an IMSMember(MBR), this captures
	the set of transactions supported by the IMS.
<ul>
	<li>trancode The unique identifier for this model is the literal tran
		code, the name.
	<li>imsNames The names of the IMS systems that discovered the tran code
	<li>tranClass Each transaction is associated with a class when the transaction is
		defined to IMS.
	<li>psbName PSB name of the transaction.
	<li>status The transaction status value, for example
		<ul>
			<li> STARTED
			<li> STOPPED
			<li> LOCKED
			<li> PSTOPPED
			<li> PSTARTED
		</ul>
	<li>hasMetadata Does the transaction have metadata for it
	<li>existInDiscoverDatastore Has the transaction and corresponding metadata
		been stored into the discover datastore/repository
	<li>lastTimeDiscovered Last time that the information was updated
</ul>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayDiscoveredTransactions")
public class GatewayDiscoveredTransactions extends GatewayEntity  implements Comparable<GatewayDiscoveredTransactions> {

	@XmlElement(required = true)
	private String trancode;
	/**
	 * The array is stored and returned as is, not copied.
	 */
	private String [] imsNames;
	private String tranClass;
	private String psbName;
	private String status;

	/**
	 * The hash uses only the trimmed trancode, matching equals, so "ABC " and "ABC" hash the same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((trancode == null) ? 0 : trancode.trim().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance is never equal to this class.
		if (getClass() != obj.getClass())
			return false;
		GatewayDiscoveredTransactions other = (GatewayDiscoveredTransactions) obj;
		// A null trancode equals only another null trancode. Otherwise both sides are trimmed
		// before comparing.
		if (trancode == null) {
			if (other.trancode != null)
				return false;
		} else if (other.trancode == null || !trancode.trim().equals(other.trancode.trim()))
			return false;
		return true;
	}

	/**
	 * Defaults to false rather than null, but the Boolean setters can still store null.
	 */
	private Boolean hasMetadata = false;
	private Boolean existInDiscoverDatastore = false;
	/**
	 * Has no default and stays null until a discovery time is set.
	 */
	private Long lastTimeDiscovered;
	
	/**
	 * @return the imsNames
	 */
	public String[] getImsNames() {
		return imsNames;
	}

	/**
	 * @return the trancode
	 */
	public String getTrancode() {
		return trancode;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return trancode;
	}
	
	@Override
	@JsonIgnore
	public String getEntityKey() {
		return trancode;
	}
		
		
	/**
	 * Orders by trimmed trancode, consistent with equals; both trancodes must be non-null or this
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(GatewayDiscoveredTransactions gdt) {
		int tranCodeCompare = trancode.trim().compareTo(gdt.trancode.trim());
		int imsNameCompare = 0;
		return imsNameCompare==0? tranCodeCompare:imsNameCompare;
	}

	/**
	 * @param trancode the trancode to set
	 */
	public void setTrancode(String trancode) {
		this.trancode = trancode;
	}

	/**
	 * @param imsNames the imsNames to set
	 */
	public void setImsNames(String[] imsNames) {
		this.imsNames = imsNames;
	}

	/**
	 * @param tranClass the tranClass to set
	 */
	public void setTranClass(String tranClass) {
		this.tranClass = tranClass;
	}

	/**
	 * @param psbName the psbName to set
	 */
	public void setPsbName(String psbName) {
		this.psbName = psbName;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param hasMetadata the hasMetadata to set
	 */
	public void setHasMetadata(Boolean hasMetadata) {
		this.hasMetadata = hasMetadata;
	}

	/**
	 * @param existInDiscoverDatastore the existInDiscoverDatastore to set
	 */
	public void setExistInDiscoverDatastore(Boolean existInDiscoverDatastore) {
		this.existInDiscoverDatastore = existInDiscoverDatastore;
	}

	/**
	 * @param lastTimeDiscovered the lastTimeDiscovered to set
	 */
	public void setLastTimeDiscovered(Long lastTimeDiscovered) {
		this.lastTimeDiscovered = lastTimeDiscovered;
	}

	/**
	 * @return the tranClass
	 */
	public String getTranClass() {
		return tranClass;
	}

	/**
	 * @return the psbName
	 */
	public String getPsbName() {
		return psbName;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the hasMetadata
	 */
	public Boolean getHasMetadata() {
		return hasMetadata;
	}

	/**
	 * @return the existInDiscoverDatastore
	 */
	public Boolean getExistInDiscoverDatastore() {
		return existInDiscoverDatastore;
	}

	/**
	 * @return the lastTimeDiscovered
	 */
	public Long getLastTimeDiscovered() {
		return lastTimeDiscovered;
	}

	/**
	 * @param exist the existInDiscoverDatastore to set
	 */
	public void setExistInDiscoverDatastore(boolean exist) {
		// The primitive overload autoboxes, so it can never store null.
		this.existInDiscoverDatastore=exist;
	}

	/**
	 * @param hasMetadata the hasMetadata to set
	 */
	public void setHasMetadata(boolean hasMetadata) {
		this.hasMetadata=hasMetadata;
	}
	
	@Override
	public Set<String> shallowFields()  {
		Set<String> shallowSet = super.shallowFields();
		shallowSet.add("trancode");
		return shallowSet;
	}

}
