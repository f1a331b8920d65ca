package com.renbevex.vdm.comm;

/**
 * Stand-in for the engine's transport settings (the native engine's HTTP layer is not rebuilt):
 * it keeps the values the client gives.
 */
public class VdmComm {

	private static String certificatePath;
	private final VdmCommFactory factory;
	private int connectionTimeout;

	public VdmComm(VdmCommFactory factory) {
		this.factory = factory;
	}

	public void setConnectionTimeout(int seconds) throws VdmCommException {
		if (seconds <= 0) {
			throw new VdmCommException("Bad connection timeout " + seconds);
		}
		connectionTimeout = seconds;
	}

	public static void setCertificatePath(String path) {
		certificatePath = path;
	}
}
