package com.skt.wifiagent.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base64 with the standard alphabet and '=' padding, as AesCipher and the Base64 streams use it.
 * The streams use the block helpers: getDecodabet gives the decodabet, the two
 * encode3to4 forms encode up to three bytes into four characters, and decode4to3 decodes four
 * characters. The options argument of the helpers selects nothing here.
 */
public final class Agent4Base64 {
	private static final byte PAD = (byte) '=';
	/** decodabet value of a white space character, which decoding skips */
	private static final byte WHITE_SPACE = -5;
	/** decodabet value of the padding character */
	private static final byte PADDING = -1;
	/** decodabet value of every other character */
	private static final byte INVALID = -9;
	private static final byte[] ALPHABET =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] DECODABET = new byte[128];

	static {
		Arrays.fill(DECODABET, INVALID);
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
		DECODABET[' '] = WHITE_SPACE;
		DECODABET['\t'] = WHITE_SPACE;
		DECODABET['\n'] = WHITE_SPACE;
		DECODABET['\f'] = WHITE_SPACE;
		DECODABET['\r'] = WHITE_SPACE;
		DECODABET[PAD] = PADDING;
	}

	private Agent4Base64() {
	}

	public static String encode(byte[] source) {
		byte[] out = new byte[(source.length + 2) / 3 * 4];
		byte[] three = new byte[3];
		for (int i = 0; i < source.length; i += 3) {
			int count = Math.min(3, source.length - i);
			System.arraycopy(source, i, three, 0, count);
			byte[] four = new byte[4];
			encode3to4(three, count, four, 0);
			System.arraycopy(four, 0, out, i / 3 * 4, 4);
		}
		return new String(out, StandardCharsets.US_ASCII);
	}

	/**
	 * Skips white space. Any other character outside the alphabet, or input that does not end on
	 * a whole group of four characters, throws IOException.
	 */
	public static byte[] decode(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] four = new byte[4];
		byte[] three = new byte[3];
		int count = 0;
		for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
			byte value = b < 0 ? INVALID : DECODABET[b];
			if (value == WHITE_SPACE) {
				continue;
			}
			if (value == INVALID) {
				throw new IOException("Invalid character in Base64 data.");
			}
			four[count++] = b;
			if (count == 4) {
				out.write(three, 0, decode4to3(four, three, 0));
				count = 0;
			}
		}
		if (count != 0) {
			throw new IOException("Improperly padded Base64 input.");
		}
		return out.toByteArray();
	}

	/**
	 * Decodes the four characters of source into destination and returns the number of bytes
	 * written: 1 for "xx==", 2 for "xxx=", else 3.
	 */
	static int decode4to3(byte[] source, byte[] destination, int options) throws IOException {
		int bits = (valueOf(source[0]) << 18) | (valueOf(source[1]) << 12);
		destination[0] = (byte) (bits >> 16);
		if (source[2] == PAD) {
			if (source[3] != PAD) {
				throw new IOException("Improperly padded Base64 input.");
			}
			return 1;
		}
		bits |= valueOf(source[2]) << 6;
		destination[1] = (byte) (bits >> 8);
		if (source[3] == PAD) {
			return 2;
		}
		bits |= valueOf(source[3]);
		destination[2] = (byte) bits;
		return 3;
	}

	static byte[] getDecodabet(int options) {
		return DECODABET;
	}

	/**
	 * Encodes the first count (1 to 3) bytes of source into the four characters of destination,
	 * padded with '='.
	 */
	static byte[] encode3to4(byte[] source, int count, byte[] destination, int options) {
		int bits = (source[0] & 0xff) << 16;
		if (count > 1) {
			bits |= (source[1] & 0xff) << 8;
		}
		if (count > 2) {
			bits |= source[2] & 0xff;
		}
		destination[0] = ALPHABET[(bits >> 18) & 0x3f];
		destination[1] = ALPHABET[(bits >> 12) & 0x3f];
		destination[2] = count > 1 ? ALPHABET[(bits >> 6) & 0x3f] : PAD;
		destination[3] = count > 2 ? ALPHABET[bits & 0x3f] : PAD;
		return destination;
	}

	/**
	 * The same as the other encode3to4 with the destination first; returns the destination.
	 */
	static byte[] encode3to4(byte[] destination, byte[] source, int count, int options) {
		return encode3to4(source, count, destination, options);
	}

	private static int valueOf(byte b) throws IOException {
		byte value = b < 0 ? INVALID : DECODABET[b];
		if (value < 0) {
			throw new IOException("Invalid character in Base64 data.");
		}
		return value;
	}
}
