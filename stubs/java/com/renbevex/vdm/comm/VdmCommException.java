package com.renbevex.vdm.comm;

/**
 * Stand-in for the engine's transport error (the native engine's HTTP layer is not rebuilt).
 */
public class VdmCommException extends Exception {

	public VdmCommException(String message) {
		super(message);
	}
}
