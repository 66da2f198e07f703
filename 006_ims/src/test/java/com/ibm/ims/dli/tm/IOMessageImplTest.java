package com.ibm.ims.dli.tm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.ims.dli.types.StringConverter;

import org.junit.jupiter.api.Test;

class IOMessageImplTest {

	@Test
	void fieldsKeepTheirValuesAfterTheTransactionNameIsSet() throws Exception {
		IOMessageImpl message = new IOMessageImpl(8, false);
		message.addField(new MessageField("NAME", String.class, new StringConverter("Cp1047"), 8), 0);
		message.setString("NAME", "SMITHSON");

		message.setTransactionName("PART");

		assertEquals("SMITHSON", message.getString("NAME"));
	}
}
