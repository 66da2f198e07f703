/*
 * Starts one ImsDbServer on a free port for the whole class, loads two hospitals, three wards and
 * four patients into it with SQL INSERTs, and runs each test over new connections to that shared
 * data. Only the transaction test writes, adding, changing and then deleting ward H2/07 so that
 * the loaded rows end as they began. The rows helper flattens each result set into trimmed,
 * |-joined strings, so expected results are plain string lists in the order the server returns
 * them.
 */
package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.test.HospitalDatabaseView;

import standin.imsdb.ImsDbServer;

/**
 * SQL through IMSDriver against the stand-in IMS DB holding the hospital database: queries become
 * SSA lists, updates DL/I calls, and the metadata comes from the hospital PSB class.
 */
class SqlOverDLITest {

    private static final String VIEW = HospitalDatabaseView.class.getName();
    private static ImsDbServer server;
    private static String url;

    @BeforeAll
    static void startServerAndLoadHospitals() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort; the URL must carry the
        // same NURSE and SECRET credentials.
        server = new ImsDbServer(0, "NURSE", "SECRET", VIEW);
        url = "jdbc:ims://127.0.0.1:" + server.getPort() + "/class://" + VIEW
                + ":user=NURSE;password=SECRET;datastoreName=IMS1;";
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO PCB01.HOSPITAL (HOSPCODE, HOSPNAME) VALUES ('H1', 'SANTA TERESA')");
            // With no column list, the values follow the segment's field order, HOSPCODE and then
            // HOSPNAME.
            s.executeUpdate("INSERT INTO PCB01.HOSPITAL VALUES ('H2', 'ST MARY')");
            // Child rows give their parent key through the virtual column HOSPITAL_HOSPCODE, which
            // places each ward under its hospital.
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H1', '01', 'MATERNITY', 20)");
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H1', '02', 'SURGERY', 10)");
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H2', '01', 'CARDIOLOGY', 5)");
            // A PATIENT row needs the keys of both ancestors, HOSPITAL_HOSPCODE and WARD_WARDNO,
            // to locate its path.
            String patient = "INSERT INTO PCB01.PATIENT (HOSPITAL_HOSPCODE, WARD_WARDNO, PATNUM, PATNAME, AGE) VALUES ";
            s.executeUpdate(patient + "('H1', '01', '0001', 'BROWN', 30)");
            s.executeUpdate(patient + "('H1', '01', '0002', 'SMITH', 50)");
            s.executeUpdate(patient + "('H1', '02', '0003', 'JONES', 70)");
            s.executeUpdate(patient + "('H2', '01', '0004', 'WHITE', 40)");
        }
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    /** The rows, each as its trimmed column values joined with |. */
    private static List<String> rows(ResultSet rs) throws SQLException {
        List<String> rows = new ArrayList<String>();
        int columns = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (int i = 1; i <= columns; i++) {
                // Values are trimmed because CHAR fields come back padded to their length, such as
                // H2 in the 12-byte HOSPCODE.
                row.append(i > 1 ? "|" : "").append(rs.getString(i).trim());
            }
            rows.add(row.toString());
        }
        // Closing the result set here lets callers pass executeQuery straight in.
        rs.close();
        return rows;
    }

    @Test
    void selectsByKeyJoinsParentAndChildOrdersAndGroups() throws SQLException {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            assertEquals(List.of("H2|ST MARY"), rows(s.executeQuery("SELECT * FROM PCB01.HOSPITAL WHERE HOSPCODE = 'H2'")));
            // No join condition is written: wards are read under their HOSPITAL parent, so the H1
            // filter limits the wards too, and DESC puts SURGERY before MATERNITY.
            assertEquals(List.of("SANTA TERESA|SURGERY|10", "SANTA TERESA|MATERNITY|20"), rows(s.executeQuery(
                    "SELECT HOSPNAME, WARDNAME, NUMBEDS FROM PCB01.HOSPITAL, PCB01.WARD WHERE HOSPCODE = 'H1' ORDER BY WARDNAME DESC")));
            // Without ORDER BY, rows follow the hierarchy: both H1 wards, then the H2 ward.
            assertEquals(List.of("H1|01|MATERNITY|20", "H1|02|SURGERY|10", "H2|01|CARDIOLOGY|5"), rows(s.executeQuery(
                    "SELECT HOSPCODE, WARDNO, WARDNAME, NUMBEDS FROM PCB01.HOSPITAL, PCB01.WARD WHERE WARDNO < '07'")));
            // H1 has three patients aged 30, 50 and 70, giving a count of 3, a sum of 150 and
            // BROWN as the smallest name; H2 has only WHITE, aged 40.
            assertEquals(List.of("H1|3|150|BROWN", "H2|1|40|WHITE"), rows(s.executeQuery(
                    "SELECT HOSPCODE, COUNT(*) AS N, SUM(AGE), MIN(PATNAME) FROM PCB01.HOSPITAL H, PCB01.PATIENT GROUP BY HOSPCODE")));
        }
    }

    @Test
    void maxRowsCapsTheResultAfterAggregatingAndOrderingEveryRow() throws SQLException {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            s.setMaxRows(1);
            // The aggregate still sees all four patients, 30 + 50 + 70 + 40 = 190, before the
            // one-row cap applies.
            assertEquals(List.of("4|190"), rows(s.executeQuery("SELECT COUNT(*), SUM(AGE) FROM PCB01.PATIENT")));
            // Every row is sorted first, so the one row kept is the oldest patient, JONES at 70.
            assertEquals(List.of("JONES|70"), rows(s.executeQuery("SELECT PATNAME, AGE FROM PCB01.PATIENT ORDER BY AGE DESC")));
        }
    }

    @Test
    void preparedInsertUpdateAndDeleteWithRollbackAndCommit() throws SQLException {
        try (Connection c = DriverManager.getConnection(url)) {
            c.setAutoCommit(false);
            PreparedStatement select = c.prepareStatement(
                    "SELECT WARDNAME, NUMBEDS FROM PCB01.WARD WHERE HOSPITAL_HOSPCODE = ? AND WARDNO = ?");
            select.setString(1, "H2");
            // The select is prepared once and its parameters stay set, so each later executeQuery
            // looks for ward H2/07 again.
            select.setString(2, "07");
            PreparedStatement insert = c.prepareStatement(
                    "INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES (?, ?, ?, ?)");
            insert.setString(1, "H2");
            insert.setString(2, "07");
            insert.setString(3, "ONCOLOGY");
            insert.setShort(4, (short) 8);
            assertEquals(1, insert.executeUpdate());
            c.rollback();
            // After rollback the ward is gone, so the same insert can run again without a
            // duplicate key.
            assertEquals(List.of(), rows(select.executeQuery()));

            assertEquals(1, insert.executeUpdate());
            c.commit();
            PreparedStatement update = c.prepareStatement(
                    "UPDATE PCB01.WARD SET NUMBEDS = ? WHERE HOSPITAL_HOSPCODE = ? AND WARDNO = ?");
            update.setShort(1, (short) 12);
            update.setString(2, "H2");
            update.setString(3, "07");
            assertEquals(1, update.executeUpdate());
            c.commit();
            assertEquals(List.of("ONCOLOGY|12"), rows(select.executeQuery()));

            PreparedStatement delete = c.prepareStatement(
                    "DELETE FROM PCB01.WARD WHERE HOSPITAL_HOSPCODE = ? AND WARDNO = ?");
            delete.setString(1, "H2");
            delete.setString(2, "07");
            assertEquals(1, delete.executeUpdate());
            c.commit();
            assertEquals(List.of(), rows(select.executeQuery()));
        }
    }

    @Test
    void databaseMetaDataListsSegmentsFieldsAndKeys() throws SQLException {
        try (Connection c = DriverManager.getConnection(url)) {
            DatabaseMetaData md = c.getMetaData();
            List<String> tables = new ArrayList<String>();
            ResultSet rs = md.getTables(null, "PCB01", "%", null);
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME").trim());
            }
            // Tables come back sorted by name, not in hierarchy order, so PATIENT comes before
            // WARD.
            assertEquals(List.of("HOSPITAL", "PATIENT", "WARD"), tables);
            List<String> columns = new ArrayList<String>();
            rs = md.getColumns(null, "PCB01", "WARD", "%");
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME").trim() + " " + rs.getString("TYPE_NAME").trim());
            }
            // containsAll ignores order and the size check rules out extra columns; NUMBEDS
            // reports SMALLINT, as declared in the view class.
            assertTrue(columns.containsAll(List.of("HOSPITAL_HOSPCODE CHAR", "WARDNO CHAR", "WARDNAME CHAR", "NUMBEDS SMALLINT")), columns.toString());
            assertEquals(4, columns.size());
            rs = md.getPrimaryKeys(null, "PCB01", "PATIENT");
            assertTrue(rs.next());
            assertEquals("PATNUM", rs.getString("COLUMN_NAME").trim());
        }
    }

    @Test
    void crossReferenceAndEscapedUnderscorePatternFindTheParentKey() throws SQLException {
        try (Connection c = DriverManager.getConnection(url)) {
            DatabaseMetaData md = c.getMetaData();
            ResultSet rs = md.getCrossReference(null, "PCB01", "HOSPITAL", null, "PCB01", "WARD");
            assertTrue(rs.next());
            assertEquals("HOSPCODE WARD HOSPITAL_HOSPCODE", rs.getString("PKCOLUMN_NAME").trim() + " "
                    + rs.getString("FKTABLE_NAME").trim() + " " + rs.getString("FKCOLUMN_NAME").trim());
            // In a metadata pattern an underscore matches any single character, so it is escaped
            // to match the name exactly.
            rs = md.getColumns(null, "PCB01", "WARD", "HOSPITAL" + md.getSearchStringEscape() + "_HOSPCODE");
            assertTrue(rs.next());
            assertEquals("HOSPITAL_HOSPCODE", rs.getString("COLUMN_NAME").trim());
        }
    }

    @Test
    void dataSourceAndPooledDataSourceGiveWorkingConnections() throws SQLException {
        IMSDataSource ds = new IMSDataSource();
        ConnectionPoolDataSourceImpl pool = new ConnectionPoolDataSourceImpl();
        // The plain and the pooled data sources get the same settings; the pool's imsDatasource
        // field is set directly.
        for (IMSDataSource each : new IMSDataSource[] {ds, pool.imsDatasource}) {
            each.setDatastoreServer("127.0.0.1");
            each.setPortNumber(server.getPort());
            each.setDatastoreName("IMS1");
            each.setMetadataURL("class://" + VIEW);
            each.setDriverType(IMSDataSource.DRIVER_TYPE_4);
        }
        try (Connection c = ds.getConnection("NURSE", "SECRET"); Statement s = c.createStatement()) {
            assertEquals(List.of("ST MARY"), rows(s.executeQuery("SELECT HOSPNAME FROM PCB01.HOSPITAL WHERE HOSPCODE = 'H2'")));
        }
        javax.sql.PooledConnection pooled = pool.getPooledConnection("NURSE", "SECRET");
        try (Connection c = pooled.getConnection(); Statement s = c.createStatement()) {
            assertEquals(List.of("CARDIOLOGY"), rows(s.executeQuery("SELECT WARDNAME FROM PCB01.WARD WHERE HOSPITAL_HOSPCODE = 'H2'")));
        }
        pooled.close();
        // The no-argument getConnection uses the settings stored in the data source, and with the
        // wrong password the server refuses the connection.
        ds.setPassword("WRONG");
        assertThrows(SQLException.class, ds::getConnection);
    }

    @Test
    void virtualForeignKeysQualifyTheParentAndReadTheKeyFeedback() throws SQLException {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            assertEquals(List.of("H1|02|JONES"), rows(s.executeQuery(
                    "SELECT HOSPITAL_HOSPCODE, WARD_WARDNO, PATNAME FROM PCB01.PATIENT WHERE HOSPITAL_HOSPCODE = 'H1' AND WARD_WARDNO = '02'")));
            // AND binds before OR, so the rows kept are ages above 45 and below 60, or exactly 70:
            // SMITH at 50 and JONES at 70.
            assertEquals(List.of("SMITH", "JONES"), rows(s.executeQuery(
                    "SELECT P.PATNAME FROM PCB01.WARD W INNER JOIN PCB01.PATIENT P ON P.WARD_WARDNO = W.WARDNO WHERE P.AGE > 45 AND P.AGE < 60 OR P.AGE = 70")));
        }
    }

    @Test
    void inBetweenNullNotAndComputedColumns() throws SQLException {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            assertEquals(List.of("BROWN", "JONES"), rows(s.executeQuery("SELECT PATNAME FROM PCB01.PATIENT WHERE AGE IN (30, 70, 90)")));
            assertEquals(List.of("SMITH", "JONES"), rows(s.executeQuery(
                    "SELECT PATNAME FROM PCB01.PATIENT WHERE PATNAME NOT IN ('BROWN', 'WHITE') AND PATNAME IS NOT NULL")));
            // BETWEEN includes both bounds, keeping WHITE at 40 and SMITH at 50, and SMITH comes
            // first because H1 comes before H2.
            assertEquals(List.of("SMITH", "WHITE"), rows(s.executeQuery("SELECT PATNAME FROM PCB01.PATIENT WHERE AGE BETWEEN 40 AND 50")));
            assertEquals(List.of("BROWN", "JONES"), rows(s.executeQuery(
                    "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE NOT BETWEEN 35 AND 60 AND HOSPITAL_HOSPCODE = 'H1'")));
            assertEquals(List.of("BROWN", "WHITE"), rows(s.executeQuery("SELECT PATNAME FROM PCB01.PATIENT WHERE NOT AGE > 45")));
            assertEquals(List.of(), rows(s.executeQuery("SELECT PATNAME FROM PCB01.PATIENT WHERE PATNAME IS NULL")));
            // This reads as (AGE > 35 AND PATNUM IN ... AND AGE < 45) OR AGE = 70: WHITE at 40
            // meets the first part and JONES at 70 the second, in database order.
            assertEquals(List.of("JONES", "WHITE"), rows(s.executeQuery(
                    "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE > 35 AND PATNUM IN ('0001', '0002', '0004') AND AGE < 45 OR AGE = 70")));
            PreparedStatement in = c.prepareStatement("SELECT PATNAME FROM PCB01.PATIENT WHERE PATNUM IN (?, ?)");
            in.setString(1, "0004");
            in.setString(2, "0002");
            // The parameters are given as 0004 then 0002, yet the rows come in database order,
            // SMITH before WHITE.
            assertEquals(List.of("SMITH", "WHITE"), rows(in.executeQuery()));

            // Ward H1/01 has 20 beds and patients SMITH, 50, and BROWN, 30: SMITH gives 50*2+1 =
            // 101, 50 mod 7 = 1, sqrt(36) = 6 and 20 - 50/5*2 = 0, while BROWN gives 61, 2, 4 and
            // 8; computed values come back as doubles.
            assertEquals(List.of("SMITH|101.0|1.0|6.0|0.0", "BROWN|61.0|2.0|4.0|8.0"), rows(s.executeQuery(
                    "SELECT PATNAME, AGE * 2 + 1 AS TWICE, MOD(AGE, 7), SQRT(AGE - 14), NUMBEDS - AGE / 5 * 2 FROM PCB01.WARD, PCB01.PATIENT"
                    + " WHERE HOSPITAL_HOSPCODE = 'H1' AND WARDNO = '01' ORDER BY TWICE DESC")));
            ResultSet rs = s.executeQuery("SELECT HOSPNAME, 'X', 7, CURRENT DATE, CURRENT_TIMESTAMP(3) FROM PCB01.HOSPITAL WHERE HOSPCODE = 'H2'");
            assertTrue(rs.next());
            assertEquals("X|7", rs.getString(2) + "|" + rs.getLong(3));
            assertEquals(java.time.LocalDate.now(), rs.getDate(4).toLocalDate());
            // CURRENT_TIMESTAMP(3) keeps only milliseconds, so the nanoseconds are a whole
            // multiple of one million.
            assertEquals(0, rs.getTimestamp(5).getNanos() % 1000000);
            assertEquals(java.sql.Types.DATE, rs.getMetaData().getColumnType(4));
        }
    }

    @Test
    void statementsNoSSAListCanExpressAreRefused() throws SQLException {
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            // AGE belongs to PATIENT while HOSPITAL_HOSPCODE qualifies HOSPITAL, and an OR across
            // two segments has no SSA form.
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE > 35 OR HOSPITAL_HOSPCODE = 'H2'", "OR across segment");
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE = 30 OR AGE = 70 AND HOSPITAL_HOSPCODE = 'H1'",
                    "OR across segment");
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE (AGE > 35)", "parentheses");
            // The AGE conditions are split by a condition on the parent key, which the message
            // asks to be listed sequentially.
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE > 35 AND HOSPITAL_HOSPCODE = 'H1' AND AGE < 90",
                    "listed sequentially");
            assertRefused(s, "SELECT WARDNAME FROM PCB01.PATIENT", "does not exist in any of the tables");
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE = 'OLD'", "not valid for the column AGE");
            assertRefused(s, "INSERT INTO PCB01.PATIENT (WARD_WARDNO, PATNUM) VALUES ('01', '0009')", "HOSPITAL_HOSPCODE");
            // A parameter marker is refused on a plain Statement, and the message points to
            // PreparedStatement.
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE AGE = ?", "PreparedStatement");
            assertRefused(s, "SELECT PATNAME, COUNT(*) FROM PCB01.PATIENT", "GROUP BY");
            assertRefused(s, "SELEC PATNAME FROM PCB01.PATIENT", "SELEC");
            // Text after the semicolon is not ignored, and the message names the unexpected token.
            assertRefused(s, "SELECT PATNAME FROM PCB01.PATIENT WHERE PATNUM = '0001';FROB", "FROB");
        }
    }

    private static void assertRefused(Statement s, String sql, String reason) {
        // The SQL serves as the assertThrows message, so a failing case names its statement, and
        // the reason has to appear in the exception message.
        SQLException e = assertThrows(SQLException.class, () -> s.executeQuery(sql), sql);
        assertTrue(e.getMessage().contains(reason), e.getMessage());
    }
}
