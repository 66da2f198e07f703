package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * This class contains text in Chinese for the messages including the 
 * names of properties that will be output in the various API messages.  
 * For American English developers this class is not needed.
 */
 public class IMSResourceBundle_zh extends ListResourceBundle implements Serializable 
{

        /**
         * ListResourceBundle calls this on first lookup and copies every row into a hash map that
         * it caches, so later getString or getObject calls read that map and do not call this
         * again. It hands back the shared static array itself rather than a copy, so all instances
         * see the same rows. Because the map is cached, changing the array after the first lookup
         * does not change what an already loaded bundle returns.
         */
        public Object[][] getContents() {
          // When the map is built, each row's first element is cast to String and used as the key,
          // and the second element becomes the value. A null key or null value causes a
          // NullPointerException during loading. If two rows share a key, the later row replaces
          // the earlier one in the map. A key with no row here makes this bundle report nothing,
          // so ResourceBundle goes on to any parent bundle in the getBundle chain and throws
          // MissingResourceException if none supplies it.
          return contents;
        }

        /**
         * Rows are two-element arrays of key and value, and their order does not matter except
         * when keys repeat. Each value in the ICO group begins with its own message id and a {0}
         * slot, followed by further slots whose numbers match the argument positions the caller
         * passes, not the order they appear in the text. For example, ICO0008E shows [{2}] before
         * [{1}], so the second argument is printed after the third. ICO0081E and ICO0082E use {1}
         * through {3} for timeout values. A new message must be added here under the same key as
         * in the other locale bundles, or lookups for it from a Chinese locale will fall through
         * to a parent bundle.
         */
        static private Object[][] contents = {

          {"USERNAME", "\u7528\u6237\u540d"},
          {"PASSWORD", "\u5bc6\u7801"},
          {"GROUP", "\u7ec4\u540d"},
          {"DATASTORE", "\u6570\u636e\u5b58\u50a8\u540d\u79f0"},
          {"HOST_NAME", "\u4e3b\u673a\u540d"},
          {"MAP", "\u6620\u5c04\u540d\u79f0"},
          {"LTERM", "LTERM \u540d\u79f0"},
          {"INTERACTION_VERB", "\u4ea4\u4e92\u4f5c\u7528\u52a8\u8bcd"},

          {"NOSECHDR", "\u5b89\u5168\u6545\u969c\uff1b\u6ca1\u6709 OTMA \u5b89\u5168\u5934\u3002"},
          {"INVSECHL", "\u5b89\u5168\u6545\u969c\uff1bOTMA \u5b89\u5168\u5934\u4e2d\u6ca1\u6709\u5b89\u5168\u6570\u636e\u3002"},
          {"SECFNOPW", "\u5b89\u5168\u6545\u969c\uff1b\u6ca1\u6709\u5bc6\u7801\u3002"},
          {"SECFNUID", "\u5b89\u5168\u6545\u969c\uff1b\u6ca1\u6709\u7528\u6237\u6807\u8bc6\u3002"},
          {"SECFNPUI", "\u5b89\u5168\u6545\u969c\uff1b\u6ca1\u6709\u5bc6\u7801\u548c\u7528\u6237\u6807\u8bc6\u3002"},
          {"DUPECLNT", "\u4f7f\u7528\u4e86\u91cd\u590d\u7684\u5ba2\u6237\u673a\u6807\u8bc6\uff1b\u5f53\u524d\u6b63\u5728\u4f7f\u7528\u5ba2\u6237\u673a\u6807\u8bc6\u3002"},
          {"INVLDTOK", "\u6b63\u5728\u4f7f\u7528\u65e0\u6548\u7684\u6807\u8bb0\uff1b\u5185\u90e8\u9519\u8bef\u3002"},
          {"INVLDSTA", "\u65e0\u6548\u7684\u5ba2\u6237\u673a\u72b6\u6001\uff1b\u5185\u90e8\u9519\u8bef\u3002"},
          {"NFNDCOMP", "\u672a\u627e\u5230\u7ec4\u4ef6\u3002"},
          {"NFNDFUNC", "\u672a\u627e\u5230\u51fd\u6570\u3002"},
          {"NFNDDST", "\u672a\u627e\u5230\u6570\u636e\u5b58\u50a8\u3002"},
          {"DSCLOSE", "IMS Connect \u5df2\u5173\u95ed\u3002"},
          {"STP_CLSE", "\u6570\u636e\u5b58\u50a8\u5df2\u505c\u6b62\u6216\u5728\u5173\u95ed\u8fdb\u7a0b\u4e2d\u3002"},
          {"DSCERR", "\u6570\u636e\u5b58\u50a8\u901a\u4fe1\u9519\u8bef\u3002"},
          {"STOPCMD", "\u6570\u636e\u5b58\u50a8\u7531\u547d\u4ee4\u505c\u6b62\u3002"},
          {"COMMERR", "\u6682\u6302\u5ba2\u6237\u673a\u65f6\u51fa\u73b0\u6570\u636e\u5b58\u50a8\u547d\u4ee4\u9519\u8bef\u3002"},
          {"SECFAIL", "\u5b89\u5168\u6545\u969c\u3002\u9a8c\u8bc1\u7528\u6237\u6807\u8bc6\u548c\u5bc6\u7801\u3002"},
          {"PROTOERR", "\u53d1\u751f IMS Connect \u534f\u8bae\u9519\u8bef\u3002"},
          {"INVLDCM1", "\u5bf9\u4e8e RESUME TPIPE \u8bf7\u6c42\u6307\u5b9a\u4e86\u65e0\u6548\u7684\u547d\u4ee4\u65b9\u5f0f 1\u3002"},
          {"REQUEST", "\u8bf7\u6c42\u3002"},
          {"CONVER", "\u5bf9\u8bdd\u3002"},
          {"REQ_CON", "\u8bf7\u6c42\u548c\u5bf9\u8bdd\u3002"},
          {"DEAL_CTD", "\u5df2\u786e\u8ba4\u91ca\u653e\u3002"},
          {"DEAL_ABT", "\u91ca\u653e\u5f02\u5e38\u7ec8\u6b62\u3002"},
          {"BPESVCER", "\u4e0d\u6b63\u786e\u5730\u8bbe\u7f6e\u4e86 SVC\u3002"},
          {"CLNTSTOP", "\u5ba2\u6237\u673a\u5df2\u505c\u6b62\u3002"},
          {"ESTAEERR", "\u68c0\u6d4b\u5230\u4e86 ESTAE \u8bbe\u7f6e\u9519\u8bef\u3002"},
          {"HWSFAIL", "IMS Connect \u5728\u8c03\u7528\u671f\u95f4\u5931\u8d25\u3002"},
          {"HWSNOACT", "IMS Connect \u6b63\u5728\u5173\u95ed\u3002"},
          {"INACTIVE", "\u672c\u5730\u7aef\u53e3\u5f53\u524d\u4e0d\u6d3b\u52a8\u3002"},
          {"INTFABD", "\u5728\u8c03\u7528\u671f\u95f4\uff0c\u81f3 IMS Connect \u7684\u5ba2\u6237\u673a\u63a5\u53e3\u5f02\u5e38\u7ed3\u675f\u3002"},
          {"INVLDCID", "\u6307\u5b9a\u4e86\u65e0\u6548\u7684\u5ba2\u6237\u673a\u6807\u8bc6\u3002"},
          {"NAMTKNER", "\u6307\u5b9a\u4e86\u65e0\u6548\u7684 IMS Connect \u540d\u79f0\u3002"},
          {"NFNDSVT", "\u672a\u627e\u5230\u8fde\u63a5\u6807\u8bb0\u63a7\u5236\u5757\u3002"},
          {"RACFFAIL", "\u8bbf\u95ee IMS Connect \u7684\u5b89\u5168\u68c0\u67e5\u5931\u8d25\u3002\u672a\u6388\u6743\u5ba2\u6237\u673a\u5730\u5740\u7a7a\u95f4\u8bbf\u95ee\u8bbe\u65bd\u7c7b\u4e2d\u7684 HWS.ICON_NAME\u3002"},
          {"SBFLBAD", "\u68c0\u6d4b\u5230\u4e86\u53d1\u9001\u7f13\u51b2\u533a\u7684\u65e0\u6548\u957f\u5ea6\u3002"},
          {"IMSCONN_NAME", "IMS Connect \u540d\u79f0"},
          {"REQUEST_TYPE", "IMS \u8bf7\u6c42\u7c7b\u578b"},

// Exception.getMessage() Messages
          {"ICO0001E", "ICO0001E: {0} \u9519\u8bef\u3002IMS Connect \u8fd4\u56de\u9519\u8bef\uff1aRETCODE=[{1}]\uff0cREASONCODE=[{2}]\u3002{3}"},
          {"ICO0002E", "ICO0002E: {0} \u9519\u8bef\u3002IMS OTMA \u8fd4\u56de\u9519\u8bef\uff1aSENSECODE=[{1}]\uff0cREASONCODE=[{2}]\u3002[{3}]"},
          {"ICO0003E", "ICO0003E: {0} \u9519\u8bef\u3002\u4e0d\u80fd\u8fde\u63a5\u81f3\u4e3b\u673a [{1}]\uff0c\u7aef\u53e3 [{2}]\u3002[{3}]"},
          {"ICO0004E", "ICO0004E: {0} \u9519\u8bef\u3002\u4e0d\u80fd\u5173\u95ed\u8fde\u63a5\u3002[{1}]"},
          {"ICO0005E", "ICO0005E: {0} \u9519\u8bef\u3002\u53d1\u9001\u6216\u63a5\u6536 IMS \u6d88\u606f\u65f6\u51fa\u73b0\u901a\u4fe1\u9519\u8bef\u3002[{1}]"},
          {"ICO0006E", "ICO0006E: {0} \u9519\u8bef\u3002\u4e3a DataStoreName \u63d0\u4f9b\u7684\u503c\u4e3a null \u6216\u4e3a\u7a7a\u5b57\u7b26\u4e32\u3002"},
          {"ICO0007E", "ICO0007E: {0} \u9519\u8bef\u3002[{1}] \u5c5e\u6027\u503c [{2}] \u4e0d\u53d7\u652f\u6301\u3002"},
          {"ICO0008E", "ICO0008E: {0} \u9519\u8bef\u3002[{2}] \u5c5e\u6027\u503c [{1}] \u8d85\u8fc7\u6700\u5927\u5141\u8bb8\u957f\u5ea6 [{3}]\u3002"},
          {"ICO0009E", "ICO0009E: {0} \u9519\u8bef\u3002[{1}] \u5c5e\u6027\u503c [{2}] \u65e0\u6548\u3002"},
          {"ICO0010E", "ICO0010E: {0} \u9519\u8bef\u3002\u5bf9\u65e0\u6548\u7684 IMSConnection \u5b9e\u4f8b\u8c03\u7528\u4e86\u65b9\u6cd5\u3002"},
          {"ICO0011E", "ICO0011E: {0} \u9519\u8bef\u3002\u5bf9\u65e0\u6548\u7684 IMSInteraction \u5b9e\u4f8b\u8c03\u7528\u4e86\u65b9\u6cd5\u3002"},
          {"ICO0012E", "ICO0012E: {0} \u9519\u8bef\u3002\u4e3a HostName \u63d0\u4f9b\u7684\u503c\u4e3a null \u6216\u4e3a\u7a7a\u5b57\u7b26\u4e32\u3002"},
          {"ICO0013E", "ICO0013E: {0} \u9519\u8bef\u3002ConnectionManager \u4e3a null\u3002"},
          {"ICO0014E", "ICO0014E: {0} \u9519\u8bef\u3002\u8f93\u5165\u8bb0\u5f55\u4e0d\u5305\u542b\u6570\u636e\u3002"},
          {"ICO0015E", "ICO0015E: {0} \u9519\u8bef\u3002\u5f53\u5904\u7406 OTMA \u6d88\u606f\u65f6\u9047\u5230\u610f\u5916\u7684\u9519\u8bef\u3002[{1}]"},
          {"ICO0016E", "ICO0016E: {0} error. The message was encoded using an unsupported code page. [{1}]"},
          {"ICO0017E", "ICO0017E: {0} \u9519\u8bef\u3002\u4e3a TraceLevel \u63d0\u4f9b\u7684\u503c\u65e0\u6548\u3002"},
          {"ICO0018E", "ICO0018E: {0} \u9519\u8bef\u3002\u4e3a PortNumber \u63d0\u4f9b\u7684\u503c\u4e3a null\u3002"},
          {"ICO0024E", "ICO0024E: {0} \u9519\u8bef\u3002\u8f93\u5165\u5bf9\u8c61\u4e2d [{1}] \u7684\u6bb5\u957f\u5ea6\uff08LL\uff09\u65e0\u6548\u3002[{2}]"},
          {"ICO0025E", "ICO0025E: {0} \u9519\u8bef\u3002OTMA \u6d88\u606f\u4e2d [{1}] \u7684\u6bb5\u957f\u5ea6\uff08LL\uff09\u65e0\u6548\u3002"},
          {"ICO0026E", "ICO0026E: {0} \u9519\u8bef\u3002\u5904\u7406 IMS \u6d88\u606f\u65f6\u9047\u5230\u9519\u8bef\u3002[{1}]"},
          {"ICO0030E", "ICO0030E: {0} \u9519\u8bef\u3002{1}\u3002"},
          {"ICO0031E", "ICO0031E: {0} \u9519\u8bef\u3002\u534f\u8bae\u51b2\u7a81\u3002\u4ea4\u4e92\u4f5c\u7528\u52a8\u8bcd [{1}] \u4e0d\u53ef\u7528\u4e8e\u5f53\u524d\u72b6\u6001 [{2}]\u3002[{3}]"},
          {"ICO0032E", "ICO0032E: {0} \u9519\u8bef\u3002\u8fde\u63a5\u8d44\u6e90\u5904\u4e8e\u65e0\u6548\u72b6\u6001 [{1}]\u3002"},
          {"ICO0033E", "ICO0033E: {0} \u9519\u8bef\u3002XAResource \u63a5\u53e3\u4e0d\u53d7\u652f\u6301\u3002"},
          {"ICO0034E", "ICO0034E: {0} \u9519\u8bef\u3002\u81ea\u52a8\u63d0\u4ea4\u4e0d\u53d7\u652f\u6301\u3002"},
          {"ICO0035E", "ICO0035E: {0} \u9519\u8bef\u3002\u201c\u672c\u5730\u4e8b\u52a1\u201d\u4e0d\u53d7\u652f\u6301\u3002"},
          {"ICO0037E", "ICO0037E: {0} \u9519\u8bef\u3002ResultSet \u4e0d\u53d7\u652f\u6301\u3002"},
          {"ICO0038E", "ICO0038E: {0} \u9519\u8bef\u3002\u672a\u5904\u4e8e SEND \u72b6\u6001\u3002"},
          {"ICO0039E", "ICO0039E: {0} \u9519\u8bef\u3002\u672a\u5904\u4e8e CONNECT \u72b6\u6001\u3002"},
          {"ICO0040E", "ICO0040E: {0} \u9519\u8bef\u3002IMSConnector \u4e0d\u652f\u6301\u4f7f\u7528 execute \u65b9\u6cd5\u7684\u6b64\u7248\u672c\u3002"},
          {"ICO0041E", "ICO0041E: {0} \u9519\u8bef\u3002\u6307\u5b9a\u4e86\u65e0\u6548\u7684 interactionSpec [{1}]\u3002"},
          {"ICO0042E", "ICO0042E: {0} \u9519\u8bef\u3002\u8f93\u5165\u7c7b\u578b\u4e0d\u662f Streamable\u3002"},
          {"ICO0043E", "ICO0043E: {0} \u9519\u8bef\u3002\u8f93\u51fa\u7c7b\u578b\u4e0d\u662f Streamable\u3002"},
          {"ICO0044E", "ICO0044E: {0} \u9519\u8bef\u3002IMS Connector for Java \u4e0d\u652f\u6301 RecordFactory\u3002"},
          {"ICO0045E", "ICO0045E: {0} \u9519\u8bef\u3002ConnectionRequestInfo \u7684\u7c7b\u578b\u65e0\u6548\u3002"},
          {"ICO0049E", "ICO0049E: {0} \u9519\u8bef\u3002\u4f20\u9001\u81f3 getConnection \u7684\u5b89\u5168\u51ed\u8bc1\u4e0e\u73b0\u6709\u5b89\u5168\u51ed\u8bc1\u4e0d\u5339\u914d\u3002"},
          {"ICO0054E", "ICO0054E: {0} \u9519\u8bef\u3002ConnectionSpec \u65e0\u6548\u3002"},
          {"ICO0055E", "ICO0055E: {0} \u9519\u8bef\u3002\u4e0d\u80fd\u5c06\u8fde\u63a5\u5bf9\u8c61\u8f6c\u578b\u4e3a IMSConnection\u3002"},
          {"ICO0057E", "ICO0057E: {0} \u9519\u8bef\u3002\u4f7f\u7528\u4e86\u65e0\u6548\u7684\u8fde\u63a5\u53e5\u67c4\u8fdb\u884c\u8c03\u7528\u3002"},
          {"ICO0058E", "ICO0058E: {0} error. Interactions SYNC_SEND_RECEIVE or SYNC_RECEIVE_ASYNCOUTPUT with Commit Mode 0 are not supported with Local Option."},
          {"ICO0060E", "ICO0060E: {0} \u9519\u8bef\u3002\u88c5\u5165\u201c\u5c40\u90e8\u9009\u9879\u201d\u672c\u5730\u5e93\u51fa\u9519\uff1alibname={1}\u3002[{2}]\u3002"},
          {"ICO0061E", "ICO0061E: {0} \u9519\u8bef\u3002\u201c\u5c40\u90e8\u9009\u9879\u201d\u4ec5\u5728 z/OS \u548c OS/390 \u4e2d\u8fd0\u884c\u3002"},
          {"ICO0062E", "ICO0062E: {0} \u9519\u8bef\u3002\u88c5\u5165\u201c\u5c40\u90e8\u9009\u9879\u201d\u672c\u5730\u65b9\u6cd5\u51fa\u9519\uff1alibfilename={1}\uff0cmethodname={2}\u3002[{3}]\u3002"},
          {"ICO0063E", "ICO0063E: {0} \u9519\u8bef\u3002\u672c\u5730\u65b9\u6cd5\u4e2d\u629b\u51fa\u4e86\u5f02\u5e38\u3002[{1}]\u3002"},
          {"ICO0064E", "ICO0064E: {0} \u9519\u8bef\u3002\u65e0\u6548\u7684\u5b89\u5168\u51ed\u8bc1\u3002"},
          {"ICO0065E", "ICO0065E: {0} \u9519\u8bef\u3002\u4ece\u5b89\u5168\u51ed\u8bc1\u83b7\u53d6\u51ed\u8bc1\u6570\u636e\u51fa\u9519\u3002[{1}]\u3002"},
          {"ICO0066E", "ICO0066E: {0} \u9519\u8bef\u3002\u88c5\u5165\u201cWebSphere Application Server \u4e8b\u52a1\u7ba1\u7406\u5668\u201d\u51fa\u9519\u3002[{1}]\u3002"},
          {"ICO0067E", "ICO0067E: {0} \u9519\u8bef\u3002\u4e3a IMS Connect \u540d\u79f0\u63d0\u4f9b\u7684\u503c\u662f\u4e3a null \u6216\u4e3a\u7a7a\u5b57\u7b26\u4e32\u3002"},
          {"ICO0068E", "ICO0068E: {0} \u9519\u8bef\u3002\u83b7\u53d6\u4e8b\u52a1\u5bf9\u8c61\u51fa\u9519\u3002[{1}]\u3002"},
          {"ICO0069E", "ICO0069E: {0} \u9519\u8bef\u3002\u83b7\u53d6 RRS \u4e8b\u52a1\u4e0a\u4e0b\u6587\u6807\u8bb0\u51fa\u9519\u3002[{1}]\u3002"},
          {"ICO0070E", "ICO0070E: {0} \u9519\u8bef\u3002IMS Connect \u62a5\u544a RRS \u9519\u8bef\uff1aIMS Connect \u8fd4\u56de\u7801 = [{1}]\uff0cRRS \u4f8b\u7a0b\u540d\u79f0 = [{2}]\uff0cRRS \u8fd4\u56de\u7801 = [{3}\uff08\u5341\u516d\u8fdb\u5236\uff09]\u3002"},
          {"ICO0071E", "ICO0071E: {0} \u9519\u8bef\u3002\u5904\u7406 XA {1} \u64cd\u4f5c\u65f6\u53d1\u751f\u901a\u4fe1\u9519\u8bef\u3002[{2}]"},
          {"ICO0072E", "ICO0072E: {0} \u9519\u8bef\u3002\u672a\u627e\u5230 Xid \u7684\u76f8\u5173\u8054\u7684 UR\u3002"},
          {"ICO0073E", "ICO0073E: {0} \u9519\u8bef\u3002RRS \u4e0d\u53ef\u7528\u3002"},
          {"ICO0074E", "RRS {0} \u8c03\u7528\u4ee5\u8fd4\u56de\u7801 [{1} (Hex)] \u8fd4\u56de\u3002"},
          {"ICO0075E", "ICO0075E: {0} \u9519\u8bef\u3002\u53ef\u80fd\u5df2\u7ecf\u542f\u53d1\u5f0f\u5730\u5b8c\u6210\u4e86\u4e8b\u52a1\u5206\u652f\u3002[{1}]"},
          {"ICO0076E", "ICO0076E: {0} \u9519\u8bef\u3002\u53d1\u751f\u4e86\u5185\u90e8\u9519\u8bef\u3002[{1}]"},
          {"ICO0077E", "ICO0077E: {0} \u9519\u8bef\u3002\u4e8b\u52a1\u5df2\u56de\u6eda\u3002[{1}]"},
          {"ICO0079E", "ICO0079E: {0} \u9519\u8bef\u3002IMS \u8fd4\u56de DFS \u6d88\u606f\uff1a{1}"},
          {"ICO0080E", "ICO0080E: {0} \u9519\u8bef\u3002\u6b64\u4ea4\u4e92\u4f5c\u7528\u53d1\u751f\u6267\u884c\u8d85\u65f6\u3002executionTimeout \u4e3a [{1}] \u6beb\u79d2\u3002\u4f7f\u7528\u4e86 IMS Connect TIMEOUT\u3002"},
          {"ICO0081E", "ICO0081E: {0} \u9519\u8bef\u3002\u6b64\u4ea4\u4e92\u4f5c\u7528\u53d1\u751f\u6267\u884c\u8d85\u65f6\u3002\u6307\u5b9a\u7684 executionTimeout \u503c\u4e3a [{1}] \u6beb\u79d2\u3002IMS Connect \u6240\u4f7f\u7528\u7684\u503c\u4e3a [{2}] \u6beb\u79d2\u3002"},
          {"ICO0082E", "ICO0082E: {0} \u9519\u8bef\u3002\u6b64\u4ea4\u4e92\u4f5c\u7528\u53d1\u751f\u6267\u884c\u8d85\u65f6\u3002executionTimeout \u503c [{1}] \u6beb\u79d2\u4e0d\u53d7\u652f\u6301\u3002\u503c\u7684\u6709\u6548\u8303\u56f4\u4e3a [{2}, 0 to {3}] \u6beb\u79d2\u3002\u4f7f\u7528\u4e86 IMS Connect TIMEOUT\u3002"},
          {"ICO0083E", "ICO0083E: {0} \u9519\u8bef\u3002\u6267\u884c Resume Tpipe \u8fc7\u7a0b\u5931\u8d25\u3002\u4e3a ClientID \u63d0\u4f9b\u7684\u503c\u4e3a null \u6216\u7a7a\u5b57\u7b26\u4e32\u3002"},
          {"ICO0084E", "ICO0084E: {0} \u9519\u8bef\u3002\u53d1\u751f\u610f\u5916\u5185\u90e8 IMS Connector for Java \u9519\u8bef\u3002[{1}] [{2}]"},
          {"ICO0086E", "ICO0086E: {0} \u9519\u8bef\u3002\u4e3a CommitMode \u5c5e\u6027\u6307\u5b9a\u7684\u503c\u65e0\u6548\u3002"},
          {"ICO0090E", "ICO0090E: {0} \u9519\u8bef\u3002\u4e0e\u542f\u7528\u7684 cipher suites SSL \u63e1\u624b\u4e0d\u6210\u529f\u3002[{1}] "},
          {"ICO0091E", "ICO0091E: {0} \u9519\u8bef\u3002\u4e0d\u80fd\u521b\u5efa SSL \u5ba2\u6237\u673a\u4e0a\u4e0b\u6587\u3002[{1}]"},
          {"ICO0092E", "ICO0092E: {0} \u9519\u8bef\u3002SSL \u63e1\u624b\u4e0d\u6210\u529f\u3002[{1}]"},
          {"ICO0093E", "ICO0093E: {0} \u9519\u8bef\u3002SSL \u8fde\u63a5\u88ab\u4f19\u4f34\u65ad\u5f00\u3002[{1}] "},
          {"ICO0094E", "ICO0094E: {0} \u9519\u8bef\u3002\u53d1\u751f SSL \u8fde\u63a5\u8d85\u65f6\u3002[{1}]  "},
          {"ICO0095E", "ICO0095E: {0} \u9519\u8bef\u3002\u6307\u5b9a\u7684\u7aef\u53e3\u4e0d\u662f SSL \u7aef\u53e3\u3002[{1}] "},
          {"ICO0096I", "ICO0096I: {0} \u9519\u8bef\u3002\u4e3a SSL \u53c2\u6570\u63d0\u4f9b\u7684\u503c\u65e0\u6548\u3002[{1}] "},
          {"ICO0097E", "ICO0097E: {0} \u9519\u8bef\u3002\u7ed9\u5b9a\u7684\u503c\u5bf9\u4e8e\u201cSSLEncryptionType\u201d\u65e0\u6548\u3002\u5bf9\u4e8e\u5f3a\u52a0\u5bc6\uff0c\u503c\u5fc5\u987b\u662f\u201cSTRONG\u201d\uff0c\u5bf9\u4e8e\u5f31\u52a0\u5bc6\uff0c\u503c\u5fc5\u987b\u662f\u201cWEAK\u201d\u3002"},
          {"ICO0098E", "ICO0098E: {0} \u9519\u8bef\u3002\u7ed9\u5b9a\u7684\u503c\u5bf9\u4e8e\u201cSSLEnabled\u201d\u53c2\u6570\u65e0\u6548\u3002SSL \u6253\u5f00\u65f6\u503c\u5fc5\u987b\u662f\u201cON\u201d\uff0cSSL \u5173\u95ed\u65f6\u503c\u5fc5\u987b\u662f\u201cOFF\u201d\u3002"},
          {"ICO0099E", "ICO0099E: {0} \u9519\u8bef\u3002SSL \u5904\u7406\u671f\u95f4\u53d1\u751f\u9519\u8bef\u3002{1}] "},
          {"ICO0111E", "ICO0111E: {0} error. SSLEnabled must be set to FALSE when using Local Option. "},
          {"ICO0112E", "ICO0112E: {0} error. Connection is closed due to transaction timeout."},
          };

   }
