package com.ibm.mmms.models;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.modified.Mod_ConsumerLimitImpl;
import com.ibm.mmms.models.modified.Mod_InstallImpl;
import com.ibm.mmms.models.modified.Mod_RecordImpl;
import com.ibm.mmms.models.modified.Mod_ServiceImpl;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.standard.Std_ConsumerImpl;
import com.ibm.mmms.models.standard.Std_ConsumerLimitImpl;
import com.ibm.mmms.models.standard.Std_DepreciatedLogImpl;
import com.ibm.mmms.models.standard.Std_ExportImpl;
import com.ibm.mmms.models.standard.Std_Export_Atom;
import com.ibm.mmms.models.standard.Std_Export_CSV;
import com.ibm.mmms.models.standard.Std_Export_JSON;
import com.ibm.mmms.models.standard.Std_FormulaImpl;
import com.ibm.mmms.models.standard.Std_GroupImpl;
import com.ibm.mmms.models.standard.Std_GroupLimitImpl;
import com.ibm.mmms.models.standard.Std_InstallImpl;
import com.ibm.mmms.models.standard.Std_RecordImpl;
import com.ibm.mmms.models.standard.Std_ServiceImpl;
import com.ibm.mmms.models.standard.Std_UiDataImpl;
import com.ibm.mmms.models.standard.Std_VendorImpl;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Description:
 * Factory class to abstract the creation of models, this is for ease of use
 * only and to cleanup your code
 * 
 */
public class ModelFactory {
	
	/**
	 * Returns a fixed notice string; it reads no configuration and no factory state.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	// 1 = "modified" database structure, 0 = standard structure
	private int structure;
	
	/**
	 * Determines the database structure for the MMMS based on the configured structure value, changing that value
	 * causes this factory to use different models
	 */
	public ModelFactory() {
		// The constant goes first so a null Config.structure selects the standard models instead
		// of throwing. The match is exact and case-sensitive, so any other value also means 0.
		if("modified".equals(Config.structure)){
			this.structure = 1;
		}else{
			this.structure = 0;
		}
	}
	
	/**
	 * Verifies the database structure for the MMMS at the time of calling of this method, certain methods call
	 * this before creating the model objects to reflect any changes that may have been made to the database structure
	 * causing different models to be made
	 */
	public void verify(){
		// Rewrites structure from Config.structure on every call, so a value changed after
		// construction takes effect on the next model created through a verifying method.
		if("modified".equals(Config.structure)){
			this.structure = 1;
		}else{
			this.structure = 0;
		}
	}
	
	/**
	 * Returns a {@link Consumer} object representing a {@link Consumer} that matches the input fields 
	 * @param name consumers name
	 * @param email consumers email
	 * @param vpk vendor key for the consumer this consumer belongs to 
	 * @param groupid group id for the consumer this consumer belongs to 
	 * @param consumerid consumer id for this consumer
	 * @param serviceid service id for this consumer
	 * @return a {@link Consumer} object
	 */
	public Consumer getConsumerModel(String name, String email, String vpk, int groupid, String consumerid, String serviceid){
		// Consumers are always standard. There is no verify and no structure check, so the
		// modified setting never changes this model.
		return new Std_ConsumerImpl(name, email, vpk, groupid, consumerid, serviceid);
	}
	
	/**
	 * Returns a {@link Limit} object meant for representing a limit for a consumer
	 * @param consumerId consumer id this limit applies to
	 * @param serviceId service id this limit applies to
	 * @return a {@link Limit} object meant for representing a limit for a consumer
	 */
	public Limit getConsumerLimitModel(String consumerId, String serviceId){
		// Re-read the setting first, since the value cached at construction may be stale.
		this.verify();
		if(this.structure == 1){
			return new Mod_ConsumerLimitImpl(consumerId, serviceId);
		}
		// Any structure value other than 1 falls through to the standard model.
		return new Std_ConsumerLimitImpl(consumerId, serviceId);
	}
	
	/**
	 * Returns a {@link DepreciatedLog} object for a depreciated log write
	 * @param time time of log
	 * @param vpk vendor key of caller
	 * @param urlString api of request
	 * @return a {@link DepreciatedLog} object for a depreciated log write
	 */
	public DepreciatedLog getDepreciatedLogModel(long time, String vpk, String urlString){
		// This model and the formula, group and group-limit models ignore structure and are always
		// standard.
		return new Std_DepreciatedLogImpl(time, vpk, urlString);
	}
	
	/**
	 * Returns a {@link Formula} object for processing on a saved formula
	 * @param formulaId formula id for this formula
	 * @param formula contents of this formula
	 * @param formulaName name of this formula
	 * @param serviceId service id for this formula owner
	 * @return a {@link Formula} object for processing on a saved formula
	 */
	public Formula getFormulaModel(int formulaId, String formula, String formulaName, String serviceId){
		return new Std_FormulaImpl(formulaId, formula, formulaName, serviceId);
	}
	
	/**
	 * Returns a {@link Formula} object for processing on a formula before it gets saved
	 * @param formula contents of this formula
	 * @param serviceId service id for this formula owner
	 * @param formulaName name of this formula
	 * @return a {@link Formula} object for processing on a formula before it gets saved
	 */
	public Formula getFormulaModel(Node formula, String serviceId, String formulaName){
		return new Std_FormulaImpl(formula, serviceId, formulaName);
	}
	
	/**
	 * Returns a {@link Formula} object for processing on a saved formula
	 * @param formulaId formula id for this formula
	 * @return a {@link Formula} object for processing on a saved formula
	 */
	public Formula getFormulaModel(int formulaId){
		return new Std_FormulaImpl(formulaId);
	}
	
	/**
	 * Returns a {@link Group} object for representing a consumer group
	 * @param name group name
	 * @param description group description
	 * @param vpk owner vendor key
	 * @param id group id associated with this object
	 * @return a {@link Group} object for representing a consumer group
	 */
	public Group getGroupModel(String name, String description, String vpk, int id){
		return new Std_GroupImpl(name, description, vpk, id);
	}
	
	/**
	 * Returns a {@link Group} object for representing a consumer group that is about to be saved
	 * @param name group name
	 * @param description group description
	 * @param vpk owner vendor key
	 * @return a {@link Group} object for representing a consumer group that is about to be saved
	 */
	public Group getGroupModel(String name, String description, String vpk){
		return new Std_GroupImpl(name, description, vpk);
	}
	
	/**
	 * Returns a {@link Group} object for representing a saved consumer group
	 * @param groupid group id
	 * @return a {@link Group} object for representing a saved consumer group
	 */
	public Group getGroupModel(int groupid){
		return new Std_GroupImpl(groupid);
	}
	
	/**
	 * Returns a {@link Limit} object meant for representing a limit for a group
	 * @param groupId group id this limit applies to
	 * @param serviceId service id this limit applies to
	 * @return a {@link Limit} object meant for representing a limit for a group
	 */
	public Limit getGroupLimitModel(int groupId, String serviceId){
		return new Std_GroupLimitImpl(groupId, serviceId);
	}
	
	/**
	 * Returns a {@link Record} object representing a record for a bulk upload, projected for a set of {@link CDRElementObj}
	 * @param serviceid service id for the service the function is operating on
	 * @param elementData {@link CDRElementObj} data
	 * @param consumerid consumer id for this record
	 * @return a {@link Record} object representing a record for a bulk upload, projected for a set of {@link CDRElementObj}
	 */
	public Record getRecordModel(String serviceid, CDRElementObj[] elementData, String consumerid){
		this.verify();
		if(this.structure == 1){
			return new Mod_RecordImpl(serviceid, elementData, consumerid);
		}
		// Only the standard record takes the trailing true argument; the modified one is built
		// from the same three values.
		return new Std_RecordImpl(serviceid, elementData, consumerid, true);
	}
	
	/**
	 * Returns a {@link Service} object representing a service that is about to be saved in the datastore
	 * @param name name for this service
	 * @param vendorId vendor id for this service owner
	 * @param serviceId service id for this service
	 * @param elements column/metric names for this service
	 * @param description description for this service
	 * @param publish publish flag for this service
	 * @return a {@link Service} object representing a service that is about to be saved in the datastore
	 */
	public Service getServiceModel(String name, String vendorId, String serviceId, Vector<CDRElementObj> elements, String description, boolean publish){
		// Both service constructors receive identical arguments, so switching structure changes
		// only the implementation class.
		this.verify();
		if(this.structure == 1){
			return new Mod_ServiceImpl(name, vendorId, serviceId, elements, description, publish);
		}
		return new Std_ServiceImpl(name, vendorId, serviceId, elements, description, publish);
	}
	
	/**
	 * Returns a {@link Service} object representing a service that has been saved to the datastore
	 * @param serviceid service id for this service
	 * @return a {@link Service} object representing a service that has been saved to the datastore
	 */
	public Service getServiceModel(String serviceid){
		// verify runs in all three service overloads, so each one follows the current setting.
		this.verify();
		if(this.structure == 1){
			return new Mod_ServiceImpl(serviceid);
		}
		return new Std_ServiceImpl(serviceid);
	}
	
	/**
	 * Returns a {@link Service} object with no initialization
	 * @return a {@link Service} object with no initialization
	 */
	public Service getServiceModel(){
		this.verify();
		if(this.structure == 1){
			return new Mod_ServiceImpl();
		}
		return new Std_ServiceImpl();
	}
	
	
	
	/**
	 * Returns a {@link Vendor} object for representing a saved vendor for the data store
	 * @param name name for this vendor
	 * @return a {@link Vendor} object for representing a saved vendor for the data store
	 */
	public Vendor getVendorModel(String name){
		// Overloads are picked by static type. A String argument always reaches this name-based
		// one, even when it holds a vendor key.
		return new Std_VendorImpl(name);
	}
	
	/**
	 * Returns a {@link Vendor} object for representing a saved vendor for the data store
	 * @param vpk vendor key for this vendor
	 * @return a {@link Vendor} object for representing a saved vendor for the data store
	 */
	public Vendor getVendorModel(Object vpk){
		// To build from a vendor key held in a String, cast it to Object so this overload is
		// chosen.
		return new Std_VendorImpl(vpk);
	}
	
	/**
	 * Returns a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 * @param name name for this export
	 * @param serviceid service id for this export
	 * @param format export format for this export
	 * @return a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 */
	public Std_ExportImpl getExportModel(String name, String serviceid, String format){
		// Passes a null sortOrder straight to the export constructor.
		return this.getExportModel(name, serviceid, format, null);
	}
	
	/**
	 * Returns a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 * @param name name for this export
	 * @param serviceid service id for this export
	 * @param format export format for this export
	 * @param sortOrder sort order for this export
	 * @return a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 */
	public Std_ExportImpl getExportModel(String name, String serviceid, String format, String sortOrder){
		Std_ExportImpl ex;
		// format must not be null, or equals throws NullPointerException. Matching is exact and
		// case-sensitive; any value other than csv or json, including an unknown one, gives an
		// Atom export.
		if(format.equals("csv")){
			ex = new Std_Export_CSV(name, serviceid, sortOrder);
		}else if (format.equals("json")){
			ex = new Std_Export_JSON(name, serviceid, sortOrder);
		}else{
			ex = new Std_Export_Atom(name, serviceid, sortOrder);
		}
		return ex;
	}
	
	/**
	 * Returns a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 * @param vpk vendor key for this export
	 * @param serviceid service id for this export
	 * @param format export format for this export
	 * @return a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 */
	public Std_ExportImpl getExportModel(Object vpk, String serviceid, String format){
		// vpk is typed Object here, so this delegates to the Object overload below, not the
		// name-based one.
		return this.getExportModel(vpk, serviceid, format, null);
	}
	
	/**
	 * Returns a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 * @param vpk vendor key for this export
	 * @param serviceid service id for this export
	 * @param format export format for this export
	 * @param sortOrder sort order for this export
	 * @return a {@link Std_ExportImpl} object for representing an {@link Export} in the data store
	 */
	public Std_ExportImpl getExportModel(Object vpk, String serviceid, String format, String sortOrder){
		Std_ExportImpl ex;
		// Same format rules as the name-based overload: a null format throws, and anything but
		// exact csv or json yields Atom.
		if(format.equals("csv")){
			ex = new Std_Export_CSV(vpk, serviceid, sortOrder);
		}else if (format.equals("json")){
			ex = new Std_Export_JSON(vpk, serviceid, sortOrder);
		}else{
			ex = new Std_Export_Atom(vpk, serviceid, sortOrder);
		}
		
		return ex;
	}
	
	/**
	 * Returns a {@link Install} object meant for initializing, patching or accessing raw valued of the datastore
	 * @return a {@link Install} object for setup of MMMS 
	 */
	public Install getInstallModel(){
		// Re-read the setting so install is created for the structure configured now.
		this.verify();
		if(this.structure == 1){
			return new Mod_InstallImpl();
		}
		return new Std_InstallImpl();
	}
	
	/**
	 * Always standard; structure is not consulted.
	 */
	public UiData getUiDataModel(){
		return new Std_UiDataImpl();
	}
}
