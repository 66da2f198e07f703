/*
 * Wraps a Date and reads or writes it as xs:dateTime text in UTC, so toString drops milliseconds.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Stand-in: a date and time, written as xs:dateTime (yyyy-MM-dd'T'HH:mm:ss, UTC).
 */
public class DamiaDateTime extends DamiaAtomic {
	private static final long serialVersionUID = 1L;
	private Date value;

	public DamiaDateTime(Date value) {
		this.value = value;
	}

	/**
	 * A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
	 * fixing UTC makes parse and toString agree.
	 */
	private static SimpleDateFormat format() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	public static DamiaDateTime Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaDateTime) return (DamiaDateTime) a;
		try {
			// DateFormat.parse may stop before the end of the text, so trailing fractional seconds
			// or a zone suffix are ignored rather than rejected.
			return new DamiaDateTime(format().parse(a.toString().trim()));
		} catch (ParseException e) {
			throw new DamiaException("CDHEN3071E.datetime.bad_format", new String[] { a.toString() });
		}
	}

	public Date toDate() {
		return value;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_DATE_TYPE;
	}

	public String toString() {
		return format().format(value);
	}
}
