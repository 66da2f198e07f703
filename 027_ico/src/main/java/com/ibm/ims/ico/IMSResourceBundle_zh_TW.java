/*
 * Supplies the zh_TW locale text for property display names, reason-code descriptions and numbered
 * error and information messages, all held in one static key/value table. When asked for the
 * IMSResourceBundle family under the zh_TW locale, java.util.ResourceBundle picks this class. It
 * reads the table once through getContents and answers later getString or getObject calls from the
 * pairs it got. Keys are plain identifiers, and the message values are MessageFormat patterns
 * whose numbered placeholders a caller fills in. The static table is the only state.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass, it only supplies getContents and the superclass performs the
 * lookups. A key missing here is then sought in the parent bundle that ResourceBundle.getBundle
 * links in, if any, before getString throws MissingResourceException. The name must stay the base
 * name plus the _zh_TW suffix, because getBundle derives the class name from the requested locale.
 * getBundle creates the bundle through the implicit public no-argument constructor. ResourceBundle
 * itself is not Serializable, so serializing an instance writes neither the parent link nor the
 * lookup map, and the static table belongs to no instance.
 */
public class IMSResourceBundle_zh_TW extends ListResourceBundle implements
		Serializable {

	/**
	 * Joining string literals with + makes a compile-time constant, so the pieces form a single
	 * string when the class is compiled and nothing is concatenated at run time. The field is
	 * private, static and final and is not among the key/value pairs, so no bundle lookup ever
	 * returns it.
	 */
	static final private String copyright = "Licensed Material - Property of Acme"
			+ " 5655-J38(C) Copyright Acme Corp."
			+ " 2005  All Rights Reserved. US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract"
			+ " with Acme Corp. ";

	/**
	 * Each row must hold exactly two elements, a String key first and its value second.
	 * ListResourceBundle reads row[0] as the key and row[1] as the value when it builds its lookup
	 * map. Keys match by exact, case-sensitive string equality, and a key listed twice would have
	 * its later row replace the earlier one in that map. The rows form three groups: display names
	 * for connection and interaction properties, descriptions keyed by reason codes, and message
	 * texts keyed by message IDs ending in E or I. Row order does not affect lookup.
	 */
	static private Object[][] contents = {
			/* localize these key-value pairs */

			// property display names
			{ "USERNAME", "\u4f7f\u7528\u8005\u540d\u7a31" },
			{ "PASSWORD", "\u5bc6\u78bc" },
			{ "GROUP", "\u7fa4\u7d44\u540d\u7a31" },
			{ "DATASTORE", "\u8cc7\u6599\u5132\u5b58\u5eab\u540d\u7a31" },
			{ "HOST_NAME", "\u4e3b\u6a5f\u540d\u7a31" },
			{ "MAP", "\u5c0d\u61c9\u540d\u7a31" },
			{ "LTERM", "LTERM \u540d\u7a31" },
			{ "REROUTE_NAME", "ReRoute \u540d\u7a31" },
			{ "INTERACTION_VERB", "\u4e92\u52d5\u4f5c\u696d\u52d5\u8a5e" },
			{ "CLIENTID", "CLIENTID" },

			// reason code descriptions
			{ "NOSECHDR",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\uff1b\u7121\u4efb\u4f55 OTMA \u5b89\u5168\u6a19\u982d\u3002" },
			{ "INVSECHL",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\uff1bOTMA \u5b89\u5168\u6a19\u982d\u4e2d\u7121\u4efb\u4f55\u5b89\u5168\u8cc7\u6599\u3002" },
			{ "SECFNOPW",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\uff1b\u7121\u4efb\u4f55\u5bc6\u78bc\u3002" },
			{ "SECFNUID",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\uff1b\u7121\u4efb\u4f55\u4f7f\u7528\u8005 ID\u3002" },
			{ "SECFNPUI",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\uff1b\u7121\u4efb\u4f55\u5bc6\u78bc\u548c\u4f7f\u7528\u8005 ID\u3002" },

			{ "DUPECLNT",
					"\u4f7f\u7528\u91cd\u8907\u7528\u6236\u7aef ID\uff1b\u8a72\u7528\u6236\u7aef ID \u76ee\u524d\u5728\u4f7f\u7528\u4e2d\u3002" },
			{ "INVLDTOK",
					"\u6b63\u5728\u4f7f\u7528\u7121\u6548\u8a18\u865f\uff1b\u5167\u90e8\u932f\u8aa4\u3002" },
			{ "INVLDSTA",
					"\u7121\u6548\u7684\u7528\u6236\u7aef\u72c0\u614b\uff1b\u5167\u90e8\u932f\u8aa4\u3002" },
			{ "NFNDCOMP", "\u627e\u4e0d\u5230\u5143\u4ef6\u3002" },
			{ "NFNDFUNC", "\u627e\u4e0d\u5230\u51fd\u6578\u3002" },

			{ "NFNDDST",
					"\u627e\u4e0d\u5230\u8cc7\u6599\u5132\u5b58\u5eab\u3002" },
			{ "DSCLOSE", "IMS Connect \u5df2\u95dc\u9589\u3002" },
			{ "STP_CLSE",
					"\u8cc7\u6599\u5132\u5b58\u5eab\u5728\u505c\u6b62\u6216\u95dc\u9589\u7a0b\u5e8f\u4e2d\u3002" },
			{ "DSCERR",
					"\u8cc7\u6599\u5132\u5b58\u5eab\u901a\u8a0a\u767c\u751f\u932f\u8aa4\u3002" },
			{ "STOPCMD",
					"\u8cc7\u6599\u5132\u5b58\u5eab\u88ab\u6307\u4ee4\u505c\u6b62\u3002" },
			{ "COMMERR",
					"\u64f1\u7f6e\u7528\u6236\u7aef\u6240\u4f7f\u7528\u7684\u8cc7\u6599\u5132\u5b58\u5eab\u6307\u4ee4\u932f\u8aa4\u3002" },

			{ "SECFAIL",
					"\u5b89\u5168\u8a2d\u5b9a\u5931\u6557\u3002RACF \u547c\u53eb\u5931\u6557\uff1bIMS Connect \u547c\u53eb\u5931\u6557\u3002" },
			{ "PROTOERR",
					"\u767c\u751f IMS Connect \u901a\u8a0a\u5354\u5b9a\u932f\u8aa4\u3002" },
			{ "INVLDCM1",
					"\u5728 RESUME TPIPE  \u8981\u6c42\u4e2d\uff0c\u6307\u5b9a\u4e86\u7121\u6548\u7684\u6307\u4ee4\u6a21\u5f0f 1\u3002" },

			{ "REQUEST", "\u8981\u6c42\u3002" },

			{ "CONVER", "\u4ea4\u8ac7\u4f5c\u696d\u3002" },

			{ "REQ_CON", "\u8981\u6c42\u53ca\u4ea4\u8ac7\u4f5c\u696d\u3002" },

			{ "DEAL_CTD", "\u89e3\u9664\u914d\u7f6e\u78ba\u8a8d\u3002" },
			{ "DEAL_ABT", "\u89e3\u9664\u914d\u7f6e\u4e2d\u6b62\u3002" },

			{ "BPESVCER",
					"SVC \u8a2d\u5b9a\u4e0d\u6b63\u78ba\u3002" },

			{ "CLNTSTOP",
					"\u7528\u6236\u7aef\u5df2\u4e2d\u6b62\u3002" },

			{ "ESTAEERR",
					"\u5075\u6e2c\u5230 ESTAE \u8a2d\u5b9a\u932f\u8aa4\u3002" },
			{ "HWSFAIL",
					"\u547c\u53eb\u671f\u9593 IMS Connect \u5931\u6557\u3002" },
			{ "HWSNOACT",
					"IMS Connect \u76ee\u524d\u4e0d\u5728\u4f5c\u7528\u4e2d\u3002" },
			{ "INACTIVE",
					"\u672c\u7aef\u57e0\u76ee\u524d\u4e0d\u5728\u4f5c\u7528\u4e2d\u3002" },
			{ "INTFABD",
					"\u547c\u53eb\u671f\u9593\uff0c\u7528\u6236\u7aef\u5230 IMS Connect \u7684\u4ecb\u9762\u7570\u5e38\u5730\u7d50\u675f\u3002" },
			{ "INVLDCID",
					"\u6307\u5b9a\u4e86\u7121\u6548\u7684\u7528\u6236\u7aef ID\u3002" },
			{ "NAMTKNER",
					"\u6307\u5b9a\u4e86\u7121\u6548\u7684 IMS Connect \u540d\u7a31\u3002" },
			{ "NFNDSVT",
					"\u627e\u4e0d\u5230\u9023\u7dda\u8a18\u865f\u63a7\u5236\u5340\u584a\u3002" },
			{ "RACFFAIL",
					"\u5c0d\u5b58\u53d6 IMS Connect \u7684\u5b89\u5168\u6aa2\u67e5\u5931\u6557\u3002\u672a\u6388\u6b0a\u7528\u6236\u7aef\u4f4d\u5740\u7a7a\u9593\uff0c\u5728\u6a5f\u80fd\u985e\u5225\u4e2d\u5b58\u53d6 HWS.ICON_NAME\u3002" },
			{ "SBFLBAD",
					"\u5075\u6e2c\u5230\u50b3\u9001\u7de9\u885d\u5340\u7684\u9577\u5ea6\u7121\u6548\u3002" },

			{ "IMSCONN_NAME", "IMS Connect \u540d\u7a31" },
			{ "REQUEST_TYPE", "IMS \u8981\u6c42\u985e\u578b" },

			// ICO message texts
			{
					"ICO0001E",
					"ICO0001E: {0} \u932f\u8aa4\u3002IMS Connect \u50b3\u56de\u932f\u8aa4\uff1aRETCODE=[{1}], REASONCODE=[{2}]\u3002{3}" },

			{
					"ICO0002E",
					"ICO0002E: {0} \u932f\u8aa4\u3002IMS OTMA \u50b3\u56de\u932f\u8aa4\uff1aSENSECODE=[{1}], REASONCODE=[{2}]\u3002[{3}]" },

			{
					"ICO0003E",
					"ICO0003E: {0} \u932f\u8aa4\u3002\u7121\u6cd5\u9023\u63a5\u4e3b\u6a5f [{1}]\uff0c\u57e0 [{2}]\u3002[{3}]" },

			{
					"ICO0004E",
					"ICO0004E: {0} \u932f\u8aa4\u3002\u7121\u6cd5\u95dc\u9589\u9023\u7dda\u3002[{1}]" },

			{
					"ICO0005E",
					"ICO0005E: {0} \u932f\u8aa4\u3002\u5728\u50b3\u9001\u6216\u63a5\u6536 IMS \u8a0a\u606f\u6642\uff0c\u767c\u751f\u901a\u8a0a\u932f\u8aa4\u3002[{1}]" },

			{
					"ICO0006E",
					"ICO0006E: {0} \u932f\u8aa4\u3002\u6240\u63d0\u4f9b\u7684 DataStoreName \u503c\u70ba\u7a7a\u503c\u6216\u7a7a\u5b57\u4e32\u3002" },

			{
					"ICO0007E",
					"ICO0007E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4 [{1}] \u5167\u5bb9\u503c [{2}]\u3002" },

			{
					"ICO0008E",
					"ICO0008E: {0} \u932f\u8aa4\u3002[{2}] \u5167\u5bb9\u7684\u503c [{1}] \u8d85\u904e\u5bb9\u8a31\u9577\u5ea6\u4e0a\u9650 [{3}]\u3002" },

			{
					"ICO0009E",
					"ICO0009E: {0} \u932f\u8aa4\u3002[{1}] \u5167\u5bb9\u503c [{2}] \u7121\u6548\u3002" },

			{
					"ICO0010E",
					"ICO0010E: {0} \u932f\u8aa4\u3002\u5728\u7121\u6548\u7684 IMSConnection \u5be6\u4f8b\u4e2d\u547c\u53eb\u65b9\u6cd5\u3002" },

			{
					"ICO0011E",
					"ICO0011E: {0} \u932f\u8aa4\u3002\u5728\u7121\u6548\u7684 IMSInteraction \u5be6\u4f8b\u4e2d\u547c\u53eb\u65b9\u6cd5\u3002" },

			{
					"ICO0012E",
					"ICO0012E: {0} \u932f\u8aa4\u3002\u6240\u63d0\u4f9b\u7684 HostName \u503c\u662f\u7a7a\u503c\u6216\u7a7a\u5b57\u4e32\u3002" },

			{
					"ICO0013E",
					"ICO0013E: {0} \u932f\u8aa4\u3002ConnectionManager \u70ba\u7a7a\u503c\u3002" },

			{
					"ICO0014E",
					"ICO0014E: {0} \u932f\u8aa4\u3002\u8f38\u5165\u8a18\u9304\u4e2d\u4e0d\u542b\u8cc7\u6599\u3002" },

			{
					"ICO0015E",
					"ICO0015E: {0} \u932f\u8aa4\u3002\u5728\u8655\u7406 OTMA \u8a0a\u606f\u6642\u767c\u751f\u7570\u5e38\u932f\u8aa4\u3002[{1}]" },

			{
					"ICO0016E",
					"ICO0016E: {0} \u932f\u8aa4\u3002\u5229\u7528\u4e0d\u652f\u63f4\u7684\u5b57\u78bc\u9801\u9032\u884c\u8a0a\u606f\u7de8\u78bc\u3002[{1}]" },

			{
					"ICO0017E",
					"ICO0017E: {0} \u932f\u8aa4\u3002\u6240\u63d0\u4f9b\u7684 TraceLevel \u503c\u7121\u6548\u3002" },

			{
					"ICO0018E",
					"ICO0018E: {0} \u932f\u8aa4\u3002\u6240\u63d0\u4f9b\u7684 PortNumber \u503c\u70ba\u7a7a\u503c\u3002" },

			{
					"ICO0019E",
					"ICO0019E: {0} \u932f\u8aa4\u3002call() \u65b9\u6cd5\u6240\u7528\u9023\u7dda\u7684 ManagedConnection \u662f\u7a7a\u503c\u3002" },

			{
					"ICO0022E",
					"ICO0022E: {0} \u932f\u8aa4\u3002\u6709\u591a\u500b\u95dc\u806f\u65bc ManagedConnection \u7684\u9023\u7dda\u63a7\u9ede\u5728\u4f5c\u7528\u4e2d\u3002" },

			{
					"ICO0024E",
					"ICO0024E: {0} \u932f\u8aa4\u3002\u8f38\u5165\u7269\u4ef6\u4e2d\u4e4b [{1}] \u7684\u5340\u6bb5\u9577\u5ea6 (LL) \u7121\u6548\u3002[{2}]" },

			{
					"ICO0025E",
					"ICO0025E: {0} \u932f\u8aa4\u3002OTMA \u8a0a\u606f\u4e2d\u4e4b [{1}] \u7684\u5340\u6bb5\u9577\u5ea6 (LL) \u7121\u6548\u3002" },

			{
					"ICO0026E",
					"ICO0026E: {0} \u932f\u8aa4\u3002\u5728\u8655\u7406 IMS \u8a0a\u606f\u6642\u767c\u751f\u7570\u5e38\u932f\u8aa4\u3002[{1}]" },

			{
					"ICO0027E",
					"ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment." },

			{
					"ICO0028E",
					"ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid." },

			{
					"ICO0030E",
					"ICO0030E: {0} \u932f\u8aa4\u3002{1}\u3002" },

			{
					"ICO0031E",
					"ICO0031E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u5c0d\u73fe\u884c\u72c0\u614b [{2}] \u800c\u8a00\uff0c\u4e0d\u5bb9\u8a31\u4f7f\u7528\u4ea4\u8ac7\u52d5\u8a5e [{1}]\u3002[{3}]" },

			{
					"ICO0032E",
					"ICO0032E: {0} \u932f\u8aa4\u3002\u9023\u7dda\u8cc7\u6e90\u7684\u72c0\u614b [{1}] \u7121\u6548\u3002" },

			{
					"ICO0033E",
					"ICO0033E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4 XAResource \u4ecb\u9762\u3002" },

			{
					"ICO0034E",
					"ICO0034E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4\u81ea\u52d5\u78ba\u5b9a\u3002" },

			{
					"ICO0035E",
					"ICO0035E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4\u5340\u57df\u4ea4\u6613\u3002" },

			{
					"ICO0037E",
					"ICO0037E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4 ResultSet\u3002" },

			{
					"ICO0038E",
					"ICO0038E: {0} \u932f\u8aa4\u3002\u975e\u8655\u65bc SEND \u72c0\u614b\u3002" },

			{
					"ICO0039E",
					"ICO0039E: {0} \u932f\u8aa4\u3002\u975e\u8655\u65bc CONNECT \u72c0\u614b\u3002" },

			{
					"ICO0040E",
					"ICO0040E: {0} \u932f\u8aa4\u3002IMSConnector \u4e0d\u652f\u63f4\u9019\u500b execute \u65b9\u6cd5\u7248\u672c\u3002" },

			{
					"ICO0041E",
					"ICO0041E: {0} \u932f\u8aa4\u3002\u7121\u6548\u7684 interactionSpec \u6307\u5b9a\u4e86 [{1}]\u3002" },

			{
					"ICO0042E",
					"ICO0042E: {0} \u932f\u8aa4\u3002\u8f38\u5165\u985e\u578b\u4e0d\u662f Streamable\u3002" },

			{
					"ICO0043E",
					"ICO0043E: {0} \u932f\u8aa4\u3002\u8f38\u51fa\u985e\u578b\u4e0d\u662f Streamable\u3002" },

			{
					"ICO0044E",
					"ICO0044E: {0} \u932f\u8aa4\u3002IMS Connector for Java \u4e0d\u652f\u63f4 RecordFactory\u3002" },

			{
					"ICO0045E",
					"ICO0045E: {0} \u932f\u8aa4\u3002ConnectionRequestInfo \u7684\u985e\u578b\u7121\u6548\u3002" },

			{
					"ICO0049E",
					"ICO0049E: {0} \u932f\u8aa4\u3002\u50b3\u7d66 getConnection \u7684\u5b89\u5168\u6191\u8b49\u4e0d\u7b26\u5408\u73fe\u6709\u7684\u5b89\u5168\u6191\u8b49\u3002" },

			{
					"ICO0050E",
					"ICO0050E: {0} \u932f\u8aa4\u3002\u6307\u5b9a RACF \u91d1\u9470\u5132\u5b58\u5eab\u6216\u4fe1\u4efb\u5132\u5b58\u5eab\u6642\uff0c\u5728 SSLKeyStoreName \u6216 SSLTrustStoreName \u4e2d\u6307\u5b9a\u4e86\u7121\u6548\u7684 RACF \u4f7f\u7528\u8005 ID\u3002" },

			{
					"ICO0053E",
					"ICO0053E: {0} \u932f\u8aa4\u3002\u7121\u6548\u7684 clientID \u503c\u3002IMS Connector for Java \u4fdd\u7559 HWS \u5b57\u9996\u3002" },

			{
					"ICO0054E",
					"ICO0054E: {0} \u932f\u8aa4\u3002\u7121\u6548\u7684 ConnectionSpec\u3002" },

			{
					"ICO0055E",
					"ICO0055E: {0} \u932f\u8aa4\u3002\u7121\u6cd5\u5c07\u9023\u7dda\u7269\u4ef6\u5f37\u5236\u8f49\u578b\u70ba IMSConnection\u3002" },

			{
					"ICO0056E",
					"ICO0056E: {0} \u932f\u8aa4\u3002IMSConnectName \u53ea\u5c0d\u300c\u5340\u57df\u9078\u9805\u300d\u9023\u7dda\u6709\u6548\uff08\u53ea\u80fd\u7528\u65bc z/OS \u6216 OS/390\uff09\u3002" },

			{
					"ICO0057E",
					"ICO0057E: {0} \u932f\u8aa4\u3002\u4ee5\u7121\u6548\u7684\u9023\u7dda\u63a7\u9ede\u547c\u53eb\u3002" },

			{
					"ICO0058E",
					"ICO0058E: {0} \u932f\u8aa4\u3002Local Option \u4e26\u4e0d\u652f\u63f4\u300c\u78ba\u5b9a\u6a21\u5f0f 0\u300d\u7684 SYNC_SEND_RECEIVE\u3001SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548c SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0059E",
					"ICO0059E: {0} \u932f\u8aa4\u3002\u4e0d\u652f\u63f4\u300c\u78ba\u5b9a\u6a21\u5f0f 0\u300d\u7684 SYNC_END_CONVERSATION \u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0060E",
					"ICO0060E: {0} \u932f\u8aa4\u3002\u8f09\u5165 Local Option \u539f\u751f\u7a0b\u5f0f\u5eab\u6642\u767c\u751f\u932f\u8aa4\uff1alibname={1}\u3002[{2}]\u3002" },

			{
					"ICO0061E",
					"ICO0061E: {0} \u932f\u8aa4\u3002Local Option \u50c5\u80fd\u5728 z/OS \u8207 OS/390 \u4e2d\u57f7\u884c\u3002" },

			{
					"ICO0062E",
					"ICO0062E: {0} \u932f\u8aa4\u3002\u8f09\u5165 Local Option \u539f\u751f\u65b9\u6cd5\u6642\u767c\u751f\u932f\u8aa4\uff1alibfilename={1}\uff0cmethodname={2}\u3002[{3}]\u3002" },

			{
					"ICO0063E",
					"ICO0063E: {0} \u932f\u8aa4\u3002\u539f\u751f\u65b9\u6cd5\u4e2d\u64f2\u51fa\u7570\u5e38\u72c0\u6cc1\u3002[{1}]\u3002" },

			{
					"ICO0064E",
					"ICO0064E: {0} \u932f\u8aa4\u3002\u5b89\u5168\u6191\u8b49\u7121\u6548\u3002" },

			{
					"ICO0065E",
					"ICO0065E: {0} \u932f\u8aa4\u3002\u5f9e\u5b89\u5168\u6191\u8b49\u53d6\u5f97\u6191\u8b49\u8cc7\u6599\u6642\u767c\u751f\u932f\u8aa4\u3002[{1}]\u3002" },

			{
					"ICO0066E",
					"ICO0066E: {0} \u932f\u8aa4\u3002\u8f09\u5165 WebSphere Application Server \u4ea4\u6613\u7ba1\u7406\u7a0b\u5f0f\u6642\uff0c\u767c\u751f\u932f\u8aa4\u3002[{1}]\u3002" },

			{
					"ICO0067E",
					"ICO0067E: {0} \u932f\u8aa4\u3002\u6240\u63d0\u4f9b\u7684 IMS Connect \u540d\u7a31\u503c\u70ba\u7a7a\u503c\u6216\u7a7a\u5b57\u4e32\u3002" },

			{
					"ICO0068E",
					"ICO0068E: {0} \u932f\u8aa4\u3002\u53d6\u5f97\u4ea4\u6613\u7269\u4ef6\u6642\u767c\u751f\u932f\u8aa4\u3002[{1}]\u3002" },

			{
					"ICO0069E",
					"ICO0069E: {0} \u932f\u8aa4\u3002\u53d6\u5f97 RRS \u4ea4\u6613\u74b0\u5883\u5b9a\u7fa9\u8a18\u865f\u6642\u767c\u751f\u932f\u8aa4\u3002[{1}]\u3002" },

			{
					"ICO0070E",
					"ICO0070E: {0} \u932f\u8aa4\u3002IMS Connect \u5831\u544a\u767c\u751f RRS \u932f\u8aa4\uff1aIMS Connect \u56de\u8986\u78bc=[{1}]\uff0cRRS Routine \u540d\u7a31name=[{2}]\uff0cRRS \u56de\u8986\u78bc=[{3} (Hex)]\u3002" },

			{
					"ICO0071E",
					"ICO0071E: {0} \u932f\u8aa4\u3002\u8655\u7406 XA {1} \u4f5c\u696d\u6642\uff0c\u767c\u751f\u901a\u8a0a\u932f\u8aa4\u3002[{2}]" },

			{
					"ICO0072E",
					"ICO0072E: {0} \u932f\u8aa4\u3002\u627e\u4e0d\u5230 Xid \u7684\u76f8\u95dc UR\u3002" },

			{
					"ICO0073E",
					"ICO0073E: {0} \u932f\u8aa4\u3002RRS \u7121\u6cd5\u4f7f\u7528\u3002" },

			{
					"ICO0074E",
					"RRS {0} \u547c\u53eb\u50b3\u56de\u4e00\u500b\u56de\u8986\u78bc [{1} (Hex)]\u3002" },

			{
					"ICO0075E",
					"ICO0075E: {0} \u932f\u8aa4\u3002\u4ea4\u6613\u5206\u652f\u4e5f\u8a31\u5df2\u81ea\u6211\u555f\u767c\u5f0f\u5730\u5b8c\u6210\u3002[{1}]" },

			{
					"ICO0076E",
					"ICO0076E: {0} \u932f\u8aa4\u3002\u767c\u751f\u5167\u90e8\u932f\u8aa4\u3002[{1}]" },

			{
					"ICO0077E",
					"ICO0077E: {0} \u932f\u8aa4\u3002\u5df2\u56de\u5fa9\u4ea4\u6613\u3002[{1}]" },

			{
					"ICO0078E",
					"ICO0078E: {0} \u932f\u8aa4\u3002\u5c08\u7528\u6301\u7e8c\u9023\u7dda\u4e0a\u7684\u4e92\u52d5\u4f5c\u696d\u9700\u8981\u6709\u4f7f\u7528\u8005\u6307\u5b9a\u7684\u6709\u6548 clientID\u3002" },

			{
					"ICO0079E",
					"ICO0079E: {0} \u932f\u8aa4\u3002IMS \u50b3\u56de DFS \u8a0a\u606f\uff1a{1}" },

			{
					"ICO0080E",
					"ICO0080E: {0} \u932f\u8aa4\u3002\u9019\u9805\u4e92\u52d5\u4f5c\u696d\u767c\u751f\u4e86\u300c\u57f7\u884c\u903e\u6642\u300d\u3002\u57f7\u884c\u903e\u6642\u503c\u662f [{1}] \u6beb\u79d2\u3002\u63a1\u7528\u4e86 IMS Connect \u903e\u6642\u503c\u3002" },

			{
					"ICO0081E",
					"ICO0081E: {0} \u932f\u8aa4\u3002\u9019\u9805\u4e92\u52d5\u4f5c\u696d\u767c\u751f\u4e86\u300c\u57f7\u884c\u903e\u6642\u300d\u3002\u6307\u5b9a\u7684\u57f7\u884c\u903e\u6642\u503c\u662f [{1}] \u6beb\u79d2\u3002IMS Connect \u6240\u4f7f\u7528\u7684\u503c\u662f [{2}] \u6beb\u79d2\u3002" },

			{
					"ICO0082E",
					"ICO0082E: {0} \u932f\u8aa4\u3002\u9019\u9805\u4e92\u52d5\u4f5c\u696d\u767c\u751f\u4e86\u300c\u57f7\u884c\u903e\u6642\u300d\u3002\u4e0d\u652f\u63f4 [{1}] \u6beb\u79d2\u7684\u57f7\u884c\u903e\u6642\u503c\u3002\u6709\u6548\u7bc4\u570d\u662f [{2}\uff0c0 \u5230 {3}] \u6beb\u79d2\u3002\u63a1\u7528\u4e86 IMS Connect \u903e\u6642\u503c\u3002" },

			{
					"ICO0083E",
					"ICO0083E: {0} \u932f\u8aa4\u3002\u300c\u78ba\u5b9a\u6a21\u5f0f 0\u300d\u7684 SYNC_SEND_RECEIVE\u3001SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548c SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4e92\u52d5\u4f5c\u696d\uff0c\u5728\u5ee3\u57df\u4ea4\u6613\u7bc4\u570d\u5167\u7121\u6548\u3002" },

			{
					"ICO0084E",
					"ICO0084E: {0} \u932f\u8aa4\u3002\u767c\u751f\u975e\u9810\u671f\u7684\u5167\u90e8 IMS Connector for Java \u932f\u8aa4\u3002[{1}] [{2}]" },

			{
					"ICO0085E",
					"ICO0085E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u5982\u679c\u662f\u4f7f\u7528\u53ef\u4ee5\u5171\u7528\u7684\u6301\u7e8c\u6027\u9023\u7dda\uff0c\u5247\u4f7f\u7528\u8005\u6307\u5b9a\u7684 clientID \u4e0d\u80fd\u7528\u65bc\u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0086E",
					"ICO0086E: {0} \u932f\u8aa4\u3002\u6307\u5b9a\u7684 CommitMode \u5167\u5bb9\u503c\u7121\u6548\u3002" },

			{
					"ICO0087E",
					"ICO0087E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u5982\u679c\u662f\u4f7f\u7528\u5c08\u7528\u7684\u6301\u7e8c\u6027\u9023\u7dda\uff0c\u5247\u300c\u78ba\u5b9a\u6a21\u5f0f 1\u300d\u4e0d\u80fd\u7528\u65bc\u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0088E",
					"ICO0088E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u53ef\u4ee5\u5171\u7528\u7684\u6301\u7e8c\u6027\u9023\u7dda\u4e0d\u80fd\u9032\u884c SYNC_RECEIVE_ASYNCOUTPUT \u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0089I",
					"ICO0089I: {0}\u3002\u5df2\u95dc\u9589\u300c\u78ba\u5b9a\u6a21\u5f0f 0\u300dIMS \u4ea4\u6613\u7684\u975e\u6301\u7e8c\u6027 Socket\u3002" },

			{
					"ICO0090E",
					"ICO0090E: {0} \u932f\u8aa4\u3002\u542b\u555f\u7528\u7684\u5bc6\u78bc\u7d44\u5408\u7684 SSL \u8a0a\u606f\u4ea4\u63db\u672a\u9806\u5229\u5b8c\u6210\u3002[{1}]" },

			{
					"ICO0091E",
					"ICO0091E: {0} \u932f\u8aa4\u3002\u7121\u6cd5\u5efa\u7acb SSL \u7528\u6236\u7aef\u74b0\u5883\u5b9a\u7fa9\u3002[{1}]" },

			{
					"ICO0092E",
					"ICO0092E: {0} \u932f\u8aa4\u3002SSL \u8a0a\u606f\u4ea4\u63db\u672a\u9806\u5229\u5b8c\u6210\u3002[{1}]" },

			{
					"ICO0093E",
					"ICO0093E: {0} \u932f\u8aa4\u3002\u5925\u4f34\u5df2\u9664\u53bb SSL \u9023\u7dda\u3002[{1}] " },

			{
					"ICO0094E",
					"ICO0094E: {0} \u932f\u8aa4\u3002\u767c\u751f SSL \u9023\u7dda\u903e\u6642\u3002[{1}]  " },

			{
					"ICO0095E",
					"ICO0095E: {0} \u932f\u8aa4\u3002\u6307\u5b9a\u7684\u57e0\u4e0d\u662f SSL \u57e0\u3002[{1}] " },

			{
					"ICO0096I",
					"ICO0096I: {0} \u8b66\u544a\u3002\u6240\u63d0\u4f9b\u7684 SSL \u53c3\u6578\u503c\u7121\u6548\u3002" },

			{
					"ICO0097E",
					"ICO0097E: {0} \u932f\u8aa4\u3002\u7d66\u5b9a\u7684 'SSLEncryptionType' \u503c\u7121\u6548\u3002\u9019\u500b\u503c\u5fc5\u9808\u662f\u4ee3\u8868\u5f37\u52a0\u5bc6\u7684 'STRONG' \u6216\u4ee3\u8868\u5f31\u52a0\u5bc6\u7684 'WEAK'\u3002" },

			{
					"ICO0098E",
					"ICO0098E: {0} \u932f\u8aa4\u3002\u7d66\u5b9a\u7684 'SSLEnabled' \u53c3\u6578\u503c\u7121\u6548\u3002\u9019\u500b\u503c\u5fc5\u9808\u662f\u4ee3\u8868\u958b\u555f SSL \u7684 'ON'\uff0c\u6216\u4ee3\u8868\u95dc\u9589 SSL \u7684 'OFF'\u3002" },

			{
					"ICO0099E",
					"ICO0099E: {0} \u932f\u8aa4\u3002\u5728\u8655\u7406 SSL \u671f\u9593\uff0c\u767c\u751f\u932f\u8aa4\u3002" },

			{
					"ICO0111E",
					"ICO0111E: {0} \u932f\u8aa4\u3002\u7576\u4f7f\u7528 Local Option \u6642\uff0cSSLEnabled \u5fc5\u9808\u8a2d\u70ba FALSE\u3002" },

			{
					"ICO0112E",
					"ICO0112E: {0} \u932f\u8aa4\u3002\u9023\u7dda\u5df2\u56e0\u70ba\u4ea4\u6613\u903e\u6642\u800c\u95dc\u9589\u3002" },

			{
					"ICO0113E",
					"ICO0113E: {0} \u932f\u8aa4\u3002\u9019\u9805\u4e92\u52d5\u4f5c\u696d\u767c\u751f Socket \u903e\u6642\u3002\u6307\u5b9a\u7684 Socket \u903e\u6642\u503c\u662f [{1}] \u6beb\u79d2\u3002[{2}]" },

			{
					"ICO0114E",
					"ICO0114E: {0} \u932f\u8aa4\u3002\u7d66\u5b9a\u7684 Socket \u903e\u6642\u5167\u5bb9\u503c [{1}] \u6beb\u79d2\u7121\u6548\u3002[{2}]" },

			{
					"ICO0115E",
					"ICO0115E: {0} \u932f\u8aa4\u3002\u767c\u751f TCP \u932f\u8aa4\u3002" },

			{
					"ICO0116E",
					"ICO0116E: {0} \u932f\u8aa4\u3002\u767c\u751f Common Client Interface \u932f\u8aa4\u3002" },

			{
					"ICO0117E",
					"ICO0117E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u4e0d\u652f\u63f4\u300c\u78ba\u5b9a\u6a21\u5f0f 1\u300d\u7684 SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548c SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0118E",
					"ICO0118E: {0} \u932f\u8aa4\u3002\u901a\u8a0a\u5354\u5b9a\u9055\u898f\u3002\u4e0d\u652f\u63f4 IMS \u8981\u6c42\u985e\u578b 2(IMS_REQUEST_TYPE_IMS_COMMAND) \u7684 SYNC_SEND\u3001SYNC_END_CONVERSATION\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548c SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4e92\u52d5\u4f5c\u696d\u3002" },

			{
					"ICO0119E",
					"ICO0119E: {0} \u932f\u8aa4\u3002\u627e\u4e0d\u5230\u652f\u63f4\u7684 SSL \u63d0\u4f9b\u8005\u3002[{1}]" },

			{
					"ICO0121E",
					"ICO0121E: {0} \u932f\u8aa4\u3002reRoute \u540d\u7a31\u503c\u7121\u6548\u3002IMS Connector for Java \u4fdd\u7559\u4f7f\u7528 HWS \u5b57\u9996\u3002" },

			{
					"ICO0122E",
					"ICO0122E: {0} \u932f\u8aa4\u3002reRoute \u503c\u7121\u6548\u3002\u7576 purgeAsyncOutput \u503c\u70ba true \u6642\uff0creRoute \u503c\u4e0d\u5f97\u70ba true\u3002" },
	/* end of localized strings */

	};

	/**
	 * ListResourceBundle calls this the first time any key is looked up in a bundle instance. It
	 * copies the pairs into its own map and answers every later lookup from that map without
	 * calling this method again. A null key or value in any row makes that first lookup throw
	 * NullPointerException. The shared static array itself is returned, not a copy, so all
	 * instances and callers see one table. A row changed after loading would not reach a map that
	 * has already been filled.
	 */
	public Object[][] getContents() {
		// When formatted with java.text.MessageFormat, {n} takes argument n, so a text may use its
		// arguments in any order, as ICO0008E puts {2} before {1}. A Number argument gets locale
		// grouping, so an Integer 60000 given for {1} of ICO0081E prints as 60,000 where commas
		// group digits. A single quote opens quoted literal text and is itself removed, so the
		// quoted words in ICO0097E and ICO0098E print without their quotes. A literal apostrophe
		// must be written as two single quotes.
		return contents;
	}
}
