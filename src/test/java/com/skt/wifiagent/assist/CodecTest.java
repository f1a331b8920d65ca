/*
 * Round-trip tests for the Base64 encoder and decoder and its stream wrappers, checked against
 * java.util.Base64, plus an AES text round trip. write() and read() push a byte array through the
 * output or input stream in the mode given by ENCODE or DECODE.
 */
package com.skt.wifiagent.assist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.skt.wifiagent.common.Agent4Base64;
import com.skt.wifiagent.common.Base64InputStream;
import com.skt.wifiagent.common.Base64OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Random;

/** Base64 streams on Agent4Base64, and AesCipher. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
	static final int ENCODE = 1, DECODE = 0;

	static byte[] write(int options, byte[] data) throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		// The stream is closed before toByteArray runs, so any bytes it holds back until close are
		// included.
		try (OutputStream out = new Base64OutputStream(sink, options)) {
			out.write(data);
		}
		return sink.toByteArray();
	}

	static byte[] read(int options, byte[] data) throws IOException {
		return new Base64InputStream(new ByteArrayInputStream(data), options).readAllBytes();
	}

	@Test
	public void base64RoundTripsEveryLength() throws Exception {
		// Lengths 0 to 6 cover the empty input and each remainder mod 3 twice, so every padding
		// case is met; Random(n) gives the same data on every run.
		for (int n = 0; n < 7; n++) {
			byte[] data = new byte[n];
			new Random(n).nextBytes(data);
			String text = Agent4Base64.encode(data);
			assertEquals(Base64.getEncoder().encodeToString(data), text);
			assertArrayEquals(data, Agent4Base64.decode(text));
			assertEquals(text, new String(write(ENCODE, data), "US-ASCII"));
			assertEquals(text, new String(read(ENCODE, data), "US-ASCII"));
			// A leading space and a trailing CRLF must be skipped when decoding, by both streams.
			byte[] spaced = (" " + text + "\r\n").getBytes("US-ASCII");
			assertArrayEquals(data, read(DECODE, spaced));
			assertArrayEquals(data, write(DECODE, spaced));
		}
	}

	@Test
	public void badCharacterIsRejected() {
		assertThrows(IOException.class, () -> Agent4Base64.decode("QU!D"));
		assertThrows(IOException.class, () -> write(DECODE, "QU!D".getBytes()));
		// Input whose length is not a multiple of four also throws.
		assertThrows(IOException.class, () -> Agent4Base64.decode("QUJ"));
	}

	@Test
	public void aesRoundTripsText() throws Exception {
		String sealed = AesCipher.encryptText("01012345678");
		assertEquals("01012345678", AesCipher.decryptText(sealed));
	}
}
