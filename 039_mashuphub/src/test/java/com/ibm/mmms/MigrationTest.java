/*
 * Checks that Migration copies the installed tracking tables from one embedded in-memory Derby
 * database into another. Each test installs both databases with MmmsDerby.start and Database.init,
 * seeds them with raw SQL, names the target as the hub's database through ConfigFileHelper, runs
 * migrateTables and reads the target back over its own connection. Rows are inserted right after
 * the start call for their database, because MmmsDerby.connect opens whichever database was
 * started last.
 */
package com.ibm.mmms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.data.Migration;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copying the tracking tables to the hub's new database (the hub's database migration): two embedded
 * Derby databases holding the installed tables
 */
class MigrationTest {

	/**
	 * The database name "memory:" + name reaches the same in-memory Derby database that
	 * MmmsDerby.start created under that name in this JVM, so the migration sees the installed
	 * tables.
	 */
	static DataSrc derby(String name) {
		return DataSrcFactory.getDataSource(name, "DERBY_EMBEDDED", null, null, "memory:" + name, "app", "app", "APP", null);
	}

	@Test
	void aNullNumberStaysNull(@TempDir File root) throws Exception {
		MmmsDerby.start(root, "migrationnew");
		Database.init("HubAdmin", "secret", "key");
		MmmsDerby.start(root, "migrationold");
		Database.init("HubAdmin", "secret", "key");
		try (Connection c = MmmsDerby.connect()) {
			// A consumer row with a SQL NULL groupId, which the copy must carry across as NULL
			// rather than as a number.
			c.createStatement().executeUpdate("INSERT INTO mmms_consumers (name, cid, groupId) VALUES ('ann', 'c1', NULL)");
		}
		// the hub's own database, whose type the identity statements are written for
		ConfigFileHelper.setHubDbType("DERBY_EMBEDDED");
		// This name matches the target data source passed to Migration below, so the hub's
		// settings and the target describe one database.
		ConfigFileHelper.setHubDbName("memory:migrationnew");

		assertTrue(new Migration(derby("migrationold"), derby("migrationnew")).migrateTables());
		try (Connection c = MmmsDerby.open("migrationnew")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT groupId FROM mmms_consumers WHERE cid = 'c1'");
			assertTrue(rs.next());
			// getInt returns 0 for a SQL NULL, so only wasNull tells a copied NULL apart from a
			// copied 0.
			rs.getInt(1);
			assertTrue(rs.wasNull());
		}
	}

	@Test
	void aGapInTheSourceIdsLosesNoRowOfExistingTables(@TempDir File root) throws Exception {
		MmmsDerby.start(root, "gapsnew");
		Database.init("HubAdmin", "secret", "key");
		try (Connection c = MmmsDerby.connect()) {
			// The target already holds one row before the migration, so the copied rows must land
			// after it without replacing it.
			c.createStatement().executeUpdate("INSERT INTO mmms_consumers (name, cid) VALUES ('kim', 'c0')");
		}
		MmmsDerby.start(root, "gapsold");
		Database.init("HubAdmin", "secret", "key");
		try (Connection c = MmmsDerby.connect()) {
			c.createStatement().executeUpdate("INSERT INTO mmms_consumers (name, cid) VALUES ('ann', 'c1'), ('bob', 'c2'), ('cy', 'c3')");
			// Deleting bob leaves a gap between the generated ids of ann and cy in the source.
			c.createStatement().executeUpdate("DELETE FROM mmms_consumers WHERE cid = 'c2'");
		}
		ConfigFileHelper.setHubDbType("DERBY_EMBEDDED");
		ConfigFileHelper.setHubDbName("memory:gapsnew");

		Migration migration = new Migration(derby("gapsold"), derby("gapsnew"));
		// With existing tables the target keeps its own rows and the source rows are added to
		// them.
		migration.setUseExistingTables(true);
		assertTrue(migration.migrateTables());
		try (Connection c = MmmsDerby.open("gapsnew")) {
			ResultSet rs = c.createStatement().executeQuery("SELECT name FROM mmms_consumers ORDER BY id");
			StringBuilder names = new StringBuilder();
			while (rs.next()) names.append(rs.getString(1)).append(' ');
			// Ordered by id, the target's own row comes first and the two surviving source rows
			// follow in their source order; a lost or overwritten row would change this string.
			assertEquals("kim ann cy ", names.toString());
		}
	}
}
