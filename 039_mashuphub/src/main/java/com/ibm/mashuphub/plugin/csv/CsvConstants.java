/*
 * Shared constants for the CSV plugin: request parameter names, delimiter strings, resource paths
 * and default values. The private constructor keeps the class from being instantiated.
 */
package com.ibm.mashuphub.plugin.csv;

/**
 * Common constants of the CSV plugin.
 *
 */
public class CsvConstants {
	
	private CsvConstants() {
		super();
	}

	/*
	 * Finals
	 */
	public final static String PARAM_DELIMITER = "delimter";
	public final static String PARAM_HEADER_ROW = "headerRow";
	
	public final static String PARAM_TAB = "tab";
	public final static String PARAM_SPACE = "space";
	
	public final static String CSV_SUFFIX = "csv";
	
	/**
	 * AtomGenerator falls back to this when no delimiter is given; only the first character of any
	 * delimiter string is used for splitting.
	 */
	public final static String DEFAULT_DELIMITER = ",";
	public final static String TAB_DELIMITER = "\t";
	public final static String SPACE_DELIMITER = " ";
	
	public final static String IS_TAB_DELIMITER = "isTabDelmiter";
	public final static String IS_SPACE_DELIMITER = "isSpaceDelimiter";
	
	public final static String HELPPATH = "doc/userhelp/feedhelp/help_feeds_csv.htm";
	public final static String I18N_BUNDLE = "com.ibm.mashuphub.plugin.csv.nls.csv";
	public final static String CSV_JSP = "/server/plugins/com.ibm.mashuphub.plugin.csv/csv.jsp";
	public final static String FILENAME_GENERATED = "feed";
	public final static int STATUS_PUB = 1;
			
	
	public static final String ENTIRES_NUMBER_PLUGIN_PARAM = "max";
	public static final String GROUP_GUEST = "ANONYMOUS";
	
}
