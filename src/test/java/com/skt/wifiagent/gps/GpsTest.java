/*
 * Tests of GpsAgent and the vendor GPS manager against LegacyGps, a Robolectric shadow of
 * LocationManager. The shadow keeps GPS status listeners, answers getGpsStatus from the GnssStatus
 * a test sets, and records extra commands. A test waits for its listener to register, sets gnss,
 * fires the satellite-status event by hand and then simulates a location, so the satellite count
 * is in place before the fix arrives. fix() builds a current GPS location and is shared with
 * LocationTest.
 */
package com.skt.wifiagent.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.skt.skaf.OA00412131.oem.PantechGPSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** GpsAgent and PantechGPSManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.LegacyGps.class)
public class GpsTest {
	/**
	 * The location manager as an app targeting API 25 sees it: Robolectric refuses GpsStatus above
	 * API 30 whatever the target; satellites come from the last GnssStatus given, and vendor extra
	 * commands are recorded.
	 */
	@Implements(LocationManager.class)
	public static class LegacyGps extends ShadowLocationManager {
		/**
		 * Public so tests can call the agent's status listener directly.
		 */
		public final List<GpsStatus.Listener> statusListeners = new CopyOnWriteArrayList<GpsStatus.Listener>();
		final List<String> commands = new CopyOnWriteArrayList<String>();
		/**
		 * Set by the test before it fires GPS_EVENT_SATELLITE_STATUS; getGpsStatus builds from
		 * whatever is here.
		 */
		public GnssStatus gnss;

		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			return statusListeners.add(listener);
		}

		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			statusListeners.remove(listener);
		}

		@Implementation
		protected GpsStatus getGpsStatus(GpsStatus status) {
			// The status passed in is ignored; a new one is made from gnss with a time to first
			// fix of 0.
			return GpsStatus.create(gnss, 0);
		}

		@Implementation
		protected boolean sendExtraCommand(String provider, String command, Bundle extras) {
			// Each command is kept as provider, command and the extras' cmdType, separated by
			// spaces, which is the form the vendor test compares.
			return commands.add(provider + " " + command + " " + extras.getString("cmdType"));
		}
	}

	final Context ctx = RuntimeEnvironment.getApplication();
	final LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	final LegacyGps gps = Shadow.extract(lm);

	public static Location fix(double lat, double lon) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void gpsFixReachesListenerWithSatellitesUsed() throws Exception {
		List<Object[]> fixes = new CopyOnWriteArrayList<Object[]>();
		GpsAgent agent = new GpsAgent(ctx);
		agent.startDefault((loc, numSat) -> fixes.add(new Object[] { loc, numSat }));
		// Waits up to 5 s, in 10 ms steps, for the agent thread to register for location updates
		// before anything is simulated.
		for (int i = 0; i < 500 && gps.getLocationUpdateListeners().isEmpty(); i++) {
			Thread.sleep(10);
		}
		GnssStatus.Builder sky = new GnssStatus.Builder();
		for (int svid = 1; svid <= 6; svid++) { // 4 of 6 used
			// Six GPS satellites, of which svids 1 to 4 are marked used in the fix, so the
			// listener must get 4, not 6.
			sky.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, 90, true, true, svid <= 4, false, 0, false, 0);
		}
		gps.gnss = sky.build();
		gps.statusListeners.get(0).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		gps.simulateLocation(fix(37.5, 127.25));
		for (int i = 0; i < 500 && fixes.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals(37.5, ((Location) fixes.get(0)[0]).getLatitude(), 0);
		assertEquals(4, fixes.get(0)[1]);

		// stopAgent must report success, the agent thread must end within 5 s, and its location
		// listener must be removed.
		assertTrue(agent.stopAgent());
		agent.join(5000);
		assertFalse(agent.isAlive());
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void pantechSendsAgpsCommandsAndReadsLastFix() {
		PantechGPSManager pantech = new PantechGPSManager(ctx);
		pantech.turnGPSOn();
		pantech.turnGPSOff();
		// Turning GPS on then off sends one extra command each, in that order.
		assertEquals(Arrays.asList("gps com.skt.intent.action.AGPS on", "gps com.skt.intent.action.AGPS off"), gps.commands);
		gps.setLastKnownLocation("gps", fix(37.5, 127.25));
		assertEquals(37.5, pantech.getGpsLatitude(), 0);
		assertEquals(127.25, pantech.getGpsLongitude(), 0);
	}
}
