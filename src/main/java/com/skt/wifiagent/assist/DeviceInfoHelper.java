/*
 * Static helpers that read device, telephony and connectivity state through Android system
 * services and turn it into numeric codes, scaled coordinates, zero-filled byte fields and log
 * lines. Each method fetches the service it needs from the passed Context on every call, so calls
 * can come in any order. getCellId relies on getNetworkTypeCategory to decide whether a GSM cell
 * location is read. The connectivity checks report their result through the AssistLogger they are
 * handed.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

import java.math.BigDecimal;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceInfoHelper implements LogConstants {
	/**
	 * Codes produced by getNetworkTypeCategory and tested in getCellId; which raw radio types land
	 * on each code is decided only in that switch.
	 */
	public static final byte NETWORK_CATEGORY_3G = 0x00;
	public static final byte NETWORK_CATEGORY_2G = 0x01;
	public static final byte NETWORK_CATEGORY_LTE = 0x02;
	public static final String DEVICE_SHW_M110S = "SHW-M110S";
	public static final String DEVICE_SHW_M100S = "SHW-M100S";
	public static final String DEVICE_SHW_M250S = "SHW-M250S";
	public static final String DEVICE_SHW_M180S = "SHW-M180S";
	private AssistLogger logger;

	/**
	 * Right-pads the decimal string with zeros to 9 characters, then divides exactly by 10^7.
	 * Example: 37566 becomes "375660000", giving 37.566; a value already 9 or more characters long
	 * is divided unchanged. A minus sign counts toward the 9 characters.
	 */
	protected static double toLatitude(int latitude) {
		String strLat = String.valueOf(latitude);
		if (strLat.length() != 9) {
			for (int i=strLat.length(); i<9; i++) {
				strLat += "0";
			}
		}

		BigDecimal decLat = new BigDecimal(strLat);
		BigDecimal div = decLat.divide(new BigDecimal(10000000));
		return div.doubleValue();
	}

	/**
	 * Returns 3 only when Build.DEVICE is SHW-M100S; every other device, including the other two
	 * listed models, gets 1.
	 */
	protected static int getDeviceModelCode() {
		int deviceModel = 1;
		if (!TextUtils.isEmpty(Build.DEVICE)) {
			if (Build.DEVICE.equals(DEVICE_SHW_M100S)) {
				deviceModel = 3;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M110S)) {
				deviceModel = 1;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M250S)) {
				deviceModel = 1;
			}
		}
		return deviceModel;
	}

	/**
	 * Returns the GSM cell id for NETWORK_CATEGORY_2G and NETWORK_CATEGORY_LTE, and -1 for
	 * NETWORK_CATEGORY_3G, for a missing TelephonyManager or for a null location.
	 */
	public static int getCellId(Context context) {
		TelephonyManager telMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMan != null) {
			switch (getNetworkTypeCategory(context)) {
			case NETWORK_CATEGORY_3G:
				break;
			case NETWORK_CATEGORY_2G:
			case NETWORK_CATEGORY_LTE:
				GsmCellLocation gsmCellLocation = (GsmCellLocation) telMan
						.getCellLocation();
				return gsmCellLocation == null ? -1 : gsmCellLocation.getCid();
			default:
				break;
			}
		}
		return -1;
	}

	/**
	 * Checks only the currently active network and counts a connecting state as online; with no
	 * active network it returns false without logging.
	 */
	protected static boolean isActiveNetworkOnline(Context context,
			AssistLogger logger) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}

		if (info != null && info.isConnectedOrConnecting()) {
			logger.info(LOG_TAG,
					"current active [network:" + info.getTypeName()
							+ "] is online. [OK]");
			return true;
		} else {
			logger.warn(LOG_TAG,
					"current active [network:" + info.getTypeName()
							+ "] is offline. [NOK]");
			return false;
		}
	}

	/**
	 * Copies the line number into a zero-filled 16-byte block, optionally masks it, encrypts that
	 * single block with AES-CBC and no padding, and places the 16 ciphertext bytes at the front of
	 * an 18-byte result whose last two bytes stay zero. With no TelephonyManager or an empty
	 * number, the zero-filled block is encrypted as is. Any cryptographic failure becomes
	 * AssistException.
	 */
	protected static byte[] encryptMsid(Context context, boolean bMasked) throws AssistException {
		TelephonyManager telMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		byte[] msidBytes = new byte[16];
		byte[] encryptedKey = new byte[18];
		if (telMan != null && !TextUtils.isEmpty(telMan.getLine1Number())) {
			String msid = telMan.getLine1Number();
			telMan.getCellLocation();
			// A leading +82 is replaced by a single 0, so +821012345678 becomes 01012345678 (11
			// bytes).
			if (msid.startsWith("+82")) {
				msid = "0"
						+ msid.substring(3, msid.length());
				try {
					throw new AssistException("KT USIM detected.");
				} catch (Exception e) {
				}
			}
			// The copy length is the character count, so the number must fit in 16 single-byte
			// characters; a longer one makes arraycopy throw before the try block.
			System.arraycopy(msid.getBytes(), 0, msidBytes, 0, msid.length());
			// Masking overwrites the first ten bytes with one fixed byte value, so only the
			// trailing digits survive in the plaintext.
			if ( bMasked ) {
				msidBytes[0] = 0x2a;
				msidBytes[1] = 0x2a;
				msidBytes[2] = 0x2a;
				msidBytes[3] = 0x2a;
				msidBytes[4] = 0x2a;
				msidBytes[5] = 0x2a;
				msidBytes[6] = 0x2a;
				msidBytes[7] = 0x2a;
				msidBytes[8] = 0x2a;
				msidBytes[9] = 0x2a;
			}
		}

		try {
			byte[] passKey = "REPLACE_WITH_KEY".getBytes("UTF-8");
			SecretKeySpec secretKeySpec = new SecretKeySpec(passKey, "AES");

			// NoPadding accepts only whole 16-byte blocks; msidBytes is exactly one block, so
			// doFinal yields exactly 16 bytes.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			IvParameterSpec ivSpec = new IvParameterSpec("ABC1234567890DEF".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
			byte[] encryptedByte = cipher.doFinal(msidBytes);
			System.arraycopy(encryptedByte, 0, encryptedKey, 0, 16);
		} catch (Exception e) {
			throw new AssistException("error occured while encrypt msid.");
		}

		return encryptedKey;
	}

	/**
	 * The copy length is the character count capped at 32, so input is expected to take one byte
	 * per character; null or empty input yields 32 zero bytes.
	 */
	protected static byte[] toFixed32Bytes(String str) {
		byte[] result = new byte[32];
		if (str != null && str.length() > 0) {
			System.arraycopy(str.getBytes(), 0, result, 0,
					str.length() <= 32 ? str.length() : 32);
		}
		return result;
	}

	/**
	 * Same scaling as toLatitude but padded to 10 characters: 126978 becomes "1269780000", giving
	 * 126.978.
	 */
	protected static double toLongitude(int longitude) {
		String strLon = String.valueOf(longitude);
		if (strLon.length() != 10) {
			for (int i=strLon.length(); i<10; i++) {
				strLon += "0";
			}
		}

		BigDecimal decLon = new BigDecimal(strLon);
		BigDecimal div = decLon.divide(new BigDecimal(10000000));
		return div.doubleValue();
	}

	/**
	 * Returns 5000 for the three listed Build.DEVICE values and 10000 for any other device.
	 */
	protected static int getDeviceBufferSize() {
		int bufferSize = 10000;
		if (!TextUtils.isEmpty(Build.DEVICE)) {
			if (Build.DEVICE.equals(DEVICE_SHW_M100S)) {
				bufferSize = 5000;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M110S)) {
				bufferSize = 5000;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M250S)) {
				bufferSize = 5000;
			}
		}

		return bufferSize;
	}

	/**
	 * Takes the first three characters of the operator string once it has at least five, so
	 * "45005" gives 450; shorter or null strings keep 450. Non-digit leading characters make
	 * parseShort throw NumberFormatException.
	 */
	protected static short getMobileCountryCode(Context context) {
		short mcc = 450;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telephonyManager.getNetworkOperator();
		if (networkOperator != null) {
			if (networkOperator.length() >= 5) {
				mcc = Short.parseShort(networkOperator.substring(0, 3));
			}
		} else {
			mcc = 450;
		}

		return mcc;
	}

	/**
	 * Unlike the active-network and Wi-Fi checks, this requires the mobile network to be fully
	 * connected; connecting does not count.
	 */
	protected static boolean isMobileNetworkOnline(Context context,
			AssistLogger logger) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected()) {
			logger.info(LOG_TAG, "network Mobile *** [OK]");
			return true;
		} else {
			logger.warn(LOG_TAG, "network Mobile [NOK]");
			return false;
		}
	}

	/**
	 * The GPRS/EDGE/UMTS/HSPA family maps to NETWORK_CATEGORY_2G, the CDMA/EVDO family to
	 * NETWORK_CATEGORY_3G and LTE to NETWORK_CATEGORY_LTE. Any other or unknown type also falls
	 * into NETWORK_CATEGORY_2G, so getCellId then reads a GSM cell location for it.
	 */
	protected static byte getNetworkTypeCategory(Context context) {
		byte networkType = 0;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networkType = NETWORK_CATEGORY_2G;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networkType = NETWORK_CATEGORY_3G;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networkType = NETWORK_CATEGORY_LTE;
			break;
		default:
			networkType = NETWORK_CATEGORY_2G;
		}

		return networkType;
	}

	/**
	 * Returns 2 on every path, since each listed device and the default all assign 2.
	 */
	protected static int getDefaultDeviceCode() {
		int deviceCode = 2;
		if (!TextUtils.isEmpty(Build.DEVICE)) {
			if (Build.DEVICE.equals(DEVICE_SHW_M100S)) {
				deviceCode = 2;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M110S)) {
				deviceCode = 2;
			} else if (Build.DEVICE.equals(DEVICE_SHW_M250S)) {
				deviceCode = 2;
			}
		}

		return deviceCode;
	}

	/**
	 * Returns the package name in a 52-byte zero-filled field, cut after 52 characters, and logs
	 * it at debug level.
	 */
	protected static byte[] getAppIdBytes(Context context, AssistLogger logger) {
		byte[] result = new byte[52];
		String appId = context.getPackageName();
		if (appId != null && appId.length() > 0) {
			System.arraycopy(appId.getBytes(), 0, result, 0,
					appId.length() <= 52 ? appId.length() : 52);
		}
		logger.debug(LOG_TAG, "appid=" + appId);
		return result;
	}

	@SuppressWarnings("unused")
	private static String getMsisdn(Context context) {
		TelephonyManager telMan = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String msisdn = null;
		if (telMan != null && !TextUtils.isEmpty(telMan.getLine1Number())) {
			msisdn = telMan.getLine1Number();
			msisdn.replace("+", "0");
		}
		return msisdn;
	}

	@SuppressWarnings("unused")
	private static void logAllNetworkInfo(Context context, AssistLogger logger) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] allInfo = conMan.getAllNetworkInfo();
		for (int i = 0; i < allInfo.length; i++) {
			logger.debug(LOG_TAG, "Network Info[" + i + "]="
					+ allInfo[i].toString());
		}
	}

	/**
	 * Returns Build.MODEL's bytes in a zero-filled 16-byte field; unlike toFixed32Bytes, it caps
	 * by byte count, not character count.
	 */
	protected static byte[] getModelBytes() {
		byte[] tmpModel = new byte[16];
		byte[] model = Build.MODEL.getBytes();
		System.arraycopy(model, 0, tmpModel, 0, model.length <= 16 ? model.length : 16);
		return tmpModel;
	}

	private static int getRawNetworkType(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkType();
	}

	/**
	 * True from API level 5 on; isEligibleSim uses it as one of its conditions.
	 */
	private static boolean isSdkVersionAtLeast5() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Counts Wi-Fi as online while connected or still connecting, and logs the result either way.
	 */
	private static boolean isWifiOnline(Context context, AssistLogger logger) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnectedOrConnecting()) {
			logger.info(LOG_TAG, "network Wi-Fi [OK]");
			return true;
		} else {
			logger.warn(LOG_TAG, "network Wi-Fi [NOK]");
			return false;
		}
	}

	/**
	 * Passes false as disableOthers, so enabling a saved network disables none of the others; a
	 * refused call is logged at warn level and the loop continues.
	 */
	@SuppressWarnings("unused")
	private static void enableConfiguredNetworks(Context context,
			AssistLogger logger) {
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configuredNetworks = wifiMan
				.getConfiguredNetworks();
		for (WifiConfiguration wifiConfig : configuredNetworks) {
			logger.verbose(LOG_TAG, "Enable AP ssid=" + wifiConfig.SSID);
			if (!wifiMan.enableNetwork(wifiConfig.networkId, false)) {
				logger.warn(
						LOG_TAG,
						"enableNetwork false, networkId="
								+ wifiConfig.networkId + ", ssid="
								+ wifiConfig.SSID);
			}
		}
	}

	@SuppressWarnings("unused")
	private static boolean isEligibleSim(Context context) {
		// Eligible when the subscriber id starts with 45005, the API level
		// is at least 5 and the model is not X10i.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager or subscriber id falls back to "0", which fails the prefix
		// test.
		String subscribeId = "0";
		if (telephonyManager != null) {
			subscribeId = telephonyManager.getSubscriberId();
			if (subscribeId == null) {
				subscribeId = "0";
			}
		}

		boolean hasEligibleNumber = subscribeId.startsWith("45005");
		if (!hasEligibleNumber) {
			return false;
		}

		if (!isSdkVersionAtLeast5()) {
			return false;
		}

		if (Build.MODEL.equals("X10i")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Calls disableNetwork on each saved configuration; a refusal is logged and does not stop the
	 * loop.
	 */
	@SuppressWarnings("unused")
	private static void disableConfiguredNetworks(Context context,
			AssistLogger logger) {
		WifiManager wifiMan = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configuredNetworks = wifiMan
				.getConfiguredNetworks();
		for (WifiConfiguration wifiConfig : configuredNetworks) {
			logger.verbose(LOG_TAG, "Disable AP ssid=" + wifiConfig.SSID);
			if (!wifiMan.disableNetwork(wifiConfig.networkId)) {
				logger.warn(
						LOG_TAG,
						"disableNetwork false, networkId="
								+ wifiConfig.networkId + ", ssid="
								+ wifiConfig.SSID);
			}
		}
	}

	/**
	 * Performs only the subscriber id prefix test of isEligibleSim, without its API-level and
	 * model checks.
	 */
	@SuppressWarnings("unused")
	private static boolean isHomeNetworkSubscriber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String subscribeId = "0";
		if (telephonyManager != null) {
			subscribeId = telephonyManager.getSubscriberId();
			if (subscribeId == null) {
				subscribeId = "0";
			}
		}

		return subscribeId.startsWith("45005");
	}
}
