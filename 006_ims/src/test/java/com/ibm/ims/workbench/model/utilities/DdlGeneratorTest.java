/*
 * Each test turns DBDGEN and PSBGEN source into DDL, in one of two ways. Four tests copy source
 * resources into DD/<pds>/<member> folders under a per-test root, write SYSIN control statements
 * and run the batch DdlGenerator in a child JVM pointed at that root. They then check its
 * messages, its exit code and the DDLPSB/DDLDBD members it writes. The output DD folders must
 * exist before the run; without one the program ends with return code 8. The last two tests parse
 * a single source in-process with Utility.getIMSModel and call the DBD or PSB generator directly.
 */
package com.ibm.ims.workbench.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.PsbModel;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DDL from DBDGEN and PSBGEN source: the z/OS batch DdlGenerator run as its users start it (SYSIN
 * control statements, PSBSRC/DBDSRC members in, DDLPSB/DDLDBD members out, all in the folder of
 * the z/OS file stand-in), and the statements the DBD generator writes.
 */
class DdlGeneratorTest {

	/**
	 * JUnit gives each test a fresh directory, so no DD folder or member carries over between
	 * tests.
	 */
	@TempDir
	Path root;

	/**
	 * Creates the PDS folder if needed and copies the classpath resource in as a member file;
	 * REPLACE_EXISTING lets a member be written twice.
	 */
	private void member(String pds, String name, String resource) throws Exception {
		Files.createDirectories(root.resolve("DD").resolve(pds));
		try (InputStream is = getClass().getResourceAsStream(resource)) {
			Files.copy(is, root.resolve("DD").resolve(pds).resolve(name), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Runs the batch program in its own JVM, as it ends with System.exit; returns its exit code. */
	private int runDdlGenerator(String sysin, Path output) throws Exception {
		Files.createDirectories(root.resolve("DD"));
		Files.write(root.resolve("DD").resolve("SYSIN"), sysin.getBytes(StandardCharsets.UTF_8));
		// The child uses the same Java home and class path. The com.ibm.jzos.root property tells
		// its file layer where the DD folders are. Standard error is merged into the output file,
		// so every message can be checked in one place.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dcom.ibm.jzos.root=" + root,
				"com.ibm.ims.jdbc.batch.DdlGenerator")
				.redirectErrorStream(true).redirectOutput(output.toFile()).start();
		// waitFor returns the exit status of the child; the tests expect 0 for a good run and 8
		// when an output DD is missing.
		return p.waitFor();
	}

	private List<String> records(String pds, String member) throws Exception {
		// Trailing blanks are stripped so that the padded 80-byte records compare equal to plain
		// text.
		return Files.readAllLines(root.resolve("DD").resolve(pds).resolve(member)).stream()
				.map(String::stripTrailing).collect(Collectors.toList());
	}

	/** A DBD's DDL member: one statement a line, cut into 80-byte records. */
	private String statements(String member) throws Exception {
		// Each record is padded back to 80 bytes and the records are joined, so a statement that
		// spills over several records reads as one string. For example, "DROP DATABASE HOSPDBD;"
		// is 22 bytes plus 58 blanks, so the next statement starts at offset 80.
		return String.join("", records("DDLDBD", member).stream()
				.map(r -> String.format("%-80s", r)).collect(Collectors.toList()));
	}

	@Test
	void sourceMembersNamedInSysinGetTheirDdlMembers() throws Exception {
		member("PSBSRC", "HOSPPSB", "/psb/HOSPPSB");
		member("DBDSRC", "HOSPDBD", "/dbd/HOSPDBD");
		Files.createDirectories(root.resolve("DD").resolve("DDLPSB"));
		Files.createDirectories(root.resolve("DD").resolve("DDLDBD"));
		Path out = root.resolve("stdout");

		// Each SYSIN statement names a source DD and its member.
		assertEquals(0, runDdlGenerator("PSBSRC(HOSPPSB)\nDBDSRC(HOSPDBD)\n", out));

		String messages = Files.readString(out);
		assertTrue(messages.contains("DDL statements have been generated for PSBSRC 'HOSPPSB'."), messages);
		assertTrue(messages.contains("1 out of 1 DBDs have been successfully processed."), messages);
		List<String> psb = records("DDLPSB", "HOSPPSB");
		assertEquals("CREATE PROGRAMVIEW HOSPPSB (", psb.get(0));
		assertTrue(psb.contains("    CREATE SCHEMA PCB01 USING HOSPDBD"), psb.toString());
		assertTrue(psb.get(psb.size() - 1).endsWith(" LANGJAVA;"), psb.toString());
		String dbd = statements("HOSPDBD");
		assertTrue(dbd.startsWith("DROP DATABASE HOSPDBD;"), dbd);
		assertTrue(dbd.contains("CREATE DATABASE HOSPDBD HIDAM VSAM;"), dbd);
		// This statement is longer than one record; contains only finds it because statements()
		// rejoins the records.
		assertTrue(dbd.contains("CREATE TABLE PATIENT IN HOSPDBD DATASET DSG1 PARENT WARD BYTES (125);"), dbd);
		assertTrue(dbd.contains("COMMENT ON DATABASE HOSPDBD IS 'HOSPITAL DATA';"), dbd);
	}

	@Test
	void exitsMarshallersMapsIndexesAndAreasOfTheSourceComeOutAsDdl() throws Exception {
		member("PSBSRC", "CUSTPSB", "/psb/CUSTPSB");
		for (String dbd : new String[] { "CUSTDBD", "CUSTXDBD", "ORDDBD", "DEDBDBD" }) {
			member("DBDSRC", dbd, "/dbd/" + dbd);
		}
		Files.createDirectories(root.resolve("DD").resolve("DDLPSB"));
		Files.createDirectories(root.resolve("DD").resolve("DDLDBD"));
		Path out = root.resolve("stdout");

		// One DBDSRC statement can list several members, separated by commas. The run's output is
		// passed as the message so that a failed run shows why.
		assertEquals(0, runDdlGenerator("PSBSRC(CUSTPSB)\nDBDSRC(CUSTDBD,CUSTXDBD,ORDDBD,DEDBDBD)\n", out), Files.readString(out));

		assertTrue(records("DDLPSB", "CUSTPSB").contains("        PROCSEQ CUSTXDBD"), records("DDLPSB", "CUSTPSB").toString());
		// HDAM with a secondary index: the XDFLD under its own name, and the index database
		String cust = statements("CUSTDBD");
		// HDAM carries its randomizer and its parameters in RMNAME.
		assertTrue(cust.contains("CREATE DATABASE CUSTDBD HDAM OSAM RMNAME (DFSHDC40,5,100,800);"), cust);
		assertTrue(cust.contains("CREATE XDFLD XCUSTNM ON CUSTOMER IN CUSTDBD SRCH (CUSTNAME);"), cust);
		String index = statements("CUSTXDBD");
		assertTrue(index.contains("CREATE DATABASE CUSTXDBD INDEX VSAM SHAREDINDEX (CUSTXDB2) PROTYES;"), index);
		// HIDAM: data capture exits of the DBD and of segments, a marshaller, a map with its cases
		String ord = statements("ORDDBD");
		assertTrue(ord.contains("CREATE DATABASE ORDDBD HIDAM VSAM EXIT ((ORDEXIT,KEY,DATA,NOPATH,(CASCADE,KEY,NODATA,NOPATH),LOG));"), ord);
		assertTrue(ord.contains("AMOUNT TYPE P START 9 BYTES 5 DATATYPE BINARY DFSMARSH (INTERNALTYPECONVERTER PACKEDDECIMAL"
				+ " ISSIGNED Y PROPERTIES (PRECISION=9,SCALE=2)), KIND TYPE C START 14 BYTES 1 DATATYPE CHAR)"), ord);
		assertTrue(ord.contains(" BYTES (60) EXIT ((SEGEXIT,NOKEY,DATA));"), ord);
		assertTrue(ord.contains(" PARENT ORDER BYTES (20) EXIT NONE;"), ord);
		assertTrue(ord.contains("CREATE MAP KINDMAP ON ORDER IN ORDDBD DEPENDINGON KIND;"), ord);
		assertTrue(ord.contains("CREATE CASE SVCCASE (SVCCODE TYPE C START 15 BYTES 4 DATATYPE CHAR) ON ORDER IN ORDDBD MAPNAME KINDMAP"
				+ " CASEID 'S' CASEIDTYPE C;"), ord);
		assertTrue(ord.contains("COMMENT ON MAP KINDMAP ON ORDER IN ORDDBD IS 'ORDER KINDS';"), ord);
		// DEDB: its randomizer and areas
		String dedb = statements("DEDBDBD");
		// Each of the first three DEDB statements fits in one record, so this exact padded prefix
		// fixes their order: DROP, CREATE DATABASE with RMNAME, then the first CREATE AREA.
		assertTrue(dedb.startsWith(String.format("%-80s%-80s", "DROP DATABASE DEDBDBD;", "CREATE DATABASE DEDBDBD DEDB RMNAME (DBFHDC44,2);")
				+ String.format("%-80s", "CREATE AREA DEDBAR1 IN DEDBDBD SIZE (4096) UOW (10,5) ROOT (20,4);")), dedb);
		assertTrue(dedb.contains(" PARENT ACCOUNT BYTES (30) TYPE SEQ;"), dedb);
	}

	@Test
	void everySegmentOfASharedIndexGetsItsTableAndLchild() throws Exception {
		member("DBDSRC", "PARTXDBD", "/dbd/PARTXDBD");
		Files.createDirectories(root.resolve("DD").resolve("DDLDBD"));
		Path out = root.resolve("stdout");

		assertEquals(0, runDdlGenerator("DBDSRC(PARTXDBD)\n", out), Files.readString(out));

		String index = statements("PARTXDBD");
		// Each segment's LCHILD comes straight after its own table: the record padded to 80 bytes
		// is directly followed by the next table, PARTCSEG.
		assertTrue(index.contains(String.format("%-80s", "CREATE LCHILD ON PARTBSEG IN PARTXDBD NAME (PARTSEG,PARTDBD) INDEX XPARTNO;")
				+ "CREATE TABLE PARTCSEG (PARTDESC TYPE C START 1 BYTES 12 SEQ MULTIPLE DATATYPE CHAR) IN PARTXDBD BYTES (12);"), index);
		// The second segment gets its own LCHILD, bound to a different index name from the first.
		assertTrue(index.contains("CREATE LCHILD ON PARTCSEG IN PARTXDBD NAME (PARTSEG,PARTDBD) INDEX XPARTDSC;"), index);
	}

	@Test
	void missingOutputDdEndsWithReturnCode8AndWritesNothing() throws Exception {
		member("PSBSRC", "HOSPPSB", "/psb/HOSPPSB");
		Path out = root.resolve("stdout");

		// Only DDLPSB is missing here; the program reports reason code 4, ends with 8 and creates
		// no output folder.
		assertEquals(8, runDdlGenerator("PSBSRC(HOSPPSB)\n", out));

		String messages = Files.readString(out);
		assertTrue(messages.contains("the output DDLPSB DD statement is missing. Reason code 4."), messages);
		assertFalse(Files.exists(root.resolve("DD").resolve("DDLPSB")));
	}

	@Test
	void dbdStatementsDefineDatabaseDatasetSegmentsAndComments() throws Exception {
		DbdModel dbd;
		try (InputStream is = getClass().getResourceAsStream("/dbd/HOSPDBD")) {
			dbd = (DbdModel) Utility.getIMSModel(is, "DBD", "HOSPDBD").get(0);
		}
		// The first child of the root segment is WARD, as the COMMENT statement asserted below
		// shows; its remark is given an apostrophe.
		dbd.getRootSegment().getChildSegments().get(0).setRemarks("ward's data");

		String ddl = DatabaseDDLGenerator.genDbdDdl(dbd, false, true, true);
		// The statement format is a static setting of the generator, so it is set back to false
		// here for any later generator call in this JVM.
		DatabaseDDLGenerator.setStatementFormat(false);

		String cr = System.getProperty("line.separator");
		// Splitting on a semicolon plus the line separator gives one statement per element without
		// its semicolon; lines within a statement stay joined by the separator.
		String[] statements = ddl.split(";" + cr);
		assertEquals("CREATE DATABASE HOSPDBD HIDAM VSAM", statements[0]);
		assertEquals(String.join(cr, "CREATE DATASET DSG1 IN HOSPDBD", "    DD1 HOSPDD", "    DEVICE 3390",
				"    SIZE (4096)"), statements[1]);
		// Fields are laid end to end: HOSPCODE starts at 1 and is 12 bytes long, so HOSPNAME
		// starts at 13.
		assertEquals(String.join(cr, "CREATE TABLE HOSPITAL (",
				"        HOSPCODE TYPE C START 1 BYTES 12 SEQ UNIQUE DATATYPE CHAR,",
				"        HOSPNAME TYPE C START 13 BYTES 17 DATATYPE CHAR)", "    IN HOSPDBD", "    DATASET DSG1",
				"    BYTES (360)", "    POINTER (TWINBWD)"), statements[2]);
		assertTrue(statements[3].startsWith("CREATE TABLE WARD ("), statements[3]);
		assertTrue(statements[3].endsWith(String.join(cr, "    PARENT HOSPITAL SNGL", "    BYTES (900)")), statements[3]);
		assertEquals("COMMENT ON DATABASE HOSPDBD IS 'HOSPITAL DATA'", statements[5]);
		// a quote in a remark is doubled within the quoted text
		assertEquals("COMMENT ON TABLE WARD IN HOSPDBD IS 'ward''s data'", statements[6]);
		// Exactly seven statements come out, so no other comment or table is generated.
		assertEquals(7, statements.length);
	}

	@Test
	void pcbOfANamedSchemaIsKeptWhenItsNameIsQuoted() throws Exception {
		PsbModel psb;
		try (InputStream is = getClass().getResourceAsStream("/psb/HOSPPSB")) {
			psb = (PsbModel) Utility.getIMSModel(is, "PSB", "HOSPPSB").get(0);
		}
		// A hyphen is not allowed in a plain name, so the generator has to quote this PCB name.
		psb.getDBPcbList().get(0).setPcbName("PCB-01");

		String ddl = ProgramDDLGenerator.genPsbDdl(psb, new ArrayList<String>(List.of("PCB-01")), false, false, false);

		// The PCB is listed as a named schema, so it is kept, and its name is written in double
		// quotes.
		assertTrue(ddl.contains("CREATE SCHEMA \"PCB-01\" USING HOSPDBD"), ddl);
	}
}
