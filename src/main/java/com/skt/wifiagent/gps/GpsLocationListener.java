package com.skt.wifiagent.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Callbacks run on the agent's looper thread.
 */
final class GpsLocationListener implements LocationListener {
	final GpsAgent agent;
 
	GpsLocationListener(GpsAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public final void onLocationChanged(Location paramLocation) {
		Double lat = paramLocation.getLatitude();
		Double lon = paramLocation.getLongitude();
		this.agent.logger.error("HPS", 
				"[gps] <cb> lat="+lat+", lon="+lon+", acc="+paramLocation.getAccuracy()+", numSat="+agent.satelliteCount);
		
		// The satellite count is the last value the status listener stored, so it can be older
		// than this fix.
		agent.fixListener.onLocation(paramLocation, agent.satelliteCount);
	}

	@Override
	public final void onProviderDisabled(String paramString) {
	}

	@Override
	public final void onProviderEnabled(String paramString) {
	}

	@Override
	public final void onStatusChanged(String paramString, int paramInt,
			Bundle paramBundle) {
	}
}
