/*
 * Holds the string keys that look up the REST plugin's localized texts in a resource bundle.
 * Labels and tips use dotted property names, and error messages use coded identifiers ending in E.
 * RestMessages reads MSG_NOT_FOUND_ERROR_ID from its bundle and puts the missing key in place of
 * {0}; the other constants are plain values with no behaviour. Each value in the file is distinct,
 * so a lookup by any constant selects exactly one bundle entry.
 */
package com.ibm.mashuphub.plugin.rest.utils;

/**
 * Every field is a static final String whose value has to match an entry key in the bundle files.
 * Changing a value without editing those files makes that lookup fall through to the not-found
 * text.
 */
public class RestMessageKeys {

	/**
	 * Returns a fixed notice built by joining constant strings; it takes no input and reads no
	 * state.
	 */
	static final String copyright() {
	    return "\n\nLicensed Materials - Property of Acme\n" +
	           "Package: com.ibm.mashuphub\n" +
	           "(C) Copyright Acme Inc. 2007,2008. All Rights Reserved.\n" +
	           "US Government Users Restricted Rights - Use, duplication or\n" +
	           "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
	}
	
	//Editor messages
	public static final String EDITOR_SUCCESS_ID = "editor.success";
	/**
	 * The common keys name texts shared across the editor pages. Each is a separate bundle entry,
	 * so the same wording in two places still needs two keys.
	 */
	public static final String EDITOR_COMMON_SUBMIT_ID = "editor.common.submit";
	public static final String EDITOR_COMMON_FORM_VALIDATION_REQUIRED_ID = "editor.common.form.validation.required";
	public static final String EDITOR_COMMON_SELECT_REGISTRATION_METHOD_ID = "editor.common.select.registration.method";
	public static final String EDITOR_COMMON_INVOKE_ID = "editor.common.invoke";

	/**
	 * The by-editor, by-file and by-url choices each have a base key plus .title and .tip
	 * variants, one key per displayed text.
	 */
	public static final String EDITOR_REGISTER_TITLE_ID = "editor.register.title";
	public static final String EDITOR_REGISTER_INPUT_TYPE_ID = "editor.register.input.type";
	public static final String EDITOR_REGISTER_INPUT_BY_EDITOR_ID = "editor.register.input.byeditor";
	public static final String EDITOR_REGISTER_INPUT_BY_EDITOR_TITLE_ID = "editor.register.input.byeditor.title";
	public static final String EDITOR_REGISTER_INPUT_BY_EDITOR_TIP_ID = "editor.register.input.byeditor.tip";	
	public static final String EDITOR_REGISTER_INPUT_BY_FILE_ID = "editor.register.input.byfile";
	public static final String EDITOR_REGISTER_INPUT_BY_FILE_TITLE_ID = "editor.register.input.byfile.title";
	public static final String EDITOR_REGISTER_INPUT_BY_FILE_TIP_ID = "editor.register.input.byfile.tip";
	public static final String EDITOR_REGISTER_INPUT_BY_URL_ID = "editor.register.input.byurl";
	public static final String EDITOR_REGISTER_INPUT_BY_URL_TITLE_ID = "editor.register.input.byurl.title";
	public static final String EDITOR_REGISTER_INPUT_BY_URL_TIP_ID = "editor.register.input.byurl.tip";

	/**
	 * Select-page and modify-page keys follow the same editor.<page>.<item> pattern as the
	 * register keys above.
	 */
	public static final String EDITOR_SELECT_TITLE_ID = "editor.select.title";
	public static final String EDITOR_SELECT_SERVICE_TITLE_ID = "editor.select.service.title";
	
	public static final String EDITOR_MODIFY_TITLE_ID = "editor.modify.title";
	public static final String EDITOR_MODIFY_EDIT_TYPE_ID = "editor.modify.edit.type";
	public static final String EDITOR_MODIFY_EDIT_ONLY_ID = "editor.modify.edit.only";
	public static final String EDITOR_MODIFY_EDIT_ONLY_TIP_ID = "editor.modify.edit.only.tip";
	
	public static final String EDITOR_TOOL_TITLE_ID = "editor.tool.title";
	public static final String EDITOR_INVOKE_TITLE_ID = "editor.invoke.title";
	
	//Service Parser messages
	public static final String SERVICE_PARSER_SHOW_XML_ID = "service.parser.show.xml";

	//General error messages
	public static final String INTERNAL_ERROR_ID = "CDHFD1600E";
	/**
	 * RestMessages.notFoundMsg reads this entry and substitutes the missing key for {0}. If this
	 * entry is absent too, it falls back to a hard-coded English sentence.
	 */
	public static final String MSG_NOT_FOUND_ERROR_ID = "CDHFD1601E";
	
	//Editor error messages
	public static final String EDITOR_REGISTER_ERROR_ID = "CDHFD1630E";
	/**
	 * Editor error codes run from CDHFD1630E to CDHFD1635E, plus CDHFD1639E. A new code must not
	 * repeat any value already in the file, or two constants would read the same text.
	 */
	public static final String EDITOR_REGISTER_ERROR_HUB_RESOURCE_ACCESS_ID = "CDHFD1631E";
	public static final String EDITOR_REGISTER_ERROR_HUB_RESOURCE_EMPTY_ID = "CDHFD1632E";
	public static final String EDITOR_REGISTER_ERROR_HUB_RESOURCE_LOAD_ID = "CDHFD1633E";
	public static final String EDITOR_REGISTER_ERROR_HUB_RESOURCE_PARSE_ID = "CDHFD1634E";
	public static final String EDITOR_SELECT_ERROR_SERVICE_SELECTION_ID = "CDHFD1635E";
	public static final String EDITOR_ERROR_UNKNOWN_ID = "CDHFD1639E";

	//Generator error message
	public static final String GENERATOR_ERROR_UNKNOWN_ID = "CDHFD1649E";

	//Service Builder error messages
	public static final String SERVICE_BUILDER_TEMPLATE_EMPTY_ID = "CDHFD1650E";
	public static final String SERVICE_BUILDER_URL_EMPTY_ID = "CDHFD1651E";
	public static final String SERVICE_BUILDER_PARAMETER_NAME_EMPTY_ID = "CDHFD1652E";
	public static final String SERVICE_BUILDER_SAVE_ERROR_ID = "CDHFD1653E";
	public static final String SERVICE_BUILDER_UNHANDLED_EXCEPTION_ID = "CDHFD1654E";

	//Service Parser error messages
	public static final String SERVICE_PARSER_UNKNOWN_TYPE_ID = "CDHFD1660E";
	/**
	 * The parser series is contiguous from CDHFD1660E to CDHFD1681E.
	 */
	public static final String SERVICE_PARSER_NOT_SERVICES_OR_SERVICE_ID = "CDHFD1661E";
	public static final String SERVICE_PARSER_TITLE_ERROR_ID = "CDHFD1662E";
	public static final String SERVICE_PARSER_TEMPLATE_ERROR_ID = "CDHFD1663E";
	public static final String SERVICE_PARSER_ONLY_SUPPORT_POST_PUT_BODY_ID = "CDHFD1664E";
	public static final String SERVICE_PARSER_INVALID_PARAMETER_ID = "CDHFD1665E";
	public static final String SERVICE_PARSER_INVALID_BODY_ID = "CDHFD1666E";
	public static final String SERVICE_PARSER_TEMPLATE_PARAMETER_MUST_IN_URL_HEADER_BODY_ID = "CDHFD1667E";
	public static final String SERVICE_PARSER_FORM_PARAMETER_NO_SUPPORT_MIXED_BODY_ID = "CDHFD1668E";
	public static final String SERVICE_PARSER_FORM_PARAMETER_ONLY_SUPPORT_POST_PUT_ID = "CDHFD1669E";
	public static final String SERVICE_PARSER_FORM_PARAMETER_NO_SUPPORT_IN_URL_ID = "CDHFD1670E";
	public static final String SERVICE_PARSER_FORM_PARAMETER_NO_SUPPORT_IN_HEADER_ID = "CDHFD1671E";
	public static final String SERVICE_PARSER_FORM_PARAMETER_NO_SUPPORT_IN_BODY_ID = "CDHFD1672E";
	public static final String SERVICE_PARSER_QUERY_PARAMETER_ONLY_SUPPORT_GET_DELETE_HEAD_ID = "CDHFD1673E";
	public static final String SERVICE_PARSER_QUERY_PARAMETER_NO_SUPPORT_IN_URL_ID = "CDHFD1674E";
	public static final String SERVICE_PARSER_QUERY_PARAMETER_NO_SUPPORT_IN_HEADER_ID = "CDHFD1675E";
	public static final String SERVICE_PARSER_QUERY_PARAMETER_NO_SUPPORT_IN_BODY_ID = "CDHFD1676E";
	public static final String SERVICE_PARSER_INVALID_NO_SYTLE_PARAMETER_ID = "CDHFD1677E";
	public static final String SERVICE_PARSER_PARAMETER_VALIDATION_ERROR_ID = "CDHFD1678E";
	public static final String SERVICE_PARSER_SAVE_ERROR_ID = "CDHFD1679E";
	public static final String SERVICE_PARSER_UNHANDLED_EXCEPTION_ID = "CDHFD1680E";
	public static final String SERVICE_PARSER_METHOD_INVALID_ID = "CDHFD1681E";
	
	//Service Invoker error messages
	public static final String SERVICE_INVOKER_URL_NONE_ID = "CDHFD1690E";
	public static final String SERVICE_INVOKER_HTTP_ERROR_ID = "CDHFD1691E";
	public static final String SERVICE_INVOKER_ENCODING_ERROR_ID = "CDHFD1692E";
	public static final String SERVICE_INVOKER_UNHANDLED_EXCEPTION_ID = "CDHFD1693E";
	/**
	 * Unlike their neighbours, these three names lack the _ID suffix. Their values are still error
	 * codes of the same form and continue the invoker series up to CDHFD1696E.
	 */
	public static final String SERVICE_INVOKER_HTTP_ERROR_401 = "CDHFD1694E";
	public static final String SERVICE_INVOKER_HTTP_ERROR_403 = "CDHFD1695E";
	public static final String SERVICE_INVOKER_HTTP_ERROR_UNKNOWN_HOST = "CDHFD1696E";

}
