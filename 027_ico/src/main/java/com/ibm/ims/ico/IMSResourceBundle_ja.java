/*
 * Supplies Japanese text for a resource bundle. A fixed table maps string keys to three kinds of
 * value: field labels, descriptions of IMS Connect and OTMA status codes, and numbered ICO
 * messages. ResourceBundle.getBundle picks this class for a Japanese locale by its _ja suffix.
 * ListResourceBundle calls getContents to get the table the first time a key is needed. No lookup
 * logic lives here: the inherited getString and getObject search the table and fall back to a
 * parent bundle when a key is missing. The only state is the static table, which every instance
 * shares, plus a static notice string that lookups never reach.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * A key not found in this table is looked up in the parent bundle that getBundle links in, if one
 * exists; if no bundle in the chain has the key, getString throws MissingResourceException.
 * Implementing Serializable adds no per-instance data, because both declared fields are static.
 * ResourceBundle itself is not Serializable, so after deserialization its no-argument constructor
 * runs and the lookup map is rebuilt lazily on the next key request.
 */
public class IMSResourceBundle_ja extends java.util.ListResourceBundle
        implements java.io.Serializable {
    
    /**
     * Notice text kept as a class constant. It is not a row of contents, so no key passed to
     * getString or getObject can return it. Because it is private, static and final, it belongs to
     * the class rather than to any instance, and it is never written when an instance is
     * serialized.
     */
    private static final String copyright =
        "Licensed Material - Property of Example Vendor 5655-J38(C) Copyright Example " +
        "Vendor 2005  All Rights Reserved.   ";

    
    static private Object[][] contents = {
    
    
        {"USERNAME","ユーザー名"},
        {"PASSWORD","パスワード"},
        {"GROUP","グループ名"},
        {"DATASTORE","Datastore 名"},
        {"HOST_NAME","ホスト名"},
        {"MAP","Map 名"},
        {"LTERM","LTERM 名"},
        {"REROUTE_NAME","ReRoute 名"},
        {"INTERACTION_VERB","対話 Verb"},
        {"CLIENTID","CLIENTID"},
        
        
        {"NOSECHDR","セキュリティー・エラー; OTMA セキュリティー・ヘッダーがありません。"},
        {"INVSECHL", "セキュリティー・エラー; OTMA セキュリティー・ヘッダーにセキュリティー・データがありません。"},
        {"SECFNOPW","セキュリティー・エラー; パスワードがありません。"},
        {"SECFNUID","セキュリティー・エラー; ユーザー ID がありません。"},
        {"SECFNPUI","セキュリティー・エラー; パスワードもユーザー ID もありません。"},
        {"DUPECLNT","重複するクライアント ID が使用されました。このクライアント ID は使用されています。"},
        {"INVLDTOK","無効なトークンが使用されています。内部エラーです。"},
        {"INVLDSTA","無効なクライアント状況。内部エラーです。"},
        {"NFNDCOMP","コンポーネントが見つかりません。"},
        {"NFNDFUNC","関数が見つかりません。"},
        {"NFNDDST","Datastore が見つかりません。"},
        {"DSCLOSE","IMS Connect はシャットダウンされています。"},
        {"STP_CLSE","Datastore は、停止またはクローズ・プロセス中です。"},
        {"DSCERR","Datastore 通信エラー。"},
        {"STOPCMD","Datastore がコマンドによって停止しました。"},
        {"COMMERR","保留中のクライアントへの Datastore コマンド・エラー。"},        
        {"SECFAIL","セキュリティー・エラーです。  RACF 呼び出しが失敗しました。IMS Connect 呼び出しが失敗しました。"},
        {"PROTOERR","IMS Connect プロトコル・エラーが発生しました。"},
        {"INVLDCM1","無効なコマンド・モード 1 が RESUME TPIPE 要求に指定されました。"},
        {"REQUEST","要求。"},
        {"CONVER","会話。"},
        {"REQ_CON","要求および会話。"},
        {"DEAL_CTD","割り振り解除を確認。"},
        {"DEAL_ABT","割り振り解除を打ち切り。"},
        {"BPESVCER","SVC が誤ってセットアップされました。"},
        {"CLNTSTOP","クライアントは停止しています。"},
        {"ESTAEERR","ESTAE セットアップ・エラーが見つかりました。"},
        {"HWSFAIL", "呼び出し中に IMS Connect エラー。"},
        {"HWSNOACT", "IMS 接続は現在アクティブではありません。"},
        {"INACTIVE", "ローカル・ポートは現在アクティブではありません。"},
        {"INTFABD", "IMS Connect へのクライアント・インターフェースが、呼び出しの間に異常終了しました。"},   
        {"INVLDCID", "無効なクライアント ID が指定されました。"},
        {"NAMTKNER", "無効な IMS Connect 名が指定されました。"},
        {"NFNDSVT", "接続トークン制御ブロックが見つかりませんでした。"},
        {"RACFFAIL", "IMS Connect にアクセスするためのセキュリティー検査に失敗しました。  クライアント・アドレス・スペースは、機能クラスの HWS.ICON_NAME にアクセスすることを許可されていません。"},
        {"SBFLBAD", "送信バッファーの無効な長さが見つかりました。"},
        
        {"IMSCONN_NAME", "IMS Connect 名"},
        {"REQUEST_TYPE", "IMS 要求タイプ"},
        
        {"ICO0001E","ICO0001E: {0} のエラーです。 IMS Connect はエラーを戻しました: RETCODE=[{1}]、REASONCODE=[{2}]。  {3}"},
        {"ICO0002E","ICO0002E: {0} のエラーです。 IMS OTMA はエラーを戻しました: SENSECODE=[{1}]、REASONCODE=[{2}]。 [{3}]"},
        {"ICO0003E","ICO0003E: {0} のエラーです。 ホスト [{1}]、ポート [{2}] への接続に失敗しました。 [{3}]"},
        {"ICO0004E","ICO0004E: {0} のエラーです。 接続のクローズに失敗しました。 [{1}]"},
        {"ICO0005E","ICO0005E: {0} のエラーです。 IMS メッセージの送信中または受信中に通信エラーが発生しました。 [{1}]"},
        {"ICO0006E","ICO0006E: {0} のエラーです。 DataStoreName に指定された値がヌルまたは空ストリングです。"},
        {"ICO0007E","ICO0007E: {0} のエラーです。 [{1}] プロパティー値 [{2}] はサポートされていません。"},
        {"ICO0008E","ICO0008E: {0} のエラーです。 [{2}] プロパティーの値 [{1}] が、認められる最大の長さ [{3}] を超えています。"},
        {"ICO0009E","ICO0009E: {0} のエラーです。 [{1}] プロパティー値 [{2}] が無効です。"},
        {"ICO0010E","ICO0010E: {0} のエラーです。 メソッドが無効な IMSConnection インスタンスで呼び出されました。"},
        {"ICO0011E","ICO0011E: {0} のエラーです。 メソッドが無効な IMSInteraction インスタンスで呼び出されました。"},
        {"ICO0012E","ICO0012E: {0} のエラーです。 HostName に指定された値がヌルまたは空ストリングです。"},
        {"ICO0013E","ICO0013E: {0} のエラーです。 ConnectionManager がヌルです。"},
        {"ICO0014E","ICO0014E: {0} のエラーです。 入力レコードにデータが含まれていません。"}, 
        {"ICO0015E","ICO0015E: {0} のエラーです。 OTMA メッセージの処理中に予期しないエラーが検出されました。 [{1}]"},
        {"ICO0016E","ICO0016E: {0} のエラーです。 サポートされないコード・ページを使用して、メッセージがエンコードされました。 [{1}]"},
        {"ICO0017E","ICO0017E: {0} のエラーです。 TraceLevel に指定された値が無効です。"},
        {"ICO0018E","ICO0018E: {0} のエラーです。 PortNumber に指定された値がヌルです。"},
        {"ICO0019E","ICO0019E: {0} のエラーです。 call() メソッドが使用する接続の ManagedConnection が NULL です。"},
        {"ICO0022E","ICO0022E: {0} のエラーです。 ManagedConnection に関連付けられた複数の接続ハンドルがアクティブです。"},
        {"ICO0024E","ICO0024E: {0} のエラーです。 入力オブジェクトで、[{1}] のセグメントの長さ (LL) が無効です。 [{2}]"},
        {"ICO0025E","ICO0025E: {0} のエラーです。 OTMA メッセージで、[{1}] のセグメントの長さ (LL) が無効です。"},
        {"ICO0026E","ICO0026E: {0} のエラーです。 IMS メッセージの処理中にエラーが検出されました。 [{1}]"},
        {"ICO0027E","ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment."},
        {"ICO0028E","ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid."},
        {"ICO0030E","ICO0030E: {0} のエラーです。 {1}"},
        {"ICO0031E","ICO0031E: {0} のエラーです。 プロトコル違反が発生しました。 対話 Verb [{1}] は、現在の状態 [{2}] において認められません。 [{3}]"},
        {"ICO0032E","ICO0032E: {0} のエラーです。 接続リソースが無効な状態 [{1}] になっています。"},
        {"ICO0033E","ICO0033E: {0} のエラーです。 XAResource インターフェースはサポートされていません。"},
        {"ICO0034E","ICO0034E: {0} のエラーです。 自動コミットはサポートされていません。"},
        {"ICO0035E","ICO0035E: {0} のエラーです。 ローカル・トランザクションはサポートされていません。"},
        {"ICO0037E","ICO0037E: {0} のエラーです。 ResultSet はサポートされていません。"},
        {"ICO0038E","ICO0038E: {0} のエラーです。 SEND 状態になっていません。"},
        {"ICO0039E","ICO0039E: {0} のエラーです。 CONNECT 状態になっていません。"},
        {"ICO0040E","ICO0040E: {0} のエラーです。 IMSConnector はこのバージョンの execute メソッドをサポートしていません。"},
        {"ICO0041E","ICO0041E: {0} のエラーです。 [{1}] と指定された interactionSpec が無効です。"},
        {"ICO0042E","ICO0042E: {0} のエラーです。 入力が Streamable 型ではありません。"},
        {"ICO0043E","ICO0043E: {0} のエラーです。 出力が Streamable 型ではありません。"},
        {"ICO0044E","ICO0044E: {0} のエラーです。 RecordFactory は IMS Connector for Java でサポートされていません。"},
        {"ICO0045E","ICO0045E: {0} のエラーです。 ConnectionRequestInfo の型が無効です。"},
        {"ICO0049E","ICO0049E: {0} のエラーです。 getConnection に渡されたセキュリティー信任状が、既存のセキュリティー信任状に一致しません。"},
        {"ICO0050E","ICO0050E: {0} のエラーです。 RACF 鍵ストアまたはトラストストアの指定時に、無効な RACF ユーザー ID が SSLKeyStoreName または SSLTrustStoreName で指定されました。"},
        {"ICO0053E","ICO0053E: {0} のエラーです。 無効な clientID 値です。 接頭部 HWS は、IMS Connector for Java によって予約済みです。"},
        {"ICO0054E","ICO0054E: {0} のエラーです。 ConnectionSpec が無効です。"},
        {"ICO0055E","ICO0055E: {0} のエラーです。 接続オブジェクトの IMSConnection へのキャストに失敗しました。"},
        {"ICO0056E","ICO0056E: {0} のエラーです。 IMSConnectName は、z/OS または OS/390 でのみ使用可能なローカル・オプション接続にのみ有効です。"},
        {"ICO0057E","ICO0057E: {0} のエラーです。 無効な接続ハンドルを使用して呼び出されました。"}, 
        {"ICO0058E","ICO0058E: {0} のエラーです。 コミット・モード 0 での対話 SYNC_SEND_RECEIVE、SYNC_SEND、SYNC_RECEIVE_ASYNCOUTPUT、SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT、および SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT は、ローカル・オプションではサポートされません。"}, 
        {"ICO0059E","ICO0059E: {0} のエラーです。 コミット・モード 0 での SYNC_END_CONVERSATION 対話はサポートされません。"}, 
        {"ICO0060E","ICO0060E: {0} のエラーです。 ローカル・オプションのネイティブ・ライブラリーをロード中にエラーが発生しました: ライブラリー名 ={1}。 [{2}]。"},
        {"ICO0061E","ICO0061E: {0} のエラーです。 ローカル・オプションは z/OS および OS/390 で実行されます。"}, 
        {"ICO0062E","ICO0062E: {0} のエラーです。 ローカル・オプションのネイティブ・メソッドをロード中にエラーが発生しました: ライブラリー・ファイル名 ={1}、メソッド名 ={2}。 [{3}]。"},
        {"ICO0063E","ICO0063E: {0} のエラーです。 ネイティブ・メソッドで例外がスローされました。 [{1}]。"},
        {"ICO0064E","ICO0064E: {0} のエラーです。 セキュリティー信任状が無効です。"}, 
        {"ICO0065E","ICO0065E: {0} のエラーです。 セキュリティー信任状から信任状データを取得中にエラーが発生しました。[{1}]。"},
        {"ICO0066E","ICO0066E: {0} のエラーです。 WebSphere Application Server Transaction Manager のロード中にエラーが発生しました。 [{1}]。"},
        {"ICO0067E","ICO0067E: {0} のエラーです。 IMS Connect 名に指定された値がヌルまたは空ストリングです。"},
        {"ICO0068E","ICO0068E: {0} のエラーです。 トランザクション・オブジェクトの取得中にエラーが発生しました。 [{1}]。"},
        {"ICO0069E","ICO0069E: {0} のエラーです。 RRS トランザクション・コンテキスト・トークンの取得中にエラーが発生しました。 [{1}]。"},
        {"ICO0070E","ICO0070E: {0} のエラーです。 IMS Connect が RRS エラーを報告しました: IMS Connect 戻りコード=[{1}], RRS ルーチン名=[{2}], RRS 戻りコード=[{3} (Hex)]"},
        {"ICO0071E","ICO0071E: {0} のエラーです。 XA {1} の操作を処理中に通信エラーが生じました。 [{2}]"},
        {"ICO0072E","ICO0072E: {0} のエラーです。 関連する Xid の UR が見つかりません。"},
        {"ICO0073E","ICO0073E: {0} のエラーです。 RRS がありません。"},
        {"ICO0074E","RRS {0} 呼び出しが、戻りコード [{1} (Hex)] を返しました。"},
        {"ICO0075E","ICO0075E: {0} のエラーです。 トランザクション分岐は、帰納的に完了していると思われます。 [{1}]"},
        {"ICO0076E","ICO0076E: {0} のエラーです。 内部エラーが発生しました。 [{1}]"},
        {"ICO0077E","ICO0077E: {0} のエラーです。 トランザクションはすでにロールバックしています。 [{1}]"},
        {"ICO0078E","ICO0078E: {0} のエラーです。 専用の持続接続における対話には、ユーザーの指定した有効なクライアント ID が必要です。"},
        {"ICO0079E","ICO0079E: {0} のエラーです。 IMS は DFS メッセージを戻しました: {1}"},
        {"ICO0080E","ICO0080E: {0} のエラーです。 この対話で実行タイムアウトが発生しました。 executionTimeout は [{1}] ミリ秒でした。  IMS Connect TIMEOUT が使用されました。"},
        {"ICO0081E","ICO0081E: {0} のエラーです。 この対話で実行タイムアウトが発生しました。 指定された executionTimeout 値は [{1}] ミリ秒でした。  IMS Connect によって使用されている値は [{2}] ミリ秒でした。"},
        {"ICO0082E","ICO0082E: {0} のエラーです。 この対話で実行タイムアウトが発生しました。 executionTimeout 値 [{1}] ミリ秒はサポートされていません。  有効な範囲は [{2}, 0 から {3}] ミリ秒です。 IMS Connect TIMEOUT が使用されました。"},
        {"ICO0083E","ICO0083E: {0} のエラーです。 コミット・モード 0 での対話 SYNC_SEND_RECEIVE、SYNC_SEND、SYNC_RECEIVE_ASYNCOUTPUT、SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT、および SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT は、グローバル・トランザクションの有効範囲内では無効です。"},
        {"ICO0084E","ICO0084E: {0} のエラーです。 予期しない内部 IMS Connector for Java エラーが発生しました。 [{1}] [{2}]"},
        {"ICO0085E","ICO0085E: {0} のエラーです。 プロトコル違反が発生しました。 ユーザー指定のクライアント ID は、共用可能な永続接続上の対話には許可されていません。"},
        {"ICO0086E","ICO0086E: {0} のエラーです。 CommitMode プロパティーに無効な値が指定されました。"},
        {"ICO0087E","ICO0087E: {0} のエラーです。 プロトコル違反が発生しました。 コミット・モード 1 は、専用の持続接続上の対話には許可されていません。"},
        {"ICO0088E","ICO0088E: {0} のエラーです。 プロトコル違反が発生しました。 SYNC_RECEIVE_ASYNCOUTPUT 対話は、共用可能な持続接続上で許可されていません。"},
        {"ICO0089I","ICO0089I: {0}。 非永続ソケットが、コミット・モード 0 の IMS トランザクションに対して閉じられました。"},
        {"ICO0090E","ICO0090E: {0} のエラーです。 暗号スイートを使用可能にした SSL ハンドシェークが失敗しました。[{1}] "},
        {"ICO0091E","ICO0091E: {0} のエラーです。 SSL クライアント・コンテキストが作成できませんでした。 [{1}] "},
        {"ICO0092E","ICO0092E: {0} のエラーです。 SSL ハンドシェークが失敗しました。 [{1}] "},
        {"ICO0093E","ICO0093E: {0} のエラーです。 SSL 接続はパートナーによってドロップされました。[{1}] "},
        {"ICO0094E","ICO0094E: {0} のエラーです。 SSL 接続タイムアウトが発生しました。[{1}]  "},
        {"ICO0095E","ICO0095E: {0} のエラーです。 指定されたポートは、SSL ポートではありません。[{1}] "},
        {"ICO0096I","ICO0096I: {0} 警告です。 SSL パラメーターに指定された値が無効です。 "},
        {"ICO0097E","ICO0097E: {0} のエラーです。 'SSLEncryptionType' に指定された値が無効です。 強い暗号化の場合は 'STRONG'、弱い暗号化の場合は 'WEAK' を指定する必要があります。 "},
        {"ICO0098E","ICO0098E: {0} のエラーです。 'SSLEnabled' パラメーターに指定された値が無効です。 SSL をオンにする場合は 'ON'、SSL をオフにする場合は 'OFF' を指定する必要があります。 "},
        {"ICO0099E","ICO0099E: {0} のエラーです。 SSL 処理中にエラーが発生しました。"},
        {"ICO0111E","ICO0111E: {0} のエラーです。 ローカル・オプションを使用する場合、SSLEnabled を FALSE に設定する必要があります。 "},
        {"ICO0112E","ICO0112E: {0} のエラーです。 トランザクション・タイムアウトのために、接続が閉じられました。"},
        {"ICO0113E","ICO0113E: {0} のエラーです。 この対話でソケット・タイムアウトが発生しました。 指定されたソケット・タイムアウト値は、[{1}] ミリ秒でした。 [{2}] "},
        {"ICO0114E","ICO0114E: {0} のエラーです。 ソケット・タイムアウト・プロパティー値として指定された [{1}] ミリ秒は、無効です。 [{2}] "},
        {"ICO0115E","ICO0115E: {0} のエラーです。 TCP エラーが発生しました。 "},
        {"ICO0116E","ICO0116E: {0} のエラーです。 共通クライアント・インターフェースのエラーが発生しました。 "},
        {"ICO0117E","ICO0117E: {0} のエラーです。 プロトコル違反が発生しました。 コミット・モード 1 は、対話 SYNC_SEND、SYNC_RECEIVE_ASYNCOUTPUT、SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT、および SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT には許可されていません。 "},
        {"ICO0118E","ICO0118E: {0} のエラーです。 プロトコル違反が発生しました。 IMS 要求タイプ 2(IMS_REQUEST_TYPE_IMS_COMMAND) は、対話 SYNC_SEND、SYNC_END_CONVERSATION、SYNC_RECEIVE_ASYNCOUTPUT、SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT、および SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT には許可されていません。 "},
        {"ICO0119E","ICO0119E: {0} のエラーです。 サポートされる SSL プロバイダーが見つかりませんでした。 [{1}] "},
        {"ICO0121E","ICO0121E: {0} のエラーです。 無効な reRoute 名の値です。 接頭部 HWS は、IMS Connector for Java が使用するために予約済みです。"},
        {"ICO0122E","ICO0122E: {0} のエラーです。 無効な reRoute 値です。 purgeAsyncOutput 値が true である場合は、reRoute 値を true にすることはできません。"}
    };
    

    /**
     * Returns the static array itself rather than a copy. ListResourceBundle calls this once per
     * instance, on that instance's first lookup, and builds its own map from the rows. A later
     * change to the array therefore reaches only instances that have not yet looked anything up.
     * Searching by key and falling back to a parent are both handled by the superclass; this
     * method only hands over the pairs, in table order.
     */
    public Object[][] getContents() {
        return contents;
    }
    
}
