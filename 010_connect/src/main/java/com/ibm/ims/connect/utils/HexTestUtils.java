package com.ibm.ims.connect.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.Charset;

/**
 * Hex encoding and decoding utilities for tests.
 */
public class HexTestUtils {

	static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Produce a String containing hex representations of the bytes of a given string in the given charset; each byte value is represented by 2 hex digits.
	 * 
	 * @param input The string subject to hex encoding
	 * @param charset The charset used to turn the string into bytes
	 * @return String containing hex representations of the encoded input string
	 */
	public static String hexEncode(String input, Charset charset) {

		byte[] inputBytes = input.getBytes(charset);
		return hexEncode(inputBytes);
	}

	/**
	 * Produce a String containing hex representations of a given byte array; each byte value is represented by 2 hex digits.
	 * 
	 * @param input The byte array subject to hex encoding
	 * @return String containing hex representations of the input byte array
	 */
	public static String hexEncode(byte[] input) {

		StringBuffer output = new StringBuffer(input.length * 2);
		for (byte nextByte : input) {
			// Gives two uppercase digits per byte, and a negative byte is shown unsigned. For
			// example, -1 gives "FF", and "A" in US-ASCII gives "41".
			output.append(String.format("%02X", nextByte));
		}

		return output.toString();
	}

	/**
	 * Decode a string representing hex values of bytes to that byte value.
	 * 
	 * @param input : String containing a hex representation of a byte array.
	 * @return byte[] : containing the content represented by the input string.
	 * @throws Exception
	 */
	public static byte[] hexDecode(String input) throws Exception {

		// Each byte needs exactly two hex digits, so an odd length is rejected before any
		// decoding.
		if ((input.length() % 2) != 0) {
			throw new IllegalArgumentException("HexTestUtils#hexDecode: input.length() % 2 != 0.");
		}

		byte[] inputBytes = input.getBytes();
		byte[] output = new byte[input.length() / 2];
		byte[] hexVal = new byte[2];

		for (int i = 0, o = 0; i < inputBytes.length; i += 2, o++) {
			hexVal[0] = inputBytes[i];
			hexVal[1] = inputBytes[i + 1];
			// parseInt accepts either case and any character that is not a hex digit throws
			// NumberFormatException. For example, "FF" gives 255, which casts to -1.
			output[o] = (byte) Integer.parseInt(new String(hexVal), 16);
		}
		return output;
	}

	/**
	 * Decode the file content presented as hex representations of a byte array into that byte array.
	 * 
	 * @param file File containing hex representation of byte array to be decoded.
	 * @return byte[] : containing byte array decoded from input file
	 * @throws Exception
	 */
	public static byte[] hexDecode(File file) throws Exception {

		// Load in file content ...
		StringBuffer fileContent = new StringBuffer();
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);

		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}

			// Empty lines are skipped. All whitespace is removed and lines are joined, so one
			// byte's two digits may be split across lines.
			if (line.length() > 0) {
				// Clean off any blanks embedded within the line ...
				line = line.replaceAll("\\s+", "");

				fileContent.append(line);
			}
		}

		bufferedReader.close();

		return hexDecode(fileContent.toString());

	}

}
