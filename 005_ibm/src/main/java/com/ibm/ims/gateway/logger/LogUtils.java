package com.ibm.ims.gateway.logger;

import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.models.IGatewayEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * IMS Gateway utility class that provides convenience methods to print commonly
 * used data structures to a {@link IMSGatewayLogger}.
 */
public final class LogUtils {

  @XmlTransient
  public static final String COPYRIGHT =
      "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft 2014, 2016. All Rights "
          + "Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
          + "by GSA ADP Schedule Contract with Examplesoft.";
  
  /**
   * Class logger
   */
  private static final IMSGatewayLogger log = IMSGatewayLogFactory
    .getLogger("com.ibm.ims.gateway");

  /**
   * The source class name
   */
  private static final String sourceClass = LogUtils.class.getSimpleName();

  /**
   * Returns the name values, extracted from the specified list of gateway
   * entities or strings, as a collection of strings.
   * 
   * @param list
   *          the collection from which to extract the name values
   * @return a collection name values from the list
   */
  public static Collection<String> collect(Collection<?> list) {
    // The list must be non-null. Its size is read even when debug is off only if this guard is
    // removed.
    if (log.isDebugEnabled()) {
      log.entering(sourceClass, "collect(size={0})", list.size());
    }
    Collection<String> result = new ArrayList<String>();
    // An empty collection returns an empty list without any type check.
    if (!list.isEmpty()) {
      // The first element decides the branch for the whole collection. Every later element is cast
      // to the same type, so a mixed collection fails partway through.
      Object obj = list.iterator().next();
      if (obj instanceof IGatewayEntity) {
        for (Object entity : list) {
          result.add(((IGatewayEntity) entity).getEntityName());
        }// end for
      }// end if
      else if (obj instanceof String) {
        for (Object entity : list) {
          // Calling toString means a null element after a String first element throws
          // NullPointerException.
          result.add(entity.toString());
        }// end for
      }// end if
      else {
        // No logic in place to collect other primitive/object types
        IllegalArgumentException iae = new IllegalArgumentException(
          Bundles.getMessage(Bundles.GMOIG.GMOIG0104E, obj.getClass()));
        // The failure is recorded at FINER through Logger.throwing and then rethrown to the
        // caller.
        if (log.isErrorEnabled()) {
          log.error(sourceClass, "collect(Collection)", iae);
        } // end if
        throw iae;
      } // end if
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "Collected: {0}, size: {1}", result,
        result.size());
    } // end if
    if (log.isDebugEnabled()) {
      log.exiting(sourceClass, "collect(Collection<?>)");
    } // end if
    return result;
  }

  /**
   * Iterates the specified IMS Connect TI interaction and renders each data
   * element in a readable format.
   * 
   * @param log
   *          the target logger for recording the detailed interaction data
   *          elements
   * @param interaction
   *          the interaction from which to extract the detailed data elements
   */
  public static void logInteractionProperties(IMSGatewayLogger log,
      TmInteraction interaction) {

    // Here the log parameter shadows the class logger, so these records go to the caller's logger.
    // The records are still labelled with this class name.
    if (log.isDebugEnabled()) {
      log.entering(sourceClass, "logInteraction(log={0},interaction={1})",
        log.getName(), interaction.getTrancode());
    }
    // Each getter on the interaction runs only while FINER is enabled on the passed logger.
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "Callout request NAK processing: {0}",
        interaction.getCalloutRequestNakProcessing());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "Callout response message type: {0}",
        interaction.getCalloutResponseMessageType());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "IMS Connect code page: {0}",
        interaction.getImsConnectCodepage());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "IMS Connect user message exit identifier: {0}",
        interaction.getImsConnectUserMessageExitIdentifier());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "IMS datastore name: {0}",
        interaction.getImsDatastoreName());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "Interaction type description: {0}",
        interaction.getInteractionTypeDescription());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "LTERM override name: {0}",
        interaction.getLtermOverrideName());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "MFS modname: {0}", interaction.getMfsModname());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "RACF application name: {0}",
        interaction.getRacfApplName());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "RACF group name: {0}",
        interaction.getRacfGroupName());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "RACF user ID: {0}", interaction.getRacfUserId());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "RACF return code: {0}",
        interaction.getRacfReturnCodeString());
    } // end if
    if (log.isDebugEnabled()) {
      log
        .debug(sourceClass, "Reroute name: {0}", interaction.getRerouteName());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "'Resume TPIPE' alternate client ID: {0}",
        interaction.getResumeTpipeAlternateClientId());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "Trancode: {0}", interaction.getTrancode());
    } // end if
    if (log.isDebugEnabled()) {
      log.exiting(sourceClass, "logInteraction(Logger, TmInteraction)");
    } // end if
  }

  /**
   * Iterates the specified IMS Connect TI interaction and renders each data
   * element result in a readable format.
   * 
   * @param log
   *          the target logger for recording the detailed interaction data
   *          elements
   * @param interaction
   *          the interaction from which to extract the detailed data elements
   */
  public static void logInteractionResults(IMSGatewayLogger log,
      TmInteraction interaction) {

    // As in logInteractionProperties, the records go to the caller's logger, and the getters run
    // only under FINER.
    if (log.isDebugEnabled()) {
      log.entering(sourceClass,
        "logInteractionResults(log={0},interaction={1})", log.getName(),
        interaction.getTrancode());
    }
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "IMS Connect return code: {0}",
        interaction.getImsConnectReturnCode());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "IMS Connect reason code: {0}",
        interaction.getImsConnectReasonCode());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "OTMA reason code: {0}",
        interaction.getOtmaReasonCode());
    } // end if
    if (log.isDebugEnabled()) {
      log.debug(sourceClass, "OTMA sense code: {0}",
        interaction.getOtmaSenseCode());
    } // end if
    if (log.isDebugEnabled()) {
      log.exiting(sourceClass, "logInteractionResults(Logger, TmInteraction)");
    } // end if
  }

  /**
   * Renders the map object as a string of key-value pairs set off by braces
   * (<code>{ }</code>).
   * 
   * <p>
   * 
   * <pre>
   * {key1=[value, value],key2=[value],key3=[value, value, value] ...}
   * </pre>
   * 
   * @param map
   *          the map object to stringify
   * @return the string representation of the map object
   */
  public static String stringify(Map<? extends Object, ? extends Object[]> map) {
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    // Entries are joined with "," and no space, while Arrays.toString uses ", " inside each array.
    // For example, {a=[1, 2],b=[x]}. An empty map gives "{}".
    String prefix = "";
    // Entry order follows the map's keySet iteration. A null key throws NullPointerException at
    // key.toString().
    for (Object key : map.keySet()) {
      sb.append(prefix).append(key.toString()).append("=")
        .append(Arrays.toString(map.get(key)));
      prefix = ",";
    } // end for
    sb.append("}");
    return sb.toString();
  }
}
