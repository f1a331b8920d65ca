package com.skt.wifiagent.assist;

/**
 * Wi-Fi 스캔 상태 리스트
 */
public enum ScanState {
	/**
	 * 스캔 동작 정지
	 */
	PAUSE,
	/**
	 * 스캔 수행 가능 상태
	 */
	READY,
	/**
	 * Wi-Fi 정보 수집 중
	 */
	SCAN,
	/**
	 * 스캔 성공
	 */
	SUCCESS,
	/**
	 * 검색된 AP 갯수가 0
	 */
	APZERO,
	/**
	 * wifi is turned off
	 */
	OFF
}
