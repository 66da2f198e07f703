package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.plugin.cognos.CognosException;

/**
 * A node of the report server's content tree (a folder or a report) as the editor's navigation
 * shows it. Each node is kept by its connector under its id, so that a later request naming the
 * id finds it again (CognosConnector.getNode).
 */
public abstract class CognosNavNode {

	String id;
	String label;
	CognosConnector connector;

	protected CognosNavNode(String id, String label, CognosConnector connector) {
		this.id = id;
		this.label = label;
		this.connector = connector;
		connector.addNode(this);
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The node type the navigation shows: "folder" or "report".
	 */
	public abstract String getType();

	@SuppressWarnings("unchecked")
	public JSONObject asJSON() {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("label", label);
		obj.put("type", getType());
		return obj;
	}

	/**
	 * Asks the report server for the children of this node.
	 */
	@SuppressWarnings("unchecked")
	public JSONArray getChildrenAsJSON() throws CognosException {
		JSONArray array = new JSONArray();
		for (CognosNavNode child : connector.getChildren(id)) {
			array.add(child.asJSON());
		}
		return array;
	}

	/**
	 * The preview the navigation shows for the selected node: here its label.
	 */
	public String getPreviewDiv() throws CognosException {
		return "<div>" + CognosConnector.escape(label) + "</div>";
	}
}
