package com.ibm.mashuphub.core.atom;

/**
 * Numeric error codes for OpenSearch failures. By the comments below, each value is also the
 * reported HTTP error code, so changing a value changes the code reported. Values run 1001 to 1012
 * and 1016 to 1021. A new code needs a value not already used, since two constants with the same
 * int cannot be told apart.
 */
public interface  OpenSearchErrorCodes {
	
	/**The sql exception error code .${HTTPErrorCODE} for this is 1001
	 *  */
	public static final int ERROR_SQL_EXCEPTION =1001;
	/**Error during closing the sql connection,
	 * ${HTTPErrorCODE} 1002
	 * */
	public static final int ERROR_CLOSE_CONNECTION =1002;
	/**Entry element is NULL, ${HTTPErrorCODE} 1003*/
	public static final int ERROR_ID_ENTRY =1003;
	/*Select query return no rows, ${HTTPErrorCODE} 1004*/
	public static final int ERROR_SELECT_ENTRY =1004;
	/* Empty Response context 1005*/
	public static final int EMPTY_RESPONSECONTEXT =1005;
	/* The specified sorting is not supportd, ${HTTPErrorCODE} 1006*/
	public static final int THE_SPECIFIED_SORTING_IS_NOT_SUPPORTED_ID =1006;
	/* The specified Parameter StartIndex is less then 0, ${HTTPErrorCODE} 1007*/
	public static final int PARAMETER_STARTINDEX_IS_LESS_THAN_ZERO_ID =1007;
	/* The Parameter StartIndex has invalid value specified, ${HTTPErrorCODE} 1008*/
	public static final int PARAMETER_STARTINDEX_VALUE_IS_NOT_VALID_ID =1008;

	/* The specified Parameter count is less then 0, ${HTTPErrorCODE} 1009*/
	public static final int PARAMETER_COUNT_IS_LESS_THAN_ZERO_ID =1009;
	/* The Parameter count has invalid value specified, ${HTTPErrorCODE} 1010*/
	public static final int PARAMETER_COUNT_VALUE_IS_NOT_VALID_ID =1010;
	/* The Parameter sortorder has invalid specified, ${HTTPErrorCODE} 1011*/
	public static final int PARAMETER_SORT_ORDER_INVALID =1011;
	/* The Parameter searchType has invalid specified, ${HTTPErrorCODE} 1012*/
	public static final int PARAMETER_SEARCh_TYPE_INVALID =1012;
	/** Context URI cannot be null, ${HTTPErrorCODE} 1016*/
	public static final int CONTEXT_URI_IS_NULL =1016;
	/** XML Generation failure, ${HTTPErrorCODE} 1017*/
	public static final int XML_GENERATION_ERROR =1017;
	/** MetaInfo object is null, ${HTTPErrorCODE} 1018*/
	public static final int METAINFO_IS_NULL =1018;
	/** Request name is null, ${HTTPErrorCODE} 1019*/
	public static final int REQUEST_NAME_IS_NULL =1019;
	/** Searchtype supported list is empty, ${HTTPErrorCODE} 1020*/
	public static final int SEARCH_TYPES_LIST_IS_EMPTY =1020;
	/** Title cannot be null, ${HTTPErrorCODE} 1021*/
	public static final int TITLE_IS_NULL =1021;
}
