/*
 * Shared constants, picked up by implementing the interface; DeviceInfoHelper does so to use
 * LOG_TAG unqualified.
 */
package com.skt.wifiagent.common;

public abstract interface LogConstants {
	/**
	 * Used as the logcat tag and, through AssistLogger, as the directory and file name of the
	 * daily log files.
	 */
	public static final String LOG_TAG = "HPS";
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int STATE_0 = 0;
	public static final int STATE_1 = 1;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_29 = 29;
	public static final int CODE_26 = 26;
	public static final int CODE_27 = 27;
	public static final int CODE_28 = 28;
	public static final int CODE_98 = 98;
	public static final int CODE_99 = 99;
	public static final int LIMIT_500 = 500;
	public static final int LIMIT_2500 = 2500;
	/**
	 * 30000 milliseconds, which is 30 seconds.
	 */
	public static final int TIMEOUT_MS = 30000;
}
