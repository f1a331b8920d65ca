package com.skt.wifiagent;

import android.os.Bundle;

/**
 * Receives the result of a location request made through {@link WifiAgent}.
 */
public interface WifiLocationListener {
	/**
	 * @param reason 1 for a good fix, any other value for a failed one
	 * @param latitude latitude in millionths of a degree
	 * @param longitude longitude in millionths of a degree
	 * @param confidence accuracy in metres
	 * @param hMax fix type
	 * @param osmBldID building
	 * @param floorID floor number, -128 when unknown
	 * @param floor floor or POI text
	 * @param extInfo further values of the fix
	 */
	void onLocationUpdate(int reason, int latitude, int longitude, int confidence, int hMax, String osmBldID, int floorID, String floor, Bundle extInfo);
}
