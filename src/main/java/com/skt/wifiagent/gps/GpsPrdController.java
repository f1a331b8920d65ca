/*
 * Supervises GpsAgent on a background thread that checks the agent once every 60 seconds. It
 * starts a new agent when none exists or the current one is not running, and stops a running agent
 * on its second running check. An interrupt during the sleep stops the agent and ends the loop.
 */
package com.skt.wifiagent.gps;

import android.content.Context;
import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

public final class GpsPrdController extends Thread implements LogConstants {
	private static final String LOG_PREFIX = "[gps_ctrl] ";
	private static final int INTERVAL_SEC = 60;
	private static final int STOP_COUNT = 2;
	private GpsAgent agent;
	private Context context;
	private AssistLogger logger;
	private GpsFixListener fixListener;
	private int runningCount;

	private GpsPrdController(Context context, GpsFixListener fixListener) {
		logger = AssistLogger.getInstance(context);
		this.context = context;
		this.fixListener = fixListener;
		runningCount = 0;
	}
	
	private boolean startAgent() {
		agent = new GpsAgent(context);
		return agent.startDefault(fixListener);
	}

	private boolean stopAgent() {
		if (agent != null)
			agent.stopAgent();
		return true;
	}
	
	public final void run() {
		super.run();
		logger.info("HPS", "[gps_ctrl] thread start");
		try {
			while (!Thread.currentThread().isInterrupted()) {
				logger.info("HPS", "[gps_ctrl] loop begin!");
				if (agent != null) {
					// runningCount is not reset when a check finds the agent not running.
					// Timeline: 0 s start; 60 s count 1; 120 s count 2, reset and stop; once the
					// agent's thread has ended, the next check starts a new GpsAgent, since a
					// thread cannot be restarted.
					if (agent.getState() == Thread.State.RUNNABLE) {
						runningCount++;						
						if (runningCount == STOP_COUNT) {
							runningCount = 0;
							stopAgent();
						}
					} else {
						startAgent();
					}
				} else {
					startAgent();
				}
				Thread.sleep(60000L);
			}
		} catch (InterruptedException e) {
			logger.debug("HPS", "[gps_ctrl] interrupt occured");
			stopAgent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.info("HPS", "[gps_ctrl] thread stopped!");
	}
}
