/*
 * Forwards an assist-server location result to the agent's current listener, unless the agent
 * already delivered a result for the current request. When the agent prefers assist results or has
 * no valid cached GPS fix, the record's fields are passed on; otherwise the cached GPS fix is sent
 * instead.
 */
package com.skt.wifiagent;

import android.os.Bundle;

import com.skt.wifiagent.assist.DeviceInfoHelper;
import com.skt.wifiagent.assist.FixFilter;
import com.skt.wifiagent.assist.LocationRecord;

final class AssistLocationCallback implements FixFilter {
    final WifiAgent wifiAgent;

    AssistLocationCallback (WifiAgent w) {
        wifiAgent = w;
    }

    @Override
    public final boolean accept(LocationRecord record) {
        // Set by WifiAgent.requestLocationResult when it has already delivered the cached fix, so
        // this stops a second delivery for one request.
        if (wifiAgent.locationSent) {
            wifiAgent.logger.info("HPS", "locationUpdate already done");
        } else if (wifiAgent.gpsPreferred || wifiAgent.isLastLocationInvalid()) {
            if (wifiAgent.locationListener != null) {
                // String degrees become integer microdegrees, truncated toward zero: "37.5" gives
                // 37500000. A null or non-numeric string throws NumberFormatException.
                int latitude = (int) (Double.parseDouble(record.getLat()) * 1000000);
                int longitude = (int) (Double.parseDouble(record.getLon()) * 1000000);
                Bundle ext = new Bundle();
                ext.putInt("slpReason", record.getSlp());
                ext.putInt("usedAp", record.getApGroup());
                ext.putInt("collectedAp", record.getApId());
                ext.putInt("mapId", record.getMapId());
                ext.putShort("period", record.getPrd());
                ext.putInt("cellid", DeviceInfoHelper.getCellId(wifiAgent.context));
                ext.putString("pressure", record.getPressure());
                wifiAgent.locationListener.onLocationUpdate(record.getECode(), latitude, longitude, record.getAcc(), record.getFType(), record.getBuilding(), record.getFloor(), record.getPoi(), ext);
            }
        } else {
            if (wifiAgent.locationListener != null) {
                int latitude = (int) (wifiAgent.lastLocation.getLatitude() * 1000000);
                int longitude = (int) (wifiAgent.lastLocation.getLongitude() * 1000000);
                int accuracy = (int) (wifiAgent.lastLocation.getAccuracy());
                int errorCode = 1;

                Bundle ext = new Bundle();
                // Same fixed arguments as the other cached-fix deliveries: code 1, type 1, empty
                // strings, floor -128.
                wifiAgent.locationListener.onLocationUpdate(errorCode, latitude, longitude, accuracy, 1, "", -128, "", ext);
            }
        }

        // Returns false in every branch.
        return false;
    }
}
