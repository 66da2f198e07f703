/*
 * Integration checks against an embedded Derby database, built in a JUnit temp directory from the
 * hub's derby.sql script. They cover ratings, hit and comment counters, stored file content, login
 * digests and per-user tags. Setup points ConfigFileHelper's hub database settings at that
 * database, then resets DBHelper's thread connection and DataSrcFactory. Teardown resets both
 * again so other classes are not left on this database. All tests share the one database but use
 * their own object ids (7 to 12), so they don't depend on run order.
 */
package com.ibm.mashuphub.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.RatingsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.UserTable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HexFormat;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The counters the hub keeps per object (objectdata) in its own database: the rating is the mean
 * of each user's latest rating, and comments and hits are counted; an object's files and tags are
 * kept there too, and each user's password as a digest of its own.
 */
class ObjectCountersTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void database() throws Exception {
		String name = dir.resolve("hubdb").toString();
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + name + ";create=true", "hub", "hub");
				Statement st = c.createStatement();
				InputStream in = ObjectCountersTest.class.getResourceAsStream("/com/ibm/mashuphub/helper/derby.sql")) {
			// The script is split on every ';' and each non-blank piece runs as one statement, so
			// a semicolon inside a statement would break it apart.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (sql.trim().length() > 0)
					st.execute(sql.trim());
			}
		}
		// These name the database just created, with the same user, password and schema hub used
		// to create it; the table and helper classes below reach it through them.
		ConfigFileHelper.setHubDbType("DERBY_EMBEDDED");
		ConfigFileHelper.setHubDbName(name);
		ConfigFileHelper.setHubDbUsername("hub");
		ConfigFileHelper.setHubDbPassword("hub");
		ConfigFileHelper.setHubDbSchema("hub");
		// a connection another test left on this thread would still point at that test's database
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	@AfterAll
	static void close() {
		DBHelper.closeCurrentConnection();
		DataSrcFactory.reset();
	}

	@Test
	void ratingIsTheMeanOfEachUsersLatestRating() throws Exception {
		new ObjectdataTable().insertNewData("7");
		ObjectHelper.updateRating("7", "4", "u1");
		ObjectHelper.updateRating("7", "2", "u2");
		ObjectHelper.updateRating("7", "5", "u2");

		// u1 rates 4, and u2 rates 2 and then 5, so u2's latest is 5. The mean is (4 + 5) / 2 =
		// 4.5 from 2 voters with 9 votes in total, so the replaced 2 counts nowhere.
		Map<String, String> info = new ObjectdataTable().getRatingInfo("7");
		assertEquals(4.5, Double.parseDouble(info.get("rating")));
		assertEquals("2", info.get("totalvoters"));
		assertEquals("9", info.get("totalvotes"));
	}

	@Test
	void aRatingChangedInTheCallersTransactionIsRolledBackWithIt() throws Exception {
		// Stores 4 first, then changes it to 2 on a separate connection with auto-commit off. That
		// call returns 4, the rating held before. After the rollback the stored rating is still 4,
		// so the overload taking a connection writes inside the caller's transaction.
		new RatingsTable().updateRatingForUser("11", "u1", 4);
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + dir.resolve("hubdb"), "hub", "hub")) {
			c.setAutoCommit(false);
			assertEquals(4, new RatingsTable().updateRatingForUser(c, "11", "u1", 2));
			c.rollback();
		}
		assertEquals(4, new RatingsTable().getRatingForUser("11", "u1"));
	}

	@Test
	void commentsAndHitsAreCounted() throws Exception {
		ObjectdataTable t = new ObjectdataTable();
		t.insertNewData("8");
		// Two hits and one comment on object 8. Hits are read both as a string and as an int;
		// comments are read straight from the numcomments column with a parameterized query.
		t.registerHit("8");
		t.registerHit("8");
		t.registerComment("8");

		assertEquals("2", t.getHitsInfo("8"));
		assertEquals(2, ObjectHelper.getTrackedHits("8"));
		CompositeSQL sql = new CompositeSQL();
		sql.add("select numcomments from objectdata where ");
		sql.add(new IntParamSQL("objectid = ?", "8"));
		assertEquals("1", DBHelper.executeQuery(sql).get(0).get("numcomments"));
	}

	@Test
	void aFileOfUnknownLengthIsStoredAsItsBytes() throws Exception {
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		ResourceImpl file = new ResourceImpl();
		file.setObjectid("9");
		file.setFilename("data.bin");
		// Length -1 is an unknown length. The 256 bytes hold every byte value once, so any change
		// to the content on the way in or out fails the array comparison.
		file.setBinaryInputStream(new ByteArrayInputStream(bytes), -1);
		new ResourcesTable().setResource(file);
		assertArrayEquals(bytes, new ResourcesTable().getResourceContent("9", "data.bin"));
	}

	@Test
	void aFileReadAsAStreamLeavesNoCursorOpen() throws Exception {
		ResourceImpl file = new ResourceImpl();
		file.setObjectid("12");
		file.setFilename("data.bin");
		file.setBytes(new byte[] { 1, 2, 3 });
		new ResourcesTable().setResource(file);
		// The stream is obtained before the lock check and read only after it. Its bytes must
		// therefore already be available while Derby's syscs_diag.lock_table shows no lock on
		// RESOURCES.
		InputStream in = new ResourcesTable().getResourceContentStream("12", "data.bin");
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + dir.resolve("hubdb"), "hub", "hub");
				Statement st = c.createStatement();
				ResultSet locks = st.executeQuery("select * from syscs_diag.lock_table where tablename = 'RESOURCES'")) {
			assertFalse(locks.next());
		}
		assertArrayEquals(new byte[] { 1, 2, 3 }, in.readAllBytes());
	}

	@Test
	void theUserIsReadWithoutAConnectionPool() throws Exception {
		// Built directly rather than through DataSrcFactory; the expected user is the upper-case
		// form of the name hub passed in.
		HubDataSrc src = new HubDataSrc("hub", "DERBY_EMBEDDED", "localhost", "", dir.resolve("hubdb").toString(), "hub", "hub", "hub");
		assertEquals("HUB", src.getUser());
	}

	@Test
	void aUserLogsInWithTheirPasswordWhoseDigestIsTheirOwn() throws Exception {
		UserTable users = new UserTable();
		users.addUser("p1", "P One", "", "pw", "p1");
		users.addUser("p2", "P Two", "", "pw", "p2");
		// Both users have password pw yet their stored values differ, so each digest depends on
		// something per user besides the password.
		assertNotEquals(users.getUserByLogin("p1", null).get(UserTable.PASSWORD_COLUMN),
				users.getUserByLogin("p2", null).get(UserTable.PASSWORD_COLUMN));
		assertEquals("p1", users.getUserByLogin("p1", "pw").get(UserTable.USERNAME_COLUMN));
		assertNull(users.getUserByLogin("p1", "other"));

		// a digest stored before the salted ones still lets its user in
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + dir.resolve("hubdb"), "hub", "hub");
				PreparedStatement ps = c.prepareStatement("UPDATE users SET password = ? WHERE username = 'p2'")) {
			// An unsalted hex SHA-256 of old overwrites p2's row. After that, old logs p2 in and
			// pw no longer does.
			ps.setString(1, HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest("old".getBytes(StandardCharsets.UTF_8))));
			ps.executeUpdate();
		}
		assertEquals("p2", users.getUserByLogin("p2", "old").get(UserTable.USERNAME_COLUMN));
		assertNull(users.getUserByLogin("p2", "pw"));
	}

	@Test
	void aUserHasATagOnceOnAnObject() throws Exception {
		TagsTable tags = new TagsTable();
		// "java, Java" names one tag twice in different case, and the 60-character tag is added
		// twice. Ending with 2 tags means case-insensitive duplicates and a repeated long tag are
		// each kept once.
		tags.updateTagsForObject("10", "u1", "java, Java");
		String longTag = "x".repeat(60);
		tags.addTagForObject("10", "u1", longTag);
		tags.addTagForObject("10", "u1", longTag);
		assertEquals(2, tags.getTagsForObject("10", "u1").size());
	}
}
