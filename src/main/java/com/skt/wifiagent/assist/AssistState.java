/*
 * Seven named states whose ordinal values follow declaration order, INIT being 0 and EXIT 6.
 */
package com.skt.wifiagent.assist;

public enum AssistState {
	INIT, READY, SCAN, FIX, WAIT, IDLE, EXIT
}
