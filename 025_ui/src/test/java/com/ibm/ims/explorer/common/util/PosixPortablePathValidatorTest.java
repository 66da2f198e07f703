/*
 * Checks PosixPortablePathValidator on names, Path objects and File objects. A name of letters,
 * digits, dots, underscore, hyphen, @, # and $ passes, and so does an absolute path. An empty
 * name, "..", a space, a "." path component and an asterisk each fail.
 */
package com.ibm.ims.explorer.common.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class PosixPortablePathValidatorTest {

	@Test
	void acceptsPortableNamesAndPaths() {
		assertTrue(PosixPortablePathValidator.isPortableName("IMS.DBD_1@#$-x"));
		assertTrue(PosixPortablePathValidator.isPortablePath(Paths.get("/home/user/dbd.xml")));
		assertTrue(PosixPortablePathValidator.isPortableFile(new File("a/b.c")));
	}

	@Test
	void rejectsBlankDotsAndOtherCharacters() {
		assertFalse(PosixPortablePathValidator.isPortableName(""));
		assertFalse(PosixPortablePathValidator.isPortableName(".."));
		assertFalse(PosixPortablePathValidator.isPortableName("a b"));
		assertFalse(PosixPortablePathValidator.isPortablePath(Paths.get("a/./b")));
		assertFalse(PosixPortablePathValidator.isPortableFile(new File("dir/na*me")));
	}
}
