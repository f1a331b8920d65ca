/*
 * Produces a "latitude:longitude" string for the device and blocks the caller until a fix arrives
 * or a timeout passes. findLocaiton seeds coordinates from last known fixes and returns at once
 * when GPS is off. Otherwise it starts a looper thread that registers listeners, and it pings that
 * thread's handler every 100 ms until a shared flag is set. State moves between threads only
 * through static fields, so concurrent lookups would overwrite each other.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.skt.skaf.OA00412131.oem.PantechGPSManager;
import com.skt.wifiagent.WifiAgent;
import com.skt.wifiagent.WifiLocationListener;

public class DmcLocation {

	static double longitude;
	static double latitude;
	private static Context _context;
	private static LocationManager lm_network;
	private static LocationManager lm_gps;
	static String LOG_TAG = "DmcLocation";
	public static String oem_device_location = "";
	private static LocationListener locationListener = null;
	static WifiLocationListener wifiLocationListener = null;
	/**
	 * Bitmask of providers found enabled at lookup start: 1 for network, 2 for GPS, so 3 means
	 * both.
	 */
	private static int enabledProviders = 0;
	private static Location location_gps;
	private static Location location_network;
	static Location final_location;
	/**
	 * The calling thread spins on this flag, so a lookup returns only after the handler or the
	 * exiting worker thread sets it.
	 */
	static boolean is_final_location = false;
	static boolean iswifiLocation = false;
	private static Handler mChildHandler;
	/**
	 * Incremented by the caller's loop about every 100 ms; the handler reads it to decide when to
	 * try Wi-Fi and when to give up.
	 */
	static int handlerTimeCount = 0;
	static WifiAgent wifiAgent;



	/**
	 * Location oem_location
	 * 
	 * @return String oem_device_location
	 */

	public static String oem_location(Context _c)
	{
				// Returns the cached result of the last lookup and ignores the context.
				return oem_device_location;
	}

	private static class MyLocationListener implements LocationListener 
	{
		@Override
		public void onLocationChanged(Location location) 
		{
			// The delivered location is not used; updateWithNewLocation re-reads the last known
			// fixes instead.
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) 
		{

		}

		@Override
		public void onProviderEnabled(String provider)
		{

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
	
		}
	}


	static GpsStatus.NmeaListener oem_Nmealistener = new GpsStatus.NmeaListener() {

		@Override
		public void onNmeaReceived(long timestamp, String nmea) {
		}
	};

	private static PantechGPSManager mPantechGPSManager = null;

	/**
	 * Finds the device location as "latitude:longitude"
	 */
	public static String findLocaiton(Context _cx) throws InterruptedException
	{
		oem_device_location = "000.0000000:000.0000000";

		Log.d(LOG_TAG,
				"oem_device_location length = " + oem_device_location.length());

		if (_cx == null) {
			return oem_device_location;
		}

		_context = _cx;

		Log.i(LOG_TAG, " Defining Criteria.");

		_context.getContentResolver();

		TelephonyManager tpMgr = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

		String mccmnc = tpMgr.getNetworkOperator();

		Log.d(LOG_TAG, "mccmnc = " + mccmnc);

		if (mccmnc != null) {
			// Only this operator code gets a Wi-Fi agent; every return below this point closes it
			// and sets it back to null.
			if (mccmnc.equals("45005")) {
				wifiAgent = WifiAgent.getInstance(_context
						.getApplicationContext());
			}
		}

		iswifiLocation = false;
		wifiLocationListener = null;
		if (wifiAgent != null) {
			wifiAgent.enableAutoWifiControl(true);
		}
		Criteria criteria = new Criteria();

		// Set the Criteria.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		Log.i(LOG_TAG, " Defining Provider.");

		longitude = 0.0;
		latitude = 0.0;
		enabledProviders = 0;

		lm_gps = (LocationManager) _context
				.getSystemService(Context.LOCATION_SERVICE);

		lm_network = (LocationManager) _context
				.getSystemService(Context.LOCATION_SERVICE);

		// Network is read first and GPS second, so when both have a last known fix, GPS supplies
		// the seed values.
		if (lm_network != null && lm_network.isProviderEnabled("network")) 
		{
			enabledProviders = enabledProviders + 1;

			if (lm_network.getLastKnownLocation("network") != null)
			{
				longitude = lm_network.getLastKnownLocation("network")
						.getLongitude();
				latitude = lm_network.getLastKnownLocation("network")
						.getLatitude();
			}
		}

		if (lm_gps != null && lm_gps.isProviderEnabled("gps")) 
		{
			enabledProviders = enabledProviders + 2;

			if (lm_gps.getLastKnownLocation("gps") != null) 
			{
				longitude = lm_gps.getLastKnownLocation("gps").getLongitude();
				latitude = lm_gps.getLastKnownLocation("gps").getLatitude();
			}
		}

		// Without GPS, no listeners start: with only network enabled (mask 1), the last known
		// network fix, or 0.0:0.0 if there is none, is returned; with neither enabled, the default
		// string stays.
		if (!lm_gps.isProviderEnabled("gps")) 
		{
			Log.e(LOG_TAG, "There is no GPS provider");
			if (enabledProviders == 1)
				oem_device_location = "" + latitude + ":" + longitude;
			if (wifiAgent != null) {
				wifiAgent.closeWifiAgent();
				wifiAgent = null;
			}
			return oem_device_location;
		}

		Log.d(LOG_TAG, " thread Start");
		final_location = null;
		is_final_location = false;

		waitToLocationThread wait_thread = new waitToLocationThread();
		wait_thread.start();

		// Every 100 ms the calling thread bumps the counter and posts message 100 so the handler
		// re-checks; until the handler exists, the tick only counts.
		do 
		{
			handlerTimeCount++;
			Thread.sleep(100);
			if (mChildHandler != null && !is_final_location)
				mChildHandler.sendEmptyMessage(100);

		} while (!is_final_location);

		if (final_location == null)
		{
			Log.d(LOG_TAG, " final_location is null");
		}


		Log.d(LOG_TAG, " thread End");

		if (final_location != null) {
			final_location = null;
		}

		// Coordinates come from final_location, from the Wi-Fi callback, or after a timeout from
		// the seed values; they are zeroed afterwards for the next call.
		oem_device_location = "" + latitude + ":" + longitude;

		Log.d(LOG_TAG, " oem_device_location = " + oem_device_location);

		latitude = 0.0;
		longitude = 0.0;

		if (wifiAgent != null) {
			wifiAgent.closeWifiAgent();
			wifiAgent = null;
		}

		return oem_device_location;
	}

	public static void updateWithNewLocation(Location location) 
	{
		Log.d(LOG_TAG, "Location Changed");

		location_network = null;
		location_gps = null;

		int provider_result_network = enabledProviders & 1;
		int provider_result_gps = enabledProviders & 2;

		if (provider_result_network == 1) {
			location_network = lm_network.getLastKnownLocation("network");
		}
		if (provider_result_gps == 2) {
			location_gps = lm_gps.getLastKnownLocation("gps");
		}

		setFinalLocation(location_gps, location_network);

		if (lm_gps != null) {
			lm_gps.removeNmeaListener(oem_Nmealistener);
			lm_gps.removeUpdates(locationListener);
		}

		if (lm_network != null) {
			lm_network.removeUpdates(locationListener);
		}

		// Wakes the handler at once so it sees final_location without waiting for the next tick.
		mChildHandler.sendEmptyMessage(100);

		if (wifiAgent != null) {
			wifiAgent.closeWifiAgent();
			wifiAgent = null;
		}

	}

	public static void setFinalLocation(Location GPS, Location NETWORK) 
	{
		final_location = null;

		// When both fixes exist, GPS is kept only if the timestamps are within 60000 ms of each
		// other: 1,000,000 and 1,045,000 differ by 45,000, so GPS wins; 1,000,000 and 1,120,000
		// differ by 120,000, so network is used.
		if (GPS != null && NETWORK != null) {
			if ((Math.abs(GPS.getTime() - NETWORK.getTime())) <= 60000) 
			{
				final_location = GPS;
			} 
			else 
			{
				final_location = NETWORK;
			}
		} 
		else if (GPS != null && NETWORK == null)
		{
			// A lone GPS fix must be within 600000 ms of the current clock; otherwise no fix is
			// chosen and the handler keeps waiting.
			if ((Math.abs(GPS.getTime() - System.currentTimeMillis())) <= 600000) 
			{
				final_location = GPS;
			} 
			else 
			{
				final_location = null;
			}
		} 
		else if (GPS == null && NETWORK != null) 
		{
			final_location = NETWORK;
		} 
		else if (GPS == null && NETWORK == null) 
		{
			final_location = null;
		}

	}

	/**
	 * Looper thread that owns the listeners and the polling handler. When its loop quits, it
	 * unregisters everything, drops the handler and forces the done flag so the caller's spin
	 * ends.
	 */
	public static class waitToLocationThread extends Thread
	{
		Looper mLoop;

		public void run()
		{
			setName("waitToLocation");
			Looper.prepare();
			mLoop = Looper.myLooper();

			locationListener = new MyLocationListener();

			int provider_result_network = enabledProviders & 1;
			int provider_result_gps = enabledProviders & 2;

			if (lm_gps != null && provider_result_gps == 2) {
				lm_gps.requestLocationUpdates("gps", 0, 0,
						locationListener);
			}

			// Network updates are requested only when there is no Wi-Fi agent, so in that case
			// only GPS and the agent supply the fix.
			if (wifiAgent == null && lm_network != null
					&& provider_result_network == 1) 
			{
				lm_network.requestLocationUpdates("network", 0, 0,
						locationListener);
			}

			handlerTimeCount = 0;


			mChildHandler = new Handler()
			{
				// Polls for a location fix until found or timed out
				public void handleMessage(Message msg) {
					try {
						// Checks run in order after a 100 ms sleep: a chosen fix, then a Wi-Fi
						// fix, then the timeout, then the Wi-Fi request.
						Thread.sleep(100);
						if (final_location != null)
						{
							Log.d(LOG_TAG, "handler count = "
									+ handlerTimeCount);
							longitude = final_location.getLongitude();
							latitude = final_location.getLatitude();
							is_final_location = true;
							mLoop.quit();
						} 
						else if (iswifiLocation)
						{
							is_final_location = true;
							mLoop.quit();
						}
						else 
						{
							Log.d(LOG_TAG, "handler count = "
									+ handlerTimeCount);
							// More than 200 ticks of about 100 ms, roughly 20 seconds, ends the
							// wait with the seed coordinates.
							if (handlerTimeCount > 200)
							{
								is_final_location = true;
								mLoop.quit();
							} 
							else
							{
								// From the fifth tick on, a Wi-Fi request is made once; if the
								// request returns false, the listener is cleared so the next tick
								// tries again.
								if (handlerTimeCount >= 5 && wifiAgent != null && wifiLocationListener == null)
								{
									wifiLocationListener = new WifiAgentListener();
									if (!wifiAgent.requestLocationResult(null, 0,
											wifiLocationListener))
										wifiLocationListener = null;
								}
							}
						}
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			};

			Looper.loop();

			if (lm_gps != null)
			{
				lm_gps.removeNmeaListener(oem_Nmealistener);
				lm_gps.removeUpdates(locationListener);
			}

			if (lm_network != null)
			{
				lm_network.removeNmeaListener(oem_Nmealistener);
				lm_network.removeUpdates(locationListener);
			}
			if (wifiAgent != null)
			{
				wifiAgent.closeWifiAgent();
				wifiAgent = null;
			}

			// Nulled so the caller's loop stops posting to this looper.
			mChildHandler = null;

			Log.d(LOG_TAG, "End of loop ");

			is_final_location = true;
		}

	}



	static class WifiAgentListener implements WifiLocationListener {
		@Override
		public void onLocationUpdate(int reason, int latitude, int longitude,
				int confidence, int hMax, String osmBldID, int floorID,
				String floor, Bundle extInfo) {

			// The ints go into the double fields before dividing, so 37566535 becomes 37.566535
			// rather than 37. Any other reason leaves iswifiLocation false, and since the listener
			// field stays set, no new request follows.
			if (reason == 1) {
				iswifiLocation = true;
				DmcLocation.longitude = longitude;
				DmcLocation.latitude = latitude;
				DmcLocation.longitude = DmcLocation.longitude / 1000000;
				DmcLocation.latitude = DmcLocation.latitude / 1000000;
			}
		}
	}

}
