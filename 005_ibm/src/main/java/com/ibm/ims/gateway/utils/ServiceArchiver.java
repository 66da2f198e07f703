/*
 * Builds and reads service archives (.sar zip files) that bundle an IMS service's JSON schemas,
 * provider objects and a YAML manifest. A caller gets a Builder from getServiceArchiveBuilder,
 * calls addService, adds schemas and provider objects, then calls serializeServiceArchive. With a
 * directory, each artifact is written as a file under it and the files are zipped with the
 * manifest; without one, artifacts become in-memory ServiceArchiveObject entries. The archive, the
 * current service, the directory and the file-mode flag are static, so every builder shares them
 * and a new getServiceArchiveBuilder call resets them. deserializeArchive reverses file mode by
 * extracting a .sar and linking manifest entries back to the extracted files.
 */
package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.testcase.InteractionProfile;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gateway.exceptions.ServiceArchiveException;
import com.ibm.ims.gateway.logger.IMSGatewayLogFactory;
import com.ibm.ims.gateway.logger.IMSGatewayLogger;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.transaction.messages.walkers.JSONSchemaVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.json.java.JSONObject;
import com.ibm.zosconnect.spi.ServiceArchiveData;
import com.ibm.zosconnect.spi.ServiceArchiveObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ServiceArchiver {
	protected static IMSGatewayLogger log = IMSGatewayLogFactory.getLogger("com.ibm.ims.gateway.services.archives");
	private static String sourceClass = ServiceArchiver.class.getSimpleName();
	/**
	 * Shared by every Builder and ServiceArchiver instance; replaced on each
	 * getServiceArchiveBuilder call, so only one archive can be built at a time.
	 */
	static ServiceArchive serviceArchive;
	/**
	 * Target of the schema, language-structure and provider-object add methods; set by addService
	 * and cleared by builder creation and by serializeService, so those methods throw until
	 * addService runs again.
	 */
	static ServiceArchive.Service currentService;
	public final static String MANIFEST_FILE = "manifest.yml";
	public final static String OBJECT_PATH = "/objects/";
	public final static String SCHEMA_PATH = "/schema/";
	public final static String MESSAGES_PATH = "messages/";
	public final static String INTERACTIONS_PATH = "interactions/";
	public final static String CONNECTIONS_PATH = "connections/";
	public final static String SERVICES_PATH = "services/";

	/**
	 * Files collected for zipping; assigned only in file mode, so it stays null otherwise and
	 * serializeService reads it only when createFiles is set.
	 */
	Set<File> files;

	public ServiceArchiver() {
	}

	List<ServiceArchiveData> serviceArchiveMap = new ArrayList<ServiceArchiveData>();

	/**
	 * Prefix that manifest values must carry to be mapped onto sarDirectory by getFileLocation and
	 * stripped again by deserializeArchive.
	 */
	static String file = "file://";
	static String url = "url://";

	/**
	 * Root for written artifacts, for the zip's relative entry names and for extraction in
	 * openServiceArchive.
	 */
	static String sarDirectory = "";

	/**
	 * True only when a non-empty directory was given; chooses between writing files and building
	 * in-memory ServiceArchiveObject entries.
	 */
	static boolean createFiles;

	/**
	 * Starts an in-memory build: no files are written and serializeServiceArchive returns the
	 * collected ServiceArchiveData list.
	 */
	public static Builder getServiceArchiveBuilder(String name) {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, " getServiceArchiveBuilder(String name={0})", name);
		}
		currentService = null;
		ServiceArchiver.serviceArchive = new ServiceArchive(name);
		createFiles = false;	
		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, " getServiceArchiveBuilder()");
		}
		return new Builder();
	}

	public static Builder getServiceArchiveBuilder(String name, String directory) {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, " getServiceArchiveBuilder(String name={0}, String directory={1})", name,
					directory);
		}
		currentService = null;
		ServiceArchiver.serviceArchive = new ServiceArchive(name);
		// A null or empty directory falls back to in-memory mode, same as the one-argument
		// overload.
		createFiles = (directory == null || directory.isEmpty()) ? false : true;
		sarDirectory = directory;
		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, " getServiceArchiveBuilder()");
		}
		return new Builder();
	}

	/**
	 * Moves the builder's collected services onto the shared archive so the manifest written later
	 * lists them.
	 */
	private ServiceArchiver(Builder builder) {
		serviceArchive.setServices(builder.services);
		if (createFiles) {
			files = builder.files;
		}
		serviceArchiveMap = builder.serviceArchiveMap;
	}

	/**
	 * Extracts <directory>/<sarFileName>.sar into directory, reads manifest.yml as a
	 * ServiceArchive, then attaches the extracted provider-properties file and provider object
	 * files to their manifest entries.
	 */
	public static ServiceArchive deserializeArchive(String sarFileName, String directory) throws IOException {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, " deserializeArchive(String sarFileName={0}, String directory={1})", sarFileName,
					directory);
		}

		// openServiceArchive extracts into the static sarDirectory, so it must be set before that
		// call.
		sarDirectory = directory;
		File sarFile = new File(directory + "/" + sarFileName + ".sar");
		HashMap<String, File> fileMap = openServiceArchive(sarFile);

		File manifest = fileMap.get(MANIFEST_FILE);
		ServiceArchive archive = GatewayModelJSONUtil.convertFromYamlFileToObject(manifest, ServiceArchive.class);

		// Key matches the file addProviderProperties writes, e.g. archive "orders" gives
		// "orders_providers.properties" at the archive root.
		File providesProperties = fileMap.get(archive.getName() + "_providers.properties");
		if (providesProperties != null) {
			archive.getProviderProperties().setObject(providesProperties);
		}

		for (ServiceArchive.Service service : archive.getServices()) {
			for (ServiceProviderEntityFile providerEntity : service.getProviderObjects()) {
				String fileName = providerEntity.getValue().split(file)[1].substring(1);
				File providerFile = fileMap.get(fileName);
				// Entries whose file is not in the archive keep no entity file rather than
				// failing.
				if (providerFile != null) {
					providerEntity.setEntityFile(providerFile);
					if (log.isTraceEnabled()) {
						log.trace(sourceClass, "Adding provider file={0}", new Object[] { fileName });
					}
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, "deserializeArchive(), returnd={0}", archive);
		}
		return archive;
	}

	public List<ServiceArchiveData> getServiceArchiveMap() {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, "getServiceArchiveMap() ");
		}
		return this.serviceArchiveMap;
	}

	/**
	 * In file mode writes the manifest into sarDirectory, adds it to the file set and zips
	 * everything; in memory mode only logs, since the builder already holds the data.
	 */
	public void serializeService() throws JsonGenerationException, JsonMappingException, IOException {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, "serializeService() ");
		}
		try {
			if (createFiles) {
				File manifest = null;
				manifest = GatewayModelJSONUtil.writeToYaml(MANIFEST_FILE, serviceArchive, sarDirectory);
				files.add(manifest);
				ServiceArchiver.createServiceArchive(serviceArchive.getName(), sarDirectory, files);
			} else {
				if (log.isTraceEnabled()) {
					log.trace(sourceClass,
							"Service Archive Map of ServiceArchiveData={0}" + this.serviceArchiveMap);
				}
			}
		} finally {
			// Clears the current service even on failure, so add calls after serialization fail
			// until addService is called.
			currentService = null;
		}
		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, "Service Archive Serialized={0}", ServiceArchiver.serviceArchive);
		}
	}

	/**
	 * Writes <directory>/<serviceArchiveName>.sar with one entry per file, named by its canonical
	 * path relative to directory; each file is expected to lie under directory for that name to be
	 * correct.
	 */
	protected static void createServiceArchive(String serviceArchiveName, String directory, Set<File> files)
			throws IOException {
		String method = "createServiceArchive(String serviceArchiveName, String directory, Set<File> files)";
		if (log.isDebugEnabled()) {
			log.entering(sourceClass,
					"createServiceArchive(String serviceArchiveName={0}, String directory={1}, Set<File> files={2})",
					serviceArchiveName, directory, files);
		}

		FileOutputStream fos = null;
		ZipOutputStream zipOut = null;
		FileInputStream fis = null;
		File sarDir = new File(directory);
		try {
			fos = new FileOutputStream(directory + File.separator + serviceArchiveName + ".sar");
			zipOut = new ZipOutputStream(new BufferedOutputStream(fos));

			for (File input : files) {
				// Drops the directory prefix and its separator: directory "/tmp/sar" and file
				// "/tmp/sar/svc/schema/svcRequest.json" give entry "svc/schema/svcRequest.json".
				String zipFilePath = input.getCanonicalPath().substring(sarDir.getCanonicalPath().length() + 1,
						input.getCanonicalPath().length());
				fis = new FileInputStream(input);
				ZipEntry ze = new ZipEntry(zipFilePath);
				if (log.isDebugEnabled()) {
					log.info(sourceClass, "Zipping file: " + input.getName());
				}
				zipOut.putNextEntry(ze);
				// Copies each file through a 4 KB buffer.
				byte[] tmp = new byte[4 * 1024];
				int size = 0;
				while ((size = fis.read(tmp)) != -1) {
					zipOut.write(tmp, 0, size);
				}
				zipOut.flush();
				fis.close();
			}
			// Closing the zip stream writes the central directory; without it the .sar is not a
			// readable zip.
			zipOut.close();
			if (log.isDebugEnabled()) {
				log.info(sourceClass, "Done... Zipped files...");
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error(sourceClass, method, e);
			}
			throw e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
				}
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				throw ex;
			}
		}
		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, "createServiceArchive()");
		}
	}

	/**
	 * Extracts every entry of sarFile under the static sarDirectory and returns the written files
	 * keyed by entry name.
	 */
	protected static HashMap<String, File> openServiceArchive(File sarFile) throws IOException {
		if (log.isDebugEnabled()) {
			log.entering(sourceClass, "openServiceArchive(File sarFile={0})", sarFile);
		}

		FileInputStream fis = null;
		ZipInputStream zipIn = null;
		HashMap<String, File> files = new HashMap<>();
		// Entries must stay inside the archive directory
		String basePath = new File(String.valueOf(sarDirectory) + "/").getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		try {
			fis = new FileInputStream(sarFile);
			zipIn = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry ze;
			while ((ze = zipIn.getNextEntry()) != null) {
				if (log.isDebugEnabled()) {
					log.info(sourceClass, "Opening file: " + ze.getName());
				}
				File f = new File(sarDirectory + "/" + ze.getName());
				// Entries whose resolved path falls outside sarDirectory are skipped and left out
				// of the returned map.
				if (!f.getCanonicalPath().startsWith(basePath)) {
					continue;
				}
				if (!f.getParentFile().exists()) {
					log.info(sourceClass, "Create directories for file: " + ze.getName());
					f.getParentFile().mkdirs();
				}
				FileOutputStream fileOut = new FileOutputStream(f);
				try {
					// Copies the entry one byte at a time until the end of the current entry.
					for (int c = zipIn.read(); c != -1; c = zipIn.read()) {
						fileOut.write(c);
					}
					zipIn.closeEntry();
					// Keys use forward slashes so lookups built from manifest values match entries
					// stored with backslashes.
					files.put(ze.getName().replace('\\', '/'), f);
					fileOut.flush();
				} finally {
					fileOut.close();
				}
			}
			zipIn.close();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ex) {
				throw ex;
			}
		}
		if (log.isDebugEnabled()) {
			log.exiting(sourceClass, "openServiceArchive(), returns={0}", files);
		}
		return files;
	}

	/**
	 * Recursively appends every non-directory file under dir to fileList, depth first; directories
	 * themselves are never added.
	 */
	protected void getFiles(File dir, ArrayList<File> fileList) throws IOException {

		File[] children = dir.listFiles();
		for (File child : children) {
			if (!child.isDirectory()) {
				if (log.isDebugEnabled()) {
					log.debug(sourceClass, "Add file to list={0}", new Object[] { child.getCanonicalPath() });
				}
				fileList.add(child);
			} else {
				getFiles(child, fileList);
			}
		}
	}

	/**
	 * Serializes the object with Java serialization; used for provider properties in in-memory
	 * mode.
	 */
	static byte[] convertObjectToBytes(Object o) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		byte[] output;
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(o);
			output = bos.toByteArray();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
			}
			try {
				bos.close();
			} catch (IOException ex) {
			}
		}
		return output;
	}

	/**
	 * Builds the response schema by walking the output message type with an OUTBOUND visitor over
	 * the service's first output interface and wrapping the result under SERVICE_OUTPUT_WRAPPER.
	 * An empty output interface list yields an empty object; any failure becomes an
	 * IllegalStateException.
	 */
	public static JSONObject getResponseJSONSchema(GatewayService service,
			GatewayTransactionMessage transactionMessage) {

		JSONObject schema = new JSONObject();

		JSONObject outputJSON = null;
		JSONSchemaVisitor visitor = null;
		MessageWalker messageWalker = null;
		try {
			for (GatewayMetadataInterface outputInterface : service.getServiceOutputInterface()) {
				MessageType outputMsgType = transactionMessage.getMessage().getMessage();

				MessageInterfaceType msgInterface = service.getServiceOutputInterface().get(0)
						.getServiceInterface().getInterface();
				visitor = new JSONSchemaVisitor(JSONSchemaVisitor.OUTBOUND, msgInterface);
				messageWalker = new MessageWalker();
				messageWalker.accept(visitor, outputMsgType);

				// The visitor accumulates the schema as a map; converting it gives the JSONObject
				// stored in the wrapper.
				outputJSON = GatewayModelJSONUtil.convertToJSON(visitor.getHashMap(),HashMap.class);

				if (log.isTraceEnabled()) {
					log.trace(sourceClass, "Output JSON Schema {0}: ",  new Object[] {outputJSON.serialize()} );
				}

				schema.put(GatewayService.SERVICE_OUTPUT_WRAPPER, outputJSON);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IllegalStateException("Unable to generate response JSON schema", ex);
		}
		return schema;
	}

	/**
	 * Builds the request schema by walking the input message type with an INBOUND visitor over the
	 * service's input interface and wrapping the result under SERVICE_INPUT_WRAPPER; any failure
	 * becomes an IllegalStateException.
	 */
	public static JSONObject getRequestJSONSchema(GatewayService service,
			GatewayTransactionMessage transactionMessage) {
		Transaction transaction = new Transaction();
		transaction.setTranCode(transactionMessage.getTransactionCode());

		JSONObject schema = new JSONObject();
		JSONObject inputJSON = null;
		JSONSchemaVisitor visitor = null;
		MessageWalker messageWalker = null;
		try {
			MessageType inputMsgType = transactionMessage.getMessage().getMessage();
			MessageInterfaceType msgInterface = service.getServiceInputInterface().getServiceInterface().getInterface();

			visitor = new JSONSchemaVisitor(JSONSchemaVisitor.INBOUND, msgInterface);
			messageWalker = new MessageWalker();
			messageWalker.accept(visitor, inputMsgType);

			inputJSON = GatewayModelJSONUtil.convertToJSON(visitor.getHashMap(),HashMap.class);

			if (log.isTraceEnabled()) {
				log.trace(sourceClass, "Input JSON Schema: {0}", new Object[] {inputJSON.serialize()} );
			}

			schema.put(GatewayService.SERVICE_INPUT_WRAPPER, inputJSON);

		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error(sourceClass, "getJSONschema()", ex);
			}
			ex.printStackTrace();
			throw new IllegalStateException("Unable to generate request JSON schema", ex);
		}
		return schema;
	}

	/**
	 * Builds a non-shallow version 1 connection from the connection, SSL and timeout arguments
	 * shown in the setters below.
	 */
	public static GatewayConnection createConnection(String namespace, String profileName, String hostname, int port,
			boolean usesSsl, byte[] keystore, String keystore_pass, String keystore_type, byte[] truststore,
			String truststore_pass, boolean uses_trace, String trace_directory, String trace_file, int trace_level,
			int idleTimeout, int minimal_count, boolean trace_append, String uid, String comments,
			int connectionTimeout, String property_list, String imsplexname, String imsname, String username,
			boolean isPasswordExist) {
		GatewayConnection connection = new GatewayConnection();
		connection.setVersion(1);
		connection.setShallow(false);
		connection.setNamespace(namespace);
		connection.setProfileName(profileName);
		connection.setHostname(hostname);
		connection.setPort(port);
		connection.setUsesSsl(usesSsl);
		connection.setKeystore(keystore);
		connection.setKeystore_pass(keystore_pass);
		connection.setKeystore_type(keystore_type);
		connection.setTruststore(truststore);
		connection.setTruststore_pass(truststore_pass);
		connection.setTraceDirectory(trace_directory);
		connection.setComments(comments);
		connection.setConnectionTimeout(connectionTimeout);
		connection.setIdleTimeout(idleTimeout);
		connection.setIMSname(imsname);
		connection.setIMSPlexname(imsplexname);
		return connection;
	}

	/**
	 * Builds non-shallow interaction properties from the profile's interaction, stamped with the
	 * current time.
	 */
	public static GatewayProperties createInteractionProperties(String namespace, String profileName,
			String propertyType, InteractionProfile propertyProfile, String modifiedBy, String comments,
			Integer version) {

		GatewayProperties properties = new GatewayProperties();
		properties.setShallow(false);
		properties.setNamespace(namespace);
		properties.setProfileName(profileName);
		properties.setPropertyType(propertyType);
		properties.setInteractionProperties(propertyProfile.getInteraction());
		properties.setModifiedBy(modifiedBy);
		properties.setModifyTime(new Timestamp(System.currentTimeMillis()));
		properties.setComments(comments);
		properties.setVersion(version);
		return properties;
	}

	/**
	 * Builds a started IMS REST service with fixed defaults for property name, conversion type,
	 * modifier, comments and version 1; the service name is also its resource name.
	 */
	public static GatewayService createService(String namespace, String serviceName) {
		GatewayService service = new GatewayService();
		service.setShallow(false);
		service.setNamespace(namespace);
		service.setResourceName(serviceName);
		service.setServiceName(serviceName);
		service.setServiceType(GatewayService.TYPE_IMSREST);
		service.setServicePropertyName("Properties1");
		service.setStatus(GatewayService.STATE_STARTED);
		service.setConversionType(GatewayService.CONVERSION_TYPE_INOUT);
		service.setModifiedBy("User1");
		service.setModifiedTime(new Timestamp(System.currentTimeMillis()));
		service.setComments("Service comments ");
		service.setVersion(1);
		return service;
	}

	/**
	 * Collects services, files to zip and in-memory archive objects; the static mode flag and
	 * directory decide which of files or serviceArchiveMap fills.
	 */
	public static class Builder {
		Set<File> files = new HashSet<File>();
		ArrayList<ServiceArchive.Service> services = new ArrayList<>();
		List<ServiceArchiveData> serviceArchiveMap = new ArrayList<ServiceArchiveData>();

		public Builder() {
		}

		/**
		 * Builds the writer from this builder's state and serializes it; in file mode the returned
		 * list stays empty because artifacts went to files.
		 */
		public List<ServiceArchiveData> serializeServiceArchive() throws JsonGenerationException, JsonMappingException, IOException {
			ServiceArchiver writer = new ServiceArchiver(this);
			writer.serializeService();
			return this.serviceArchiveMap;
		}

		public Builder addIMSServiceToArchive(GatewayService gS, GatewayTransactionMessage inputTranMessage,
				GatewayTransactionMessage outputTranMessage, GatewayConnection serviceConnection,
				GatewayProperties serviceProperties, String fileType)
				throws IOException, ServiceArchiveException {
			String serviceProvider = "imsmobile-2.0";

			String requestSchemaLocation = null;
			String responeSchemaLocation = null;
			if (ServiceArchiver.createFiles) {
				requestSchemaLocation = fileType + "/" + gS.getEntityName() + SCHEMA_PATH + gS.getEntityName()
						+ "Request.json";
				responeSchemaLocation = fileType + "/" + gS.getEntityName() + SCHEMA_PATH + gS.getEntityName()
						+ "Response.json";
			}
			String inputTranLocation = ( ServiceArchiver.createFiles? fileType + "/"  + gS.getEntityName() + OBJECT_PATH : "" ) + MESSAGES_PATH
					+ inputTranMessage.getEntityName() + ".json";
			String outputTranLocation = ( ServiceArchiver.createFiles? fileType + "/"  + gS.getEntityName() + OBJECT_PATH : "" ) + MESSAGES_PATH
					+ outputTranMessage.getEntityName() + ".json";
			String servicePropertiesLocation = ( ServiceArchiver.createFiles? fileType + "/"  + gS.getEntityName() + OBJECT_PATH : "" ) +  INTERACTIONS_PATH
					+ serviceProperties.getEntityName() + ".json";
			String serviceConnectionLocation = ( ServiceArchiver.createFiles? fileType + "/"  + gS.getEntityName() + OBJECT_PATH : "" ) + CONNECTIONS_PATH
					+ serviceConnection.getEntityName() + ".json";
			String serviceLocation = (  ServiceArchiver.createFiles? fileType + "/"  + gS.getEntityName() + OBJECT_PATH : "" ) +  SERVICES_PATH + gS.getEntityName() + ".json";

			// Must come first: addService sets currentService, which every later add call needs.
			Builder sarBuilder = this.addService(gS.getEntityName(), serviceProvider);

			// Schemas are generated and stored only in file mode; in memory mode no schema entries
			// are recorded.
			if (ServiceArchiver.createFiles && requestSchemaLocation != null && responeSchemaLocation != null) {
				sarBuilder = sarBuilder.addServiceRequestSchema(requestSchemaLocation,
						getRequestJSONSchema(gS, inputTranMessage))
						.addServiceResponseSchema(responeSchemaLocation,
								getResponseJSONSchema(gS, outputTranMessage));
			}

			// Integer versions are passed on as doubles, so version 1 is later recorded as "1.0".
			Integer inputTranMessageVersion = inputTranMessage.getVersion();
			Integer outputTranMessageEntityVersion = outputTranMessage.getVersion();
			Integer servicePropertiesEntityVersion = serviceProperties.getVersion();
			Integer serviceConnectionEntityVersion = serviceConnection.getVersion();
			Integer serviceEntityVersion = gS.getVersion();
			if (log.isDebugEnabled()) {
				log.debug(sourceClass, "Entity to add:{0}, entityVersion:{1}", inputTranMessage,
						inputTranMessageVersion);
				log.debug(sourceClass, "Entity to add:{0}, entityVersion:{1}", outputTranMessage,
						outputTranMessageEntityVersion);

				log.debug(sourceClass, "Entity to add:{0}, entityVersion:{1}", serviceProperties,
						servicePropertiesEntityVersion);

				log.debug(sourceClass, "Entity to add:{0}, entityVersion:{1}", serviceConnection,
						serviceConnectionEntityVersion);

				log.debug(sourceClass, "Entity to add:{0}, entityVersion:{1}", gS, serviceEntityVersion);
			}
			return sarBuilder
					.addServiceProviderObject(inputTranMessage.getEntityName(), inputTranLocation,
							inputTranMessageVersion.doubleValue(), inputTranMessage)
					.addServiceProviderObject(outputTranMessage.getEntityName(), outputTranLocation,
							outputTranMessageEntityVersion.doubleValue(), outputTranMessage)
					.addServiceProviderObject(serviceProperties.getEntityName(), servicePropertiesLocation,
							servicePropertiesEntityVersion.doubleValue(), serviceProperties)
					.addServiceProviderObject(serviceConnection.getEntityName(), serviceConnectionLocation,
							serviceConnectionEntityVersion.doubleValue(), serviceConnection)
					.addServiceProviderObject(gS.getEntityName(), serviceLocation, serviceEntityVersion.doubleValue(),
							gS);
		}

		/**
		 * Adds a new service and makes it current; a service equal to one already added throws
		 * ServiceArchiveException and leaves the list and current service unchanged.
		 */
		public Builder addService(String name, String provider) throws ServiceArchiveException {
			ServiceArchive.Service service = new ServiceArchive.Service(name, provider);
			int indexOfService = this.services.lastIndexOf(service);
			if (indexOfService < 0) {
				this.services.add(service);
				currentService = service;
			} else {
				throw new ServiceArchiveException("Unable to add service it already exist in archive build");
			}
			return this;
		}

		public Builder addProviderProperties(Properties providerProperties)
				throws IOException {

			String providersPropertyLocation = file + "/" + ServiceArchiver.serviceArchive.getName()
					+ "_providers.properties";

			ManifestFile manifestFile = new ManifestFile(providersPropertyLocation,
					providerProperties.getClass().getName());
			serviceArchive.setProviderProperties(manifestFile);

			/*
			 * Create new file from properties and add to manifest.
			 */
			if (ServiceArchiver.createFiles) {
				File file = new File(getFileLocation(ServiceArchiver.sarDirectory, providersPropertyLocation));
				FileOutputStream fileOut = new FileOutputStream(file);
				try {
					providerProperties.store(fileOut, "");
				} finally {
					fileOut.close();
				}
				this.files.add(file);
			} else {
				ServiceArchiveObject archiveObject = new ServiceArchiveObject("", manifestFile.getValue(), "",
						manifestFile.getType(), ServiceArchiver.convertObjectToBytes(providerProperties));
				this.serviceArchiveMap.add(archiveObject);
			}

			return this;
		}

		/**
		 * Records the request schema location on the current service and, in file mode, writes the
		 * JSON to the path mapped from value.
		 */
		public Builder addServiceRequestSchema(String value, JSONObject jsonObject)
				throws ServiceArchiveException, IOException {
			if (currentService == null) {
				throw new ServiceArchiveException(
						"Unable to add request schema without a service object, first add a new service object");
			}

			ManifestFile manifestFile = new ManifestFile(value, "JSONSchema");
			currentService.setRequestSchema(manifestFile);
			if (ServiceArchiver.createFiles) {
				String directory = getFileLocation(ServiceArchiver.sarDirectory, value);
				files.add(GatewayModelJSONUtil.writeJSONtoFile(jsonObject, directory));
			}
			return this;
		}

		/**
		 * Same as the request schema, but for the response schema.
		 */
		public Builder addServiceResponseSchema(String value, JSONObject jsonObject)
				throws ServiceArchiveException, JsonGenerationException, JsonMappingException, IOException {
			if (currentService == null) {
				throw new ServiceArchiveException(
						"Unable to add response schema object without a service object, first add a new service object");
			}
			ManifestFile manifestFile = new ManifestFile(value, "JSONSchema");
			currentService.setResponseSchema(manifestFile);
			if (ServiceArchiver.createFiles) {
				String directory = getFileLocation(ServiceArchiver.sarDirectory, value);
				files.add(GatewayModelJSONUtil.writeJSONtoFile(jsonObject, directory));
			}
			return this;
		}

		/**
		 * Only records a manifest entry of the given type and value on the current service; no
		 * file or archive object is produced.
		 */
		public Builder addServiceResponseLanguageStructure(String name, String provider, String type,
				String value)
				throws ServiceArchiveException {
			if (currentService == null) {
				throw new ServiceArchiveException(
						"Unable to add response language structure object without a service object, first add a new service object");
			}
			ManifestFile manifestFile = new ManifestFile(value, type);
			currentService.setResponseLanguageStructure(manifestFile);
			return this;
		}

		/**
		 * Only records a manifest entry of the given type and value on the current service; no
		 * file or archive object is produced.
		 */
		public Builder addServiceRequestLanguageStructure(String name, String provider, String type,
				String value)
				throws ServiceArchiveException {
			if (currentService == null) {
				throw new ServiceArchiveException(
						"Unable to add response language structure object without a service object, first add a new service object");
			}
			ManifestFile manifestFile = new ManifestFile(value, type);
			currentService.setRequestLanguageStructure(manifestFile);
			return this;
		}

		private String getFileLocation(String tmpDirectory, String manifestPath) throws IOException {
			String location = "";
			if (manifestPath.startsWith(file)) {
				location = tmpDirectory + manifestPath.split(file)[1];
			} else {
				throw new IOException("Service Archive Manifest value for a file must start with file://");
			}
			return location;
		}

		/**
		 * Add artifact related service provider
		 * 
		 * @param name           - name of the object being added
		 * @param value          - location within the service archive for the object
		 * @param version        - version of the object from metadata has function
		 *                       requires knowledge of different providers
		 * @param providerObject - instance of object being added
		 * @throws JsonGenerationException
		 * @throws JsonMappingException
		 * @throws IOException
		 * @throws ServiceArchiveException
		 * 
		 */
		public Builder addServiceProviderObject(String name, String value, Double version, Object providerObject)
				throws JsonGenerationException, JsonMappingException, IOException, ServiceArchiveException {
			if (currentService == null) {
				throw new ServiceArchiveException(
						"Unable to add service provider object without a service object, first add a new service object");
			}
			// Entry type is the provider object's class name; deserializeArchive later resolves
			// its value back to an extracted file.
			ServiceProviderEntityFile spFile = new ServiceProviderEntityFile(name,
					providerObject.getClass().getName(), value, version);
			currentService.getProviderObjects().add(spFile);
			// File mode writes the object as JSON under sarDirectory for zipping; memory mode
			// stores the JSON bytes with the version as a string, e.g. 1.0 becomes "1.0".
			if (ServiceArchiver.createFiles) {
				String directory = getFileLocation(ServiceArchiver.sarDirectory, value);
				files.add(GatewayModelJSONUtil.writeJSONtoFile(providerObject, directory));
			} else {
				ServiceArchiveObject archiveObject = new ServiceArchiveObject(spFile.getName(), spFile.getValue(),
						String.valueOf(spFile.getVersion()), spFile.getType(),
						GatewayModelJSONUtil.writeJSONAsBytes( GatewayModelJSONUtil.convertToJSON(providerObject, providerObject.getClass()) ));
				this.serviceArchiveMap.add(archiveObject);
			}
			return this;
		}
	}
}
