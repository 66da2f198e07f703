package com.ibm.mashuphub.security;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Password based encryption of the secrets the hub stores (database and connection passwords).
 * The key is derived from a password at install time (generateSecretKeyForInstall) and kept in
 * the key store META-INF/key.jck of the working folder; encrypt/decrypt use it. A value
 * encrypted with a caller's own key (export files) carries its salt.
 * Strings are returned and taken Base64 encoded.
 */
public class PBEHelper {
	private static final Log log = LogFactory.getLog(PBEHelper.class);

	private static final String KEYSTORE_TYPE = "JCEKS";
	private static final char[] KEYSTORE_PASSWORD = System.getProperty("mashuphub.keystore.password", "mashuphub").toCharArray();
	private static final String KEY_ALIAS = "mashuphub.pbe";
	private static final String KDF = "PBKDF2WithHmacSHA256";
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	private static final int ITERATIONS = 10000;
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;

	private static SecretKey secretKey;

	private PBEHelper() {
	}

	/** The key store file of the working folder. */
	private static File getKeyStoreFile() {
		String dir = ConfigFileHelper.getWorkingDir();
		if (dir == null)
			dir = ConfigFileHelper.getApplicationPath();
		return new File(dir + HubConstants.KEYSTORE_FILE);
	}

	private static SecretKey deriveKey(String password, byte[] salt) throws Exception {
		SecretKeyFactory f = SecretKeyFactory.getInstance(KDF);
		byte[] k = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128)).getEncoded();
		return new SecretKeySpec(k, "AES");
	}

	/**
	 * Derives the hub's key from a password and a random salt and stores it in the key store
	 * (made from its template beforehand, or made here when there is none). The template holds no
	 * key and is read without its store password, which the setting may have changed.
	 */
	public static synchronized void generateSecretKeyForInstall(String password) throws Exception {
		byte[] salt = new byte[SALT_LENGTH];
		new SecureRandom().nextBytes(salt);
		SecretKey key = deriveKey(password == null ? "" : password, salt);
		File file = getKeyStoreFile();
		KeyStore ks = KeyStore.getInstance(KEYSTORE_TYPE);
		if (file.exists() && file.length() > 0) {
			InputStream in = new FileInputStream(file);
			try {
				ks.load(in, null);
			} finally {
				in.close();
			}
		} else {
			ks.load(null, KEYSTORE_PASSWORD);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
		}
		ks.setEntry(KEY_ALIAS, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(KEYSTORE_PASSWORD));
		OutputStream out = new FileOutputStream(file);
		try {
			ks.store(out, KEYSTORE_PASSWORD);
		} finally {
			out.close();
		}
		secretKey = key;
	}

	/** Forgets the loaded key, so that the next use reads the key store again. */
	public static synchronized void reinit() {
		secretKey = null;
	}

	private static synchronized SecretKey getKey() throws Exception {
		if (secretKey == null) {
			File file = getKeyStoreFile();
			KeyStore ks = KeyStore.getInstance(KEYSTORE_TYPE);
			InputStream in = new FileInputStream(file);
			try {
				ks.load(in, KEYSTORE_PASSWORD);
			} finally {
				in.close();
			}
			SecretKey key = (SecretKey) ks.getKey(KEY_ALIAS, KEYSTORE_PASSWORD);
			if (key == null)
				throw new IllegalStateException("No key in " + file);
			secretKey = key;
		}
		return secretKey;
	}

	private static byte[] crypt(int mode, SecretKey key, byte[] iv, byte[] data, int off, int len) throws Exception {
		Cipher c = Cipher.getInstance(CIPHER);
		c.init(mode, key, new IvParameterSpec(iv));
		return c.doFinal(data, off, len);
	}

	private static byte[] encrypt(SecretKey key, byte[] prefix, byte[] data) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] ct = crypt(Cipher.ENCRYPT_MODE, key, iv, data, 0, data.length);
		byte[] out = new byte[prefix.length + IV_LENGTH + ct.length];
		System.arraycopy(prefix, 0, out, 0, prefix.length);
		System.arraycopy(iv, 0, out, prefix.length, IV_LENGTH);
		System.arraycopy(ct, 0, out, prefix.length + IV_LENGTH, ct.length);
		return out;
	}

	/** Encrypts with the hub's key: the IV followed by the cipher text. */
	public static byte[] encrypt(byte[] data) {
		try {
			return encrypt(getKey(), new byte[0], data);
		} catch (Exception e) {
			log.error("Encryption failed", e);
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decrypt(byte[] data) {
		try {
			return crypt(Cipher.DECRYPT_MODE, getKey(), Arrays.copyOfRange(data, 0, IV_LENGTH), data, IV_LENGTH,
					data.length - IV_LENGTH);
		} catch (Exception e) {
			log.error("Decryption failed", e);
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts a string with the hub's key; Base64 of the result, null for null. */
	public static String encrypt(String value) throws HubException {
		if (value == null)
			return null;
		try {
			return Base64.getEncoder().encodeToString(encrypt(value.getBytes(StandardCharsets.UTF_8)));
		} catch (IllegalStateException e) {
			throw new HubException("Encryption failed", e.getCause());
		}
	}

	/** Decrypts a string that encrypt(String) made; null for null. */
	public static String decrypt(String value) throws HubException {
		if (value == null)
			return null;
		try {
			return new String(decrypt(Base64.getMimeDecoder().decode(value.trim())), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			throw new HubException("Decryption failed", e);
		}
	}

	/** Encrypts a string with a key of the caller's own (an export's password): salt, IV, cipher text. */
	public static String encrypt(String value, String password) {
		if (value == null)
			return null;
		try {
			byte[] salt = new byte[SALT_LENGTH];
			new SecureRandom().nextBytes(salt);
			return Base64.getEncoder().encodeToString(
					encrypt(deriveKey(password, salt), salt, value.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			log.error("Encryption failed", e);
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts what encrypt(String, String) made with the same password. */
	public static String decrypt(String value, String password) {
		if (value == null)
			return null;
		try {
			byte[] data = Base64.getMimeDecoder().decode(value.trim());
			byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
			byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
			return new String(crypt(Cipher.DECRYPT_MODE, deriveKey(password, salt), iv, data, SALT_LENGTH + IV_LENGTH,
					data.length - SALT_LENGTH - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			log.error("Decryption failed", e);
			throw new IllegalStateException(e);
		}
	}
}
