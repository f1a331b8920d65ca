/*
 * Keeps one shared Wi-Fi assisted location agent per process, wrapping an AssistAgent for server
 * fixes and settings flags and an optional GpsAgent for its own fixes. A request checks the
 * supplied and the cached GPS fix against age, satellite and accuracy limits, delivers the cached
 * fix at once when valid, then asks the assist part for a fix and passes the chosen GPS fix along.
 * The two callback objects read and write this agent's package-private fields: the cached fix, the
 * current listener, and the locationSent flag.
 */
package com.skt.wifiagent;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.skt.wifiagent.assist.AssistAgent;
import com.skt.wifiagent.assist.FixFilter;
import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;
import com.skt.wifiagent.gps.GpsAgent;
import com.skt.wifiagent.gps.GpsFixListener;

/**
 * Wi-Fi 기반 위치지원 라이브러리입니다.
 * <ul>
 * <li>{@link #requestLocationResult(Location, int, WifiLocationListener)} - Wi-Fi 기반 위치지원 요청</li>
 * <li>{@link #enableAutoWifiControl(boolean)} - Wi-Fi 자동 On/Off 제어 기능 설정.</li>
 * <li>{@link #isEnabledAutoWifiControl()} - Wi-Fi 자동 On/Off 제어 기능 설정여부 상태 흭득</li>
 * <li>{@link #closeWifiAgent()} - 리소스 해제</li>
 * </ul>
 */

public class WifiAgent extends IFace4Agent implements LogConstants {
    final static private String VERSION = "2.0.5.5";
    private final static String LOG_PREFIX = "<WifiAgent> ";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built agent to other
     * threads.
     */
    static private volatile WifiAgent instance = null;
    /**
     * Field initializers run before the constructor body, so both callbacks hold this agent from
     * the start and read its fields only when invoked.
     */
    private FixFilter assistCallback = new AssistLocationCallback(this);
    private AssistAgent assistManager;
    Location lastLocation = null;
    int lastSatelliteCount = 0;
    Context context;
    WifiLocationListener locationListener = null;
    WifiLocationListener gpsFirstListener = null;
    /**
     * Set true in the constructor; while true, an assist result is forwarded even when the cached
     * fix is valid, unless locationSent is set.
     */
    boolean gpsPreferred;
    boolean firstGpsReceived = false;
    private GpsFixListener gpsCallback = new GpsFirstFixCallback(this);
    private GpsAgent gpsAgent;
    AssistLogger logger;
    /**
     * Reset to false by each requestLocationResult and set true only when the cached fix is
     * delivered there.
     */
    boolean locationSent;

    private WifiAgent(Context context) {
        assistManager = AssistAgent.getInstance(context);
        this.context = context;
        logger = AssistLogger.getInstance(context);
        gpsPreferred = true;
        this.enabled = false;
    }

    private Object queryAssist(String option) {
        return assistManager == null ? Boolean.valueOf(false) : assistManager.getPreferenceObject(option);
    }

    // true when no usable cached GPS fix is available
    boolean isLastLocationInvalid() {
        return (lastLocation == null) ? true : !isGpsFixValid(lastLocation, lastSatelliteCount);
    }

    /**
     * A fix is usable only if it is at most 60 s old, used at least 3 satellites and reports at
     * most 200 m accuracy. Example: 30 s old, 4 satellites, 50 m passes; the same fix 61 s old
     * fails on age before the other checks run.
     */
    private boolean isGpsFixValid(Location location, int satelliteCount) {
        boolean isGpsUseable = false;

        if (location != null) {
            long diff = System.currentTimeMillis() - location.getTime();
            logger.error("HPS", "#### diff time is " + diff);
            if (diff > (60 * 1000)) {    // age		
                logger.debug("HPS", "too old , diff time is " + diff);
            } else {
                logger.debug("HPS", "diff time is " + diff);
                if (satelliteCount < 3) {        // satellite
                    logger.debug("HPS", "numSat less than 3, " + satelliteCount);
                } else if (location.getAccuracy() > 200.0F) {    // accuracy
                    logger.debug("HPS", "acc more than 200m, " + location.getAccuracy());
                } else {
                    logger.debug("HPS", "gps valid");
                    isGpsUseable = true;
                }
            }
        } else {
            logger.debug("HPS", "location null");
        }

        return isGpsUseable;
    }

    private boolean setAssistValue(String option, Object obj) {
        return assistManager == null ? false : assistManager.setPreferenceObject(option, obj);
    }

    /**
     * The context is used only when the first instance is built; later calls return that instance
     * and ignore the argument.
     */
    public static WifiAgent getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiAgent.class) {
                if (instance == null) {
                    instance = new WifiAgent(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void closeWifiAgent() {
        if (assistManager != null) {
            assistManager.shutdown();
        }
        if (gpsAgent != null) {
            gpsAgent.stopAgent();
        }
        // Clearing the singleton makes the next getInstance build a fresh agent. Flag getters,
        // setters and location requests on this one then return false.
        assistManager = null;
        gpsAgent = null;
        instance = null;
    }

    @Override
    public void enableAutoWifiControl(boolean enable) {
        setCommandValue("WIFI_AUTO_CTRL", enable, null);
    }

    public void enableCachedLocation(boolean enable) {
        setCommandValue("CACHE_ENABLE", enable, null);
    }

    /**
     * Gives false, not an error, once the assist part is cleared.
     */
    public boolean getCommandValue(String option) {
        if (assistManager == null) {
            return false;
        } else {
            return assistManager.getFlag(option);
        }
    }

    public String getVersion() {
        return VERSION;
    }

    private boolean enabled;

    public boolean isEnabledAutoWifiControl() {
        return getCommandValue("WIFI_AUTO_CTRL");
    }

    public boolean isEnabledCachedLocation() {
        return getCommandValue("CACHE_ENABLE");
    }

    /**
     * Starts the agent's own GPS part, whose first fix goes to the listener and whose fixes are
     * kept as the cached fix, then requests as requestLocationResult does with the cached fix.
     */
    @Override
    public boolean requestLocation(WifiLocationListener listener) {
        gpsFirstListener = listener;
        // A new GpsAgent is started only when none exists or the previous one has stopped, so
        // repeated requests share one GPS part.
        if (gpsAgent == null || !gpsAgent.isAlive()) {
            gpsAgent = new GpsAgent(context);
            gpsAgent.startDefault(gpsCallback);
        }
        // The cached fix is read now, so a GPS part started by this call contributes nothing until
        // its fixes arrive through gpsCallback.
        return requestLocationResult(lastLocation, lastSatelliteCount, listener);
    }

    @Override
    public boolean requestLocationResult(Location gpsLocation, int numSat, WifiLocationListener callback) {
        // request assist server
        logger.info("HPS", "req wa=" + isEnabledAutoWifiControl() + ", ce=" + isEnabledCachedLocation() + ", af=" + getCommandValue("ALWAYS_FIX_FLAG") + ", " + VERSION);

        // Each request replaces the listener, so an assist result still pending from an earlier
        // request goes to the newest listener.
        locationListener = callback;
        locationSent = false;

        boolean isGpsOk = isGpsFixValid(gpsLocation, numSat);
        logger.info("HPS", "<input gps chk> = " + isGpsOk);
        boolean isLastOk = isGpsFixValid(lastLocation, lastSatelliteCount);
        logger.info("HPS", "<last gps chk> = " + isLastOk);
        // Chooses the fix for the assist part: the input if valid, else the cached one if valid,
        // else none. Example: an input 90 s old and a cached fix 10 s old with 5 satellites and 20
        // m send the cached fix with 5.
        if (!isGpsOk) {
            if (isLastOk) {
                gpsLocation = lastLocation;
                numSat = lastSatelliteCount;
            } else {
                gpsLocation = null;
                numSat = 0;
            }
        }
        // Only the cached fix is delivered here; a valid input fix goes to the assist request but
        // not to the listener.
        if (isLastOk) {
            if (locationListener != null) {
                // Set before the callback so the assist result that arrives later is only logged.
                locationSent = true;
                int latitude = (int) (lastLocation.getLatitude() * 1000000);
                int longitude = (int) (lastLocation.getLongitude() * 1000000);
                int accuracy = (int) (lastLocation.getAccuracy());
                int errorCode = 1;

                Bundle ext = new Bundle();
                logger.info("HPS", LOG_PREFIX + "GPS : lat=" + latitude + ",lon=" + longitude + ",acc=" + accuracy);
                locationListener.onLocationUpdate(errorCode, latitude, longitude, accuracy, 1, "", -128, "", ext);
            }
        }

        // False once closed; otherwise whatever the assist part reports for starting the fix
        // request.
        return assistManager != null && assistManager.requestLocationFix(assistCallback, gpsLocation, numSat);
    }

    public boolean setCommandValue(String option, boolean enable, String argument) {
        return assistManager == null ? false : assistManager.setFlag(option, enable, argument);
    }

}
