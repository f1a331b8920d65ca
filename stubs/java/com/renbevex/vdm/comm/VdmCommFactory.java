package com.renbevex.vdm.comm;

/**
 * Stand-in for the engine's transport factory (the native engine's HTTP layer is not rebuilt).
 */
public class VdmCommFactory {
}
