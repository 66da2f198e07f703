/*
 * Holds three independent JUnit 5 tests of the mashup engine's conversions. They cover a JSON
 * array feed parsed back as XML, a mixed sequence passed to a UDF that takes Object[], and integer
 * division by zero.
 */
package com.ibm.damia.runtime.operators.expr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.runtime.datamodel.DamiaInteger;
import com.ibm.damia.runtime.datamodel.DamiaItem;
import com.ibm.damia.runtime.datamodel.DamiaSequence;
import com.ibm.damia.runtime.datamodel.DamiaString;
import com.ibm.damia.util.JsonUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** The mashup engine's conversions: a JSON feed to XML, sequences to UDF arguments, and integer division. */
class DamiaConversionTest {

	@Test
	void jsonArrayFeedBecomesOneJsonDocument() throws Exception {
		// An array of two objects must give a json root with one item element per object, with
		// titles kept in order, so the second title is b.
		byte[] xml = JsonUtils.JsonToXml("[{\"title\":\"a\"},{\"title\":\"b\"}]".getBytes(StandardCharsets.UTF_8));
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml)).getDocumentElement();
		assertEquals("json", root.getTagName());
		assertEquals(2, root.getElementsByTagName("item").getLength());
		assertEquals("b", root.getElementsByTagName("title").item(1).getTextContent());
	}

	@Test
	void objectArrayArgumentTakesEveryItem() throws Exception {
		DamiaSequence seq = new DamiaSequence("in");
		seq.addItem(new DamiaItem(new DamiaString("a")));
		seq.addItem(new DamiaItem(new DamiaString("b")));
		seq.addItem(new DamiaItem(new DamiaInteger(3)));
		// With a single Object[] parameter, the whole sequence fills that one argument. The
		// strings stay strings, and the DamiaInteger 3 arrives as BigInteger 3.
		Object[] args = new UserDefinedFunction("f", "p").convertDamiaToJaveTypeValues(
				new Class<?>[] { Object[].class }, new DamiaSequence[] { seq }, false);
		assertArrayEquals(new Object[] { "a", "b", BigInteger.valueOf(3) }, (Object[]) args[0]);
	}

	@Test
	void integerDivisionByZeroIsAnEngineError() {
		// Dividing 1 by 0 must raise DamiaInternalError, not some other exception or a result.
		assertThrows(DamiaInternalError.class,
				() -> new DamiaMathOp.NumericDivide().operate(new DamiaInteger(1), new DamiaInteger(0)));
	}
}
