package com.ibm.ims.explorer.common.util;

import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class PosixPortablePathValidator {
	
	/**
	 * Letters, digits and . _ @ # $ -. It is anchored and uses '+', so the whole name must match
	 * and an empty name fails.
	 */
	private static final Pattern PosixPortableChars = Pattern.compile("^[A-Za-z0-9._@#$-]+$");

	/**
	 * Verifies that the given path is PosixPortable or not.
	 * 
	 * Thread-safe
	 * 
	 * @param path the path to check
	 * @return true if every part of the path is a portable name
	 */
	public static boolean isPortablePath(Path path) {
		boolean valid = true;
		Iterator<Path> partIt = path.iterator();
		// Stops at the first bad part. Path.iterator() skips the root, so "/a/b" checks only "a"
		// and "b".
		while (partIt.hasNext() && valid) {
			Path nPath = partIt.next();
			String nPathStr = nPath.toString();
			// "." and ".." pass the pattern, so they are rejected explicitly.
			if (StringUtils.isBlank(nPathStr) ||
					!PosixPortableChars.matcher(nPathStr).matches() ||
					nPathStr.equals(".") ||
					nPathStr.equals("..")) {
				valid = false;
			}
		}
		
		return valid;
	}
	
	/**
	 * Verifies that a single name uses only portable characters and is not "." or "..".
	 */
	public static boolean isPortableName(String name) {
		boolean valid = true;
		if (StringUtils.isBlank(name) ||
				!PosixPortableChars.matcher(name).matches() ||
				name.equals(".") ||
				name.equals("..")) {
			valid = false;
		}
		return valid;
		
	}
	
	/**
	 * Verifies that the given File's path is PosixPortable or not.
	 * 
	 * Thread-safe
	 * 
	 * @param file the file to check
	 * @return true if every part of the file's path is a portable name
	 */
	public static boolean isPortableFile(File file) {
		boolean valid = true;
		// Uses the same rules as isPortablePath, applied to file.toPath().
		Iterator<Path> partIt = file.toPath().iterator();
		while (partIt.hasNext() && valid) {
			Path nPath = partIt.next();
			String nPathStr = nPath.toString();
			if (StringUtils.isBlank(nPathStr) ||
					!PosixPortableChars.matcher(nPathStr).matches() ||
					nPathStr.equals(".") ||
					nPathStr.equals("..")) {
				valid = false;
			}
		}
		
		return valid;
	}
	
	
	
}
