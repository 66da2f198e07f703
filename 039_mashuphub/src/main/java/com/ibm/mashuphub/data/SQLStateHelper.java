package com.ibm.mashuphub.data;

/** Reads the class of a SQLSTATE (its first two characters, SQL standard). */
public class SQLStateHelper {
	/** SQLSTATE class of an integrity constraint violation. */
	public static final String INTEGRITY_CONSTRAINT_CLASS_CODE = "23";

	private SQLStateHelper() {
	}

	public static String getSQLStateClassCode(String sqlState) {
		if (sqlState == null || sqlState.length() < 2)
			return null;
		return sqlState.substring(0, 2);
	}

	public static boolean isIntegrityConstraintClassCode(String classCode) {
		return INTEGRITY_CONSTRAINT_CLASS_CODE.equals(classCode);
	}
}
