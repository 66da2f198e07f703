/*
 * Runs one remote function through JCo and turns its parameters into a JDOM element tree. The
 * constructor fetches the function from the repository held by SAPConnect, setImportsValue fills
 * import fields before the call, and execute runs it against SAPConnect's destination and then
 * unregisters the destination data provider. SAPConnect's callers read results only after execute:
 * getImportXML, getExportXML and getTableXML each walk one parameter list. traverseList,
 * traverseField, getStructureData and getTableData recurse into structures and table rows, giving
 * one element per field.
 */
package com.ibm.mashuphub.plugin.sap.access;

import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import org.jdom.Element;

public class SAPCall {
	private JCoFunction function;
	private SAPConnect sapConnect;

	public SAPCall(SAPConnect sapConnect, String functionName) {
		this.sapConnect = sapConnect;
		// getFunction wraps any repository failure in a RuntimeException, so this constructor does
		// not declare JCoException.
		function = sapConnect.getFunction(functionName);
	}

	public void execute() throws JCoException {
		function.execute(sapConnect.getDestination());
		// The provider registered in SAPConnect's constructor is removed after every execute,
		// whether or not the caller reads results afterwards.
		sapConnect.unregisterDestinationDataProvider();
	}

	public void getTableXML(Element data) {
		JCoParameterList tableParameterList = function.getTableParameterList();
		// A function with no parameters of this kind gives null here; the element passed in is
		// then left empty.
		if (tableParameterList == null)
			return;
		traverseList(data, tableParameterList);
	}

	public void getExportXML(Element data) {
		JCoParameterList exportParameterList = function.getExportParameterList();
		if (exportParameterList == null)
			return;
		traverseList(data, exportParameterList);
	}

	public void getImportXML(Element data) {
		JCoParameterList importParameterList = function.getImportParameterList();
		if (importParameterList == null)
			return;
		traverseList(data, importParameterList);
	}
	
	/**
	 * Each field becomes a child element named after the field. A structure field recurses through
	 * its fields, a table field gets one element per row, and any other type stores
	 * field.getString() as text. For example, a structure ADDRESS holding CITY yields ADDRESS
	 * containing a CITY element with the text.
	 */
	private void traverseList(Element data, JCoParameterList paramList) {
		Element child;
		JCoFieldIterator e = paramList.getFieldIterator();
		while (e.hasNextField()) {
			JCoField field = e.nextField();
			String name = field.getName();
			int type = field.getType();
			if (type == JCoMetaData.TYPE_STRUCTURE) {
				child  = new Element(name);
				data.addContent(child);
				getStructureData(child, field.getStructure());
			} else if (type == JCoMetaData.TYPE_TABLE) {
				child  = new Element(name);
				data.addContent(child);
				getTableData(child, field.getTable());
			} else {
				child  = new Element(name);
				data.addContent(child);
				child.setText(field.getString());
			}
		}
	}

	private void getStructureData(Element data, JCoStructure s) {
		JCoFieldIterator e = s.getFieldIterator();
	      traverseField(data, e);
	}

	private void getTableData(Element data, JCoTable table) {
		// Each row element is named after the table's metadata name. For example, a field ITEMS
		// whose table metadata name is T and which has 2 rows yields ITEMS holding two T elements.
		for (int i = 0; i < table.getNumRows(); i++) {
			// setRow moves the table's cursor, so the field iterator taken next reads the values
			// of row i.
			table.setRow(i);
			Element row  = new Element(table.getMetaData().getName());
			data.addContent(row);
			JCoFieldIterator e = table.getFieldIterator();
			traverseField(row, e);
		}
	}

	/**
	 * Same dispatch as traverseList, but over the fields of one structure or one table row.
	 */
	private void traverseField(Element data, JCoFieldIterator iterator) {
		JCoFieldIterator e = iterator;
		Element child;

		while (e.hasNextField()) {
			JCoField field = e.nextField();
			int type = field.getType();
			String name = field.getName();
			if (type == JCoMetaData.TYPE_STRUCTURE) {
				child  = new Element(name);
				data.addContent(child);
				getStructureData(child, field.getStructure());
			} else if (type == JCoMetaData.TYPE_TABLE) {
				child  = new Element(name);
				data.addContent(child);
				getTableData(child, field.getTable());
			} else {
				child  = new Element(name);
				data.addContent(child);
				child.setText(field.getString());
			}
		}
	}

	private static void getStructure(Element data, JCoStructure s) {
	      JCoFieldIterator e = s.getFieldIterator();
	      Element child;

	      while (e.hasNextField()) {
	         JCoField field = e.nextField();
	         int type       = field.getType();
	         String name = field.getName();
	         if (type == JCoMetaData.TYPE_STRUCTURE) {
		         child  = new Element(name);
		         data.addContent(child);
		         getStructure(child, field.getStructure());
	         } else if (type == JCoMetaData.TYPE_TABLE) {
		         child  = new Element(name);
		         data.addContent(child);
	            getTable(child, field.getTable());
	         } else {
		         child  = new Element(name);
		         data.addContent(child);
		         child.setText(field.getString());
	         }
	      }
	   }

	   private static void getTable(Element data, JCoTable table) {
	      for (int i = 0; i < table.getNumRows(); i++) {
	         table.setRow(i);
		     Element row  = new Element(table.getMetaData().getName());
		     data.addContent(row);

	         JCoFieldIterator e = table.getFieldIterator();
	         Element child;
	         
	         while (e.hasNextField()) {
	            JCoField field = e.nextField();
	            int type       = field.getType();
	            String name = field.getName();
	            if (type == JCoMetaData.TYPE_STRUCTURE) {
		             child  = new Element(name);
		             row.addContent(child);
			         getStructure(child, field.getStructure());
	            } else if (type == JCoMetaData.TYPE_TABLE) {
		             child  = new Element(name);
		             row.addContent(child);
			         getTable(child, field.getTable());
	            } else {
		             child  = new Element(name);
		             row.addContent(child);
		             child.setText(field.getString());
	            }
	         }
	      }
	   }

	public void setImportsValue(String name, String value) {
		// Held as Object because the loop swaps it from the parameter list to a nested
		// JCoStructure; both are JCoRecord, hence the casts.
		Object importParameterList = function.getImportParameterList();
		// dotted names address fields inside nested structures
		while (name.indexOf(".")>0) {
			// Each pass peels off one leading segment. For "HEADER.ADDR.CITY", it descends into
			// HEADER, then ADDR, and finally sets CITY. A dot at index 0 is not split, because the
			// loop needs indexOf > 0.
			int i = name.indexOf(".");
			String structName = name.substring(0, i);
			name = name.substring(i+1);
			importParameterList = ((JCoRecord)importParameterList).getStructure(structName);
		}
		((JCoRecord)importParameterList).setValue(name, value);
	}

}
