package com.skt.wifiagent;

import android.location.Location;

/**
 * Every method here is a no-op default, and the two location requests report false, so a subclass
 * must override them to do any work.
 */
abstract class IFace4Agent {
	public void closeWifiAgent() {}

	/**
	 * WIFI ON/OFF 상태를 자동으로 제어하는 기능을 설정합니다.
	 * @param enable AutoWifi 기능을 사용하려면 true, 그렇지 않으면 false.
	 */
	public void enableAutoWifiControl(boolean enable) {}

	public boolean requestLocation (WifiLocationListener listener) { return false; }

	
	/**
	 * 유효한 GPS 결과가 있으면 즉시 위치정보를 전달하고, Wi-Fi 기반 위치정보를 비동기적으로
	 * 요청하여 위치정보 결과가 나오면 listener 를 통해 위치정보를 전달합니다.
	 * @param lastLocation 이전에 위치 확정된 GPS Location 객체
	 * @param satellitesUsed GPS 위치에 사용된 위성 수
	 * @param listener 위치요청한 listener
	 */
	public boolean requestLocationResult(Location lastLocation, int satellitesUsed, WifiLocationListener listener) {return false;}
}
