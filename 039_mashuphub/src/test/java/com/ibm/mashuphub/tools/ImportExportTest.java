package com.ibm.mashuphub.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.start.HubProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command-line export and import of a catalog entry (ImportExportCatalogEntry), each run in its own JVM from the
 * folder of a hub installed by DatabaseGeneratorHelper, as the README runs them; the sample feed 23 is exported once.
 */
class ImportExportTest {

	private static Path web;
	private static String exported;

	@BeforeAll
	static void installAndExport() throws Exception {
		web = Paths.get("target", "hubie", "webapp").toAbsolutePath();
		HubProcess.deleteTree(web.getParent());
		HubProcess.copyTree(Paths.get("src", "main", "webapp"), web);
		run("com.ibm.mashuphub.helper.DatabaseGeneratorHelper", "-install", "admin", "secret", web + File.separator,
				"localhost", "8443", "8080");
		String printed = run(ImportExportCatalogEntry.class.getName(), "export", "23");
		assertTrue(printed.contains("CDHUB1406I"), printed);
		exported = new String(Files.readAllBytes(web.resolve("23.xml")), "UTF-8");
	}

	/** The file the export wrote matches the export DTD and imports over its entry. */
	@Test
	void exportedFileImportsAgain() throws Exception {
		String printed = importFile(exported);
		assertTrue(printed.contains("CDHUB1404I"), printed);
	}

	/** A feed element without an objects table is skipped, not imported under the type of the feed before it. */
	@Test
	void feedWithoutObjectsIsSkipped() throws Exception {
		String printed = importFile(exported.replaceFirst("</feed>", "</feed><feed><tags><tagname>extra</tagname></tags></feed>"));
		assertTrue(printed.contains("CDHUB1404I"), printed);
	}

	/** An export of a version with more parts than this hub's is refused with the version message. */
	@Test
	void longerVersionIsAMismatch() throws Exception {
		String printed = importFile(exported.replaceFirst("mh_version=\"([^\"]*)\"", "mh_version=\"$1.1\""));
		assertTrue(printed.contains("CDHUB1616E"), printed);
	}

	private static String importFile(String xml) throws Exception {
		Files.write(web.resolve("in.xml"), xml.getBytes("UTF-8"));
		return run(ImportExportCatalogEntry.class.getName(), "import", "in.xml", "admin", "secret", "-conflictResult", "ignore");
	}

	/** The class's main with these arguments, in the hub's folder; what it printed. */
	private static String run(String main, String... args) throws Exception {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dderby.stream.error.file=" + web.getParent().resolve("derby.log"), "-cp", cp, main));
		command.addAll(Arrays.asList(args));
		Path out = web.getParent().resolve("run.log");
		Process p = new ProcessBuilder(command).directory(web.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		assertTrue(p.waitFor(5, TimeUnit.MINUTES), main + " did not end");
		return new String(Files.readAllBytes(out), "UTF-8");
	}
}
