/*
 * Turns a project folder into the entries of a service archive for the imsmobile-2.0 provider.
 * setParameters must run first: it can rebuild the project's bin folder, takes the required and
 * optional keys out of the caller's map, checks them and loads the request and response schemas.
 * The keys left over go to a new WVArtifactGenerator instance. getProviderProperties reports the
 * stored values back, and getSarContents reads the service XML and the request and response
 * interface files. A failure while rebuilding bin is kept in a field and is thrown only when
 * getSarContents is called.
 */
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
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;

/**
 * IMS SAR file generator
 */
public class IMSSarGenerator implements SARGeneratorPlugin {

  static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5655-CE3 (c) Copyright Example Corp. 2019"
      + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted"
      + " by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Created anew by setWalkerVisitorParameters on each complete setParameters call, and set up
   * with the map entries that setParameters did not take out.
   */
  WVArtifactGenerator wvArtifactGenerator;
  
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
   * Holds the failure from regenBinArtifacts; null means the rebuild succeeded or was not
   * attempted.
   */
  private Throwable regenBinException;
  /**
   * Upper bound on the length of imsDatastoreOverride; an empty or absent value is not checked.
   */
  private static final int MAX_LENGTH_DATASTORE = 8;
  private static final int MAX_LENGTH_TRANCODE = 8;

  /**
   * {@inheritDoc}
   */
  @Override
  public String getProviderName() {
    return "imsmobile-2.0";
  }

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
   * {@inheritDoc}
   */
  @Override
  public void setParameters(final Map<String, String> parameters) throws InvalidPropertyException {
    Trace.in(this, "setParameters", new Object[] { parameters });

    // The canonical name could be a "." instead of the workspace path. E.g., gets called
    // from working directory in CLI mode. Update the projectFolder.
    File file = new File(parameters.get("projectFolder") == null ? "" : parameters.get("projectFolder"));
    String projectFolderName = file.getName();
    try {
      // Only a folder named "." is resolved. For example, "." run from /work/svc becomes
      // /work/svc, so the name check in regenBinArtifacts compares "svc" with the service name. An
      // absent projectFolder gives new File(""), whose name is empty, so it is left unchanged.
      if (!projectFolderName.equals(parameters.get("name")) && projectFolderName.equals(".")) {
        parameters.put("projectFolder", file.getCanonicalPath());
      }
    } catch (IOException e) {
      throw new InvalidPropertyException("projectFolder", "Unsupported value " + file.getName());
    }

    // Clears a failure left by an earlier call, so that a later successful call can go on to
    // getSarContents.
    regenBinException = null;
    try {
      // With no projectFolder the rebuild is skipped, and the required-property check further down
      // rejects the call.
      if (parameters.get("projectFolder") != null && !parameters.get("projectFolder").isEmpty())
        regenBinArtifacts(parameters);
    }
    catch (GenerateSarException | IOException | JAXBException | MessageWalkerException e) {
      regenBinException = e;
      return; // return without throwing; keep the exception until getSarContents is called.
    }

    // Each remove takes its key out of the caller's map, so only the unused keys are still there
    // when setWalkerVisitorParameters gets the map.
    this.serviceName = parameters.remove("name");

    // Data from generator
    parameters.remove("provider");
    // These keys are dropped on purpose so that they never reach the walker parameters.
    parameters.remove("version");
    parameters.remove("description");
    this.tranCode = parameters.remove("executableName");
    if (this.tranCode == null || this.tranCode.isEmpty()) {
      throw new InvalidPropertyException("executableName", " Property is required");
    }

    this.connectionRef = parameters.remove("imsConnectionRef");
    if (this.connectionRef == null || this.connectionRef.isEmpty()) {
      throw new InvalidPropertyException("imsConnectionRef", " Property is required");
    }

    this.interactionRef = parameters.remove("imsInteractionRef");
    if (this.interactionRef == null || this.interactionRef.isEmpty()) {
      throw new InvalidPropertyException("imsInteractionRef", " Property is required");
    }

    this.projectFolder = parameters.remove("projectFolder");
    if ((this.projectFolder == null) || (this.projectFolder.isEmpty())) {
      throw new InvalidPropertyException("projectFolder", " Property is required");
    }

    // Optional IMS overrides
    this.tranCodeOverride = parameters.remove("imsTranCodeOverride");
    // The override is optional and an empty string counts as absent. A value such as "ABCDEFGHI"
    // (nine characters) goes past the limit of 8 and is rejected.
    if (this.tranCodeOverride != null && !this.tranCodeOverride.isEmpty()) {
      if (tranCodeOverride.length() > MAX_LENGTH_TRANCODE) {
        throw new InvalidPropertyException("imsTranCodeOverride", "Value out of range");
      }
    }
    this.datastoreOverride = parameters.remove("imsDatastoreOverride");
    if (this.datastoreOverride != null && !this.datastoreOverride.isEmpty()) {
      if (datastoreOverride.length() > MAX_LENGTH_DATASTORE) {
        throw new InvalidPropertyException("imsDatastoreOverride", "Value out of range");
      }
    }

    // Stored without any check. getProviderProperties reports it as a BOOLEAN property only when
    // it is not empty.
    this.trancodeIsSpaceDelimited = parameters.remove("imsTranCodeSpaceDelimited");

    try {
      // FileNotFoundException must be caught before IOException because it is a subclass. For
      // service "svc" the property name in the error reads "getRequestSchema: svcRequest.json".
      this.requestSchema = WVArtifactGenerator.getRequestSchema(this.serviceName, this.projectFolder);
    } catch (java.io.FileNotFoundException e) {
      throw new InvalidPropertyException("getRequestSchema: " + this.serviceName + "Request.json",
          "FileNotFoundException: " + e.getMessage());
    } catch (java.io.IOException e) {
      Trace.exception(this.getClass().getName(), "setParameters", e);
      throw new InvalidPropertyException("getRequestSchema: " + this.serviceName + "Request.json", e.getMessage());
    }

    try {
      this.responseSchema = WVArtifactGenerator.getResponseSchema(this.serviceName, this.projectFolder);
    } catch (java.io.FileNotFoundException e) {
      throw new InvalidPropertyException("getResponseSchema: " + this.serviceName + "Response.json",
          "FileNotFoundException: " + e.getMessage());
    } catch (java.io.IOException e) {
      Trace.exception(this.getClass().getName(), "setParameters", e);
      throw new InvalidPropertyException("getResponseSchema: " + this.serviceName + "Response.json", e.getMessage());
    }

    // Has to run after every remove above so that the generator sees only the leftover keys.
    setWalkerVisitorParameters(parameters);

    Trace.out(this, "setParameters");
  }

  /**
   * Needs the folder's last path element to equal the "name" parameter. It then deletes bin with
   * everything in it, creates it again empty and regenerates its contents. If mkdir fails, for
   * example because the project folder does not exist, the method throws before generating
   * anything.
   */
  private void regenBinArtifacts(final Map<String, String> parameters) throws IOException, JAXBException, MessageWalkerException, GenerateSarException {
    String projectFolder = parameters.get("projectFolder");
    File projectFile = new File(projectFolder);
    String projectFolderName = projectFile.getName();

    // Check that the project folder (i.e., workspace path) name is the same as the service name
    if (!projectFolderName.equals(parameters.get("name"))) {
      throw new GenerateSarException(BuildToolkit.getMessage("BLD_TOOLKIT_MISMATCH_PROJNAME_SERVICENAME", new Object[] { projectFolderName, parameters.get("name")}));
    }
    
    // regen bin
    File binFolder = new File(projectFolder + File.separator + "bin");
    FileUtils.deleteDirectory(binFolder);
    
    if (!binFolder.mkdir()) {
      throw new GenerateSarException(BuildToolkit.getMessage("BLD_TOOLKIT_UNABLE_TO_CREATE_DIRECTORY", new Object[] {projectFolderName}));
    }
    WVArtifactGenerator.generateBinArtifacts(projectFolder, true);
  }
  
  /**
   * Replaces any generator from an earlier call, so walker settings do not carry over between
   * calls.
   */
  private void setWalkerVisitorParameters(final Map<String, String> parameters) throws InvalidPropertyException {
    wvArtifactGenerator = new WVArtifactGenerator();
    wvArtifactGenerator.setWalkerVisitorParameters(parameters);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ProviderProperty[] getProviderProperties() {
    Trace.in(this, "getProviderProperties", new Object[] {});

    List<ProviderProperty> properties = new ArrayList<ProviderProperty>();

    // The generator's string and boolean properties come first in the result, and only once a
    // project folder has been recorded.
    if (projectFolder != null && !projectFolder.isEmpty()) {
      for (Entry<String, String> x : wvArtifactGenerator.getStringProviderProperties().entrySet()) {
        properties.add(new ProviderProperty(x.getKey(), ProviderProperty.ProviderPropertyType.STRING, x.getValue()));
      }

      for (Entry<String, String> x : wvArtifactGenerator.getBooleanProviderProperties().entrySet()) {
        properties.add(new ProviderProperty(x.getKey(), ProviderProperty.ProviderPropertyType.BOOLEAN, x.getValue()));
      }
    }

    // These four are always added, even when their values are still null because setParameters has
    // not completed.
    properties.add(new ProviderProperty("imsConnectionRef", ProviderProperty.ProviderPropertyType.STRING, this.connectionRef));
    properties.add(new ProviderProperty("imsInteractionRef", ProviderProperty.ProviderPropertyType.STRING, this.interactionRef));
    properties.add(new ProviderProperty("projectFolder", ProviderProperty.ProviderPropertyType.STRING, this.projectFolder));
    properties.add(new ProviderProperty("executableName", ProviderProperty.ProviderPropertyType.STRING, this.tranCode));

    // The optional overrides are reported only when they are not empty, the same test
    // setParameters uses.
    if (this.tranCodeOverride != null && !this.tranCodeOverride.isEmpty()) {
      properties.add(new ProviderProperty("imsTranCodeOverride", ProviderProperty.ProviderPropertyType.STRING,
          this.tranCodeOverride));
    }
    if (this.datastoreOverride != null && !this.datastoreOverride.isEmpty()) {
      properties.add(new ProviderProperty("imsDatastoreOverride", ProviderProperty.ProviderPropertyType.STRING,
          this.datastoreOverride));
    }
    if (this.trancodeIsSpaceDelimited != null && !this.trancodeIsSpaceDelimited.isEmpty()) {
      properties.add(new ProviderProperty("imsTranCodeSpaceDelimited", ProviderProperty.ProviderPropertyType.BOOLEAN,
          this.trancodeIsSpaceDelimited));
    }
    ProviderProperty[] props = properties.toArray(new ProviderProperty[properties.size()]);

    Trace.out(this, "getProviderProperties", props);
    return props;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
    Trace.in(this, "getSarContents", new Object[] {});

    List<ServiceArtifact> serviceArtifacts = new ArrayList<ServiceArtifact>();

    // The deferred rebuild error is thrown here under the key "service_regen_bin", before any file
    // is read.
    if (regenBinException != null) {
      throw new ServiceArtifactException("service_regen_bin", regenBinException);
    }
    
    try {
      // service XML file
      byte[] serviceXmlData = WVArtifactGenerator.getServiceXml(this.serviceName, this.projectFolder);
      String serviceXmlPathname = WVArtifactGenerator.getServicePathName(this.serviceName);
      serviceArtifacts.add(new ServiceArtifact("wvServiceFile", serviceXmlPathname, serviceXmlData));

      // request schema data
      byte[] requestInterfaceData = wvArtifactGenerator.getRequestInterface(this.serviceName, this.projectFolder);
      String requestInterfacePathname = wvArtifactGenerator.getRequestInterfacePathName(this.serviceName,
          this.projectFolder);
      ServiceArtifact requestInterfaceArtifact;
      // Content that does not begin with '<' is decoded with the platform default charset and
      // encoded again as UTF-8. Content that begins with '<' is passed on unchanged.
      if (requestInterfaceData[0] != '<') {
        requestInterfaceArtifact = new ServiceArtifact("wvRequestInterfaceFile", requestInterfacePathname, new String(requestInterfaceData).getBytes("UTF-8"));
      } else {
        requestInterfaceArtifact = new ServiceArtifact("wvRequestInterfaceFile", requestInterfacePathname, requestInterfaceData);
      }
      serviceArtifacts.add(requestInterfaceArtifact);
  
      // response schema data
      byte[] responseInterfaceData = wvArtifactGenerator.getResponseInterface(this.serviceName, this.projectFolder);
      String responseInterfacePathname = wvArtifactGenerator.getResponseInterfacePathName(this.serviceName,
          this.projectFolder);
      ServiceArtifact responseInterfaceArtifact;
      // Uses the same first-byte test as the request interface: content without '<' is encoded
      // again as UTF-8, and XML content is kept as read.
      if (responseInterfaceData[0] != '<') {
        responseInterfaceArtifact = new ServiceArtifact("wvResponseInterfaceFile", responseInterfacePathname, new String(responseInterfaceData).getBytes("UTF-8"));
      } else {
        responseInterfaceArtifact = new ServiceArtifact("wvResponseInterfaceFile", responseInterfacePathname, responseInterfaceData);
      }
      serviceArtifacts.add(responseInterfaceArtifact);
      
    } catch (IOException | JAXBException ex) {
      // Also covers UnsupportedEncodingException from getBytes. The cause's message becomes the
      // exception's first argument.
      throw new ServiceArtifactException(ex.getMessage(), ex);
    } 

    // The array order is always service file, request interface, response interface.
    ServiceArtifact[] sa = serviceArtifacts.toArray(new ServiceArtifact[serviceArtifacts.size()]);
    Trace.out(this, "getSarContents", sa);
    return sa;
  }
}
