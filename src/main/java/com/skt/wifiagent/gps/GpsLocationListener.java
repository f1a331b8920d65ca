/*
 * Receives GPS fixes on the agent's looper thread, logs position, accuracy and satellite count,
 * and forwards each fix to the agent's fix listener; provider and status changes are ignored.
 */
package com.skt.wifiagent.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
	final GpsAgent agent;
 
	GpsLocationListener(GpsAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public final void onLocationChanged(Location location) {
		Double lat = location.getLatitude();
		Double lon = location.getLongitude();
		this.agent.logger.error("HPS", 
				"[gps] <cb> lat="+lat+", lon="+lon+", acc="+location.getAccuracy()+", numSat="+agent.satelliteCount);
		
		// The count comes from the status listener's latest event; the boolean returned by
		// onLocation is not used.
		agent.fixListener.onLocation(location, agent.satelliteCount);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
