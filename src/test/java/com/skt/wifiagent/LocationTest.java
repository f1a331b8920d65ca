/*
 * Robolectric tests of Wi-Fi assisted positioning, in which WifiAgent asks an SlpServer on
 * loopback for the positions of the two scanned access points. Each update goes to listener, which
 * appends reason, latitude and longitude to fixes. setUp gives the phone a cell location and two
 * scan results, and slp() starts a server with a position table and points the agent at it.
 * request() and fix() wait through await(), which keeps rebroadcasting scan results and idling the
 * main looper while agent threads work. tearDown closes the agent and the server and waits for the
 * assist threads to end.
 */
package com.skt.wifiagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.skt.skaf.OA00412131.DmcLocation;
import com.skt.wifiagent.assist.AssistAgent;
import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.AssistSetting;
import com.skt.wifiagent.assist.DeviceInfoHelper;
import com.skt.wifiagent.gps.GpsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import stubs.slp.SlpServer;

/** Wi-Fi assisted location against the SLP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	static final String AP1 = "00:11:22:33:44:55", AP2 = "66:77:88:99:aa:bb";
	Context ctx;
	SlpServer slp;
	WifiAgent agent;
	/**
	 * Written from agent threads while the test thread polls it, hence the copy-on-write list;
	 * each entry holds reason, latitude and longitude as int micro-degrees, as checked by
	 * assertFix.
	 */
	final List<int[]> fixes = new CopyOnWriteArrayList<int[]>();
	final WifiLocationListener listener = (reason, lat, lon, acc, hMax, bld, floorId, floor, ext) -> fixes.add(new int[] { reason, lat, lon });

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(new GsmCellLocation());
		// Signals of -40 and -70 dBm give AP1 twice the weight of AP2 in the fixes the tests
		// expect.
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("one", AP1, "", -40, 2412), ShadowScanResult.newInstance("two", AP2, "", -70, 2437)));
	}

	@After
	public void tearDown() throws Exception {
		if (agent != null) {
			agent.closeWifiAgent();
		}
		if (slp != null) {
			slp.close();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("AssistCore") || t.getName().equals("AssistCache")) {
				t.join(20000); // the next agent starts from a fresh core
			}
		}
	}

	/** SLP stand-in knowing AP1 at (lat1, lon1) and AP2 at (lat2, lon2); the client points at it. */
	void slp(double... pos) throws Exception {
		// pos must hold zero or four values; with none the table stays empty and the server knows
		// no access point.
		Map<String, double[]> table = new HashMap<String, double[]>();
		if (pos.length > 0) {
			table.put(AP1, new double[] { pos[0], pos[1] });
			table.put(AP2, new double[] { pos[2], pos[3] });
		}
		if (slp != null) {
			slp.close();
		}
		// Any earlier server is closed first; the new one's port is read back with getPort and
		// stored in the preferences.
		slp = new SlpServer(0, table).start();
		agent = WifiAgent.getInstance(ctx);
		assertTrue(AssistAgent.getInstance(ctx).setPreferenceObject("CONNECTION_SLP_IP", "127.0.0.1"));
		port(slp.getPort());
	}

	/** setPreferenceObject knows the address only; the port is a plain preference. */
	void port(int port) {
		AssistPreference.getPreferences(ctx).edit().putInt(AssistSetting.CONNECTION_SLP_PORT.getKey(), port).commit();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 60 s in 20 ms steps; each round rebroadcasts
		// SCAN_RESULTS_AVAILABLE_ACTION and idles the main looper, where Robolectric delivers
		// broadcasts, so a scanning agent keeps receiving results.
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// a phone reports scan results again and again; the receiver passes them on while scanning
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	int request() throws Exception {
		return request(null, 0);
	}

	/** Requests once the agent is idle; returns the index its first update will have. */
	int request(Location gps, int satellites) throws Exception {
		int[] next = new int[1];
		await(() -> {
			// The index is taken just before each attempt, so once requestLocationResult accepts
			// the request it holds the fixes count at that moment; a refused request returns false
			// and await tries again.
			next[0] = fixes.size();
			return agent.requestLocationResult(gps, satellites, listener);
		});
		return next[0];
	}

	int[] fix(int index) throws Exception {
		await(() -> fixes.size() > index);
		return fixes.get(index);
	}

	static void assertFix(int[] fix, int reason, double lat, double lon) {
		assertEquals(reason, fix[0]);
		// Fixes arrive as int micro-degrees, so 37.6 becomes 37600000, compared with a tolerance
		// of 1.
		assertEquals(lat * 1e6, fix[1], 1);
		assertEquals(lon * 1e6, fix[2], 1);
	}

	@Test
	public void wifiFixComesFromSlpServer() throws Exception {
		// weights 100 + rssi: 60 for AP1, 30 for AP2
		slp(37.5, 127.0, 37.8, 127.3);
		// With those weights the expected fix is (60 × 37.5 + 30 × 37.8) / 90 = 37.6 and (60 ×
		// 127.0 + 30 × 127.3) / 90 = 127.1; reason 1 is what every successful fix here carries.
		assertFix(fix(request()), 1, 37.6, 127.1);
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(null); // no cell service
		assertFix(fix(request()), 1, 37.6, 127.1);

		slp(); // knows no access point
		assertTrue(fix(request())[0] != 1);
	}

	@Test
	@Config(qualifiers = "de")
	public void gpsFixGoesToServerWhereCommaIsDecimalSeparator() throws Exception {
		slp(37.5, 127.0, 37.8, 127.3);
		// Under the German locale, where number formatting writes a decimal comma, a request
		// carrying a GPS fix from 4 satellites must still be answered with the server's Wi-Fi fix.
		assertFix(fix(request(GpsTest.fix(35.1, 129.0), 4)), 1, 37.6, 127.1);
	}

	@Test
	public void slpTimeoutsGiveReasonFour() throws Exception {
		slp();
		// Backlog 1 on loopback, and accept is never called, so a connection can be made but
		// nothing ever answers.
		try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port(mute.getLocalPort());
			assertEquals(4, fix(request())[0]); // connected, never answered
			try { // fills the queue of connections the server has not taken
				while (true) {
					// Connecting until one attempt times out after 500 ms fills the queue of
					// pending connections; how many fit depends on the operating system.
					new Socket().connect(mute.getLocalSocketAddress(), 500);
				}
			} catch (SocketTimeoutException full) {
			}
			assertEquals(4, fix(request())[0]); // every connect times out
		}
	}

	@Test
	public void internationalNumberIsSentAsLocal() throws Exception {
		// encryptMsid is private and static, so it is reached by reflection and invoked with a
		// null receiver; the boolean argument is false in both calls.
		Method msid = DeviceInfoHelper.class.getDeclaredMethod("encryptMsid", Context.class, boolean.class);
		msid.setAccessible(true);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setLine1Number("01012345678");
		byte[] local = (byte[]) msid.invoke(null, ctx, false);
		phone.setLine1Number("+821012345678");
		// The +82 form and the leading-0 form of the same number must encrypt to identical bytes.
		assertArrayEquals(local, (byte[]) msid.invoke(null, ctx, false));
	}

	@Test
	public void scanThreadEndsWithAgentWhilePausing() throws Exception {
		// Threads alive before the test are noted, so the AssistWifi thread found below is the one
		// this agent started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		slp(37.5, 127.0, 37.8, 127.3);
		agent.enableAutoWifiControl(false);
		((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		request(); // Wi-Fi is off and stays off: a short pause, then no access point
		Thread scan = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("AssistWifi") && !before.contains(t)).findFirst().get();
		// TIMED_WAITING shows the scan thread is inside its pause; closing the agent must then end
		// it within 5 s.
		await(() -> scan.getState() == Thread.State.TIMED_WAITING);
		agent.closeWifiAgent();
		scan.join(5000);
		assertFalse(scan.isAlive());
	}

	@Test
	@Config(shadows = GpsTest.LegacyGps.class)
	public void requestLocationStartsGpsWhoseFixIsKept() throws Exception {
		slp(37.5, 127.0, 37.8, 127.3);
		GpsTest.LegacyGps gps = Shadow.extract(ctx.getSystemService(Context.LOCATION_SERVICE));
		agent.requestLocation(listener);
		await(() -> !gps.getLocationUpdateListeners().isEmpty());
		GnssStatus.Builder sky = new GnssStatus.Builder();
		for (int svid = 1; svid <= 4; svid++) {
			sky.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30, 45, 90, true, true, true, false, 0, false, 0);
		}
		gps.gnss = sky.build();
		// The status listener is fired by hand; the shadow's getGpsStatus then builds its answer
		// from gnss, with all four satellites marked used.
		gps.statusListeners.get(0).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		Location fix = GpsTest.fix(35.1, 129.0);
		fix.setAccuracy(20);
		gps.simulateLocation(fix);
		// 129000000 is 129.0 in micro-degrees, and only the GPS fix has that longitude.
		await(() -> fixes.stream().anyMatch(f -> f[2] == 129000000)); // Wi-Fi fixes are at 127.1
		List<int[]> gpsFixes = fixes.stream().filter(f -> f[2] == 129000000).collect(Collectors.toList());
		assertEquals(1, gpsFixes.size());
		assertFix(gpsFixes.get(0), 1, 35.1, 129.0);

		List<int[]> other = new CopyOnWriteArrayList<int[]>();
		agent.requestLocationResult(null, 0, (reason, lat, lon, acc, hMax, bld, floorId, floor, ext) -> other.add(new int[] { reason, lat, lon }));
		assertFix(other.get(0), 1, 35.1, 129.0); // the kept fix, at once

		// The GPS worker thread, named HPS, must end within 5 s of closing the agent.
		Thread gpsThread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("HPS")).findFirst().get();
		agent.closeWifiAgent();
		gpsThread.join(5000);
		assertFalse(gpsThread.isAlive());
	}

	@Test
	public void guardedFlagsNeedCode() throws Exception {
		slp();
		AssistAgent assist = AssistAgent.getInstance(ctx);
		// ALWAYS_FIX_FLAG starts true and only the matching code changes it; a wrong code returns
		// false and leaves it set, while CACHE_ENABLE below needs no code.
		assertFalse(assist.setFlag("ALWAYS_FIX_FLAG", false, "1234"));
		assertTrue(assist.getFlag("ALWAYS_FIX_FLAG"));
		assertTrue(assist.setFlag("ALWAYS_FIX_FLAG", false, "#7979"));
		assertFalse(assist.getFlag("ALWAYS_FIX_FLAG"));
		assertTrue(assist.setFlag("CACHE_ENABLE", true, null));
		assertTrue(agent.isEnabledCachedLocation());
		agent.enableAutoWifiControl(false);
		assertFalse(agent.isEnabledAutoWifiControl());
		assertEquals("127.0.0.1", assist.getPreferenceObject("CONNECTION_SLP_IP"));
	}

	@Test
	public void cacheAnswersWithSameAccessPoints() throws Exception {
		slp(37.5, 127.0, 37.8, 127.3);
		agent.enableCachedLocation(true);
		// With the cache on, one request gives two updates: the cache's answer first, then the
		// server's.
		int first = request();
		assertEquals(4, fix(first)[0]); // empty cache
		assertFix(fix(first + 1), 1, 37.6, 127.1);
		slp(36.0, 128.0, 36.0, 128.0); // the server now says otherwise
		int second = request();
		assertFix(fix(second), 1, 37.6, 127.1); // the cache first
		assertFix(fix(second + 1), 1, 36.0, 128.0);
	}

	@Test
	public void lastFixWithinPeriodicDelay() throws Exception {
		slp(37.5, 127.0, 37.8, 127.3);
		agent.enableCachedLocation(true);
		assertFix(fix(request() + 1), 1, 37.6, 127.1);
		assertTrue(agent.setCommandValue("ALWAYS_FIX_FLAG", false, "#7979"));
		slp.close(); // no server needed, nor the same access points
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setScanResults(
				Arrays.asList(ShadowScanResult.newInstance("three", "12:34:56:78:9a:bc", "", -50, 2462)));
		// Right after the first fix, with the server closed and a different access point in view,
		// the request is answered with that first fix.
		assertFix(fix(request()), 1, 37.6, 127.1);
	}

	String findLocation() throws Exception {
		// The lookup runs on its own thread so the test thread can keep idling the main looper
		// through await while it waits; get then returns its result or rethrows its failure.
		FutureTask<String> task = new FutureTask<String>(() -> DmcLocation.findLocaiton(ctx));
		new Thread(task).start();
		await(task::isDone);
		return task.get();
	}

	@Test
	public void dmcLocationFromGps() throws Exception {
		ShadowLocationManager lm = shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled("gps", false);
		// With GPS off and the network provider not enabled, the result is the zero string;
		// results are latitude and longitude joined by a colon.
		assertEquals("000.0000000:000.0000000", findLocation());
		lm.setProviderEnabled("network", true); // without GPS, the network's last fix
		Location net = new Location("network");
		net.setLatitude(37.5);
		net.setLongitude(127.25);
		lm.simulateLocation(net);
		assertEquals("37.5:127.25", findLocation());
		lm.setProviderEnabled("network", false);

		lm.setProviderEnabled("gps", true);
		Location gps = new Location("gps");
		gps.setLatitude(37.25);
		gps.setLongitude(127.5);
		gps.setTime(System.currentTimeMillis());
		// The GPS fix arrives 500 ms later from another thread, so the lookup must wait for a live
		// GPS update before it returns.
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			lm.simulateLocation(gps);
		}).start();
		assertEquals("37.25:127.5", findLocation());
	}

	@Test
	public void dmcLocationThroughWifiAgentOnSkt() throws Exception {
		// With this operator code set and GPS enabled, the lookup goes through the Wi-Fi agent and
		// returns the weighted 37.6, 127.1 fix.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
		slp(37.5, 127.0, 37.8, 127.3);
		String[] pos = findLocation().split(":");
		agent = null; // closed by DmcLocation
		assertEquals(37.6, Double.parseDouble(pos[0]), 1e-5);
		assertEquals(127.1, Double.parseDouble(pos[1]), 1e-5);
	}
}
