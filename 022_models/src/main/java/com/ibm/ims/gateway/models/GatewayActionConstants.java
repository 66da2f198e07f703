/*
 * Defines the action names the gateway uses as String constants, each equal to its own field name.
 * The interface declares no methods, so it only holds these values, which are referenced as
 * GatewayActionConstants.invoke and so on.
 */
package com.ibm.ims.gateway.models;

public interface GatewayActionConstants {
 public static final String invoke = "invoke";
 public static final String stop = "stop";
 public static final String start = "start";
 public static final String status = "status";

 public static final String getCache = "getCache";
 public static final String logCache = "logCache";
 public static final String clearCache = "clearCache";

 /**
  * The *All variants pair with getCache, logCache and clearCache above, one name per cache action.
  */
 public static final String getCacheAll = "getCacheAll";
 public static final String logCacheAll = "logCacheAll";
 public static final String clearCacheAll = "clearCacheAll";
 public static final String getResponseSchema = "getResponseSchema";
 public static final String getRequestSchema = "getRequestSchema";
 
 public static final String getStatistics = "getStatistics";
 
 public static final String discover = "discover";
 
 public static final String exportServiceArchive = "exportServiceArchive";
 public static final String importServiceArchive = "importServiceArchive";
 
}
