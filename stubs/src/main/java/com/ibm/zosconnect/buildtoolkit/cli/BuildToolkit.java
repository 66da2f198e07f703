package com.ibm.zosconnect.buildtoolkit.cli;

import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the build toolkit command (com.ibm.zosconnect.buildtoolkit.cli), which no public
 * registry serves. Usage: {@code BuildToolkit <service.properties> <output directory>}.
 * <p>
 * The properties file names the service (name, version, provider, ...) and the provider's own
 * settings. The plug-in whose getProviderName() equals "provider" is found through
 * java.util.ServiceLoader and given every property by setParameters. The archive
 * {@code <output directory>/<name>.sar} then holds service.properties (name, version, provider,
 * description), schemas/request.json and schemas/response.json, provider.properties (the
 * provider properties) and each artifact of getSarContents at its path.
 */
public class BuildToolkit {

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("Usage: BuildToolkit <service.properties> <output directory>");
			System.exit(2);
		}
		try {
			Properties props = new Properties();
			try (InputStream in = new FileInputStream(args[0])) {
				props.load(in);
			}
			File sar = generateSar(props, new File(args[1]));
			System.out.println("Created " + sar.getPath());
		} catch (InvalidPropertyException | ServiceArtifactException | IOException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Finds the plug-in of the given provider on the class path.
	 */
	public static SARGeneratorPlugin findPlugin(String provider) throws IOException {
		for (SARGeneratorPlugin plugin : ServiceLoader.load(SARGeneratorPlugin.class)) {
			if (plugin.getProviderName().equals(provider)) {
				return plugin;
			}
		}
		throw new IOException("No service archive generator for provider " + provider);
	}

	/**
	 * Runs the provider's plug-in on the given properties and writes the service archive.
	 *
	 * @return the archive written
	 */
	public static File generateSar(Properties props, File outputDirectory)
			throws IOException, InvalidPropertyException, ServiceArtifactException {
		String name = required(props, "name");
		String provider = required(props, "provider");
		SARGeneratorPlugin plugin = findPlugin(provider);

		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (String key : props.stringPropertyNames()) {
			parameters.put(key, props.getProperty(key));
		}
		plugin.setParameters(parameters);
		String requestSchema = plugin.getRequestSchema();
		String responseSchema = plugin.getResponseSchema();
		ProviderProperty[] providerProperties = plugin.getProviderProperties();
		ServiceArtifact[] artifacts = plugin.getSarContents();

		outputDirectory.mkdirs();
		File sar = new File(outputDirectory, name + ".sar");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sar))) {
			StringBuilder service = new StringBuilder();
			for (String key : new String[] { "name", "version", "provider", "description" }) {
				if (props.getProperty(key) != null) {
					service.append(key).append('=').append(props.getProperty(key)).append('\n');
				}
			}
			put(zip, "service.properties", service.toString().getBytes(StandardCharsets.UTF_8));
			if (requestSchema != null) {
				put(zip, "schemas/request.json", requestSchema.getBytes(StandardCharsets.UTF_8));
			}
			if (responseSchema != null) {
				put(zip, "schemas/response.json", responseSchema.getBytes(StandardCharsets.UTF_8));
			}
			StringBuilder provided = new StringBuilder();
			if (providerProperties != null) {
				for (ProviderProperty property : providerProperties) {
					provided.append(property.getName()).append('=').append(property.getValue()).append('\n');
				}
			}
			put(zip, "provider.properties", provided.toString().getBytes(StandardCharsets.UTF_8));
			if (artifacts != null) {
				for (ServiceArtifact artifact : artifacts) {
					put(zip, artifact.getPath(), artifact.getContent());
				}
			}
		}
		return sar;
	}

	private static String required(Properties props, String key) throws InvalidPropertyException {
		String value = props.getProperty(key);
		if (value == null || value.isEmpty()) {
			throw new InvalidPropertyException(key, "Missing property");
		}
		return value;
	}

	private static void put(ZipOutputStream zip, String path, byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(path));
		zip.write(content);
		zip.closeEntry();
	}
}
