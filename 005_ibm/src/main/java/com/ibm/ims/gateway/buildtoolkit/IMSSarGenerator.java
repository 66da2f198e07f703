/*
 * Builds the contents of a service archive for an IMS service from two directory trees: a service
 * project that holds the service definition and its JSON schemas, and a transaction registry that
 * holds message XML files grouped by transaction code. The caller must call setParameters first.
 * It records the locations and overrides, checks the required paths and reads both schema files.
 * getSarContents then reloads the service XML, applies the recorded overrides and marshals the
 * service to XML bytes. It then scans the service's transaction folder, keeps only the messages
 * whose names match the service's input or output interfaces, and marshals each match into one
 * more artifact.
 */
package com.ibm.ims.gateway.buildtoolkit;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.ims.gateway.global.config.GatewayConfigImpl;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gateway.utils.GatewayModelJAXBUtil;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * This class is responsible to search the content from IMS Service Project and return them as ServiceArtifact objects to the SAR file creation process.
 *
 */
public class IMSSarGenerator implements SARGeneratorPlugin {


    /**
     * Full text of the request and response JSON schema files. setParameters reads both, so they
     * stay null until it succeeds.
     */
    private String requestSchema;
    private String responseSchema;
    /**
     * The service name is used twice in each project path: once as the service's subdirectory and
     * once as the base of the file name.
     */
    private String serviceName;
    private String serviceVersion;
    /**
     * After setParameters, both locations always end with "/" because getLocationAsDirectory
     * appends it. Every path below is built by plain string concatenation, so this trailing
     * separator is required.
     */
    private String imsServiceProjectLocation;
    private String imsTransactionRegistryLocation;
    /**
     * Raw override values as passed in. They only reach the service when buildService copies them
     * onto it.
     */
    private String imsTranCodeOverride;
    private String imsConnectionRef;
    private String imsInteractionRef;
    private String imsDatastoreOverride;
    /**
     * These stay null when their parameter is absent, so buildService leaves the service's own
     * setting from its XML untouched.
     */
    private Boolean trimOutputLeadingWhitespace;
    private Boolean trimOutputTrailingWhitespace;
    private Boolean escapeOutputControlCharacters;
    private Boolean initializeInputFields;
    private Boolean omitOutputFieldsByValue;
    private String omitOutputFieldsByValueByte;
    private Boolean omitOutputEmptyTags;
    private Boolean enforceMinArrayOccurrence;
    /**
     * Filled in the order setParameters walks the parameter map. Nothing clears it, so a second
     * call to setParameters appends more entries.
     */
    private ArrayList<ProviderProperty> properties = new ArrayList<>();

    /**
     * Separator used in every path this class builds by concatenation, instead of File.separator.
     */
    public static final String FILE_SEPERATOR = "/";
    public static final String SERVICE_PROJECT_SCHEMAS_DIR = "schemas" + FILE_SEPERATOR;
    public static final String SERVICE_PROJECT_ARTIFACTS_DIR = "serviceArtifacts" + FILE_SEPERATOR;
    public static final String SERVICES_DIR = "services" + FILE_SEPERATOR;
    public static final String MESSAGES_DIR = "messages" + FILE_SEPERATOR;
    /**
     * Directory of the service definition, relative to the service's folder in the project.
     * buildService uses it to locate the service XML.
     */
    public static final String IMS_SERVICE_PROJECT_SERVICES_DIR = SERVICE_PROJECT_ARTIFACTS_DIR + 
                                                                  FILE_SEPERATOR + SERVICES_DIR;
    public static final String IMS_SERVICE_PROJECT_MESSAGES_DIR = SERVICE_PROJECT_ARTIFACTS_DIR + 
                                                                  FILE_SEPERATOR + MESSAGES_DIR;
    public static final String FILETYPE_JSON = ".json";
    public static final String FILETYPE_XML = ".xml";
    private static final String REQUEST = "Request";
    private static final String RESPONSE = "Response";
    /**
     * Set by buildService at the start of each getSarContents call. getInputMessage and
     * getOutputMessages read its interfaces, so they only work after that call.
     */
    private GatewayService service;

    /**
     * Upper limits checked by setParameters. For example, a 9-character transaction code override
     * is rejected, while an 8-character one is accepted.
     */
    private final int maxLengthDatastore = 8;
    private final int maxLengthTrancode = 8;

    /**
     * The first two reasons are used in ServiceArtifactException messages with the transaction
     * code appended. The others are used in InvalidPropertyException.
     */
    public static final String REASON_UNABLE_TO_FIND_DIR_FOR_TRANSACTION = 
                               "Unable to find directory for transaction: ";
    public static final String REASON_UNABLE_TO_FIND_TRANSACTION_MSG = 
                               "Unable to locate input and/or output message for resource: ";
    public static final String REASON_VALUE_OUT_OF_RANGE = "Value out of range";
    public static final String REASON_MISSING_REQUIRED_PROPERTY = "Missing property";
    public static final String REASON_NOSUCHFILEEXCEPTION = "NoSuchFileException: ";



    /**
     * Returns the request schema that relates to the service.
     */
    public String getRequestSchema() {
        return requestSchema;
    }

    /**
     * Returns the response schema that relates to the service.
     */
    public String getResponseSchema() {
        return responseSchema;
    }

    /**
     * Returns settings that customize the service.
     */
    public ProviderProperty[] getProviderProperties() {
        // Returns a new array on each call, in the order the properties were added by
        // setParameters.
        return properties.toArray(new ProviderProperty[properties.size()]); 
    }

    /**
     * Returns all the content that needs to be saved to the SAR.
     */
    public ServiceArtifact[] getSarContents() throws ServiceArtifactException  {
      // The list is only created once a service has been built, so it is still null if
      // buildService produced no service.
      List<ServiceArtifact> serviceArtifacts = null;
      try
      {
        File tranResourceDirectory = null;
       
        boolean inTranMessagesFound = false;
        boolean outTranMessagesFound = false;
        Unmarshaller unmarshaller = null;
        JAXBContext jaxbContext = null;
        Message tranMessage = null;
        GatewayTransactionMessage inputTranMessage = null;
        List<GatewayTransactionMessage> outputTranMessages = null;
        ServiceArtifact artifact = null;
 
        // The service XML is read again on every call, and the overrides are applied to this fresh
        // copy.
        buildService();
        if (service != null) {
          serviceArtifacts = new ArrayList<ServiceArtifact>();

          // The service itself is always the first artifact. For an entity named "phonebook" the
          // path is "services/phonebook.xml", and the version is the service's version as a
          // string.
          artifact = new ServiceArtifact(service.getEntityName(),
                                         SERVICES_DIR + service.getEntityName()+ FILETYPE_XML,
                                         marshallGatewayEntityToByteArray(service, GatewayService.class),
                                         String.valueOf(service.getVersion()),
                                         service.getClass().getName());

              serviceArtifacts.add(artifact);

              // Construct the unmarshaller so that we can convert the stored message in XML
              // to the actual Java Object.
              jaxbContext = JAXBContext.newInstance(Message.class);
              unmarshaller = jaxbContext.createUnmarshaller();

              // Transaction messages for a service are grouped together in a directory
              // within the IMS Transaction registry.
              String tranCode = service.getResourceName();

              // There should be a folder in the configured transaction registry location
              // with the name equal to the TranCode/resource name for service's transaction
              // that contains zero or more Message XML files.
              tranResourceDirectory = 
                new File(imsTransactionRegistryLocation + tranCode);
  
              // This check runs before listFiles, which returns null when the path is not a
              // directory.
              if (!tranResourceDirectory.isDirectory()) {
                  throw new ServiceArtifactException(
                              "BLD_TOOLKIT_SAVE_FAIL",
                              REASON_UNABLE_TO_FIND_DIR_FOR_TRANSACTION + tranCode);
              }
    
              // TODO: Consider doing a filename filter to verify the name against the transaction message name
              // TODO: as a only quick way to find the expected messages (IO) so we don't use JAXB against
              // TODO: other directory related File I/O system files.

              for(File tranMsgFile : tranResourceDirectory.listFiles()) {
                // For each input message found, check to see if it's the input message associated to the 
                // service's input message name (i.e. metadata name/interface/request model name).
                tranMessage = (Message) unmarshaller.unmarshal(tranMsgFile);
                // Every file in the folder is unmarshalled as a Message, so a file that is not
                // Message XML throws here and aborts the whole archive build. Direction 0 marks an
                // input message, and the assignment inside the condition keeps the wrapper for use
                // below.
                if (tranMessage != null &&
                    tranMessage.getDirection().intValue() == 0 &&
                    ((inputTranMessage = getInputMessage(tranMessage)) != null)) {

                  // For transaction code "TRAN1" and message "MSGIN", the artifact is named
                  // "TRAN1.MSGIN" and stored at "messages/TRAN1.MSGIN.xml". Each file that matches
                  // the input name adds its own artifact.
                  String uniqueMsgName = inputTranMessage.getTransactionCode() + "." +
                                         inputTranMessage.getMessageName(); 
                  artifact = new ServiceArtifact(
                                      uniqueMsgName, 
                                      MESSAGES_DIR + uniqueMsgName + FILETYPE_XML, 
                                      marshallGatewayEntityToByteArray(inputTranMessage, GatewayTransactionMessage.class),
                                      String.valueOf(inputTranMessage.getVersion()),
                                      inputTranMessage.getClass().getName());
                  serviceArtifacts.add(artifact);
                  // One matching input message is enough to pass the check after the loop.
                  inTranMessagesFound = true;
                  
                } else if (tranMessage != null &&
                           tranMessage.getDirection().intValue() == 1) {
                
                  // For each output message found, check to see if it's an output message associated to the 
                  // service's output message names (i.e. metadata names/interfaces/response model names).
                  outputTranMessages = getOutputMessages(tranMessage);
                  // The list holds at most one entry, because getOutputMessages stops at its first
                  // match. An empty list means no response model has this name, so the message is
                  // skipped and the flag is unchanged.
                  if (outputTranMessages != null && !outputTranMessages.isEmpty()) {
                      for (GatewayTransactionMessage oTranMsg : outputTranMessages) {
                        String uniqueMsgName = oTranMsg.getTransactionCode() + "." +
                                               oTranMsg.getMessageName(); 
                        artifact = new ServiceArtifact(
                                            uniqueMsgName,
                                            MESSAGES_DIR + uniqueMsgName + FILETYPE_XML,
                                            marshallGatewayEntityToByteArray(oTranMsg, GatewayTransactionMessage.class),
                                            String.valueOf(oTranMsg.getVersion()),
                                            oTranMsg.getClass().getName());
                        serviceArtifacts.add(artifact);
                      }
                      // Set only when at least one output artifact was added from this file.
                      outTranMessagesFound = true;
                  }
                }
              }
        }  
        
        // At least one input or output message must be found in the transaction registry.
        if (!outTranMessagesFound && !inTranMessagesFound) {
            // This exception is raised inside the try, so the catch below wraps it again. Callers
            // receive it as the cause of an outer exception with the same code.
            throw new ServiceArtifactException(
                        "BLD_TOOLKIT_SAVE_FAIL", 
                        REASON_UNABLE_TO_FIND_TRANSACTION_MSG + service.getResourceName());
        }

      } catch (Exception e) {
        // Thrown exceptions include JAXBException and IOException
        throw new ServiceArtifactException("BLD_TOOLKIT_SAVE_FAIL", e);
      }
      // Returns null rather than an empty array when no artifacts were collected.
      if (serviceArtifacts != null && !serviceArtifacts.isEmpty()) {
        return serviceArtifacts.toArray(new ServiceArtifact[serviceArtifacts.size()]);
      }
      return null;
    }

  /**
   * Returns a transaction message wrapping the given message if it is the input message
   * for this service, otherwise null.
   */
  private GatewayTransactionMessage getInputMessage(Message message) {
    // Stays null when the name does not match, which the caller treats as "not this service's
    // input".
    GatewayTransactionMessage inputTranMessage = null;

    // Check for input
    if (message.getMessageName().equals(service.getServiceInputInterface().getMetadataName())) {
      inputTranMessage = new GatewayTransactionMessage();
      inputTranMessage.setMessage(message);
      inputTranMessage.setMessageName(message.getMessageName());
      inputTranMessage.setTransactionCode(message.getTransactionCode());
      inputTranMessage.setMessageVersion(message.getMessageVersion().intValue());
      // The entity version comes from the gateway configuration constant. The message's own
      // version is kept separately through setMessageVersion.
      inputTranMessage.setVersion(GatewayConfigImpl.TRAN_MSG_ENTITY_VERSION);
      inputTranMessage.setDirection(0);
    }
    return inputTranMessage;
  }

  /**
   * Returns a list holding the transaction message for the given message if it matches one
   * of the service's output interfaces; the list is empty when there is no match.
   */
  private List<GatewayTransactionMessage> getOutputMessages(Message message) {
    GatewayTransactionMessage outputTranMessage = null;  
    // A new list on each call, so the caller can test for emptiness instead of null.
    List<GatewayTransactionMessage> oTranMessages = new ArrayList<GatewayTransactionMessage>();
    
    // The service may have several response models; the first one matching the message name is used.
    for (GatewayMetadataInterface gmi : service.getServiceOutputInterface()) {
      // Output interfaces are compared in the order the service lists them.
      if (gmi.getMetadataName().equals(message.getMessageName())) {
        // This is an output message
        outputTranMessage = new GatewayTransactionMessage();
        outputTranMessage.setMessage(message);
        outputTranMessage.setTransactionCode(message.getTransactionCode());
        outputTranMessage.setDirection(1);
        outputTranMessage.setMessageName(message.getMessageName());
        outputTranMessage.setMessageVersion(message.getMessageVersion().intValue());
        outputTranMessage.setVersion(GatewayConfigImpl.TRAN_MSG_ENTITY_VERSION);
        oTranMessages.add(outputTranMessage);
        // The loop stops here, so only one wrapper is created even if several output interfaces
        // share this name.
        break;
      }
    }
    // Holds zero or one element.
    return oTranMessages;
  }

  /**
   * Applies the parameters for this plug-in and loads the request and response schemas.
   */
  public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
    
    File schemaFile = null;
    // The order of the map's entries decides the order of the provider properties. Keys not listed
    // in the switch are ignored, since it has no default case.
    Iterator<Map.Entry<String, String>> itr = parameters.entrySet().iterator();

    while (itr.hasNext()) {
      Map.Entry<String, String> param = itr.next();
      switch (param.getKey()) {
        case "name":
            // The name and version are stored but not added as provider properties.
            serviceName = param.getValue();
            break;

        case "version":
            serviceVersion = param.getValue();
            break;
        
        case "imsServiceProjectLocation": 
            // The value is normalised to end with "/", for example "/u/proj" becomes "/u/proj/".
            // It is recorded as a property in that normalised form.
            imsServiceProjectLocation = getLocationAsDirectory(param.getValue());
            properties.add(new ProviderProperty("imsServiceProjectLocation",
                                                         ProviderProperty.ProviderPropertyType.STRING,
                                                         imsServiceProjectLocation));
            break;

        case "imsTransactionRegistryLocation": 
            imsTransactionRegistryLocation = getLocationAsDirectory(param.getValue());
            properties.add(new ProviderProperty("imsTransactionRegistryLocation",
                                                         ProviderProperty.ProviderPropertyType.STRING,
                                                         imsTransactionRegistryLocation));
            break;

        case "imsTranCodeOverride":
        imsTranCodeOverride = param.getValue();
        // An empty value skips both the length check and the property, but the field still holds
        // "", and buildService applies it because it is non-null.
        if (!imsTranCodeOverride.isEmpty() ) {
            // A 9-character value such as "TRANCODE1" exceeds the 8-character limit and is
            // rejected.
            if (imsTranCodeOverride.length() > maxLengthTrancode)
              throw new InvalidPropertyException("imsTranCodeOverride", 
                                                 REASON_VALUE_OUT_OF_RANGE);
            properties.add(new ProviderProperty("imsTranCodeOverride",
                                                         ProviderProperty.ProviderPropertyType.STRING,
                                                         imsTranCodeOverride));
        }
        break;
                
        case "imsConnectionRef":
            imsConnectionRef = param.getValue();
            // An empty reference is neither listed as a property nor applied by buildService,
            // which also checks for emptiness.
            if (!imsConnectionRef.isEmpty()) {
                properties.add(new ProviderProperty("imsConnectionRef",
                                                    ProviderProperty.ProviderPropertyType.STRING,imsConnectionRef));
            }
            break;
                    
        case "imsInteractionRef":
            imsInteractionRef = param.getValue();
            if (!imsInteractionRef.isEmpty()) {
                properties.add(new ProviderProperty("imsInteractionRef",
                                                    ProviderProperty.ProviderPropertyType.STRING,imsInteractionRef));
            }
             break;
                                     
        case "imsDatastoreOverride":
            imsDatastoreOverride = param.getValue();
             // Same rule as the transaction code override: an empty value is kept in the field,
             // while a value longer than 8 characters fails.
             if (!imsDatastoreOverride.isEmpty() ) {
                if (imsDatastoreOverride.length() > maxLengthDatastore)
                  throw new InvalidPropertyException("imsDatastoreOverride", 
                                                     REASON_VALUE_OUT_OF_RANGE);
                properties.add(new ProviderProperty("imsDatastoreOverride",
                                                         ProviderProperty.ProviderPropertyType.STRING,
                                                         imsDatastoreOverride));
             }
             break;
        case "trimOutputLeadingWhitespace":
             // Boolean.valueOf(String) gives true only for "true" in any letter case. Any other
             // text, including null, gives false, and that false is still recorded as a property.
             trimOutputLeadingWhitespace = Boolean.valueOf(param.getValue());
             if (trimOutputLeadingWhitespace != null) {
                 properties.add(new ProviderProperty("trimOutputLeadingWhitespace",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, trimOutputLeadingWhitespace));
             }
             break;                          
        case "trimOutputTrailingWhitespace":
             trimOutputTrailingWhitespace = Boolean.valueOf(param.getValue());
             if (trimOutputTrailingWhitespace != null) {
                 properties.add(new ProviderProperty("trimOutputTrailingWhitespace",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, trimOutputTrailingWhitespace));
             }
             break;   
        case "escapeOutputControlCharacters":
             escapeOutputControlCharacters = Boolean.valueOf(param.getValue());
             if (escapeOutputControlCharacters != null) {
                 properties.add(new ProviderProperty("escapeOutputControlCharacters",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, escapeOutputControlCharacters)); 
             }
             break; 
        case "initializeInputFields":
            initializeInputFields = Boolean.valueOf(param.getValue());
            if (initializeInputFields != null) {
                 properties.add(new ProviderProperty("initializeInputFields",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, initializeInputFields));
             }
             break; 
        case "omitOutputFieldsByValue":
             omitOutputFieldsByValue = Boolean.valueOf(param.getValue());
             if (omitOutputFieldsByValue != null) {
                properties.add(new ProviderProperty("omitOutputFieldsByValue",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, omitOutputFieldsByValue));  
             }
             break;
        case "omitOutputFieldsByValueByte":
            // This value is passed through as text with the BYTE property type. As with the
            // overrides, an empty value is not listed but is still applied by buildService.
            omitOutputFieldsByValueByte = param.getValue();
            if (!omitOutputFieldsByValueByte.isEmpty() ) {
                properties.add(new ProviderProperty("omitOutputFieldsByValueByte",
                                                         ProviderProperty.ProviderPropertyType.BYTE,omitOutputFieldsByValueByte));
             }
             break;
        case "omitOutputEmptyTags":
             omitOutputEmptyTags = Boolean.valueOf(param.getValue());
             if (omitOutputEmptyTags != null) {
                properties.add(new ProviderProperty("omitOutputEmptyTags",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, omitOutputEmptyTags));
             }
             break;
        case "enforceMinArrayOccurrence":
             enforceMinArrayOccurrence = Boolean.valueOf(param.getValue()); 
             if (enforceMinArrayOccurrence != null) {
               properties.add(new ProviderProperty("enforceMinArrayOccurrence",
                                                 ProviderProperty.ProviderPropertyType.BOOLEAN, enforceMinArrayOccurrence));
             }
             break;                                   
      }
    }

    // Both locations are required.
    if (imsServiceProjectLocation == null || imsServiceProjectLocation.isEmpty()) {
      // These checks run after the loop, so the order of parameters does not matter.
      // getLocationAsDirectory returns null or "" unchanged, so a missing value and an empty value
      // both fail here.
      throw new InvalidPropertyException("imsServiceProjectLocation", REASON_MISSING_REQUIRED_PROPERTY);
    }
    if (imsTransactionRegistryLocation == null || imsTransactionRegistryLocation.isEmpty()) {
      throw new InvalidPropertyException("imsTransactionRegistryLocation", REASON_MISSING_REQUIRED_PROPERTY);
    }
    
    // Read the request schema from the service project.
    try {
      // With location "/u/proj/" and name "phonebook", the path is
      // "/u/proj/phonebook/schemas/phonebookRequest.json".
      schemaFile = 
          new File(imsServiceProjectLocation + serviceName + FILE_SEPERATOR + 
                   SERVICE_PROJECT_SCHEMAS_DIR + serviceName + REQUEST + FILETYPE_JSON);
      // The bytes are decoded with the platform default charset.
      requestSchema = 
      		new String(Files.readAllBytes(schemaFile.toPath()));
    } catch (NoSuchFileException nsfe) {
      // NoSuchFileException is a subclass of IOException, so it must be caught first to get its
      // own reason prefix. Its message carries the missing path.
      throw new InvalidPropertyException("requestSchema", 
                                         REASON_NOSUCHFILEEXCEPTION +  nsfe.getMessage());
    } catch (IOException ioe) {
      throw new InvalidPropertyException("requestSchema",
                                         ioe.getMessage());
    }

    // Read the response schema from the service project.
    try {
      // Same layout as the request schema, with the suffix "Response.json".
      schemaFile = 
          new File(imsServiceProjectLocation + serviceName + FILE_SEPERATOR + 
                   SERVICE_PROJECT_SCHEMAS_DIR +serviceName + RESPONSE + FILETYPE_JSON);
      responseSchema = 
      		new String(Files.readAllBytes(schemaFile.toPath()));
    } catch (NoSuchFileException nsfe) {
        throw new InvalidPropertyException("responseSchema", 
                                           REASON_NOSUCHFILEEXCEPTION + nsfe.getMessage());
    } catch (IOException ioe) {
      throw new InvalidPropertyException("responseSchema",
                                         ioe.getMessage());
    }
  }    

    /**
     * Returns the provider name.
     */
  public String getProviderName() {
    // A fixed identifier for this plug-in, independent of any parameter.
    return "imsmobile-2.0";
  }

  /**
   * Appends "/" only when it is missing, so "/a" becomes "/a/" and "/a/" stays as it is. Null and
   * "" are returned unchanged, which lets setParameters report them as missing.
   */
  private String getLocationAsDirectory(String parm) { 
      if (parm != null && !parm.isEmpty()) {
        if (!parm.endsWith(FILE_SEPERATOR)) {
          return parm + FILE_SEPERATOR;
        } else {
          return parm;
        }
      } else {
        return parm;
      }
  }

  /**
   * Marshall a gateway entity into XML bytes.
   * 
   * @param entity - gateway entity to marshall
   * 
   * @param clazz - Gateway entity class
   * 
   * @return byte[] - byte array that represents the marshalled entity
   * 
   * @throws JAXBException an error occurred marshalling the entity
   * 
   * @throws IOException an I/O error occurred.
   */
  private static byte[] marshallGatewayEntityToByteArray(IGatewayEntity entity,
                                                        Class<?> clazz)
                                                        throws JAXBException, IOException {
    // A new JAXB context is created for each call, bound only to the class given by the caller.
    JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
    Marshaller marshaller = jaxbContext.createMarshaller();

    // for pretty-print XML in JAXB
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));

    // The XML is written to memory, so the returned array holds the whole document.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    marshaller.marshal(entity, byteArrayOutputStream);

    return byteArrayOutputStream.toByteArray();
  }

  /**
   * Build the GatewayService meta-data.
   * 
   * @throws Exception various exceptions can be thrown by the unmarshaller
   */
  private void buildService() throws Exception {
      // The path is the project location, then the service name and "/", then the services
      // artifact directory, then the service name plus ".xml". Any read or unmarshal failure
      // propagates to the catch in getSarContents.
      service = (GatewayService) GatewayModelJAXBUtil.
                                 unmarshalXMLFromFile(GatewayService.class,
                                                     new File(imsServiceProjectLocation + serviceName + FILE_SEPERATOR + 
                                                              IMS_SERVICE_PROJECT_SERVICES_DIR + serviceName + FILETYPE_XML));

      // A null check only, so an empty override from setParameters is still set on the service.
      if (imsTranCodeOverride != null) {
          service.setTrancodeOverride(imsTranCodeOverride);
      }
      // The single reference becomes a one-element list, replacing whatever connections the
      // service XML held.
      if (imsConnectionRef != null && !imsConnectionRef.isEmpty()) {
          List<String> conn = new ArrayList<String>();
          conn.add(imsConnectionRef);
          service.setServiceConnections(conn);
      }
      if (imsInteractionRef != null && !imsInteractionRef.isEmpty()) {
          service.setServicePropertyName(imsInteractionRef);
      }
      if (imsDatastoreOverride != null) {
          service.setDatastoreOverride(imsDatastoreOverride);
      }
      // Each flag is applied only when its parameter was supplied. Otherwise the value from the
      // service XML remains.
      if(trimOutputLeadingWhitespace != null) {
          service.setTrimOutputLeadingWhitespace(trimOutputLeadingWhitespace);
      }
      if (trimOutputTrailingWhitespace != null) {
          service.setTrimOutputTrailingWhitespace(trimOutputTrailingWhitespace);
      }
      if (escapeOutputControlCharacters != null) {
          service.setEscapeOutputControlCharacters(escapeOutputControlCharacters);
      }
      if ( initializeInputFields != null) {
          service.setInitializeInputFields( initializeInputFields);
      }
      if (omitOutputFieldsByValue !=null) {
          service.setOmitOutputFieldsByValue(omitOutputFieldsByValue);
      }
      // Only null is skipped here, so an empty byte value is still applied.
      if (omitOutputFieldsByValueByte != null) {
          service.setOmitOutputFieldsByValueByte(omitOutputFieldsByValueByte);
      }
      if (omitOutputEmptyTags != null) {
          service.setOmitOutputEmptyTags(omitOutputEmptyTags);
      }
      if (enforceMinArrayOccurrence != null) {
          service.setEnforceMinArrayOccurrence(enforceMinArrayOccurrence);
      }
  }
}
