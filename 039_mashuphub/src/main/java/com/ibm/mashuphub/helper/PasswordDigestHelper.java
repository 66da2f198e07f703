package com.ibm.mashuphub.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Makes the digest under which the users table keeps a password (a salted PBKDF2 hash, salt$hash in
 * hexadecimal), and checks a password against it or against an unsalted SHA-256 digest stored before.
 */
public final class PasswordDigestHelper {
	private PasswordDigestHelper() {
	}

	public static String getPasswordDigest(String password) {
		return getPasswordDigest(password, null);
	}

	/** The digest with the given salt, or with a new random one when salt is null. */
	private static String getPasswordDigest(String password, String salt) {
		try {
			if (salt == null) {
				byte[] random = new byte[16];
				new SecureRandom().nextBytes(random);
				salt = HexFormat.of().formatHex(random);
			}
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 100000, 256);
			return salt + "$" + HexFormat.of().formatHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the password gives the stored digest; false for none. */
	public static boolean matches(String password, String digest) {
		if (digest == null)
			return false;
		int sep = digest.indexOf('$');
		return digest.equals(sep < 0 ? getUnsaltedDigest(password) : getPasswordDigest(password, digest.substring(0, sep)));
	}

	private static String getUnsaltedDigest(String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
