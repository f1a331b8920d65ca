package com.skt.skaf.OA00412131;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.oem.PantechIplConstant;
import com.skt.skaf.OA00412131.oem.PantechPermanantMemoryIO;
import com.skt.skaf.OA00412131.ui.MakesoundView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.Arrays;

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
		sendEvent(new Event(SmGlobals.DMA_MSG_SESS_INITIATOR_CLIENT_DM));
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

	/** A string's bytes, cut to the size of its field. */
	private static byte[] fieldBytes(String value, int size) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes();
		return bytes.length > size ? Arrays.copyOf(bytes, size) : bytes;
	}

	/** Writes a field as the layout has it: its length (big-endian, lengthSize bytes), then its bytes. */
	private static void putField(byte[] memory, int lengthPos, int lengthSize, int pos, int size, String value) {
		byte[] bytes = fieldBytes(value, size);
		for (int i = 0; i < lengthSize; i++) {
			memory[lengthPos + i] = (byte) (bytes.length >> (8 * (lengthSize - 1 - i)));
		}
		System.arraycopy(bytes, 0, memory, pos, bytes.length);
	}

	/** The bytes of a field with a one-byte length. */
	private static byte[] getField(byte[] memory, int lengthPos, int pos) {
		return Arrays.copyOfRange(memory, pos, pos + (memory[lengthPos] & 0xff));
	}

	/** Locks the phone: the lock area of the permanent memory, the registry, and the screen. */
	public boolean iplLockDevice(String lockcode, String emergencyNumber, String lockMsg, int lockType) {
		byte[] memory = loadPermanentMemory();
		PantechPermanantMemoryIO io = new PantechPermanantMemoryIO(ctx);
		io.clearPermanatMemroy(memory, PantechIplConstant.PERMANANT_MEMROY_LOCK_OFFSET,
				PantechIplConstant.LOCK_USERINFO_MEMORY_POS + PantechIplConstant.LOCK_USERINFO_SIZE);
		memory[PantechIplConstant.LOCK_STATE_MEMORY_POS] = (byte) PantechIplConstant.DMC_LOCK_STATE_LOCK;
		memory[PantechIplConstant.LOCK_TYPE_MEMORY_POS] = (byte) lockType;
		putField(memory, PantechIplConstant.LOCK_PASSWORD_LENGTH_MEMORY_POS, PantechIplConstant.LOCK_PASSWORD_LENGTH_SIZE,
				PantechIplConstant.LOCK_PASSWORD_MEMORY_POS, PantechIplConstant.LOCK_PASSWORD_SIZE, lockcode);
		putField(memory, PantechIplConstant.LOCK_MESSAGE_LENGTH_MEMORY_POS, PantechIplConstant.LOCK_MESSAGE_LENGTH_SIZE,
				PantechIplConstant.LOCK_MESSAGE_MEMORY_POS, PantechIplConstant.LOCK_MESSAGE_SIZE, lockMsg);
		putField(memory, PantechIplConstant.LOCK_USERINFO_LENGTH_MEMORY_POS, PantechIplConstant.LOCK_USERINFO_LENGTH_SIZE,
				PantechIplConstant.LOCK_USERINFO_MEMORY_POS, PantechIplConstant.LOCK_USERINFO_SIZE, emergencyNumber);
		io.savePermanantMeomory(memory);
		try {
			registry.setStringValue(IplConstants.DMC_LAWMO_PASSWORD, lockcode);
			registry.setStringValue(IplConstants.DMC_LAWMO_LOCK_USERINFO, emergencyNumber);
			registry.setStringValue(IplConstants.DMC_LAWMO_LOCK_MSG, lockMsg);
			registry.setIntValue(IplConstants.DMC_LAWMO_LOCK_TYPE, lockType);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error keeping the lock values", e);
		}
		DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm.isAdminActive(new ComponentName(ctx, DmcDeviceAdminReceiver.class))) {
			dpm.lockNow();
		} else {
			Log.w(LOG_TAG, "Not a device administrator: the screen is not locked now");
		}
		return iplIsInLockedState();
	}

	/** Unlocks the phone when the password is the kept lock code; a wrong one leaves it locked. */
	public boolean iplUnLockDevice(String password, int unlocktype) {
		byte[] memory = loadPermanentMemory();
		byte[] code = getField(memory, PantechIplConstant.LOCK_PASSWORD_LENGTH_MEMORY_POS, PantechIplConstant.LOCK_PASSWORD_MEMORY_POS);
		if (!Arrays.equals(code, fieldBytes(password, PantechIplConstant.LOCK_PASSWORD_SIZE))) {
			Log.w(LOG_TAG, "Wrong unlock password");
			return false;
		}
		memory[PantechIplConstant.LOCK_STATE_MEMORY_POS] = (byte) PantechIplConstant.DMC_LOCK_STATE_UNLOCK;
		new PantechPermanantMemoryIO(ctx).savePermanantMeomory(memory);
		return !iplIsInLockedState();
	}

	/** Asks the recovery to wipe the user data and reboot; false when that cannot be asked. */
	public boolean iplFactoryResetDevice() {
		try {
			RecoverySystem.rebootWipeUserData(ctx);
			return true;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Failed requesting data wipe", e);
			return false;
		}
	}

	private File pictureFile() {
		return new File(ctx.getFilesDir() + IplConstants.DMC_LAWMO_TAKE_PICTURE_FILE_NAME);
	}

	private void setPendingPicture(boolean pending) {
		try {
			registry.setBooleanValue(IplConstants.DMC_LAWMO_PENDING_TAKE_PICTURE, pending);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error keeping the pending picture", e);
		}
	}

	/**
	 * With the screen on, takes a picture into the files dir; with the screen off, marks it pending
	 * (ScreenLockReceiver asks again at the next screen on). 0 when taken or pending.
	 */
	public int iplTakePicture() {
		if (!((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).isInteractive()) {
			setPendingPicture(true);
			return 0;
		}
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
			camera.takePicture(null, null, new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera c) {
					try {
						FileOutputStream out = new FileOutputStream(pictureFile());
						try {
							out.write(data);
						} finally {
							out.close();
						}
					} catch (IOException e) {
						Log.e(LOG_TAG, "Error writing the picture", e);
					}
					c.release();
				}
			});
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error taking the picture", e);
			if (camera != null) {
				camera.release();
			}
			return -1;
		}
		setPendingPicture(false);
		return 0;
	}

	/** 200 when the picture is there, 404 when not. */
	public int iplTakePictureResponse() {
		return pictureFile().exists() ? 200 : 404;
	}

	public boolean iplIspendingPicture() {
		return registry.getBooleanValue(IplConstants.DMC_LAWMO_PENDING_TAKE_PICTURE);
	}

	public boolean iplMakeSound(byte[] sound, int length) {
		Intent intent = new Intent(ctx, MakesoundView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		return true;
	}

	private static final int USIM_INFO_SIZE = PERMANENT_MEMORY_SIZE - PantechIplConstant.USIM_INFO_MEMORY_POS;

	/** Keeps the current SIM serial in the USIM area of the permanent memory. */
	private void keepUSIM(byte[] memory) {
		putField(memory, PantechIplConstant.USIM_INFO_LENGTH_MEMORY_POS, PantechIplConstant.USIM_INFO_LENGTH_SIZE,
				PantechIplConstant.USIM_INFO_MEMORY_POS, USIM_INFO_SIZE, telephony().getSimSerialNumber());
		new PantechPermanantMemoryIO(ctx).savePermanantMeomory(memory);
	}

	/** True when the SIM serial differs from the kept one; the first time it is kept, and false. */
	public boolean iplIsUSIMchanged() {
		byte[] memory = loadPermanentMemory();
		byte[] kept = getField(memory, PantechIplConstant.USIM_INFO_LENGTH_MEMORY_POS, PantechIplConstant.USIM_INFO_MEMORY_POS);
		if (kept.length == 0) {
			keepUSIM(memory);
			return false;
		}
		return !Arrays.equals(kept, fieldBytes(telephony().getSimSerialNumber(), USIM_INFO_SIZE));
	}

	/** Out of service with a SIM in. */
	public boolean iplIsInServiceDeniedState() {
		return serviceState() == ServiceState.STATE_OUT_OF_SERVICE
				&& telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The phone number: its length only when buffer is null; non-zero when there is none. */
	public int iplGetDeviceMDN(int moId, byte[] buffer, int[] length) {
		String mdn = telephony().getLine1Number();
		if (mdn == null || mdn.length() == 0) {
			return -1;
		}
		byte[] bytes = mdn.getBytes();
		if (buffer != null) {
			System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
		}
		length[0] = bytes.length;
		return 0;
	}

	/** Keeps the current SIM as the phone's own again. */
	public int iplSetResetUSIM(int moId, byte[] val, int length, int totalPkgSize) {
		keepUSIM(loadPermanentMemory());
		return 0;
	}

	public int iplSetmoreAction(int moId, byte[] val, int length, int totalPkgSize) {
		try {
			registry.setStringValue(IplConstants.DMC_LAWMO_MORE_ACTION, new String(val, 0, length));
			return 0;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error keeping moreAction", e);
			return -1;
		}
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
