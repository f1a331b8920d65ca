package com.skt.skaf.OA00412131;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import com.renbevex.app.Event;
import com.skt.skaf.OA00412131.oem.ClientInitiatedSimulation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each broadcast goes out as the phone sends it, reaches the receiver the manifest
 * declares (or the one ClientService registers), and the service run from the receiver's intent
 * hands the event to the engine. Robolectric registers manifest receivers by action alone, so the
 * manifest's filters are matched through the package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private static final String NIA = "5CFEB287EC864A6E476F92831BA48EBC02FC800000C3510B";
	private ClientService service;

	@Before
	public void setUp() throws Exception {
		service = Engine.service();
		Engine.runStarts(service);
		Engine.clear();
	}

	/**
	 * Delivers a broadcast as the phone does, to each receiver whose manifest filter (action, data
	 * and type) takes it, and runs the services they started.
	 */
	private List<Event> broadcast(Intent intent) throws Exception {
		for (ResolveInfo r : Engine.app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(Engine.app(), intent);
		}
		Engine.runStarts(service);
		return Engine.events();
	}

	private static String var4(Event e) {
		return new String(e.getVarStrValue(4), StandardCharsets.US_ASCII);
	}

	@Test
	public void bootCompleted() throws Exception {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(Collections.singletonList(776), Engine.msgs());
		assertTrue(service.isFlagSet("deviceBooted"));
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(Engine.app()).getNextStartedActivity().getAction());
	}

	@Test
	public void airplaneModeOnAndOff() throws Exception {
		broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
		broadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", false));
		assertEquals(Arrays.asList(778, 779), Engine.msgs());
	}

	@Test
	public void timeZoneChanged() throws Exception {
		broadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Seoul"));
		assertEquals(Collections.singletonList(5132), Engine.msgs());
	}

	/** A GSM SMS-DELIVER of 8-bit data; the user data carries each character in two bytes. */
	private static byte[] pdu(byte[] udh, String text) {
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = { 0x00, 0x44, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x04, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 };
		out.write(head, 0, head.length);
		out.write(udh.length + ud.length);
		out.write(udh, 0, udh.length);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}

	private static byte[] port(int port) {
		return new byte[] { 0x06, 0x05, 0x04, (byte) (port >> 8), (byte) port, 0x00, 0x00 };
	}

	private static byte[] part(int seq) {
		return new byte[] { 0x05, 0x00, 0x03, 0x2A, 0x02, (byte) seq };
	}

	/** Seven leading bytes, then the NIA, in base64 as the server sends it. */
	private static String body() {
		byte[] raw = new byte[7 + NIA.length() / 2];
		for (int i = 0; i < NIA.length() / 2; i++) {
			raw[7 + i] = (byte) Integer.parseInt(NIA.substring(2 * i, 2 * i + 2), 16);
		}
		return Base64.encodeToString(raw, Base64.NO_WRAP);
	}

	private static Intent sms(String action, String uri, String type, byte[]... pdus) {
		return new Intent(action).setDataAndType(Uri.parse(uri), type).putExtra("pdus", (Object[]) pdus).putExtra("format", "3gpp");
	}

	@Test
	public void dataSmsCarryingAFumoNia() throws Exception {
		String text = "7\u000b1\u000b" + body();
		List<Event> sent = broadcast(sms("android.intent.action.DATA_SMS_RECEIVED", "sms://localhost:16964", null, pdu(port(0x4244), text)));
		assertEquals(1, sent.size());
		assertEquals(1030, sent.get(0).getMsg());
		assertEquals(NIA, var4(sent.get(0)));

		broadcast(sms("android.intent.action.DATA_SMS_RECEIVED", "sms://localhost:2948", null, pdu(port(2948), text)));
		assertEquals(1, Engine.msgs().size());
	}

	@Test
	public void finderPlusPushInOneOrTwoParts() throws Exception {
		String text = "1\u000bHLC\u000b1\u000bOA00412131\u000b" + body();
		String uri = "sms://localhost:16988";
		broadcast(sms("com.skt.push.SMS_PUSH", uri, "FINDERPLUS", pdu(port(0x425C), text)));
		broadcast(sms("com.skt.push.SMS_PUSH", uri, "FINDERPLUS", pdu(part(1), text.substring(0, 30)), pdu(part(2), text.substring(30))));
		broadcast(sms("com.skt.push.SMS_PUSH", uri, "FINDERPLUS", pdu(port(0x425C), "12" + text)));
		broadcast(sms("com.skt.push.SMS_PUSH", uri, "OTHER", pdu(port(0x425C), text)));
		List<Event> sent = Engine.events();
		assertEquals(2, sent.size());
		for (Event e : sent) {
			assertEquals(1030, e.getMsg());
			assertEquals(NIA, var4(e));
		}
	}

	@Test
	public void wapPush() throws Exception {
		// the platform hands the body over as bytes
		String[] bodies = { "010603C4AF87" + NIA, "0A0B" + NIA.substring(8) };
		for (String hex : bodies) {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			broadcast(new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED").setType("application/vnd.syncml.notification").putExtra("data", data));
		}
		List<Event> sent = Engine.events();
		assertEquals(Arrays.asList(1030, 1030), Engine.msgs());
		assertEquals(bodies[0], var4(sent.get(0)));
		assertEquals(bodies[1], var4(sent.get(1)));
	}

	@Test
	public void clientAndNetworkInitiatedActions() throws Exception {
		for (String a : new String[] { "StartCILockSession", "StartCIFUMO", "StartCILocation", "StartNIFUMO", "StartNILockSession", "WiFiAvailable" }) {
			broadcast(new Intent("android.intent.action.Action" + a));
		}
		List<Event> sent = Engine.events();
		assertEquals(Arrays.asList(5151, 3076, 5152, 1030, 1030, 789), Engine.msgs());
		assertTrue(var4(sent.get(3)).startsWith("010603C4AF87"));
		assertTrue(var4(sent.get(4)).startsWith("010603C4AF87"));

		int[] buttons = { R.id.startCILocationButton, R.id.startNIDMButton, R.id.startNILockButton, R.id.startCILockcheckButton };
		for (int id : buttons) {
			Activity screen = Robolectric.buildActivity(ClientInitiatedSimulation.class).setup().get();
			screen.findViewById(id).performClick();
			assertTrue(screen.isFinishing());
			List<Intent> out = shadowOf(Engine.app()).getBroadcastIntents();
			broadcast(out.get(out.size() - 1));
		}
		assertEquals(Arrays.asList(5152, 1030, 1030, 5151), Engine.msgs().subList(6, 10));
	}

	@Test
	public void screenOnWithAPendingPicture() throws Exception {
		Engine.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		Engine.runStarts(service);
		assertEquals(0, Engine.msgs().size());
		new DmcFileRegistry(Engine.app()).setBooleanValue(IplConstants.DMC_LAWMO_PENDING_TAKE_PICTURE, true);
		Engine.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		Engine.runStarts(service);
		assertEquals(Collections.singletonList(5156), Engine.msgs());
	}

	@Test
	public void alarmFiresIntoTheReceiverAndDeleteCancelsIt() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Engine.app().getSystemService(Context.ALARM_SERVICE));
		service.setAlarm(7, 90, false, true);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		List<Event> sent = broadcast(shadowOf(alarm.operation).getSavedIntent());
		assertEquals(Collections.singletonList(5121), Engine.msgs());
		assertEquals(7, sent.get(0).getVarValue(2001));
		assertEquals(0, alarms.getScheduledAlarms().size());

		service.setAlarm(8, 90, true, true);
		service.deleteAlarm(8);
		assertEquals(0, alarms.getScheduledAlarms().size());
		service.setAlarm(9, 90, true, false);
		assertEquals(90000, alarms.peekNextScheduledAlarm().interval);
	}
}
