/*
 * Sends log messages to logcat, to append-only text files on external storage, to both or to
 * neither, as three preference flags decide. One shared instance reads the flags when created and
 * registers itself as a preference listener, so later flag changes take effect at once until
 * unregister is called. The level methods build a timestamped line naming the calling method for
 * the file, while the throwable variants write the message and stack trace without formatting. All
 * file output goes through a static helper that keeps one file per tag and day.
 */
package com.skt.wifiagent.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.skt.wifiagent.assist.AssistPreference;
import com.skt.wifiagent.assist.AssistSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AssistLogger implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Ends each formatted file line; the throwable variants separate the message and the trace
	 * with '\n' instead.
	 */
	private static final String NEW_LINE = "\r\n";
	/**
	 * These numbers match android.util.Log's priorities; formatLogLine gives a letter only from
	 * ERROR down to VERBOSE, so LEVEL_ASSERT gets an empty one.
	 */
	public static final int LEVEL_ASSERT = 7;
	public static final int LEVEL_ERROR = 6;
	public static final int LEVEL_WARN = 5;
	public static final int LEVEL_INFO = 4;
	public static final int LEVEL_DEBUG = 3;
	public static final int LEVEL_VERBOSE = 2;
	/**
	 * debugEnabled picks the long formatted line for logcat, printEnabled turns on logcat output
	 * and storeEnabled turns on file output; onSharedPreferenceChanged rewrites each of them.
	 */
	private boolean debugEnabled;
	private boolean storeEnabled;
	private boolean printEnabled;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * logger.
	 */
	private static volatile AssistLogger instance = null;
	private Context context;

	private AssistLogger(Context context) {
		this.context = context;

		// Initialize level
		this.debugEnabled = AssistPreference.getBoolean(context,
				AssistSetting.LOG_DEBUG_FLAG);
		this.printEnabled = AssistPreference.getBoolean(context,
				AssistSetting.LOG_PRINT_FLAG);
		this.storeEnabled = AssistPreference.getBoolean(context,
				AssistSetting.LOG_STORE_FLAG);

		// Register preference change listener
		SharedPreferences preferences = AssistPreference
				.getPreferences(context);
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Only the context of the first call is kept; later calls get the same instance whatever
	 * context they pass.
	 */
	public static AssistLogger getInstance(Context context) {
		if (instance == null) {
			synchronized (AssistLogger.class) {
				if (instance == null) {
					instance = new AssistLogger(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Produces "HH:mm:ss.SSS, L, Class.method, message\r\n". Stack index 2 skips this method (0)
	 * and the public level method (1), so it names that method's caller; calling this through an
	 * extra wrapper would shift the name it reports.
	 */
	private static String formatLogLine(int logLevel, String string) {
		// timeStamp methodPath String
		StackTraceElement stackTraceElement = (new Throwable())
				.getStackTrace()[2];

		// Time Stamp
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"HH:mm:ss.SSS", Locale.KOREA);
		String timeStamp = simpleDateFormat.format(new Date());

		// Method Path
		String methodPath = stackTraceElement.getClassName() + '.'
				+ stackTraceElement.getMethodName();

		// Log Level
		String levelString = "";
		switch (logLevel) {
		case LEVEL_ERROR:
			levelString = "E";
			break;
		case LEVEL_WARN:
			levelString = "W";
			break;
		case LEVEL_INFO:
			levelString = "I";
			break;
		case LEVEL_DEBUG:
			levelString = "D";
			break;
		case LEVEL_VERBOSE:
			levelString = "V";
			break;
		default:
			break;
		}

		// Make Log Line
		String formattedLine = "" + timeStamp + ", " + levelString + ", "
				+ methodPath + ", " + string + NEW_LINE;

		return formattedLine;
	}

	/**
	 * A null throwable gives "", so callers can append the result without checking.
	 */
	private static String stackTraceToString(Throwable throwable) {
		String stackTraceString;
		if (throwable == null) {
			stackTraceString = "";
		} else {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			stackTraceString = stringWriter.toString();
		}

		return stackTraceString;
	}

	/**
	 * Verbose-level output of message, newline and stack trace to logcat and/or the file, with no
	 * timestamp line.
	 */
	@SuppressWarnings("unused")
	private void storeVerbose(String tag, String message, Throwable throwable) {
		if (printEnabled) {
			Log.v(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}

		if (storeEnabled) {
			appendToDailyFile(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}
	}

	@SuppressWarnings("unused")
	private void storeDebug(String tag, String message, Throwable throwable) {
		if (printEnabled) {
			Log.d(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}

		if (storeEnabled) {
			appendToDailyFile(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}
	}

	private void storeInfo(String tag, String message, Throwable throwable) {
		if (printEnabled) {
			Log.i(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}

		if (storeEnabled) {
			appendToDailyFile(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}
	}

	/**
	 * Appends to <external storage>/<fileName>/<yyyy_MM_dd>/<fileName>, so each tag gets one file
	 * per day. Returns true only after a complete write; any exception while creating, opening or
	 * writing is swallowed and yields false.
	 */
	private static boolean appendToDailyFile(String fileName, String contents) {
		// daily dir name
		String dailyDirName = DateFormat.format("yyyy_MM_dd", new java.util.Date()).toString();

		// dir
		File flashDir = new File(Environment.getExternalStorageDirectory(),
				fileName);
		File dailyDir = new File(flashDir, dailyDirName);
		flashDir.mkdirs();
		dailyDir.mkdirs();

		// Nothing is written if a second attempt still had to create a directory
		if (flashDir.mkdirs()) {
			return false;
		}
		if (dailyDir.mkdirs()) {
			return false;
		}

		// file
		File file = new File(dailyDir, fileName);

		// filewrite
		FileOutputStream fop = null;

		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			// Append mode, so later calls on the same day add to the file.
			fop = new FileOutputStream(file, true);

			fop.write(contents.getBytes());
			fop.close();
			return true;
		} catch (Exception e) {
		} finally {
			if (fop != null) {
				try {
					fop.close();
				} catch (IOException e) {
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * With print and store both on, the line is formatted once, logcat gets the long line only
	 * when debugEnabled, and the file always gets it; store alone writes the formatted line, print
	 * alone logs the raw message, and neither does nothing. debug, info, warn and error follow the
	 * same pattern.
	 */
	public final void verbose(String tag, String msg) {
		if (printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_VERBOSE,
					msg);

			// print
			if (debugEnabled) {
				Log.v(tag, longMsgString);
			} else {
				Log.v(tag, msg);
			}

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (!printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_VERBOSE,
					msg);

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (printEnabled && !storeEnabled) {
			// print
			Log.v(tag, msg);
		}
	}

	/**
	 * Ignores debugEnabled and builds no timestamped line; the same text goes to logcat and to the
	 * file.
	 */
	public final void warnWithThrowable(String tag, String message,
			Throwable throwable) {
		if (printEnabled) {
			Log.w(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}

		if (storeEnabled) {
			appendToDailyFile(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}
	}

	/**
	 * Removes this logger from the preferences AssistPreference returns for the given context;
	 * after that, flag changes are no longer picked up.
	 */
	public final void unregister(Context context) {
		// Unregister preference change listener
		SharedPreferences sharedPreferences = AssistPreference
				.getPreferences(context);
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	public final void debug(String tag, String msg) {
		if (printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_DEBUG, msg);

			// print
			if (debugEnabled) {
				Log.d(tag, longMsgString);
			} else {
				Log.d(tag, msg);
			}

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (!printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_DEBUG, msg);

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (printEnabled && !storeEnabled) {
			// print
			Log.d(tag, msg);
		}
	}

	public final void errorWithThrowable(String tag, String message,
			Throwable throwable) {
		if (printEnabled) {
			Log.e(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}

		if (storeEnabled) {
			appendToDailyFile(tag,
					message + '\n'
							+ AssistLogger.stackTraceToString(throwable));
		}
	}

	public final void info(String tag, String msg) {
		if (printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_INFO, msg);

			// print
			if (debugEnabled) {
				Log.i(tag, longMsgString);
			} else {
				Log.i(tag, msg);
			}

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (!printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_INFO, msg);

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (printEnabled && !storeEnabled) {
			// print
			Log.i(tag, msg);
		}
	}

	public final void warn(String tag, String msg) {
		if (this.printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_WARN, msg);

			// print
			if (debugEnabled) {
				Log.w(tag, longMsgString);
			} else {
				Log.w(tag, msg);
			}

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (!printEnabled && storeEnabled) {
			String longMsgString = AssistLogger.formatLogLine(LEVEL_WARN, msg);

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (printEnabled && !storeEnabled) {
			// print
			Log.w(tag, msg);
		}
	}

	public final void error(String tag, String msg) {
		if (printEnabled && storeEnabled) {
			String longMsgString = AssistLogger
					.formatLogLine(LEVEL_ERROR, msg);

			// print
			if (debugEnabled) {
				Log.e(tag, longMsgString);
			} else {
				Log.e(tag, msg);
			}

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (!printEnabled && storeEnabled) {
			String longMsgString = AssistLogger
					.formatLogLine(LEVEL_ERROR, msg);

			// store
			appendToDailyFile(tag, longMsgString);
		} else if (printEnabled && !storeEnabled) {
			// print
			Log.e(tag, msg);
		}
	}

	/**
	 * Reloads only the flag whose key changed, then reports it through debug, which already obeys
	 * the new value; for example, turning print off while store is on sends "print changed" only
	 * to the file.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals(AssistSetting.LOG_DEBUG_FLAG.getKey())) {
			this.debugEnabled = AssistPreference.getBoolean(context,
					AssistSetting.LOG_DEBUG_FLAG);
			debug("HPS", "debug changed");
		} else if (key.equals(AssistSetting.LOG_PRINT_FLAG.getKey())) {
			this.printEnabled = AssistPreference.getBoolean(context,
					AssistSetting.LOG_PRINT_FLAG);
			debug("HPS", "print changed");
		} else if (key.equals(AssistSetting.LOG_STORE_FLAG.getKey())) {
			this.storeEnabled = AssistPreference.getBoolean(context,
					AssistSetting.LOG_STORE_FLAG);
			debug("HPS", "store changed");
		}
	}
}
