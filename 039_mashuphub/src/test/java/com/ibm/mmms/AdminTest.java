/*
 * Each test starts a Derby database in a JUnit temporary folder through MmmsDerby.start, builds an
 * InternalControllerEngine on its path, and calls Database.init, in that order. It then drives
 * controllers by invoking URL-style paths with parameters written as name/value segments. XML
 * replies are parsed, and the text of the first element with a given tag is compared with an
 * expected status code. These codes are compared as strings: 100 for a new registration, 102 for a
 * duplicate, 110 and 111 for a correct and a wrong password, and 000 for a refused upgrade.
 */
package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * Vendor registration (TrackingHelper.registerUser) and the table upgrade (/update/init)
 */
class AdminTest {

	/**
	 * The body is encoded as UTF-8 and parsed without namespace awareness, so the tags are matched
	 * by their plain names.
	 */
	static Document xml(Response r) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(r.getBody().getBytes("UTF-8")));
	}

	/**
	 * A missing tag makes item(0) return null, so a reply without the element fails with a
	 * NullPointerException rather than an assertion message.
	 */
	static String value(Document d, String tag) {
		return d.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	void aVendorIsRegisteredOnceAndAuthenticatedByPassword(@TempDir File root) throws Exception {
		InternalControllerEngine ice = new InternalControllerEngine(MmmsDerby.start(root, "vendor").getPath());
		Database.init("HubAdmin", "secret", null);

		// The @ in the email is written as %40 so the address stays a single path segment.
		Document reg = xml(ice.invoke("/vendor/register/name/bob/password/pw1/email/bob%40example.org", null));
		assertEquals("100", value(reg, "value"));
		VendorObj bob = new VendorObj();
		bob.setName("bob");
		// The expected key is the one a VendorObj gives when only its name is set, so the reply's
		// key must follow from the name alone.
		assertEquals(bob.getKey(), value(reg, "vendorKey"));

		// A second registration under the same name is refused with 102. The authentication that
		// follows with the first password still gives 110, which shows that the refused
		// registration did not replace the stored password.
		assertEquals("102", value(xml(ice.invoke("/vendor/register/name/bob/password/pw2/email/x", null)), "value"));
		Document auth = xml(ice.invoke("/vendor/auth/name/bob/password/pw1", null));
		assertEquals("110", value(auth, "value"));
		assertEquals(bob.getKey(), value(auth, "vendorKey"));
		assertEquals("111", value(xml(ice.invoke("/vendor/auth/name/bob/password/pw2", null)), "value"));
	}

	@Test
	void aPasswordIsStoredSaltedAndAnEarlierMd5HashStillAuthenticates(@TempDir File root) throws Exception {
		InternalControllerEngine ice = new InternalControllerEngine(MmmsDerby.start(root, "salted").getPath());
		Database.init("HubAdmin", "secret", null);
		assertEquals("100", value(xml(ice.invoke("/vendor/register/name/ann/password/pw1/email/x", null)), "value"));
		try (Connection c = MmmsDerby.connect()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT pass FROM mmms_venders WHERE name = 'ann'");
			assertTrue(rs.next());
			// The stored value must differ from a plain MD5 of the password, which shows that
			// registration stores more than that bare hash.
			assertNotEquals(MD5.hash("pw1"), rs.getString(1));
			PreparedStatement ps = c.prepareStatement("UPDATE mmms_venders SET pass = ? WHERE name = 'ann'");
			// Overwriting the row with a plain MD5 hash makes it look like a row stored by an
			// older release, which authentication must still accept.
			ps.setString(1, MD5.hash("pw1"));
			ps.executeUpdate();
		}
		// The cache is cleared so that the next authentication cannot reuse vendor data held from
		// the registration and must read the overwritten row.
		CacheManager.getInstance().clear();
		assertEquals("110", value(xml(ice.invoke("/vendor/auth/name/ann/password/pw1", null)), "value"));
	}

	@Test
	void upgradeKeepsTheRecordedData(@TempDir File root) throws Exception {
		InternalControllerEngine ice = new InternalControllerEngine(MmmsDerby.start(root, "upgrade").getPath());
		Database.init("HubAdmin", "secret", null);
		VendorObj admin = new VendorObj();
		admin.setName("HubAdmin");
		try (Connection c = MmmsDerby.connect()) {
			// The row is inserted directly with SQL, so the upgrade has existing data to carry
			// over.
			c.createStatement().executeUpdate("INSERT INTO mmms_offering_data (sid, recordId, cid, timestamp, ip, datakey, datavalue) VALUES ('s1', 1, '-1', 5, 'ip', 'action', 'generate')");
		}
		Database.closeConnection();

		// The key of the HubAdmin vendor, derived from the name as above, authorizes the upgrade.
		// On success the reply is plain text rather than XML.
		Response r = ice.invoke("/update/init/name/HubAdmin/vpk/" + admin.getKey(), null);
		assertEquals("Successfully updated database with new tables", r.getBody());
		try (Connection c = MmmsDerby.connect()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT sid, recordId, datavalue FROM mmms_offering_data");
			assertTrue(rs.next());
			assertEquals("s1", rs.getString(1));
			assertEquals(1, rs.getInt(2));
			assertEquals("generate", rs.getString(3));
			// The upgrade must leave no temporary copy of the table behind once the data has been
			// moved back.
			assertTrue(!MmmsDerby.tableExists(c, "mmms_offering_data_tmp"));
		}
		// A wrong key is refused with an XML reply carrying 000, so the data is not touched.
		assertEquals("000", value(xml(ice.invoke("/update/init/name/HubAdmin/vpk/wrongkey", null)), "value"));
	}
}
