/*
 * Robolectric tests that start ClientService through the Engine helper and check which message
 * numbers reach Engine.msgs() and Engine.events(). Each test changes phone, battery or
 * connectivity state through Android shadows. It then idles the main looper so queued broadcasts
 * and phone listeners run, and compares the recorded messages or the activity the service started.
 * setUp empties the record and keeps the telephony shadow in phone; sent() finds one recorded
 * event by its message number.
 */
package com.skt.skaf.OA00412131;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.skt.skaf.OA00412131.oem.PantechIplConstant;
import com.skt.skaf.OA00412131.ui.InstallDeferOrCheckStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		Engine.clear();
		// Granted before any service starts, so the service's reads of device and call state are
		// not refused for lack of READ_PHONE_STATE under Robolectric.
		shadowOf(Engine.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		phone = shadowOf((TelephonyManager) Engine.app().getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Returns the first recorded event whose message equals msg, or null when none was sent;
	 * callers dereference the result, so a missing message ends the test with a
	 * NullPointerException.
	 */
	private static Event sent(int msg) throws Exception {
		for (Event e : Engine.events()) {
			if (e.getMsg() == msg) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void startUpReportsTheDeviceStatesToTheEngine() throws Exception {
		phone.setDeviceId("35123456789A30");
		phone.setIsNetworkRoaming(true);
		// Sent sticky, so a receiver registered later, when the service starts, still gets this
		// level-50, plugged-in battery state.
		Engine.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_PLUGGED, 1));

		Engine.service();

		List<Integer> msgs = Engine.msgs();
		assertTrue(msgs.toString(), msgs.containsAll(Arrays.asList(772, 786, 783, 781, 791, 5139, 5141)));
		Event retry = sent(791);
		assertEquals(30, retry.getVarValue(203));
		assertEquals(180, retry.getVarValue(204));
		assertEquals(600, retry.getVarValue(205));

		// Clearing here means the exact-list check below sees only what the second battery
		// broadcast caused: a drop to level 5 must yield message 5142 once and nothing else.
		Engine.clear();
		Engine.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(5142), Engine.msgs());
	}

	@Test
	public void aDestroyedServiceNoLongerReportsCalls() throws Exception {
		// The first service is destroyed and a second one started; one off-hook change must then
		// give exactly one 785, so the destroyed instance no longer reports.
		Engine.service().onDestroy();
		Engine.service();
		Engine.clear();
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(785), Engine.msgs());
	}

	@Test
	public void equalRetryDigitsArePushedApart() throws Exception {
		// Same device ID form as the first test but with its last three digits equal; the expected
		// retry values come out as consecutive 300, 301 and 302 rather than equal ones.
		phone.setDeviceId("35123456789555");
		Engine.service();
		Event retry = sent(791);
		assertEquals(300, retry.getVarValue(203));
		assertEquals(301, retry.getVarValue(204));
		assertEquals(302, retry.getVarValue(205));
	}

	@Test
	public void dataConnectionReportsCoverageAndTheVersionOnce() throws Exception {
		ClientService service = Engine.service();
		Engine.clear();
		ConnectivityManager cm = (ConnectivityManager) Engine.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Each broadcast is followed by idling the looper and runStarts, so the receiver and
		// whatever it starts in the service finish before the next step; the first connected
		// broadcast yields 780 then 2817, the second only 780.
		Engine.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Engine.runStarts(service);
		Engine.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Engine.runStarts(service);
		assertEquals(Arrays.asList(780, 2817, 780), Engine.msgs());

		// With no active network, the next message must be 781, at index 3 after the three above.
		shadowOf(cm).setActiveNetworkInfo(null);
		Engine.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(781), Engine.msgs().get(3));
	}

	@Test
	public void handlersRunByModeAndRegisteredVars() throws Exception {
		ClientService service = Engine.service();
		Engine.clear();
		// An interactive handler runs in a background flow.
		Engine.deliver(service, new Event(2561).addVar(new EventVar(16, 4)));
		assertEquals(1, sent(2562).getVarValue(17));
		// An unknown message, or a registered one without its registered var, runs nothing.
		Engine.deliver(service, new Event(4242));
		// This is the same start that lets message 3075 open a screen in the tests below, so the
		// missing activity here comes from 1290 arriving with var 15.
		service.onStartCommand(new Intent().putExtra("flowId", 1).putExtra("returnFromBackground", true), 0, 1);
		Engine.deliver(service, new Event(1290).addVar(new EventVar(15, 9)));
		assertNull(shadowOf(Engine.app()).getNextStartedActivity());
		assertEquals(Arrays.asList(2562), Engine.msgs());
	}

	@Test
	public void screensAreKeptBackDuringACall() throws Exception {
		ClientService service = Engine.service();
		service.onStartCommand(new Intent().putExtra("flowId", 1).putExtra("returnFromBackground", true), 0, 1);
		// Once the looper has run the call listener, an off-hook call holds back the screen that
		// 3075 would start; going idle releases it.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(Looper.getMainLooper()).idle();
		Engine.deliver(service, new Event(3075));
		assertNull(shadowOf(Engine.app()).getNextStartedActivity());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InstallDeferOrCheckStatus.class.getName(),
				shadowOf(Engine.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installDeferOrCheckStatusAnswersTheEngine() throws Exception {
		ClientService service = Engine.service();
		service.onStartCommand(new Intent().putExtra("flowId", 1).putExtra("returnFromBackground", true), 0, 1);
		Engine.clear();
		Engine.deliver(service, new Event(3075));
		InstallDeferOrCheckStatus screen = Robolectric.buildActivity(InstallDeferOrCheckStatus.class,
				shadowOf(Engine.app()).getNextStartedActivity()).setup().get();
		// The deferred button answers the engine but leaves the screen open; only the check-status
		// button finishes it, and the messages follow the click order.
		screen.findViewById(R.id.InstallDeferredButton).performClick();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.CheckStatusButton).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList(3078, 3077), Engine.msgs());
	}

	@Test
	public void engineQueriesReadThePhone() throws Exception {
		ClientService service = Engine.service();
		phone.setDataState(TelephonyManager.DATA_CONNECTED);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(1, service.isDataChannelAvailable());
		assertEquals(1, service.isPhoneCallInProgress());
		ServiceState state = new ServiceState();
		state.setState(ServiceState.STATE_EMERGENCY_ONLY);
		state.setRoaming(true);
		phone.setServiceState(state);
		// The service state reaches the service through a listener run on the main looper, so
		// roaming and emergency mode read 1 only after this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, service.isInRoaming());
		assertEquals(1, service.isInEmergencyMode());
	}

	@Test
	public void aLockedPhoneAsksForItsLocationOnceWhenTheBatteryRunsLow() throws Exception {
		ClientService service = Engine.service();
		service.sendGetLocationRequest(5);
		byte[] memory = new byte[1024];
		// A 1024-byte memory image with only the lock-state byte set; writing it puts the phone in
		// the locked state for the requests below.
		memory[PantechIplConstant.LOCK_STATE_MEMORY_POS] = (byte) PantechIplConstant.DMC_LOCK_STATE_LOCK;
		// Clears the record after the first request at level 5, made before the lock byte is
		// written, so only requests made while locked are counted.
		Engine.clear();
		com.sktelecom.dmf.PermanentMemory.Write(memory);
		service.sendGetLocationRequest(6);
		service.sendGetLocationRequest(5);
		service.sendGetLocationRequest(4);
		service.sendGetLocationRequest(20);
		service.sendGetLocationRequest(3);
		assertEquals(Arrays.asList(5152, 5152), Engine.msgs());
	}
}
