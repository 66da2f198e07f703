/*
 * Runs the batch utility: picks one input source, feeds it to a CommandLineProcessor, disconnects,
 * and turns a nonzero exit code into the JVM exit status. On z/OS the IMSSQL DD is read first. A
 * FILENAME= first argument is opened only when no DD stream was produced. With neither source, a
 * message is printed and main returns without running anything.
 */
package com.ibm.ims.jdbc.batch;

import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.SQLException;

public class BatchUtil {
	public static void main(String[] args) throws Exception {
		try {
			InputStream is = handleInputArgs(args);
			if (is == null) {
				return;
			}
			CommandLineProcessor clp = new CommandLineProcessor(is);
			clp.startProcessor();
			clp.closeProcessor();
			// A zero code lets main return normally, and System.exit runs only after
			// closeProcessor has disconnected.
			if (clp.getExitCode() != 0) {
				System.exit(clp.getExitCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private static InputStream handleInputArgs(String[] args) throws SQLException {
		InputStream is = null;
		// check for IMSSQL DD
		String operatingSystem = System.getProperty("os.name");

		try {
			if (operatingSystem.contains("z/OS") && ZFile.ddExists("IMSSQL")) {
				is = handleIMSSQLDDInput();
			}
		} catch (Exception e1) {
			SQLException se = new SQLException(
					"An error occurred processing the IMSSQL DD. " + e1.getMessage());
			se.initCause(e1);
			throw se;
		}

		if (is == null) {
			// fall back to FILENAME
			if (args.length > 0 && args[0].startsWith("FILENAME=")) {
				// 9 is the length of "FILENAME=", so "FILENAME=in.sql" gives "in.sql".
				String fileName = args[0].substring(args[0].indexOf("FILENAME=") + 9);
				try {
					is = new FileInputStream(fileName);
				} catch (FileNotFoundException e) {
					SQLException se = new SQLException("Unable to open the following input file: " + fileName
							+ ". " + e.getMessage());
					se.initCause(e);
					throw se;
				}
			}
			// No input provided for IMS SQL Batch Utility
			else {
				System.out.println("No input provided for IMS SQL Batch Utility.");
			}
		}

		return is;
	}

	private static InputStream handleIMSSQLDDInput() throws Exception {
		StringBuffer ddInput = new StringBuffer();
		ZFile testInfoDD = new ZFile("//DD:IMSSQL", "rb,type=record,noseek");
		try {
			// Each read returns one record's byte count, and a negative value ends the loop.
			byte[] recBuf = new byte[testInfoDD.getLrecl()];
			String encoding = ZUtil.getDefaultPlatformEncoding();
			int nRead;
			while ((nRead = testInfoDD.read(recBuf)) >= 0) {
				// Records are joined with no separator, so the processor's line reader sees one
				// long line unless the data holds line breaks itself.
				ddInput.append(new String(recBuf, 0, nRead, encoding));
			}
		} finally {
			testInfoDD.close();
		}

		// getBytes re-encodes the decoded text in the JVM default charset.
		return new ByteArrayInputStream(ddInput.toString().getBytes());
	}

}
