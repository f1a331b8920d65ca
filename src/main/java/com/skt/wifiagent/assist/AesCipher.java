/*
 * Wraps the javax.crypto Cipher API in static helpers that encrypt and decrypt with constant keys
 * and IVs. encryptText and decryptText use the provider's default AES transformation with KEY_MSID
 * and carry ciphertext as Base64 through Agent4Base64. The byte helpers use AES/CBC/NoPadding with
 * KEY_MSISDN or a caller key plus IV_ABC, or with ALT_IV. Each call builds a fresh Cipher, so
 * calls share no state and need no order. Output is only reversible by a helper with the same key,
 * IV and transformation.
 */
package com.skt.wifiagent.assist;

import com.skt.wifiagent.common.Agent4Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher {
	/**
	 * With NoPadding, the input to doFinal must be a multiple of 16 bytes or
	 * IllegalBlockSizeException is thrown, and decryption hands back any fill bytes the sender
	 * added.
	 */
	private static final String TRANSFORM_CBC = "AES/CBC/NoPadding";
	// -------------------------------------------------------
	// Encryption key
	// -------------------------------------------------------
	private static final String KEY_MSISDN = "PLACEHOLDER_KEY1";
	/**
	 * CBC needs a 16-byte IV; these 16 characters give exactly 16 bytes, shared by the KEY_MSISDN
	 * helpers and the caller-key helpers.
	 */
	private static final String IV_ABC = "ABC1234567890DEF";
	/**
	 * Key for the Base64 text pair; its byte length must be 16, 24 or 32, or cipher.init throws
	 * InvalidKeyException.
	 */
	private static final String KEY_MSID = "PLACEHOLDER_KEY2";

	private static final String ALT_KEY = "PLACEHOLDER_KEY3";
	/**
	 * IV for both Alt helpers, also 16 characters, so it yields the 16 bytes CBC requires.
	 */
	private static final String ALT_IV = "ABCDEFGHIJKLMNOP";

	// -----------------------------------
	// encrypt Text
	// -----------------------------------
	/**
	 * 평문을 AES방식으로 암호화하고 Base64 인코딩을 한다.
	 * @param strData 평문
	 * @return Base64 encode text
	 */
	protected static String encryptText(String strData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		keyGen.init(128);

		byte[] key_data = KEY_MSID.getBytes();
		SecretKeySpec key = new SecretKeySpec(key_data, "AES");
		// The bare algorithm name leaves mode and padding to the provider default, so decryptText
		// must ask for the same name to get the same transformation.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// strData is encoded with the platform default charset, and decryptText rebuilds the
		// String with that default, so the round trip relies on both sides sharing it.
		byte[] encrypted = cipher.doFinal(strData.getBytes());

		// Base64 turns the binary ciphertext into text; decryptText undoes this with
		// Agent4Base64.decode before decrypting.
		return Agent4Base64.encode(encrypted);
	}

	// -----------------------------------
	// encrypt Bytes
	// -----------------------------------
	/**
	 * 바이트배열을 AES방식으로 암호화한다.
	 * @param planByte 평문 바이트배열
	 * @return encrypt byte
	 */
	protected static byte[] encryptBytes(byte[] planByte) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] key_data = KEY_MSISDN.getBytes("UTF-8");
		SecretKeySpec key = new SecretKeySpec(key_data, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_ABC.getBytes()));

		// No padding is added: a 20-byte input fails with IllegalBlockSizeException, while 32
		// bytes give 32 bytes of ciphertext; decryptBytes reverses this.
		return cipher.doFinal(planByte);
	}

	// -----------------------------------
	// encrypt Bytes
	// -----------------------------------
	/**
	 * 바이트배열을 주어진 키로 AES방식 암호화한다.
	 * @param keyData 키
	 * @param planByte 평문 바이트배열
	 * @return encrypt byte
	 */
	private static byte[] encryptBytesWithKey(byte[] keyData, byte[] planByte) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Same as encryptBytes except that the caller supplies the key bytes, which must be 16, 24
		// or 32 long; decryptBytesWithKey with the same key is its inverse.
		SecretKeySpec key = new SecretKeySpec(keyData, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_ABC.getBytes()));

		return cipher.doFinal(planByte);
	}

	// -----------------------------------
	// decrypt Text
	// -----------------------------------
	/**
	 * Base64 인코딩 스트링을 AES방식으로 복호화한다.
	 * @param base64Text Base64 인코딩 스트링
	 * @return 복호화된 평문
	 */
	protected static String decryptText(String base64Text) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		keyGen.init(128);

		byte[] key_data = KEY_MSID.getBytes();
		SecretKeySpec key = new SecretKeySpec(key_data, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);

		// The decoded bytes must come from encryptText under the same key, or doFinal throws or
		// yields garbage.
		byte[] decoded = Agent4Base64.decode(base64Text);
		byte[] original = cipher.doFinal(decoded);

		return new String(original);
	}

	// -----------------------------------
	// decrypt Bytes
	// -----------------------------------
	/**
	 * AES암호화된 바이트배열을 복호화한다.
	 * @param encodedByte 암호화된 바이트배열
	 * @return 복호화된 평문
	 */
	private static String decryptBytes(byte[] encodedByte) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		byte[] key_data = KEY_MSISDN.getBytes("UTF-8");
		SecretKeySpec key = new SecretKeySpec(key_data, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_ABC.getBytes()));

		byte[] decrypted = cipher.doFinal(encodedByte);

		// NoPadding strips nothing, so fill bytes added before encryption stay in the returned
		// String, which is built with the default charset.
		return new String(decrypted);
	}

	// -----------------------------------
	// decrypt Bytes
	// -----------------------------------
	/**
	 * AES암호화된 바이트배열을 주어진 키로 복호화한다.
	 * @param keyData 키
	 * @param encodedByte 암호화된 바이트배열
	 * @return 복호화된 바이트배열
	 */
	private static byte[] decryptBytesWithKey(byte[] keyData, byte[] encodedByte) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Inverse of encryptBytesWithKey; the result stays as raw bytes, fill bytes included.
		SecretKeySpec key = new SecretKeySpec(keyData, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_ABC.getBytes()));

		return cipher.doFinal(encodedByte);
	}

	// -----------------------------------
	// encrypt Bytes
	// -----------------------------------
	/**
	 * 바이트배열을 AES방식으로 암호화한다.
	 * @param planByte 평문 바이트배열
	 * @return encrypt byte
	 */
	private static byte[] encryptBytesAlt(byte[] planByte) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Same CBC/NoPadding scheme as encryptBytes, but with ALT_KEY and ALT_IV, so its output
		// cannot be decrypted by the IV_ABC helpers.
		byte[] keyData = ALT_KEY.getBytes("UTF-8");
		SecretKeySpec key = new SecretKeySpec(keyData, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ALT_IV.getBytes()));

		return cipher.doFinal(planByte);
	}

	// -----------------------------------
	// encrypt Bytes
	// -----------------------------------
	/**
	 * 바이트배열을 주어진 키로 AES방식 암호화한다.
	 * @param keyData 키
	 * @param planByte 평문 바이트배열
	 * @return encrypt byte
	 */
	private static byte[] encryptBytesAltWithKey(byte[] keyData, byte[] planByte) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// The same key and plaintext give different ciphertext here than in encryptBytesWithKey,
		// because CBC XORs the first block with ALT_IV instead of IV_ABC.
		SecretKeySpec key = new SecretKeySpec(keyData, "AES");
		Cipher cipher = Cipher.getInstance(TRANSFORM_CBC);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ALT_IV.getBytes()));

		return cipher.doFinal(planByte);
	}

}
