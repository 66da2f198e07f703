/*
 * Holds string constants for the Excel plugin: its suffix, help page and JSP paths, and the
 * request parameter names for sheet, header row and range.
 */
package com.ibm.mashuphub.plugin.excel;

public class ExcelConstants {

	public static final String EXCEL_SUFFIX = "excel";
	public static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_excel.htm";
	public static final String CSV_JSP = "/server/plugins/com.ibm.mashuphub.plugin.excel/excel.jsp";
	public static final String PARAM_SHEET = "sheet";
	public static final String PARAM_HEADER_ROW = "headerRow";
	public static final String PARAM_RANGE = "range";
	private ExcelConstants(){};

}
