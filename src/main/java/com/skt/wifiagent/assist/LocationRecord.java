package com.skt.wifiagent.assist;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 위치 기록 Bean 객체
 * 
 */
public final class LocationRecord {
	/**
	 * fType
	 */
	private int fType;
	/**
	 * ecode
	 */
	private int eCode;
	/**
	 * SLP status
	 */
	private int slp = 0;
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
	 * AP group
	 */
	private int apGroup;
	/**
	 * AP id
	 */
	private int apId;
	/**
	 * map id
	 */
	private int mapId;

	/**
	 * period
	 */
	private short prd;
	/**
	 * sea pressure
	 */
	private float seaPressure;
	/**
	 * building
	 */
	private String building;
	/**
	 * floor
	 */
	private byte floor;
	/**
	 * POI
	 */
	private String poi;
	private String pressure;
	private Bundle extras;

	/**
	 * AP 위치 ctor
	 * 
	 * @param lat
	 * @param lon
	 * @param apId
	 * @param building
	 * @param poi
	 * @param pressure
	 * @param extras
	 * */
	public LocationRecord(String lat, String lon, int apId, String building,
			String poi, String pressure, Bundle extras) {
		this.fType = 0;
		this.eCode = 2;
		this.slp = 0;
		this.lat = lat;
		this.lon = lon;
		this.acc = 0;
		this.apGroup = 0;
		this.apId = apId;
		this.mapId = -1;
		this.prd = 900;
		this.seaPressure = 0;
		this.building = building;
		this.floor = -128;
		this.poi = poi;
		this.pressure = pressure;
		this.extras = extras;
	}

	/**
	 * Location의 ctor
	 * 
	 * @param ftype
	 * @param ecode
	 * @param lat
	 * @param lon
	 * @param acc
	 */
	public LocationRecord(int ftype, int ecode, String lat, String lon, int acc) {
		this.fType = ftype;
		this.eCode = ecode;
		this.slp = 0;
		this.lat = lat;
		this.lon = lon;
		this.acc = acc;
		this.apGroup = 0;
		this.apId = 0;
		this.mapId = 0;
		this.prd = 0;
		this.seaPressure = 0;
		this.building = "";
		this.floor = -128;
		this.poi = "";
		this.pressure = "0";
		this.extras = new Bundle();
	}

	@SuppressWarnings("unused")
	private void setFloor(byte floor) {
		this.floor = floor;
	}

	@SuppressWarnings("unused")
	private void setExtras(Bundle extras) {
		this.extras = extras;
	}

	@SuppressWarnings("unused")
	private void setLat(String lat) {
		this.lat = lat;
	}

	@SuppressWarnings("unused")
	private void setPrd(short prd) {
		this.prd = prd;
	}

	@SuppressWarnings("unused")
	private void setFType(int fType) {
		this.fType = fType;
	}

	@SuppressWarnings("unused")
	private void setLon(String lon) {
		this.lon = lon;
	}

	@SuppressWarnings("unused")
	private void setSlp(int slp) {
		this.slp = slp;
	}

	@SuppressWarnings("unused")
	private void setBuilding(String building) {
		this.building = building;
	}

	@SuppressWarnings("unused")
	private void setAcc(int acc) {
		this.acc = acc;
	}

	@SuppressWarnings("unused")
	private void setPoi(String poi) {
		this.poi = poi;
	}

	@SuppressWarnings("unused")
	private void setApGroup(int apGroup) {
		this.apGroup = apGroup;
	}

	@SuppressWarnings("unused")
	private void setPressure(String pressure) {
		this.pressure = pressure;
	}

	@SuppressWarnings("unused")
	private void setApId(int apId) {
		this.apId = apId;
	}

	@SuppressWarnings("unused")
	private void setMapId(int mapId) {
		this.mapId = mapId;
	}

	@SuppressWarnings("unused")
	private Bundle getExtras() {
		return extras;
	}

	/**
	 * @return the fType
	 */
	public final int getFType() {
		return fType;
	}

	/**
	 * ECode
	 * 
	 * @param ecode
	 */
	public final void setECode(int ecode) {
		this.eCode = ecode;
	}

	/**
	 * 모든 필드를 한 번에 설정한다. building 과 POI 는 앞뒤 공백을 제거하며, null 이면 공백 한 칸으로 둔다.
	 * */
	public final void populate(int fType, int ecode, int slp, String lat,
			String lon, int acc, int apGroup, int apId, int mapId, short prd,
			float seaPressure, String building, byte floor, String poi,
			String pressure, Bundle extras) {
		this.fType = fType;
		this.eCode = ecode;
		this.slp = slp;
		this.lat = lat;
		this.lon = lon;
		this.acc = acc;
		this.apGroup = apGroup;
		this.apId = apId;
		this.mapId = mapId;
		this.prd = prd;
		this.seaPressure = seaPressure;
		this.building = (building != null ? building.trim() : " ");
		this.floor = floor;
		this.poi = (poi != null ? poi.trim() : " ");
		this.pressure = pressure;
		this.extras = extras;
	}

	/**
	 * @return the ecode
	 */
	public final int getECode() {
		return eCode;
	}

	/**
	 * @return the slp
	 */
	public final int getSlp() {
		return slp;
	}

	/**
	 * @return the latitude
	 */
	public final String getLat() {
		return lat;
	}

	/**
	 * @return the longitude
	 */
	public final String getLon() {
		return lon;
	}

	public final int getAcc() {
		return acc;
	}

	/**
	 * @return the apGroup
	 */
	public final int getApGroup() {
		return apGroup;
	}

	/**
	 * @return the apId
	 */
	public final int getApId() {
		return apId;
	}

	/**
	 * @return the mapId
	 */
	public final int getMapId() {
		return mapId;
	}

	/**
	 * @return the prd
	 */
	public final short getPrd() {
		return prd;
	}

	public final String getBuilding() {
		return building;
	}

	public final byte getFloor() {
		return floor;
	}

	public final String getPoi() {
		return poi;
	}

	public final String getPressure() {
		return pressure;
	}

	/**
	 * @return 로그출력용 description, 위도나 경도가 비어 있으면 null
	 */
	@Override
	public final String toString() {
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
			return String
					.format("fType(%d), eCode(%d), slp(%d), lat(%.7f), lon(%.7f), acc(%d), ap(%d:%d), mapId(%d), prd(%d), seaPress(%.2f), building(%s), floor(%d), POI(%s), pressure(%s)",
							fType, eCode, slp, Double.parseDouble(lat), Double
									.parseDouble(lon), acc, apGroup, apId,
							mapId, prd, seaPressure, building, floor, poi,
							pressure);
		}
		return null;
	}

}
