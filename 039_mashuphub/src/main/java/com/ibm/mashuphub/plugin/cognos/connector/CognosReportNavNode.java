package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.mashuphub.plugin.cognos.CognosException;

/**
 * A report of the report server's content tree, or a part of one (then the label is the part's
 * and the report name the whole report's).
 */
public class CognosReportNavNode extends CognosNavNode {

	String path;
	String partId;
	String reportName;

	public CognosReportNavNode(String id, String label, String path, String partId, String reportName,
			CognosConnector connector) {
		super(id, label, connector);
		this.path = path;
		this.partId = partId;
		this.reportName = reportName;
	}

	@Override
	public String getType() {
		return "report";
	}

	public String getPath() {
		return path;
	}

	public String getPartId() {
		return partId;
	}

	public String getReportName() {
		return reportName;
	}

	/**
	 * The report server's preview of the report (its first rows as HTML) inside a div.
	 */
	@Override
	public String getPreviewDiv() throws CognosException {
		return "<div>" + connector.getReportPreview(path, partId) + "</div>";
	}
}
