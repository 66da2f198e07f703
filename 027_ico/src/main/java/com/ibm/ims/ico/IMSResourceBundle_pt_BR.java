/*
 * Supplies the Brazilian Portuguese texts for a connector's field labels, status descriptions and
 * numbered error and information messages, as a Java resource bundle. By the ResourceBundle naming
 * convention, ResourceBundle.getBundle picks this class for the pt_BR locale when asked for the
 * base name com.ibm.ims.ico.IMSResourceBundle. The class holds one static two-column table of key
 * and text rows and hands it to ListResourceBundle through getContents. ListResourceBundle then
 * builds its lookup map from that table on the first key lookup and answers getString and
 * getObject from the map. Texts that carry {n} placeholders are templates that callers fill by
 * argument index.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies all lookup behaviour here. On the first call to getObject or
 * getString, its handleGetObject asks getContents for the rows and copies them into a map held by
 * this instance. Later lookups read only that map. A key that is not in the table is passed on to
 * the parent bundle set by getBundle. If no bundle in the chain has the key, getObject throws
 * MissingResourceException. The Serializable marker covers instance state only, and static fields
 * are never written by Java serialization, so the table below is never part of a serialized form.
 */
public class IMSResourceBundle_pt_BR extends ListResourceBundle
    implements Serializable
{

    /**
     * The static final String is a compile-time constant. It is not a row of contents, so no key
     * passed to getString or getObject returns it, and it stays out of the lookup map that
     * ListResourceBundle builds.
     */
    private static final String copyright = "Material Licenciado - Propriedade da Exemplo 5655-J38(C) Copyright Exemplo Corp. 2005  Todos os Direitos Reservados. Direitos Restritos aos Usu\u00e1rios do Governo dos Estados Unidos - Uso, duplica\u00e7\u00e3o ou divulga\u00e7\u00e3o restritos pelo documento GSA ADP Schedule Contract com a Exemplo Corp. ";
    /**
     * Each inner array is one row, with the key at index 0 and the text at index 1.
     * ListResourceBundle requires both to be non-null and throws NullPointerException on the first
     * lookup if either is null. When two rows share a key, the later row overwrites the earlier
     * one in the map. Placeholders are bound by number, not by where they sit in the sentence. In
     * ICO0007E the property comes from argument 1 and the value from argument 2, while ICO0008E
     * reads the value from 1 and the property from 2. A translation must keep each number tied to
     * the argument the callers pass. Apostrophes also need care, because in
     * java.text.MessageFormat patterns a single quote starts a literal section.
     */
    private static Object contents[][] = {
        {
            "USERNAME", "Nome do usu\u00e1rio"
        }, {
            "PASSWORD", "Senha"
        }, {
            "GROUP", "Nome de grupo"
        }, {
            "DATASTORE", "Nome do Datastore"
        }, {
            "HOST_NAME", "Nome do host "
        }, {
            "MAP", "Nome do mapa"
        }, {
            "LTERM", "Nome LTERM"
        }, {
            "REROUTE_NAME", "Nome de ReRoute"
        }, {
            "INTERACTION_VERB", "Verbo de Intera\u00e7\u00e3o"
        }, {
            "CLIENTID", "CLIENTID"
        }, {
            "NOSECHDR", "Falha de seguran\u00e7a; nenhum cabe\u00e7alho de seguran\u00e7a OTMA."
        }, {
            "INVSECHL", "Falha de seguran\u00e7a; nenhum dado de seguran\u00e7a no cabe\u00e7alho de seguran\u00e7a OTMA."
        }, {
            "SECFNOPW", "Falha de seguran\u00e7a; nenhuma senha."
        }, {
            "SECFNUID", "Falha de seguran\u00e7a; nenhum ID de usu\u00e1rio. "
        }, {
            "SECFNPUI", "Falha de seguran\u00e7a; nenhuma senha nem ID de usu\u00e1rio."
        }, {
            "DUPECLNT", "ID do cliente duplicado foi utilizado; o ID do cliente est\u00e1 atualmente em utiliza\u00e7\u00e3o. "
        }, {
            "INVLDTOK", "Token inv\u00e1lido est\u00e1 sendo utilizado; erro interno. "
        }, {
            "INVLDSTA", "Status do cliente inv\u00e1lido; erro interno. "
        }, {
            "NFNDCOMP", "Componente n\u00e3o localizado."
        }, {
            "NFNDFUNC", "Fun\u00e7\u00e3o n\u00e3o localizada."
        }, {
            "NFNDDST", "Datastore n\u00e3o localizado."
        }, {
            "DSCLOSE", "IMS Connect foi encerrado."
        }, {
            "STP_CLSE", "Datastore no processo de parada ou fechamento. "
        }, {
            "DSCERR", "Erro de comunica\u00e7\u00e3o do Datastore."
        }, {
            "STOPCMD", "O Datastore foi parado por um comando. "
        }, {
            "COMMERR", "Erro de comando do Datastore para o cliente pendente. "
        }, {
            "SECFAIL", "Falha de seguran\u00e7a. Falha em uma chamada de RACF; falha em uma chamada do IMS Connect."
        }, {
            "PROTOERR", "Ocorreu um erro de protocolo do IMS Connect. "
        }, {
            "INVLDCM1", "Um modo de comando inv\u00e1lido igual a 1 foi especificado na solicita\u00e7\u00e3o RESUME TPIPE."
        }, {
            "REQUEST", "Solicita\u00e7\u00e3o."
        }, {
            "CONVER", "Conversa\u00e7\u00e3o."
        }, {
            "REQ_CON", "Solicita\u00e7\u00e3o e conversa\u00e7\u00e3o."
        }, {
            "DEAL_CTD", "Remo\u00e7\u00e3o da aloca\u00e7\u00e3o confirmada. "
        }, {
            "DEAL_ABT", "Remo\u00e7\u00e3o da aloca\u00e7\u00e3o interrompida. "
        }, {
            "BPESVCER", "SVC foi configurado incorretamente. "
        }, {
            "CLNTSTOP", "O cliente est\u00e1 parado. "
        }, {
            "ESTAEERR", "Foi detectado um erro de configura\u00e7\u00e3o do ESTAE. "
        }, {
            "HWSFAIL", "Falha do IMS Connect durante a chamada."
        }, {
            "HWSNOACT", "O IMS Connect n\u00e3o est\u00e1 atualmente ativo."
        }, {
            "INACTIVE", "A porta Local n\u00e3o est\u00e1 atualmente ativa. "
        }, {
            "INTFABD", "A interface com o cliente para o IMS Connect foi finalizada de forma anormal durante a chamada. "
        }, {
            "INVLDCID", "Um ID de cliente inv\u00e1lido foi especificado. "
        }, {
            "NAMTKNER", "Um nome de IMS Connect inv\u00e1lido foi especificado. "
        }, {
            "NFNDSVT", "O bloco de controle do token de conex\u00e3o n\u00e3o foi localizado. "
        }, {
            "RACFFAIL", "Falha na verifica\u00e7\u00e3o de seguran\u00e7a para acessar o IMS Connect. O espa\u00e7o de endere\u00e7amento do cliente n\u00e3o est\u00e1 autorizado a acessar HWS.ICON_NAME na classe facility. "
        }, {
            "SBFLBAD", "Foi detectado um comprimento inv\u00e1lido para o buffer de envio. "
        }, {
            "IMSCONN_NAME", "Nome do IMS Connect"
        }, {
            "REQUEST_TYPE", "Tipo de Pedido IMS"
        }, {
            "ICO0001E", "ICO0001E: {0} erros. A Conex\u00e3o IMS retornou o erro: RETCODE=[{1}], REASONCODE=[{2}]. {3}"
        }, {
            "ICO0002E", "ICO0002E: {0} erros. Erro IMS OTMA retornado: SENSECODE=[{1}], REASONCODE=[{2}]. [{3}]"
        }, {
            "ICO0003E", "ICO0003E: {0} erros. Falha na conex\u00e3o com o host [{1}], porta [{2}]. [{3}]"
        }, {
            "ICO0004E", "ICO0004E: {0} erros. Falha no fechamento da conex\u00e3o. [{1}]"
        }, {
            "ICO0005E", "ICO0005E: {0} erros. Ocorreu um erro de comunica\u00e7\u00e3o ao enviar ou receber a mensagem IMS. [{1}]"
        }, {
            "ICO0006E", "ICO0006E: {0} erros. O valor fornecido para DataStoreName \u00e9 nulo ou \u00e9 uma cadeia vazia."
        }, {
            "ICO0007E", "ICO0007E: {0} erros. O valor [{2}] da propriedade [{1}] n\u00e3o \u00e9 suportado."
        }, {
            "ICO0008E", "ICO0008E: {0} erros. O valor [{1}] da propriedade [{2}] excede o valor m\u00e1ximo permitido de [{3}]."
        }, {
            "ICO0009E", "ICO0009E: {0} erros. O valor [{2}] da propriedade [{1}] \u00e9 inv\u00e1lido. "
        }, {
            "ICO0010E", "ICO0010E: {0} erros. O m\u00e9todo executou uma chamada em uma inst\u00e2ncia IMSConnection inv\u00e1lida."
        }, {
            "ICO0011E", "ICO0011E: {0} erros. O m\u00e9todo executou uma chamada em uma inst\u00e2ncia IMSInteraction inv\u00e1lida."
        }, {
            "ICO0012E", "ICO0012E: {0} erros. O valor fornecido para HostName \u00e9 nulo ou \u00e9 uma cadeia vazia."
        }, {
            "ICO0013E", "ICO0013E: {0} erros. ConnectionManager \u00e9 nulo."
        }, {
            "ICO0014E", "ICO0014E: {0} erros. O registro de entrada n\u00e3o possui dados."
        }, {
            "ICO0015E", "ICO0015E: {0} erros. Foi encontrado um erro inesperado ao processar a mensagem OTMA. [{1}]"
        }, {
            "ICO0016E", "ICO0016E: {0} erros. A mensagem foi codificada utilizando uma p\u00e1gina de c\u00f3digo n\u00e3o suportada. [{1}]"
        }, {
            "ICO0017E", "ICO0017E: {0} erros. Valor inv\u00e1lido fornecido para TraceLevel."
        }, {
            "ICO0018E", "ICO0018E: {0} erros. O valor fornecido para PortNumber \u00e9 nulo."
        }, {
            "ICO0019E", "ICO0019E: {0} erros. ManagedConnection \u00e9 nulo para a conex\u00e3o utilizada pelo m\u00e9todo call()."
        }, {
            "ICO0022E", "ICO0022E: {0} erros. Existe mais de uma manipula\u00e7\u00e3o de conex\u00e3o ativa associada a ManagedConnection."
        }, {
            "ICO0024E", "ICO0024E: {0} erros. Comprimento de segmento inv\u00e1lido (LL) [{1}] no objeto de entrada. [{2}]"
        }, {
            "ICO0025E", "ICO0025E: {0} erros. Comprimento de segmento inv\u00e1lido (LL) de [{1}] na mensagem . "
        }, {
            "ICO0026E", "ICO0026E: {0} erros. Foi encontrado um erro ao processar a mensagem IMS. [{1}]"
        }, {
            "ICO0027E", "ICO0027E: {0} error. The OTMA header of the IMS output message did not contain a [{1}] segment."
        }, {
            "ICO0028E", "ICO0028E: {0} error.  The Prefix flag in the OTMA header Message-Control Information segment of the IMS output message is not valid."
        }, {
            "ICO0030E", "ICO0030E: {0} erros. {1}."
        }, {
            "ICO0031E", "ICO0031E: {0} erros. Viola\u00e7\u00e3o de protocolo. O Verbo de Intera\u00e7\u00e3o [{1}] n\u00e3o \u00e9 permitido para o estado [{2}] atual. [{3}]"
        }, {
            "ICO0032E", "ICO0032E: {0} erros. O recurso de conex\u00e3o est\u00e1 em um estado inv\u00e1lido [{1}]."
        }, {
            "ICO0033E", "ICO0033E: {0} erros. A interface XAResource n\u00e3o \u00e9 suportada."
        }, {
            "ICO0034E", "ICO0034E: {0} erros. Consolida\u00e7\u00e3o autom\u00e1tica n\u00e3o suportada. "
        }, {
            "ICO0035E", "ICO0035E: {0} erros. Transa\u00e7\u00e3o Local n\u00e3o \u00e9 suportada."
        }, {
            "ICO0037E", "ICO0037E: {0} erros. ResultSet n\u00e3o \u00e9 suportado. "
        }, {
            "ICO0038E", "ICO0038E: {0} erros. N\u00e3o est\u00e1 no estado SEND."
        }, {
            "ICO0039E", "ICO0039E: {0} erros. N\u00e3o est\u00e1 no estado CONNECT."
        }, {
            "ICO0040E", "ICO0040E: {0} erros. IMSConnector n\u00e3o suporta esta vers\u00e3o do m\u00e9todo de execu\u00e7\u00e3o."
        }, {
            "ICO0041E", "ICO0041E: {0} erros. interactionSpec inv\u00e1lido especificado em [{1}]."
        }, {
            "ICO0042E", "ICO0042E: {0} erros. A entrada n\u00e3o do tipo Streamable."
        }, {
            "ICO0043E", "ICO0043E: {0} erros. A sa\u00edda n\u00e3o \u00e9 do tipo Streamable."
        }, {
            "ICO0044E", "ICO0044E: {0} erros. RecordFactory n\u00e3o \u00e9 suportado pelo IMS Connector para Java."
        }, {
            "ICO0045E", "ICO0045E: {0} erros. Tipo inv\u00e1lido de ConnectionRequestInfo."
        }, {
            "ICO0049E", "ICO0049E: {0} erros. As credenciais de seguran\u00e7a passadas para getConnection n\u00e3o correspondem \u00e0s credenciais de seguran\u00e7a existentes."
        }, {
            "ICO0050E", "ICO0050E: {0} erros. ID de usu\u00e1rio RACF inv\u00e1lido especificado em SSLKeyStoreName ou SSLTrustStoreName ao especificar um armazenamento de chave ou truststore RACF."
        }, {
            "ICO0053E", "ICO0053E: {0} erros. Valor inv\u00e1lido de clientID. HWS de prefixo est\u00e1 reservado pelo IMS Connector para Java."
        }, {
            "ICO0054E", "ICO0054E: {0} erros. ConnectionSpec inv\u00e1lido."
        }, {
            "ICO0055E", "ICO0055E: {0} erros. N\u00e3o foi poss\u00edvel executar coer\u00e7\u00e3o do objeto de conex\u00e3o para IMSConnection."
        }, {
            "ICO0056E", "ICO0056E: {0} erros. O IMSConnectName \u00e9 v\u00e1lido apenas para conex\u00f5es de Local Option que somente podem ser utilizadas no z/OS ou OS/390."
        }, {
            "ICO0057E", "ICO0057E: {0} erros. Chamado com identificador de conex\u00e3o inv\u00e1lido."
        }, {
            "ICO0058E", "ICO0058E: {0} erros. As intera\u00e7\u00f5es SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT com Modo de Consolida\u00e7\u00e3o 0 n\u00e3o s\u00e3o suportadas com Local Option."
        }, {
            "ICO0059E", "ICO0059E: {0} erros. A intera\u00e7\u00e3o SYNC_END_CONVERSATION com Modo de Consolida\u00e7\u00e3o 0 n\u00e3o \u00e9 suportada."
        }, {
            "ICO0060E", "ICO0060E: {0} erros. Erro ao carregar a biblioteca nativa de Local Option: libname={1}. [{2}]."
        }, {
            "ICO0061E", "ICO0061E: {0} erros. O Local Option pode ser executado apenas no z/OS e OS/390."
        }, {
            "ICO0062E", "ICO0062E: {0} erros. Erro ao carregar o m\u00e9todo nativo Local Option: libfilename={1}, methodname={2}. [{3}]."
        }, {
            "ICO0063E", "ICO0063E: {0} erros. Exce\u00e7\u00e3o lan\u00e7ada no m\u00e9todo nativo. [{1}]."
        }, {
            "ICO0064E", "ICO0064E: {0} erros. Credencial de seguran\u00e7a inv\u00e1lida."
        }, {
            "ICO0065E", "ICO0065E: {0} erros. Erro ao obter dado de credencial a partir da credencial de seguran\u00e7a.[{1}]."
        }, {
            "ICO0066E", "ICO0066E: {0} erros. Erro ao carregar o WebSphere Application Server Transaction Manager. [{1}]."
        }, {
            "ICO0067E", "ICO0067E: {0} erros. O valor fornecido para o nome de Conex\u00e3o IMS \u00e9 nulo ou \u00e9 uma cadeia vazia."
        }, {
            "ICO0068E", "ICO0068E: {0} erros. Erro ao obter o objeto de transa\u00e7\u00e3o. [{1}]."
        }, {
            "ICO0069E", "ICO0069E: {0} erros. Erro ao obter o token de contexto da transa\u00e7\u00e3o RRS. [{1}]."
        }, {
            "ICO0070E", "ICO0070E: {0} erros. O IMS Connect reportou um erro RRS: C\u00f3digo de Retorno do IMS Connect=[{1}], RRS Nome da rotina=[{2}], C\u00f3digo de retorno RRS=[{3} (Hex)]."
        }, {
            "ICO0071E", "ICO0071E: {0} erros. Ocorreu um erro de comunica\u00e7\u00e3o ao processar a opera\u00e7\u00e3o XA {1}. [{2}]"
        }, {
            "ICO0072E", "ICO0072E: {0} erros. O UR associado para o Xid n\u00e3o foi localizado. "
        }, {
            "ICO0073E", "ICO0073E: {0} erros. RRS n\u00e3o est\u00e1 dispon\u00edvel. "
        }, {
            "ICO0074E", "A chamada {0} do RRS retorna com um c\u00f3digo de retorno [{1} (Hex)]."
        }, {
            "ICO0075E", "ICO0075E: {0} erros. A ramifica\u00e7\u00e3o da transa\u00e7\u00e3o pode ter sido conclu\u00edda de forma heur\u00edstica. [{1}]"
        }, {
            "ICO0076E", "ICO0076E: {0} erros. Ocorreu um erro interno. [{1}]"
        }, {
            "ICO0077E", "ICO0077E: {0} erros. A transa\u00e7\u00e3o j\u00e1 foi revertida. [{1}]"
        }, {
            "ICO0078E", "ICO0078E: {0} erros. Um clientID v\u00e1lido especificado pelo usu\u00e1rio \u00e9 requerido para intera\u00e7\u00f5es em uma conex\u00e3o persistente dedicada."
        }, {
            "ICO0079E", "ICO0079E: {0} erros. IMS retornou a mensagem DFS: {1}"
        }, {
            "ICO0080E", "ICO0080E: {0} erros. Ocorreu um tempo limite da execu\u00e7\u00e3o para essa intera\u00e7\u00e3o. O executionTimeout foi de [{1}] milissegundos.  O TIMEOUT do IMS Connect foi utilizado."
        }, {
            "ICO0081E", "ICO0081E: {0} erros. Ocorreu um tempo limite da execu\u00e7\u00e3o para essa intera\u00e7\u00e3o. O valor do executionTimeout especificado foi de [{1}] milissegundos. O valor utilizado por IMS Connect era de [{2}] milissegundos."
        }, {
            "ICO0082E", "ICO0082E: {0} erros. Ocorreu um tempo limite da execu\u00e7\u00e3o para essa intera\u00e7\u00e3o. O valor de executionTimeout de [{1}] milissegundos n\u00e3o \u00e9 suportado. O intervalo v\u00e1lido \u00e9 de [{2}, 0 a {3}] milissegundos. O TIMEOUT do IMS Connect foi utilizado."
        }, {
            "ICO0083E", "ICO0083E: {0} erros. As intera\u00e7\u00f5es SYNC_SEND_RECEIVE, SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT com Modo de Consolida\u00e7\u00e3o 0 n\u00e3o s\u00e3o v\u00e1lidas dentro do escopo de uma transa\u00e7\u00e3o global."
        }, {
            "ICO0084E", "ICO0084E: {0} erros. Ocorreu um erro interno inesperado do IMS Connector para Java. [{1}] [{2}]"
        }, {
            "ICO0085E", "ICO0085E: {0} erros. Viola\u00e7\u00e3o de protocolo. Um clientID especificado pelo usu\u00e1rio n\u00e3o \u00e9 permitido para intera\u00e7\u00f5es em uma conex\u00e3o persistente compartilh\u00e1vel."
        }, {
            "ICO0086E", "ICO0086E: {0} erros. Foi especificado um valor inv\u00e1lido para a propriedade CommitMode."
        }, {
            "ICO0087E", "ICO0087E: {0} erros. Viola\u00e7\u00e3o de protocolo. O Modo de Consolida\u00e7\u00e3o 1 n\u00e3o \u00e9 permitido para intera\u00e7\u00f5es em uma conex\u00e3o persistente dedicada."
        }, {
            "ICO0088E", "ICO0088E: {0} erros. Viola\u00e7\u00e3o de protocolo. As intera\u00e7\u00f5es SYNC_RECEIVE_ASYNCOUTPUT n\u00e3o s\u00e3o permitidas em uma conex\u00e3o persistente compartilh\u00e1vel."
        }, {
            "ICO0089I", "ICO0089I: {0}. Soquete n\u00e3o persistente fechado para a transa\u00e7\u00e3o IMS do Modo de Consolida\u00e7\u00e3o 0."
        }, {
            "ICO0090E", "ICO0090E: {0} erros. O protocolo de reconhecimento SSL com cipher suites ativados n\u00e3o obteve \u00eaxito.[{1}] "
        }, {
            "ICO0091E", "ICO0091E: {0} erros. O contexto do SSL cliente n\u00e3o pode ser criado. [{1}]"
        }, {
            "ICO0092E", "ICO0092E: {0} erros. O protocolo de reconhecimento SSL n\u00e3o obteve \u00eaxito. [{1}]"
        }, {
            "ICO0093E", "ICO0093E: {0} erros. A conex\u00e3o SSL foi eliminada por um parceiro.[{1}] "
        }, {
            "ICO0094E", "ICO0094E: {0} erros. Ocorreu o tempo limite da conex\u00e3o SSL.[{1}]  "
        }, {
            "ICO0095E", "ICO0095E: {0} erros. A porta especificada n\u00e3o \u00e9 uma porta SSL.[{1}] "
        }, {
            "ICO0096I", "ICO0096I: {0} Aviso. Valor inv\u00e1lido fornecido para o par\u00e2metro SSL. "
        }, {
            "ICO0097E", "ICO0097E: {0} erros. O valor especificado \u00e9 inv\u00e1lido para 'SSLEncryptionType'. O valor deve ser 'STRONG' para criptografia forte ou 'WEAK' para criptografia fraca. "
        }, {
            "ICO0098E", "ICO0098E: {0} erros. O valor especificado \u00e9 inv\u00e1lido para o par\u00e2metro 'SSLEnabled'. O valor deve ser 'ON' para o SSL ligado ou 'OFF' para o SSL desligado. "
        }, {
            "ICO0099E", "ICO0099E: {0} erros. Ocorreu um erro durante o processamento SSL."
        }, {
            "ICO0111E", "ICO0111E: {0} erros. SSLEnabled deve ser definido como FALSE ao utilizar Local Option. "
        }, {
            "ICO0112E", "ICO0112E: {0} erros. A conex\u00e3o est\u00e1 fechada devido ao tempo limite da transa\u00e7\u00e3o."
        }, {
            "ICO0113E", "ICO0113E: {0} erros. Ocorreu um Tempo Limite do Soquete para essa intera\u00e7\u00e3o. O valor do Tempo Limite do Soquete especificado foi de [{1}] milissegundos. [{2}]"
        }, {
            "ICO0114E", "ICO0114E: {0} erros. O valor da Propriedade de Tempo Limite do Soquete de [{1}] milissegundos \u00e9 inv\u00e1lido. [{2}]"
        }, {
            "ICO0115E", "ICO0115E: {0} erros. Ocorreu um Erro de TCP. "
        }, {
            "ICO0116E", "ICO0116E: {0} erros. Ocorreu um erro de Interface de Cliente Comum. "
        }, {
            "ICO0117E", "ICO0117E: {0} erros. Viola\u00e7\u00e3o de protocolo. O Modo de Consolida\u00e7\u00e3o 1 n\u00e3o \u00e9 permitido para as intera\u00e7\u00f5es SYNC_SEND, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. "
        }, {
            "ICO0118E", "ICO0118E: {0} erros. Viola\u00e7\u00e3o de protocolo. O tipo de pedido IMS 2 (IMS_REQUEST_TYPE_IMS_COMMAND) n\u00e3o \u00e9 permitido para as intera\u00e7\u00f5es SYNC_SEND, SYNC_END_CONVERSATION, SYNC_RECEIVE_ASYNCOUTPUT, SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_NOWAIT e SYNC_RECEIVE_ASYNCOUTPUT_SINGLE_WAIT. "
        }, {
            "ICO0119E", "ICO0119E: {0} erros. N\u00e3o foi encontrado um provedor SSL suportado. [{1}]"
        }, {
            "ICO0121E", "ICO0121E: {0} erros. Valor inv\u00e1lido para o nome de reRoute. O HWS de prefixo \u00e9 reservado para uso pelo IMS Connector para Java."
        }, {
            "ICO0122E", "ICO0122E: {0} erros. Valor inv\u00e1lido para reRoute. Quando o valor de purgeAsyncOutput for true, o valor de reRoute n\u00e3o poder\u00e1 ser true."
        }
    };

    /**
     * This is the single hook ListResourceBundle needs. It is called when an instance first
     * resolves a key, and the resulting map is kept for that instance. Since getBundle caches the
     * bundle it loads for a base name and locale, the table is usually read once per cached
     * instance rather than once per lookup. Adding, removing or renaming a key therefore means
     * editing the rows in contents; this method does not change.
     */
    public Object[][] getContents()
    {
        // Returns the class-wide static table itself, so every instance builds its lookup map from
        // the same rows in the same order. Row order matters only when a key repeats, in which
        // case the later row's text is the one found.
        return contents;
    }

}
