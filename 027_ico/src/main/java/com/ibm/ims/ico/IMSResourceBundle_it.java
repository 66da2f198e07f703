/*
 * Supplies Italian display text for field labels, status codes and numbered ICO messages through a
 * java.util ListResourceBundle. The static contents table holds one key and text pair per row, and
 * getContents hands that table to ListResourceBundle, which reads it on first lookup to build its
 * own key map. Under ResourceBundle.getBundle naming rules, the _it suffix makes this class the
 * candidate for Italian locales of the base name com.ibm.ims.ico.IMSResourceBundle. A key absent
 * here is looked up in whatever parent bundles the lookup chain holds, and getObject throws
 * MissingResourceException if no bundle in that chain has the key.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Locale specific (Italian) messages, keyed by message or field identifier.
 */

public class IMSResourceBundle_it extends ListResourceBundle implements Serializable {

    /**
     * Private constant string that is not a row of contents, so no getString or getObject lookup
     * on this bundle can ever return it. Being static final with a literal initializer, it is a
     * compile-time constant that belongs to the class rather than to any instance, so serializing
     * a bundle object carries none of it.
     */
    private static final String copyright = "Materiale su licenza - Propriet\u00e0 di Acme 5655-J38(C) Copyright Acme Corp. 2005. Tutti i diritti riservati. " + "Limitazioni per gli utenti appartenenti al governo degli Stati Uniti d'America - " + "L'utilizzo, la duplicazione o la divulgazione sono limitati dal supplemento " + "GSA ADP al Contratto con l'Acme Corp. ";

    static private Object[][] contents = {
                // LOCALIZE THIS


                    {"USERNAME" , "Nome utente"},
                    {"PASSWORD" , "Password"},
                    {"GROUP" , "Nome gruppo"},
                    {"DATASTORE" ,"Nome archivio dati"},
                    {"HOST_NAME" ,"Nome host"},
                    {"MAP" , "Nome associazione"},
                    {"LTERM" , "Nome LTERM"},
                    {"REROUTE_NAME" ,"Nome ReRoute"},
                    {"INTERACTION_VERB" , "Verbo di interazione"},
                    {"CLIENTID" ,"CLIENTID"},

                    {"NOSECHDR" , "Errore di protezione; non esiste alcuna intestazione di protezione OTMA."},
                    {"INVSECHL" , "Errore di protezione; non esiste alcun dato di protezione nell'intestazione di protezione OTMA."},
                    {"SECFNOPW" , "Errore di protezione; non esiste alcuna password."},
                    {"SECFNUID" , "Errore di protezione; non esiste alcun ID utente."},
                    {"SECFNPUI" , "Errore di protezione; non esiste alcuna password n\u00e9 alcun ID utente."},
                    {"DUPECLNT" , "\u00c8 stato utilizzato un ID client duplicato; l'ID client \u00e8 attualmente in uso."},
                    {"INVLDTOK" , "Token non valido in uso; errore interno."},
                    {"INVLDSTA" , "Stato client non valido; errore interno."},
                    {"NFNDCOMP" , "Componente non trovato."},
                    {"NFNDFUNC" , "Funzione non trovata."},
                    {"NFNDDST" , "Archivio dati non trovato."},
                    {"DSCLOSE" , "IMS Connect \u00e8 stato arrestato."},
                    {"STP_CLSE" , "Processo di interruzione o di chiusura archivio dati."},
                    {"DSCERR" , "Errore di comunicazione archivio dati."},
                    {"STOPCMD" , "Archivio dati interrotto da un comando."},
                    {"COMMERR" , "Errore di comando archivio dati a client in attesa."},
                    {"SECFAIL" , "Errore di protezione.  Chiamata RACF non riuscita; chiamata a IMS Connect non riuscita."},
                    {"PROTOERR" , "Errore di protocollo di IMS Connect."},
                    {"INVLDCM1" , "Specificata modalit\u00e0 di comando non valida di 1 nella richiesta RIPRENDI TPIPE."},
                    {"REQUEST" , "Richiesta."},
                    {"CONVER" , "Conversazione."},
                    {"REQ_CON" , "Richiesta e conversazione."},
                    {"DEAL_CTD" , "Deallocazione confermata."},
                    {"DEAL_ABT" , "Deallocazione interrotta."},
                    {"BPESVCER" , "SVC \u00e8 stato installato in modo non corretto."},
                    {"CLNTSTOP" , "Il client \u00e8 stato interrotto."},
                    {"ESTAEERR" , "Rilevato errore di installazione ESTAE."},
                    {"HWSFAIL" , "Errore di IMS Connect durante la chiamata."},
                    {"HWSNOACT" , "IMS Connect non \u00e8 attivo."},
                    {"INACTIVE" , "La porta locale non \u00e8 attiva."},
                    {"INTFABD" , "Interfaccia client per IMS Connect interrotta in modo anomalo durante la chiamata."},
                    {"INVLDCID" , "\u00c8 stato specificato un ID client non valido."},
                    {"NAMTKNER" , "\u00c8 stato specificato un nome non valido per IMS Connect."},
                    {"NFNDSVT" , "Non \u00e8 stato individuato il blocco di controllo del token di connessione."},
                    {"RACFFAIL" , "Controllo di protezione per l'accesso a IMS Connect non riuscito.  Lo spazio indirizzo client non \u00e8 autorizzato ad accedere a HWS.ICON_NAME nella classe facility."},
                    {"SBFLBAD" , "Rilevata lunghezza non valida per il buffer di trasmissione."},
                    {"IMSCONN_NAME" , "Nome IMS Connect"},

                    {"REQUEST_TYPE", "Tipo di richiesta IMS"},

                    {"ICO0001E" , "ICO0001E: errore {0}. IMS Connect ha restituito un errore: RETCODE=[{1}], REASONCODE=[{2}].  {3}"},
                    {"ICO0002E" , "ICO0002E: errore {0}. IMS OTMA ha restituito un errore: SENSECODE=[{1}], REASONCODE=[{2}]. [{3}]"},
                    {"ICO0003E" , "ICO0003E: errore {0}. Impossibile connettersi all''''host [{1}], porta [{2}]. [{3}]"},
                    {"ICO0004E" , "ICO0004E: errore {0}. Impossibile chiudere la connessione. [{1}]"},
                    {"ICO0005E" , "ICO0005E: errore {0}. Si \u00e8 verificato un errore di comunicazione durante l''''invio o la ricezione del messaggio IMS. [{1}]"},

                    {"ICO0006E" , "ICO0006E: errore {0}. Il valore fornito per DataStoreName \u00e8 null o corrisponde a una stringa vuota."},
                    {"ICO0007E" , "ICO0007E: errore {0}. Il valore della propriet\u00e0 [{1}] [{2}] non \u00e8 supportato."},
                    {"ICO0008E" , "ICO0008E: errore {0}. Il valore [{1}] delle propriet\u00e0 [{2}] supera la lunghezza massima consentita di [{3}]."},
                    {"ICO0009E" , "ICO0009E: errore {0}. Il valore della propriet\u00e0 [{1}] [{2}] non \u00e8 valido."},
                    {"ICO0010E" , "ICO0010E: errore {0}. Metodo richiamato su un''''istanza IMSConnection non valida."},
                    {"ICO0011E" , "ICO0011E: errore {0}. Metodo richiamato su un''''istanza IMSInteraction non valida."},

                    {"ICO0012E" , "ICO0012E: errore {0}. Il valore fornito per HostName \u00e8 null o corrisponde a una stringa vuota."},

                    {"ICO0013E" , "ICO0013E: errore {0}. ConnectionManager \u00e8 null."},
                    {"ICO0014E" , "ICO0014E: errore {0}. Il record di input non contiene dati."},
                    {"ICO0015E" , "ICO0015E: errore {0}. Errore imprevisto rilevato durante l''''elaborazione del messaggio OTMA. [{1}]"},
                    {"ICO0016E" , "ICO0016E: errore {0}. Il messaggio \u00e8 stato codificato utilizzando una code page non supportata. [{1}]"},

                    {"ICO0017E" , "ICO0017E: errore {0}. Valore fornito per TraceLevel non valido."},
                    {"ICO0018E" , "ICO0018E: errore {0}. Il valore fornito per PortNumber \u00e8 null."},
                    {"ICO0019E" , "ICO0019E: errore {0}. ManagedConnection \u00e8 nulla per la connessione utilizzata dal metodo call()."},

                    {"ICO0022E" , "ICO0022E: errore {0}. Pi\u00f9 handle di connessione associati a una ManagedConnection sono attivi."},

                    {"ICO0024E" , "ICO0024E: errore {0}. Lunghezza segmento non valida (LL) di [{1}] nell''''oggetto di input. [{2}]"},
                    {"ICO0025E" , "ICO0025E: errore {0}. Lunghezza segmento non valida (LL) di [{1}] nel messaggio OTMA."},
                    {"ICO0026E" , "ICO0026E: errore {0}. E'''' stato rilevato un errore durante l''''elaborazione del messaggio IMS. [{1}]"},

                    {"ICO0027E" , "ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment."},
                    {"ICO0028E" , "ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid."},
                    {"ICO0030E" , "ICO0030E: errore {0}. {1}."},
                    {"ICO0031E" , "ICO0031E: errore {0}. Violazione del protocollo. L''''istruzione di interazione [{1}] non \u00e8 consentita per lo stato corrente [{2}]. [{3}]"},
                    {"ICO0032E" , "ICO0032E: errore {0}. La risorsa di connessione si trova in uno stato non valido [{1}]."},
                    {"ICO0033E" , "ICO0033E: errore {0}. Interfaccia XAResource non supportata."},
                    {"ICO0034E" , "ICO0034E: errore {0}. Auto-commit non supportato."},
                    {"ICO0035E" , "ICO0035E: errore {0}. Transazione locale non supportata."},

                    {"ICO0037E" , "ICO0037E: errore {0}. ResultSet non supportato."},
                    {"ICO0038E" , "ICO0038E: errore {0}. Non nello stato SEND."},
                    {"ICO0039E" , "ICO0039E: errore {0}. Non nello stato CONNECT."},
                    {"ICO0040E" , "ICO0040E: errore {0}. IMSConnector non supporta questa versione del metodo di execute."},
                    {"ICO0041E" , "ICO0041E: errore {0}. interactionSpec specificato non valido [{1}]."},
                    {"ICO0042E" , "ICO0042E: errore {0}. L''''input non \u00e8 di tipo Streamable."},
                    {"ICO0043E" , "ICO0043E: errore {0}. L''''output non \u00e8 di tipo Streamable."},
                    {"ICO0044E" , "ICO0044E: errore {0}. RecordFactory non \u00e8 supportato da IMS Connector per Java."},
                    {"ICO0045E" , "ICO0045E: errore {0}. Tipo di ConnectionRequestInfo non valido."},

                    {"ICO0049E" , "ICO0049E: errore {0}. Le credenziali di protezione passate a getConnection non corrispondono a quelle esistenti."},
                    {"ICO0050E" , "ICO0050E: errore {0}. L''''ID utente RACF specificato non \u00e8 valido in SSLKeyStoreName o SSLTrustStoreName quando si specifica un archivio chiavi o certificati RACF."},

                    {"ICO0053E" , "ICO0053E: errore {0}. Valore clientID non valido. Il prefisso HWS \u00e8 riservato da IMS Connector per Java."},
                    {"ICO0054E" , "ICO0054E: errore {0}. ConnectionSpec non valido."},
                    {"ICO0055E" , "ICO0055E: errore {0}. Impossibile eseguire il cast dell''''oggetto di connessione in IMSConnection."},
                    {"ICO0056E" , "ICO0056E: errore {0}. IMSConnectName \u00e8 valido solo per le connessioni dell''opzione locale che possono essere utilizzate solo in z/OS o OS/390."},
                    {"ICO0057E" , "ICO0057E: errore {0}. Richiamato con un handle di connessione non valido."},
                    {"ICO0058E" , "ICO0058E: errore {0}. Le interazioni SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT con Commit Mode 0 non sono supportate con l''''opzione locale."},
                    {"ICO0059E" , "ICO0059E: errore {0}. Interazione SYNC_END_CONVERSATION con Commit Mode 0 non supportata."},
                    {"ICO0060E" , "ICO0060E: errore {0}. Errore di caricamento della libreria nativa dell''''opzione locale: libname={1}. [{2}]."},
                    {"ICO0061E" , "ICO0061E: errore {0}. L''''opzione locale viene eseguita solo in z/OS e OS/390."},
                    {"ICO0062E" , "ICO0062E: errore {0}. Errore di caricamento del metodo nativo dell''''opzione locale: libfilename={1}, methodname={2}. [{3}]."},
                    {"ICO0063E" , "ICO0063E: errore {0}. Eccezione generata nel metodo nativo. [{1}]."},
                    {"ICO0064E" , "ICO0064E: errore {0}. Credenziale di protezione non valida."},
                    {"ICO0065E" , "ICO0065E: errore {0}. Errore di acquisizione dei dati delle credenziali dalla credenziale di protezione.[{1}]."},
                    {"ICO0066E" , "ICO0066E: errore {0}. Errore di caricamento di WebSphere Application Server Transaction Manager. [{1}]."},
                    {"ICO0067E" , "ICO0067E: errore {0}. Il valore fornito per il nome IMS Connect \u00e8 null o corrisponde a una stringa vuota."},
                    {"ICO0068E" , "ICO0068E: errore {0}. Errore di acquisizione dell''''oggetto di transazione. [{1}]."},
                    {"ICO0069E" , "ICO0069E: errore {0}. Errore di acquisizione del token del contesto di transazione RRS. [{1}]."},
                    {"ICO0070E" , "ICO0070E: errore {0}. IMS Connect ha rilevato un errore RRS: codice restituito IMS Connect=[{1}], nome routine RRS=[{2}], codice restituito RRS=[{3} (esadecimale)]."},
                    {"ICO0071E" , "ICO0071E: errore {0}. Si \u00e8 verificato un errore di comunicazione durante l''''elaborazione dell''''operazione XA {1}. [{2}]"},
                    {"ICO0072E" , "ICO0072E: errore {0}. Non \u00e8 stato individuato l''''UR associato per Xid."},
                    {"ICO0073E" , "ICO0073E: errore {0}. RRS non disponibile."},
                    {"ICO0074E" , "La chiamata RRS {0} viene restituita con un codice di ritorno [{1} (Hex)]."},
                    {"ICO0075E" , "ICO0075E: errore {0}. La sezione di transazione pu\u00f2 essere stata completata in maniera euristica. [{1}]"},
                    {"ICO0076E" , "ICO0076E: errore {0}. Errore interno. [{1}]"},
                    {"ICO0077E" , "ICO0077E: errore {0}. Il rollback della transazione \u00e8 stato gi\u00e0 eseguito. [{1}]"},

                    {"ICO0078E" , "ICO0078E: errore {0}. \u00c8 richiesto un ID client specificato dall''utente valido per le interazioni su una connessione persistente dedicata."},
                    {"ICO0079E" , "ICO0079E: errore {0}. IMS ha restituito un messaggio DFS: {1}"},
                    {"ICO0080E" , "ICO0080E: errore {0}. Per questa interazione si \u00e8 verificato un timeout di esecuzione. ExecutionTimeout era [{1}] millisecondi.  \u00c8 stato utilizzato il TIMEOUT di IMS Connect."},
                    {"ICO0081E" , "ICO0081E: errore {0}. Per questa interazione si \u00e8 verificato un timeout di esecuzione. Il valore executionTimeout specificato era [{1}] millisecondi.  Il valore usato da IMS Connect era [{2}] millisecondi."},
                    {"ICO0082E" , "ICO0082E: errore {0}. Per questa interazione si \u00e8 verificato un timeout di esecuzione. Il valore di executionTimeout di [{1}] millisecondi non \u00e8 supportato.  L''''intervallo valido \u00e8 [{2}, 0 a {3}] millisecondi. \u00c8 stato utilizzato il TIMEOUT di IMS Connect."},
                    {"ICO0083E" , "ICO0083E: errore {0}. Le interazioni SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT con Commit Mode 0 non sono valide nell''''ambito di una transazione globale."},
                    {"ICO0084E" , "ICO0084E: errore {0}. Si \u00e8 verificato un errore interno IMS Connector per Java. [{1}] [{2}]"},
                    {"ICO0085E" , "ICO0085E: errore {0}. Violazione del protocollo. I clientID specificati dall''utente non sono consentiti per le interazioni su connessioni persistenti condivisibili."},
                    {"ICO0086E" , "ICO0086E: errore {0}. \u00c8 stato specificato un valore non valido per la propriet\u00e0 CommitMode."},
                    {"ICO0087E" , "ICO0087E: errore {0}. Violazione del protocollo. Commit Mode 1 non \u00e8 consentito per le interazioni su una connessione persistente dedicata."},
                    {"ICO0088E" , "ICO0088E: errore {0}. Violazione del protocollo. Interazioni SYNC_RECEIVE_ASYNCOUTPUT non consentite su una connessione persistente condivisibile."},
                    {"ICO0089I" , "ICO0089I: {0}. Socket non persistente chiuso per la transazione IMS Commit Mode 0."},
                    {"ICO0090E" , "ICO0090E: errore {0}. L''''handshake SSL con pacchetti di crittografia abilitati ha avuto esito negativo.[{1}] "},
                    {"ICO0091E" , "ICO0091E: errore {0}. Impossibile creare il contesto client SSL. [{1}] "},
                    {"ICO0092E" , "ICO0092E: errore {0}. L''''handshake SSL ha avuto esito negativo. [{1}] "},
                    {"ICO0093E" , "ICO0093E: errore {0}. La connessione SSL \u00e8 stata interrotta dal partner.[{1}] "},
                    {"ICO0094E" , "ICO0094E: errore {0}. Timeout di connessione SSL.[{1}]  "},
                    {"ICO0095E" , "ICO0095E: errore {0}. La porta specificata non \u00e8 una porta SSL.[{1}] "},
                    {"ICO0096I" , "ICO0096I: avviso {0}. Valore fornito per il parametro SSL non valido. "},
                    {"ICO0097E" , "ICO0097E: errore {0}. Il valore dato non \u00e8 valido per 'SSLEncryptionType'. Il valore deve essere 'STRONG' per una crittografia elevata o 'WEAK' per una crittografia leggera. "},
                    {"ICO0098E" , "ICO0098E: errore {0}. Il valore dato non \u00e8 valido per il parametro 'SSLEnabled'. Il valore deve essere 'ON' per un SSL attivato o 'OFF' per un SSL disattivato. "},
                    {"ICO0099E" , "ICO0099E: errore {0}. Errore durante l''''elaborazione di SSL."},
                    {"ICO0111E" , "ICO0111E: errore {0}. SSLEnabled deve essere impostato su FALSE durante l''utilizzo dell''''opzione locale. "},
                    {"ICO0112E" , "ICO0112E: errore {0}. La connessione \u00e8 stata chiusa a causa di un timeout di transazione."},
                    {"ICO0113E" , "ICO0113E: errore {0}. Per questa interazione si \u00e8 verificato un Timeout socket. Il valore di timeout socket specificato era [{1}] millisecondi. [{2}] "},
                    {"ICO0114E" , "ICO0114E: errore {0}. Valore della propriet\u00e0 di timeout socket di [{1}] millisecondi non \u00e8 valido. [{2}] "},
                    {"ICO0115E" , "ICO0115E: errore {0}. Errore TCP. "},
                    {"ICO0116E" , "ICO0116E: errore {0}. Errore di Common Client Interface. "},
                    {"ICO0117E" , "ICO0117E: errore {0}. Violazione del protocollo. Commit Mode 1 non \u00e8 consentito per le interazioni SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. "},
                    {"ICO0118E" , "ICO0118E: errore {0}. Violazione del protocollo. Il tipo di richiesta IMS 2(IMS_REQUEST_TYPE_IMS_COMMAND) non \u00e8 consentito per le interazioni SYNC_SEND, SYNC_END_CONVERSATION, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. "},
                    {"ICO0119E" , "ICO0119E: errore {0}. Non \u00e8 stato trovato un fornitore SSL supportato. [{1}] "},
                    {"ICO0121E" , "ICO0121E: errore {0}. Valore del nome reRoute non valido. Il prefisso HWS \u00e8 riservato affinch\u00e9 possa essere utilizzato da IMS Connector per Java."},
                    {"ICO0122E", "ICO0122E: errore {0}. Valore reRoute non valido. Quando il valore purgeAsyncOutput \u00e8 true, il valore di reRoute non pu\u00f2 essere true."}


                    // END LOCALIZATION



                    };



   public Object [][] getContents (){ return contents;}


}
