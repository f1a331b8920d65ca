/*
 * Base64-encodes or decodes bytes as they are written, buffering one group (3 raw bytes or 4
 * characters) and writing its conversion to the wrapped stream once the group is full. Options
 * match the input stream: bit 1 encodes and bit 8 adds line breaks. close flushes a partial group
 * before closing the wrapped stream, and the private suspend and resume switch raw pass-through on
 * and off.
 */
package com.skt.wifiagent.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends FilterOutputStream {
	private boolean encode;
	private int position;
	private byte[] buffer;
	private int bufferSize;
	private boolean breakLines;
	private byte[] outBuffer;
	private int lineLength;
	private boolean suspended;	
	private int options;
	private byte[] decodabet;

	private Base64OutputStream(OutputStream out) {
		this(out, 1);
	}

	public Base64OutputStream(OutputStream out, int options) {
		super(out);
		this.breakLines = (options & 8) != 0;
		this.encode = (options & 1) != 0;
		this.bufferSize = encode ? 3 : 4;
		this.buffer = new byte[bufferSize];
		this.position = 0;
		this.lineLength = 0;
		this.suspended = false;
		this.outBuffer = new byte[4];
		this.options = options;
		this.decodabet = Agent4Base64.getDecodabet(options);
	}

	/**
	 * A partial group is padded out when encoding; when decoding, 1 to 3 leftover characters mean
	 * truncated input and throw.
	 */
	private void flushBase64()
			throws IOException {
		if (position > 0) {
			if (encode) {
				out.write(Agent4Base64.encode3to4(outBuffer, buffer, position, options));
				position = 0;
			} else {
				throw new IOException("Base64 input not properly padded.");
			}
		}
	}

	private void suspend()
			throws IOException {
		flushBase64();
		suspended = true;
	}

	private void resume() {
		suspended = false;
	}

	@Override
	public final void close() throws IOException {
		flushBase64();
		super.close();
		buffer = null;
		out = null;
	}


	@Override
	public final void write(int theByte)
			throws IOException {
		if (suspended) {
			out.write(theByte);
		} else {
			if (encode) {
				buffer[position++] = (byte) theByte;
				if (position >= bufferSize) {
					out.write(Agent4Base64.encode3to4(outBuffer, buffer, bufferSize, options));
					lineLength += 4;
					// Each full group adds 4 characters, so a newline follows every 19th group (76
					// characters); the group flushed by flushBase64 is not counted.
					if (breakLines && lineLength >= 76) {
						out.write('\n');
						lineLength = 0;
					}

					position = 0;
				}
			} else if (decodabet[theByte & 0x7f] > -5) {
				buffer[position++] = (byte) theByte;
				if (position >= bufferSize) {
					int len = Agent4Base64.decode4to3(buffer, outBuffer, options);
					out.write(outBuffer, 0, len);
					position = 0;
				}
			} else if (decodabet[theByte & 0x7f] != -5) {
				throw new IOException("Invalid character in Base64 data.");
			}
		}
	}


	@Override
	public final void write(byte[] theBytes, int off, int len) throws IOException {
		if (suspended) {
			out.write(theBytes, off, len);
		} else {
			for (int i = 0; i < len; ++i) {
				write(theBytes[off + i]);
			}
		}
	}
}
