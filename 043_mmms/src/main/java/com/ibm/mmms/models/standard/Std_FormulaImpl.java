package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Formula;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.FormulaObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.utils.Helper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;

/**
 * This class represents a formula in the MMMS system.
 * A formula calculates a 'value' out of the summed cdr elements
 * of a service.
 */
public class Std_FormulaImpl implements Formula{
	//the actual formula object that is getting stored/retrieved
	private FormulaObj formula;
	
	final static String copyright() {
	    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	  }
	
	private boolean _exists=false;
	private ModelFactory modelFactory = new ModelFactory();
	
	private static final Log log = LogFactory.getLog(Std_FormulaImpl.class);
	
	/**
	 * Read once when the class loads, so later log level changes do not affect debug output here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Public constructor, only stores the values (nothing is published)
	 * @param fid
	 * @param form
	 * @param name
	 * @param sid
	 */
	public Std_FormulaImpl(int fid, String form, String name, String sid){
		
		// _exists stays false here, so remove() on such an object does nothing and returns false.
		formula = new FormulaObj();
		
		formula.setFormula(form);
		formula.setFormulaId(fid);
		formula.setName(name);
		formula.setServiceId(sid);
	}
	
	//builds the formula from xml and publishes it to the database
	public Std_FormulaImpl(Node f, String sid, String name){
		// Publishes immediately, and the id comes from the database.
		formula = new FormulaObj();
		
		formula.setFormula(processFormula(f, sid));
		formula.setName(name);
		formula.setServiceId(sid);
		
		publish();
	}
	
	public Std_FormulaImpl(int fid){
		// Only the id is set before the lookup. If neither the cache nor the table has it,
		// exists() stays false.
		formula = new FormulaObj();
		formula.setFormulaId(fid);
		lookupById();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#exists()
	 */
	public boolean exists(){
		return _exists;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#getFormulaId()
	 */
	public int getFormulaId() {
		return formula.getFormulaId();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#getFormula()
	 */
	public String getFormula() {
		return formula.getFormula();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#getServiceId()
	 */
	public String getServiceId() {
		return formula.getServiceId();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#getFormulaName()
	 */
	public String getFormulaName() {
		return formula.getName();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#value(java.lang.String, java.lang.String)
	 */
	public Hashtable<String, String> value(String groupBy, String value){
		Hashtable<String, String> toReturn = new Hashtable<String, String>();		
		
		//get all the cdr elements which show up in the formula
		String[] formulaElements = formula.getFormula().split(",");
		Hashtable<String, Double> cdrElements = new Hashtable<String, Double>();
		for(int i=0;i<formulaElements.length;i++){
			if(formulaElements[i].charAt(0)=='<'){
				cdrElements.put(formulaElements[i].substring(1), 0.0);
			}
		}
		
		//make sure the referenced columns exist in the service table
		try {
			// Any failure here, including an unreadable table, returns an empty table rather than
			// null.
			Set<String> columns = tableColumns(Database.buildServiceTableName(formula.getServiceId()));
			for (String el : cdrElements.keySet()) {
				if (!columns.contains(el.toLowerCase())) {
					log.error("Unknown cdr element in formula: " + el);
					return toReturn;
				}
			}
			// Column names cannot be bound as parameters, so the cdr names and groupBy are checked
			// against the table's real columns before being concatenated into SQL. "gid" is exempt
			// because it selects consumers by group id rather than naming a column.
			if (groupBy != null && !groupBy.equals("gid") && !columns.contains(groupBy.toLowerCase())) {
				log.error("Unknown group by column: " + groupBy);
				return toReturn;
			}
		} catch (Exception e) {
			log.error("Error getting values", e);
			return toReturn;
		}
		
		//create the SQL query based on the group by/value
		String query = "SELECT ";

		Enumeration<String> keys = null;
		keys = cdrElements.keys();
		boolean hasGroupMembers = false;
		if(keys.hasMoreElements()){
			while(keys.hasMoreElements()){
				String el = keys.nextElement();
				// "SELECT " is 7 characters long, so every SUM except the first gets a comma
				// before it.
				if(query.length()!=7){
					query += ",";
				}
				query += "SUM(" + el + ") AS sum_" + el;
			}
			// This trailing comma separates the sums from the group column added below. With no
			// cdr elements, the query starts directly with that column.
			query += ",";
		}
		
		if(groupBy != null && !groupBy.equals("gid")){
			query += groupBy + ",COUNT("+groupBy+") AS count FROM " + Database.buildServiceTableName(formula.getServiceId()) + " GROUP BY " + groupBy;
		}else if(groupBy == null){
			query += "cid,COUNT(cid) AS count FROM " + Database.buildServiceTableName(formula.getServiceId()) + " GROUP BY cid";
		}else if(groupBy.equals("gid")){
			query += "cid,COUNT(cid) AS count FROM " + Database.buildServiceTableName(formula.getServiceId());
			//grab all group members
			String tmp = "SELECT cid FROM mmms_consumers WHERE groupId = ?";
			try {
				// For "gid", value must be a numeric group id. A null or non-numeric value ends in
				// the catch below and returns null.
				ResultSet rs = Database.query(new SQL(tmp, new IntParamSQL(Integer.parseInt(value))),true);

				String where = "";
				while (rs.next()) {
					String tmpid = rs.getString("cid");
					where += "cid = '" + (tmpid == null ? null : tmpid.replace("'", "''")) + "' OR ";
				}
				// Drops the trailing " OR " (4 characters) left by the loop.
				if(where.length()>4)
					where = where.substring(0, where.length()-4);
				// With no members, no WHERE is added and hasGroupMembers stays false, so the sums
				// stay at 0.0 and hits stays at 0.
				if(!"".equals(where)){
					query += " WHERE " + where;
					
					hasGroupMembers = true;
				}
			} catch (Exception e) {
				log.error("Problem getting consumers in group for value compute", e);
				// Unlike the other failure paths, which return an empty table, this one returns
				// null, so callers must handle both.
				return null;
			}
			query += " GROUP BY cid";
		}
		
		ResultSet rs = null;
		try {
			rs = Database.query(new SQL(query));
		} catch (Exception e1) {
			log.error("Error getting values", e1);
			
			return toReturn;
		}
		
		String key = null;
		int hits = 0;
		
		if(groupBy != null){
			//without a value, compute one value per group
			if(value == null){
				try {
					while(rs.next()){
						hits = rs.getInt("count");
						
						keys = cdrElements.keys();
						while(keys.hasMoreElements()){
							key = keys.nextElement();
							cdrElements.put(key, rs.getDouble("sum_"+key));
						}	

						if(isDebug){
							log.debug("Sums:");
						}
						keys = cdrElements.keys();
						while(keys.hasMoreElements()){
							key = keys.nextElement();
							if(isDebug){
								log.debug(key);
								log.debug(cdrElements.get(key) + "");
							}
						}
						
						//compute final value, and put it into the hashtable
						double finalValue = Double.parseDouble(computeValue(cdrElements, formulaElements, 0, 0, hits).split(",")[0]);
						if(isDebug){
							log.debug("Final: " + finalValue);
						}
						
						toReturn.put(rs.getString(groupBy), formatValue(finalValue, 2));
						
					}	
					return toReturn;
				} catch (Exception e) {
					log.error("Exception generating a value ", e);
				}
				return toReturn;
			}else{
				try {
					while(rs.next()){
						// "gid" rows are already limited by the WHERE clause, so all of them are
						// taken. Any other column keeps only the row matching value.
						if((groupBy.equals("gid") || rs.getString(groupBy).equals(value))){
							if(!groupBy.equals("gid")){
								hits = rs.getInt("count");
								
								keys = cdrElements.keys();
								while(keys.hasMoreElements()){
									key = keys.nextElement();
									cdrElements.put(key, rs.getDouble("sum_"+key));
								}
							}else{
								if(hasGroupMembers){
									hits += rs.getInt("count");
									keys = cdrElements.keys();
									while(keys.hasMoreElements()){
										key = keys.nextElement();
										cdrElements.put(key, cdrElements.get(key) + rs.getDouble("sum_"+key));
									}
								}
							}
						}
					}	
				} catch (Exception e) {
					log.error("Exception generating a value ", e);
					return toReturn;
				}
				
			}
		}else{
			//go through the result set and group the
			//cdr elements together for a total value
			try {
				// Rows come grouped by cid, and their sums and counts are added into one total
				// across all consumers.
				while(rs.next()){
					hits += rs.getInt("count");
					keys = cdrElements.keys();
					while(keys.hasMoreElements()){
						key = keys.nextElement();
						double curValue = cdrElements.get(key);
						double dblValue = rs.getDouble("sum_"+key);
						
						cdrElements.put(key, curValue + dblValue);
					}
				}
			} catch (Exception e) {
				log.error("Exception generating a value ", e);
				return toReturn;
			}
		}
		
		//compute the single value from the collected sums
		if(isDebug){
			log.debug("Sums:");
		}
		keys = cdrElements.keys();
		while(keys.hasMoreElements()){
			key = keys.nextElement();
			if(isDebug){
				log.debug(key);
				log.debug(cdrElements.get(key) + "");
			}
		}
		// This parse is outside any try, so a NumberFormatException from a non-numeric constant
		// leaves value() instead of being logged.
		double doubleValue = Double.parseDouble(computeValue(cdrElements, formulaElements, 0, 0, hits).split(",")[0]);
		String finalValue = formatValue(doubleValue, 2);
		if(isDebug){
			log.debug("Final: " + finalValue);
		}
		// value is non-null here, because the null case returned inside the loop above, so it is a
		// legal Hashtable key.
		if(groupBy != null){
			toReturn.put(value, finalValue);
		}else{
			toReturn.put("--TOTAL--", finalValue);
		}
		return toReturn;
	}
	
	
	//returns the lower case column names of the given table
	private Set<String> tableColumns(String table) throws Exception {
		// WHERE 1=0 returns no rows, so only the metadata is read.
		ResultSet rs = Database.query(new SQL("SELECT * FROM " + table + " WHERE 1=0"));
		ResultSetMetaData md = rs.getMetaData();
		Set<String> columns = new HashSet<String>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(md.getColumnName(i).toLowerCase());
		}
		return columns;
	}
	
	private String formatValue(double finalValue, int numDecimalPlaces){
		
		// Example: with 2 places, 1234567.891 becomes "1,234,567.89" and 5.0 becomes "5" in an
		// English locale. Because of the grouping separators, the result cannot be passed back to
		// Double.parseDouble.
		String formatString = "###,###,###,###,###,###,###,###.";
		for(int i=0;i<numDecimalPlaces;i++){
			formatString += "#";
		}
		
		DecimalFormat df = new DecimalFormat(formatString);
		
		return df.format(finalValue);
		
	}
	
	/**
	 * This function operates by recursively going through the formula until
	 * we hit a subformula. When we hit a subformula, we recursively call the
	 * current function with the index in which the subformula began
	 * @param cdrElements--hashtable of cdr elements and their current values
	 * @param formulaElements--comma separated elements of the formula
	 * @param index--current index in formulaElements
	 * @return value,index--formula index must be returned so that subformula can know
	 * 						how far we have read in the formula
	 */
	private String computeValue(Hashtable<String, Double> cdrElements, String[] formulaElements, int index, int currentValue, int hits){
		// Each level reads at most operand, op, operand, and tokens after the second operand are
		// not read at this level. Example: "(,<a,:add,<b,),:multiply,#" with a=3, b=4 and hits=2.
		// The inner call returns "7.0,4" with its index on the ")", and the outer call gives 14.0.
		// Double.toString never produces a comma, so the returned string always splits into
		// exactly two parts.
		if(index >= formulaElements.length){
			return currentValue+","+index;
		}
		
		//do first value
		double firstValue;
		char c = formulaElements[index].charAt(0);
		if(c == '('){
			String[] temp = computeValue(cdrElements, formulaElements, index+1, currentValue, hits).split(",");
			firstValue = Double.parseDouble(temp[0]);
			// Skips the ")" that the nested call stopped on.
			index = Integer.parseInt(temp[1])+1;
		}else if(c == '#'){
			firstValue = hits;
			index++;
		}else{
			firstValue = checkValue(cdrElements, formulaElements, index);
			index++;
		}
		
		//end of the formula reached
		if(index >= formulaElements.length){
			return firstValue+","+index;
		}
		
		//get the operation
		char opChar = formulaElements[index].charAt(0);
		String op;
		if(opChar == ':'){
			op = formulaElements[index].substring(1);
		}else{
			log.error("middle item isn't an op!");
			// When an op is expected but another token is found, the caller reads -2 as the value.
			return "-2,-2";
		}
		index++;
		
		//do second value
		if(index >= formulaElements.length){
			// An operator with no second operand leaves the first value unchanged.
			return firstValue+","+index;
		}
		
		double secondValue;
		c = formulaElements[index].charAt(0);
		if(c == '('){
			String[] temp = computeValue(cdrElements, formulaElements, index+1, currentValue, hits).split(",");
			secondValue = Double.parseDouble(temp[0]);
			index = Integer.parseInt(temp[1])+1;
		}else if(c == '#'){
			secondValue = hits;
			index++;
		}else{
			secondValue = checkValue(cdrElements, formulaElements, index);
			index++;
		}
		
		//apply the operation
		double finalValue = 0.0;
		if(op.equals("add")){
			finalValue = firstValue + secondValue;
		}else if(op.equals("subtract")){
			finalValue = firstValue - secondValue;
		}else if(op.equals("multiply")){
			finalValue = firstValue * secondValue;
		}else if(op.equals("divide")){
			finalValue = firstValue / secondValue;
		}

		return finalValue+","+index;
	}
	
	/**
	 * Checks value of the cdr element, basic helper function
	 * @param cdrElements
	 * @param formulaElements
	 * @param index
	 * @return the cdr sum, the constant, or -1 for structural elements
	 */
	private double checkValue(Hashtable<String, Double> cdrElements, String[] formulaElements, int index){
		double toReturn = 0.0;
		char c = formulaElements[index].charAt(0);
		if(c == '<'){
			// value() fills cdrElements from these same '<' tokens, so the key is always present
			// there.
			toReturn = cdrElements.get(formulaElements[index].substring(1));
		}else if(c == ':' || c == '(' || c == ')'){
			toReturn = -1;
		}else{
			toReturn = Double.parseDouble(formulaElements[index]);
		}
		return toReturn;
	}
	
	//inserts the formula into the db if it does not
	//exist yet, stores its id and caches it
	private void publish(){
		// Nothing is inserted unless formula, sid and name all pass Helper.validate.
		if(Helper.validate(formula.getFormula()) && Helper.validate(formula.getServiceId()) && Helper.validate(formula.getName())){
			if(!_exists){
				String query = "";
				String queryId = "";
				// Values bind in column order after the generated id: sid, formula, name.
				query = "INSERT INTO mmms_formulas VALUES(default, ?, ?, ?)";
				queryId = "SELECT id FROM mmms_formulas WHERE name = ? AND sid = ? ORDER BY id DESC";
				try {
					Database.update(new SQL(query,
							new VarcharParamSQL(formula.getServiceId()),
							new VarcharParamSQL(formula.getFormula()),
							new VarcharParamSQL(formula.getName())));

					
					//find out probable fid
					ResultSet rs = Database.query(new SQL(queryId,
							new VarcharParamSQL(formula.getName()),
							new VarcharParamSQL(formula.getServiceId())),true);
					// The id is looked up by name and sid, and if several rows match, the one
					// with the highest id is used. _exists is set once the insert succeeds, even if this
					// query finds no row.
					if(rs.next()){
						formula.setFormulaId(rs.getInt("id"));
					}
					_exists = true;
					try {
						CacheManager.getInstance().getCache().put(formula);
					} catch (NullCacheException ex) {
						// Cache failures are only logged, and only when caching is enabled. They
						// never undo the insert.
						if(Config.cache){
							log.warn("Error adding model in cache: " + formula.getIdentityKey() + " " + ex.getMessage());
						}
					} catch (Exception e) {
						if(Config.cache){
							log.warn("Error adding model to cache: " + formula.getIdentityKey(), e);
						}
					}
				} catch (Exception e) {
					log.error("Error saving formula", e);
					return;
				}
			}
		}
	}
	
	//lookup function; takes the formula from the cache
	//or else grabs the information from the db
	//and throws it in this object
	private void lookupById(){
		FormulaObj tmp = null;
		try {
			tmp = (FormulaObj) CacheManager.getInstance().getCache().get(formula);
		} catch (NullCacheException ex) {
			if(Config.cache){
				log.warn("Error getting model in cache: " + formula.getIdentityKey() + " " + ex.getMessage());
			}
		} catch (Exception e) {
			if(Config.cache){
				log.warn("Error getting model: " + formula.getIdentityKey(), e);
			}
		}
		if(tmp != null){
			// On a cache hit, the cached object replaces this object's formula.
			formula = tmp;
			_exists = true;
		}else{
			ResultSet rs = null;
			try {
				rs = Database.query(new SQL("SELECT * FROM mmms_formulas WHERE id = ?",
						new IntParamSQL(formula.getFormulaId())),true);
				if(rs.next()){
					formula.setServiceId(rs.getString("sid"));
					formula.setFormula(rs.getString("formula"));
					formula.setName(rs.getString("name"));
					_exists = true;
					try {
						CacheManager.getInstance().getCache().put(formula);
					} catch (NullCacheException ex) {
						if(Config.cache){
							log.warn("Error adding model in cache: " + formula.getIdentityKey() + " " + ex.getMessage());
						}
					} catch (Exception e) {
						if(Config.cache){
							log.warn("Error adding model to cache: " + formula.getIdentityKey(), e);
						}
					}
				}
			} catch (Exception e) {
				log.error("Error retrieving a particular formula by id ", e);
				return;
			}
		}
	}
	
	//function to process xml; formula should be like this:
	/*
		<formula>
			<subformula>
				<subformula>
					<cdr>duration</cdr>
					<op>multiply</op>
					<cdr>totalBytesReceived</cdr>
				</subformula>
				<op>add</op>
				<cdr>totalBytesTransmit</cdr>
			</subformula>
			<op>add</op>
			<hits></hits>
		</formula> 
	*/
	public String processFormula(Node formula, String serviceId){
		Node temp = formula.getFirstChild();
		String retValue = "";
		String nodeName = null;
		
		//get service object so cdr values can be verified
		Service s = modelFactory.getServiceModel(serviceId);
		while(temp != null){
			if(temp.getNodeType() == Node.ELEMENT_NODE){
				//got an elem node
				nodeName = temp.getNodeName();
				if(nodeName.equals("subformula")){
					//got a subformula, recursively call	
					retValue += "(," + processFormula(temp, serviceId) + "),";
				}else if(nodeName.equals("hits")){
					retValue += "#,";
				}else if(nodeName.equals("op")){
					retValue += ":" + temp.getTextContent() + ",";
				}else if(nodeName.equals("constant")){
					retValue += temp.getTextContent() + ",";
				}else if(nodeName.equals("cdr")){
					String element = temp.getTextContent();
					
					// An unknown cdr is only printed and is still added; value() later rejects it
					// against the table columns.
					if(s.getElement(element) == null){
						System.out.println(element + " is not a CDR Element!");
					}
					
					// A cdr named "hits" is stored as the hit count, not as a column.
					if(element.equals("hits"))
						retValue += "#,";
					else
						retValue += "<"+element+",";
				}
			}
			temp = temp.getNextSibling();
		}
		
		return retValue;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mmms.models.Formula#remove()
	 */
	public boolean remove(){
		return delete();
	}
	
	//remove function; deletes from db
	private boolean delete(){
		// Only objects that were published or found can be deleted. The cache entry is removed
		// after the database row, and cache errors do not change the true result.
		if(_exists){
			String query = "";
			query = "DELETE FROM mmms_formulas WHERE id = ?";
			try {
				Database.update(new SQL(query,
						new IntParamSQL(formula.getFormulaId())));
				try {
					CacheManager.getInstance().getCache().remove(formula);
				} catch (NullCacheException ex) {
					if(Config.cache){
						log.warn("Error removing model in cache: " + formula.getIdentityKey() + " " + ex.getMessage());
					}
				} catch (Exception e) {
					if(Config.cache){
						log.warn("Error removing model from cache: " + formula.getIdentityKey(), e);
					}
				}
				return true;
			} catch (Exception e) {
				log.error("Error deleting formula", e);
				return false;
			}
		}else{
			return false;
		}
	}
}
