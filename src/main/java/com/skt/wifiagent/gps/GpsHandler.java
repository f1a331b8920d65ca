/*
 * Handler created on the agent's looper thread; it matches no message codes, so every message is
 * ignored.
 */
package com.skt.wifiagent.gps;

import android.os.Handler;
import android.os.Message;

public final class GpsHandler extends Handler {
	final GpsAgent agent;
	
	public GpsHandler(GpsAgent agent) {
		this.agent = agent;
	}
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		default:
			break;
		}
	}
}
