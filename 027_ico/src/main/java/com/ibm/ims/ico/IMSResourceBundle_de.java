/*
 * Supplies the German texts for a connector's field labels, short status and reason texts, and
 * numbered error and information messages, packaged as a ListResourceBundle. When
 * ResourceBundle.getBundle is asked for the base bundle name with a German locale, it picks this
 * class by its _de naming suffix, and the library then calls getContents to build its key lookup.
 * The only state is the static contents table, which every instance shares and which getContents
 * hands out directly. Message values carry positional {n} markers for arguments supplied when the
 * text is formatted, while label and reason entries have none.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * All lookup behaviour, including getString, getObject, getKeys and the fall-back to a parent
 * bundle, is inherited from ListResourceBundle, so this class only contributes data.
 * ResourceBundle.getBundle creates class-based bundles reflectively through a public no-argument
 * constructor, which here is the implicit one, so adding a constructor with parameters and no
 * no-argument constructor would stop the bundle from loading. The name must remain the base name
 * followed by _de. A request for de_DE falls back to this class when no _de_DE class is found, and
 * a key missing here is sought in the parent bundle, if the chain has one, before
 * MissingResourceException is thrown.
 */
public class IMSResourceBundle_de extends ListResourceBundle implements
Serializable
{
    private static final String copyright = 
        "Licensed Material - Property of Acme "
        + "5655-J38(C) Copyright Acme Ltd. 2001, 2005. All Rights Reserved. "
        + "Lizenzmaterial - Eigentum von Acme "
        + "5655-J38(C) Copyright Acme Europa AG 2001, 2005. "
        + "Alle Rechte vorbehalten. ";
    
    static private Object[][] contents =
        { {"USERNAME", "Benutzername"},
          {"PASSWORD", "Kennwort"},
          {"GROUP", "Gruppenname"},
          {"DATASTORE","Datastore-Name"},
          {"HOST_NAME", "Hostname"},
          {"MAP", "Map-Name"},
          {"LTERM", "LTERM-Name" },
          {"REROUTE_NAME", "ReRoute-Name"},
          {"INTERACTION_VERB", "Interaktionsverb"},
          {"CLIENTID", "CLIENTID"},

          {"NOSECHDR", "Sicherheitsfehler: Kein OTMA-Sicherheitsheader."},
          {"INVSECHL", "Sicherheitsfehler: Keine Sicherheitsdaten im OTMA-Sicherheitsheader."},
          {"SECFNOPW", "Sicherheitsfehler: Kein Kennwort."},
          {"SECFNUID", "Sicherheitsfehler: Keine Benutzer-ID."},
          {"SECFNPUI", "Sicherheitsfehler: Kein Kennwort und keine Benutzer-ID."},
          {"DUPECLNT", "Eine Client-ID wurde doppelt verwendet. Die Client-ID ist momentan belegt."},
          {"INVLDTOK", "Es wurde ein ung\u00FCltiges Token verwendet: Interner Fehler."},
          {"INVLDSTA", "Ung\u00FCltiger Clientstatus: Interner Fehler."},
          {"NFNDCOMP", "Die Komponente wurde nicht gefunden."},
          {"NFNDFUNC", "Die Funktion wurde nicht gefunden."},
          {"NFNDDST", "Der Datastore wurde nicht gefunden."},
          {"DSCLOSE", "IMS Connect wurde beendet."},
          {"STP_CLSE", "Der Datastore wird gerade gestoppt oder geschlossen."},
          {"DSCERR", "\u00DCbertragungsfehler f\u00FCr Datastore."},
          {"STOPCMD", "Der Datastore wurde durch einen Befehl gestoppt."},
          {"COMMERR", "Datastore-Befehlsfehler f\u00FCr anstehenden Client."},
          {"SECFAIL", "Sicherheitsfehler:  Ein RACF-Aufruf schlug fehl; ein IMS Connect-Aufruf schlug fehl."},
          {"PROTOERR", "Ein IMS Connect-Protokollfehler ist aufgetreten."},
          {"INVLDCM1", "In der Anforderung RESUME TPIPE wurde der ung\u00FCltige Befehlsmodus 1 angegeben."},
          {"REQUEST", "Anforderung."},
          {"CONVER", "Datenaustausch."},
          {"REQ_CON", "Anforderung und Datenaustausch."},
          {"DEAL_CTD", "Aufhebung der Zuordnung wurde best\u00E4tigt."},
          {"DEAL_ABT", "Aufhebung der Zuordnung wurde abgebrochen."},
          {"BPESVCER", "SVC wurde falsch konfiguriert."},
          {"CLNTSTOP", "Der Client wurde gestoppt."},
          {"ESTAEERR", "Es wurde ein Konfigurationsfehler f\u00FCr ESTAE festgestellt."},
          {"HWSFAIL", "IMS Connect ist w\u00E4hrend des Aufrufs fehlgeschlagen."},
          {"HWSNOACT", "IMS Connect ist momentan nicht aktiv."},
          {"INACTIVE", "Der lokale Port ist momentan nicht aktiv."},
          {"INTFABD", "Die Clientschnittstelle zu IMS Connect wurde w\u00E4hrend des Aufrufs abnormal beendet."},
          {"INVLDCID", "Es wurde eine ung\u00FCltige Client-ID angegeben."},
          {"NAMTKNER", "Es wurde ein ung\u00FCltiger Name f\u00FCr IMS Connect angegeben."},
          {"NFNDSVT", "Der Steuerblock f\u00FCr das Verbindungstoken wurde nicht gefunden."},
          {"RACFFAIL", "Die Sicherheitspr\u00FCfung f\u00FCr den Zugriff auf IMS Connect ist fehlgeschlagen.  Der Clientadressraum ist f\u00FCr den Zugriff auf HWS.ICON_NAME in der Funktionsklasse nicht berechtigt."},
          {"SBFLBAD", "F\u00FCr den Sendepuffer wurde eine ung\u00FCltige L\u00E4nge festgestellt."},
          {"IMSCONN_NAME", "IMS Connect-Name"},
          {"REQUEST_TYPE", "IMS-Anforderungstyp"},

          {"ICO0001E", "ICO0001E: {0} Fehler. IMS Connect hat folgenden Fehler zur\u00FCckgegeben: RETCODE=[{1}], REASONCODE=[{2}].  {3}"}, 
          {"ICO0002E", "ICO0002E: {0} Fehler. IMS-OTMA hat folgenden Fehler zur\u00FCckgegeben: SENSECODE=[{1}], REASONCODE=[{2}]. [{3}]"},
          {"ICO0003E", "ICO0003E: {0} Fehler. Fehler beim Herstellen der Verbindung zu Host [{1}], Port [{2}]. [{3}]"},
          {"ICO0004E", "ICO0004E: {0} Fehler. Fehler beim Schlie\u00dfen der Verbindung. [{1}]"},
          {"ICO0005E", "ICO0005E: {0} Fehler. Beim Senden oder Empfangen der IMS-Nachricht ist ein Kommunikationsfehler aufgetreten. [{1}]"},
          {"ICO0006E", "ICO0006E: {0} Fehler. Der f\u00FCr DataStoreName angegebene Name ist null oder eine leere Zeichenfolge."},
          {"ICO0007E", "ICO0007E: {0} Fehler. Der [{1}]-Eigenschaftwert [{2}] wird nicht unterst\u00FCtzt."},
          {"ICO0008E", "ICO0008E: {0} Fehler. Der Wert [{1}] der Eigenschaft [{2}] \u00FCberschreitet die maximal zul\u00E4ssige L\u00E4nge von [{3}]."},
          {"ICO0009E", "ICO0009E: {0} Fehler. Der [{1}]-Eigenschaftswert [{2}] ist ung\u00FCltig."},
          {"ICO0010E", "ICO0010E: {0} Fehler. Die Methode wurde f\u00FCr ein ung\u00FCltiges IMSConnection-Exemplar aufgerufen."},
          {"ICO0011E", "ICO0011E: {0} Fehler. Die Methode wurde f\u00FCr ein ung\u00FCltiges IMSInteraction-Exemplar aufgerufen."},
          {"ICO0012E", "ICO0012E: {0} Fehler. Der f\u00FCr HostName angegebene Wert ist null oder eine leere Zeichenfolge."},
          {"ICO0013E", "ICO0013E: {0} Fehler. ConnectionManager ist null."},
          {"ICO0014E", "ICO0014E: {0} Fehler. Der Eingabesatz enth\u00E4lt keine Daten."},
          {"ICO0015E", "ICO0015E: {0} Fehler. Bei der Verarbeitung der OTMA-Nachricht wurde ein unerwarteter Fehler festgestellt. [{1}]"}, 
          {"ICO0016E", "ICO0016E: {0} Fehler. Die Nachricht wurde in einer nicht unterst\u00FCtzten Codepage codiert. [{1}]"},
          {"ICO0017E", "ICO0017E: {0} Fehler. Der f\u00FCr TraceLevel angegebene Wert ist ung\u00FCltig."},
          {"ICO0018E", "ICO0018E: {0} Fehler. Der f\u00FCr PortNumber angegebene Wert ist null."},
          {"ICO0019E", "ICO0019E: {0} Fehler. ManagedConnection ist null f\u00FCr die von der Methode call() verwendete Verbindung."},
          {"ICO0022E", "ICO0022E: {0} Fehler. Mehr als eine ManagedConnection zugeordnete Verbindungskennung ist aktiv."},
          {"ICO0024E", "ICO0024E: {0} Fehler. Ung\u00FCltige Segmentl\u00E4nge (LL) von [{1}] im Eingabeobjekt. [{2}]"},
          {"ICO0025E", "ICO0025E: {0} Fehler. Ung\u00FCltige Segmentl\u00E4nge (LL) von [{1}] in der OTMA-Nachricht."},
          {"ICO0026E", "ICO0026E: {0} Fehler. Bei der Verarbeitung der IMS-Nachricht wurde ein Fehler festgestellt. [{1}]"},
          {"ICO0027E", "ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment."},
          {"ICO0028E", "ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid."},
          {"ICO0030E", "ICO0030E: {0} Fehler. {1}."},
          {"ICO0031E", "ICO0031E: {0} Fehler. Fehlerhaftes Protokoll. Das Interaktionsverb [{1}] ist f\u00FCr den aktuellen Status [{2}] nicht zul\u00E4ssig. [{3}]"},
          {"ICO0032E", "ICO0032E: {0} Fehler. Die Verbindungsressource befindet sich in einem ung\u00FCltigen Status [{1}]."},
          {"ICO0033E", "ICO0033E: {0} Fehler. XAResource-Schnittstelle wird nicht unterst\u00FCtzt."},
          {"ICO0034E", "ICO0034E: {0} Fehler. Automatische Festschreibung wird nicht unterst\u00FCtzt."},
          {"ICO0035E", "ICO0035E: {0} Fehler. Die lokale Transaktion wird nicht unterst\u00FCtzt."},
          {"ICO0037E", "ICO0037E: {0} Fehler. ResultSet wird nicht unterst\u00FCtzt."},
          {"ICO0038E", "ICO0038E: {0} Fehler. Der Status lautet nicht 'SEND'."},
          {"ICO0039E", "ICO0039E: {0} Fehler. Der Status lautet nicht 'CONNECT'."},
          {"ICO0040E", "ICO0040E: {0} Fehler. IMSConnector unterst\u00FCtzt diese Version von Execute-Methode nicht."},
          {"ICO0041E", "ICO0041E: {0} Fehler. Ung\u00FCltige interactionSpec angegeben [{1}]."},
          {"ICO0042E", "ICO0042E: {0} Fehler. Die Eingabe geh\u00F6rt nicht dem Typ 'Streamable' an."},
          {"ICO0043E", "ICO0043E: {0} Fehler. Die Ausgabe geh\u00F6rt nicht dem Typ 'Streamable' an."},
          {"ICO0044E", "ICO0044E: {0} Fehler. RecordFactory wird von IMS Connector f\u00FCr Java nicht unterst\u00FCtzt."},
          {"ICO0045E", "ICO0045E: {0} Fehler. Ung\u00FCltiger Typ von ConnectionRequestInfo."},
          {"ICO0049E", "ICO0049E: {0} Fehler. Der an getConnection \u00FCbermittelte Berechtigungsnachweis entspricht nicht dem vorhandenen Sicherheitsberechtigungsnachweis."},
          {"ICO0050E", "ICO0050E: {0} Fehler. Bei der Angabe des RACF-Schl\u00FCsselspeichers oder -Truststores in SSLKeyStoreName oder SSLTrustStoreName wurde eine ung\u00FCltige RACF-Benutzer-ID angegeben."},
          {"ICO0053E", "ICO0053E: {0} Fehler. Ung\u00FCltiger clientID-Wert. Das Pr\u00E4fix HWS ist durch IMS Connector f\u00FCr Java reserviert."},
          {"ICO0054E", "ICO0054E: {0} Fehler. Ung\u00FCltige ConnectionSpec."},
          {"ICO0055E", "ICO0055E: {0} Fehler. Umsetzung des Verbindungsobjekts zu IMSConnection fehlgeschlagen."},
          {"ICO0056E", "ICO0056E: {0} Fehler. IMSConnectName ist lediglich f\u00FCr Verbindungen mit der lokalen Option (Local Option), die nur bei z/OS oder OS/390 verwendet werden k\u00F6nnen."},
          {"ICO0057E", "ICO0057E: {0} Fehler. Aufruf ist mit einer ung\u00FCltigen Verbindungskennung erfolgt."},
          {"ICO0058E", "ICO0058E: {0} Fehler. Die Interaktionen SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT und SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT mit Commit Mode 0 werden mit der lokalen Option (Local Option) nicht unterst\u00FCtzt."},
          {"ICO0059E", "ICO0059E: {0} Fehler. Die Interaktion SYNC_END_CONVERSATION mit Commit Mode 0 wird mit der lokalen Option (Local Option) nicht unterst\u00FCtzt."},
          {"ICO0060E", "ICO0060E: {0} Fehler. Fehler beim Laden der f\u00FCr die Option 'Lokal' nativen Bibliothek: libname={1}. [{2}]."},
          {"ICO0061E", "ICO0061E: {0} Fehler. Die Option 'Lokal' l\u00E4uft nur unter z/OS und OS/390."},
          {"ICO0062E", "ICO0062E: {0} Fehler. Fehler beim Laden der f\u00FCr die Option 'Lokal' nativen Methode: libfilename={1}, methodname={2}. [{3}]."},
          {"ICO0063E", "ICO0063E: {0} Fehler. Es wurde eine Ausnahmebedingung f\u00FCr die native Methode ausgel\u00F6st. [{1}]."},
          {"ICO0064E", "ICO0064E: {0} Fehler. Ung\u00FCltiger Berechtigungsnachweis."},
          {"ICO0065E", "ICO0065E: {0} Fehler. Fehler beim Abrufen des Berechtigungsnachweises vom Sicherheitsberechtigungsnachweis.[{1}]."},
          {"ICO0066E", "ICO0066E: {0} Fehler. Fehler beim Laden des WebSphere Application Server-Transaktionsmanagers. [{1}]."},
          {"ICO0067E", "ICO0067E: {0} Fehler. Der als IMS Connect-Name angegebene Wert ist null oder eine leere Zeichenfolge."},
          {"ICO0068E", "ICO0068E: {0} Fehler. Fehler beim Abrufen des Transaktionsobjekts. [{1}]."},
          {"ICO0069E", "ICO0069E: {0} Fehler. Fehler beim Abrufen des RRS-Transaktionskontext-Tokens. [{1}]."},
          {"ICO0070E", "ICO0070E: {0} Fehler. IMS Connect berichtete einen RRS-Fehler: IMS Connect-R\u00FCckkehrcode=[{1}], RRS Routinenname=[{2}], RRS-R\u00FCckkehrcode=[{3} (Hex)]."},
          {"ICO0071E", "ICO0071E: {0} Fehler. Ein Kommunikationsfehler trat bei der Verarbeitung der XA-Operation {1} auf. [{2}]"},
          {"ICO0072E", "ICO0072E: {0} Fehler. Der zugeordnete UR f\u00FCr Xid wurde nicht gefunden."},
          {"ICO0073E", "ICO0073E: {0} Fehler. RRS ist nicht verf\u00FCgbar."},
          {"ICO0074E", "Der Aufruf von RRS {0} wurde mit einem R\u00FCckkehrcode [{1} (Hex)] zur\u00FCckgegeben."},
          {"ICO0075E", "ICO0075E: {0} Fehler. Die Transaktionsverzweigung wurde m\u00F6glicherweise heuristisch beendet. [{1}]"},
          {"ICO0076E", "ICO0076E: {0} Fehler. Ein interner Fehler ist aufgetreten. [{1}]"},
          {"ICO0077E", "ICO0077E: {0} Fehler. Die Transaktion wurde bereits r\u00FCckg\u00E4ngig gemacht. [{1}]"},
          {"ICO0078E", "ICO0078E: {0} Fehler. Eine g\u00FCltige benutzerdefinierte clientID ist bei Interaktionen mit einer dedizierten persistenten Verbindung erforderlich. "},
          {"ICO0079E", "ICO0079E: {0} Fehler. IMS hat die folgende DFS-Nachricht zur\u00FCckgegeben: {1}"},
          {"ICO0080E", "ICO0080E: {0} Fehler. F\u00FCr diese Interaktion wurde das Ausf\u00FChrungszeitlimit \u00FCberschritten. Der Wert f\u00FCr executionTimeout war [{1}] Millisekunden.  IMS Connect TIMEOUT wurde verwendet."},
          {"ICO0081E", "ICO0081E: {0} Fehler. F\u00FCr diese Interaktion wurde das Ausf\u00FChrungszeitlimit \u00FCberschritten. Der angegebene Wert f\u00FCr executionTimeout war [{1}] Millisekunden.  Der von IMS Connect verwendete Wert war [{2}] Millisekunden."},
          {"ICO0082E", "ICO0082E: {0} Fehler. F\u00FCr diese Interaktion wurde das Ausf\u00FChrungszeitlimit \u00FCberschritten. Der Wert f\u00FCr executionTimeout von [{1}] Millisekunden wird nicht unterst\u00FCtzt.  Der g\u00FCltige Bereich liegt zwischen [{2}, 0 und {3}] Millisekunden. IMS Connect TIMEOUT wurde verwendet."},
          {"ICO0083E", "ICO0083E: {0} Fehler. Die Interaktionen SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT und SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT mit Commit Mode 0 werden mit der lokalen Option (Local Option) nicht unterst\u00FCtzt."},
          {"ICO0084E", "ICO0084E: {0} Fehler. Ein unerwarteter interner IMS Connector f\u00FCr Java-Fehler trat auf. [{1}] [{2}]"},
          {"ICO0085E", "ICO0085E: {0} Fehler. Fehlerhaftes Protokoll. Eine benutzerdefinierte Client-ID ist bei Interaktionen mit einer gemeinsam benutzten persistenten Verbindung nicht zul\u00E4ssig."},
          {"ICO0086E", "ICO0086E: {0} Fehler. Der f\u00FCr die Eigenschaft CommitMode angegebene Wert ist ung\u00FCltig."},
          {"ICO0087E", "ICO0087E: {0} Fehler. Fehlerhaftes Protokoll. Commit Mode 1 ist bei Interaktionen mit einer dedizierten persistenten Verbindung nicht zul\u00E4ssig."},
          {"ICO0088E", "ICO0088E: {0} Fehler. Fehlerhaftes Protokoll. SYNC_RECEIVE_ASYNCOUTPUT-Interaktionen sind bei einer gemeinsam benutzten persistenten Verbindung nicht zul\u00E4ssig."},
          {"ICO0089I", "ICO0089I: {0}. Der nicht persistente Socket wurde f\u00FCr die IMS-Transaktion mit Commit Mode 0 geschlossen."},
          {"ICO0090E", "ICO0090E: {0} Fehler. SSL-Handshake mit aktivierten Cipher Suites war nicht erfolgreich. [{1}] "}, 
          {"ICO0091E", "ICO0091E: {0} Fehler. SSL-Clientkontext konnte nicht erstellt werden. [{1}] "},
          {"ICO0092E", "ICO0092E: {0} Fehler. SSL-Handshake war nicht erfolgreich. [{1}] "},
          {"ICO0093E", "ICO0093E: {0} Fehler. SSL-Verbindung wurde vom Partner freigegeben. [{1}] "},
          {"ICO0094E", "ICO0094E: {0} Fehler. Es ist eine Zeitlimit\u00FCberschreitung f\u00FCr die SSL-Verbindung aufgetreten. [{1}]  "},
          {"ICO0095E", "ICO0095E: {0} Fehler. Der angegebene Port ist kein SSL-Port. [{1}] "},
          {"ICO0096I", "ICO0096I: {0} Achtung. F\u00FCr den SSL-Parameter wurde ein ung\u00FCltiger Wert zur Verf\u00FCgung gestellt. "},
          {"ICO0097E", "ICO0097E: {0} Fehler. Der angegebene Wert ist f\u00FCr 'SSLEncryptionType' ung\u00FCltig. Der Wert muss 'STRONG' f\u00FCr starke Verschl\u00FCsselung oder 'WEAK' f\u00FCr schwache Verschl\u00FCsselung sein. "}, 
          {"ICO0098E", "ICO0098E: {0} Fehler. Der angegebene Wert ist f\u00FCr den Parameter 'SSLEnabled' ung\u00FCltig. Der Wert muss 'ON' f\u00FCr aktiviertes SSL oder 'OFF' f\u00FCr inaktiviertes SSL sein. "}, 
          {"ICO0099E", "ICO0099E: {0} Fehler. W\u00E4hrend der SSL-Verarbeitung trat ein Fehler auf."}, 
          {"ICO0111E", "ICO0111E: {0} Fehler. F\u00FCr SSLEnabled muss bei Verwendung von 'Lokale Option' die Einstellung FALSE definiert werden. "},
          {"ICO0112E", "ICO0112E: {0} Fehler. Die Verbindung wird auf Grund einer Zeitlimit\u00FCberschreitung f\u00FCr die Transaktion geschlossen. "},
          {"ICO0113E", "ICO0113E: {0} Fehler. F\u00FCr diese Transaktion ist eine Zeitlimit\u00FCberschreitung beim Socket aufgetreten. Der f\u00FCr das Socket-Zeitlimit angegebene Wert ist [{1}] Millisekunden. [{2}] "},
          {"ICO0114E", "ICO0114E: {0} Fehler. Der Wert der Eigenschaft f\u00FCr das Socket-Zeitlimit von [{1}] Millisekunden ist ung\u00FCltig. [{2}] "},
          {"ICO0115E", "ICO0115E: {0} Fehler. Es trat ein TCP-Fehler auf. "},
          {"ICO0116E", "ICO0116E: {0} Fehler. Es trat ein CCI-Fehler (Common Client Interface) auf. "},
          {"ICO0117E", "ICO0117E: {0} Fehler. Fehlerhaftes Protokoll. Commit Mode 1 ist f\u00FCr die Interaktionen SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT und SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT nicht zul\u00E4ssig. "},
          {"ICO0118E", "ICO0118E: {0} Fehler. Fehlerhaftes Protokoll. IMS-Anforderungstyp 2(IMS_REQUEST_TYPE_IMS_COMMAND) ist f\u00FCr die Interaktionen SYNC_SEND, SYNC_END_CONVERSATION, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT und SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT nicht zul\u00E4ssig. "},
          {"ICO0119E", "ICO0119E: {0} Fehler. Es wurde kein unterst\u00FCtzter SSL-Provider gefunden. [{1}] "},
          {"ICO0121E", "ICO0121E: {0} Fehler. Ung\u00FCltiger Namenswert reRoute. Das Pr\u00E4fix HWS ist durch IMS Connector f\u00FCr Java reserviert."},
          {"ICO0122E", "ICO0122E: {0} Fehler. Ung\u00FCltiger Wert reRoute. Wenn der Wert purgeAsyncOutput wahr ist, kann der Wert reRoute nicht wahr sein."}
         };

    /**
     * ListResourceBundle calls this the first time a key is looked up on a bundle instance. It
     * copies the pairs into its own map and serves every later lookup, and the key list returned
     * by getKeys, from that map. The table is therefore read once per instance, and getBundle
     * normally caches the instance it loaded.
     */
    public Object[][] getContents() {
        // The static array itself is returned, not a copy, so every instance of this class and
        // every caller of getContents sees the same rows. Only the library's one-time read into
        // its lookup map determines what lookups on a given bundle instance return.
        return contents;
    }
}
