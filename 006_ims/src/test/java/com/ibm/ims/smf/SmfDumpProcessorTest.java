package com.ibm.ims.smf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.smf.util.StoreClock;
import com.ibm.ims.smf.util.Type29SubType3DdlRecord;
import com.ibm.jzos.ZUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SMF dumps read back through the z/OS file stand-in: the JVM statistics records that the monitor
 * writes (type 29 subtype 2) with the ODBM accounting records of a PSB (subtype 1) by the dump
 * tester, and the DDL audit records (subtype 3) of the SMFIN DD by the dump processor.
 */
class SmfDumpProcessorTest {

	private static final Charset EBCDIC = Charset.forName("CP1047");

	@TempDir
	Path root;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private Locale locale;

	@BeforeEach
	void setUp() {
		System.setProperty("com.ibm.jzos.root", root.toString());
		stdout = System.out;
		locale = Locale.getDefault();
		// the PSB summary formats its numbers in the default locale
		Locale.setDefault(Locale.US);
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void tearDown() {
		System.setOut(stdout);
		Locale.setDefault(locale);
		System.clearProperty("com.ibm.jzos.root");
	}

	/** A record of the given length with its SMF header; the offsets are those of the record without its RDW. */
	private static ByteBuffer record(int length) {
		return ByteBuffer.wrap(new byte[length]);
	}

	private static void putText(ByteBuffer bb, int offset, String text, int length, Charset cs) {
		byte[] b = String.format("%-" + length + "s", text).getBytes(cs);
		for (int i = 0; i < length; i++) {
			bb.put(offset + i, b[i]);
		}
	}

	/** The value printed for a field, without the blanks that pad it. */
	private static String value(String printed, String field) {
		for (String line : printed.split("\n")) {
			if (line.startsWith("-->" + field + ": ")) {
				return line.substring(field.length() + 5).strip();
			}
		}
		return null;
	}

	@Test
	void monitorRecordsAndOdbmAccountingArePrintedWithPsbSummary() throws Exception {
		// the JVM statistics the monitor writes every second once started as its users start it
		GarbageCollectorMXBean collector = ManagementFactory.getGarbageCollectorMXBeans().get(0);
		System.gc();
		long collectionsBefore = collector.getCollectionCount();
		MonitorJVMStats.main(new String[0]);
		File dump = new File(root.toFile(), "SYS1.MANX");
		for (int i = 0; i < 500 && dump.length() == 0; i++) {
			Thread.sleep(10);
		}
		MonitorJVMStats.unregisterMBean();
		long collectionsAfter = collector.getCollectionCount();
		assertTrue(dump.length() > 0, "no SMF record written");

		// two units of work of one PSB, as ODBM accounts them (the record is written with its RDW)
		for (int uow = 1; uow <= 2; uow++) {
			ByteBuffer bb = record(4 + 224);
			putText(bb, 4 + 120, "HOSPPSB", 8, EBCDIC);
			bb.putLong(4 + 144, 1000L << 12);              // APSB time
			bb.putLong(4 + 184, (uow * 250L) << 12);      // UOW CPU time: 250 and 500 microseconds
			bb.putLong(4 + 88, 3000L << 12);               // record time: 2000 microseconds elapsed
			bb.putInt(4 + 216, 3 * uow);                   // DL/I calls
			ZUtil.smfRecord(29, 1, bb.array());
		}

		com.ibm.ims.smf.tester.SmfDumpProcessor.main(new String[] { "SYS1.MANX" });

		String printed = out.toString();
		assertTrue(printed.contains("Type 29 - JVM Accounting Record"), printed);
		int collectors = ManagementFactory.getGarbageCollectorMXBeans().size();
		assertTrue(printed.contains("Number of GC runtime sections (smf29sds_numgcs): " + collectors), printed);
		assertTrue(printed.contains("Number of Java runtime sections (smf29sds_numjrs): 1"), printed);
		assertTrue(printed.contains("Peak live thread count (smf29jrs_peakthrd)(1): "), printed);
		assertEquals(ManagementFactory.getRuntimeMXBean().getName(), value(printed, "Formatted JVM name (smf29jrs_name)(1)"));
		assertEquals(collector.getName(), value(printed, "Garbage collector name (smf29gcs_name)(1)"));
		long collections = Long.parseLong(value(printed, "Total number of collections (smf29gcs_numcolls)(1)"));
		assertTrue(collections >= collectionsBefore && collections <= collectionsAfter, printed);
		// psbName, count, cpu time and its average, zIIP time and its average, elapsed time and
		// its average, DL/I calls and their average
		assertTrue(printed.contains("HOSPPSB\t2\t750\t375\t0\t0\t4,000\t2,000\t9\t4.5"), printed);
		assertTrue(printed.contains("<Total>\t2\t750\t375"), printed);
	}

	@Test
	void odbmRecordWithoutUowTimeStillCountsInThePsbSummary() throws Exception {
		ByteBuffer bb = record(224);
		putText(bb, 120, "HOSPPSB", 8, EBCDIC);
		com.ibm.ims.smf.tester.PsbSummaryStats stats = new com.ibm.ims.smf.tester.PsbSummaryStats("HOSPPSB");
		stats.addStats(new com.ibm.ims.smf.tester.Type29SubType1OdbmAccountingRecord(bb.array()));
		assertEquals("HOSPPSB\t1\t0\t0\t0\t0\t0\t0\t0\t0", stats.toString());
	}

	@Test
	void ddlAuditRecordsOfSmfinArePrintedAndOtherRecordsSkipped() throws Exception {
		Charset platform = Charset.forName(ZUtil.getDefaultPlatformEncoding());
		String ddl = "CREATE PROGRAMVIEW HOSPPSB";
		ByteBuffer ddlRecord = record(174 + ddl.length());
		ddlRecord.put(1, (byte) 29);
		ddlRecord.putShort(18, (short) 3);
		putText(ddlRecord, 68, "DDLJOB", 8, platform);
		putText(ddlRecord, 76, "IMSADM", 8, platform);
		putText(ddlRecord, 166, "IMS1", 4, EBCDIC);
		putText(ddlRecord, 174, ddl, ddl.length(), EBCDIC);
		ByteBuffer otherRecord = record(40);
		otherRecord.put(1, (byte) 30);
		otherRecord.putShort(18, (short) 3);

		// the SMFIN data set: variable length records behind their RDWs
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		for (ByteBuffer bb : new ByteBuffer[] { otherRecord, ddlRecord }) {
			int length = bb.capacity() + 4;
			dump.write(new byte[] { (byte) (length >> 8), (byte) length, 0, 0 });
			dump.write(bb.array());
		}
		Files.createDirectories(root.resolve("DD"));
		Files.write(root.resolve("DD").resolve("SMFIN"), dump.toByteArray());

		com.ibm.ims.smf.util.SmfDumpProcessor.processSmfDump();

		String printed = out.toString();
		assertTrue(printed.contains("Type 29 Subtype 3 - SMF Record #1"), printed);
		assertFalse(printed.contains("SMF Record #2"), printed);
		String[] lines = printed.split("\n");
		assertEquals("-->smf29rty: 29", lines[1]);
		assertTrue(printed.contains("-->smf29sty3_jobname: DDLJOB\n"), printed);
		assertTrue(printed.contains("-->smf29sty3_userid: IMSADM\n"), printed);
		assertTrue(printed.contains("-->smf29sty3_imsid: IMS1\n"), printed);
		assertTrue(printed.contains("-->smf29sty3_statements: " + ddl + "\n"), printed);
	}

	@Test
	void ddlRecordFieldIsReadAfterTheStatementsWereRead() throws Exception {
		String ddl = "CREATE PROGRAMVIEW HOSPPSB";
		ByteBuffer bb = record(174 + ddl.length());
		putText(bb, 68, "DDLJOB", 8, Charset.forName(ZUtil.getDefaultPlatformEncoding()));
		putText(bb, 174, ddl, ddl.length(), EBCDIC);
		Type29SubType3DdlRecord ddlRecord = new Type29SubType3DdlRecord(bb.array());

		assertEquals(ddl, ddlRecord.getSmf29sty3_statements());
		assertEquals("DDLJOB", ddlRecord.getSmf29sty3_jobname());
	}

	@Test
	void storeClocksWithAZeroClockSortAndEqualClocksAreOneKey() throws Exception {
		StoreClock zero = new StoreClock(new byte[8]);
		StoreClock clock = new StoreClock("D8A1B2C3D4E5F600");
		List<StoreClock> clocks = new ArrayList<StoreClock>(List.of(clock, zero));
		Collections.sort(clocks);
		assertSame(zero, clocks.get(0));
		assertEquals(zero, new StoreClock(new byte[8]));
		assertEquals(1, new HashSet<StoreClock>(List.of(clock, new StoreClock("D8A1B2C3D4E5F600"))).size());

		com.ibm.ims.smf.tester.StoreClock testerZero = new com.ibm.ims.smf.tester.StoreClock(new byte[8]);
		List<com.ibm.ims.smf.tester.StoreClock> testerClocks = new ArrayList<com.ibm.ims.smf.tester.StoreClock>(
				List.of(new com.ibm.ims.smf.tester.StoreClock("D8A1B2C3D4E5F600"), testerZero));
		Collections.sort(testerClocks);
		assertSame(testerZero, testerClocks.get(0));
		assertEquals(testerZero, new com.ibm.ims.smf.tester.StoreClock(new byte[8]));
		assertEquals(1, new HashSet<com.ibm.ims.smf.tester.StoreClock>(List.of(new com.ibm.ims.smf.tester.StoreClock("D8A1B2C3D4E5F600"),
				new com.ibm.ims.smf.tester.StoreClock("D8A1B2C3D4E5F600"))).size());
	}
}
