/*
 * Checks the import of IMS source and the editing of the models the import yields. Two tests write
 * DBDGEN statements to a temporary file and pass its path to IMSSourceImporter: one checks the
 * resulting DBD tree, the other checks that a PARENT naming a segment not yet defined is refused.
 * Two more tests add fields to imported segments and mapping cases and check the field lists. The
 * last test edits a PSB model read from test resources and checks it after marshalling it to XML
 * and reading it back.
 */
package com.ibm.ims.workbench.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.workbench.model.DBDConstants;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.FieldModel;
import com.ibm.ims.workbench.model.FieldModelImpl;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.MappingCaseModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.SegmentModel;
import com.ibm.ims.workbench.model.SenfieldModel;
import com.ibm.ims.workbench.model.SensegModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DBDGEN source is imported into a DBD model: statements continued in column 72, the dataset of a
 * labelled DATASET statement, fields with the sequence field first, and segments placed under the
 * segment their PARENT names.
 */
class IMSSourceImporterTest {

	/**
	 * JUnit gives each test a fresh directory here, so the source file that write creates never
	 * outlives its test.
	 */
	@TempDir
	Path dir;

	/** A statement line continued on the next one by a mark in column 72. */
	private static String continued(String text) {
		// The - flag pads the text on the right with blanks to 71 characters, which puts the X in
		// column 72. The text must be at most 71 characters long, because the padding never
		// truncates and a longer text would push the mark past column 72.
		return String.format("%-71sX", text);
	}

	private Path write(String... lines) throws IOException {
		// Every call writes to the same file name, and Files.write truncates an existing file, so
		// the last call in a test sets the source.
		Path file = dir.resolve("DBDSRC.txt");
		Files.write(file, List.of(lines));
		return file;
	}

	@Test
	void importsSegmentTreeAndDatasetOfHidamDbd() throws Exception {
		// HOSPNAME is defined before the sequence field HOSPCODE, WARD gives its parent in the
		// ((HOSPITAL,SNGL)) form, and FACILITY follows PATIENT but names HOSPITAL as its parent.
		// These cases test the ordering and placement rules. The first line is a comment line
		// starting with *.
		Path source = write(
				"*  HOSPITAL DATABASE",
				"         PRINT NOGEN",
				continued("         DBD   NAME=HOSPDBD,ACCESS=(HIDAM,VSAM),"),
				"               REMARKS='HOSPITAL DATA'",
				"DSG1     DATASET DD1=HOSPDD,DEVICE=3390,SIZE=(4096)",
				continued("         SEGM  NAME=HOSPITAL,PARENT=0,BYTES=(360),"),
				"               POINTER=TWINBWD",
				"         FIELD NAME=HOSPNAME,BYTES=17,START=13,TYPE=C",
				"         FIELD NAME=(HOSPCODE,SEQ,U),BYTES=12,START=1,TYPE=C",
				"         SEGM  NAME=WARD,PARENT=((HOSPITAL,SNGL)),BYTES=(900)",
				"         SEGM  NAME=PATIENT,PARENT=WARD,BYTES=(125)",
				"         SEGM  NAME=FACILITY,PARENT=HOSPITAL,BYTES=(26)",
				"         DBDGEN",
				"         FINISH",
				"         END");

		// The importer reads the file at the given path and returns one model per resource it
		// defines; this source defines only the one DBD.
		Vector<IImsResourceModel> models = new IMSSourceImporter().importImsResource(source.toString());

		assertEquals(1, models.size());
		DbdModel dbd = (DbdModel) models.get(0);
		assertEquals("HOSPDBD", dbd.getDBDName());
		assertEquals(DBDConstants.HIDAM, dbd.getAccessType());
		assertEquals("HOSPITAL DATA", dbd.getDbd().getRemarks());
		// The DD name is reached through the access type, HIDAM here, and its data set container.
		assertEquals("HOSPDD", dbd.getDbd().getAccess().getHidam().getDataSetContainer().getDataSet().get(0).getDdname());

		SegmentModel hospital = dbd.getRootSegment();
		assertEquals("HOSPITAL", hospital.getImsName());
		// The label DSG1 stands on the DATASET statement, and the segment defined after it carries
		// that label.
		assertEquals("DSG1", hospital.getDatasetLabel());
		// the sequence field comes first, whatever its place in the source
		List<FieldModel> fields = hospital.getFieldList(true, false);
		assertEquals(2, fields.size());
		assertEquals("HOSPCODE", fields.get(0).getImsName());
		assertTrue(fields.get(0).isSeq());
		assertEquals(12, fields.get(0).getBytes());
		assertEquals("HOSPNAME", fields.get(1).getImsName());
		assertEquals(13, fields.get(1).getStartPos());
		List<SegmentModel> children = hospital.getChildSegments();
		// Children keep the order of their SEGM statements, WARD before FACILITY, even though
		// PATIENT, a child of WARD, lies between them.
		assertEquals(2, children.size());
		assertEquals("WARD", children.get(0).getImsName());
		assertEquals("FACILITY", children.get(1).getImsName());
		assertEquals("PATIENT", children.get(0).getChildSegments().get(0).getImsName());
		assertTrue(children.get(1).getChildSegments().isEmpty());
	}

	@Test
	void refusesSegmentWhoseParentIsNotDefinedBeforeIt() throws Exception {
		Path source = write(
				"         DBD   NAME=HOSPDBD,ACCESS=(HIDAM,VSAM)",
				"         DATASET DD1=HOSPDD",
				"         SEGM  NAME=HOSPITAL,PARENT=0,BYTES=(360)",
				"         SEGM  NAME=PATIENT,PARENT=WARD,BYTES=(125)",
				"         DBDGEN",
				"         END");

		// WARD is never defined, so PATIENT's PARENT cannot be resolved; the exception's message
		// must name the segment that failed.
		ImporterException e = assertThrows(ImporterException.class,
				() -> new IMSSourceImporter().importImsResource(source.toString()));
		assertTrue(e.getMessage().contains("PATIENT"), e.getMessage());
	}

	/** The model of a DBDGEN or PSBGEN member among the test resources. */
	private static IImsResourceModel model(String type, String name) throws Exception {
		// Resources are looked up under a folder named by the lowercased type, for example
		// /dbd/ORDDBD, and try-with-resources closes the stream once the model is built.
		try (InputStream is = IMSSourceImporterTest.class.getResourceAsStream("/" + type.toLowerCase() + "/" + name)) {
			return Utility.getIMSModel(is, type, name).get(0);
		}
	}

	@Test
	void fieldAddedToACaseOrSegmentAfterItsFieldsWereListedIsListed() throws Exception {
		// The lists are taken before the fields are added, with one field in case SVCCASE and
		// three in the segment. The asserts after the adds check that later calls return the added
		// fields and do not reuse the earlier lists.
		SegmentModel order = ((DbdModel) model("DBD", "ORDDBD")).getRootSegment();
		MappingCaseModel svcCase = order.getMapping("KINDMAP").getMappingCaseModel("SVCCASE");
		assertEquals(1, svcCase.getFieldList(false).size());
		assertEquals(3, order.getFieldList(false, false).size());

		FieldModelImpl svcDate = new FieldModelImpl();
		svcDate.setName("SVCDATE");
		svcDate.setStartPos(19);
		svcDate.setBytes(8);
		svcCase.addField(svcDate);
		FieldModelImpl note = new FieldModelImpl();
		note.setName("NOTE");
		note.setStartPos(30);
		note.setBytes(10);
		order.addField(note);

		assertEquals(2, svcCase.getFieldList(false).size());
		assertEquals(4, order.getFieldList(false, false).size());
	}

	@Test
	void fieldStartingAfterAFieldThatAnLchildFollowsIsAdded() throws Exception {
		Path source = write(
				"         DBD   NAME=HOSPDBD,ACCESS=(HIDAM,VSAM)",
				"         DATASET DD1=HOSPDD",
				"         SEGM  NAME=HOSPITAL,PARENT=0,BYTES=(360)",
				"         FIELD NAME=(HOSPCODE,SEQ,U),BYTES=12,START=1,TYPE=C",
				"         LCHILD NAME=(INDEX,INDXDBD),POINTER=INDX",
				"         FIELD NAME=HOSPNAME,BYTES=17,START=13,TYPE=C",
				"         DBDGEN",
				"         END");
		// In this source an LCHILD statement stands between the sequence field and HOSPNAME.
		SegmentModel hospital = ((DbdModel) new IMSSourceImporter().importImsResource(source.toString()).get(0)).getRootSegment();
		FieldModelImpl ward = new FieldModelImpl();
		ward.setName("WARDCODE");
		// The new field is placed by name after HOSPCODE, not by a start position, so it must land
		// at index 1, ahead of HOSPNAME.
		ward.setStartAfter("HOSPCODE");
		ward.setBytes(4);
		hospital.addField(ward);

		assertEquals("WARDCODE", hospital.getFieldList(false, false).get(1).getName());
	}

	@Test
	void removedPcbIsNotWrittenOutAndAddedSenfldKeepsTheSensegsOthers() throws Exception {
		// HOSPPSB's first DB PCB has a root senseg with one senfield, so the list holds two after
		// the add.
		PsbModel psb = (PsbModel) model("PSB", "HOSPPSB");
		SensegModel hospital = psb.getDBPcbList().get(0).getRootSenseg();
		SenfieldModel hospCode = new SenfieldModel("HOSPCODE");
		hospCode.setStart(1);
		hospital.addField(hospCode);
		assertEquals(2, hospital.getSenfields().size());

		// removeTpPcbWithNum returns true when it removes TP PCB number 1. The model is then
		// written to XML and read back, and the reloaded model has no TP PCB list at all and still
		// has its single DB PCB.
		assertTrue(psb.removeTpPcbWithNum(1));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		psb.marshall(xml);
		PsbModel reloaded = new PsbModel(new ByteArrayInputStream(xml.toByteArray()));
		assertNull(reloaded.getTPPcbList());
		assertEquals(1, reloaded.getDBPcbList().size());
	}
}
