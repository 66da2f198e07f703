package com.ibm.ims.workbench.model.utilities;

/**
 * Checks the names read from DBD source: a name starts with a letter or one of @ # $ and goes on
 * with letters, digits, @ # $, underscore or hyphen. The names of system related fields start with
 * /SX or /CK.
 */
public class NameValidator {

	/**
	 * Returns the name when it is valid, or null for a null name.
	 *
	 * @throws ImporterException when the name is empty or holds a character a name may not hold
	 */
	public static String validateName(String dbdName, String name) throws ImporterException {
		if (name == null) {
			return null;
		}
		boolean valid = name.length() > 0;
		int first = name.startsWith("/SX") || name.startsWith("/CK") ? 3 : 0;
		for (int i = first; valid && i < name.length(); i++) {
			char c = name.charAt(i);
			boolean national = c == '@' || c == '#' || c == '$';
			if (i == 0) {
				valid = Character.isLetter(c) || national;
			} else {
				valid = Character.isLetterOrDigit(c) || national || c == '_' || c == '-';
			}
		}
		if (!valid) {
			throw new ImporterException("Import DBD source error. The name " + name + " in the DBD " + dbdName
					+ " is not valid.");
		}
		return name;
	}

	/**
	 * Same check for a name that belongs to a DBD of the given access type.
	 */
	public static String validateName(String dbdName, String accessType, String name) throws ImporterException {
		return validateName(dbdName, name);
	}
}
