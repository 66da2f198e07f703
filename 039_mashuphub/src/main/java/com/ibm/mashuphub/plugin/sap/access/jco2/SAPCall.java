/*
 * Runs one remote function through the JCo library and turns its parameter lists into JDOM
 * elements. The constructor builds the function from a template that the shared SAPConnect looks
 * up. setImportsValue fills imports before execute runs the function on the connection's client.
 * After that, the get*XML methods walk the import, export or table list. Structures become nested
 * elements, each table row becomes an element named after its table, and every other field becomes
 * a text element.
 */
package com.ibm.mashuphub.plugin.sap.access.jco2;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import org.jdom.Element;

public class SAPCall {
	private JCO.Function function;
	private IFunctionTemplate functionTemplate;
	private SAPConnect sapConnect;
	
	/**
	 * Template lookup goes through sapConnect, so any exception from the repository surfaces here
	 * as a RuntimeException, before any import can be set.
	 */
	public SAPCall(SAPConnect sapConnect, String functionName) {
		this.sapConnect = sapConnect;
		functionTemplate = sapConnect.getFunctionTemplate(functionName);
		function = new JCO .Function(functionTemplate);
	}
	
	/**
	 * The client is released in finally, so it is handed back even when the remote call throws.
	 */
	public void execute() {
		JCO .Client client = sapConnect.getClient();	
		try {
			client.execute(function);
		} finally {
			sapConnect.releaseClient(client);
		}
	}
	
	public void getTableXML(Element data) {
		JCO.ParameterList tableParameterList = function.getTableParameterList();
		// When the function has no table parameters, data is left unchanged and no element is
		// added.
		if (tableParameterList == null)
			return;
		traverseList(data, tableParameterList);
	}
	
	public void getExportXML(Element data) {
		JCO.ParameterList exportParameterList = function.getExportParameterList();
		if (exportParameterList == null)
			return;
		traverseList(data, exportParameterList);
	}

	public void getImportXML(Element data) {
		JCO.ParameterList importParameterList = function.getImportParameterList();
		if (importParameterList == null)
			return;
		traverseList(data, importParameterList);
	}
	
	/**
	 * Appends one child per field in iterator order, so fields with the same name become sibling
	 * elements. For example, structure ADDR with field CITY gives ADDR/CITY holding CITY's string
	 * value.
	 */
	private void traverseList(Element data, JCO.ParameterList paramList) {
		JCO.FieldIterator e = paramList.fields();
		while (e.hasMoreElements()) {
            JCO.Field field = e.nextField();
            String name = field.getName();
            int type = field.getType();
            if (type == JCO.TYPE_STRUCTURE) {
            	Element child = new Element(name);
				data.addContent(child);
            	getStructureData(child, field.getStructure());
            } else if (type == JCO.TYPE_TABLE) {
            	Element child = new Element(name);
				data.addContent(child);
				getTableData(child, field.getTable());
            } else {
            	Element child = new Element(name);
				data.addContent(child);
				child.setText(field.getString());
            }
		}
	}
	
	private void getStructureData(Element data, JCO.Structure structure) {
		JCO.FieldIterator e = structure.fields();
		traverseField(data, e);		
	}
	
	/**
	 * setRow moves the table's cursor, so fields() reads the current row; a table with 3 rows adds
	 * three elements named after the table, in row order.
	 */
	private void getTableData(Element data, JCO.Table table) {
		for (int i=0; i < table.getNumRows(); i++) {
			table.setRow(i);
			Element row = new Element(table.getName());
			data.addContent(row);
			JCO.FieldIterator e = table.fields();
			traverseField(row, e);
		}
	}
	
	/**
	 * Same three-way dispatch as traverseList, but driven by an iterator; the mutual recursion
	 * with getStructureData and getTableData reaches any nesting depth.
	 */
	private void traverseField(Element  data, JCO.FieldIterator iterator) {
		JCO.FieldIterator e = iterator;
		while (e.hasMoreElements()) {
            JCO.Field  field = e.nextField();
            int type = field.getType();
            String name = field.getName();
            if (type == JCO.TYPE_STRUCTURE) {
            	Element child = new Element(name);
				data.addContent(child);
                getStructureData(child, field.getStructure());
            } else if (type == JCO.TYPE_TABLE) {
            	Element child = new Element(name);
				data.addContent(child);
            	 getTableData(child, field.getTable());
            }  
			else {
            	Element child = new Element(name);
				data.addContent(child);
				child.setText(field.getString());
            }
		}
	}
	
	/**
	 * Static form of the same walk that needs no instance; it recurses through itself and
	 * getTable.
	 */
	private static void getStructure(Element data, JCO.Structure structure) {
		JCO.FieldIterator e = structure.fields();
		while (e.hasMoreElements()) {
            JCO.Field  field = e.nextField();
            int type = field.getType();
            String name = field.getName();
            if (type == JCO.TYPE_STRUCTURE) {
            	Element child = new Element(name);
				data.addContent(child);
                getStructure(child, field.getStructure());
            } else if (type == JCO.TYPE_TABLE) {
            	Element child = new Element(name);
				data.addContent(child);
            	getTable(child, field.getTable());
            }  
			else {
            	Element child = new Element(name);
				data.addContent(child);
				child.setText(field.getString());
            }
		}
	}
	
	private static void getTable(Element data, JCO.Table table) {
		for (int i=0; i < table.getNumRows(); i++) {
			table.setRow(i);
			// Each row element takes the table's name, and its field elements are added to that
			// row rather than to data.
			Element row = new Element(table.getName());
			data.addContent(row);
			JCO.FieldIterator e = table.fields();
			while (e.hasMoreElements()) {
	            JCO.Field  field = e.nextField();
	            int type = field.getType();
	            String name = field.getName();
	            if (type == JCO.TYPE_STRUCTURE) {
	            	Element child = new Element(name);
					row.addContent(child);
	                getStructure(child, field.getStructure());
	            } else if (type == JCO.TYPE_TABLE) {
	            	Element child = new Element(name);
					row.addContent(child);
	            	getTable(child, field.getTable());
	            }  
				else {
	            	Element child = new Element(name);
					row.addContent(child);
					child.setText(field.getString());
	            }
			}
		}		
	}
	
	/**
	 * Each dotted prefix descends one structure level from the import list. For "ADDR.CITY", r
	 * becomes the ADDR structure and CITY gets the value; "A.B.C" descends A, then B, then sets C.
	 */
	public void setImportsValue(String name, String value) {
		// Dotted names address fields inside nested structures
		JCO.Record r = (JCO.Record) function.getImportParameterList();
		String s = name;
		// The test uses > 0, so a name starting with "." is never split and is set whole, as in
		// ".X".
		while (s.indexOf(".") > 0) {
			int i = s.indexOf(".");
			String left = s.substring(0, i);
			s = s.substring(i+1);
			r = r.getStructure(left);
		}
		r.setValue(value ,s);
	}		
	
}
