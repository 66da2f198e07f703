package com.ibm.ims.gateway.buildtoolkit;

import com.ibm.zosconnect.buildtoolkit.GenerateSarException;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;
import com.ibm.zosconnect.wv.sar.generator.WVArtifactGenerator;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * setParameters must run before getProviderProperties and getSarContents, because those methods
 * read only the fields it sets.
 */
public class IMSSarGenerator implements SARGeneratorPlugin {

    static final String copyright_notice = "Licensed Materials - Property of Example Corp 5655-CE3 "
            + "(c) Copyright Example Corp. 2019 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication "
            + "or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public String getProviderName() {
        return "imsmobile-2.0";
    }

    /*
     * Variables used by the walker/visitor generator
     */
    WVArtifactGenerator wvArtifactGenerator;

    /*
     * Variables used by the IMS service provider 
     */
    private String projectFolder;

    private String serviceName;

    private String connectionRef;

    private String interactionRef;

    private String tranCode;

    private String tranCodeOverride = null;
    
    private String datastoreOverride = null;

    private String requestSchema;

    private String responseSchema;
    
    private String trancodeIsSpaceDelimited = null;

    /**
     * Exception that is thrown if the bin directory cannot be regenerated.
     */
    private Throwable regenBinException;

    final private static int MAX_LENGTH_DATASTORE = 8;

    final private static int MAX_LENGTH_TRANCODE = 8;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestSchema() {
        return requestSchema;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResponseSchema() {
        return responseSchema;
    }

    /**
     * Regenerates the bin artifacts from the project folder, then takes the base provider
     * properties and the service provider properties out of the given map and keeps them.
     *
     * @param properties
     *            The base provider properties plus all the service provider specific property
     *            values as Strings.
     * @throws InvalidPropertyException
     */
    @Override
    public void setParameters(final Map<String, String> properties) throws InvalidPropertyException {
        final String funcName = "setParameters";
        Trace.in(this, funcName, new Object[] {
                properties });

        final File inputProjDir = new File(properties.get("projectFolder") != null
                ? properties.get("projectFolder") : "");
        String projDirName = inputProjDir.getName();
        try {
            if (!projDirName.equals(properties.get("name"))) {
                // A project folder of "." has the name ".", which can never match the service
                // name. It is replaced in the map with the canonical path so that
                // regenBinArtifacts and the rest of this method see the real directory name. For
                // example, "." inside /work/Svc becomes "/work/Svc", whose name is "Svc". Any
                // other mismatching path is left as given and rejected later in regenBinArtifacts.
                if (projDirName.equals(".")) {
                    projDirName = inputProjDir.getCanonicalPath();
                    properties.put("projectFolder", projDirName);
                }
            }
        } catch (final IOException ioe) {
            // A failure to resolve the canonical path of "." is reported as an invalid
            // projectFolder value.
            throw new InvalidPropertyException("projectFolder",
                    "Unsupported value " + inputProjDir.getName());
        }

        /*
         * If we can't regenerate bin artifacts, the failure is kept and thrown as a service
         * artifact exception in "getSarContents".
         */
        regenBinException = null;

        /*
         * The bin artifacts are only regenerated when a project folder is given.
         */
        try {

            if (properties.get("projectFolder") != null
                    && !properties.get("projectFolder").isEmpty()) {
                regenBinArtifacts(properties);
            }

        } catch (final GenerateSarException | IOException | JAXBException
                | MessageWalkerException e) {
            regenBinException = e;
            // Returning here skips every later assignment, so the fields keep whatever an earlier
            // call left in them. This is harmless because getSarContents throws the stored failure
            // before reading them.
            return;
        }

        /*
         * Remove base provider properties, they don't go anywhere else
         */
        serviceName = properties.remove("name");
        properties.remove("provider");
        properties.remove("version");
        properties.remove("description");

        /*
         * Validate the mandatory service provider properties
         */
        tranCode = properties.remove("executableName");
        // The required properties are checked in this order; the first one that is missing or
        // empty is the one reported.
        if (tranCode == null || tranCode.isEmpty()) {
            throw new InvalidPropertyException("executableName",
                    " Property is required");
        }

        connectionRef = properties.remove("imsConnectionRef");
        if (connectionRef == null || connectionRef.isEmpty()) {
            throw new InvalidPropertyException("imsConnectionRef",
                    " Property is required");
        }

        interactionRef = properties.remove("imsInteractionRef");
        if (interactionRef == null || interactionRef.isEmpty()) {
            throw new InvalidPropertyException("imsInteractionRef",
                    " Property is required");
        }

        projectFolder = properties.remove("projectFolder");
        if (projectFolder == null || projectFolder.isEmpty()) {
            throw new InvalidPropertyException("projectFolder",
                    " Property is required");
        }

        tranCodeOverride = properties.remove("imsTranCodeOverride");
        if (tranCodeOverride != null && !tranCodeOverride.isEmpty()) {
            // The 8-character limit applies only to the override; an empty or missing override is
            // accepted and treated as unset. For example, "ABCDEFGHI" (9 characters) is rejected,
            // while "ABCDEFGH" is accepted. executableName has no length check.
            if (tranCodeOverride.length() > MAX_LENGTH_TRANCODE) {
                throw new InvalidPropertyException("imsTranCodeOverride",
                        "Value out of range");
            }
        }
        
        datastoreOverride = properties.remove("imsDatastoreOverride");
        if (datastoreOverride != null && !datastoreOverride.isEmpty()) {
            // The datastore override follows the same rule: at most 8 characters, and empty means
            // unset.
            if (datastoreOverride.length() > MAX_LENGTH_DATASTORE) {
                throw new InvalidPropertyException("imsDatastoreOverride",
                        "Value out of range");
            }
        }
        
        // This value is kept without validation. getProviderProperties reports it as a BOOLEAN
        // property only when it is non-empty.
        trancodeIsSpaceDelimited = properties.remove("imsTranCodeSpaceDelimited");
        /*
         * Save request and response schemas in the IMS service provider for
         * getRequestSchema and getResponseSchema
         */
        try {
            // The schemas are read after the bin folder has been regenerated and after serviceName
            // and projectFolder have been set. Both values are required to locate the files.
            requestSchema = WVArtifactGenerator.getRequestSchema(serviceName, projectFolder);
        } catch (final FileNotFoundException e) {
            throw new InvalidPropertyException(
                    "getRequestSchema: " + serviceName + "Request.json",
                    "FileNotFoundException: " + e.getMessage());
        } catch (final IOException e) {
            Trace.exception(this.getClass().getName(), funcName, e);
            throw new InvalidPropertyException(
                    "getRequestSchema: " + serviceName + "Request.json", e.getMessage());
        }

        try {
            responseSchema = WVArtifactGenerator.getResponseSchema(serviceName, projectFolder);
        } catch (final FileNotFoundException e) {
            throw new InvalidPropertyException(
                    "getResponseSchema: " + serviceName + "Response.json",
                    "FileNotFoundException: " + e.getMessage());
        } catch (final IOException e) {
            Trace.exception(this.getClass().getName(), funcName, e);
            throw new InvalidPropertyException(
                    "getResponseSchema: " + serviceName + "Response.json", e.getMessage());
        }

        /*
         * Pass the remaining properties to the walker visitor logic
         */
        setWalkerVisitorParameters(properties);

        Trace.out(this, "setParameters");
    }

    /**
     * Regenerates the bin artifacts using the walker/visitor code generator.
     *
     * @param properties
     *            A map of the IMS service properties containing the service name and the project
     *            directory.
     * @throws IOException
     * @throws JAXBException
     * @throws MessageWalkerException
     * @throws GenerateSarException
     */
    private void regenBinArtifacts(final Map<String, String> properties)
            throws IOException, JAXBException, MessageWalkerException, GenerateSarException {

        /*
         * If the name of the project folder doesn't equal the service name, throw an exception at
         * this point and let the user know.
         */
        final String inputProjPath = properties.get("projectFolder");
        final String projDirName = new File(inputProjPath).getName();
        // This compares the last path element only, so "/a/b/Svc" and "Svc" both match a service
        // named "Svc".
        if (!projDirName.equals(properties.get("name"))) {
            throw new GenerateSarException(BuildToolkit.getMessage(
                    "BLD_TOOLKIT_MISMATCH_PROJNAME_SERVICENAME",
                    new Object[] { projDirName, properties.get("name") }));
        }

        /*
         * Delete bin folder and generate bin artifacts
         */
        final File projDir = new File(inputProjPath + File.separator + "bin");
        // The whole bin folder is deleted first so that no artifact from an earlier build
        // survives. The following mkdir then only fails if the directory cannot be created, for
        // example when the project folder does not exist.
        FileUtils.deleteDirectory(projDir);
        if (!projDir.mkdir()) {
            throw new GenerateSarException(BuildToolkit.getMessage(
                    "BLD_TOOLKIT_UNABLE_TO_CREATE_DIRECTORY", new Object[] { projDirName }));
        }
        WVArtifactGenerator.generateBinArtifacts(inputProjPath, true); // true regenerates
                                                                       // Service.xml
    }

    /**
     * Sets the parameters for walker visitor logic
     */
    private void setWalkerVisitorParameters(final Map<String, String> parameters)
            throws InvalidPropertyException {

        // A new generator is created on every call, so walker/visitor parameters from a previous
        // call never carry over.
        wvArtifactGenerator = new WVArtifactGenerator();
        wvArtifactGenerator.setWalkerVisitorParameters(parameters);

    }

    /**
     * Gets the provider properties for all configurable properties of the IMS Service Provider.
     *
     * @return Array of provider properties
     */
    @Override
    public ProviderProperty[] getProviderProperties() {

        Trace.in(this, "getProviderProperties");
        final ArrayList<ProviderProperty> properties = new ArrayList<ProviderProperty>();

        // The generator is only created at the end of setParameters. Walker/visitor properties are
        // therefore listed only after a project folder has been accepted.
        if (projectFolder != null && !projectFolder.isEmpty()) {

            /* Get the walker visitor (wv) string provider properties. */
            Properties wvProps = wvArtifactGenerator.getStringProviderProperties();
            for (final Map.Entry<Object, Object> entry : wvProps.entrySet()) {
                properties.add(new ProviderProperty((String) entry.getKey(),
                        ProviderProperty.ProviderPropertyType.STRING, entry.getValue()));
            }

            /* Get the walker visitor boolean provider properties. */
            wvProps = wvArtifactGenerator.getBooleanProviderProperties();
            for (final Map.Entry<Object, Object> entry : wvProps.entrySet()) {
                properties.add(new ProviderProperty((String) entry.getKey(),
                        ProviderProperty.ProviderPropertyType.BOOLEAN, entry.getValue()));
            }

        }

        /*
         * Add the IMS service provider properties; the overrides only when they are set.
         */
        properties.add(new ProviderProperty("imsConnectionRef",
                ProviderProperty.ProviderPropertyType.STRING, connectionRef));
        properties.add(new ProviderProperty("imsInteractionRef",
                ProviderProperty.ProviderPropertyType.STRING, interactionRef));
        properties.add(new ProviderProperty("projectFolder",
                ProviderProperty.ProviderPropertyType.STRING, projectFolder));
        properties.add(new ProviderProperty("executableName",
                ProviderProperty.ProviderPropertyType.STRING, tranCode));
        if (tranCodeOverride != null && !tranCodeOverride.isEmpty()) {
            properties.add(new ProviderProperty("imsTranCodeOverride",
                    ProviderProperty.ProviderPropertyType.STRING, tranCodeOverride));
        }
        if (datastoreOverride != null && !datastoreOverride.isEmpty()) {
            properties.add(new ProviderProperty("imsDatastoreOverride",
                    ProviderProperty.ProviderPropertyType.STRING, datastoreOverride));
        }
        if (trancodeIsSpaceDelimited != null && !trancodeIsSpaceDelimited.isEmpty()) {
            properties.add(new ProviderProperty("imsTranCodeSpaceDelimited",
                    ProviderProperty.ProviderPropertyType.BOOLEAN, trancodeIsSpaceDelimited));
        }

        // The walker/visitor properties come first, followed by the IMS properties in a fixed
        // order.
        final ProviderProperty[] returnedProperties = properties
                .toArray(new ProviderProperty[properties.size()]);
        Trace.out(this, "getProviderProperties", (Object[]) returnedProperties);
        return returnedProperties;
    }

    /**
     * Gets the contents of the generated SAR.
     *
     * @return The service artifacts for the SAR
     */
    @Override
    public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
        final String funcName = "getSarContents";
        Trace.in(this, funcName);

        final ArrayList<ServiceArtifact> artifacts = new ArrayList<ServiceArtifact>();

        // A regeneration failure stored by setParameters is reported here, under the key
        // "service_regen_bin", before any artifact is read.
        if (regenBinException != null) {
            throw new ServiceArtifactException("service_regen_bin",
                    regenBinException);
        }
        ServiceArtifact sa;

        // Exactly three artifacts are produced, in this order: the service file, the request
        // interface and the response interface.
        try {
            /*
             * Add the service.xml file.
             */
            final byte[] serviceXmlBytes = WVArtifactGenerator.getServiceXml(serviceName,
                    projectFolder);
            String pathStr = WVArtifactGenerator.getServicePathName(serviceName);
            sa = new ServiceArtifact("wvServiceFile", pathStr, serviceXmlBytes);
            artifacts.add(sa);

            /*
             * Add the request interface. Check to see if request interface is a
             * String or byteArray. It could be a String if the language structure contains a COPY
             * statement
             */
            final byte[] requestInterfaceBytes = wvArtifactGenerator
                    .getRequestInterface(serviceName, projectFolder);
            pathStr = wvArtifactGenerator.getRequestInterfacePathName(serviceName, projectFolder);
            // An interface starting with '<' is passed through byte for byte. Anything else is
            // decoded with the platform default charset and re-encoded as UTF-8, so the stored
            // bytes are always UTF-8.
            if (requestInterfaceBytes[0] != '<') {
                sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr,
                        new String(requestInterfaceBytes).getBytes("UTF-8"));
            } else {
                sa = new ServiceArtifact("wvRequestInterfaceFile", pathStr,
                        requestInterfaceBytes);
            }
            artifacts.add(sa);

            /*
             * Add the response interface. Check to see if response interface is a
             * String or byteArray. It could be a String if the language structure contains a COPY
             * statement
             */
            final byte[] responseInterfaceBytes = wvArtifactGenerator
                    .getResponseInterface(serviceName, projectFolder);
            pathStr = wvArtifactGenerator.getResponseInterfacePathName(serviceName, projectFolder);
            // The same rule as for the request interface applies here: bytes starting with '<' are
            // kept as they are, anything else is re-encoded to UTF-8.
            if (responseInterfaceBytes[0] != '<') {
                sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr,
                        new String(responseInterfaceBytes).getBytes("UTF-8"));
            } else {
                sa = new ServiceArtifact("wvResponseInterfaceFile", pathStr,
                        responseInterfaceBytes);
            }

            artifacts.add(sa);

        } catch (final IOException | JAXBException e) {
            // The message of the cause is used as the exception key.
            throw new ServiceArtifactException(e.getMessage(), e);
        }

        final ServiceArtifact[] serviceArtifacts = artifacts
                .toArray(new ServiceArtifact[artifacts.size()]);

        Trace.out(this, "getSarContents", (Object[]) serviceArtifacts);
        return serviceArtifacts;
    }

}
