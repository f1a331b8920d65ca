/*
 * Drives the FUMO, DM and UI-alert screens and handlers under Robolectric, with the test playing
 * the engine's part. deliver hands a built event to the service, and Engine.events reads back what
 * the client sent, so most checks look at last(). Screens are not run on their own. open takes the
 * next activity the app started, checks its class and builds it, recording its controller so that
 * closeScreens and tearDown can destroy it. tap sends the notification-tap start for flow 1 before
 * screens that were first only notified are opened.
 */
package com.skt.skaf.OA00412131;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.skt.skaf.OA00412131.ui.BatteryNotEnough;
import com.skt.skaf.OA00412131.ui.ConfirmUpdateOptional;
import com.skt.skaf.OA00412131.ui.ConnectingScreen;
import com.skt.skaf.OA00412131.ui.DeferInstall;
import com.skt.skaf.OA00412131.ui.DeferTimer;
import com.skt.skaf.OA00412131.ui.DownloadProgress;
import com.skt.skaf.OA00412131.ui.DownloadingRetry;
import com.skt.skaf.OA00412131.ui.ErrorHandler;
import com.skt.skaf.OA00412131.ui.GetUserPin;
import com.skt.skaf.OA00412131.ui.UpdateResult;
import com.skt.skaf.OA00412131.ui.UpdateStatus;
import com.skt.skaf.OA00412131.ui.ValidationFailed;
import com.skt.skaf.OA00412131.uialerts.ChoiceListUIAlert;
import com.skt.skaf.OA00412131.uialerts.ConfirmUIAlert;
import com.skt.skaf.OA00412131.uialerts.InfoUIAlert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

/** The FUMO and DM screens and handlers, the engine's part played by the test. */
@RunWith(RobolectricTestRunner.class)
public class FumoTest {

	/**
	 * Replaced in updateResultReportAndStartUpdate by a newly created service to represent the one
	 * after the reboot.
	 */
	private ClientService service;
	private NotificationManager nm;
	/**
	 * Every screen opened in the current test, kept so each can be taken through pause, stop and
	 * destroy.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		// Cleared both before and after creating the service, so nothing the service sends or
		// stores while starting counts toward the checks.
		Engine.clear();
		shadowOf(Engine.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		service = Engine.service();
		Engine.clear();
		nm = (NotificationManager) Engine.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		closeScreens();
	}

	private void closeScreens() {
		for (ActivityController<?> c : screens) {
			c.pause().stop().destroy();
		}
		screens.clear();
	}

	/** The notification tap: the flow becomes informative. */
	private void tap() {
		service.onStartCommand(new Intent().putExtra("flowId", 1).putExtra("returnFromBackground", true), 0, 1);
	}

	private void deliver(int msg, EventVar... vars) throws Exception {
		Event ev = new Event(msg);
		for (EventVar v : vars) {
			ev.addVar(v);
		}
		Engine.deliver(service, ev);
	}

	/** Runs the screen the app started, as the host does. */
	private <T extends Activity> T open(Class<T> cls) {
		// If the app started no activity, this is null and getComponent throws; the class check
		// makes a wrong screen fail here rather than at a later view lookup.
		Intent intent = shadowOf(Engine.app()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before the test reads them.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private String notified(int id) {
		// Null when nothing is posted under that id, which lets the table test expect no
		// notification.
		Notification n = shadowOf(nm).getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static String str(int id) {
		return Engine.app().getString(id);
	}

	/**
	 * Null when the client has sent nothing, as the background-flow check expects.
	 */
	private static Event last() throws Exception {
		List<Event> events = Engine.events();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	@Test
	public void confirmOptionalUpdate() throws Exception {
		// The notification appears first; sending its content intent and then running the queued
		// service starts is what opens the screen.
		deliver(1290, new EventVar(15, 3), new EventVar(9, "Fixes"), new EventVar(12, 25));
		assertEquals(str(R.string.confirm_update_screen_text), notified(1));
		shadowOf(nm).getNotification(1).contentIntent.send();
		Engine.runStarts(service);
		ConfirmUpdateOptional s = open(ConfirmUpdateOptional.class);
		assertEquals("Fixes", text(s, R.id.DescriptionText));
		assertTrue(text(s, R.id.TimeText).contains("25"));
		click(s, R.id.ConfirmButton);
		// Confirm answers 1292, and var 23 is only checked to be present.
		assertEquals(1292, last().getMsg());
		assertNotNull(last().getVarStrValue(23));
		// The screen is still open after Confirm, so Reject can be clicked as well; the screen
		// ends on 1297.
		click(s, R.id.RejectButton);
		assertEquals(1283, last().getMsg());
		deliver(1297);
		assertTrue(s.isFinishing());
	}

	@Test
	public void deferTimerSendsThePickedTimeOrReject() throws Exception {
		deliver(1291);
		assertEquals(str(R.string.choose_defer_time), notified(1));
		tap();
		DeferTimer s = open(DeferTimer.class);
		TimePicker picker = (TimePicker) s.findViewById(R.id.TimePicker);
		// 14:30 on the picker is 14*60+30 = 870 minutes, which arrives in var 14 for an update.
		picker.setCurrentHour(14);
		picker.setCurrentMinute(30);
		click(s, R.id.SaveButton);
		assertEquals(787, last().getMsg());
		assertEquals(870, last().getVarValue(14));
		assertTrue(s.isFinishing());
		closeScreens();

		// The flow is already informative after the earlier tap, so 1809 opens the screen with no
		// tap, and the saved time goes to var 13.
		deliver(1809);
		DeferTimer d = open(DeferTimer.class);
		click(d, R.id.SaveButton);
		assertNotNull(last().getVar(13));
		// Back after a save still sends 788, which becomes the last event.
		d.onBackPressed();
		assertEquals(788, last().getMsg());
	}

	@Test
	public void screensAndNotificationsShowTheirText() throws Exception {
		// Each row holds: the event, the expected screen, a text view id, the expected string, and
		// the expected notification text. A notification value of 0 means none is expected; a view
		// id of 0 means the screen must have no StatusText.
		Object[][] cases = {
				{ new Event(513), BatteryNotEnough.class, R.id.charge_request_text_id, R.string.charge_request_text, R.string.charge_request_text },
				{ new Event(1293).addVar(new EventVar(7, 200)), UpdateResult.class, R.id.UpdateText, R.string.update_completed, R.string.update_completed },
				{ new Event(1293).addVar(new EventVar(7, 410)), UpdateResult.class, R.id.UpdateText, R.string.update_failed, R.string.update_failed },
				{ new Event(1287), ValidationFailed.class, R.id.validation_failed_id, R.string.validation_failed, R.string.validation_failed },
				{ new Event(2058).addVar(new EventVar(6, 25476)), ErrorHandler.class, R.id.ErrorText, R.string.no_pkg_str, R.string.no_pkg_str },
				{ new Event(2059).addVar(new EventVar(6, 1)), ErrorHandler.class, R.id.ErrorText, R.string.general_dl_str, R.string.general_dl_str },
				{ new Event(3079).addVar(new EventVar(25, 200)), UpdateStatus.class, R.id.StatusText, R.string.udpate_successfull_str, R.string.update_completed },
				{ new Event(3079), UpdateStatus.class, 0, 0, R.string.update_failed },
				{ new Event(5143), ConnectingScreen.class, R.id.connecting_screen_text_id, R.string.connecting_screen, 0 },
				{ new Event(5145), DownloadingRetry.class, R.id.downloading_retry_text_id, R.string.downloading_retry, R.string.downloading_retry },
		};
		for (Object[] c : cases) {
			// Cancelling everything first means notified(1) sees only this row's notification.
			nm.cancelAll();
			Engine.deliver(service, (Event) c[0]);
			int notif = (Integer) c[4];
			assertEquals(notif == 0 ? null : str(notif), notified(1));
			if (notif != 0) {
				// Only rows that were notified need the tap; 5143 opens its screen with no
				// notification.
				tap();
			}
			@SuppressWarnings("unchecked")
			Activity s = open((Class<Activity>) c[1]);
			int view = (Integer) c[2];
			if (view != 0) {
				// endsWith accepts text placed before the expected string.
				assertTrue(text(s, view).endsWith(str((Integer) c[3])));
			} else {
				assertNull(s.findViewById(R.id.StatusText));
			}
			// After the task is finished, later events of the flow are notified again rather than
			// shown, as the download test also checks.
			service.requestFinishTask(1);
			closeScreens();
		}
		// A screen that the system recreates keeps its result.
		Engine.deliver(service, new Event(1293).addVar(new EventVar(7, 410)));
		tap();
		open(UpdateResult.class);
		// recreate rebuilds the activity as a configuration change would, and the failure text has
		// to survive it.
		Activity result = screens.get(0).recreate().get();
		assertTrue(text(result, R.id.UpdateText).endsWith(str(R.string.update_failed)));
	}

	@Test
	public void updateResultReportAndStartUpdate() throws Exception {
		deliver(1294); // a background flow: nothing answers
		assertNull(last());
		PowerManager pm = (PowerManager) Engine.app().getSystemService(Context.POWER_SERVICE);
		// The first try comes before any package file exists and must not reboot; after an empty
		// file is created under Ipl.UPDATE_PACKAGE, 1296 reboots once.
		deliver(1296, new EventVar(1, 2));
		assertEquals(0, shadowOf(pm).getTimesRebooted());
		File pkg = new File(Engine.app().getFilesDir(), Ipl.UPDATE_PACKAGE);
		new FileOutputStream(pkg).close();
		deliver(1296);
		assertEquals(1, shadowOf(pm).getTimesRebooted());

		// after the reboot, a new service whose flow the engine's events make informative
		service = Engine.service();
		// Build.DISPLAY is changed so the new service sees a different build, and 1294 then
		// reports 200 in var 7; finally restores it so later tests see the real value.
		String build = Build.DISPLAY;
		ReflectionHelpers.setStaticField(Build.class, "DISPLAY", build + ".new");
		try {
			deliver(1294, new EventVar(1, 2));
			assertEquals(1295, last().getMsg());
			assertEquals(200, last().getVarValue(7));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "DISPLAY", build);
		}
		// With the build unchanged, the same report gives 410.
		deliver(1294);
		assertEquals(410, last().getVarValue(7));

		// Var 6 decides the code in the 1541 answer: 25108 gives 501, and 1 gives 409.
		deliver(1540, new EventVar(1, 2), new EventVar(6, 25108));
		assertEquals(1541, last().getMsg());
		assertEquals(501, last().getVarValue(7));
		deliver(1540, new EventVar(6, 1));
		assertEquals(409, last().getVarValue(7));
		deliver(1542);
		// 1542 posts a notification whose id is its own message number.
		assertNotNull(shadowOf(nm).getNotification(1542));
	}

	@Test
	public void iplRequestAnswersSignatureAndBattery() throws Exception {
		// The var 17 answer to query 4 follows the battery level: 1 at the default level, and 0
		// after the level is set to 3.
		deliver(2561, new EventVar(16, 4));
		assertEquals(1, last().getVarValue(17));
		Ipl.GetIplInstance(Engine.app()).iplSetBattLevel(3);
		deliver(2561, new EventVar(16, 4));
		assertEquals(0, last().getVarValue(17));

		File dir = Engine.app().getFilesDir();
		File plain = new File(dir, "plain.jar");
		File pkg = new File(dir, Ipl.UPDATE_PACKAGE);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(plain))) {
			out.putNextEntry(new JarEntry("firmware.bin"));
			out.write(new byte[] { 1, 2, 3 });
		}
		// Query 2 reads the package's signature: 0 with no package file, 0 for an unsigned jar,
		// and 1 once it is signed.
		deliver(2561, new EventVar(16, 2));
		assertEquals(0, last().getVarValue(17));
		plain.renameTo(pkg);
		deliver(2561, new EventVar(16, 2));
		assertEquals(0, last().getVarValue(17));

		File ks = new File(dir, "ks.p12");
		// keytool from the running JDK makes an RSA key pair in ks.p12; an exit code of 0 means
		// the store was written.
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", ks.getPath(), "-storepass", "secret", "-alias", "k", "-keyalg", "RSA",
				"-dname", "CN=test", "-validity", "2").start().waitFor());
		KeyStore store = KeyStore.getInstance(ks, "secret".toCharArray());
		KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry("k",
				new KeyStore.PasswordProtection("secret".toCharArray()));
		// The unsigned jar goes back to plain.jar, and JarSigner writes a signed copy to the
		// package path.
		pkg.renameTo(plain);
		try (ZipFile in = new ZipFile(plain); FileOutputStream out = new FileOutputStream(pkg)) {
			new JarSigner.Builder(key).build().sign(in, out);
		}
		deliver(2561, new EventVar(16, 2));
		assertEquals(1, last().getVarValue(17));

		// Query 3 must send no answer at all, so the count of sent events stays the same.
		int sent = Engine.events().size();
		deliver(2561, new EventVar(16, 3));
		assertEquals(sent, Engine.events().size());
	}

	@Test
	public void downloadProgressScreenAndNotification() throws Exception {
		// Tapping first lets 1806 open the screen directly.
		tap();
		deliver(1806, new EventVar(2, 1572864), new EventVar(9, "Patch"));
		DownloadProgress s = open(DownloadProgress.class);
		// 1572864 bytes is 1.5 * 1048576, shown as 1.5 MB.
		assertTrue(text(s, R.id.DownloadingText).contains("1.5 MB"));
		assertEquals("Patch", text(s, R.id.DownloadDescriptionText));
		deliver(1795, new EventVar(3, 40));
		assertEquals("40 %", text(s, R.id.PercentageText));
		assertEquals(40, ((ProgressBar) s.findViewById(R.id.ProgressBar01)).getProgress());
		// Cancel sends 1796, but the screen stays open until 1808 arrives.
		click(s, R.id.CancelButton);
		assertEquals(1796, last().getMsg());
		deliver(1808);
		assertTrue(s.isFinishing());

		// With the task finished, the same progress appears as the progress extra of notification
		// 1.
		service.requestFinishTask(1);
		deliver(1795, new EventVar(3, 40));
		assertEquals(40, shadowOf(nm).getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS));
		// A later event of the flow keeps its own notification
		deliver(1287);
		assertEquals(str(R.string.validation_failed), notified(1));
	}

	@Test
	public void deferInstallAnswersAndShowsTheDeferredTime() throws Exception {
		tap();
		// On the default network type the screen has no DeferButton; after the type is set to LTE
		// it has one, shows the time, and Defer answers 3080.
		deliver(1298, new EventVar(14, 870));
		DeferInstall s = open(DeferInstall.class);
		assertNull(s.findViewById(R.id.DeferButton));
		click(s, R.id.YesButton);
		assertEquals(1292, last().getMsg());
		click(s, R.id.NoButton);
		assertEquals(1283, last().getMsg());
		closeScreens();

		shadowOf((TelephonyManager) Engine.app().getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		deliver(1298, new EventVar(14, 870));
		DeferInstall m = open(DeferInstall.class);
		// 870 minutes after midnight, shown on a 12-hour clock.
		assertTrue(text(m, R.id.TimeUpdateText).contains("02:30 pm"));
		click(m, R.id.DeferButton);
		assertEquals(3080, last().getMsg());
	}

	@Test
	public void uiAlerts() throws Exception {
		tap();
		// Var 29 picks the alert screen (1 info, 2 confirm, 4 choice list), and var 26 is the
		// alert text.
		deliver(2060, new EventVar(29, 1), new EventVar(26, "Note"));
		InfoUIAlert info = open(InfoUIAlert.class);
		assertEquals("Note", text(info, R.id.InfoUIAlertText));
		click(info, R.id.ConfirmButton);
		assertEquals(3081, last().getMsg());
		assertTrue(info.isFinishing());

		deliver(2060, new EventVar(29, 2), new EventVar(26, "Sure?"));
		ConfirmUIAlert confirm = open(ConfirmUIAlert.class);
		assertEquals("Sure?", text(confirm, R.id.ConfirmUIAlertText));
		click(confirm, R.id.RejectButton);
		assertEquals(3084, last().getMsg());
		click(confirm, R.id.ConfirmButton);
		assertEquals(3081, last().getMsg());

		// Var 201 lists the choices separated by ';'.
		deliver(2060, new EventVar(29, 4), new EventVar(26, "Pick"), new EventVar(201, "a;b;c"));
		open(ChoiceListUIAlert.class);
		Activity list = screens.get(screens.size() - 1).recreate().get(); // rotated
		((ListView) list.findViewById(R.id.ChoiceListListView)).performItemClick(null, 1, 1);
		// Clicking position 1, the second item, answers with var 202 = 2.
		assertEquals(3081, last().getMsg());
		assertEquals(2, last().getVarValue(202));

		closeScreens();
		deliver(2060, new EventVar(29, 4), new EventVar(26, "Pick"));
		// Without var 201, the list has no items.
		assertEquals(0, ((ListView) open(ChoiceListUIAlert.class).findViewById(R.id.ChoiceListListView)).getCount());
	}

	@Test
	public void bootstrapPin() throws Exception {
		tap();
		// An empty pin is sent as typed; null stands for clicking Cancel, which sends the word
		// Cancel in var 30.
		String[] typed = { "1234", "", null };
		for (String pin : typed) {
			deliver(2064);
			GetUserPin s = open(GetUserPin.class);
			if (pin != null) {
				((EditText) s.findViewById(R.id.Bootstrap_UserPin_Edit)).setText(pin);
				click(s, R.id.Boostrap_UserPin_OK);
			} else {
				click(s, R.id.Boostrap_UserPin_Cancel);
			}
			assertEquals(2065, last().getMsg());
			assertEquals(pin == null ? "Cancel" : pin, new String(last().getVarStrValue(30)));
			closeScreens();
		}
	}

	@Test
	public void mandatoryDownloadEndTaskAndInstallProgress() throws Exception {
		// 1804 with var 15 = 2 is answered at once with 1793.
		deliver(1804, new EventVar(15, 2));
		assertEquals(1793, last().getMsg());
		deliver(5143);
		ConnectingScreen s = open(ConnectingScreen.class);
		// 3083 closes the connecting screen.
		deliver(3083);
		assertTrue(s.isFinishing());
		deliver(3878);
		// 3878 posts the install progress notification under its own id, with a fixed ticker text.
		assertEquals("Installing...", shadowOf(nm).getNotification(InstallProgressNotificationHandler.INSTALL_PROGRESS_NOTIF_ID).tickerText);
	}

	@Test
	public void dmcButtonFiresOnceUntilClickableAgain() {
		// DmcButton wraps a plain button; after one click it ignores further clicks until
		// setClickable(true) is called.
		Button button = new Button(Engine.app());
		DmcButton dmc = new DmcButton(button);
		final int[] clicks = { 0 };
		dmc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		button.performClick();
		button.performClick();
		assertEquals(1, clicks[0]);
		dmc.setClickable(true);
		button.performClick();
		assertEquals(2, clicks[0]);
	}
}
