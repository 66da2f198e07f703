package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.modified.Mod_InstallImpl;
import com.ibm.mmms.models.objects.VendorObj;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Installing MMMS on an embedded Derby database: Database.init with the "modified" layout
 */
class InstallTest {

	@Test
	void installCreatesEveryTableAndTheAdminVendor(@TempDir File root) throws Exception {
		MmmsDerby.start(root, "install");
		Database.init("HubAdmin", "secret", null);
		assertTrue(Database.isInstalledSuccessfully());

		List<String> tables = Mod_InstallImpl.getTables();
		assertTrue(tables.contains("mmms_offering_data") && tables.contains("mmms_uidata") && tables.contains("mmms_whitelist"));
		try (Connection c = MmmsDerby.connect()) {
			for (String t : tables) {
				assertTrue(MmmsDerby.tableExists(c, t), t);
			}
			// the admin vendor's key is the one the hub computes from its name and the new private key
			assertFalse(Config.key.isEmpty());
			VendorObj admin = new VendorObj();
			admin.setName("HubAdmin");
			ResultSet rs = c.createStatement().executeQuery("SELECT vkey, permissions FROM mmms_venders WHERE name = 'HubAdmin'");
			assertTrue(rs.next());
			assertEquals(admin.getKey(), rs.getString(1));
			assertEquals(1, rs.getInt(2));
		}
		assertTrue(Database.validateInstall());

		// the private key is kept in the settings file
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(root, Config.CONFIG_FILE))) {
			p.load(in);
		}
		assertEquals(Config.key, p.getProperty("key"));
	}

	@Test
	void reinstallKeepsTheGivenKeyAndAdmin(@TempDir File root) throws Exception {
		MmmsDerby.start(root, "reinstall");
		Database.init("HubAdmin", "secret", "fixedkey");
		// a second install over existing tables fails at the first table and changes nothing
		Database.init("HubAdmin", "other", "otherkey");
		assertFalse(Database.isInstalledSuccessfully());
		assertEquals("fixedkey", Config.key);
		assertTrue(Database.validateInstall());
	}
}
