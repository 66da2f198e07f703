/*
 * Supplies the Portuguese ("pt") texts for a resource bundle family, as a fixed table of key and
 * text pairs that the standard ListResourceBundle machinery turns into lookups.
 * ResourceBundle.getBundle picks this class for a Portuguese locale through the "_pt" suffix on
 * the class name. Any key not found here is then looked up in the parent bundle of the family.
 * Lookups go through getString or getObject and reach the table only through getContents. The
 * table is a static array shared by every instance, so no instance state is involved.
 */
package com.ibm.ims.ico;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Resource bundle with localized messages.
 */

public class IMSResourceBundle_pt extends ListResourceBundle implements Serializable {

    /**
     * Held outside the contents table, so no key passed to getString or getObject can ever return
     * this text. It is a compile-time constant built by joining literals, with no separator
     * between most of the pieces. Being static, it is not part of the serialized state of an
     * instance.
     */
    private static final String copyright =
    "Material Licenciado - Propriedade da IBM "
    + "5655-E51"
    + "(C) Copyright IBM Corp.   2001, 2002"
    + "   Todos os Direitos Reservados. Direitos Restritos aos Usuários do Governo dos Estados Unidos - Uso, duplicação ou divulgação restritos pelo documento  GSA ADP Schedule Contract com a IBM Corp. ";

    /**
     * Each row is a key and text pair, and both must be non-null for the bundle to load. Short
     * keys give field labels and status texts, and keys shaped like ICO0001E give numbered error
     * texts. Those numbered texts use the {n} numbered argument slots of java.text.MessageFormat.
     * In those slots the index, not the place in the sentence, picks the argument. For example,
     * ICO0007E with arguments ("X", "CommitMode", "3") shows the value [3] before the property
     * [CommitMode], because {2} appears first. ICO0008E reads {1} as the value and {2} as the
     * property.
     */
    private static Object[][] contents = {
		/*USERNAME*/			{"USERNAME","Nome do usuário"},
		/*PASSWORD*/			{"PASSWORD","Senha"},
		/*GROUP*/   			{"GROUP","Nome de grupo"},
		/*DATASTORE*/			{"DATASTORE","Nome do Armazenamento de Dados"},
		/*HOST_NAME*/			{"HOST_NAME","Nome do host "},
		/*MAP*/					{"MAP","Nome do mapa"},
		/*LTERM*/				{"LTERM","Nome LTERM"},
		/*INTERACTION_VERB*/	{"INTERACTION_VERB","Verbo de Interação"},
		// Security error messages
        {"NOSECHDR",		"Falha de segurança; nenhum cabeçalho de segurança OTMA."},
        {"INVSECHL",		"Falha de segurança; nenhum dado de segurança no cabeçalho de segurança OTMA."},
        {"SECFNOPW",		"Falha de segurança; nenhuma senha."},
        {"SECFNUID",		"Falha de segurança; nenhum ID de usuário. "},
        {"SECFNPUI",		"Falha de segurança; nenhuma senha nem ID de usuário."},
        // Common error messages
        {"DUPECLNT",		"ID do cliente duplicado foi utilizado; o ID do cliente está atualmente em utilização. "},
        {"INVLDTOK",		"Token inválido está sendo utilizado; erro interno. "},
        {"INVLDSTA", 	"Status do cliente inválido; erro interno. "},
        {"NFNDCOMP", 	"Componente não localizado."},
        {"NFNDFUNC", 	"Função não encontrada."},
        {"NFNDDST",		"Datastore não localizado."},
        {"DSCLOSE",		"IMS Connect foi encerrado."},
        {"STP_CLSE",		"Datastore no processo de parada ou fechamento. "},
        {"DSCERR",		"Erro de comunicação do Datastore."},
        {"STOPCMD",		"O Datastore foi parado por um comando. "},
        {"COMMERR", 		"Erro de comando do Datastore para o cliente pendente. "},
        {"SECFAIL", 		"Falha de segurança. Verifique o ID do usuário e a senha. "},
        {"PROTOERR", 	"Ocorreu um erro de protocolo do IMS Connect. "},
        {"INVLDCM1", 	"Um modo de comando inválido igual a 1 foi especificado na solicitação RESUME TPIPE."},
        {"REQUEST", "Solicitação."},
        {"CONVER", "Conversação."},
        {"REQ_CON", "Solicitação e conversação."},
        {"DEAL_CTD", "Remoção da alocação confirmada. "},
        {"DEAL_ABT", "Remoção da alocação interrompida. "},
        {"BPESVCER", "SVC foi configurado incorretamente. "},
        {"CLNTSTOP", "O cliente está parado. "},
        {"ESTAEERR", "Foi detectado um erro de configuração do ESTAE. "},
        {"HWSFAIL", "Falha do IMS Connect durante a chamada."},
        {"HWSNOACT", "O IMS Connect está sendo encerrado."},
        {"INACTIVE", "A porta Local não está atualmente ativa. "},
        {"INTFABD", "A interface com o cliente para o IMS Connect foi finalizada de forma anormal durante a chamada. "},
        {"INVLDCID", "Um ID de cliente inválido foi especificado. "},
        {"NAMTKNER", "Um nome de IMS Connect inválido foi especificado. "},
        {"NFNDSVT", "O bloco de controle do token de conexão não foi localizado. "},
        {"RACFFAIL", "Falha na verificação de segurança para acessar o IMS Connect. O espaço de endereçamento do cliente não está autorizado a acessar HWS.ICON_NAME na classe facility. "},
        {"SBFLBAD", "Foi detectado um comprimento inválido para o buffer de envio. "},
        {"IMSCONN_NAME"	,			"Nome da Conexão IMS"},
        {"REQUEST_TYPE",				"Tipo de Pedido IMS"},
        {"ICO0001E",	"ICO0001E: {0} erros. A Conexão IMS retornou o erro: RETCODE=[{1}], REASONCODE=[{2}]. {3}"},
        {"ICO0002E",	"ICO0002E: {0} erros. Erro IMS OTMA retornado: SENSECODE=[{1}], REASONCODE=[{2}]. [{3}]"},
        {"ICO0003E",	"ICO0003E: {0} erros. Falha na conexão com o host [{1}], porta [{2}]. [{3}]"},
        {"ICO0004E",	"ICO0004E: {0} erros. Falha no fechamento da conexão. [{1}]"},
        {"ICO0005E",	"ICO0005E: {0} erros. Ocorreu um erro de comunicação ao enviar ou receber a mensagem IMS. [{1}]"},
        {"ICO0006E",	"ICO0006E: {0} erros. O valor fornecido para DataStoreName é nulo ou é uma cadeia vazia."},
        {"ICO0007E",	"ICO0007E: {0} erros. O valor [{2}] da propriedade [{1}] não é suportado."},
        {"ICO0008E",	"ICO0008E: {0} erros. O valor [{1}] da propriedade [{2}] excede o valor máximo permitido de [{3}]."},
        {"ICO0009E",	"ICO0009E: {0} erros. O valor [{2}] da propriedade [{1}] é inválido. "},
        {"ICO0010E",	"ICO0010E: {0} erros. O método executou uma chamada em uma instância IMSConnection inválida."},
        {"ICO0011E",	"ICO0011E: {0} erros. O método executou uma chamada em uma instância IMSInteraction inválida."},
        {"ICO0012E",	"ICO0012E: {0} erros. O valor fornecido para HostName é nulo ou é uma cadeia vazia."},
        {"ICO0013E",	"ICO0013E: {0} erros. ConnectionManager é nulo."},
        {"ICO0014E",	"ICO0014E: {0} erros. O registro digitado não possui dados."},
        {"ICO0015E",	"ICO0015E: {0} erros. Foi encontrado um erro inesperado ao processar a mensagem OTMA. [{1}]"},
        {"ICO0016E", "ICO0016E: {0} error. The message was encoded using an unsupported code page. [{1}]"},
        {"ICO0017E",	"ICO0017E: {0} erros. Valor inválido fornecido para TraceLevel."},
        {"ICO0018E",	"ICO0018E: {0} erros. O valor fornecido para PortNumber é nulo."},
        {"ICO0024E",	"ICO0024E: {0} erros. Comprimento de segmento inválido (LL) [{1}] no objeto de entrada. [{2}]"},
        {"ICO0025E",	"ICO0025E: {0} erros. Comprimento de segmento inválido (LL) de [{1}] na mensagem OTMA. "},
        {"ICO0026E",	"ICO0026E: {0} erros. Foi encontrado um erro ao processar a mensagem IMS. [{1}]"},
        {"ICO0030E",	"ICO0030E: {0} erros. {1}."},
        {"ICO0031E",	"ICO0031E: {0} erros. Violação de protocolo. O Verbo de Interação [{1}] não é permitido para o estado [{2}] atual. [{3}]"},
        {"ICO0032E",	"ICO0032E: {0} erros. O recurso de conexão está em um estado inválido [{1}]."},
        {"ICO0033E",	"ICO0033E: {0} erros. A interface XAResource não é suportada."},
        {"ICO0034E",	"ICO0034E: {0} erros. Consolidação automática não suportada. "},
        {"ICO0035E",	"ICO0035E: {0} erros. Transação Local não é suportada."},
        {"ICO0037E",	"ICO0037E: {0} erros. ResultSet não é suportado. "},
        {"ICO0038E",	"ICO0038E: {0} erros. Não está no estado SEND."},
        {"ICO0039E",	"ICO0039E: {0} erros. Não está no estado CONNECT."},
        {"ICO0040E",	"ICO0040E: {0} erros. IMSConnector não suporta esta versão do método de execução."},
        {"ICO0041E",	"ICO0041E: {0} erros. interactionSpec inválido especificado em [{1}]."},
        {"ICO0042E",	"ICO0042E: {0} erros. A entrada não do tipo Streamable."},
        {"ICO0043E",	"ICO0043E: {0} erros. A saída não é do tipo Streamable."},
        {"ICO0044E",	"ICO0044E: {0} erros. RecordFactory não é suportado pelo IMS Connector for Java."},
        {"ICO0045E",	"ICO0045E: {0} erros. Tipo inválido de ConnectionRequestInfo."},
        {"ICO0049E",	"ICO0049E: {0} erros. As credenciais de segurança passadas para getConnection não correspondem às credenciais de segurança existentes."},
        {"ICO0054E",	"ICO0054E: {0} erros. ConnectionSpec inválido."},
        {"ICO0055E",	"ICO0055E: {0} erros. Não foi possível executar coerção do objeto de conexão for IMSConnection."},
        {"ICO0057E",	"ICO0057E: {0} erros. Chamado com identificador de conexão inválido."},
        {"ICO0058E", "ICO0058E: {0} error. Interactions SYNC_SEND_RECEIVE or SYNC_RECEIVE_ASYNCOUTPUT with Commit Mode 0 are not supported with Local Option."},
        {"ICO0060E", "ICO0060E: {0} erros. Erro ao carregar a biblioteca nativa de Local Option: libname={1}. [{2}]."},
        {"ICO0061E", "ICO0061E: {0} erros. O Local Option pode ser executado apenas no z/OS e OS/390."},
        {"ICO0062E", "ICO0062E: {0} erros. Erro ao carregar o método nativo Local Option: libfilename={1}, methodname={2}. [{3}]."},
        {"ICO0063E", "ICO0063E: {0} erros. Exceção lançada no método nativo. [{1}]."},
        {"ICO0064E", "ICO0064E: {0} erros. Credencial de segurança inválida."},
        {"ICO0065E", "ICO0065E: {0} erros. Erro ao obter dado de credencial a partir da credencial de segurança.[{1}]."},
        {"ICO0066E", "ICO0066E: {0} erros. Erro ao carregar o Gerenciador de Transações do Servidor de Aplicativo do WebSphere. [{1}]."},
        {"ICO0067E", "ICO0067E: {0} erros. O valor fornecido para o nome de Conexão IMS é nulo ou é uma cadeia vazia."},
        {"ICO0068E", "ICO0068E: {0} erros. Erro ao obter o objeto de transação. [{1}]."},
        {"ICO0069E", "ICO0069E: {0} erros. Erro ao obter o token de contexto da transação RRS. [{1}]."},
        {"ICO0070E", "ICO0070E: {0} erros. O IMS Connect reportou um erro RRS: Código de Retorno do IMS Connect=[{1}], RRS Nome da rotina=[{2}], Código de retorno RRS=[{3} (Hex)]."},
        {"ICO0071E", "ICO0071E: {0} erros. Ocorreu um erro de comunicação ao processar a operação XA {1}. [{2}]"},
        {"ICO0072E", "ICO0072E: {0} erros. O UR associado para o Xid não foi localizado. "},
        {"ICO0073E", "ICO0073E: {0} erros. RRS não está disponível. "},
        {"ICO0074E", "A chamada {0} do RRS retorna com um código de retorno [{1} (Hex)]."},
        {"ICO0075E", "ICO0075E: {0} erros. A ramificação da transação pode ter sido concluída de forma heurística. [{1}]"},
        {"ICO0076E", "ICO0076E: {0} erros. Ocorreu um erro interno. [{1}]"},
        {"ICO0077E", "ICO0077E: {0} erros. A transação já foi revertida. [{1}]"},
        {"ICO0079E", "ICO0079E: {0} erros. IMS retornou a mensagem DFS: {1}"},
        {"ICO0080E", "ICO0080E: {0} erros. Ocorreu um tempo limite da execução para essa interação. O executionTimeout foi de [{1}] milissegundos.  O TIMEOUT do IMS Connect foi utilizado."},
        {"ICO0081E", "ICO0081E: {0} erros. Ocorreu um tempo limite da execução para essa interação. O valor do executionTimeout especificado foi de [{1}] milissegundos. O valor utilizado por IMS Connect era de [{2}] milissegundos."},
        {"ICO0082E", "ICO0082E: {0} erros. Ocorreu um tempo limite da execução para essa interação. O valor de executionTimeout de [{1}] milissegundos não é suportado. O intervalo válido é de [{2}, 0 a {3}] milissegundos. O TIMEOUT do IMS Connect foi utilizado."},
        {"ICO0083E", "ICO0083E: {0} erros. Falha ao desempenhar o processo Resume Tpipe. O valor fornecido para ClientID é nulo ou é uma cadeia vazia. "},
        {"ICO0084E", "ICO0084E: {0} erros. Ocorreu um erro interno inesperado do IMS Connector for Java. [{1}] [{2}]"},
        {"ICO0086E", "ICO0086E: {0} erros. Foi especificado um valor inválido para a propriedade CommitMode."},
        {"ICO0090E", "ICO0090E: {0} erros. O protocolo de reconhecimento SSL com cipher suites ativados não obteve êxito.[{1}] "},
        {"ICO0091E", "ICO0091E: {0} erros. O contexto do SSL cliente não pode ser criado. [{1}]"},
        {"ICO0092E", "ICO0092E: {0} erros. O protocolo de reconhecimento SSL não obteve êxito. [{1}]"},
        {"ICO0093E", "ICO0093E: {0} erros. A conexão SSL foi eliminada por um parceiro.[{1}] "},
        {"ICO0094E", "ICO0094E: {0} erros. Ocorreu o tempo limite da conexão SSL.[{1}]  "},
        {"ICO0095E", "ICO0095E: {0} erros. A porta especificada não é uma porta SSL.[{1}] "},
        {"ICO0096I", "ICO0096I: {0} erros. Valor inválido fornecido para o parâmetro SSL.[{1}] "},
        {"ICO0097E", "ICO0097E: {0} erros. O valor especificado é inválido para 'SSLEncryptionType'. O valor deve ser 'STRONG' para criptografia forte ou 'WEAK' para criptografia fraca. "},
        {"ICO0098E", "ICO0098E: {0} erros. O valor especificado é inválido para o parâmetro 'SSLEnabled'. O valor deve ser 'ON' para o SSL ligado ou 'OFF' para o SSL desligado. "},
        {"ICO0099E", "ICO0099E: {0} erros. Ocorreu um erro durante o processamento de SSL.[{1}] "},
        {"ICO0111E", "ICO0111E: {0} error. SSLEnabled must be set to FALSE when using Local Option. "},
        {"ICO0112E", "ICO0112E: {0} error. Connection is closed due to transaction timeout."}
        };


	/**
	 * ListResourceBundle calls this the first time a key is looked up on an instance and copies
	 * the pairs into its own lookup table. Editing the array after that point does not change an
	 * instance that has already loaded. A key must appear here exactly as callers spell it,
	 * because matching is exact and case-sensitive. A key left out of this table is not an error
	 * for this bundle, since the lookup then moves on to the parent bundle. A
	 * MissingResourceException follows only if no bundle in the chain has the key.
	 */
	public Object[][] getContents() {
		// Returns the shared static array itself rather than a copy. Every instance of this class,
		// and any caller of getContents, therefore sees the same rows. A write into the returned
		// array would change the texts for every instance that has not yet loaded its lookup
		// table.
		return contents;
	}

}
