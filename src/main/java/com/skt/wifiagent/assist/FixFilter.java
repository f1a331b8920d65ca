package com.skt.wifiagent.assist;

public interface FixFilter {
	/**
	 * 위치 기록을 받아들일지를 결정한다.
	 * 
	 * @param current
	 *            검사할 위치 기록
	 * @return 받아들이면 true
	 */
	boolean accept(LocationRecord current);
}
