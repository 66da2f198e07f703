/*
 * Reads the SMFIN DD as a record file and prints every SMF type 29 subtype 3 record it finds,
 * numbering them from 1 in file order. An unopenable DD ends the JVM with code 12; an empty record
 * length or no matching records ends it with code 4.
 */
package com.ibm.ims.smf.util;

import com.ibm.jzos.ZFile;

public class SmfDumpProcessor {

	private static int returnCode = 0;

	public static void main(String[] args) throws Exception {
		processSmfDump();
	}

	public static void processSmfDump() throws Exception {
		Type29SubType3DdlRecord subType3Rec = null;
		final String ddName = "SMFIN";

		ZFile zFile = null;
		byte[] recBuf = null;

		try {
			zFile = new ZFile("//DD:" + ddName, "rb,type=record,noseek");
			recBuf = new byte[zFile.getLrecl()];
		} catch (Exception e) {
			final String errorMessage = "**ERROR** Return code 12 - An error occurred accessing the " + ddName + " DD. " +
					"Error details: " + e.getMessage();

			System.err.println(errorMessage);
			returnCode = 12;
			System.exit(returnCode);
		}

		if (recBuf.length <= 0) {
			System.err.println("The provided input dataset is empty.");
			returnCode = 4;
			System.exit(returnCode);
		}

		int nRead;
		byte[] recBytes;
		short recType = -1;
		short subType = -1;
		int subType3RecordNumber = 0;

		// read returns a negative value at end of file; records shorter than 2 bytes are skipped.
		while ((nRead = zFile.read(recBuf)) >= 0) {
			if (nRead < 2) {
				continue;
			}

			// Byte 1 holds the type and byte 19 the subtype; the signed cast leaves small values
			// such as 29 and 3 unchanged.
			recType = (short) recBuf[1];
			subType = (short) recBuf[19];

			if (recType == 29) {
				// The copy trims the shared buffer to the bytes actually read, so each record
				// object gets its own array of exact length.
				recBytes = new byte[nRead];
				System.arraycopy(recBuf, 0, recBytes, 0, recBytes.length);

				if (subType == 3) {
					subType3RecordNumber++;
					subType3Rec = new Type29SubType3DdlRecord(recBytes,
							subType3RecordNumber);
					System.out.println(subType3Rec);
				}
			}
		}
		zFile.close();

		if (subType3RecordNumber <= 0) {
			System.err.println("No SMF type 29 subtype 3 records were found in the input dataset.");
			returnCode = 4;
			System.exit(returnCode);
		}
	}
}
