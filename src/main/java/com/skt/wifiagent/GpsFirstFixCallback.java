/*
 * Stores every GPS fix from the agent's GPS part as the cached fix that WifiAgent later validates,
 * and passes only the first one to the first-fix listener.
 */
package com.skt.wifiagent;

import android.location.Location;
import android.os.Bundle;

import com.skt.wifiagent.gps.GpsFixListener;

final class GpsFirstFixCallback implements GpsFixListener {
    final WifiAgent wifiAgent;

    GpsFirstFixCallback (WifiAgent w) {
        wifiAgent = w;
    }

    @Override
    public final boolean onLocation(Location location, int numSat) {
        wifiAgent.lastLocation = location;
        wifiAgent.lastSatelliteCount = numSat;
        // The flag is set before the listener check, so a first fix that arrives while no listener
        // is set is not forwarded later either.
        if (!wifiAgent.firstGpsReceived) {
            wifiAgent.firstGpsReceived = true;
            if (wifiAgent.gpsFirstListener != null) {
                int latitude = (int) (wifiAgent.lastLocation.getLatitude() * 1000000);
                int longitude = (int) (wifiAgent.lastLocation.getLongitude() * 1000000);
                int accuracy = (int) (wifiAgent.lastLocation.getAccuracy());
                int errorCode = 1;

                Bundle ext = new Bundle();
                wifiAgent.logger.info("HPS", "<WifiAgent> GPS_FIRST : lat=" + latitude + ",lon=" + longitude + ",acc=" + accuracy);
                wifiAgent.gpsFirstListener.onLocationUpdate(errorCode, latitude, longitude, accuracy, 1, "", -128, "", ext);
            }
        } 
        // Returns false for every fix.
        return false;
    }
}
