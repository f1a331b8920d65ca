/*
 * On each satellite status event, counts the satellites used in the current fix and stores that
 * count on the agent for the location listener.
 */
package com.skt.wifiagent.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;

final class GpsStatusListener implements GpsStatus.Listener {
	final GpsAgent agent;  
	
	GpsStatusListener(GpsAgent agent) {
		this.agent = agent;
	}
  
	@Override
	public final void onGpsStatusChanged(int event) {
		if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int cnt = 0;
			GpsStatus status = agent.locationManager.getGpsStatus(null);
			for (GpsSatellite item : status.getSatellites()) {
				if(item.usedInFix()) {
					cnt++;
				}
			}
			agent.satelliteCount = cnt;
		}
	}
}
