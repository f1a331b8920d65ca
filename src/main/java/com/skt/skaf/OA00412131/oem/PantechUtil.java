package com.skt.skaf.OA00412131.oem;

import android.util.Log;

public class PantechUtil {
    
    /*
     * Set DEBUG to true and rebuild to enable logging. Turn it off again before release.
     */
    static final boolean DEBUG = false;
    
    /**
     * While DEBUG is false, every helper here does nothing. The three-argument dmbLog logs at
     * error level.
     */
    public static void dmbLog(String tag, String msg) {
        if(DEBUG) Log.d(tag, msg);
    }
    
    public static void dmbErrorLog(String tag, String msg) {
        if(DEBUG) Log.e(tag, msg);
    }
    
    public static void dmbLog(String tag, String msg, Throwable tr) {
        if(DEBUG) Log.e(tag, msg, tr);
    }
}
