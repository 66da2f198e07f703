/*
 * Sets up a fixed hospital, ward and patient, then lists the ward's patients, and can be run
 * repeatedly against the same server. Before each insert, a qualified GU checks whether the
 * segment is already there, so a second run inserts nothing and does not end in a duplicate-key
 * error. After the commit, the ward GU is issued again to set position for GNP, and the PSB is
 * closed in finally.
 */
package com.ibm.ims.dli.test;

import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecFactory;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.PSBFactory;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;

/**
 * Runs DL/I calls over type-4 against the hospital database of a server (the stand-in
 * standin.imsdb.ImsDbServer): inserts hospital H1, ward 01 and a patient unless GU finds them,
 * commits, then lists the patients of the ward with GU/GNP.
 *
 * Usage: HospitalCalls host port user password [patient-number patient-name]
 */
public class HospitalCalls {

    /**
     * args[0] to args[3] are required. A port that is not a number fails in parseInt before any
     * connection is made.
     */
    public static void main(String[] args) throws Exception {
        IMSConnectionSpec spec = IMSConnectionSpecFactory.createIMSConnectionSpec();
        spec.setDatastoreServer(args[0]);
        spec.setPortNumber(Integer.parseInt(args[1]));
        spec.setUser(args[2]);
        spec.setPassword(args[3]);
        spec.setDatastoreName("IMS1");
        spec.setMetadataURL("class://" + HospitalDatabaseView.class.getName());
        spec.setDriverType(IMSConnectionSpec.DRIVER_TYPE_4);
        PSB psb = PSBFactory.createPSB(spec);
        try {
            PCB pcb = psb.getPCB("PCB01");
            SSAList hospital = pcb.getSSAList("HOSPITAL");
            hospital.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "H1");
            if (!pcb.getUnique(hospital.getPathForRetrieveReplace(), hospital, false)) {
                SSAList root = pcb.getSSAList("HOSPITAL");
                Path path = root.getPathForInsert("HOSPITAL");
                path.setString("HOSPCODE", "H1");
                path.setString("HOSPNAME", "SANTA TERESA");
                pcb.insert(path, root);
            }
            SSAList ward = pcb.getSSAList("HOSPITAL", "WARD");
            ward.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "H1");
            ward.addInitialQualification("WARD", "WARDNO", SSAList.EQUALS, "01");
            if (!pcb.getUnique(ward.getPathForRetrieveReplace(), ward, false)) {
                // This separate list qualifies only HOSPITAL, leaving WARD unqualified as the
                // level being inserted, as the list of the failed GU does not.
                SSAList parent = pcb.getSSAList("HOSPITAL", "WARD");
                parent.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "H1");
                Path path = parent.getPathForInsert("WARD");
                path.setString("WARDNO", "01");
                path.setString("WARDNAME", "MATERNITY");
                pcb.insert(path, parent);
            }
            SSAList patient = pcb.getSSAList("HOSPITAL", "PATIENT");
            patient.addInitialQualification("HOSPITAL", "HOSPCODE", SSAList.EQUALS, "H1");
            patient.addInitialQualification("WARD", "WARDNO", SSAList.EQUALS, "01");
            // The insert path is filled before the existence check so its PATNUM serves both
            // calls. The defaults are 0010 and BROWN, and AGE is always 40.
            Path path = patient.getPathForInsert("PATIENT");
            path.setString("PATNUM", args.length > 4 ? args[4] : "0010");
            path.setString("PATNAME", args.length > 5 ? args[5] : "BROWN");
            path.setInt("AGE", 40);
            SSAList same = pcb.getSSAList("HOSPITAL", "PATIENT");
            // Only PATNUM is qualified, so a patient with that number under any ward prevents the
            // insert, and the name argument is then ignored.
            same.addInitialQualification("PATIENT", "PATNUM", SSAList.EQUALS, path.getString("PATNUM"));
            if (!pcb.getUnique(same.getPathForRetrieveReplace(), same, false)) {
                pcb.insert(path, patient);
            }
            psb.commit();

            // The result is ignored; the call only places position on ward 01, which exists by
            // now, as the parent for GNP. GNP then prints each patient until it returns false.
            pcb.getUnique(ward.getPathForRetrieveReplace(), ward, false);
            SSAList patients = pcb.getSSAList("PATIENT");
            Path row = patients.getPathForRetrieveReplace();
            while (pcb.getNextWithinParent(row, patients, false)) {
                System.out.println("H1/01/" + row.getString("PATNUM").trim() + " " + row.getString("PATNAME").trim());
            }
        } finally {
            psb.close();
        }
    }
}
