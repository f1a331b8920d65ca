/*
 * Base64-encodes or decodes bytes as they are read from the wrapped stream, one group at a time.
 * Option bit 1 selects encoding and bit 8 adds a newline every 76 encoded characters; Agent4Base64
 * supplies the group conversion and the decoding table. The single-byte read refills the buffer
 * when position is -1 and hands out its bytes one by one, and the array read is built on top of
 * it.
 */
package com.skt.wifiagent.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends FilterInputStream {
	private boolean encode;
	private int position;
	private byte[] buffer;
	private int bufferSize;
	private int lineLength;
	private boolean breakLines;
	private int options;
	private byte[] decodabet;
	private int decodedLength;

	private Base64InputStream(InputStream in) {
		this(in, 0);
	}
	
	public Base64InputStream(InputStream in, int options) {
		super(in);
		this.options = options;
		breakLines = (options & 8) > 0;
		encode = (options & 1) > 0;
		bufferSize = encode ? 4 : 3;
		buffer = new byte[bufferSize];
		position = -1;
		lineLength = 0;
		decodabet = Agent4Base64.getDecodabet(options);
	}

	@Override
	public final int read() throws IOException {
		int bTemp;
		if (position < 0) {
			if (encode) {
				byte[] sBuffer = new byte[3];
				int nNumBytes = 0;
				int i = 0;
				
				while (i < 3) {
					bTemp = in.read();
					if (bTemp < 0) {
						break;
					}
					sBuffer[i] = (byte) bTemp;
					nNumBytes = ++i;
				}
				
				if(nNumBytes <= 0) {
					return -1;
				}
				
				Agent4Base64.encode3to4(sBuffer, nNumBytes, buffer, options);
				
				position = 0;
				decodedLength = 4;				
			} else {

				byte[] cBuffer = new byte[4];

				int nCount;
				for(nCount = 0; nCount < 4; nCount++) {
					do {
						bTemp = in.read();
					} while(bTemp >= 0 && decodabet[bTemp & 0x7f] <= -5);
					if(bTemp < 0) {
						break;
					}
					cBuffer[nCount] = (byte)bTemp;
				}

				if(nCount != 4) {
					if(nCount == 0) {
						return -1;
					} else {
						throw new IOException("Improperly padded Base64 input.");
					}
				}

				decodedLength = Agent4Base64.decode4to3(cBuffer, buffer, options);
				position = 0;
			}
		}

		if (position < 0) {
			throw new IOException("Error in Base64 code reading stream.");
		} else if (position < decodedLength) {
			if (encode && breakLines && lineLength >= 76) {
				lineLength = 0;
				return '\n';
			} else {
				++lineLength;
				byte b = buffer[position++];
				// For a padded group decodedLength is below 3: with 1 decoded byte, position stops
				// at 1, and the next call reaches the final else and returns -1.
				if (position >= bufferSize) {
					position = -1;
				}
				return b & 0xff;
			}
		} else {
			return -1;
		}
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int i;
		for (i = 0; i < len; ++i) {
			int charTemp = read();
			if (charTemp >= 0) {
				b[off + i] = (byte) charTemp;
			} else {
				if (i == 0) {
					return -1;
				} else {
					break;
				}
			}
		}

		return i;
	}
}
