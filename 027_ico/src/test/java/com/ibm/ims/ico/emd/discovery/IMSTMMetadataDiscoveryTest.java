/*
 * Drives the discovery plug-in as a hosting tool would. The discovery class and its bundle come
 * from META-INF/discovery.xml; the test points it at ivtno.mfs and follows it from connection
 * configuration through the metadata tree and import configuration to a service description. Other
 * tests round-trip property groups with managed connection factory beans and security lists, and
 * send an IVTNO DISPLAY request to an OtmaImsConnectServer. They also generate record source from
 * the message layouts. The static descriptor and discovery are filled once before any test, and
 * the tests share the ivtnoDisplay builder and the Reply record.
 */
package com.ibm.ims.ico.emd.discovery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.connector2.ims.ico.IMSManagedConnectionFactory;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMUserNameProperty;
import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;
import com.ibm.ims.mfs.emd.databinding.generator.MFSDataBindingDescription;
import com.ibm.ims.mfs.emd.databinding.generator.MFSDataBindingGenerator;
import com.ibm.ims.mfs.emd.description.MFSOutboundServiceDescriptionImpl;
import com.ibm.ims.mfs.emd.discovery.connection.MFSOutboundConnectionType;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;
import com.ibm.ims.mfs.extension.emd.MFSManagedConnectionFactory;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.AdapterType;
import commonj.connector.metadata.discovery.EditableType;
import commonj.connector.metadata.discovery.MetadataDiscovery;
import commonj.connector.metadata.discovery.MetadataEdit;
import commonj.connector.metadata.discovery.MetadataImportConfiguration;
import commonj.connector.metadata.discovery.MetadataObject;
import commonj.connector.metadata.discovery.MetadataSelection;
import commonj.connector.metadata.discovery.MetadataTree;
import commonj.connector.metadata.discovery.connection.OutboundConnectionConfiguration;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;
import imsconnect.otma.OtmaImsConnectServer;
import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Logger;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.Record;
import javax.resource.cci.Streamable;
import javax.resource.spi.ManagedConnectionFactory;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * The discovery plug-in driven as a tool hosts it: the classes META-INF/discovery.xml names, the MFS
 * source in src/test/resources/mfs, and the IMS Connect stand-in for the runtime side.
 */
class IMSTMMetadataDiscoveryTest {

    /**
     * Parsed discovery.xml; tag reads it, so it must be set before any tag call.
     */
    static Document descriptor;
    /**
     * Built once from the descriptor and shared by every test that asks for the IMSTM adapter
     * type.
     */
    static MetadataDiscovery discovery;

    @BeforeAll
    static void loadFromDescriptor() throws Exception {
        // The descriptor is read from the classpath, so the test sees the same file a host would
        // load.
        try (InputStream in = IMSTMMetadataDiscoveryTest.class.getResourceAsStream("/META-INF/discovery.xml")) {
            descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        // Both the class name and the bundle name come from the descriptor, and the class is
        // created through its single String constructor, as a host would do.
        discovery = (MetadataDiscovery) Class.forName(tag("metadataDiscovery-class")).getConstructor(String.class)
                .newInstance(tag("metadataDiscovery-resource-bundle"));
        // The tool context is a lambda that returns a logger named discovery-host.
        discovery.setToolContext(() -> Logger.getLogger("discovery-host"));
    }

    static String tag(String name) {
        // Takes the first element with that tag and trims surrounding whitespace; a missing tag
        // ends in a NullPointerException from item(0) returning null.
        return descriptor.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    static File mfsSource() throws URISyntaxException {
        // The MFS source is resolved through a URI so the File points at the resource on disk,
        // which the source-directory property and the importer take.
        return new File(IMSTMMetadataDiscoveryTest.class.getResource("/mfs/ivtno.mfs").toURI());
    }

    static String value(PropertyGroup pg, String name) {
        SingleValuedProperty p = (SingleValuedProperty) pg.getProperty(name);
        // An unset property falls back to its type's default, so a test can check defaults without
        // setting anything; if both are null the result is null.
        Object v = p.getValue() != null ? p.getValue() : p.getPropertyType().getDefaultValue();
        return v == null ? null : v.toString();
    }

    @Test
    void mfsSourceBecomesAServiceDescription() throws Exception {
        AdapterType adapterType = discovery.getAdapterType("IMSTM");
        // The adapter is expected both by id lookup and as the first summary.
        assertEquals("IMSTM", discovery.getAdapterTypeSummaries()[0].getId());
        // Index 0 is the MFS connection type used for discovery; index 1 is the runtime type,
        // which is not supported in the metadata service.
        OutboundConnectionType mfsType = adapterType.getOutboundConnectionTypes()[0];
        assertTrue(mfsType.isSupportedInMetadataService());

        OutboundConnectionConfiguration config = mfsType.createOutboundConnectionConfiguration();
        PropertyGroup mcfProperties = config.createManagedConnectionFactoryProperties();
        // Checks the default host code page before anything is set.
        assertEquals("Cp037 EBCDIC United States", value((PropertyGroup) mcfProperties.getProperty("MFSPropertyGroup"), "HostCodePageName"));
        ((MultiValuedPropertyImpl) mcfProperties.getProperty("MFSSourceDir")).addValue(mfsSource());
        // Only after the source directory is added and the group applied does the configuration
        // count as complete.
        config.applyManagedConnectionFactoryProperties(mcfProperties);
        assertTrue(mfsType.isConnectionConfigurationComplete(config));

        MetadataTree tree = discovery.getMetadataTree(mfsType.openMetadataConnection(config));
        MetadataObject[] objects = tree.listMetadataObjects();
        // ivtno.mfs yields two metadata objects, and the first is the op_IVTNOI operation.
        assertEquals(2, objects.length);
        assertEquals("op_IVTNOI", objects[0].getDisplayName());

        MetadataImportConfiguration importConfig = objects[0].createMetadataImportConfiguration();
        PropertyGroup cp = importConfig.createConfigurationProperties();
        // The import configuration is prefilled from the message: MID IVTNOI, MOD IVTNOO and
        // device type 3270,2.
        assertEquals("IVTNOI", value(cp, "MFSMIDName"));
        assertEquals("IVTNOO", value(cp, "MFSMODName"));
        assertEquals("3270,2", value(cp, "MFSDeviceType"));
        // IVTNOI has a single logical page, so "1" is the only valid value.
        assertArrayEquals(new Object[] {"1"}, ((SingleValuedProperty) cp.getProperty("MFSLogicalPageProp")).getPropertyType().getValidValues());
        PropertyGroup ispec = (PropertyGroup) cp.getProperty("InteractionSpec properties");
        assertEquals("IVTNOO", value(ispec, "mapName"));
        // The nested interaction-spec group takes the MOD name as mapName and selects the MFS
        // transaction request type.
        assertEquals("IMS_REQUEST_TYPE_MFS_TRANSACTION (3)", value(ispec, "imsRequestType"));

        MetadataSelection selection = tree.createMetadataSelection();
        selection.add(importConfig);
        // Building the description from a selection holding just this import configuration gives
        // one function whose input and output messages are the MID and MOD names.
        MFSOutboundServiceDescriptionImpl sd = (MFSOutboundServiceDescriptionImpl) discovery.createServiceDescription(selection);
        assertEquals("Operations generated from MFS source.", sd.getComment());
        MFSOutboundServiceDescriptionImpl.FunctionDescription f = sd.getFunctionDescriptions()[0];
        assertEquals("op_IVTNOI", f.getName());
        assertEquals("IVTNOI", f.getInputMessage());
        assertEquals("IVTNOO", f.getOutputMessage());
        assertNotNull(sd.getOutboundConnectionAdvancedConfiguration());
    }

    @Test
    void mfsConnectionWithoutSourceIsRefused() {
        // Reaches the adapter type through the static field instead of getAdapterType.
        OutboundConnectionType mfsType = ((AdapterType) IMSTMMetadataDiscovery.adapterType).getOutboundConnectionTypes()[0];
        OutboundConnectionConfiguration config = mfsType.createOutboundConnectionConfiguration();
        // The applied group is fresh, so the source directory stays empty.
        config.applyManagedConnectionFactoryProperties(config.createManagedConnectionFactoryProperties());
        assertFalse(mfsType.isConnectionConfigurationComplete(config));
        // With no source directory the configuration is incomplete, and opening a metadata
        // connection throws instead of returning an empty tree.
        assertThrows(MetadataException.class, () -> mfsType.openMetadataConnection(config));
    }

    @Test
    void mfsPropertiesSynchronizeWithTheManagedConnectionFactory() throws Exception {
        OutboundConnectionType mfsType = discovery.getAdapterType("IMSTM").getOutboundConnectionTypes()[0];
        PropertyGroup pg = mfsType.createOutboundConnectionConfiguration().createManagedConnectionFactoryProperties();
        ((MultiValuedPropertyImpl) pg.getProperty("MFSSourceDir")).addValue(mfsSource());
        ((SingleValuedProperty) ((PropertyGroup) pg.getProperty("MFSPropertyGroup")).getProperty("HostCodePageName"))
                .setValueAsString("Cp500 EBCDIC International");
        MFSManagedConnectionFactory mcf = (MFSManagedConnectionFactory) mfsType.createOutboundConnectionBeans()
                .getManagedConnectionFactoryJavaBean();
        // Copies the group onto the bean: the source File becomes the directory path string and
        // the code page is copied as text.
        mfsType.synchronizeFromPropertyGroupToManagedConnectionFactory(pg, mcf);
        assertEquals(mfsSource().getPath(), mcf.getMFSDirectory());
        assertEquals("Cp500 EBCDIC International", mcf.getHostCodePage());

        PropertyGroup back = mfsType.createOutboundConnectionConfiguration().createManagedConnectionFactoryProperties();
        // The fresh group starts with no source directories, so the values checked afterwards can
        // only have come from the bean.
        assertEquals(0, ((MultiValuedPropertyImpl) back.getProperty("MFSSourceDir")).getValues().length);
        mfsType.synchronizeFromManagedConnectionFactoryToPropertyGroup(mcf, back);
        assertEquals("Cp500 EBCDIC International", value((PropertyGroup) back.getProperty("MFSPropertyGroup"), "HostCodePageName"));
        // The path string on the bean comes back into the group as a File equal to the original.
        assertArrayEquals(new Object[] {mfsSource()}, ((MultiValuedPropertyImpl) back.getProperty("MFSSourceDir")).getValues());
    }

    @Test
    void mfsSecurityPropertiesCarryTheCredentialsBothWays() throws Exception {
        MFSOutboundConnectionType mfsType = (MFSOutboundConnectionType) discovery.getAdapterType("IMSTM").getOutboundConnectionTypes()[0];
        PropertyGroup unified = mfsType.createUnifiedProperties(false);
        ((SingleValuedProperty) unified.getProperty("userName")).setValueAsString("USER1");
        ((SingleValuedProperty) unified.getProperty("password")).setValueAsString("SECRET1");
        // The list holds two properties: the user name at index 0 and the password at index 1.
        List security = mfsType.createSecurityProperties(false);
        mfsType.applyUnifiedPropertiesToSecurityProperties(unified, security);
        assertEquals(2, security.size());
        assertEquals("USER1", ((SingleValuedProperty) security.get(0)).getValueAsString());
        assertEquals("SECRET1", ((SingleValuedProperty) security.get(1)).getValueAsString());

        ((SingleValuedProperty) security.get(0)).setValueAsString("USER2");
        PropertyGroup back = mfsType.createUnifiedProperties(false);
        // Only the user name was changed in the list, so the unified group gets USER2 and keeps
        // the original password.
        mfsType.applySecurityPropertiesToUnifiedProperties(security, back);
        assertEquals("USER2", value(back, "userName"));
        assertEquals("SECRET1", value(back, "password"));
    }

    @Test
    void connectionPropertiesConfigureTheAdapterThatRunsIvtno() throws Exception {
        OutboundConnectionType runtimeType = discovery.getAdapterType("IMSTM").getOutboundConnectionTypes()[1];
        // The second connection type configures the runtime adapter and is not offered for
        // metadata discovery.
        assertFalse(runtimeType.isSupportedInMetadataService());
        PropertyGroup pg = runtimeType.createOutboundConnectionConfiguration().createManagedConnectionFactoryProperties();
        // An 11-character user name is refused with a MetadataException when it is set.
        assertThrows(MetadataException.class, () -> new IMSTMUserNameProperty().setValueAsString("LONGERTHAN8"));

        // The server is built with port 0 and its real port is read back through getPort;
        // try-with-resources closes it after the checks.
        try (OtmaImsConnectServer imsConnect = new OtmaImsConnectServer(0, "IMS1")) {
            PropertyGroup tcpip = (PropertyGroup) pg.getProperty("TCPIPGroup");
            ((SingleValuedProperty) tcpip.getProperty("hostName")).setValueAsString("127.0.0.1");
            ((SingleValuedProperty) tcpip.getProperty("portNumber")).setValueAsString(Integer.toString(imsConnect.getPort()));
            ((SingleValuedProperty) pg.getProperty("dataStoreName")).setValueAsString("IMS1");
            ((SingleValuedProperty) pg.getProperty("traceLevel")).setValueAsString("RAS_TRACE_OFF (0)");
            ManagedConnectionFactory mcf = runtimeType.createOutboundConnectionBeans().getManagedConnectionFactoryJavaBean();
            // The bean gets host, port, datastore and trace level only through the property group,
            // so the call that follows shows that synchronization.
            runtimeType.synchronizeFromPropertyGroupToManagedConnectionFactory(pg, mcf);

            // A connection factory made by the configured bean opens the connection, as a deployed
            // adapter would.
            Connection c = ((ConnectionFactory) mcf.createConnectionFactory()).getConnection();
            Reply out = new Reply();
            // A default interaction spec is used; the request record carries the DISPLAY command
            // for a last name, and the reply is filled through Reply.read.
            c.createInteraction().execute(new IMSInteractionSpec(), ivtnoDisplay("NOBODY"), out);
            c.close();
            // The decoded reply text is passed as the failure message, so a wrong answer shows
            // what came back.
            assertTrue(out.text.startsWith("SPECIFIED PERSON WAS NOT FOUND"), out.text);

            PropertyGroup back = runtimeType.createOutboundConnectionConfiguration().createManagedConnectionFactoryProperties();
            runtimeType.synchronizeFromManagedConnectionFactoryToPropertyGroup(mcf, back);
            // The port set as text goes through the bean's number and back to the same text.
            assertEquals(Integer.toString(imsConnect.getPort()), value((PropertyGroup) back.getProperty("TCPIPGroup"), "portNumber"));
            assertEquals("RAS_TRACE_OFF (0)", value(back, "traceLevel"));
        }
    }

    @Test
    void interactionSpecPropertiesFollowTheVerbIntoTheBean() throws Exception {
        // The edit class is also named in the descriptor and built through its no-argument
        // constructor.
        MetadataEdit edit = (MetadataEdit) Class.forName(tag("metadataEdit-class")).getDeclaredConstructor().newInstance();
        EditableType type = edit.getInteractionSpecType(IMSInteractionSpec.class.getName());
        PropertyGroup pg = type.createProperties();
        ((SingleValuedProperty) pg.getProperty("interactionVerb")).setValueAsString("SYNC_SEND (0)");
        IMSInteractionSpec spec = new IMSInteractionSpec();
        // Only the verb is set in the group; the assertions that follow record the commit mode and
        // sync level the bean ends up with.
        type.synchronizeFromPropertyGroupToBean(pg, spec);
        assertEquals(IMSInteractionSpec.SYNC_SEND, spec.getInteractionVerb());
        assertEquals(IMSInteractionSpec.COMMIT_THEN_SEND, spec.getCommitMode());
        assertEquals(IMSInteractionSpec.SYNC_LEVEL_CONFIRM, spec.getSyncLevel());
    }

    @Test
    void recordClassesAreGeneratedFromTheMessageLayout() throws Exception {
        // The generator works on imported source, so each generating test imports ivtno.mfs before
        // calling generate.
        MFSImporterSOA.importMFSSource(new File[] {mfsSource()});
        // Generates binding source for IVTNOI in package sample.ivtno with code page Cp037; this
        // message yields one binding.
        MFSDataBindingDescription[] in = MFSDataBindingGenerator.generate("IVTNOI", "sample.ivtno", "Cp037");
        assertEquals(1, in.length);
        String source = in[0].getDataBindingDefinition();
        assertTrue(source.contains("package sample.ivtno;"));
        // The first field, "IVTNO" padded to 10 characters, is written at offset 0; this matches
        // the 10-character transaction field that ivtnoDisplay builds.
        assertTrue(source.contains("MarshallStringUtils.marshallFixedLengthStringIntoBuffer (\"IVTNO     \", buffer_, offset+0"), source);
        // 59 bytes are 4 prefix bytes plus the 55 text characters (10+8+10+10+10+7) of the input
        // layout.
        assertTrue(source.contains("bufferSize_ =59;"), source);
        // ZIP starts at 4+10+8+10+10+10 = 52 and is 7 bytes long, so it ends at byte 59.
        assertTrue(source.contains("ZIP = MarshallStringUtils.unmarshallFixedLengthStringFromBuffer (buffer_, 52, \"Cp037\", 7)"), source);

        MFSDataBindingDescription[] list = MFSDataBindingGenerator.generate("LISTI", "sample.list", "Cp037");
        // LISTI yields at least three bindings, and the third is the page wrapper class
        // LISTIPage1.
        String wrapper = list[2].getDataBindingDefinition();
        assertEquals("sample.list.LISTIPage1", list[2].getDataBindingClassName());
        assertTrue(wrapper.contains("getHDR()") && wrapper.contains("getKEYS()"), wrapper);
        // The wrapper has getters for its HDR and KEYS parts and compares against the text "LIST".
        assertTrue(wrapper.contains(".equals(\"LIST\")"), wrapper);
    }

    @Test
    @SuppressWarnings("unchecked")
    void generatedRecordMatchesAReplyOfItsMod(@TempDir Path dir) throws Exception {
        MFSImporterSOA.importMFSSource(new File[] {mfsSource()});
        MFSDataBindingDescription binding = MFSDataBindingGenerator.generate("IVTNOO", "sample.ivtno", "Cp037")[0];
        // The MOD binding is named after its first page type.
        assertEquals("sample.ivtno.IVTNOOPage1Type", binding.getDataBindingClassName());
        // its match() compiled on its own: the rest of the record needs the tooling's marshalling runtime
        String source = binding.getDataBindingDefinition();
        // The match method is cut from the generated source, from its signature through the first
        // tab-indented closing brace after it.
        int start = source.indexOf("public boolean match");
        Path file = dir.resolve("Match.java");
        // The wrapper class gives match a public static ispec field and exposes it as
        // Predicate.test, so the test can call it without knowing the generated class.
        Files.writeString(file, "import com.ibm.connector2.ims.ico.IMSInteractionSpec;\npublic class Match implements "
                + "java.util.function.Predicate<Object> {\npublic static javax.resource.cci.InteractionSpec ispec;\n"
                + source.substring(start, source.indexOf("\t}", start) + 2) + "\npublic boolean test(Object o) { return match(o); }\n}\n");
        // The classpath holds only the jars of IMSInteractionSpec and the CCI InteractionSpec, the
        // types the wrapper and the cut-out method refer to.
        String cp = IMSInteractionSpec.class.getProtectionDomain().getCodeSource().getLocation().getPath() + File.pathSeparator
                + InteractionSpec.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // The system compiler returns 0 on success and writes Match.class into the temporary
        // directory.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", cp, "-d", dir.toString(), file.toString()));
        // The test's own class loader is the parent, so Match resolves the same IMSInteractionSpec
        // class as the test.
        Class<?> match = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader()).loadClass("Match");

        try (OtmaImsConnectServer imsConnect = new OtmaImsConnectServer(0, "IMS1")) {
            // The factory is configured directly, without discovery, and the spec asks for an MFS
            // transaction so the reply follows the MOD layout.
            IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
            mcf.setHostName("127.0.0.1");
            mcf.setPortNumber(imsConnect.getPort());
            mcf.setDataStoreName("IMS1");
            IMSInteractionSpec spec = new IMSInteractionSpec();
            spec.setImsRequestType(IMSInteractionSpec.IMS_REQUEST_TYPE_MFS_TRANSACTION);
            Connection c = ((ConnectionFactory) mcf.createConnectionFactory()).getConnection();
            Reply out = new Reply();
            c.createInteraction().execute(spec, ivtnoDisplay("NOBODY"), out);
            c.close();
            // The static ispec field is set to the spec used for the call before the predicate
            // runs.
            match.getField("ispec").set(null, spec);
            // The raw reply bytes, prefix included, are handed to match.
            assertTrue(((Predicate<Object>) match.getDeclaredConstructor().newInstance()).test(out.bytes));
        }
    }

    static Record ivtnoDisplay(String last) {
        // Each field is left-justified to its width: 10+8+10+10+10+7 = 55 characters, with "IVTNO"
        // as the transaction code and "DISPLAY" as the command.
        String text = String.format("%-10s%-8s%-10s%-10s%-10s%-7s", "IVTNO", "DISPLAY", last, "", "", "");
        // Cp1047 is a single-byte EBCDIC charset, so the 55 characters give 55 bytes.
        byte[] data = text.getBytes(Charset.forName("Cp1047"));
        // A 2-byte total length (here 4+55 = 59) and 2 zero bytes come before the text.
        ByteBuffer b = ByteBuffer.allocate(4 + data.length).putShort((short) (4 + data.length)).putShort((short) 0).put(data);
        // The request is a Reply record as well, so write sends the prepared bytes unchanged.
        Reply r = new Reply();
        r.bytes = b.array();
        return r;
    }

    /**
     * Serves as both request and reply record, with the content passed through the Streamable read
     * and write methods.
     */
    static class Reply implements Record, Streamable {
        byte[] bytes;
        String text;

        public void read(InputStream in) throws java.io.IOException {
            // Keeps every byte of the reply so match can get the raw message.
            bytes = in.readAllBytes();
            // Skips the 4 prefix bytes and decodes the rest as Cp1047 for text assertions; fewer
            // than 4 bytes would make the length negative and throw.
            text = new String(bytes, 4, bytes.length - 4, Charset.forName("Cp1047"));
        }

        public void write(java.io.OutputStream out) throws java.io.IOException {
            out.write(bytes);
        }

        public String getRecordName() {
            return "reply";
        }

        /**
         * The name is fixed, so setting it has no effect.
         */
        public void setRecordName(String name) {
        }

        public String getRecordShortDescription() {
            return "reply";
        }

        public void setRecordShortDescription(String description) {
        }

        /**
         * Returns the same instance, so a clone shares its byte buffer with the original.
         */
        public Object clone() {
            return this;
        }
    }
}
