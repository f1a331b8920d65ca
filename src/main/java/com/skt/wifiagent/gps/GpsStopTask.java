/*
 * Thread that waits 10 seconds and then stops its agent; an interrupt during the wait skips the
 * stop.
 */
package com.skt.wifiagent.gps;

class GpsStopTask extends Thread {
	final GpsAgent agent;
	
	public GpsStopTask(GpsAgent agent) {
		this.agent = agent;
	}
	
	public void run() {
		super.run();
		try {
			Thread.sleep(10000L);
			this.agent.stopAgent();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return;
	}	
}
