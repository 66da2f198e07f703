/*
 * Runs CCI interactions against an ImsDbServer that holds two hospitals and three wards. The
 * interactions are DL/I RETRIEVE and CREATE calls driven by SSA text, SQL calls with and without
 * bound parameters, the rejection of malformed SSA text, and the re-sign-on of a pooled
 * connection. The server and one unpooled connection factory are static and built once, so rows
 * that one test adds stay visible to the other tests. The JDBC driver on the same port seeds the
 * data and checks what CREATE stored. Each test opens its own connection and closes it in finally.
 */
package com.ibm.ims.db.cci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.MappedRecord;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.test.HospitalDatabaseView;

import standin.imsdb.ImsDbServer;

/**
 * CCI interactions through the resource adapter's connection factory (no container): a DL/I
 * retrieve given as SSA text and an SQL query, against the stand-in IMS DB.
 */
class CciInteractionTest {

    /**
     * Set once in startServerAndLoadWards and closed in stopServer. Every connection below reads
     * its port back through getPort, because the server is built with port 0.
     */
    private static ImsDbServer server;
    /**
     * Unpooled factory shared by the tests; the pooled test builds its own with
     * connectionFactory(true).
     */
    private static ConnectionFactory factory;

    @BeforeAll
    static void startServerAndLoadWards() throws Exception {
        // NURSE/SECRET are the credentials that every connection here signs on with. The metadata
        // class given by name must match the one in the client's metadata URL.
        server = new ImsDbServer(0, "NURSE", "SECRET", HospitalDatabaseView.class.getName());
        factory = connectionFactory(false);
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:ims://127.0.0.1:" + server.getPort()
                + "/class://" + HospitalDatabaseView.class.getName() + ":user=NURSE;password=SECRET;datastoreName=IMS1;");
                java.sql.Statement s = c.createStatement()) {
            // Hospitals go in before their wards. A WARD row names its parent through
            // HOSPITAL_HOSPCODE, and an insert under a hospital that does not exist stores
            // nothing, as createUnderMissingParentReportsNoRow checks.
            s.executeUpdate("INSERT INTO PCB01.HOSPITAL VALUES ('H1', 'SANTA TERESA')");
            s.executeUpdate("INSERT INTO PCB01.HOSPITAL VALUES ('H2', 'ST MARY')");
            // The assertions depend on these rows: H1 has ward 01 (20 beds) and ward 02 (10 beds),
            // and H2 has only ward 01 (5 beds).
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H1', '01', 'MATERNITY', 20)");
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H1', '02', 'SURGERY', 10)");
            s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('H2', '01', 'CARDIOLOGY', 5)");
        }
    }

    /**
     * Points the managed connection factory at the same server, datastore and metadata as the JDBC
     * seeding, with driver type 4. The pooled flag is the only thing that differs between the two
     * factories these tests use.
     */
    private static ConnectionFactory connectionFactory(boolean pooled) throws ResourceException {
        IMSManagedConnectionFactory mcf = new IMSManagedConnectionFactory();
        mcf.setDatastoreServer("127.0.0.1");
        mcf.setPortNumber(server.getPort());
        mcf.setDatastoreName("IMS1");
        mcf.setMetadataURL("class://" + HospitalDatabaseView.class.getName());
        mcf.setUser("NURSE");
        mcf.setPassword("SECRET");
        mcf.setDriverType("4");
        mcf.setPoolConnections(pooled);
        // No ConnectionManager is given, so the factory works without a container. The cast is
        // needed because createConnectionFactory returns Object.
        return (ConnectionFactory) mcf.createConnectionFactory();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Builds a RETRIEVE on PCB01 whose whole selection is the SSA text the caller passes.
     */
    private static DLIInteractionSpec retrieve(String ssaList) {
        DLIInteractionSpec spec = new DLIInteractionSpec();
        spec.setPCBName("PCB01");
        spec.setFunctionName("RETRIEVE");
        spec.setSSAList(ssaList);
        return spec;
    }

    @Test
    void dliRetrieveWithSsaTextAndSqlQueryReturnRecords() throws Exception {
        Connection connection = factory.getConnection();
        try {
            Interaction interaction = connection.createInteraction();
            // The keys of the "fields" record name the fields to return, and the values are left
            // empty. "WARD.*" takes every WARD field, which is why both WARDNAME and NUMBEDS can
            // be read below.
            MappedRecord fields = factory.getRecordFactory().createMappedRecord("fields");
            fields.put("HOSPITAL.HOSPNAME", "");
            fields.put("WARD.*", "");
            // Trace: HOSPCODE='H1' picks H1, and *D returns the hospital's fields along with the
            // ward's. Ward 01 has 20 beds but fails WARDNO != '01', while ward 02 has 10 beds and
            // passes NUMBEDS >= 10. That leaves exactly one row, SURGERY.
            ResultSet wards = (ResultSet) interaction.execute(
                    retrieve("HOSPITAL(HOSPCODE='H1') WARD *D (NUMBEDS >= 10 & WARDNO != '01')"), fields);
            assertTrue(wards.next());
            assertEquals("SANTA TERESA", wards.getString("HOSPNAME").trim());
            assertEquals("SURGERY", wards.getString("WARDNAME").trim());
            assertEquals(10, wards.getShort("NUMBEDS"));
            assertFalse(wards.next());

            SQLInteractionSpec sql = new SQLInteractionSpec();
            sql.setSQL("SELECT WARDNAME FROM PCB01.WARD WHERE HOSPITAL_HOSPCODE = 'H2'");
            // The same interaction runs SQL as well. The input record is null because the
            // statement has no parameter markers.
            ResultSet rows = (ResultSet) interaction.execute(sql, null);
            assertTrue(rows.next());
            assertEquals("CARDIOLOGY", rows.getString(1).trim());
            assertFalse(rows.next());
        } finally {
            connection.close();
        }
    }

    /** Fields named through putAll, and an SSA written with "==", select the matching hospital's ward. */
    @Test
    void retrieveWithFieldsFromPutAllAndDoubleEquals() throws Exception {
        Connection connection = factory.getConnection();
        try {
            Map<String, String> names = new LinkedHashMap<String, String>();
            names.put("HOSPITAL.HOSPNAME", "");
            names.put("WARD.WARDNAME", "");
            MappedRecord fields = factory.getRecordFactory().createMappedRecord("fields");
            // Names registered through putAll must select fields just as put does; the empty
            // values are ignored in the same way.
            fields.putAll(names);
            // "==" is accepted as equality. H2 has only ward 01, so a single CARDIOLOGY row is
            // expected.
            ResultSet wards = (ResultSet) connection.createInteraction().execute(retrieve("HOSPITAL(HOSPCODE=='H2') WARD"), fields);
            assertTrue(wards.next());
            assertEquals("ST MARY CARDIOLOGY", wards.getString("HOSPNAME").trim() + " " + wards.getString("WARDNAME").trim());
            assertFalse(wards.next());
        } finally {
            connection.close();
        }
    }

    /** SQL parameters given by add and then addAll bind in that order. */
    @Test
    void sqlParametersFromAddThenAddAllBindInOrder() throws Exception {
        Connection connection = factory.getConnection();
        try {
            // The elements of the "parameters" record bind to the ? markers by position: "H1" to
            // HOSPITAL_HOSPCODE and "02" to WARDNO, which yields SURGERY. With the order reversed,
            // no hospital has code '02' and the query would return no rows.
            IndexedRecord parameters = factory.getRecordFactory().createIndexedRecord("parameters");
            parameters.add("H1");
            parameters.addAll(List.of("02"));
            SQLInteractionSpec sql = new SQLInteractionSpec();
            sql.setSQL("SELECT WARDNAME FROM PCB01.WARD WHERE HOSPITAL_HOSPCODE = ? AND WARDNO = ?");
            ResultSet rows = (ResultSet) connection.createInteraction().execute(sql, parameters);
            assertTrue(rows.next());
            assertEquals("SURGERY", rows.getString(1).trim());
            assertFalse(rows.next());
        } finally {
            connection.close();
        }
    }

    @Test
    void ssaTextOutsideTheGrammarIsRefused() throws Exception {
        Connection connection = factory.getConnection();
        try {
            Interaction interaction = connection.createInteraction();
            // an unquoted value, a command code the adapter refuses, an unclosed qualification
            for (String ssaList : new String[] {"HOSPITAL(HOSPCODE=H1)", "HOSPITAL *F", "WARD HOSPITAL(HOSPCODE='H1'"}) {
                // The SSA text is passed as the assertion message, so a failure names the case
                // that was accepted.
                assertThrows(ResourceException.class, () -> interaction.execute(retrieve(ssaList), null), ssaList);
            }
        } finally {
            connection.close();
        }
    }

    /** A create reports the segments the ISRT stored: none under a hospital that is not there (GE). */
    @Test
    void createUnderMissingParentReportsNoRow() throws Exception {
        Connection connection = factory.getConnection();
        try {
            DLIInteractionSpec create = new DLIInteractionSpec();
            create.setPCBName("PCB01");
            create.setFunctionName("CREATE");
            // The record's name is the segment to create, and its entries are that segment's
            // fields. NUMBEDS is left unset.
            MappedRecord ward = factory.getRecordFactory().createMappedRecord("WARD");
            ward.put("WARDNO", "07");
            ward.put("WARDNAME", "ORPHANAGE");
            Interaction interaction = connection.createInteraction();
            // The same spec and record are reused, and only the parent in the SSA list changes. H1
            // exists, so one WARD is stored; Z9 does not, so the count is 0.
            for (String hospital : new String[] {"H1", "Z9"}) {
                create.setSSAList("HOSPITAL(HOSPCODE='" + hospital + "') WARD");
                // CREATE answers with a one-row result set whose UPDATE_COUNT column holds the
                // number of segments stored.
                ResultSet count = (ResultSet) interaction.execute(create, ward);
                assertTrue(count.next());
                assertEquals(hospital.equals("H1") ? 1 : 0, count.getInt(DLIResultSet.UPDATE_COUNT), hospital);
                assertFalse(count.next(), hospital);
            }
        } finally {
            connection.close();
        }
        // The check goes through JDBC to show what actually landed in the database, separately
        // from what CCI reported.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:ims://127.0.0.1:" + server.getPort()
                + "/class://" + HospitalDatabaseView.class.getName() + ":user=NURSE;password=SECRET;datastoreName=IMS1;");
                java.sql.Statement s = c.createStatement()) {
            // SQL gives the same answer as the CCI create: an insert under the missing hospital Z9
            // returns an update count of 0.
            assertEquals(0, s.executeUpdate("INSERT INTO PCB01.WARD (HOSPITAL_HOSPCODE, WARDNO, WARDNAME, NUMBEDS) VALUES ('Z9', '08', 'NOWHERE', 1)"));
            // Ward 07 exists once, under H1 only, and ward 08 was never stored.
            ResultSet rows = s.executeQuery("SELECT HOSPITAL_HOSPCODE, WARDNAME FROM PCB01.WARD WHERE WARDNO = '07'");
            assertTrue(rows.next());
            assertEquals("H1 ORPHANAGE", rows.getString(1).trim() + " " + rows.getString(2).trim());
            assertFalse(rows.next());
            assertFalse(s.executeQuery("SELECT WARDNAME FROM PCB01.WARD WHERE WARDNO = '08'").next());
        }
    }

    /** A pooled connection asked for with other credentials signs on again, and a wrong password is refused. */
    @Test
    void pooledConnectionWithOtherCredentialsSignsOnAgain() throws Exception {
        ConnectionFactory pooled = connectionFactory(true);
        // Opening and closing a connection first means the next request is made after a connection
        // signed on as NURSE has already been used.
        pooled.getConnection().close();
        IMSConnectionSpec other = new IMSConnectionSpec();
        // The lower-case user name differs from the NURSE the factory signed on with. The query
        // succeeds with SECRET, and the refusal below quotes the name as "nurse".
        other.setUser("nurse");
        other.setPassword("SECRET");
        Connection again = pooled.getConnection(other);
        try {
            SQLInteractionSpec sql = new SQLInteractionSpec();
            sql.setSQL("SELECT HOSPNAME FROM PCB01.HOSPITAL WHERE HOSPCODE = 'H1'");
            ResultSet rows = (ResultSet) again.createInteraction().execute(sql, null);
            assertTrue(rows.next());
            assertEquals("SANTA TERESA", rows.getString(1).trim());
        } finally {
            again.close();
        }
        // The same spec object is reused with only the password changed. The server's refusal
        // arrives as the cause of the ResourceException.
        other.setPassword("WRONG");
        ResourceException e = assertThrows(ResourceException.class, () -> pooled.getConnection(other));
        assertTrue(String.valueOf(e.getCause()).contains("password of user nurse is not valid"), String.valueOf(e.getCause()));
    }
}
