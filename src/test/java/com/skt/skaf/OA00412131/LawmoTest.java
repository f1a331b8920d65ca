/*
 * Robolectric tests that drive ClientService's LAWMO handling: each test hands events to the
 * service through Engine.deliver, then checks the message numbers Engine.msgs() reports, the
 * screen the app started, the bytes in PermanentMemory and the lock state Ipl keeps. The service
 * is built once per test in setUp, after phone state is prepared. Screens are run from the intent
 * the app actually started, so a test fails if the wrong screen was launched. Work that blocks on
 * the main looper is run on a separate thread while the main looper is idled.
 */
package com.skt.skaf.OA00412131;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.app.ExtNodesHandler;
import com.skt.skaf.OA00412131.oem.PantechIplConstant;
import com.skt.skaf.OA00412131.ui.LawmoFactoryResetResult;
import com.skt.skaf.OA00412131.ui.LawmoFullyLockResult;
import com.skt.skaf.OA00412131.ui.LawmoPartiallyLockResult;
import com.skt.skaf.OA00412131.ui.LawmoUnLockResult;
import com.skt.skaf.OA00412131.ui.LawmoWipeResult;
import com.skt.skaf.OA00412131.ui.MakesoundView;
import com.sktelecom.dmf.PermanentMemory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Robolectric gives each test a fresh application, so registry files, PermanentMemory contents and
 * started-activity queues do not carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LawmoTest {

	private ClientService service;
	/**
	 * Shadow of the telephony manager; tests set the SIM serial and line number on it after the
	 * service exists.
	 */
	private ShadowTelephonyManager phone;
	private Context app;

	@Before
	public void setUp() {
		// The READ_PHONE_STATE grant and the in-service state are set before Engine.service()
		// builds the service. Engine.clear() runs again afterwards, so messages produced while the
		// service starts are not counted by later msgs() checks.
		app = Engine.app();
		Engine.clear();
		shadowOf(Engine.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		phone.setServiceState(inService);
		service = Engine.service();
		Engine.clear();
	}

	/** The notification's tap: the flow's screens show from now on. */
	private void informative() {
		// Sends flow 1 with returnFromBackground as start id 1. Later result events then open
		// their screens instead of staying in the background.
		service.onStartCommand(new Intent().putExtra("flowId", 1).putExtra("returnFromBackground", true), 0, 1);
	}

	/** Runs the screen the app started (the host's part). */
	private static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
		// getNextStartedActivity removes the intent from the queue, so each call checks the next
		// launch in order. Building the activity from that same intent passes its extras to the
		// screen; setup() runs it through create, start and resume.
		Intent intent = shadowOf(Engine.app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static String text(Activity screen) {
		return ((TextView) screen.findViewById(R.id.TextToShow)).getText().toString();
	}

	private static byte[] memory() throws Exception {
		// 1024 bytes must cover every PantechIplConstant position the lock test reads.
		byte[] memory = new byte[1024];
		PermanentMemory.Read(memory);
		return memory;
	}

	/** Runs r on a thread of its own, as the engine calls, with the main looper running meanwhile. */
	private static void onEngineThread(Runnable r) throws Exception {
		Thread engine = new Thread(r);
		engine.start();
		// Runs at most 200 rounds of idling the main looper and then waiting 50 ms, which bounds
		// the wait at about 10 s. Idling on this thread lets broadcasts and handler posts that the
		// engine thread waits on be delivered. A hang fails the assertFalse instead of blocking
		// the test run.
		for (int i = 0; i < 200 && engine.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			engine.join(50);
		}
		assertFalse(engine.isAlive());
	}

	private boolean locked() {
		return Ipl.GetIplInstance(app).iplIsInLockedState();
	}

	@Test
	public void wipeDeletesTheListedFilesAndShowsItsResult() throws Exception {
		File a = new File(app.getFilesDir(), "a"), b = new File(app.getFilesDir(), "b");
		assertTrue(a.createNewFile() && b.createNewFile());
		// Variable 60 lists file names separated by '>'; "a>b" deletes both files.
		Engine.deliver(service, new Event(3330).addVar(new EventVar(60, "a>b")));
		assertFalse(a.exists() || b.exists());
		// The second delivery names a file that is already gone. The two deliveries report 3331
		// and 3332 in that order.
		Engine.deliver(service, new Event(3330).addVar(new EventVar(60, "a")));
		assertEquals(Arrays.asList(3331, 3332), Engine.msgs());

		informative();
		// Each row pairs a result event with the string resource its screen must show.
		int[][] results = { { 3333, R.string.lawmo_wipe_success }, { 3334, R.string.lawmo_wipe_failure },
				{ 3335, R.string.lawmo_wipe_not_performed } };
		for (int[] result : results) {
			Engine.deliver(service, new Event(result[0]));
			ActivityController<LawmoWipeResult> screen = opened(LawmoWipeResult.class);
			assertEquals(app.getString(result[1]), text(screen.get()));
			screen.get().findViewById(R.id.CloseButton).performClick();
			assertTrue(screen.get().isFinishing());
			// The screen is torn down before the next row, so opened() sees only the next launch.
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void factoryResetReachesRecoverySystem() throws Exception {
		// On the engine's thread (on the main thread rebootWipeUserData would wait for ever for its
		// broadcast), the main looper delivers the broadcast; then RecoverySystem asks for the
		// recovery service, which Robolectric lacks, and throws a NullPointerException.
		// FactoryResetHandler catches only IOException, so it reaches the engine's thread and no
		// 3338 is sent.
		// Informative first: a tap would re-run a background 3337, on the main thread.
		informative();
		// A one-element array carries the throwable out of the anonymous Runnable, whose captured
		// locals must be effectively final.
		final Throwable[] thrown = new Throwable[1];
		onEngineThread(new Runnable() {
			public void run() {
				try {
					Engine.deliver(service, new Event(3337));
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		assertTrue(thrown[0] instanceof NullPointerException);
		// The stack trace check confirms the NullPointerException came from the wipe request and
		// not from an earlier step.
		assertTrue(Arrays.toString(thrown[0].getStackTrace()).contains("RecoverySystem.rebootWipeUserData"));
		assertEquals(Collections.emptyList(), Engine.msgs());

		Engine.deliver(service, new Event(3339));
		assertTrue(text(opened(LawmoFactoryResetResult.class).get()).startsWith("An attempt to perform factory reset"));
	}

	@Test
	public void lockEventsLockAndUnlockThroughIpl() throws Exception {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Marks the app's admin receiver active before the lock event arrives.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DmcDeviceAdminReceiver.class));
		DmcFileRegistry registry = new DmcFileRegistry(app);
		// The 3341 handling reads the password, message, user info and lock type from these
		// registry entries; the asserts below find them copied into PermanentMemory.
		registry.setStringValue(IplConstants.DMC_LAWMO_PASSWORD, "1234");
		registry.setStringValue(IplConstants.DMC_LAWMO_LOCK_MSG, "Please call");
		registry.setStringValue(IplConstants.DMC_LAWMO_LOCK_USERINFO, "0101");
		registry.setIntValue(IplConstants.DMC_LAWMO_LOCK_TYPE, 1);

		Engine.deliver(service, new Event(3341));
		byte[] memory = memory();
		assertEquals(PantechIplConstant.DMC_LOCK_STATE_LOCK, memory[PantechIplConstant.LOCK_STATE_MEMORY_POS]);
		assertEquals(1, memory[PantechIplConstant.LOCK_TYPE_MEMORY_POS]);
		assertEquals(4, memory[PantechIplConstant.LOCK_PASSWORD_LENGTH_MEMORY_POS]);
		assertEquals("1234", new String(memory, PantechIplConstant.LOCK_PASSWORD_MEMORY_POS, 4));
		// The length checked is the byte one past the message-length position; 11 fits in that
		// single byte.
		assertEquals(11, memory[PantechIplConstant.LOCK_MESSAGE_LENGTH_MEMORY_POS + 1]);
		assertEquals("Please call", new String(memory, PantechIplConstant.LOCK_MESSAGE_MEMORY_POS, 11));
		assertEquals("0101", new String(memory, PantechIplConstant.LOCK_USERINFO_MEMORY_POS, 4));
		assertTrue(locked());
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

		// 3353 unlocks and 3347 locks again. The three replies are 3342, 3354 and 3348, each one
		// more than its request.
		Engine.deliver(service, new Event(3353));
		assertFalse(locked());
		Engine.deliver(service, new Event(3347));
		assertTrue(locked());
		assertEquals(Arrays.asList(3342, 3354, 3348), Engine.msgs());
	}

	@Test
	public void lockResultsShowTheirScreensAndNotifications() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each row holds a result event, the screen it must open and the notification id it must
		// post.
		Object[][] results = { { 3344, LawmoFullyLockResult.class, 3011 }, { 3345, LawmoFullyLockResult.class, 3012 },
				{ 3350, LawmoPartiallyLockResult.class, 3021 }, { 3351, LawmoPartiallyLockResult.class, 3022 },
				{ 3356, LawmoUnLockResult.class, 3031 }, { 3357, LawmoUnLockResult.class, 3032 } };
		for (Object[] result : results) { // in a server-started session the engine gives the mode
			Engine.deliver(service, new Event((Integer) result[0]).addVar(new EventVar(1, 2)));
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> screen = opened((Class<? extends Activity>) result[1]);
			assertNotNull("" + result[0], shadowOf(nm).getNotification((Integer) result[2]));
			screen.pause().stop().destroy();
		}
		// Six distinct ids, one per row, leave six notifications posted.
		assertEquals(6, shadowOf(nm).size());
	}

	@Test
	public void engineCallsLockUnlockAndResetThePhone() throws Exception {
		// The arguments are password "1234", user info "0101" and message "Please call". Unlocking
		// with "4321" returns false and the phone stays locked.
		assertTrue(service.lockDevice("1234", "0101", "Please call", 0));
		assertFalse(service.unLockDevice("4321", 0));
		assertTrue(locked());

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Registers the same manager for the default data subscription id, so a lookup for that
		// subscription finds the shadow.
		phone.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
		wifi.setWifiEnabled(false);
		service.forceConnectDataNetwork();
		assertTrue(wifi.isWifiEnabled());

		assertTrue(service.unLockDevice("1234", 0));
		assertFalse(locked());

		// On the engine's thread; under Robolectric the wipe request fails (no recovery service).
		final boolean[] reset = { true };
		onEngineThread(new Runnable() {
			public void run() {
				reset[0] = service.factoryResetDevice();
			}
		});
		assertFalse(reset[0]);

		// makeSound(null, 0) starts MakesoundView directly; no event delivery is needed.
		assertTrue(service.makeSound(null, 0));
		assertEquals(MakesoundView.class.getName(),
				shadowOf(Engine.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ciLockRequestFollowsASimChange() throws Exception {
		phone.setSimSerialNumber("89820001");
		// Two calls with the same serial send nothing. A changed serial then sends 5150 exactly
		// once.
		service.sendCILockRequest();
		service.sendCILockRequest();
		assertEquals(Collections.emptyList(), Engine.msgs());
		phone.setSimSerialNumber("89820002");
		service.sendCILockRequest();
		assertEquals(Arrays.asList(5150), Engine.msgs());
	}

	@Test
	public void makeSoundShowsTheSirenAndRestoresTheAudio() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode and ring volume 2 are the prior state the siren screen must put back when
		// it closes.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		// The default ringtone is registered with a 20000 ms duration, shorter than a minute.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_RINGTONE_URI.toString()),
				new ShadowMediaPlayer.MediaInfo(20000, 0));

		Engine.deliver(service, new Event(5155));
		ActivityController<MakesoundView> screen = opened(MakesoundView.class);
		ImageView siren = (ImageView) screen.get().findViewById(R.id.imageView2);
		assertTrue(siren.getBackground() instanceof AnimationDrawable);
		// While the screen runs, ringer mode is normal, ring volume is at its maximum and the
		// speakerphone is on.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(audio.isSpeakerphoneOn());

		screen.pause().stop().destroy();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertFalse(audio.isSpeakerphoneOn());

		// A ringtone longer than a minute plays once, then the screen closes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Settings.System.DEFAULT_RINGTONE_URI.toString()),
				new ShadowMediaPlayer.MediaInfo(61000, 0));
		Engine.deliver(service, new Event(5155));
		screen = opened(MakesoundView.class);
		// Advancing the clock 62 s passes the 61000 ms ringtone, after which the screen finishes
		// by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void takePictureAnswersWhenThePictureIsThere() throws Exception {
		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		Ipl ipl = Ipl.GetIplInstance(app);
		// With no picture taken yet, 5154 produces no message.
		Engine.deliver(service, new Event(5154));
		assertEquals(Collections.emptyList(), Engine.msgs());

		shadowOf(power).setIsInteractive(true);
		// With the screen interactive, takePicture returns 0 and the response code is 200; a later
		// 5154 then answers 5153.
		assertEquals(0, service.takePicture());
		assertEquals(200, ipl.iplTakePictureResponse());
		Engine.deliver(service, new Event(5154));
		assertEquals(Arrays.asList(5153), Engine.msgs());

		// The picture file is removed first, so the second takePicture finds no picture.
		new File(app.getFilesDir() + IplConstants.DMC_LAWMO_TAKE_PICTURE_FILE_NAME).delete();
		shadowOf(power).setIsInteractive(false);
		// With the screen off, the picture is kept pending and the response is 404. The screen-on
		// broadcast, once the main looper runs it, leads to a 5156 message.
		assertEquals(0, service.takePicture());
		assertTrue(ipl.iplIspendingPicture());
		assertEquals(404, ipl.iplTakePictureResponse());
		shadowOf(power).setIsInteractive(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Engine.runStarts(service);
		assertEquals(Arrays.asList(5153, 5156), Engine.msgs());
	}

	@Test
	public void extensionNodesReadTheNumberAndKeepWrites() throws Exception {
		phone.setLine1Number("01012345678");
		assertArrayEquals("01012345678".getBytes(), ExtNodesHandler.read("./DevInfo/Ext/DevMDN", 0));
		phone.setLine1Number(null);
		// With no line number, the DevMDN node reads as the single byte 0x30.
		assertArrayEquals(new byte[] { 0x30 }, ExtNodesHandler.read("./DevInfo/Ext/DevMDN", 0));

		phone.setSimSerialNumber("89820001");
		service.sendCILockRequest();
		phone.setSimSerialNumber("89820002");
		// Writing "1" to resetUSIM before the next check stops the changed serial from producing
		// 5150.
		assertTrue(ExtNodesHandler.write("./Ext/resetUSIM", 0, "1".getBytes(), 1));
		service.sendCILockRequest();
		assertEquals(Collections.emptyList(), Engine.msgs());

		// A moreAction write is kept in the registry as the string written.
		assertTrue(ExtNodesHandler.write("./Ext/moreAction", 0, "wipe".getBytes(), 4));
		assertEquals("wipe", new DmcFileRegistry(app).getStringValue(IplConstants.DMC_LAWMO_MORE_ACTION));
	}
}
