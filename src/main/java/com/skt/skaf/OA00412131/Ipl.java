package com.skt.skaf.OA00412131;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renbevex.app.Event;
import com.skt.skaf.OA00412131.oem.PantechIplConstant;
import com.skt.skaf.OA00412131.oem.PantechPermanantMemoryIO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The device side of the client: what the engine and the app ask of the phone. One instance per
 * process.
 */
public class Ipl {

	private static final String LOG_TAG = "DMC_IPL";
	private static final String DEVICE_VERSION = "deviceVersion";
	/** The permanent memory image: the lock area from byte 0, the USIM area from byte 850. */
	static final int PERMANENT_MEMORY_SIZE = 1024;

	private static Ipl instance;

	private final Context ctx;
	private final DmcFileRegistry registry;
	private int battLevel = 100;
	private boolean locationRequested = false;
	private boolean bootCompleted = false;

	private Ipl(Context ctx) {
		this.ctx = ctx;
		this.registry = new DmcFileRegistry(ctx);
	}

	public static synchronized Ipl GetIplInstance(Context ctx) {
		if (instance == null || instance.ctx != ctx.getApplicationContext()) {
			instance = new Ipl(ctx.getApplicationContext());
		}
		return instance;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private int serviceState() {
		ServiceState state = telephony().getServiceState();
		return state == null ? ServiceState.STATE_OUT_OF_SERVICE : state.getState();
	}

	/** Hands an event to the engine through the service, as the receivers do. */
	private void sendEvent(Event event) {
		try {
			Intent intent = new Intent(ctx, ClientService.class);
			intent.putExtra("serviceStartMsg", event.toByteArray());
			ctx.startService(intent);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error encoding event " + event.getMsg());
		}
	}

	public boolean iplIsDataRoaming() {
		return telephony().isNetworkRoaming();
	}

	public boolean iplIsInVoiceCall() {
		return telephony().getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	public boolean iplIsInEmergencyMode() {
		return serviceState() == ServiceState.STATE_EMERGENCY_ONLY;
	}

	public boolean iplIsInCoverage() {
		return serviceState() == ServiceState.STATE_IN_SERVICE;
	}

	public void iplSetBattLevel(int level) {
		battLevel = level;
	}

	public static boolean iplIsBatterySufficient() {
		return instance != null && instance.battLevel > IplConstants.DMC_BATTERY_LEVEL_LIMIT;
	}

	/** True once when a locked phone's battery falls to the limit, so the server learns where it is. */
	public boolean iplNeedSendGetLocationRequest(int level) {
		if (level > IplConstants.DMC_BATTERY_LEVEL_LIMIT) {
			locationRequested = false;
			return false;
		}
		if (locationRequested || !iplIsInLockedState()) {
			return false;
		}
		locationRequested = true;
		return true;
	}

	/** Asks the engine for a client-initiated DM session when the firmware build changed since it was last reported. */
	public void ipldeviceVersionReport() {
		String version = Build.DISPLAY;
		if (version.equals(registry.getStringValue(DEVICE_VERSION))) {
			return;
		}
		sendEvent(new Event(2817));
		try {
			registry.setStringValue(DEVICE_VERSION, version);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error keeping the device version", e);
		}
	}

	public void setBootCompleted(boolean completed) {
		bootCompleted = completed;
	}

	/** Makes sure the app is an active device administrator, asking the user when it is not. */
	public void iplGetDeviceAdminPolicy() {
		DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName admin = new ComponentName(ctx, DmcDeviceAdminReceiver.class);
		if (!dpm.isAdminActive(admin)) {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, ctx.getString(R.string.dev_admin_description));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public int iplGetDeviceType() {
		return telephony().getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE
				? IplConstants.SKT_DEVICE_MODE_Multimode : IplConstants.SKT_DEVICE_MODE_3G;
	}

	private byte[] loadPermanentMemory() {
		byte[] memory = new byte[PERMANENT_MEMORY_SIZE];
		new PantechPermanantMemoryIO(ctx).loadPermanantMeomory(memory);
		return memory;
	}

	public boolean iplIsInLockedState() {
		return loadPermanentMemory()[PantechIplConstant.LOCK_STATE_MEMORY_POS] == PantechIplConstant.DMC_LOCK_STATE_LOCK;
	}

	public int iplLockedType() {
		return loadPermanentMemory()[PantechIplConstant.LOCK_TYPE_MEMORY_POS];
	}

	private static UnsupportedOperationException open(String issue) {
		return new UnsupportedOperationException("Not yet written: issue " + issue);
	}

	public boolean iplLockDevice(String lockcode, String emergencyNumber, String lockMsg, int lockType) {
		throw open("LAWMO");
	}

	public boolean iplUnLockDevice(String password, int unlocktype) {
		throw open("LAWMO");
	}

	public boolean iplFactoryResetDevice() {
		throw open("LAWMO");
	}

	public int iplTakePicture() {
		throw open("LAWMO");
	}

	public int iplTakePictureResponse() {
		throw open("LAWMO");
	}

	public boolean iplIspendingPicture() {
		throw open("LAWMO");
	}

	public boolean iplMakeSound(byte[] sound, int length) {
		throw open("LAWMO");
	}

	public boolean iplIsUSIMchanged() {
		throw open("LAWMO");
	}

	public boolean iplIsInServiceDeniedState() {
		throw open("LAWMO");
	}

	public int iplGetDeviceMDN(int moId, byte[] buffer, int[] length) {
		throw open("LAWMO");
	}

	public int iplSetResetUSIM(int moId, byte[] val, int length, int totalPkgSize) {
		throw open("LAWMO");
	}

	public int iplSetmoreAction(int moId, byte[] val, int length, int totalPkgSize) {
		throw open("LAWMO");
	}

	/** The update package, where the engine leaves it in the app's files dir. */
	static final String UPDATE_PACKAGE = "update.zip";
	/** Registry keys: the build before the update, and the package marked for the update agent. */
	private static final String BUILD_BEFORE_UPDATE = "buildBeforeUpdate";
	private static final String UPDATE_PACKAGE_PATH = "updatePackagePath";

	private static File updatePackage(Context ctx) {
		return new File(ctx.getFilesDir(), UPDATE_PACKAGE);
	}

	/** Keeps the current build and marks the package for the update agent; false with no package. */
	public static boolean iplUpdate(Context ctx) {
		File pkg = updatePackage(ctx);
		if (!pkg.isFile()) {
			Log.e(LOG_TAG, "iplUpdate, no update package " + pkg);
			return false;
		}
		DmcFileRegistry registry = new DmcFileRegistry(ctx);
		try {
			registry.setStringValue(BUILD_BEFORE_UPDATE, Build.DISPLAY);
			registry.setStringValue(UPDATE_PACKAGE_PATH, pkg.getAbsolutePath());
		} catch (Exception e) {
			Log.e(LOG_TAG, "iplUpdate, error marking the update package", e);
			return false;
		}
		return true;
	}

	/** After the reboot: 200 when the build changed since iplUpdate, 410 when it did not. */
	public static int iplGetUpdateResult(Context ctx) {
		String before = new DmcFileRegistry(ctx).getStringValue(BUILD_BEFORE_UPDATE);
		int result = (before != null && !before.equals(Build.DISPLAY)) ? 200 : 410;
		Log.i(LOG_TAG, "iplGetUpdateResult, before=" + before + " now=" + Build.DISPLAY + " result=" + result);
		return result;
	}

	/** True when the package is a signed archive whose entries all verify. */
	public static boolean iplValidateDigitalSignature() {
		if (instance == null) {
			return false;
		}
		JarFile jar = null;
		try {
			jar = new JarFile(updatePackage(instance.ctx), true);
			byte[] buffer = new byte[8192];
			boolean signed = false;
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				// An entry's signers are known, and a tampered entry throws, only once it is read through
				InputStream in = jar.getInputStream(entry);
				while (in.read(buffer) != -1) {
				}
				in.close();
				// The manifest and signature files sit directly in META-INF and are not signed themselves
				if (entry.isDirectory() || (entry.getName().startsWith("META-INF/") && entry.getName().indexOf('/', 9) < 0)) {
					continue;
				}
				if (entry.getCodeSigners() == null) {
					Log.e(LOG_TAG, "iplValidateDigitalSignature, unsigned entry " + entry.getName());
					return false;
				}
				signed = true;
			}
			return signed;
		} catch (IOException e) {
			Log.e(LOG_TAG, "iplValidateDigitalSignature, no readable package", e);
			return false;
		} catch (SecurityException e) {
			Log.e(LOG_TAG, "iplValidateDigitalSignature, package does not verify", e);
			return false;
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, "iplValidateDigitalSignature, error closing the package", e);
				}
			}
		}
	}
}
