/*
 * Wraps the platform LocationManager to switch an assisted GPS session on or off through a
 * provider-specific extra command. It also reads the latitude and longitude of the last cached GPS
 * fix. Both switch methods send the same command name to the "gps" provider and differ only in the
 * bundle they pass.
 */
package com.skt.skaf.OA00412131.oem;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

public class PantechGPSManager {

    private static String LOG_TAG = "PantechGPSManager";
    
    private Context mContext = null;
    private LocationManager mLM = null;
    
    public PantechGPSManager(Context context) {
        mContext = context;
        mLM = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
    }
    
    public void turnGPSOn() {
        // A-GPS session parameters passed to the vendor GPS extra command
        Bundle b = new Bundle();
        b.putString("opType", "msAssisted");
        b.putString("cmdType", "on");
        b.putShort("wMask", (short)0x0000);
        b.putChar("nSessionType", (char)0x0001);
        b.putChar("nOperatingType", (char)0x0000);
        b.putChar("nGPSColdStart", (char)0x0001);
        b.putString("szHSLPURL", "http://supl.example:7275");
        b.putString("szGPRSAPN", ""); 
        b.putString("szGPRSUserName", "");
        b.putString("szGPRSPassword", "");
        b.putChar("nGPRSAuthType", (char)0x0000);
        b.putChar("nQOSPerformance", (char)0x002D);
        b.putChar("nQOSHorizontalAccuracy", (char)0x0000);
        b.putChar("nQOSVerticalAccuracy", (char)0x0000);
        b.putChar("nTimeBetweenFix", (char)0x0001);
        b.putChar("nEPHTimeOutInt", (char)0x0000);
        b.putShort("nMaxLocationAge", (short)10000);
        b.putChar("nGPSQOPDelay", (char)0x0020);
        // The return value of sendExtraCommand is dropped, so the caller is not told whether the
        // provider accepted the command.
        mLM.sendExtraCommand("gps", "com.skt.intent.action.AGPS", b);
    }

    public void turnGPSOff() {
        Bundle b = new Bundle();
        b.putString("opType", "msAssisted");
        // Only the operation and command type are passed when switching off; none of the session
        // parameters from turnGPSOn are repeated.
        b.putString("cmdType", "off");
        mLM.sendExtraCommand("gps", "com.skt.intent.action.AGPS", b);
    }
    
    /**
     * Each getter asks for the last known fix on its own, so latitude and longitude read in two
     * calls may come from different fixes if a new one arrives between them. No new fix is
     * requested here.
     */
    public double getGpsLatitude() {
        return mLM.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude();
    }
    
    public double getGpsLongitude() {
        return mLM.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude();
    }
}
