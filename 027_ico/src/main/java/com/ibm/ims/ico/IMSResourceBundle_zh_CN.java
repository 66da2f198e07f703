package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Simplified Chinese map of message keys to messages for the IMS Connector
 * for Java: common attribute names, OTMA and IMS Connect error codes, and the
 * ICO error messages.
 */
public class IMSResourceBundle_zh_CN extends ListResourceBundle implements
        Serializable {

    /**
     * This is a class constant only and is not a row of contents, so getKeys never returns it,
     * getString cannot reach it, and it plays no part in any message lookup.
     */
    private static final String copyright = "Licensed Material - Property of IBM "
            + "5655-J38(C) Copyright IBM Corp. 2005 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or "
            + "disclosure restricted by GSA ADP Schedule Contract with IBM "
            + "Corp. ";

    private static Object[][] contents = {
            { "USERNAME", "\u7528\u6237\u540D" }, { "PASSWORD", "\u5BC6\u7801" },
            { "GROUP", "\u7EC4\u540D" },
            { "DATASTORE", "\u6570\u636E\u5B58\u50A8\u5668\u540D\u79F0" },
            { "HOST_NAME", "\u4E3B\u673A\u540D" },
            { "MAP", "Map \u540D\u79F0" },
            { "LTERM", "LTERM \u540D\u79F0" },
            { "REROUTE_NAME", "ReRoute \u540D\u79F0" },
            { "INTERACTION_VERB", "\u4EA4\u4E92\u52A8\u8BCD" },
            { "CLIENTID", "CLIENTID" },
            {
                    "NOSECHDR",
                    "\u5B89\u5168\u6545\u969C\uFF1B\u6CA1\u6709 OTMA \u5B89\u5168\u5934\u3002" },
            {
                    "INVSECHL",
                    "\u5B89\u5168\u6545\u969C\uFF1BOTMA \u5B89\u5168\u5934\u4E2D\u6CA1\u6709\u5B89\u5168\u6570\u636E\u3002" },
            { "SECFNOPW", "\u5B89\u5168\u6545\u969C\uFF1B\u6CA1\u6709\u5BC6\u7801\u3002" },
            { "SECFNUID",
                    "\u5B89\u5168\u6545\u969C\uFF1B\u6CA1\u6709\u7528\u6237\u6807\u8BC6\u3002" },
            { "SECFNPUI",
                    "\u5B89\u5168\u6545\u969C\uFF1B\u6CA1\u6709\u5BC6\u7801\u548C\u7528\u6237\u6807\u8BC6\u3002" },
            {
                    "DUPECLNT",
                    "\u4F7F\u7528\u4E86\u91CD\u590D\u7684\u5BA2\u6237\u673A\u6807\u8BC6\uFF1B\u5F53\u524D\u6B63\u5728\u4F7F\u7528\u8BE5\u5BA2\u6237\u673A\u6807\u8BC6\u3002" },
            {
                    "INVLDTOK",
                    "\u6B63\u5728\u4F7F\u7528\u65E0\u6548\u7684\u6807\u8BB0\uFF1B\u5185\u90E8\u9519\u8BEF\u3002" },
            {
                    "INVLDSTA",
                    "\u5BA2\u6237\u673A\u72B6\u6001\u65E0\u6548\uFF1B\u5185\u90E8\u9519\u8BEF\u3002" },
            { "NFNDCOMP", "\u672A\u627E\u5230\u7EC4\u4EF6\u3002" },
            { "NFNDFUNC", "\u672A\u627E\u5230\u51FD\u6570\u3002" },
            { "NFNDDST", "\u672A\u627E\u5230 Datastore\u3002" },
            { "DSCLOSE", "IMS Connect \u5DF2\u5173\u95ED\u3002" },
            { "STP_CLSE",
                    "Datastore \u6B63\u5728\u505C\u6B62\u6216\u5173\u95ED\u8FC7\u7A0B\u4E2D\u3002" },
            { "DSCERR", "Datastore \u901A\u4FE1\u9519\u8BEF\u3002" },
            { "STOPCMD",
                    "Datastore \u5DF2\u7531\u547D\u4EE4\u505C\u6B62\u3002" },
            {
                    "COMMERR",
                    "\u6682\u6302\u5BA2\u6237\u673A\u65F6\u51FA\u73B0 Datastore \u547D\u4EE4\u9519\u8BEF\u3002" },
            {
                    "SECFAIL",
                    "\u5B89\u5168\u6545\u969C\u3002RACF \u8C03\u7528\u5931\u8D25\uFF1BIMS Connect \u8C03\u7528\u5931\u8D25\u3002" },
            { "PROTOERR",
                    "\u53D1\u751F IMS Connect \u534F\u8BAE\u9519\u8BEF\u3002" },
            { "INVLDCM1",
                    "\u5BF9\u4E8E RESUME TPIPE \u8BF7\u6C42\u6307\u5B9A\u4E86\u65E0\u6548\u7684\u547D\u4EE4\u65B9\u5F0F 1\u3002" },
            { "REQUEST", "\u8BF7\u6C42\u3002" },
            { "CONVER", "\u5BF9\u8BDD\u3002" },
            { "REQ_CON", "\u8BF7\u6C42\u548C\u5BF9\u8BDD\u3002" },
            { "DEAL_CTD", "\u5DF2\u786E\u8BA4\u91CA\u653E\u3002" },
            { "DEAL_ABT", "\u91CA\u653E\u5F02\u5E38\u7EC8\u6B62\u3002" },
            { "BPESVCER", "\u4E0D\u6B63\u786E\u5730\u8BBE\u7F6E\u4E86 SVC\u3002" },
            { "CLNTSTOP", "\u5BA2\u6237\u673A\u5DF2\u505C\u6B62\u3002" },
            { "ESTAEERR",
                    "\u68C0\u6D4B\u5230\u4E86 ESTAE \u8BBE\u7F6E\u9519\u8BEF\u3002" },
            { "HWSFAIL",
                    "IMS Connect \u5728\u8C03\u7528\u671F\u95F4\u5931\u8D25\u3002" },
            {
                    "HWSNOACT",
                    "IMS Connect \u5F53\u524D\u4E0D\u6D3B\u52A8\u3002" },
            {
                    "INACTIVE",
                    "\u672C\u5730\u7AEF\u53E3\u5F53\u524D\u4E0D\u6D3B\u52A8\u3002" },
            {
                    "INTFABD",
                    "\u5728\u8C03\u7528\u671F\u95F4\uFF0C\u81F3 IMS Connect \u7684\u5BA2\u6237\u673A\u63A5\u53E3\u5F02\u5E38\u7ED3\u675F\u3002" },
            {
                    "INVLDCID",
                    "\u6307\u5B9A\u4E86\u65E0\u6548\u7684\u5BA2\u6237\u673A\u6807\u8BC6\u3002" },
            {
                    "NAMTKNER",
                    "\u6307\u5B9A\u4E86\u65E0\u6548\u7684 IMS Connect \u540D\u79F0\u3002" },
            { "NFNDSVT", "\u672A\u627E\u5230\u8FDE\u63A5\u6807\u8BB0\u63A7\u5236\u5757\u3002" },
            { "RACFFAIL",
                    "\u8BBF\u95EE IMS Connect \u7684\u5B89\u5168\u6027\u68C0\u67E5\u5931\u8D25\u3002\u672A\u6388\u6743\u5BA2\u6237\u673A\u5730\u5740\u7A7A\u95F4\u8BBF\u95EE\u8BBE\u65BD\u7C7B\u4E2D\u7684 HWS.ICON_NAME\u3002" },
            { "SBFLBAD",
                    "\u68C0\u6D4B\u5230\u53D1\u9001\u7F13\u51B2\u533A\u7684\u957F\u5EA6\u65E0\u6548\u3002" },
            { "IMSCONN_NAME", "IMS Connect \u540D\u79F0" },
            { "REQUEST_TYPE", "IMS \u8BF7\u6C42\u7C7B\u578B" },
            {
                    "ICO0001E",
                    "ICO0001E: {0} \u9519\u8BEF\u3002IMS Connect \u8FD4\u56DE\u9519\u8BEF\uFF1ARETCODE=[{1}]\uFF0CREASONCODE=[{2}]\u3002{3}" },
            {
                    "ICO0002E",
                    "ICO0002E: {0} \u9519\u8BEF\u3002IMS OTMA \u8FD4\u56DE\u9519\u8BEF\uFF1ASENSECODE=[{1}]\uFF0CREASONCODE=[{2}]\u3002[{3}]" },
            {
                    "ICO0003E",
                    "ICO0003E: {0} \u9519\u8BEF\u3002\u4E0D\u80FD\u8FDE\u63A5\u81F3\u4E3B\u673A [{1}]\uFF0C\u7AEF\u53E3 [{2}]\u3002[{3}]" },
            { "ICO0004E",
                    "ICO0004E: {0} \u9519\u8BEF\u3002\u4E0D\u80FD\u5173\u95ED\u8FDE\u63A5\u3002[{1}]" },
            {
                    "ICO0005E",
                    "ICO0005E: {0} \u9519\u8BEF\u3002\u53D1\u9001\u6216\u63A5\u6536 IMS \u6D88\u606F\u65F6\u53D1\u751F\u901A\u4FE1\u9519\u8BEF\u3002[{1}]" },
            {
                    "ICO0006E",
                    "ICO0006E: {0} \u9519\u8BEF\u3002\u4E3A DataStoreName \u63D0\u4F9B\u7684\u503C\u4E3A null \u6216\u4E3A\u7A7A\u5B57\u7B26\u4E32\u3002" },
            {
                    "ICO0007E",
                    "ICO0007E: {0} \u9519\u8BEF\u3002[{1}] \u5C5E\u6027\u503C [{2}] \u4E0D\u53D7\u652F\u6301\u3002" },
            {
                    "ICO0008E",
                    "ICO0008E: {0} \u9519\u8BEF\u3002[{2}] \u5C5E\u6027\u503C [{1}] \u8D85\u8FC7\u6700\u5927\u5141\u8BB8\u957F\u5EA6 [{3}]\u3002" },
            { "ICO0009E",
                    "ICO0009E: {0} \u9519\u8BEF\u3002[{1}] \u5C5E\u6027\u503C [{2}] \u65E0\u6548\u3002" },
            {
                    "ICO0010E",
                    "ICO0010E: {0} \u9519\u8BEF\u3002\u5BF9\u65E0\u6548\u7684 IMSConnection \u5B9E\u4F8B\u8C03\u7528\u4E86\u65B9\u6CD5\u3002" },
            {
                    "ICO0011E",
                    "ICO0011E: {0} \u9519\u8BEF\u3002\u5BF9\u65E0\u6548\u7684 IMSInteraction \u5B9E\u4F8B\u8C03\u7528\u4E86\u65B9\u6CD5\u3002" },
            {
                    "ICO0012E",
                    "ICO0012E: {0} \u9519\u8BEF\u3002\u4E3A HostName \u63D0\u4F9B\u7684\u503C\u4E3A null \u6216\u7A7A\u5B57\u7B26\u4E32\u3002" },
            { "ICO0013E",
                    "ICO0013E: {0} \u9519\u8BEF\u3002ConnectionManager \u4E3A null\u3002" },
            { "ICO0014E",
                    "ICO0014E: {0} \u9519\u8BEF\u3002\u8F93\u5165\u8BB0\u5F55\u4E0D\u5305\u542B\u6570\u636E\u3002" },
            {
                    "ICO0015E",
                    "ICO0015E: {0} \u9519\u8BEF\u3002\u5F53\u5904\u7406 OTMA \u6D88\u606F\u65F6\u9047\u5230\u610F\u5916\u7684\u9519\u8BEF\u3002[{1}]" },
            {
                    "ICO0016E",
                    "ICO0016E: {0} \u9519\u8BEF\u3002\u4F7F\u7528\u4E0D\u53D7\u652F\u6301\u7684\u4EE3\u7801\u9875\u5BF9\u6D88\u606F\u8FDB\u884C\u4E86\u7F16\u7801\u3002[{1}]" },
            {
                    "ICO0017E",
                    "ICO0017E: {0} \u9519\u8BEF\u3002\u4E3A TraceLevel \u63D0\u4F9B\u7684\u503C\u65E0\u6548\u3002" },
            { "ICO0018E",
                    "ICO0018E: {0} \u9519\u8BEF\u3002\u4E3A PortNumber \u63D0\u4F9B\u7684\u503C\u4E3A null\u3002" },
            {
                    "ICO0019E",
                    "ICO0019E: {0} \u9519\u8BEF\u3002\u5BF9\u4E8E call() \u65B9\u6CD5\u6240\u4F7F\u7528\u7684\u8FDE\u63A5\uFF0CManagedConnection \u4E3A\u7A7A\u3002" },
            {
                    "ICO0022E",
                    "ICO0022E: {0} \u9519\u8BEF\u3002\u4E0E ManagedConnection \u76F8\u5173\u8054\u7684\u591A\u4E2A\u8FDE\u63A5\u53E5\u67C4\u90FD\u662F\u6D3B\u52A8\u7684\u3002" },
            {
                    "ICO0024E",
                    "ICO0024E: {0} \u9519\u8BEF\u3002\u8F93\u5165\u5BF9\u8C61\u4E2D [{1}] \u7684\u6BB5\u957F\u5EA6\uFF08LL\uFF09\u65E0\u6548\u3002[{2}]" },
            {
                    "ICO0025E",
                    "ICO0025E: {0} \u9519\u8BEF\u3002OTMA \u6D88\u606F\u4E2D [{1}] \u7684\u6BB5\u957F\u5EA6\uFF08LL\uFF09\u65E0\u6548\u3002" },
            {
                    "ICO0026E",
                    "ICO0026E: {0} \u9519\u8BEF\u3002\u5904\u7406 IMS \u6D88\u606F\u65F6\u9047\u5230\u9519\u8BEF\u3002[{1}]" },
            {
                    "ICO0027E",
                    "ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment." },
            {
                    "ICO0028E",
                    "ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid." },
            { "ICO0030E", "ICO0030E: {0} \u9519\u8BEF\u3002{1}\u3002" },
            {
                    "ICO0031E",
                    "ICO0031E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002\u4EA4\u4E92\u52A8\u8BCD [{1}] \u4E0D\u53EF\u7528\u4E8E\u5F53\u524D\u72B6\u6001 [{2}]\u3002[{3}]" },
            { "ICO0032E",
                    "ICO0032E: {0} \u9519\u8BEF\u3002\u8FDE\u63A5\u8D44\u6E90\u5904\u4E8E\u65E0\u6548\u72B6\u6001 [{1}]\u3002" },
            { "ICO0033E",
                    "ICO0033E: {0} \u9519\u8BEF\u3002XAResource \u63A5\u53E3\u4E0D\u53D7\u652F\u6301\u3002" },
            { "ICO0034E",
                    "ICO0034E: {0} \u9519\u8BEF\u3002\u81EA\u52A8\u843D\u5B9E\u4E0D\u53D7\u652F\u6301\u3002" },
            { "ICO0035E",
                    "ICO0035E: {0} \u9519\u8BEF\u3002\u201C\u672C\u5730\u4E8B\u52A1\u201D\u4E0D\u53D7\u652F\u6301\u3002" },
            { "ICO0037E",
                    "ICO0037E: {0} \u9519\u8BEF\u3002ResultSet \u4E0D\u53D7\u652F\u6301\u3002" },
            {
                    "ICO0038E",
                    "ICO0038E: {0} \u9519\u8BEF\u3002\u672A\u5904\u4E8E SEND \u72B6\u6001\u3002" },
            {
                    "ICO0039E",
                    "ICO0039E: {0} \u9519\u8BEF\u3002\u672A\u5904\u4E8E CONNECT \u72B6\u6001\u3002" },
            {
                    "ICO0040E",
                    "ICO0040E: {0} \u9519\u8BEF\u3002IMSConnector \u4E0D\u652F\u6301\u6B64\u7248\u672C\u7684 execute \u65B9\u6CD5\u3002" },
            { "ICO0041E",
                    "ICO0041E: {0} \u9519\u8BEF\u3002\u6307\u5B9A\u4E86\u65E0\u6548\u7684 interactionSpec [{1}]\u3002" },
            { "ICO0042E",
                    "ICO0042E: {0} \u9519\u8BEF\u3002\u8F93\u5165\u7C7B\u578B\u4E0D\u662F Streamable\u3002" },
            { "ICO0043E",
                    "ICO0043E: {0} \u9519\u8BEF\u3002\u8F93\u51FA\u7C7B\u578B\u4E0D\u662F Streamable\u3002" },
            {
                    "ICO0044E",
                    "ICO0044E: {0} \u9519\u8BEF\u3002IMS Connector for Java \u4E0D\u652F\u6301 RecordFactory\u3002" },
            { "ICO0045E",
                    "ICO0045E: {0} \u9519\u8BEF\u3002ConnectionRequestInfo \u7684\u7C7B\u578B\u65E0\u6548\u3002" },
            { "ICO0049E",
                    "ICO0049E: {0} \u9519\u8BEF\u3002\u4F20\u9001\u81F3 getConnection \u7684\u5B89\u5168\u51ED\u8BC1\u4E0E\u73B0\u6709\u5B89\u5168\u51ED\u8BC1\u4E0D\u5339\u914D\u3002" },
            {
                    "ICO0050E",
                    "ICO0050E: {0} \u9519\u8BEF\u3002\u6307\u5B9A RACF \u5BC6\u94A5\u5E93\u6216\u4FE1\u4EFB\u5BC6\u94A5\u5E93\u65F6\u5728 SSLKeyStoreName \u6216 SSLTrustStoreName \u4E2D\u6307\u5B9A\u4E86\u65E0\u6548 RACF \u7528\u6237\u6807\u8BC6\u3002" },
            {
                    "ICO0053E",
                    "ICO0053E: {0} \u9519\u8BEF\u3002clientID \u503C\u65E0\u6548\u3002\u524D\u7F00 HWS \u662F IMS Connector for Java \u7684\u4FDD\u7559\u9879\u3002" },
            { "ICO0054E",
                    "ICO0054E: {0} \u9519\u8BEF\u3002ConnectionSpec \u65E0\u6548\u3002" },
            {
                    "ICO0055E",
                    "ICO0055E: {0} \u9519\u8BEF\u3002\u4E0D\u80FD\u5C06\u8FDE\u63A5\u5BF9\u8C61\u5F3A\u5236\u7C7B\u578B\u8F6C\u6362\u4E3A IMSConnection\u3002" },
            {
                    "ICO0056E",
                    "ICO0056E: {0} \u9519\u8BEF\u3002IMSConnectName \u4EC5\u5BF9\u4E8E\u53EA\u80FD\u5728 z/OS \u6216 OS/390 \u4E2D\u4F7F\u7528\u7684\u201C\u672C\u5730\u9009\u9879\u201D\u8FDE\u63A5\u6709\u6548\u3002" },
            { "ICO0057E",
                    "ICO0057E: {0} \u9519\u8BEF\u3002\u4F7F\u7528\u4E86\u65E0\u6548\u7684\u8FDE\u63A5\u53E5\u67C4\u8FDB\u884C\u8C03\u7528\u3002" },
            {
                    "ICO0058E",
                    "ICO0058E: {0} \u9519\u8BEF\u3002SYNC_SEND_RECEIVE\u3001SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548C SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4E0E\u843D\u5B9E\u65B9\u5F0F 0 \u7684\u4EA4\u4E92\u5BF9\u4E8E\u201C\u672C\u5730\u9009\u9879\u201D\u4E0D\u53D7\u652F\u6301\u3002" },
            { "ICO0059E",
                    "ICO0059E: {0} \u9519\u8BEF\u3002SYNC_END_CONVERSATION \u4E0E\u843D\u5B9E\u65B9\u5F0F 0 \u7684\u4EA4\u4E92\u4E0D\u53D7\u652F\u6301\u3002" },
            {
                    "ICO0060E",
                    "ICO0060E: {0} \u9519\u8BEF\u3002\u88C5\u5165\u201C\u672C\u5730\u9009\u9879\u201D\u672C\u673A\u5E93\u65F6\u51FA\u9519\uFF1A\u5E93\u540D={1}\u3002[{2}]\u3002" },
            {
                    "ICO0061E",
                    "ICO0061E: {0} \u9519\u8BEF\u3002\u201C\u672C\u5730\u9009\u9879\u201D\u4EC5\u5728 z/OS \u548C OS/390 \u4E2D\u8FD0\u884C\u3002" },
            {
                    "ICO0062E",
                    "ICO0062E: {0} \u9519\u8BEF\u3002\u88C5\u5165\u201C\u672C\u5730\u9009\u9879\u201D\u672C\u673A\u65B9\u6CD5\u65F6\u51FA\u9519\uFF1A\u5E93\u6587\u4EF6\u540D={1}\uFF0C\u65B9\u6CD5\u540D={2}\u3002[{3}]\u3002" },
            {
                    "ICO0063E",
                    "ICO0063E: {0} \u9519\u8BEF\u3002\u672C\u673A\u65B9\u6CD5\u4E2D\u629B\u51FA\u4E86\u5F02\u5E38\u3002[{1}]\u3002" },
            { "ICO0064E",
                    "ICO0064E: {0} \u9519\u8BEF\u3002\u5B89\u5168\u51ED\u8BC1\u65E0\u6548\u3002" },
            {
                    "ICO0065E",
                    "ICO0065E: {0} \u9519\u8BEF\u3002\u4ECE\u5B89\u5168\u51ED\u8BC1\u83B7\u53D6\u51ED\u8BC1\u6570\u636E\u65F6\u51FA\u9519\u3002[{1}]\u3002" },
            {
                    "ICO0066E",
                    "ICO0066E: {0} \u9519\u8BEF\u3002\u88C5\u5165\u201CWebSphere Application Server \u4E8B\u52A1\u7BA1\u7406\u5668\u201D\u65F6\u51FA\u9519\u3002[{1}]\u3002" },
            {
                    "ICO0067E",
                    "ICO0067E: {0} \u9519\u8BEF\u3002\u4E3A IMS Connect \u540D\u79F0\u63D0\u4F9B\u7684\u503C\u4E3A null \u6216\u4E3A\u7A7A\u5B57\u7B26\u4E32\u3002" },
            {
                    "ICO0068E",
                    "ICO0068E: {0} \u9519\u8BEF\u3002\u83B7\u53D6\u4E8B\u52A1\u5BF9\u8C61\u65F6\u51FA\u9519\u3002[{1}]\u3002" },
            {
                    "ICO0069E",
                    "ICO0069E: {0} \u9519\u8BEF\u3002\u83B7\u53D6 RRS \u4E8B\u52A1\u4E0A\u4E0B\u6587\u6807\u8BB0\u65F6\u51FA\u9519\u3002[{1}]\u3002" },
            {
                    "ICO0070E",
                    "ICO0070E: {0} \u9519\u8BEF\u3002IMS Connect \u62A5\u544A RRS \u9519\u8BEF\uFF1AIMS Connect \u8FD4\u56DE\u7801 = [{1}]\uFF0CRRS \u4F8B\u7A0B\u540D\u79F0 = [{2}]\uFF0CRRS \u8FD4\u56DE\u7801 = [{3}\uFF08\u5341\u516D\u8FDB\u5236\uFF09]\u3002" },
            {
                    "ICO0071E",
                    "ICO0071E: {0} \u9519\u8BEF\u3002\u5904\u7406 XA {1} \u64CD\u4F5C\u65F6\u53D1\u751F\u901A\u4FE1\u9519\u8BEF\u3002[{2}]" },
            { "ICO0072E",
                    "ICO0072E: {0} \u9519\u8BEF\u3002\u672A\u627E\u5230 Xid \u7684\u76F8\u5173\u8054\u7684 UR\u3002" },
            { "ICO0073E", "ICO0073E: {0} \u9519\u8BEF\u3002RRS \u4E0D\u53EF\u7528\u3002" },
            { "ICO0074E", "RRS {0} \u8C03\u7528\u4EE5\u8FD4\u56DE\u7801 [{1} (Hex)] \u8FD4\u56DE\u3002" },
            { "ICO0075E",
                    "ICO0075E: {0} \u9519\u8BEF\u3002\u53EF\u80FD\u5DF2\u7ECF\u542F\u53D1\u5F0F\u5730\u5B8C\u6210\u4E86\u4E8B\u52A1\u5206\u652F\u3002[{1}]" },
            { "ICO0076E",
                    "ICO0076E: {0} \u9519\u8BEF\u3002\u53D1\u751F\u4E86\u5185\u90E8\u9519\u8BEF\u3002[{1}]" },
            { "ICO0077E",
                    "ICO0077E: {0} \u9519\u8BEF\u3002\u4E8B\u52A1\u5DF2\u56DE\u6Eda\u3002[{1}]" },
            {
                    "ICO0078E",
                    "ICO0078E: {0} \u9519\u8BEF\u3002\u7528\u6237\u6307\u5B9A\u7684\u6709\u6548 clientID \u662F\u4E13\u7528\u6301\u7EED\u8FDE\u63A5\u4E0A\u7684\u4EA4\u4E92\u6240\u5FC5\u9700\u7684\u3002" },
            { "ICO0079E", "ICO0079E: {0} \u9519\u8BEF\u3002IMS \u8FD4\u56DE DFS \u6D88\u606F\uFF1A{1}" },
            {
                    "ICO0080E",
                    "ICO0080E: {0} \u9519\u8BEF\u3002\u6B64\u4EA4\u4E92\u53D1\u751F\u6267\u884C\u8D85\u65F6\u3002executionTimeout \u4E3A [{1}] \u6BEB\u79D2\u3002\u4F7F\u7528\u4E86 IMS Connect TIMEOUT\u3002" },
            {
                    "ICO0081E",
                    "ICO0081E: {0} \u9519\u8BEF\u3002\u6B64\u4EA4\u4E92\u53D1\u751F\u6267\u884C\u8D85\u65F6\u3002\u6307\u5B9A\u7684 executionTimeout \u503C\u4E3A [{1}] \u6BEB\u79D2\u3002IMS Connect \u6240\u4F7F\u7528\u7684\u503C\u4E3A [{2}] \u6BEB\u79D2\u3002" },
            {
                    "ICO0082E",
                    "ICO0082E: {0} \u9519\u8BEF\u3002\u6B64\u4EA4\u4E92\u53D1\u751F\u6267\u884C\u8D85\u65F6\u3002executionTimeout \u503C [{1}] \u6BEB\u79D2\u4E0D\u53D7\u652F\u6301\u3002\u503C\u7684\u6709\u6548\u8303\u56F4\u4E3A [{2}, 0 \u5230 {3}] \u6BEB\u79D2\u3002\u4F7F\u7528\u4E86 IMS Connect TIMEOUT\u3002" },
            { "ICO0083E",
                    "ICO0083E: {0} \u9519\u8BEF\u3002SYNC_SEND_RECEIVE\u3001SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548C SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4E0E\u843D\u5B9E\u65B9\u5F0F 0 \u7684\u4EA4\u4E92\u5728\u5168\u5C40\u4E8B\u52A1\u7684\u8303\u56F4\u5185\u65E0\u6548\u3002" },
            {
                    "ICO0084E",
                    "ICO0084E: {0} \u9519\u8BEF\u3002\u53D1\u751F\u610F\u5916\u5185\u90E8 IMS Connector for Java \u9519\u8BEF\u3002[{1}] [{2}]" },
            {
                    "ICO0085E",
                    "ICO0085E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002\u7528\u6237\u6307\u5B9A\u7684 clientID \u5BF9\u4E8E\u5728\u53EF\u5171\u4EAB\u6301\u7EED\u8FDE\u63A5\u4E0A\u7684\u4EA4\u4E92\u662F\u4E0D\u5141\u8BB8\u7684\u3002" },
            {
                    "ICO0086E",
                    "ICO0086E: {0} \u9519\u8BEF\u3002\u4E3A CommitMode \u5C5E\u6027\u6307\u5B9A\u7684\u503C\u65E0\u6548\u3002" },
            {
                    "ICO0087E",
                    "ICO0087E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002\u843D\u5B9E\u65B9\u5F0F 1 \u5BF9\u4E8E\u4E13\u7528\u6301\u7EED\u8FDE\u63A5\u4E0A\u7684\u4EA4\u4E92\u662F\u4E0D\u5141\u8BB8\u7684\u3002" },
            {
                    "ICO0088E",
                    "ICO0088E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002SYNC_RECEIVE_ASYNCOUTPUT \u4EA4\u4E92\u5728\u53EF\u5171\u4EAB\u6301\u7EED\u8FDE\u63A5\u4E0A\u662F\u4E0D\u5141\u8BB8\u7684\u3002" },
            { "ICO0089I",
                    "ICO0089I: {0}\u3002\u975E\u6301\u4E45\u5957\u63A5\u5B57\u5DF2\u5BF9\u843D\u5B9E\u65B9\u5F0F 0 IMS \u4E8B\u52A1\u5173\u95ED\u3002" },
            {
                    "ICO0090E",
                    "ICO0090E: {0} \u9519\u8BEF\u3002\u4E0E\u542F\u7528\u7684\u5BC6\u7801\u5957\u4EF6\u7684 SSL \u63E1\u624B\u4E0D\u6210\u529F\u3002[{1}] " },
            {
                    "ICO0091E",
                    "ICO0091E: {0} \u9519\u8BEF\u3002\u4E0D\u80FD\u521B\u5EFA SSL \u5BA2\u6237\u673A\u4E0A\u4E0B\u6587\u3002[{1}]" },
            { "ICO0092E",
                    "ICO0092E: {0} \u9519\u8BEF\u3002SSL \u63E1\u624B\u4E0D\u6210\u529F\u3002[{1}]" },
            { "ICO0093E",
                    "ICO0093E: {0} \u9519\u8BEF\u3002SSL \u8FDE\u63A5\u88AB\u4F19\u4F34\u65AD\u5F00\u3002[{1}] " },
            { "ICO0094E",
                    "ICO0094E: {0} \u9519\u8BEF\u3002\u53D1\u751F\u4E86 SSL \u8FDE\u63A5\u8D85\u65F6\u3002[{1}]  " },
            { "ICO0095E",
                    "ICO0095E: {0} \u9519\u8BEF\u3002\u6307\u5B9A\u7684\u7AEF\u53E3\u4E0D\u662F SSL \u7AEF\u53E3\u3002[{1}] " },
            {
                    "ICO0096I",
                    "ICO0096I: {0} \u8B66\u544A\u3002\u4E3A SSL \u53C2\u6570\u63D0\u4F9B\u7684\u503C\u65E0\u6548\u3002" },
            {
                    "ICO0097E",
                    "ICO0097E: {0} \u9519\u8BEF\u3002\u7ED9\u5B9A\u7684\u503C\u5BF9\u4E8E\u201CSSLEncryptionType\u201D\u65E0\u6548\u3002\u5BF9\u4E8E\u5F3A\u52A0\u5BC6\uFF0C\u503C\u5FC5\u987B\u662F\u201CSTRONG\u201D\uFF0C\u5BF9\u4E8E\u5F31\u52A0\u5BC6\uFF0C\u503C\u5FC5\u987B\u662F\u201CWEAK\u201D\u3002" },
            {
                    "ICO0098E",
                    "ICO0098E: {0} \u9519\u8BEF\u3002\u7ED9\u5B9A\u7684\u503C\u5BF9\u4E8E\u201CSSLEnabled\u201D\u53C2\u6570\u65E0\u6548\u3002SSL \u6253\u5F00\u65F6\u503C\u5FC5\u987B\u662F\u201CON\u201D\uFF0CSSL \u5173\u95ED\u65F6\u503C\u5FC5\u987B\u662F\u201COFF\u201D\u3002" },
            { "ICO0099E",
                    "ICO0099E: {0} \u9519\u8BEF\u3002\u5728 SSL \u5904\u7406\u671F\u95F4\u53D1\u751F\u4E86\u9519\u8BEF\u3002" },
            {
                    "ICO0111E",
                    "ICO0111E: {0} \u9519\u8BEF\u3002\u5728\u4F7F\u7528\u201C\u672C\u5730\u9009\u9879\u201D\u65F6\uFF0CSSLEnabled \u5FC5\u987B\u8BBE\u7F6E\u4E3A FALSE\u3002" },
            {
                    "ICO0112E",
                    "ICO0112E: {0} \u9519\u8BEF\u3002\u8FDE\u63A5\u56E0\u4E3A\u4E8B\u52A1\u8D85\u65F6\u800C\u5173\u95ED\u3002" },
            {
                    "ICO0113E",
                    "ICO0113E: {0} \u9519\u8BEF\u3002\u6B64\u4EA4\u4E92\u53D1\u751F\u4E86\u5957\u63A5\u5B57\u8D85\u65F6\u3002\u6307\u5B9A\u7684\u5957\u63A5\u5B57\u8D85\u65F6\u503C\u4E3A [{1}] \u6BEB\u79D2\u3002[{2}]" },
            {
                    "ICO0114E",
                    "ICO0114E: {0} \u9519\u8BEF\u3002\u7ED9\u5B9A\u7684\u5957\u63A5\u5B57\u8D85\u65F6\u5C5E\u6027\u503C [{1}] \u6BEB\u79D2\u65E0\u6548\u3002[{2}]" },
            { "ICO0115E", "ICO0115E: {0} \u9519\u8BEF\u3002\u53D1\u751F\u4E86 TCP \u9519\u8BEF\u3002" },
            {
                    "ICO0116E",
                    "ICO0116E: {0} \u9519\u8BEF\u3002\u53D1\u751F\u4E86\u516C\u5171\u5BA2\u6237\u673A\u63A5\u53E3\u9519\u8BEF\u3002" },
            {
                    "ICO0117E",
                    "ICO0117E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002\u843D\u5B9E\u65B9\u5F0F 1 \u5BF9\u4E8E SYNC_SEND\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548C SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4EA4\u4E92\u662F\u4E0D\u5141\u8BB8\u7684\u3002" },
            {
                    "ICO0118E",
                    "ICO0118E: {0} \u9519\u8BEF\u3002\u534F\u8BAE\u8FDD\u4F8B\u3002IMS \u8BF7\u6C42\u7C7B\u578B 2\uFF08IMS_REQUEST_TYPE_IMS_COMMAND\uFF09\u5BF9\u4E8E SYNC_SEND\u3001SYNC_END_CONVERSATION\u3001SYNC_RECEIVE_ASYNCOUTPUT\u3001SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT \u548C SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT \u4EA4\u4E92\u662F\u4E0D\u5141\u8BB8\u7684\u3002" },
            {
                    "ICO0119E",
                    "ICO0119E: {0} \u9519\u8BEF\u3002\u672A\u627E\u5230\u53D7\u652F\u6301\u7684 SSL \u63D0\u4F9B\u7A0B\u5E8F\u3002[{1}]" },
            {
                    "ICO0121E",
                    "ICO0121E: {0} \u9519\u8BEF\u3002reRoute \u540D\u79F0\u503C\u65E0\u6548\u3002\u524D\u7F00 HWS \u662F\u4FDD\u7559\u7ED9 IMS Connector for Java \u4F7F\u7528\u7684\u3002" },
            {
                    "ICO0122E",
                    "ICO0122E: {0} \u9519\u8BEF\u3002reRoute \u503C\u65E0\u6548\u3002\u5F53 purgeAsyncOutput \u503C\u4E3A true \u65F6\uFF0CreRoute \u503C\u5C31\u4E0D\u80FD\u4E3A true\u3002" }, };

    /**
     * This method uses an object array to define mappings between specified
     * message keys and their corresponding messages.
     */
    public Object[][] getContents() {
        // Returns the same static table on every call. ListResourceBundle calls this once per
        // bundle instance, on its first lookup, and copies the pairs into its own map, which
        // answers every later lookup for that instance. Because the field is static, all instances
        // read the one shared table.
        return contents;
    } // end-of-method getContents

} // end-of-class IMSResourceBundle_zh_CN
