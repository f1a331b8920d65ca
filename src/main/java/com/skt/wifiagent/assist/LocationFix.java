package com.skt.wifiagent.assist;

import android.text.TextUtils;

/**
 * 위치 정보 Bean 객체
 * 
 */
public final class LocationFix {
	/**
	 * fType
	 */
	private int fType;
	/**
	 * ecode
	 */
	private int eCode;
	/**
	 * latitude
	 */
	private String lat;
	/**
	 * longitude
	 */
	private String lon;
	/**
	 * accuracy
	 */
	private int acc;
	
	/**
	 * empty constructor
	 */
	public LocationFix() {
	}
	
	public LocationFix(int fType, int eCode, String lat, String lon, int acc) {
		this.fType = fType;
		this.eCode = eCode;
		this.lat = lat;
		this.lon = lon;
		this.acc = acc;
	}

	/**
	 * @return fType
	 */
	public final int getFType() {
		return fType;
	}

	/**
	 * latitude
	 * 
	 * @param value
	 *            문자열 형식의 위도
	 */
	public final void setLat(String value) {
		this.lat = value;
	}

	/**
	 * fType 을 98 로 설정한다.
	 */
	public final void resetFType() {
		fType = 98;
	}

	/**
	 * Longitude
	 * 
	 * @param value
	 *            문자열 형식의 경도
	 * */
	public final void setLon(String value) {
		this.lon = value;
	}

	/**
	 * @return eCode
	 */
	public final int getECode() {
		return eCode;
	}

	/**
	 * eCode 를 1 로 설정한다.
	 */
	public final void resetECode() {
		eCode = 1;
	}

	/**
	 * Latitude
	 * 
	 * @return 위도
	 */
	public final String getLat() {
		return lat;
	}

	/**
	 * Longitude
	 * 
	 * @return 경도
	 */
	public final String getLon() {
		return lon;
	}

	/**
	 * @return accuracy
	 */
	public final int getAcc() {
		return acc;
	}

	/**
	 * accuracy 를 100 으로 설정한다.
	 */
	public final void resetAcc() {
		acc = 100;
	}

	/**
	 * @return 로그출력용 description, 위도나 경도가 비어 있으면 null
	 */
	@Override
	public final String toString() {
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
			return String.format(
					"fType(%d), eCode(%d), lat(%.7f), lon(%.7f), acc(%d)",
					fType, eCode, Double.parseDouble(lat), Double
							.parseDouble(lon), acc);
		}
		return null;
	}
}
