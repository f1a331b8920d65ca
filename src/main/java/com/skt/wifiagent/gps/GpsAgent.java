/*
 * Runs GPS listening on a thread of its own. startDefault stores a 60000 ms interval, a 3 m
 * distance and the fix listener, then starts the thread. run prepares a Looper and, under the
 * object lock, registers a satellite status listener and a GPS location listener with
 * LocationManager, so their callbacks arrive on this thread's loop. stopAgent takes the same lock,
 * unregisters both listeners, quits the looper and sets stopped, so later calls do nothing.
 * satelliteCount is written by the status listener and read by the location listener.
 */
package com.skt.wifiagent.gps;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

public final class GpsAgent extends Thread implements LogConstants {
	private static final long DEFAULT_MIN_TIME = 60000L;
	private static final float DEFAULT_MIN_DISTANCE = 3.0F;
	private static final String LOG_TAG_PREFIX = "<gps> ";
	private static final String LOG_PREFIX = "[gps] ";
	private static final int STOP_DELAY_SEC = 10;	
	
	private long minTime;
	private float minDistance;
	Context context;
	AssistLogger logger;
	
	GpsHandler handler;
	LocationManager locationManager;
	GpsFixListener fixListener;	
	GpsStatusListener statusListener;
	GpsLocationListener locationListener;
	/**
	 * Holds the used-in-fix count from the latest satellite status event, and 0 until one arrives.
	 */
	int satelliteCount = 0;
	boolean started = false;
	boolean stopped = false;
	
	public GpsAgent(Context context) { 
		// initialize
		logger = AssistLogger.getInstance(context);
		this.context = context;
		setName("HPS");
		started = false;
		stopped = false;
	}
	
	/**
	 * Thread.start may run only once per instance, so a second call throws
	 * IllegalThreadStateException; otherwise this always returns true.
	 */
	private boolean startUpdates(long minTime, float minDistance, GpsFixListener listener)
	{
		this.minTime = minTime;
		this.minDistance = minDistance;
		fixListener = listener;
		start();
		return true;
	}
	
	/**
	 * Stops the agent 10 seconds from now on a separate GpsStopTask thread, so the caller does not
	 * block.
	 */
	private void scheduleStop() {
		GpsStopTask stopTask = new GpsStopTask(this);
		stopTask.setName(GpsStopTask.class.getSimpleName());
		stopTask.start();
	}
	
	public final synchronized boolean stopAgent() {
		if(!stopped) {
			if(locationManager != null && statusListener != null) {
				locationManager.removeGpsStatusListener(statusListener);
			}
			if(locationManager != null && locationListener != null) {
				locationManager.removeUpdates(locationListener);
			}
			// handler is null if stopAgent runs before run has created it; stopped then makes run
			// return without registering.
			Looper looper = (handler == null) ? null : handler.getLooper();
			if(looper != null) {
				logger.debug("HPS", "myLooper.quit()");
				looper.quit();
			}
			stopped = true;
		}
		return true;
	}
	
	
	public final boolean startDefault(GpsFixListener listener) {
		return startUpdates(DEFAULT_MIN_TIME, DEFAULT_MIN_DISTANCE, listener);
	}
	
	public final void run() {
		logger.info("HPS", "[gps] thread start!");		
		// requestLocationUpdates without a Looper argument delivers to the calling thread's
		// Looper, so one must be prepared first.
		Looper.prepare();
		// Taken with stopAgent's lock: an agent stopped before this point registers nothing.
		synchronized (this) {
			if (stopped) {
				return;
			}
			handler = new GpsHandler(this);
			try {
				locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				statusListener = new GpsStatusListener(this);
				locationManager.addGpsStatusListener(statusListener);
				locationListener = new GpsLocationListener(this);
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener);
			}
			catch (Exception e) {
				// A failed registration is only printed; the thread still loops until stopAgent
				// quits the looper.
				e.printStackTrace();
			}
		}
		Looper.loop();
		logger.info("HPS", "[gps] thread stopped!");
	}
}
