package com.ibm.mmms.models;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Model Representing a formula
 *
 */
public interface Formula {
	/**
	 * Retrieves this formulas id
	 * @return formula id (int)
	 */
	public int getFormulaId();
	/**
	 * Retrieves the actual formula content
	 * @return Formula contents (String)
	 */
	public String getFormula();
	/**
	 * Retrieves the service id for this formula to apply to
	 * @return serviceid (String)
	 */
	public String getServiceId();
	/**
	 * Returns the name of this formula
	 * @return formula name (String)
	 */
	public String getFormulaName();
	/**
	 * Applies this formula to the input and the serviceid
	 * @param input	the input to apply this formula to
	 * @param serviceId	the service id to apply this formula to
	 * @return	a hashtable with the resulting values
	 */
	public Hashtable<String, String> value(
			String input, String serviceId);
	/**
	 * Processes this formula, manipulating the named field in the node
	 * @param root the root node to manipulate
	 * @param fieldName the name of the field to manipulate
	 * @return
	 */
	public String processFormula(Node root, String fieldName);
	/**
	 * Deletes this formula from the data store
	 * @return true if successful, false otherwise
	 */
	public boolean remove();
	/**
	 * Checks this formula exists in the data store
	 * @return true if it does, false otherwise
	 */
	public boolean exists();

}
