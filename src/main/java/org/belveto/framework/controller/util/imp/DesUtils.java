/*
 * DES encryption of UTF-8 text and decryption back to text. Each call builds a fresh ECB cipher
 * with PKCS5 padding from the given key. A hex formatter is included for showing the resulting
 * bytes.
 */
package org.belveto.framework.controller.util.imp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（ECB，PKCS5填充，UTF-8文本）
 */
public class DesUtils {

	private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads the first eight bytes of the key, ignores any extra bytes, and throws
		// InvalidKeyException if fewer than eight are given.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher;
	}

	/** 加密明文，返回密文 */
	public static byte[] encrypt(byte[] key, String plain) {
		try {
			// Failures become an unchecked IllegalStateException here, while decrypt passes
			// GeneralSecurityException on, for example BadPaddingException for a wrong key or
			// damaged data.
			return cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解密密文，返回明文 */
	public static String decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
	}

	/** 字节转小写十六进制字符串 */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking gives 0..255, so byte -1 prints as ff and byte 10 as 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
