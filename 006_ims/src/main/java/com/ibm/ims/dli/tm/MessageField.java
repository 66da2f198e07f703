/*
 * A BaseField for message fields, passing the name, Java type, converter and length to BaseField
 * unchanged.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.types.TypeConverter;

public class MessageField extends BaseField {

	public MessageField(String name, Class<?> type, TypeConverter converter, int length) {
		super(name, type, converter, length);
	}

}
