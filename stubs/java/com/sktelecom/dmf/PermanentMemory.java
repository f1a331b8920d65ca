package com.sktelecom.dmf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's permanent memory (a device partition): the whole image kept in one
 * file, named by the system property dmf.permanent.memory (default: permanent_memory in the
 * temporary directory).
 */
public class PermanentMemory {

	private static File file() {
		return new File(System.getProperty("dmf.permanent.memory",
				new File(System.getProperty("java.io.tmpdir"), "permanent_memory").getPath()));
	}

	/** Reads the image into the buffer; bytes never written read as they are in the buffer. */
	public static void Read(byte[] buffer) throws IOException {
		if (!file().exists()) {
			return;
		}
		FileInputStream in = new FileInputStream(file());
		try {
			int off = 0, n;
			while (off < buffer.length && (n = in.read(buffer, off, buffer.length - off)) > 0) {
				off += n;
			}
		} finally {
			in.close();
		}
	}

	public static void Write(byte[] buffer) throws IOException {
		FileOutputStream out = new FileOutputStream(file());
		try {
			out.write(buffer);
		} finally {
			out.close();
		}
	}
}
