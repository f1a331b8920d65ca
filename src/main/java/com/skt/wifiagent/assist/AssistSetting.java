package com.skt.wifiagent.assist;

public enum AssistSetting {
	// Initialize
	INIT_FLAG("init", false),
	PERIODIC_DELAY("periodic_time", 900l),
	WIFI_AUTO_CTRL("wifi_auto_ctrl", true),

	LOG_DEBUG_FLAG("log_debug", false),
	LOG_PRINT_FLAG("log_print", true),
	LOG_STORE_FLAG("log_store", false),
	CACHE_ENABLE("cache_enable", false),
	NETWORK_DISABLE_FLAG("network_disable", false),
	ALWAYS_FIX_FLAG("always_fix", true),
	PERIODIC_FLAG("periodic", false),
	/**
	 * Wi-Fi 의 강제 활성화 여부
	 */
	WIRELESS_FORCE_ON_FLAG("force_on", false),
	WIRELESS_SCANNING_FLAG("scanning", false),
	WIRELESS_ENFORCE_MOBILE_FLAG("enforce_mobile", false),

	//////////////////////////////////////
	// GPS Setting
	//////////////////////////////////////
	/**
	 * GPS 업데이트 시도 간격
	 */
	GPS_UPDATE_INTERVAL("gps_interval", 1000),
	/**
	 * GPS 업데이트 최소 갱신 거리
	 */
	GPS_UPDATE_DISTANCE("gps_distance", 2.0f),
	/**
	 * SLP 접속 URL 주소
	 */
	CONNECTION_SLP_URL("slp_url", "location.example"),
	/**
	 * SLP 접속 IP주소
	 */
	CONNECTION_SLP_IP("slp_ip", "203.0.113.10"),
	/**
	 * SLP 서버의 포트번호
	 */
	CONNECTION_SLP_PORT("slp_port", 7277),
	CONNECTION_SLP_PROTOCOL("slp_protocol", (1 << 8) | 4),
	/**
	 * 마지막 SLP 조회 시간
	 */
	CONNECTION_SLP_LOOKUP_TIME("slp_lookup", 0),
	LAST_NW_FIX_TIME("slp_period", 0l),
	LAST_FIX_VALUE("last_fix_value", null);

	private String key;
	private Object value;

	private AssistSetting(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	private void setValue(Object value) {
		this.value = value;
	}

	private void setKey(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}

	public final Object getValue() {
		return value;
	}

}
