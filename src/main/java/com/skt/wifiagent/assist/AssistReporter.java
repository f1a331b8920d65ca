/*
 * Runs as a one-shot worker thread that sends one binary request to a server over TCP and decodes
 * one binary reply into a LocationRecord. The server address and port are read from preferences.
 * run() drives the sequence: up to three connectToSlp attempts, then sendRequest, then
 * readResponse. Its final step sets an error code on failure and hands the record to
 * core.onWifiLocation. Location, satellite count and pressure are read by sendRequest, so the
 * setters must be called before start(). One static instance is shared and is set to null when
 * run() ends.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Extends Thread, so each object can be started once only; after run() clears the static field,
 * getInstance builds a fresh one.
 */
public class AssistReporter extends Thread implements LogConstants {
	/**
	 * Set by getInstance and cleared at the end of run(), so a finished reporter is not handed out
	 * again.
	 */
	private static AssistReporter instance;

	private final AssistCore core;
	private final Context context;
	private AssistLogger logger;
	private Socket socket;

	/**
	 * status through secondByte are filled by readResponse from the reply and then copied into
	 * report.
	 */
	private int status;
	private int fixType;
	private double latitude;
	private double longitude;
	private int accuracy;
	private int mode;
	private int scanCount;
	private int sequence;
	private short periodicDelay;
	private long timestamp;
	private String firstText;
	private byte firstByte;
	private String secondText;
	private byte secondByte;
	/**
	 * location, gpsSatellites and pressure are inputs set through the setters and read by
	 * sendRequest; pressure is also scaled into the report.
	 */
	private Location location;
	private int gpsSatellites;
	private int pressure;
	/**
	 * Taken from the core at construction; its size becomes scanCount, and at most its first 128
	 * entries are sent.
	 */
	private final List scanList;
	/**
	 * Created with placeholder values, filled by readResponse on a valid reply, given an error
	 * code on failure, and passed to core.onWifiLocation at the end of run().
	 */
	private final LocationRecord report;


	private static final String CONNECT_TAG = "[connect] ";
	/**
	 * US symbols make the decimal separator a dot, so Double.parseDouble can read the output. The
	 * seven-digit grouping size in the pattern means coordinates print with no separator, e.g.
	 * 37.5 as "37.500000".
	 */
	DecimalFormat df = new DecimalFormat();


	private AssistReporter(AssistCore core, AssistLogger logger) {
		df.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
		df.applyLocalizedPattern("##,######0.000000");
		this.core = core;
		this.context = core.getContext();
		this.scanList = core.getScanResults();
		this.logger = logger;
		// Keeps socket non-null before connectToSlp replaces it with a fresh one.
		this.socket = new Socket(); // renew at every connection

		this.report = new LocationRecord("0", "0", scanList.size(), "", "", "0", new Bundle());
		
		logger.info("HPS", CONNECT_TAG + "created with scan size(" + scanList.size() + ")... \t\t[ OK ]");
	}

	/**
	 * Returns the existing reporter until run() finishes and sets instance to null. Until then,
	 * later arguments are ignored, unless they name another core.
	 */
	public static AssistReporter getInstance(AssistCore core, AssistLogger logger) {
		// Passing a different core replaces the shared reporter even if the old one is still
		// running; the old thread keeps its own fields.
		if (instance == null || instance.core != core) {
			synchronized (AssistReporter.class) {
				instance = new AssistReporter(core, logger);
			}
		}
		return instance;
	}

	private final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Emits two upper-case hex digits per byte, high nibble first. Masking before the shift keeps
	 * the index in 0..15 even for negative bytes, e.g. byte 0xA7 (-89) gives 'A' then '7'.
	 */
	private String toHexString(byte[] array) {
		StringBuilder hex = new StringBuilder(2 * array.length);
		for (int i = 0; i < array.length; i++) {
			byte b = array[i];
			hex.append(HEX_DIGITS[(0xF0 & b) >> 4]).append(HEX_DIGITS[(0x0F & b)]);
		}
		return hex.toString();
	}

	/**
	 * Accepts only length 53 or 247 with message id 0xBB13. Any other header is logged and the
	 * body is left unread. Errors are logged here and rethrown, and the socket is closed in every
	 * case.
	 */
	private void readResponse(DataInputStream dis) throws IOException {
		short length, msgId;
		try {
			length = dis.readShort();
			msgId = dis.readShort();
			// The length counts the 4-byte header. 24 reserved + 1 + 1 + 4 + 4 + 4 + 1 + 4 + 2 + 4
			// gives 49 body bytes, so 53 in total. 247 adds 194 bytes: 128 + 1 + 64 + 1 for the
			// two text fields and their bytes.
			if ((length == 53 && msgId == (short) 0xBB13) || (length == 247 && msgId == (short) 0xBB13)) {
				// reserved area (24bytes)
				dis.readFully(new byte[24]);
				status = dis.readByte();
				// This local mode shadows the field and decides fixType; the field this.mode is
				// filled from a later byte.
				byte mode = dis.readByte();
				// The decimal digits of the integer are right-padded with zeros to nine and
				// divided by 10^7. For example, 37566500 becomes "375665000", which gives 37.5665.
				// The division is exact, so BigDecimal does not throw.
				String latitudeDigits = String.valueOf(dis.readInt());
				if (latitudeDigits.length() != 9) {
					for (int i = latitudeDigits.length(); i < 9; i++)
						latitudeDigits += "0";
				}
				this.latitude = new BigDecimal(latitudeDigits).divide(new BigDecimal("10000000")).doubleValue();
				this.longitude = DeviceInfoHelper.toLongitude(dis.readInt());
			    this.accuracy = dis.readInt();
				this.mode = dis.readByte();
				// Taken from the local scan list, not from the reply.
				this.scanCount = scanList.size();
				this.sequence = dis.readInt();
				this.periodicDelay = dis.readShort();
				// A zero first mode byte gives fixType 1, and any other value gives 5. fixType 1
				// also gates the stored delay here and the stored fix time in run().
				if (mode == 0) {
					this.fixType = 1;
				} else {
					this.fixType = 5;
				}
				// Read as a 4-byte int; populate receives it divided by 1000.
				this.timestamp = dis.readInt();

				// the longer response carries two extra text fields
				if (length == 247) {
					byte[] firstTextBytes = new byte[128];
					byte[] secondTextBytes = new byte[64];
					dis.readFully(firstTextBytes);
					// The buffers have fixed sizes, so any trailing zero bytes stay in the decoded
					// EUC-KR strings as NUL characters.
					this.firstText = new String(firstTextBytes, "EUC-KR");
					this.firstByte = dis.readByte();
					dis.readFully(secondTextBytes);
					this.secondText = new String(secondTextBytes, "EUC-KR");
					this.secondByte = dis.readByte();
				}
				// Uses the pressure value set before the request, scaled by 0.001, e.g. 1013250
				// becomes 1013.25.
				float calPress = (float)(pressure*0.001);
				
				// For a 53-byte reply the text fields and their bytes keep whatever they held
				// before, which is null and 0 on a new reporter.
				report.populate(status, fixType, mode, String.valueOf(latitude), String.valueOf(longitude), accuracy, this.mode, scanCount, sequence, periodicDelay,
						timestamp / 1000, firstText, firstByte, secondText, String.valueOf(calPress), new Bundle());
				
				if(fixType == 1) {
					AssistPreference.putLong(context, AssistSetting.PERIODIC_DELAY, Long.valueOf(periodicDelay));

				}
				logger.info("HPS", CONNECT_TAG + "Rx done");
			} else {
				logger.error("HPS", CONNECT_TAG + "Rx invalid len=" + length + " or id=" + msgId);
			}
		} catch (Exception e) {
			logger.errorWithThrowable("HPS", CONNECT_TAG, e);
			throw e;
		} finally {
			// The socket is closed here on success, on an invalid header and on error alike.
			closeSocket();
		}
	}

	private void sendRequest(DataOutputStream dos) throws AssistException, IOException {
		byte[] modelBytes;
		boolean hasGps;
		final byte netType;
		int netVer;
		byte[] modelField = new byte[16];
		int cellId;
		final short mcc;
		byte[] packageField = new byte[52];
		byte gpsSize;

		// Replacing a null location with an empty one lets the log lines below read coordinates
		// without a null check; they then read 0.
		if (location == null)
		{
			location = new Location("empty");
			hasGps = false;
		} else {
			// GPS data is sent only when both coordinates are non-zero and at least three
			// satellites are set.
			if (((location.getLatitude() != 0.0) && (location.getLongitude() != 0.0)) && getSatellites() >= 3) {
				hasGps = true;
			} else {
				hasGps = false;
			}
		}

		logger.error("HPS", "==========> hasGps = " + hasGps + "<==========");
		netType = DeviceInfoHelper.getNetworkTypeCategory(context);
		netVer = AssistPreference.getInt(context, AssistSetting.CONNECTION_SLP_PROTOCOL);
		cellId = DeviceInfoHelper.getCellId(context);
			
		String networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		// The network operator string starts with the three-digit country code. Fewer than five
		// characters, or null, falls back to 450. A non-numeric prefix throws
		// NumberFormatException out of sendRequest.
		if(networkOperator != null) {
		    if(networkOperator.length() < 5) {
		        mcc =  450;
		    } else {
		       
		        mcc = Short.parseShort(networkOperator.substring(0, 3));
		    }
		} else {
		    mcc = 450;
		}

		logger.debug("HPS", "netType=" + netType + ", ver=" + netVer + ", cellid=" + cellId + ", mcc=" + mcc);
		logger.debug("HPS", "model=" + Build.MODEL + ", scanSize=" + scanList.size() + ", hasGps="+hasGps);
		gpsSize = (byte) (hasGps ? 1 : 0);

		// The length is 107 fixed bytes plus 39 per scan entry (6 MAC + 1 RSSI + 32 SSID), capped
		// at 128 entries. With GPS, 14 bytes follow (count, latitude, longitude, satellites,
		// accuracy) and then 5 (pressure and a final byte). Without GPS, 6 follow: count, pressure
		// and a final byte. For example, 10 scans with GPS give 107 + 390 + 19 = 516.
		dos.writeShort(hasGps ? 107 + 39 * Math.min(scanList.size(), 128) + 14 + 5 : 107 + 39 * Math.min(scanList.size(), 128) + 1 + 4 + 1); // Length
		dos.writeShort(0xBB12); // Message #
		dos.writeInt(0x00);  // Reserved

		dos.write(DeviceInfoHelper.encryptMsid(context, hasGps));
		dos.writeShort((short) netVer); // 2
		modelBytes = Build.MODEL.getBytes();
		// The model name is truncated to 16 bytes, and any unused bytes stay zero.
		System.arraycopy(modelBytes, 0, modelField, 0, modelBytes.length > 16 ? 16 : modelBytes.length);
		dos.write(modelField); // 16
		dos.writeInt(cellId); // 4
		dos.writeShort(mcc); // 2
		dos.writeByte(netType); // 1
		String packageName = context.getPackageName();
		if (packageName != null && packageName.length() > 0) {
			// The package name is cut to 52 and zero-padded; the copy count is the name's
			// character count.
			System.arraycopy(packageName.getBytes(), 0, packageField, 0, packageName.length() > 52 ? 52 : packageName.length());
		}
		logger.debug("HPS", "appid=" + packageName);
		dos.write(packageField); // 52
		dos.writeByte(0x00);
		dos.writeByte(0x00);
		dos.writeByte(0x00);

		// at most 128 scan entries are sent
		if (scanList.size() > 0 && scanList.size() <= 128) {
			// count of following scan data
			dos.writeByte(scanList.size());
			for (A4Result.Result4Scan scan : (List<A4Result.Result4Scan>)scanList) {
				// scan data
				dos.write(parseMacAddress(scan.getBssid())); // 6
				// writeByte keeps the low 8 bits, so an RSSI of -70 goes out as 0xBA.
				dos.writeByte(scan.getRssi()); // 1
				dos.write(DeviceInfoHelper.toFixed32Bytes(scan.getSsid())); // 32
			}
		} else if (scanList.size() > 0 && scanList.size() > 128) {
			dos.writeByte(128); // 1
			int loop=1;
			for (A4Result.Result4Scan scan : (List<A4Result.Result4Scan>)scanList) {
				dos.write(parseMacAddress(scan.getBssid())); // 6
				dos.writeByte(scan.getRssi()); // 1
				dos.write(DeviceInfoHelper.toFixed32Bytes(scan.getSsid())); // 32
				
				if(loop<128){
					loop++;
				} else {
					break;
				}
			}
		} else {
			// An empty scan list sends a count of 0 and no entries.
			dos.writeByte(0);
		}
		// count of following GPS data 
		dos.writeByte(gpsSize);

		if (hasGps) {
			// lat
			dos.writeInt((int)(Double.parseDouble(df.format(location.getLatitude())) * 1000000));
			// lon
			dos.writeInt((int)(Double.parseDouble(df.format(location.getLongitude())) * 1000000));
			dos.writeByte(getSatellites());
			dos.writeInt((int) location.getAccuracy());
		}
	    // Pressure and the final zero byte are written whether or not GPS data was sent.
	    dos.writeInt(pressure); // pressure
        dos.writeByte(0);
        
		logger.error("HPS", "#############################");
		logger.error("HPS", "#GPS lat=" + (int)(Double.parseDouble(df.format(location.getLatitude())) * 1000000));
		logger.error("HPS", "#GPS lng=" + (int)(Double.parseDouble(df.format(location.getLongitude())) * 1000000));
		logger.error("HPS", "#GPS sat=" + getSatellites());
		logger.error("HPS", "#GPS acc=" + location.getAccuracy());
		logger.error("HPS", "#PRESSURE=" + pressure);
		logger.error("HPS", "#SeLevelPress Req=" + String.valueOf(false));
		logger.error("HPS", "#############################");
		
		
		// The stream is buffered (1024 bytes), so without flush the request could stay unsent
		// while readResponse waits.
		dos.flush();
		logger.info("HPS", CONNECT_TAG + "Tx to SLP");
	}

	/**
	 * Sleeps 2500 ms for model names with the three listed prefixes and 500 ms otherwise; an
	 * interruption is printed and the wait ends early.
	 */
	private void waitForModel(String model) {
		if(model.startsWith("SK-S100") || model.startsWith("SK-S150") || model.startsWith("SK-S170")) {
            try { 
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logger.debug("HPS", model + " " + 2 + " sec sleep wait plase");
        } else {
            try { 
            Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logger.debug("HPS", model + " MODEL mobile is not wait Time");
        } 
	}

	/**
	 * Returns the last set location
	 */
	private Location getLocation() {
		return location;
	}

	private static byte[] parseMacAddress(String mac) {
		// Only the first two characters of each colon-separated group are used. 0-9, a-f and A-F
		// map to their nibble values, and any other character gives 0. For example, "0a:1B:..."
		// starts 0x0A, 0x1B. Fewer than six groups, or a one-character group, throws
		// ArrayIndexOutOfBoundsException.
		String[] groups = mac.split(":");
		byte[] addr = new byte[6];
		if (addr.length != 6) {
			for (int i = 0; i < 6; i++)
				addr[i] = (byte) 0;
		} else {
			for (int i = 0; i < 6; i++) {
				byte[] group = groups[i].getBytes();
				addr[i] = (byte) (((group[0] >= 48 && group[0] <= 57) ? (byte) ((group[0] - 48) << 4) : (group[0] >= 97 && group[0] <= 102) ? (byte) ((group[0] - 87) << 4)
						: (group[0] >= 65 && group[0] <= 70) ? (byte) ((group[0] - 55) << 4) : (byte) 0)
						| ((group[1] >= 48 && group[1] <= 57) ? (byte) (group[1] - 48) : (group[1] >= 97 && group[1] <= 102) ? (byte) (group[1] - 87)
								: (group[1] >= 65 && group[1] <= 70) ? (byte) (group[1] - 55) : (byte) 0));
			}
		}
		return addr;
	}

	/**
	 * @return the satellites
	 */
	private int getSatellites() {
		return gpsSatellites;
	}

	/**
	 * Returns socket
	 */
	private Socket getSocket() {
		return socket;
	}

	/**
	 * Returns connection state
	 */
	private boolean isSocketConnected() {
		// Socket.isConnected stays true after close(), so this reports whether the current socket
		// ever connected.
		if (socket == null || !socket.isConnected()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Closes the socket if connected
	 * 
	 * @throws IOException
	 */
	private boolean closeSocket() throws IOException {
		// Returns true only when the current socket had connected, and closes it again even if
		// already closed.
		boolean result = false;
		if (socket != null && socket.isConnected()) {
			socket.close();
		} else {
			return result;
		}
		result = true;
		return result;
	}
	
	/**
	 * Waits per model, then polls the network. If the network is still offline it throws
	 * AssistException. Otherwise it connects with a 5 s timeout, whose expiry is thrown. A refused
	 * connection costs an extra 2 s, and any other IOException returns false.
	 */
	private boolean connectToSlp() throws AssistException, SocketTimeoutException {
		InetSocketAddress address;
		int retryCount;

		try {
			// is network ready?
			logger.debug("HPS", CONNECT_TAG + "check connectivity");

			retryCount = 0;
			
			String model = Build.MODEL;
			
			
			// The same model-based wait as waitForModel.
			if(model.startsWith("SK-S100") || model.startsWith("SK-S150") || model.startsWith("SK-S170")) {
	            try { 
	                Thread.sleep(2500);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            logger.debug("HPS", model + " " + 2 + " sec sleep wait plase");
	        } else {
	            try { 
	            Thread.sleep(500);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            logger.debug("HPS", model + " MODEL mobile is not wait Time");
	        } 
	            
			// Polls every 500 ms. After the 21st failed check retryCount is 21, the loop breaks
			// and the test below throws, so the wait is about 20 × 500 ms = 10 s.
			while (true) {
				boolean online = false;
				// Re-read on every poll. When set, only a connected mobile network counts;
				// otherwise any active network that is connected or connecting does.
				boolean enforceMobile = AssistPreference.getBoolean(context, AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG);
				if (enforceMobile) {
					ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (netInfo != null && netInfo.isConnected()) {
						online = true;
						logger.info("HPS", "network Mobile *** [OK]");
					} else {
						online = false;
						logger.warn("HPS", "network Mobile [NOK]");
					}

					if (!online) {
						if (++retryCount <= 20) {
							try {
								Thread.sleep(500);
							} catch (Exception ex) {

								logger.warnWithThrowable("HPS", CONNECT_TAG + "exception", ex);
							}
						} else {
							logger.warn("HPS", CONNECT_TAG + "nw_mobile is not available");
							break;
						}
					} else {
						break;
					}
				} else {
					ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info == null) {
						online = false;
					} else if (info != null && info.isConnectedOrConnecting()) {
						online = true;
						logger.info("HPS", "current active [network:" + info.getTypeName() + "] is online. [OK]");
					} else {
						logger.warn("HPS", "current active [network:" + info.getTypeName() + "] is offline. [NOK]");
						online = false;
					}

					if (!online) {
						if (++retryCount <= 20) {
							try {
								Thread.sleep(500);
							} catch (Exception ex) {
								logger.warnWithThrowable("HPS", CONNECT_TAG + "exception", ex);
							}
						} else {
							logger.warn("HPS", CONNECT_TAG + "network is not available");
							break;
						}
					} else {
						break;
					}
				}
			}
			if (retryCount > 20) {
				logger.warn("HPS", CONNECT_TAG + "connectivity fail, not ready " + "[NOK]");
				throw new AssistException("current network is not available.");
			}

			// Replaces lastScanTime with the current time minus its previous value, and records
			// the connect start time.
			AssistCore.lastScanTime = System.currentTimeMillis() - AssistCore.lastScanTime;
			AssistCore.connectTime = System.currentTimeMillis();


			String slp_addr = AssistPreference.getString(context, AssistSetting.CONNECTION_SLP_IP);
			int slp_port = AssistPreference.getInt(context, AssistSetting.CONNECTION_SLP_PORT);
			logger.error("HPS", "slp_addr = " + slp_addr);
			logger.info("HPS", CONNECT_TAG + "connecting to SLP(" + slp_addr + ":" + slp_port + ")");
			address = new InetSocketAddress(slp_addr, slp_port);

			// A fresh Socket is used for each attempt, because a socket that failed or closed
			// cannot connect again.
			socket = new Socket(); // renew socket
			socket.connect(address, 5000); // 5 sec timeout
			
			if (socket.isConnected()) {
				logger.info("HPS", CONNECT_TAG + "connected [OK]");
				return true;
			} else {
				logger.error("HPS", CONNECT_TAG + "connect fail [NOK]");
				return false;
			}
		} 
		catch (ConnectException ex){
			logger.warnWithThrowable("HPS", CONNECT_TAG+"** in ", ex);
			try {
				logger.debug("HPS", CONNECT_TAG+"2 sec delay");
				Thread.sleep(2000);
			} catch (Exception ignore){}			
		}
		catch (SocketTimeoutException ex) {
			// Rethrown so that run() sets error code 4.
			throw ex;
		}
		catch (IOException ex) {
			logger.warnWithThrowable("HPS", CONNECT_TAG + "** in ", ex);
			try {
				closeSocket();
			} catch (IOException closeError) {
				logger.errorWithThrowable("HPS", CONNECT_TAG, closeError);
			}
			
		} finally {
			// After a successful connect the enforce-mobile flag is cleared; this runs before
			// return true.
			try {
				if (socket.isConnected()) {
					AssistPreference.putBoolean(context, AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG, false);
				}
			} catch (Exception ex) {
				logger.warnWithThrowable("HPS", CONNECT_TAG, ex);
			}
		}

		return false;
	}
	
	/**
	 * @return the pressure
	 */
	public final int getPressure() {
		return pressure;
	}

	/**
	 * @param pressure
	 *            the pressure to set
	 */
	public final void setPressure(int pressure) {
		this.pressure = pressure;
	}


	/**
	 * @param location
	 *            the location to set
	 */
	public final void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * @param satellites
	 *            the satellites to set
	 */
	public final void setSatellites(int satellites) {
		this.gpsSatellites = satellites;
	}

	@Override
	public void run() {
		// Thread.run does nothing here, since no Runnable was passed.
		super.run();

		int retry = 0;
		// Allows up to three connection attempts, with a 3 s wait after each failure. connectToSlp
		// returning false does not throw, so the socket state decides whether to retry. An error
		// code set by a failed attempt is not cleared here when a later attempt connects.
		while (retry != 3) {
			try {
				connectToSlp();
			} catch (AssistException ex) {
				logger.warnWithThrowable("HPS", CONNECT_TAG, ex);
				report.setECode(2);
			} catch (SocketTimeoutException ste) {
				logger.warn("HPS", CONNECT_TAG + "SocketTimeout");
				logger.warnWithThrowable("HPS", CONNECT_TAG, ste);
				report.setECode(4);
			} catch (Exception ex) {
				logger.errorWithThrowable("HPS", CONNECT_TAG + "in run method ", ex);
				report.setECode(2);
			} finally {
				logger.info("HPS", "CHW");
				if (!isSocketConnected()) {
					try {
						Thread.sleep(3000);
					} catch (Exception ignore) {
					}

					retry++;
					if (retry != 3)
						logger.debug("HPS", CONNECT_TAG + "connection retry=" + retry);

					// Only a closed socket is replaced; connectToSlp creates a new one on each
					// attempt anyway.
					if (socket.isClosed()) {
						logger.debug("HPS", CONNECT_TAG + "renew socket");
						socket = new Socket();
					}
				} else {
					break;
				}
			}
		}

		// Skipped entirely when all three attempts failed, so the report then carries only its
		// placeholder values and error code.
		try {
			if (isSocketConnected()) {
				DataInputStream dis = new DataInputStream(new BufferedInputStream(socket.getInputStream(), 1024));
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 1024));
				// sending request
				sendRequest(dos);

				// waits response
				socket.setSoTimeout(10000);
				// Read and parse errors are logged inside readResponse and rethrown to the
				// catches below.
				readResponse(dis);
			}
		} catch (SocketTimeoutException stex) {
			logger.errorWithThrowable("HPS", CONNECT_TAG + "in run method, ", stex);
			report.setECode(4);
		} catch (SocketException sockex) {
			logger.errorWithThrowable("HPS", CONNECT_TAG + "in run method, ", sockex);
			report.setECode(2);
		} catch (Exception ex) {
			logger.errorWithThrowable("HPS", CONNECT_TAG + "in run method, ", ex);
			report.setECode(2);
		} finally {
			try {
				AssistPreference.putBoolean(context, AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG, false);
				// fixType stays 0 unless a valid reply was parsed, so the last fix time is stored
				// only after a fixType-1 reply.
				if(fixType == 1) {
					AssistPreference.putLong(context, AssistSetting.LAST_NW_FIX_TIME, Long.valueOf(System.currentTimeMillis()));
				}
				core.onWifiLocation(report);
			
				closeSocket();
			} catch (IOException e) {
				logger.errorWithThrowable("HPS", CONNECT_TAG, e);
			} catch (Exception e) {
				logger.errorWithThrowable("HPS", CONNECT_TAG, e);
			}

			// Sets this thread's interrupt flag. Clearing instance lets the next getInstance call
			// build a new reporter.
			interrupt();
			instance = null;
		}
	}

}
