/*
 * Runs Wi-Fi scans on a dedicated thread and hands the access points found to AssistCore. The loop
 * works on state: PAUSE waits on the condition, READY starts a scan or switches Wi-Fi on, SCAN
 * polls results over timed passes, SUCCESS and APZERO deliver a list to core.onScanResults and
 * return to PAUSE, and OFF undoes a forced Wi-Fi switch-on, sets the core IDLE and wakes it. Other
 * threads steer it with setState followed by signalWaiter. Preference flags record whether a scan
 * is running and whether Wi-Fi was forced on.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Also listens for preference changes, but only to log three Wi-Fi flags.
 */
final class AssistWifi extends Thread implements
        SharedPreferences.OnSharedPreferenceChangeListener, LogConstants {
    private static final String LOG_PREFIX = "[wifi] ";
    // results of startScanOrEnableWifi()
    private static final int SCAN_STARTED = 0;
    private static final int SCAN_NOT_STARTED = 1;
    private static final int WIFI_TURNING_ON = 2;
    private final AssistCore core;
    final Context context;
    final AssistLogger logger;
    private ScanState state;

    /**
     * Base number of SCAN passes before results are read; the threshold is deviceFactor +
     * retryCount, so each empty-result retry adds one more pass.
     */
    private final int deviceFactor;
    /**
     * Empty-result retries allowed before giving up with APZERO; it is 2 on every device.
     */
    private final int maxRetry;

    /**
     * Filled in doScanning and passed to core.onScanResults as this same object, not a copy, so it
     * is cleared and refilled by later scans.
     */
    private final List scanResults;
    /**
     * Both counters are reset to zero whenever a scan ends in SUCCESS or APZERO.
     */
    private int retryCount;
    private int cycleCount;

    private final Lock lock;
    /**
     * Made with the lock, so signalWaiter() works before run() has started.
     */
    private final Condition waitCondition;

    WifiManager wifiManager;
    SharedPreferences preferences;

    private static AssistWifi instance;

    private AssistWifi(AssistCore core, AssistLogger logger) {
        this.core = core;
        context = core.getContext();
        this.logger = logger;
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        preferences = AssistPreference.getPreferences(context);
        // The listener is removed again in the finally block of run.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // SHW-M100S needs three counted passes before results are read; every other device needs
        // one.
        int deviceFactor = 1;
        if (!TextUtils.isEmpty(Build.DEVICE)) {
            if (Build.DEVICE.equals("SHW-M100S"))
                deviceFactor = 3;
            if (Build.DEVICE.equals("SHW-M110S"))
                deviceFactor = 1;
            if (Build.DEVICE.equals("SHW-M250S"))
                deviceFactor = 1;
        }
        this.deviceFactor = deviceFactor;

        int maxRetry = 2;
        if (!TextUtils.isEmpty(Build.DEVICE)
                && (Build.DEVICE.equals("SHW-M100S")
                        || Build.DEVICE.equals("SHW-M110S") || Build.DEVICE
                            .equals("SHW-M250S")))
            maxRetry = 2;
        this.maxRetry = maxRetry;

        // All fields are set before start() below, so the new thread sees them fully built.
        lock = new ReentrantLock();
        waitCondition = lock.newCondition();
        scanResults = new ArrayList();
        // Starting in PAUSE makes the first loop pass run enterWifiOffMode and then wait for a
        // signal.
        state = ScanState.PAUSE;

        setPriority(Thread.NORM_PRIORITY);
        setName(AssistWifi.class.getSimpleName());
        start();
        logger.info("HPS", "[wifi] created  [ OK ]");
    }

    /**
     * Creates and starts the thread on the first call. run() sets the field back to null when it
     * exits, so a later call starts a fresh thread, as does a call from another core.
     */
    public static AssistWifi getInstance(AssistCore core, AssistLogger logger) {
        synchronized (AssistWifi.class) {
            if (null == instance || instance.core != core) {
                instance = new AssistWifi(core, logger);
            }
        }
        return instance;
    }

    /**
     * Condition.await needs the lock held by the calling thread, otherwise it throws
     * IllegalMonitorStateException; the run loop holds it throughout.
     */
    private void awaitMillis(long milliseconds) throws InterruptedException {
        logger.debug("HPS", (new StringBuilder(LOG_PREFIX)).append("await for (")
                .append(milliseconds).append(") miliseconds.").toString());
        waitCondition.await(milliseconds, TimeUnit.MILLISECONDS);
    }

    private ScanState getScanState() {
        return state;
    }

    /**
     * Returns SCAN_NOT_STARTED when Wi-Fi is off and WIFI_AUTO_CTRL is false, in which case
     * nothing is changed.
     */
    private int startScanOrEnableWifi() {
        int rv = SCAN_NOT_STARTED;
        if (wifiManager.isWifiEnabled()) {
            logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("startScan")
                    .toString());
            // Time from the fix request to the scan, using the start time set by
            // AssistAgent.requestLocationFix; a request at 1000 ms and a scan at 2500 ms give
            // 1500.
            AssistCore.wifiOnTime = System.currentTimeMillis()
                    - AssistCore.fixStartTime;
            AssistCore.scanTime = System.currentTimeMillis();
            wifiManager.startScan();
            AssistPreference.putBoolean(context,
                    AssistSetting.WIRELESS_SCANNING_FLAG, Boolean.valueOf(true));
            rv = SCAN_STARTED;
        } else if (AssistPreference.getBoolean(context,
                AssistSetting.WIFI_AUTO_CTRL)) {
            logger.debug("HPS",
                    (new StringBuilder(LOG_PREFIX)).append("turn on")
                            .toString());
            // Wi-Fi is only being switched on here, so no scan starts yet; WIRELESS_FORCE_ON_FLAG
            // records that this class turned it on, which the OFF state and enterWifiOffMode check
            // before turning it off.
            wifiManager.setWifiEnabled(true);
            AssistPreference.putBoolean(context,
                    AssistSetting.WIRELESS_FORCE_ON_FLAG, Boolean.valueOf(true));
            AssistPreference.putBoolean(context,
                    AssistSetting.WIRELESS_SCANNING_FLAG, Boolean.valueOf(true));
            AssistPreference.putBoolean(context,
                    AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG, Boolean.valueOf(true));
            rv = WIFI_TURNING_ON;
        }
        return rv;
    }

    /**
     * Advances one SCAN pass. The first pass only counts. Later passes rescan if no results are
     * visible, costing a retry, and read the results once cycleCount reaches deviceFactor +
     * retryCount. With deviceFactor 1: pass one sets cycleCount to 1; pass two finds results and 1
     * >= 1, so it reads them and sets SUCCESS. If pass two found nothing, retryCount becomes 1,
     * the threshold rises to 2 and another pass is needed. When retryCount reaches maxRetry the
     * scan ends in APZERO.
     */
    private void doScanning() {
        if (retryCount != 0)
            logger.debug("HPS", (new StringBuilder(LOG_PREFIX)).append("retry=")
                    .append(retryCount).append("/").append(maxRetry)
                    .toString());
        if (cycleCount != 0)
            logger.debug("HPS", (new StringBuilder(LOG_PREFIX)).append("cycle=")
                    .append(cycleCount).append("/")
                    .append((deviceFactor + retryCount)).toString());
        if (cycleCount != 0) {
            if (retryCount < maxRetry) {

                try {
                    // Null and empty results are treated alike: Wi-Fi is switched on again and a
                    // new scan started.
                    if (null == wifiManager.getScanResults()
                            || (null != wifiManager.getScanResults() && wifiManager
                                    .getScanResults().size() == 0)) {
                        wifiManager.setWifiEnabled(true);
                        retryCount++;
                        wifiManager.startScan();
                        logger.warn("HPS", (new StringBuilder(LOG_PREFIX))
                                .append("scan result 0 or null?").toString());
                    }
                } catch (Exception e) {
                    Log.e("HPS", (new StringBuilder(LOG_PREFIX)).append(
                            "System error, scanResult null").toString());
                }

                // If the list read here is null or empty, scanResults stays empty yet the state
                // still becomes SUCCESS.
                if (cycleCount >= (deviceFactor + retryCount)) {
                    List<ScanResult> scans = wifiManager.getScanResults();
                    scanResults.clear();

                    if (null != scans && scans.size() > 0) {
                        for (ScanResult scan : scans) {
                            A4Result.Result4Scan item = new A4Result.Result4Scan(scan.BSSID,
                                    scan.SSID, scan.level);
                            scanResults.add(item);
                        }

                        A4Result.Result4Scan comparator = new A4Result.Result4Scan("desc");
                        Collections.sort(scanResults, comparator);
                    }

                    try {

                        // The scanning flag is cleared before the state changes, and a failure to
                        // write it is only logged.
                        AssistPreference.putBoolean(context,
                                AssistSetting.WIRELESS_SCANNING_FLAG,
                                Boolean.valueOf(false));
                    } catch (Exception e) {
                        logger.errorWithThrowable("HPS", (new StringBuilder(
                                LOG_PREFIX)).append("doScanning error")
                                .toString(), e);
                    }
                    state = ScanState.SUCCESS;
                } else {

                    // Too few passes so far; run waits awaitInterval before the next one.
                    cycleCount++;
                }
            } else {

                try {

                    AssistPreference.putBoolean(context,
                            AssistSetting.WIRELESS_SCANNING_FLAG,
                            Boolean.valueOf(false));
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", (new StringBuilder(LOG_PREFIX))
                            .append("doScanning error").toString(), e);
                }
                // Retries used up: the scan ends with no access points.
                state = ScanState.APZERO;
            }
        } else {

            cycleCount++;
        }
    }

    /**
     * Turns Wi-Fi off on a separate WifiOffTask thread, but only when WIRELESS_FORCE_ON_FLAG says
     * this class switched it on; it runs on every PAUSE pass and again when run exits.
     */
    private void enterWifiOffMode() {
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append(
                "into WIFI [OFF] Mode").toString());
        if (AssistPreference.getBoolean(context,
                AssistSetting.WIRELESS_FORCE_ON_FLAG)) {

            Thread task = new Thread(new WifiOffTask(this));
            task.setName("WiFiDisable");
            task.start();
        } else {

            logger.error("HPS", (new StringBuilder(LOG_PREFIX))
                    .append("not force on [OK]").toString());
        }
    }

    /**
     * Condition.signal requires the lock, and the run thread keeps it except while awaiting, so
     * this call blocks until run reaches an await.
     */
    protected final void signalWaiter() {

        lock.lock();
        try {
            waitCondition.signal();
        } finally {

            lock.unlock();
        }
    }

    /**
     * A plain write with no lock; the loop acts on it when it next reads state, usually after
     * signalWaiter wakes it.
     */
    protected final void setState(ScanState scanState) {
        state = scanState;
    }

    /**
     * Only logs the new value of the three Wi-Fi flags; the scan state is not changed.
     */
    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        if (key.equals(AssistSetting.WIRELESS_FORCE_ON_FLAG.getKey())) {
            AssistPreference.getBoolean(context,
                    AssistSetting.WIRELESS_FORCE_ON_FLAG);
            logger.debug("HPS", (new StringBuilder("WirelessForceOn changed:"))
                    .append(sharedPreferences.getBoolean(key, false))
                    .toString());
        } else {

            if (key.equals(AssistSetting.WIRELESS_SCANNING_FLAG.getKey())) {
                AssistPreference.getBoolean(context,
                        AssistSetting.WIRELESS_SCANNING_FLAG);
                logger.debug("HPS",
                        (new StringBuilder("WirelessScanning changed:"))
                                .append(sharedPreferences.getBoolean(key,
                                        false)).toString());
            } else {

                if (key.equals(AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG.getKey())) {
                    AssistPreference.getBoolean(context,
                            AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG);
                    logger.debug("HPS", (new StringBuilder("WirelessEnforceMobile changed:"))
                            .append(sharedPreferences.getBoolean(key, false))
                            .toString());
                }
            }
        }
    }

    @Override
    public final void run() {
        super.run();

        try {

            // Interval between timed passes: 5000 ms on the three listed devices, 10000 ms
            // elsewhere.
            int awaitInterval;
            if (TextUtils.isEmpty(Build.DEVICE)
                    || (!Build.DEVICE.equals("SHW-M100S")
                            && !Build.DEVICE.equals("SHW-M110S") && !Build.DEVICE
                                .equals("SHW-M250S")))
                awaitInterval = 10000;
            else
                awaitInterval = 5000;

            // taken once; only await releases it, and the final unlock in finally
            lock.lock();
            while (true) {

                // The interrupt flag is checked only at the start of a pass, so a pass already
                // under way finishes first.
                if (Thread.currentThread().isInterrupted()) {
                    logger.info("HPS", (new StringBuilder(LOG_PREFIX))
                            .append("result state = ").append(state).toString());
                    return;
                }

                logger.debug("HPS", (new StringBuilder(LOG_PREFIX)).append("== ")
                        .append(state).toString());
                switch (state) {
                // If the wait ends while state is still PAUSE, the next pass runs enterWifiOffMode
                // again and waits again.
                case PAUSE:
                    enterWifiOffMode();
                    waitCondition.await();
                    break;
                case READY: {
                    int result = startScanOrEnableWifi();
                    if (result == SCAN_STARTED) {
                        state = ScanState.SCAN;
                    } else if (result == WIFI_TURNING_ON) {
                        // After a switch-on request the state stays READY, so once the wait ends
                        // the next pass tries again and starts the scan if Wi-Fi has come up.
                        waitCondition.await(awaitInterval, TimeUnit.MILLISECONDS);
                    } else {
                        // Wi-Fi is off and may not be switched on: report no access points
                        try {
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            // Restoring the interrupt flag makes the next pass return before
                            // APZERO is delivered.
                            Thread.currentThread().interrupt();
                        }
                        state = ScanState.APZERO;
                    }
                    break;
                }
                case SCAN:
                    doScanning();
                    if (state.equals(ScanState.SUCCESS)) {
                        logger.info("HPS", (new StringBuilder(LOG_PREFIX))
                                .append("scan success").toString());
                    } else if (state.equals(ScanState.APZERO)) {
                        logger.info("HPS", (new StringBuilder(LOG_PREFIX))
                                .append("scan ap zero").toString());
                    } else {
                        // Neither outcome yet: wait out the interval, or less if signalWaiter is
                        // called, then run another SCAN pass.
                        waitCondition.await(awaitInterval, TimeUnit.MILLISECONDS);
                    }
                    break;
                case SUCCESS:
                    // Counters are cleared so the next request starts from its first pass.
                    retryCount = 0;
                    cycleCount = 0;
                    if (null != core)
                        core.onScanResults(scanResults);
                    state = ScanState.PAUSE;
                    break;
                case APZERO:
                    retryCount = 0;
                    cycleCount = 0;
                    // Cleared so the core receives an empty list even if an earlier scan left
                    // entries in it.
                    scanResults.clear();
                    if (null != core)
                        core.onScanResults(scanResults);
                    state = ScanState.PAUSE;
                    break;
                case OFF:
                    // Wi-Fi is turned off only if this class forced it on; otherwise the state
                    // still returns to PAUSE and the core is released.
                    if (AssistPreference.getBoolean(context,
                            AssistSetting.WIRELESS_FORCE_ON_FLAG)) {
                        logger.error("HPS", (new StringBuilder(LOG_PREFIX))
                                .append("@@ turning off...\t\t[OK]").toString());
                        int attempt = 0;
                        int turnOffCount = 0;
                        try {
                            // Up to five turn-off attempts one second apart, stopping as soon as
                            // Wi-Fi reports disabled.
                            for (; attempt < 5 && wifiManager.isWifiEnabled(); attempt++) {
                                logger.debug("HPS", (new StringBuilder(LOG_PREFIX))
                                        .append("turn off count=").append(turnOffCount)
                                        .toString());
                                wifiManager.setWifiEnabled(false);
                                turnOffCount++;
                                waitCondition.await(1000L, TimeUnit.MILLISECONDS);
                            }
                            logger.info("HPS", (new StringBuilder(LOG_PREFIX))
                                    .append("turned off  [OK]").toString());
                            // The three flags are cleared only once Wi-Fi is confirmed off, so
                            // after five failed attempts WIRELESS_FORCE_ON_FLAG stays set and a
                            // later enterWifiOffMode can try again.
                            if (!wifiManager.isWifiEnabled()) {
                                try {
                                    AssistPreference.putBoolean(context,
                                            AssistSetting.WIRELESS_FORCE_ON_FLAG,
                                            Boolean.valueOf(false));
                                    AssistPreference.putBoolean(context,
                                            AssistSetting.WIRELESS_SCANNING_FLAG,
                                            Boolean.valueOf(false));
                                    AssistPreference.putBoolean(context,
                                            AssistSetting.WIRELESS_ENFORCE_MOBILE_FLAG,
                                            Boolean.valueOf(false));
                                } catch (Exception e) {
                                    logger.errorWithThrowable("HPS", "", e);
                                }
                            }
                        } catch (InterruptedException e) {
                            // Restores the flag; the steps below still run, and the next pass then
                            // returns.
                            Thread.currentThread().interrupt();
                        } catch (Exception e) {
                            logger.errorWithThrowable("HPS", (new StringBuilder(LOG_PREFIX))
                                    .append("turn off error").toString(), e);
                        }
                    }
                    state = ScanState.PAUSE;
                    // Sets the core IDLE whether or not Wi-Fi was turned off, meeting one of the
                    // two IDLE states requestLocationFix checks.
                    core.setState(AssistState.IDLE);
                    core.wakeCore();
                    break;
                default:
                    break;
                }
            }

        } catch (InterruptedException interruptedException) {
            // An interrupt during an await ends the thread through this path; the turn-off wait
            // and the short pause keep the flag, and the next pass returns.
            logger.debug("HPS", (new StringBuilder(LOG_PREFIX)).append(
                    "interrupt occured.").toString());
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", (new StringBuilder(LOG_PREFIX))
                    .append("exception").toString(), e);
        } finally {
            // Cleanup on every exit: the listener is removed, the scanning flag cleared and a
            // forced Wi-Fi switched off.
            if (null != preferences)
                preferences.unregisterOnSharedPreferenceChangeListener(this);

            try {

                AssistPreference.putBoolean(context,
                        AssistSetting.WIRELESS_SCANNING_FLAG,
                        Boolean.valueOf(false));
                enterWifiOffMode();
            } catch (Exception e) {
                logger.errorWithThrowable("HPS", (new StringBuilder(LOG_PREFIX))
                        .append("exception").toString(), e);
            }
            // Releases the lock taken before the loop.
            lock.unlock();
            if (null != this)
                interrupt();

            instance = null;
            logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append(
                    "thread stop [OK]").toString());
        }
    }

}
