/*
 * Each test builds a model, writes it as XML into a byte array and checks those same bytes through
 * a DOM parser, and in the first two tests a second time through getIMSModel with no name. PSB
 * models marshal themselves, while the DBD tests give the model's Dbd object to a marshaller from
 * a JAXB context built on the DBD ObjectFactory. Sources come either from classpath resources
 * through importSource or from inline strings in assembler column layout. The checks reach
 * segments and fields by list index, so they depend on the order of the definitions.
 */
package com.ibm.ims.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.ims.dom.dbd.Dbd;
import com.ibm.ims.dom.dbd.FieldType;
import com.ibm.ims.dom.dbd.LogicalChildType;
import com.ibm.ims.dom.dbd.PropertyType;
import com.ibm.ims.dom.dbd.SegmentType;
import com.ibm.ims.dom.psb.PcbDBType;
import com.ibm.ims.dom.psb.PcbTPType;
import com.ibm.ims.dom.psb.Psb;
import com.ibm.ims.dom.psb.SensegType;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.utilities.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * DBDGEN and PSBGEN source imported into the workbench models is written as DBD and PSB XML
 * through the JAXB classes, and that XML is read back by the DOM parsers and into the models.
 */
class ModelXmlTest {

	/**
	 * Opens the classpath resource, imports it as the given source type with the resource path as
	 * its name, and requires exactly one model; try-with-resources closes the stream even when an
	 * assert fails.
	 */
	private static IImsResourceModel importSource(String resource, String type) throws Exception {
		try (InputStream is = ModelXmlTest.class.getResourceAsStream(resource)) {
			Vector<IImsResourceModel> models = Utility.getIMSModel(is, type, resource);
			assertEquals(1, models.size());
			return models.get(0);
		}
	}

	@Test
	void psbSourceIsWrittenAsXmlThatTheParserAndTheModelReadBack() throws Exception {
		PsbModel model = (PsbModel) importSource("/psb/HOSPPSB", "PSB");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// The XML goes into a byte array so the same bytes can feed both the parser and the second
		// import below.
		model.marshall(xml);

		Psb psb = new PsbXmlParser(new ByteArrayInputStream(xml.toByteArray())).parsePsb();
		assertEquals("HOSPPSB", psb.getPsbName());
		assertEquals("JAVA", psb.getLang());
		PcbTPType tp = psb.getTpPCB().get(0);
		assertEquals("TPPCB1", tp.getLabel());
		assertEquals(Boolean.TRUE, tp.getExpress());
		PcbDBType db = psb.getDbPCB().get(0);
		assertEquals("PCB01", db.getPcbName());
		assertEquals("HOSPDBD", db.getDbdName());
		assertEquals("GR", db.getProcopt());
		assertEquals(100, db.getKeyLength());
		SensegType hospital = db.getSenseg().get(0);
		assertEquals("HOSPITAL", hospital.getName());
		assertEquals("HOSPNAME", hospital.getSenfld().get(0).getName());
		assertEquals(Integer.valueOf(1), hospital.getSenfld().get(0).getStart());
		// PATIENT sits two levels below HOSPITAL and is reached through the first child of the
		// first child, so the nesting of sensitive segments has to survive the round trip.
		SensegType patient = hospital.getSenseg().get(0).getSenseg().get(0);
		assertEquals("PATIENT", patient.getName());
		assertEquals("A", patient.getProcopt());

		// Importing the XML with a null name shows that getIMSModel also takes PSB XML; WARD must
		// be the first child of the root sensitive segment.
		PsbModel readBack = (PsbModel) Utility.getIMSModel(new ByteArrayInputStream(xml.toByteArray()), "PSB", null).get(0);
		assertEquals("HOSPPSB", readBack.getPsbName());
		assertEquals("PCB01", readBack.getDBPcbList().get(0).getPcbName());
		assertEquals("WARD", readBack.getDBPcbList().get(0).getRootSenseg().getChildren().get(0).getName());
	}

	@Test
	void dbdSourceIsWrittenAsXmlThatTheParserAndTheModelReadBack() throws Exception {
		DbdModel model = (DbdModel) importSource("/dbd/HOSPDBD", "DBD");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// DBD XML is written from the model's Dbd object by a marshaller from a JAXB context built
		// on the DBD ObjectFactory.
		JAXBContext.newInstance(com.ibm.ims.dbd.ObjectFactory.class).createMarshaller().marshal(model.getDbd(), xml);

		Dbd dbd = new DbdXmlParser(new ByteArrayInputStream(xml.toByteArray())).parseDbd();
		assertEquals("HOSPDBD", dbd.getDbdName());
		assertEquals("HIDAM", dbd.getAccess().getDbType().name());
		SegmentType hospital = dbd.getSegment().get(0);
		assertEquals("HOSPITAL", hospital.getImsName());
		assertEquals(360, hospital.getHidam().getBytes().getMaxBytes());
		// Fields, mappings and LCHILDs share one list in source order, so index 0 is HOSPCODE, and
		// the cast fails if that order changes.
		FieldType hospcode = (FieldType) hospital.getFieldOrMappingOrLchild().get(0);
		assertEquals("HOSPCODE", hospcode.getImsName());
		assertEquals(Integer.valueOf(1), hospcode.getStartPos());
		assertEquals(Integer.valueOf(12), hospcode.getBytes());
		assertEquals("U", hospcode.getSeqType().name());
		SegmentType ward = hospital.getSegment().get(0);
		assertEquals("WARD", ward.getImsName());
		// The second WARD field must come back with type F and, since its FIELD statement has no
		// SEQ, a null sequence type.
		FieldType beds = (FieldType) ward.getFieldOrMappingOrLchild().get(1);
		assertEquals("F", beds.getImsDatatype().name());
		assertNull(beds.getSeqType());
		assertEquals("PATIENT", ward.getSegment().get(0).getImsName());

		// The rebuilt model still exposes the DD name of the HIDAM data set and the first child
		// segment of the root.
		DbdModel readBack = (DbdModel) Utility.getIMSModel(new ByteArrayInputStream(xml.toByteArray()), "DBD", null).get(0);
		assertEquals("HOSPDBD", readBack.getDbdName());
		assertEquals("HOSPDD", readBack.getDbd().getAccess().getHidam().getDataSetContainer().getDataSet().get(0).getDdname());
		assertEquals("WARD", readBack.getRootSegment().getChildSegments().get(0).getImsName());
	}

	@Test
	void gsamDbdXmlGivesTheRecordLengthOfItsDataSet() throws Exception {
		// Statements start in column 10, after the label columns; RECORD=80 on the DATASET
		// statement is the value expected as the record length.
		String source = "         DBD   NAME=GSAMDBD,ACCESS=(GSAM,BSAM)\n"
				+ "         DATASET DD1=GSAMIN,DD2=GSAMOUT,RECFM=F,RECORD=80\n"
				+ "         DBDGEN\n         FINISH\n         END\n";
		// The inline source is given as ASCII bytes, with GSAMDBD as its name.
		DbdModel model = (DbdModel) Utility.getIMSModel(new ByteArrayInputStream(source.getBytes("US-ASCII")), "DBD", "GSAMDBD").get(0);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		JAXBContext.newInstance(com.ibm.ims.dbd.ObjectFactory.class).createMarshaller().marshal(model.getDbd(), xml);

		// the record sits in access/gsam/dataSet
		Dbd dbd = new DbdXmlParser(new ByteArrayInputStream(xml.toByteArray())).parseDbd();
		assertEquals("GSAM", dbd.getAccess().getDbType().name());
		assertEquals(Integer.valueOf(80), dbd.getAccess().getRecordLength());
	}

	@Test
	void secondaryIndexNamesOfADedbLchildAreReadBack() throws Exception {
		// Only the names after XACCT in the LCHILD NAME list are expected back, as the two
		// secondary index DBD names.
		String source = "         DBD   NAME=DEDBDBD,ACCESS=DEDB,RMNAME=(DBFHDC44,2)\n"
				+ "AREA1    AREA  DD1=DEDBAR1,SIZE=4096,UOW=(10,5),ROOT=(20,4)\n"
				+ "         SEGM  NAME=ACCOUNT,PARENT=0,BYTES=50\n"
				+ "         FIELD NAME=(ACCTNO,SEQ,U),BYTES=10,START=1,TYPE=C\n"
				+ "         LCHILD NAME=(XACCT,SIX1DBD,SIX2DBD),PTR=SYMB\n"
				+ "         DBDGEN\n         FINISH\n         END\n";
		DbdModel model = (DbdModel) Utility.getIMSModel(new ByteArrayInputStream(source.getBytes("US-ASCII")), "DBD", "DEDBDBD").get(0);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		JAXBContext.newInstance(com.ibm.ims.dbd.ObjectFactory.class).createMarshaller().marshal(model.getDbd(), xml);

		SegmentType account = new DbdXmlParser(new ByteArrayInputStream(xml.toByteArray())).parseDbd().getSegment().get(0);
		// FIELD ACCTNO takes index 0 of the segment's mixed list, so the LCHILD follows at index
		// 1.
		LogicalChildType lchild = (LogicalChildType) account.getFieldOrMappingOrLchild().get(1);
		assertEquals(List.of("SIX1DBD", "SIX2DBD"), lchild.getDedbSecondIxDbdNames().getSecondIxDbdName());
	}

	@Test
	void marshallerPropertiesAndTheDefaultTypeOfAnUntypedFieldAreReadBack() throws Exception {
		DbdModel model = (DbdModel) importSource("/dbd/ORDDBD", "DBD");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		JAXBContext.newInstance(com.ibm.ims.dbd.ObjectFactory.class).createMarshaller().marshal(model.getDbd(), xml);

		SegmentType order = new DbdXmlParser(new ByteArrayInputStream(xml.toByteArray())).parseDbd().getSegment().get(0);
		FieldType amount = (FieldType) order.getFieldOrMappingOrLchild().get(1);
		assertEquals("AMOUNT", amount.getImsName());
		// Marshaller properties come back in definition order: PRECISION first with the string
		// value 9, then SCALE.
		PropertyType precision = amount.getMarshaller().getProperty().get(0);
		assertEquals("PRECISION", precision.getName());
		assertEquals("9", precision.getValue());
		// Joining the name and the value keeps the second property to one assert.
		assertEquals("SCALE=2", amount.getMarshaller().getProperty().get(1).getName() + "=" + amount.getMarshaller().getProperty().get(1).getValue());
		// FIELD NAME=KIND has no TYPE: IMS takes it as character data
		FieldType kind = (FieldType) order.getFieldOrMappingOrLchild().get(2);
		assertEquals("KIND", kind.getImsName());
		assertEquals("C", kind.getImsDatatype().name());
	}
}
