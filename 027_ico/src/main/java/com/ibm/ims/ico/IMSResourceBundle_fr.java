/*
 * Supplies French display text through the standard ResourceBundle lookup. It holds short field
 * labels, descriptions of status and reason codes, and numbered error and information messages
 * with indexed placeholders. ResourceBundle.getBundle chooses this class for French locales
 * because of the _fr suffix on the base name, then instantiates it. ListResourceBundle calls
 * getContents on the first lookup and turns the rows into a key-to-text map. After that,
 * getString(key) returns the French string for that key.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * All lookup behaviour is inherited from ListResourceBundle; this class only provides the data.
 * ResourceBundle.getBundle creates bundles reflectively through a public no-argument constructor,
 * which here is the implicit default one. Declaring a constructor that takes arguments, without
 * also keeping a public no-argument one, would stop getBundle from loading the bundle.
 */
public class IMSResourceBundle_fr extends ListResourceBundle implements
		Serializable {

	/**
	 * This compile-time constant string is built by joining literals. It plays no part in message
	 * lookup, because getContents returns only the contents table below.
	 */
	private static final String copyright = "El\u00e9ments sous licence - Propri\u00e9t\u00e9 d'Example Corp 5655-J38(C) Copyright Example Corp. 2005, 2004 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			+ " ";

	/**
	 * ListResourceBundle calls this once, on the first key lookup, and caches the rows in its own
	 * map. Later lookups read that map, not this array. Each row must be a two-element array whose
	 * first element is a String key and whose second is a non-null value. A null key or value
	 * makes that first lookup fail with a NullPointerException.
	 */
	public Object[][] getContents() {
		// The shared static array is returned as is, not a copy, so every instance of this bundle
		// hands out the same table. Changes to the text therefore belong in the initializer below,
		// not in callers.
		return contents;
	}

	private static Object[][] contents = {
			/* LOCALIZE THIS */
			{ "USERNAME", "Nom utilisateur" },
			{ "PASSWORD", "Mot de passe" },
			{ "GROUP", "Nom du groupe" },
			{ "DATASTORE", "Nom Datastore" },
			{ "HOST_NAME", "Nom d'h\u00f4te" },
			{ "MAP", "Nom Map" },
			{ "LTERM", "Nom LTERM" },
			{ "REROUTE_NAME", "Nom ReRoute" },
			{ "INTERACTION_VERB", "Commande d'interaction" },
			{ "CLIENTID", "CLIENTID" },
			{ "NOSECHDR",
					"D\u00e9faut de s\u00e9curit\u00e9 : pas d'en-t\u00eate de s\u00e9curit\u00e9 OTMA." },
			{
					"INVSECHL",
					"D\u00e9faut de s\u00e9curit\u00e9 : pas de donn\u00e9es de s\u00e9curit\u00e9 dans l'en-t\u00eate de s\u00e9curit\u00e9 OTMA." },
			{ "SECFNOPW",
					"D\u00e9faut de s\u00e9curit\u00e9 : pas de mot de passe." },
			{ "SECFNUID",
					"D\u00e9faut de s\u00e9curit\u00e9 : pas d'ID utilisateur." },
			{
					"SECFNPUI",
					"D\u00e9faut de s\u00e9curit\u00e9 : pas de mot de passe ni d'ID utilisateur." },
			{
					"DUPECLNT",
					"Un ID de client en double a \u00e9t\u00e9 utilis\u00e9 ; l'ID de client est actuellement utilis\u00e9." },
			{ "INVLDTOK",
					"Un jeton non valide est utilis\u00e9 ; erreur interne." },
			{ "INVLDSTA",
					"Etat du client non valide ; erreur interne." },
			{ "NFNDCOMP",
					"Composant introuvable." },
			{ "NFNDFUNC",
					"Fonction introuvable." },
			{ "NFNDDST",
					"Magasin de donn\u00e9es introuvable." },
			{ "DSCLOSE",
					"IMS Connect est arr\u00eat\u00e9." },
			{ "STP_CLSE",
					"Magasin de donn\u00e9es en cours d'arr\u00eat ou de fermeture." },
			{ "DSCERR",
					"Erreur de communication Datastore" },
			{ "STOPCMD",
					"Datastore a \u00e9t\u00e9 arr\u00eat\u00e9 par une commande." },
			{ "COMMERR",
					"Erreur dans une commande Datastore envoy\u00e9e \u00e0 un client en attente." },
			{ "SECFAIL",
					"D\u00e9faut de s\u00e9curit\u00e9.  Un appel RACF a \u00e9chou\u00e9 ; un appel IMS Connect a \u00e9chou\u00e9." },
			{ "PROTOERR",
					"Une erreur du protocole IMS Connect est survenue." },
			{
					"INVLDCM1",
					"Un mode de commande non valide (1) a \u00e9t\u00e9 sp\u00e9cifi\u00e9 dans la demande RESUME TPIPE." },
			{ "REQUEST", "Demande." },
			{ "CONVER", "Conversation." },
			{ "REQ_CON", "Demande et conversation." },
			{ "DEAL_CTD", "D\u00e9sallocation confirm\u00e9e." },
			{ "DEAL_ABT", "D\u00e9sallocation abandonn\u00e9e." },
			{ "BPESVCER", "SVC \u00e9tait mal configur\u00e9." },
			{ "CLNTSTOP", "Le client est arr\u00eat\u00e9." },
			{ "ESTAEERR", "Erreur de configuration ESTAE d\u00e9tect\u00e9e." },
			{ "HWSFAIL", "IMS Connect a \u00e9chou\u00e9 au cours d'un appel." },
			{ "HWSNOACT", "IMS Connect n'est pas actif." },
			{ "INACTIVE", "Le port local n'est pas actuellement actif." },
			{
					"INTFABD",
					"L'interface du client vers IMS Connect s'est arr\u00eat\u00e9e anormalement durant l'appel." },
			{ "INVLDCID",
					"Un ID de client non valide a \u00e9t\u00e9 sp\u00e9cifi\u00e9." },
			{ "NAMTKNER",
					"Un nom IMS Connect non valide a \u00e9t\u00e9 sp\u00e9cifi\u00e9." },
			{
					"NFNDSVT",
					"Le bloc de contr\u00f4le du jeton de connexion n'a pas \u00e9t\u00e9 trouv\u00e9." },
			{
					"RACFFAIL",
					"Echec au contr\u00f4le de s\u00e9curit\u00e9 d'acc\u00e8s \u00e0 IMS Connect.  L'espace adresse du client n'est pas autoris\u00e9 \u00e0 acc\u00e9der \u00e0 HWS.ICON_NAME dans la classe Facility." },
			{ "SBFLBAD",
					"Une longueur non valide a \u00e9t\u00e9 d\u00e9tect\u00e9e pour le tampon d'envoi." },

			{ "IMSCONN_NAME", "Nom IMS Connect" },
			{ "REQUEST_TYPE", "Type de requ\u00eate IMS" },

			{
					"ICO0001E",
					"ICO0001E: Erreur {0}. Erreur renvoy\u00e9e par IMS Connect : RETCODE=[{1}], REASONCODE=[{2}].  {3}" },
			{
					"ICO0002E",
					"ICO0002E: Erreur {0}. Erreur renvoy\u00e9e par IMS OTMA : SENSECODE=[{1}], REASONCODE=[{2}]. [{3}]" },
			{
					"ICO0003E",
					"ICO0003E: Erreur {0}. Echec de connexion \u00e0 l'h\u00f4te [{1}] sur le port [{2}]. [{3}]" },
			{ "ICO0004E",
					"ICO0004E: Erreur {0}. Echec de fermeture de la connexion. [{1}]" },
			{
					"ICO0005E",
					"ICO0005E: Erreur {0}. Une erreur s'est produite lors de l'envoi ou  de la r\u00e9ception du message IMS. [{1}]" },
			{
					"ICO0006E",
					"ICO0006E: Erreur {0}. La valeur fournie pour DataStoreName est une valeur nulle ou une cha\u00eene vide." },
			{
					"ICO0007E",
					"ICO0007E: Erreur {0}. La valeur [{2}] de la propri\u00e9t\u00e9 [{1}] n'est pas prise en charge." },
			{
					"ICO0008E",
					"ICO0008E: Erreur {0}. La valeur [{1}] de la propri\u00e9t\u00e9 [{2}] d\u00e9passe la longueur maximale autoris\u00e9e : [{3}]." },
			{
					"ICO0009E",
					"ICO0009E: Erreur {0}. La valeur [{2}] de la propri\u00e9t\u00e9 [{1}] n'est pas valide." },
			{
					"ICO0010E",
					"ICO0010E: Erreur {0}. M\u00e9thode appel\u00e9e sur une instance IMSConnection non valide." },
			{
					"ICO0011E",
					"ICO0011E: Erreur {0}. M\u00e9thode appel\u00e9e sur une instance IMSInteraction non valide." },
			{
					"ICO0012E",
					"ICO0012E: Erreur {0}. La valeur fournie pour HostName est une valeur nulle ou une cha\u00eene vide." },
			{ "ICO0013E",
					"ICO0013E: Erreur {0}. La valeur de ConnectionManager est nulle." },
			{ "ICO0014E",
					"ICO0014E: Erreur {0}. L'enregistrement en entr\u00e9e ne contient aucune donn\u00e9e." },
			{ "ICO0015E",
					"ICO0015E: Erreur {0}. Erreur inattendue lors du traitement du message OTMA. [{1}]" },
			{
					"ICO0016E",
					"ICO0016E: Erreur {0}. Le message a \u00e9t\u00e9 cod\u00e9 \u00e0 l'aide d'une page de codes non accept\u00e9e. [{1}]" },
			{ "ICO0017E",
					"ICO0017E: Erreur {0}. Valeur non valide fournie pour le niveau de trace." },
			{
					"ICO0018E",
					"ICO0018E: Erreur {0}. La valeur fournie pour le num\u00e9ro de port est nulle." },
			{
					"ICO0019E",
					"ICO0019E: Erreur {0}. ManagedConnection est nul pour la connexion utilis\u00e9e par la m\u00e9thode call()." },
			{ "ICO0022E",
					"ICO0022E: Erreur {0}. Plusieurs descripteurs de connexion associ\u00e9s \u00e0 ManagedConnection sont actifs." },
			{
					"ICO0024E",
					"ICO0024E: Erreur {0}. Longueur de segment (LL) de [{1}] non valide dans l'objet en entr\u00e9e. [{2}]" },
			{ "ICO0025E",
					"ICO0025E: Erreur {0}. Longueur de segment non valide (LL) de [{1}] dans le message OTMA." },
			{ "ICO0026E",
					"ICO0026E: Erreur {0}. Erreur lors du traitement du message IMS. [{1}]" },
			{
					"ICO0027E",
					"ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment." },
			{
					"ICO0028E",
					"ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid." },
			{ "ICO0030E", "ICO0030E: Erreur {0}. {1}." },
			{
					"ICO0031E",
					"ICO0031E: Erreur {0}. Violation de protocole. La commande d'interaction [{1}] n'est pas autoris\u00e9e pour l'\u00e9tat actuel [{2}]. [{3}]" },
			{ "ICO0032E",
					"ICO0032E: Erreur {0}. La ressource de la connexion se trouve dans un \u00e9tat non valide [{1}]." },
			{ "ICO0033E",
					"ICO0033E: Erreur {0}. Interface XAResource non prise en charge." },
			{
					"ICO0034E",
					"ICO0034E: Erreur {0}. Proc\u00e9dure de validation automatique non prise en charge." },
			{ "ICO0035E",
					"ICO0035E: Erreur {0}. Transaction locale non prise en charge." },
			{ "ICO0037E",
					"ICO0037E: Erreur {0}. Interface ResultSet non prise en charge." },
			{ "ICO0038E", "ICO0038E: Erreur {0}. Pas \u00e0 l'\u00e9tat SEND." },
			{ "ICO0039E", "ICO0039E: Erreur {0}. Pas \u00e0 l'\u00e9tat CONNECT." },
			{
					"ICO0040E",
					"ICO0040E: Erreur {0}. IMSConnector ne prend pas en charge cette version de m\u00e9thode d'ex\u00e9cution." },
			{ "ICO0041E",
					"ICO0041E: Erreur {0}. Interface interactionSpec sp\u00e9cifi\u00e9e [{1}] non valide." },
			{ "ICO0042E",
					"ICO0042E: Erreur {0}. L'entr\u00e9e n'est pas de type Streamable." },
			{ "ICO0043E",
					"ICO0043E: Erreur {0}. La sortie n'est pas de type Streamable." },
			{
					"ICO0044E",
					"ICO0044E: Erreur {0}. Interface RecordFactory non prise en charge par IMS Connector for Java." },
			{ "ICO0045E",
					"ICO0045E: Erreur {0}. Type d'interface ConnectionRequestInfo non valide." },

			{
					"ICO0049E",
					"ICO0049E: Erreur {0}. Les justificatifs de s\u00e9curit\u00e9 transmis \u00e0 l'interface getConnection ne correspondent pas aux justificatifs existants." },

			{
					"ICO0050E",
					"ICO0050E: Erreur {0}. ID utilisateur RACF non autoris\u00e9 dans SSLKeyStoreName ou SSLTrustStoreName lors de la d\u00e9finition d'un magasin de cl\u00e9s ou d'un magasin de tiers dignes de confiance RACF." },
			{
					"ICO0053E",
					"ICO0053E: Erreur {0}. Valeur non valide pour clientID. Le pr\u00e9fixe HWS est r\u00e9serv\u00e9 \u00e0 IMS Connector for Java." },
			{ "ICO0054E",
					"ICO0054E: Erreur {0}. Interface ConnectionSpec non valide." },
			{ "ICO0055E",
					"ICO0055E: Erreur {0}. Echec de fermeture de la connexion." },
			{
					"ICO0056E",
					"ICO0056E: Erreur {0}. IMSConnectName n'est valide que pour les connexions Local Option qui ne peuvent \u00eatre utilis\u00e9es que sous z/OS ou OS/390." },
			{ "ICO0057E",
					"ICO0057E: Erreur {0}. Appel\u00e9e avec un descripteur de connexion non valide." },
			{
					"ICO0058E",
					"ICO0058E: Erreur {0}. Les interactions SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT et SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT avec Commit Mode 0 ne sont pas accept\u00e9es avec Local Option." },
			{
					"ICO0059E",
					"ICO0059E: Erreur {0}. L'interaction SYNC_END_CONVERSATION avec Commit Mode 0 n'est pas accept\u00e9e." },
			{
					"ICO0060E",
					"ICO0060E: Erreur {0}. Erreur lors du chargement de la biblioth\u00e8que native Local Option : libname={1}. [{2}]." },
			{ "ICO0061E",
					"ICO0061E: Erreur {0}. Local Option s'ex\u00e9cute uniquement sous z/OS et OS/390." },
			{
					"ICO0062E",
					"ICO0062E: Erreur {0}. Erreur lors du chargement de la m\u00e9thode native Local Option : libfilename={1}, methodname={2}. [{3}]." },
			{ "ICO0063E",
					"ICO0063E: Erreur {0}. Exception g\u00e9n\u00e9r\u00e9e dans la m\u00e9thode native. [{1}]." },
			{ "ICO0064E",
					"ICO0064E: Erreur {0}. Justificatifs de s\u00e9curit\u00e9 non valides." },
			{
					"ICO0065E",
					"ICO0065E: Erreur {0}. Erreur lors de l'extraction des donn\u00e9es du justificatif de s\u00e9curit\u00e9.[{1}]." },
			{
					"ICO0066E",
					"ICO0066E: Erreur {0}. Erreur lors du chargement du gestionnaire de transactions WebSphere Application Server. [{1}]." },

			{
					"ICO0067E",
					"ICO0067E: Erreur {0}. La valeur fournie pour le nom IMS Connect est une valeur nulle ou une cha\u00eene vide." },

			{
					"ICO0068E",
					"ICO0068E: Erreur {0}. Erreur lors de l'extraction de l'objet de transaction. [{1}]." },

			{
					"ICO0069E",
					"ICO0069E: Erreur {0}. Erreur lors de l'extraction du jeton de contexte de transaction RRS. [{1}]." },

			{
					"ICO0070E",
					"ICO0070E: Erreur {0}. IMS Connect a signal\u00e9 une erreur RRS : Code retour IMS Connect=[{1}], Nom de routine RRS=[{2}], Code retour RRS=[{3} (Hex)]." },

			{
					"ICO0071E",
					"ICO0071E: Erreur {0}. Une erreur de communication s'est produite lors du traitement de l'op\u00e9ration XA {1}. [{2}]" },

			{ "ICO0072E",
					"ICO0072E: Erreur {0}. L'UR associ\u00e9 au Xid est introuvable." },

			{ "ICO0073E", "ICO0073E: Erreur {0}. RRS n'est pas disponible." },

			{ "ICO0074E",
					"L'appel {0} de RRS est revenu avec un code retour [{1} (hexa.)]." },

			{
					"ICO0075E",
					"ICO0075E: Erreur {0}. La branche de transaction a peut-\u00eatre eu une issue heuristique. [{1}]" },

			{ "ICO0076E",
					"ICO0076E: Erreur {0}. Une erreur interne s'est produite. [{1}]" },

			{ "ICO0077E",
					"ICO0077E: Erreur {0}. La transaction a d\u00e9j\u00e0 \u00e9t\u00e9 annul\u00e9e. [{1}]" },

			{
					"ICO0078E",
					"ICO0078E: Erreur {0}. Une valeur ClientID sp\u00e9cifi\u00e9e par l'utilisateur est requis pour les interactions sur une connexion persistante d\u00e9di\u00e9e.",

			},
			{
					"ICO0079E",
					"ICO0079E: Erreur {0}. IMS a renvoy\u00e9 le message DFS : {1}"  ,}
			,
			{
					"ICO0080E",
					"ICO0080E: Erreur {0}. Le d\u00e9lai d'ex\u00e9cution a \u00e9t\u00e9 d\u00e9pass\u00e9 pour cette interaction. La valeur de executionTimeout \u00e9tait [{1}] millisecondes.  La valeur IMS Connect TIMEOUT a \u00e9t\u00e9 utilis\u00e9e."

			},
			{
					"ICO0081E",
					"ICO0081E: Erreur {0}. Le d\u00e9lai d'ex\u00e9cution a \u00e9t\u00e9 d\u00e9pass\u00e9 pour cette interaction. La valeur sp\u00e9cifi\u00e9e pour executionTimeout \u00e9tait [{1}] millisecondes.  La valeur utilis\u00e9e par IMS Connect \u00e9tait [{2}] millisecondes."

			},
			{
					"ICO0082E",
					"ICO0082E: Erreur {0}. Le d\u00e9lai d'ex\u00e9cution a \u00e9t\u00e9 d\u00e9pass\u00e9 pour cette interaction. La valeur de [{1}] millisecondes sp\u00e9cifi\u00e9e pour executionTimeout n'est pas accept\u00e9e.  La plage autoris\u00e9e est [{2}, 0 \u00e0 {3}] millisecondes. La valeur IMS Connect TIMEOUT a \u00e9t\u00e9 utilis\u00e9e."

			},

			{
					"ICO0083E",
					"ICO0083E: Erreur {0}. Les interactions SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT et SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT avec Commit Mode 0 ne sont pas valides dans le cadre d'une transaction globale."

			},

			{
					"ICO0084E",
					"ICO0084E: Erreur {0}. Une erreur interne inattendue IMS Connector for Java s'est produite. [{1}] [{2}]"

			},
			{
					"ICO0085E",
					"ICO0085E: Erreur {0}. Violation de protocole. Une valeur clientID sp\u00e9cifi\u00e9e par l'utilisateur n'est pas admise pour les interactions sur une connexion persistante pouvant \u00eatre partag\u00e9e."

			},

			{
					"ICO0086E",
					"ICO0086E: Erreur {0}. Valeur non valide indiqu\u00e9e pour la propri\u00e9t\u00e9 CommitMode."

			},

			{
					"ICO0087E",
					"ICO0087E: Erreur {0}. Violation de protocole. Commit Mode 1 n'est pas admis pour les interactions sur connexion persistante d\u00e9di\u00e9e."

			},

			{
					"ICO0088E",
					"ICO0088E: Erreur {0}. Violation de protocole. Les interactions SYNC_RECEIVE_ASYNCOUTPUT ne sont pas admises sur les connexions persistantes pouvant \u00eatre partag\u00e9es."

			},

			{
					"ICO0089I",
					"ICO0089I: {0}. Connexion (socket) non persistante ferm\u00e9e pour la transaction IMS avec Commit Mode 0."

			},
			{
					"ICO0090E",
					"ICO0090E: Erreur {0}. L'\u00e9tablissement de la liaison SSL avec activation des ensembles de codes de chiffrement a abouti.[{1}] "

			},
			{
					"ICO0091E",
					"ICO0091E: Erreur {0}. Le contexte de client SSL n'a pas \u00e9t\u00e9 cr\u00e9\u00e9. [{1}] "

			},

			{
					"ICO0092E",
					"ICO0092E: Erreur {0}. L'\u00e9tablissement de la liaison SSL a abouti. [{1}] "

			},

			{
					"ICO0093E",
					"ICO0093E: Erreur {0}. La connexion SSL a \u00e9t\u00e9 supprim\u00e9e par le partenaire.[{1}] "

			},
			{
					"ICO0094E",
					"ICO0094E: Erreur {0}. Le d\u00e9lai d'expiration de la connexion SSL est d\u00e9pass\u00e9.[{1}]  "

			},

			{
					"ICO0095E",
					"ICO0095E: Erreur {0}. Le port indiqu\u00e9 n'est pas un port SSL.[{1}] "

			},
			{
					"ICO0096I",
					"ICO0096I: {0} Avertissement. Valeur non valide fournie pour le param\u00e8tre SSL. "

			},
			{
					"ICO0097E",
					"ICO0097E: Erreur {0}. La valeur fournie n'est pas valide pour 'SSLEncryptionType'. Cette valeur doit \u00eatre 'STRONG' pour un chiffrement fort ou 'WEAK' pour un chiffrement faible. "

			},

			{
					"ICO0098E",
					"ICO0098E: Erreur {0}. La valeur fournie n'est pas valide pour le param\u00e8tre 'SSLEnabled'. La valeur doit \u00eatre 'ON' lorsque SSL est activ\u00e9 ou 'OFF' lorsque SSL est d\u00e9sactiv\u00e9. "

			},

			{
					"ICO0099E",
					"ICO0099E: Erreur {0}. Une erreur s'est produite lors du traitement SSL.", },

			{
					"ICO0111E",
					"ICO0111E: Erreur {0}. SSLEnabled doit avoir la valeur FALSE lorsque Local Option est utilis\u00e9. " },
			{
					"ICO0112E",
					"ICO0112E: Erreur {0}. Fermeture de la connexion suite \u00e0 l'expiration du d\u00e9lai de la transaction." },

			{
					"ICO0113E",
					"ICO0113E: Erreur {0}. Le d\u00e9lai d'expiration de la connexion (socket) est d\u00e9pass\u00e9 pour cette interaction. La valeur d\u00e9finie pour le d\u00e9lai d'expiration de la connexion (socket) \u00e9tait [{1}] millisecondes. [{2}] "

			},
			{
					"ICO0114E",
					"ICO0114E: Erreur {0}. La valeur de [{1}] millisecondes indiqu\u00e9e pour la propri\u00e9t\u00e9 Socket Timeout n'est pas valide. [{2}] "

			},

			{
					"ICO0115E",
					"ICO0115E: Erreur {0}. Une erreur TCP s'est produite. " },

			{
					"ICO0116E",
					"ICO0116E: Erreur {0}. Une erreur Common Client Interface s'est produite. " },
			{
					"ICO0117E",
					"ICO0117E: Erreur {0}. Violation de protocole. L'option Commit Mode 1 n'est pas accept\u00e9e pour les interactions SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT et SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. " },

			{
					"ICO0118E",
					"ICO0118E: Erreur {0}. Violation de protocole. La requ\u00eate IMS type 2(IMS_REQUEST_TYPE_IMS_COMMAND) n'est pas accept\u00e9e pour les interactions SYNC_SEND, SYNC_END_CONVERSATION, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT et SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. " },
			{ "ICO0119E",
					"ICO0119E: Erreur {0}. Aucun fournisseur SSL pris en charge n'a \u00e9t\u00e9 d\u00e9tect\u00e9. [{1}] " },

			{
					"ICO0121E",
					"ICO0121E: Erreur {0}. Nom ReRoute non autoris\u00e9. Le pr\u00e9fixe HWS est r\u00e9serv\u00e9 \u00e0 IMS Connector for Java." },
			{
					"ICO0122E",
					"ICO0122E: Erreur {0}. Valeur reRoute non autoris\u00e9e. Lorsque la valeur purgeAsyncOutput est true, la valeur reRoute ne doit pas \u00eatre true." },

	};
}
