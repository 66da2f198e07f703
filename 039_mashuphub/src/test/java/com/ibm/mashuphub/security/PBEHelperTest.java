package com.ibm.mashuphub.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The secrets the hub stores: the key made at install time is kept in the work folder's key
 * store, and stored passwords only read back with it; an export carries passwords under its own
 * key.
 */
class PBEHelperTest {

	@Test
	void installKeyEncryptsStoredPasswordsAndIsReadBackFromTheKeyStore(@TempDir Path work) throws Exception {
		ConfigFileHelper.setWorkingDir(work.toString() + File.separator);
		PBEHelper.generateSecretKeyForInstall("db-password");
		assertTrue(new File(work.toFile(), "META-INF" + File.separator + "key.jck").isFile());

		String stored = PBEHelper.encrypt("s3cret");
		assertNotEquals("s3cret", stored);

		PBEHelper.reinit();
		assertEquals("s3cret", PBEHelper.decrypt(stored));

		PBEHelper.generateSecretKeyForInstall("db-password");
		assertThrows(HubException.class, () -> PBEHelper.decrypt(stored));
	}

	@Test
	void exportKeyDecryptsOnlyWithTheSameKey() {
		String exported = PBEHelper.encrypt("conn-pwd", "export-key");
		assertEquals("conn-pwd", PBEHelper.decrypt(exported, "export-key"));
		assertThrows(IllegalStateException.class, () -> PBEHelper.decrypt(exported, "other-key"));
	}
}
