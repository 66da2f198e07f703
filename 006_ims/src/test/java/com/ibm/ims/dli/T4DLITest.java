/*
 * Drives DL/I calls through the type-4 client against a new ImsDbServer for each test. Most tests
 * use the HOSPITAL -> WARD -> PATIENT hierarchy; one uses ClinicView, which adds DOCTOR as a
 * second child of HOSPITAL. Each test records its PSB in psb so that stop can close it before the
 * server. The insert helpers qualify the parent levels of an SSA list and fill a path for the new
 * segment. Retrievals use GU to set position, then walk from it with GN or GNP, and status codes
 * are read from the AIB's DB PCB after each call. Further tests cover commit and rollback, a
 * segment cursor, an SSA appended after a call, a DRDAEngine driven directly, and SSL trust-store
 * settings.
 */
package com.ibm.ims.dli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.db.DLISegmentInfo;
import com.ibm.ims.dli.dm.SegmentCursor;
import com.ibm.ims.drda.db.DRDAEngine;
import com.ibm.ims.drda.t4.OpenSSLSocketAction;

import standin.imsdb.ImsDbServer;

/**
 * DL/I calls through the type-4 client (PSBFactory, T4PSBImpl, DRDAEngine, T4Connection) against
 * the stand-in IMS DB on loopback, over the hospital metadata.
 */
class T4DLITest {

    /**
     * Tests that change the hierarchy must change both this metadata URL and the class the server
     * is built with, as segmentCursorReachesTheSecondChildOfTheRoot does.
     */
    private static final String METADATA = "class://com.ibm.ims.dli.test.HospitalDatabaseView";

    private ImsDbServer server;
    private PSB psb;

    @BeforeEach
    void start() throws Exception {
        server = new ImsDbServer(0, "NURSE", "SECRET", "com.ibm.ims.dli.test.HospitalDatabaseView");
    }

    @AfterEach
    void stop() throws Exception {
        // psb stays null if a test never created one. Closing it before the server lets the close
        // reach a live server.
        if (psb != null) {
            psb.close();
        }
        server.close();
    }

    /**
     * The password is a parameter so the refusal test can pass a wrong one. The login timeout of
     * 10 bounds the sign-on.
     */
    private IMSConnectionSpec spec(String password) {
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer("127.0.0.1");
        spec.setPortNumber(server.getPort());
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL(METADATA);
        spec.setUser("NURSE");
        spec.setPassword(password);
        spec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
        spec.setLoginTimeout(10);
        return spec;
    }

    /**
     * Stores the PSB in the field so stop closes it, then hands back PCB01.
     */
    private PCB connect() throws DLIException {
        psb = PSBFactory.createPSB(spec("SECRET"));
        return psb.getPCB("PCB01");
    }

    /**
     * A root insert takes an unqualified SSA list of HOSPITAL alone. getPathForInsert gives the
     * I/O area whose fields are set before the call.
     */
    private void insertHospital(PCB pcb, String code, String name) throws DLIException {
        SSAList ssa = pcb.getSSAList("HOSPITAL");
        Path path = ssa.getPathForInsert("HOSPITAL");
        path.setString("HOSPCODE", code);
        path.setString("HOSPNAME", name);
        pcb.insert(path, ssa);
    }

    /**
     * The HOSPITAL qualification chooses the parent, and the unqualified WARD SSA is the level
     * being inserted. NUMBEDS is always 20 here.
     */
    private void insertWard(PCB pcb, String hospital, String ward, String name) throws DLIException {
        SSAList ssa = pcb.getSSAList("HOSPITAL", "WARD");
        ssa.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, hospital);
        Path path = ssa.getPathForInsert("WARD");
        path.setString("WARDNO", ward);
        path.setString("WARDNAME", name);
        path.setShort("NUMBEDS", (short) 20);
        pcb.insert(path, ssa);
    }

    /**
     * The list from HOSPITAL to PATIENT also holds the WARD level between them, which is why WARD
     * can take a qualification here without being named.
     */
    private void insertPatient(PCB pcb, String hospital, String ward, String number, String name, int age) throws DLIException {
        SSAList ssa = pcb.getSSAList("HOSPITAL", "PATIENT");
        ssa.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, hospital);
        ssa.addInitialQualification("WARD", "WARDNO", SSAList.EQUALS, ward);
        Path path = ssa.getPathForInsert("PATIENT");
        path.setString("PATNUM", number);
        path.setString("PATNAME", name);
        path.setInt("AGE", age);
        pcb.insert(path, ssa);
    }

    /**
     * Only PATNUM is qualified, so the GU searches every hospital and ward for that number.
     */
    private SSAList patientByNumber(PCB pcb, String number) throws DLIException {
        SSAList ssa = pcb.getSSAList("HOSPITAL", "PATIENT");
        ssa.addInitialQualification("PATIENT", "PATNUM", SSAList.EQUALS, number);
        return ssa;
    }

    /** Job 1: connect and allocate the PSB; a wrong password is refused with the server's reason. */
    @Test
    void connectsAndRefusesWrongPassword() throws Exception {
        psb = PSBFactory.createPSB(spec("SECRET"));
        psb.allocate();
        assertTrue(psb.isAllocated());
        psb.deallocate();
        assertFalse(psb.isAllocated());

        // The sign-on is refused by createPSB itself, before any allocate, and the server's reason
        // text is carried in the exception message.
        DLIException e = assertThrows(DLIException.class, () -> PSBFactory.createPSB(spec("WRONG")));
        assertTrue(e.getMessage().contains("password of user NURSE is not valid"), e.getMessage());
    }

    /** The server's refusal to allocate a PSB it does not know reaches the caller with its reason. */
    @Test
    void allocateOfUnknownPSBIsRefused() throws Exception {
        // The replacement server is built without a metadata class. createPSB still signs on, and
        // the refusal comes only at allocate, leaving the PSB unallocated.
        server.close();
        server = new ImsDbServer(0, "NURSE", "SECRET");
        psb = PSBFactory.createPSB(spec("SECRET"));
        DLIException e = assertThrows(DLIException.class, () -> psb.allocate());
        assertTrue(e.getMessage().contains("PSB HOSPSB is not defined"), e.getMessage());
        assertFalse(psb.isAllocated());
    }

    /** INIT status group A at allocation (from the connection spec) and B on call flow on the I/O PCB. */
    @Test
    void initStatusGroupsOnTheIOPCB() throws Exception {
        IMSConnectionSpec spec = spec("SECRET");
        // The lower-case "a" is accepted, and because it is set on the spec before createPSB, it
        // goes out with the allocation. BLANKS from initStatusGroupB means the group B INIT was
        // accepted.
        spec.setInitStatusGroup("a");
        psb = PSBFactory.createPSB(spec);
        psb.allocate();
        assertEquals(IMSStatusCodes.BLANKS, psb.initStatusGroupB());
        PCB pcb = psb.getPCB("PCB01");
        insertHospital(pcb, "H1", "SANTA TERESA");
        SSAList hospital = pcb.getSSAList("HOSPITAL");
        assertTrue(pcb.getUnique(hospital.getPathForRetrieveReplace(), hospital, false));
    }

    /** Job 2: insert, GU by qualified SSA, GN in hierarchic order, GNP under its parent, GE, II. */
    @Test
    void retrievesInHierarchicOrder() throws Exception {
        PCB pcb = connect();
        // Wards and patients are inserted out of key order, so the order checks below prove that
        // results come back sorted by key and not in arrival order.
        insertHospital(pcb, "H1", "SANTA TERESA");
        insertWard(pcb, "H1", "02", "SURGERY");
        insertWard(pcb, "H1", "01", "MATERNITY");
        insertPatient(pcb, "H1", "02", "0020", "JONES", 70);
        insertPatient(pcb, "H1", "01", "0011", "SMITH", 30);
        insertPatient(pcb, "H1", "01", "0010", "BROWN", 41);

        SSAList byNumber = patientByNumber(pcb, "0011");
        Path path = byNumber.getPathForRetrieveReplace();
        assertTrue(pcb.getUnique(path, byNumber, false));
        assertEquals("SMITH", path.getString("PATNAME").trim());
        assertEquals(30, path.getInt("AGE"));

        // GN over the patients, each with its ward: wards by key, patients by key under each.
        SSAList all = pcb.getSSAList("HOSPITAL", "PATIENT");
        // CC_D on WARD returns the ward's fields with each patient. Trace: ward 01 holds 0010 and
        // 0011, and ward 02 holds 0020, giving 01/0010, 01/0011, 02/0020. The first row comes from
        // GU, and each later row comes from getNext with the same list.
        all.addCommandCode("WARD", SSAList.CC_D);
        Path row = all.getPathForRetrieveReplace();
        List<String> order = new ArrayList<>();
        assertTrue(pcb.getUnique(row, all, false));
        do {
            order.add(row.getString("WARDNO").trim() + "/" + row.getString("PATNUM").trim());
        } while (pcb.getNext(row, all, false));
        assertEquals(List.of("01/0010", "01/0011", "02/0020"), order);

        // Unqualified GN from the hospital walks every segment in hierarchic order.
        SSAList hospital = pcb.getSSAList("HOSPITAL");
        // The GU puts position on H1. After that, each unqualified getNext returns the next
        // segment in hierarchic order, or null at the end, and the segment name from the DB PCB
        // decides which key field to read.
        assertTrue(pcb.getUnique(hospital.getPathForRetrieveReplace(), hospital, false));
        List<String> walk = new ArrayList<>();
        for (Path next = pcb.getNext(false); next != null; next = pcb.getNext(false)) {
            String segment = pcb.getAIB().getDBPCB().getSegmentName();
            walk.add(segment + " " + next.getString(segment.equals("WARD") ? "WARDNO" : "PATNUM").trim());
        }
        assertEquals(List.of("WARD 01", "PATIENT 0010", "PATIENT 0011", "WARD 02", "PATIENT 0020"), walk);
        // The walk ends with GB, the end of the database.
        assertEquals("GB", pcb.getAIB().getDBPCB().getStatusCodeChars());

        // GNP: the patients of ward 01 only.
        SSAList ward = pcb.getSSAList("HOSPITAL", "WARD");
        ward.addInitialQualification("WARD", "WARDNO", SSAList.EQUALS, "01");
        // The GU on ward 01 sets parentage, so GNP returns only that ward's patients and never
        // reaches 0020 under ward 02.
        assertTrue(pcb.getUnique(ward.getPathForRetrieveReplace(), ward, false));
        SSAList patients = pcb.getSSAList("PATIENT");
        Path patient = patients.getPathForRetrieveReplace();
        List<String> underWard = new ArrayList<>();
        while (pcb.getNextWithinParent(patient, patients, false)) {
            underWard.add(patient.getString("PATNUM").trim());
        }
        assertEquals(List.of("0010", "0011"), underWard);

        SSAList absent = patientByNumber(pcb, "9999");
        // A segment that is not found makes GU return false with GE instead of throwing.
        assertFalse(pcb.getUnique(absent.getPathForRetrieveReplace(), absent, false));
        assertEquals("GE", pcb.getAIB().getDBPCB().getStatusCodeChars());

        // A duplicate key, unlike a miss, throws a DLIException, and the status II stays readable
        // on the PCB.
        DLIException duplicate = assertThrows(DLIException.class, () -> insertPatient(pcb, "H1", "01", "0010", "GREEN", 5));
        assertEquals("II", pcb.getAIB().getDBPCB().getStatusCodeChars(), duplicate.getMessage());
    }

    /** Job 3: replace and delete, read again; rollback undoes an uncommitted insert, commit keeps it. */
    @Test
    void replacesDeletesCommitsAndRollsBack() throws Exception {
        PCB pcb = connect();
        insertHospital(pcb, "H1", "SANTA TERESA");
        insertWard(pcb, "H1", "01", "MATERNITY");
        insertPatient(pcb, "H1", "01", "0010", "BROWN", 41);
        insertPatient(pcb, "H1", "01", "0011", "SMITH", 30);
        // Committing here makes this state the point that the later rollback returns to.
        psb.commit();

        SSAList smith = patientByNumber(pcb, "0011");
        Path path = smith.getPathForRetrieveReplace();
        // The third argument true is used on each GU that comes just before a replace or a delete.
        assertTrue(pcb.getUnique(path, smith, true));
        path.setInt("AGE", 31);
        pcb.replace(path);
        // A new path is fetched so the age is read back from the database and not from the updated
        // object.
        path = smith.getPathForRetrieveReplace();
        assertTrue(pcb.getUnique(path, smith, false));
        assertEquals(31, path.getInt("AGE"));

        SSAList brown = patientByNumber(pcb, "0010");
        assertTrue(pcb.getUnique(brown.getPathForRetrieveReplace(), brown, true));
        // The delete takes no SSA; it acts on the patient that the preceding GU returned.
        pcb.delete();
        assertFalse(pcb.getUnique(brown.getPathForRetrieveReplace(), brown, false));

        insertPatient(pcb, "H1", "01", "0012", "WHITE", 52);
        // The rollback goes back to the last commit. It undoes the WHITE insert, the age change
        // from 30 to 31, and the BROWN delete.
        psb.rollback();
        SSAList white = patientByNumber(pcb, "0012");
        assertFalse(pcb.getUnique(white.getPathForRetrieveReplace(), white, false));
        // The rollback also undid the replace and the delete.
        assertTrue(pcb.getUnique(brown.getPathForRetrieveReplace(), brown, false));
        path = smith.getPathForRetrieveReplace();
        assertTrue(pcb.getUnique(path, smith, false));
        assertEquals(30, path.getInt("AGE"));

        insertPatient(pcb, "H1", "01", "0012", "WHITE", 52);
        // The rollback that follows a commit has nothing left to undo, so WHITE survives.
        psb.commit();
        psb.rollback();
        assertTrue(pcb.getUnique(white.getPathForRetrieveReplace(), white, false));
    }

    /** The hospital hierarchy with a second child of HOSPITAL: DOCTOR (key DOCNO) after WARD -> PATIENT. */
    public static class ClinicView extends DLIDatabaseView {
        /**
         * Segments are listed in hierarchic order, and each final number is the array index of the
         * parent: WARD 0 is HOSPITAL, PATIENT 1 is WARD, and DOCTOR 0 is HOSPITAL again. Field
         * starts count from 1, so HOSPCODE at 1 with length 12 puts HOSPNAME at 13.
         */
        static DLISegmentInfo[] PCB01Array = {
            new DLISegmentInfo(new DLISegment("HOSPITAL", "HOSPITAL", new DLITypeInfo[] {
                new DLITypeInfo("HOSPCODE", DLITypeInfo.CHAR, 1, 12, "HOSPCODE", DLITypeInfo.UNIQUE_KEY),
                new DLITypeInfo("HOSPNAME", DLITypeInfo.CHAR, 13, 17, "HOSPNAME") }, 30, DBType.HDAM, false), DLIDatabaseView.ROOT),
            new DLISegmentInfo(new DLISegment("WARD", "WARD", new DLITypeInfo[] {
                new DLITypeInfo("WARDNO", DLITypeInfo.CHAR, 1, 2, "WARDNO", DLITypeInfo.UNIQUE_KEY),
                new DLITypeInfo("WARDNAME", DLITypeInfo.CHAR, 3, 20, "WARDNAME") }, 22, DBType.HDAM, false), 0),
            new DLISegmentInfo(new DLISegment("PATIENT", "PATIENT", new DLITypeInfo[] {
                new DLITypeInfo("PATNUM", DLITypeInfo.CHAR, 1, 4, "PATNUM", DLITypeInfo.UNIQUE_KEY),
                new DLITypeInfo("PATNAME", DLITypeInfo.CHAR, 5, 20, "PATNAME") }, 24, DBType.HDAM, false), 1),
            new DLISegmentInfo(new DLISegment("DOCTOR", "DOCTOR", new DLITypeInfo[] {
                new DLITypeInfo("DOCNO", DLITypeInfo.CHAR, 1, 4, "DOCNO", DLITypeInfo.UNIQUE_KEY),
                new DLITypeInfo("DOCNAME", DLITypeInfo.CHAR, 5, 20, "DOCNAME") }, 24, DBType.HDAM, false), 0),
        };

        public ClinicView() {
            super("PCB01", "CLINPSB", "PCB01", "2.0.4", PCB01Array, "A", DBType.HDAM, false);
        }
    }

    /** A segment cursor reaches a second child of the root, which follows a child with children of its own. */
    @Test
    void segmentCursorReachesTheSecondChildOfTheRoot() throws Exception {
        server.close();
        // Server and client are both given ClinicView, so both sides agree on the DOCTOR segment.
        server = new ImsDbServer(0, "NURSE", "SECRET", ClinicView.class.getName());
        IMSConnectionSpec spec = spec("SECRET");
        spec.setMetadataURL("class://" + ClinicView.class.getName());
        psb = PSBFactory.createPSB(spec);
        PCB pcb = psb.getPCB("PCB01");
        insertHospital(pcb, "H1", "SANTA TERESA");
        // DOCTOR goes in under H1, which has no wards, so it is the hospital's only child.
        SSAList ssa = pcb.getSSAList("HOSPITAL", "DOCTOR");
        ssa.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "H1");
        Path path = ssa.getPathForInsert("DOCTOR");
        path.setString("DOCNO", "D001");
        path.setString("DOCNAME", "GREY");
        pcb.insert(path, ssa);

        SegmentCursor cursor = SegmentCursor.getCursor(pcb, "PCB01");
        // In the metadata, DOCTOR follows WARD, which has PATIENT beneath it. Reaching DOCTOR
        // therefore shows that the cursor finds the second child past the first child's subtree.
        assertTrue(cursor.moveToChild("HOSPITAL"));
        assertTrue(cursor.moveToChild("DOCTOR"));
        assertEquals("GREY", cursor.getFieldString("DOCNAME").trim());
    }

    /** An SSA added to a list that a call has already sent goes out with the list on the next call. */
    @Test
    void ssaAddedAfterACallIsSentOnTheNextCall() throws Exception {
        PCB pcb = connect();
        insertHospital(pcb, "H1", "SANTA TERESA");
        insertWard(pcb, "H1", "01", "MATERNITY");
        // The cast gives access to addSSA and getSSAsInList. The first GU sends the list while it
        // still holds only HOSPITAL.
        SSAListImpl ssa = (SSAListImpl) pcb.getSSAList("HOSPITAL");
        assertTrue(pcb.getUnique(ssa.getPathForRetrieveReplace(), ssa, false));
        assertEquals("HOSPITAL", pcb.getAIB().getDBPCB().getSegmentName());

        SSAListImpl ward = (SSAListImpl) pcb.getSSAList("HOSPITAL", "WARD");
        // Index 1 is the WARD SSA of the two-level list. After it is appended, the next GU must
        // send both levels to return MATERNITY.
        ssa.addSSA(ward.getSSAsInList().get(1));
        Path path = ward.getPathForRetrieveReplace();
        assertTrue(pcb.getUnique(path, ssa, false));
        assertEquals("MATERNITY", path.getString("WARDNAME").trim());
    }

    /** An engine built from a connection spec and a PSB name alone returns the segment of an unqualified GU. */
    @Test
    void engineWithOnlyAPSBNameReturnsTheSegmentOfAnUnqualifiedGU() throws Exception {
        insertHospital(connect(), "H1", "SANTA TERESA");
        // The insert is committed before a separate engine reads the database.
        psb.commit();
        DRDAEngine engine = new DRDAEngine((IMSConnectionSpecImpl) spec("SECRET"));
        // psbName is set directly because no metadata supplies it here. The calls must run in this
        // order: sign-on, then allocate with a new AIB, then naming PCB01 on the AIB before the
        // call.
        engine.psbName = "HOSPSB";
        engine.establishAuthenticatedSocketConnection();
        AIBImpl aib = new AIBImpl();
        engine.allocatePhysicalDBConnection(aib);
        aib.setResourceName("PCB01");
        // With empty Properties there are no SSAs, so the GU returns the first root. HOSPCODE
        // starts the I/O area, so its first two bytes decoded as Cp1047 give "H1".
        PathImpl path = engine.getUnique(false, aib, new Properties());
        assertEquals("HOSPITAL", aib.getDBPCB().getSegmentName());
        assertEquals("H1", new String(path.getIOArea(), 0, 2, "Cp1047"));
        engine.deallocatePhysicalDBConnection(aib);
        engine.close();
    }

    /** An SSL connection's trust store and password stay its own and do not become the JVM's. */
    @Test
    void sslConnectionKeepsItsTrustStoreToItself() throws Exception {
        // An empty PKCS12 store, protected by TRUSTPW, is written to a temporary file for the spec
        // to name.
        File store = File.createTempFile("trust", ".p12");
        store.deleteOnExit();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        try (FileOutputStream out = new FileOutputStream(store)) {
            ks.store(out, "TRUSTPW".toCharArray());
        }
        IMSConnectionSpecImpl spec = (IMSConnectionSpecImpl) spec("SECRET");
        spec.setSSLTrustStoreLocation(store.getPath());
        spec.setSSLTrustStorePassword("TRUSTPW");
        ((Socket) new OpenSSLSocketAction("127.0.0.1", server.getPort(), spec).run()).close();
        // After the socket is opened and closed, neither trust-store system property may have been
        // set by the connection.
        assertNull(System.getProperty(OpenSSLSocketAction.TRUST_STORE));
        assertNull(System.getProperty(OpenSSLSocketAction.TRUST_STORE_PWD));
    }
}
