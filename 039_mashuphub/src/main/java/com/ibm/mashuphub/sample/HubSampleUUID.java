/*
 * Holds the sample UUIDs as public static final String constants and has no methods.
 * GenerateSampleUUID reads these fields by reflection to seed its duplicate checks before making a
 * new constant. Every value here must therefore be unique. A generated name that equals one of
 * these field names is rejected.
 */
package com.ibm.mashuphub.sample;

/**
 * This class includes the MashupHub sample UUIDs.
 * 
 * The UUIDs are generated from the sample titles so that they remain the
 * same. (If a sample title changes, the new UUID that will be generated
 * has to be reflected here.)
 * 
 * The generation of these const form of sample titles is managed by the
 * GenerateSampleUUID class.
 * 
 */
public class HubSampleUUID {
	
	
	
	
	
	//making sample uuids publically available
	public static final String HELLOWORLD__LIGHTWEIGHT__23 = "e98b19bf-4d57-367b-8a93-b7b99a4ff2c6";
	/**
	 * Each name has the shape createNameForSampleUUID builds. That is the upper-cased title with
	 * every character that cannot sit in a Java identifier turned into _, followed by _ and the
	 * pluginId argument.
	 */
	public static final String BLANK_TEMPLATE_26 = "38c9437c-946c-37ce-8342-7e1750dce60f";
	public static final String CUSTOMER_DETAILS_FEED_27 = "4563ceb7-e5be-3e79-b45e-1e60505e876d";
	public static final String HELLO_WORLD_WIDGET_TEMPLATE_29 = "c9962df3-54b0-3738-90ca-c5137b5f2139";
	/**
	 * Constants with one suffix sit in runs, like the line breaks generateSampleUUIDConstants
	 * prints when the plugin id changes between consecutive rows. That break looks only at the
	 * previous row, so a suffix such as _18 can recur further down, as it does here.
	 */
	public static final String KRAKOW_PHOTO_ALBUM_18 = "f338092e-728c-3c1e-a234-8b7298a1b262";
	public static final String WORLD_TRAVELS_PHOTO_ALBUM_18 = "e90b9d4a-eb8b-3efa-8401-5bb6096ea9d6";
	public static final String IBM_MASHUP_VIDEOS_18 = "dad00af6-a792-3888-b0b7-bb4bb526d489";
	public static final String STATE_COLLEGE_HOSPITALS_FEED_18 = "efd7e5e0-a09c-3db0-9d9d-64a15843231b";
	public static final String STATE_COLLEGE_SCHOOLS_FEED_18 = "d5317a44-18c6-3c08-8f11-71c528fc6406";
	/**
	 * getUUID hashes the constant name, not the raw title, so renaming a constant changes the
	 * input a fresh run would hash, and the stored value would no longer match.
	 */
	public static final String POLICY_HOLDERS_COVERAGE_FEED_1 = "f1185ac9-c44d-3d82-87fa-b31b1a05dc07";
	public static final String POTENTIAL_PROJECTS_PROBABILITY_FEED_1 = "b2afa817-6b19-3995-84a1-e2c6c8e37e66";
	public static final String POTENTIAL_PROJECTS_PROBABILITY_SAMPLE_WIDGET_30 = "e6aa0356-0bd2-33ed-bb32-53c9fb159465";
	public static final String STATE_COLLEGE_SCHOOLS_AND_HOSPITALS_30 = "4fcfd09b-c67d-38af-9b0a-c09059470377";
	public static final String GPA_QUERY_12 = "451e2703-e6be-33f8-a798-fa84d57d1e2a";
	public static final String POLICY_HOLDERS_FEED_15 = "62bd9370-53c3-3506-b2c4-41e8bd76ed79";
	public static final String PARTS_ORDER_FEED_15 = "d8d25e26-8754-397e-97d1-ae12ef02f19f";
	public static final String PLUG_INS_FEED_15 = "9c07f06a-0775-33ae-b8b3-e86ffdce5b8a";
	public static final String MASHUP_CENTER_OBJECTS_FEED_15 = "8f1cf82d-af63-3f29-b37f-668957057a34";
	/**
	 * A double underscore appears when two adjacent title characters are not Java identifier
	 * parts, or when one such character ends the title just before the appended _.
	 */
	public static final String SAMPLE_TDI_FEED__LAKE_LEVELS_16 = "13355af7-4d1d-317e-b445-8c6d880772bf";
	public static final String COUNTRY_GMT_SERVICE_17 = "4e2afa39-1027-358c-9dd3-88165222d553";
	public static final String COUNTRY_LIST_SERVICE_17 = "5b5ed8b9-5d98-310f-8c1f-69dc1f9316a1";
	public static final String STOCK_QUOTE_WEB_SERVICE_FEED_17 = "22775267-ff61-3cce-9749-6482ab203032";
	public static final String PERIODIC_TABLE_LOOKUP_SERVICE_17 = "e34236a3-cc1c-3215-9fe2-3bb6e68deba3";
	public static final String CD_WAREHOUSE_FEED_18 = "d8b049a0-a008-3863-bc7c-4b8a2756a85b";
	public static final String NATIONAL_PARK_XML_FEED_18 = "b3039c7d-0ebc-356b-bfd0-dd7c62c9d66b";
	public static final String HELLO_WORLD_19 = "63c5fc4a-d1e6-3e48-928a-4f8500a48fc4";
	/**
	 * A title such as "CSV Sample 1" with pluginId "1" gives this name, so only the final _1 comes
	 * from the suffix; the one before it is part of the title.
	 */
	public static final String CSV_SAMPLE_1_1 = "c0787765-7e00-3723-86de-9ef1411dac61";
	public static final String RESTAURANTS_CSV_FEED_1 = "1dc05acb-ff7a-3e61-9db3-f9b8c99f76ae";
	public static final String MYCO_CUSTOMER_LIST_3 = "2d6ddf05-dc70-3ee0-b43e-61cf933d75c2";
	public static final String VETERINARY_CLIENTS_FEED_3 = "1ea6e100-08db-3fb2-8475-23ac64607b3c";
	public static final String RESTAURANTS_EXCEL_FEED_3 = "10433526-72f4-3782-9661-3c0b015a9ab2";
	public static final String TEAM_HOURS_FEED_3 = "d0fae1e6-b9da-3bb0-8f2d-7412414ce3b3";
	/**
	 * initUUIDConstants puts each of these values into uuidMap as a key. A new constant that
	 * repeats a value already listed here makes the two-argument generator throw before it prints
	 * anything.
	 */
	public static final String IBM_EMERGING_TECH_BLOG_4 = "bf889353-dab7-3f20-8e9f-818add0291e9";
	public static final String NEW_ALPHAWORKS_TECHNOLOGIES_4 = "0dc7381e-9c75-3cdb-91be-f5d8a9e6a101";
	public static final String TOP_NEWS_STORIES_4 = "74f0f932-20f5-31ab-86ff-1f39509c375d";
	public static final String YAHOO_SPORTS_NEWS_4 = "2efa8809-5211-3825-ab7f-bc014e32b4cf";
	public static final String WILDLIFE_DISEASE_NEWS_4 = "797ed866-f4de-3a9e-9f23-511d6caf21dd";
	public static final String SAMPLE_LDAP_FEED_9 = "0f44c0c5-7a74-3604-a806-b84d0e5a2b25";
	public static final String CUSTOMER_LIST_20 = "fb8c58d1-7d9f-34a0-a309-a16c4b17298e";
	public static final String ACTION_TIMER_20 = "1df38400-0961-3fab-ba7a-d71f2943f45d";
	public static final String URL_CUSTOMIZER_20 = "e802bd35-bc1e-3986-bea4-603b3da135d0";
	public static final String REGULAR_EXPRESSION_20 = "2f6ed1b1-dcf2-3e03-a568-cd4fef0727ad";
	public static final String WEBSITE_DISPLAYER_20 = "ea87e001-09a3-3f30-847a-ed6b3069af15";
	public static final String EVENT_EXPLORER_20 = "2f1445f1-1514-3339-aad5-478bff32aa50";
	public static final String JAVASCRIPT_ADAPTER_20 = "565dc200-95c9-3909-82fc-7f9fceef570e";
	public static final String HTML_MARKUP_20 = "847d8e6c-5255-3289-95f8-8a4652b0505a";
	public static final String DATA_EDITOR_20 = "576fd761-b90a-3d8e-af51-bcf960b774a7";
	/**
	 * Duplicates are found by exact string equality, so the same UUID written in a different
	 * letter case would not be caught. UUID.toString always produces lower case.
	 */
	public static final String IMAGE_20 = "e1c89d56-335d-37ac-ae5a-e0081840f9be";
	public static final String NAVTEQ_MAP_20 = "f593f06b-24ba-3673-b18e-27b41a3e632b";
	public static final String USER_INPUT_20 = "42426e74-bae8-397e-a157-6396e1333645";
	public static final String SLIDE_SHOW_20 = "08eb6020-41f9-35a1-a288-a8166d5fd302";
	public static final String TIMELINE_20 = "36bf2536-e912-3ae0-bfd1-cd28fde1ec8e";
	public static final String DATA_VIEWER_20 = "4cba9886-29ec-3aa3-bc47-6fcb0facc831";
	public static final String NESTED_DATA_VIEWER_20 = "0af45845-7ade-3bed-98dc-2c9c7491a3e8";
	public static final String FEED_READER_20 = "5a18a983-eb5f-3f68-8b47-2c9958608d3a";
	public static final String CHART_20 = "56cde633-150f-3f92-9837-6d86cd08d904";
	/**
	 * As compile-time String constants, these values are inlined into the classes that use them.
	 * Changing one therefore takes effect only once those classes are recompiled.
	 */
	public static final String PORTAL_20 = "4c862b42-29d7-3bc2-9a59-0aafddec9109";
	public static final String PUBLISHER_GADGET_20 = "f9517c1a-1723-315f-a96e-16256920c1d8";
	public static final String SUBSCRIBER_GADGET_20 = "83426f8a-4622-3f3e-a70d-856204c21894";
	public static final String PREFERENCES_GADGET_20 = "497981cf-b007-3a12-a29d-e2620ef6090e";
	public static final String HELLO_WORLD_GADGET_20 = "6ea01cc2-eb0d-381e-84e8-c82091dd3128";
	/**
	 * The generator refuses a title whose normalised name, with its suffix, equals one of these
	 * fields. A new sample with a clashing title needs a title that normalises differently.
	 */
	public static final String POLICY_HOLDERS_DATA_MASHUP_10 = "c3738106-af3d-3ffc-8fd1-ffe629403065";
	public static final String WEATHER_DATA_MASHUP_10 = "fe29c2de-ede7-3296-a7ef-7e2a8c5a18c3";
	public static final String CD_WAREHOUSE_DATA_MASHUP_10 = "f8d053a6-66be-38c4-903d-c64a8d2efab7";
	public static final String NATIONAL_PARK_FORECAST_DATA_MASHUP_10 = "0c676a0a-a68c-3d4f-b87b-f95dab03784c";
	public static final String INSURANCE_DATA_MASHUP_10 = "6ccb637f-532e-319b-843e-7801073c845b";
	public static final String EXPIRING_POLICIES_DATA_MASHUP_10 = "e529a184-ed07-3264-977d-08c02f50b1d5";
	public static final String AGGREGATE_POLICIES_DATA_MASHUP_10 = "2b37f610-8bb9-3cff-94f4-a08a38540d22";
	public static final String SORTED_CLIENT_LIST_DATA_MASHUP_10 = "c6901aa2-d6b3-3349-80f0-a57a6a0e5907";
	public static final String DISEASE_OUTBREAK_DATA_MASHUP_10 = "bdf5978e-10ec-3e4a-bc7d-19a819824774";
	public static final String TRI_STATE_WEATHER_ALERTS_DATA_MASHUP_10 = "c956e1c7-a056-3a14-b7b8-ee95b020203f";
	public static final String FEEDS_BY_PLUG_IN_TYPE_DATA_MASHUP_10 = "1f2d0989-fcbd-3a20-ae6b-357b8568e491";
	public static final String OBJECTS_BY_USER_DATA_MASHUP_10 = "d3000d7b-ad57-3d15-b19e-9d91bf454616";
	/**
	 * The reflection scan skips any field that is not public, static and final. A constant added
	 * here without all three is neither checked for duplicates nor reserved as a name.
	 */
	public static final String DYNAMIC_RENAME_DATA_MASHUP_10 = "122fd2d2-454b-32a2-b6e1-ada177c85c83";
	
	
	
	
}
