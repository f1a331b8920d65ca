/*
 * Single shared entry point through which the host app starts location fixes and reads or changes
 * settings. The first getInstance call seeds default preferences if INIT_FLAG is unset, wraps them
 * in AssistSettings and obtains the AssistCore singleton. requestLocationFix passes location,
 * accuracy and listener to the core and wakes it, but only when both the core and its cache report
 * IDLE. Flag and preference calls match a string against AssistSetting constant names and forward
 * to AssistSettings. shutdown interrupts the core and drops the singleton, so the next getInstance
 * builds everything again.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

public class AssistAgent implements LogConstants {
    private static final String LOG_PREFIX = "<AssistAgent> ";
    private static AssistAgent instance;
    private AssistCore core;
    private FixFilter fixListener;
    private AssistLogger logger;
    private AssistSettings preferences;
    private Context context;

    /**
     * Any exception during setup is logged rather than thrown, so the agent is still returned;
     * with core left null, requestLocationFix then fails through its #5 branch.
     */
    private AssistAgent(Context context) {
        try {
            this.context = context;
            logger = AssistLogger.getInstance(context);
            // Defaults are written only when INIT_FLAG reads false.
            if (!AssistPreference.getBoolean(context, AssistSetting.INIT_FLAG)) {
                AssistPreference.initDefaults(context);
                logger.verbose("HPS", LOG_PREFIX + "initPreference\t[ OK ]");
            }
            preferences = new AssistSettings(context, logger);
            core = AssistCore.getInstance(context, logger);
            logger.verbose("HPS", LOG_PREFIX + "created [OK]");
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", LOG_PREFIX + "init error", e);
        }
    }

    /**
     * Creation is serialized on the class so two first callers cannot build two agents; later
     * calls ignore the context they pass.
     */
    public static AssistAgent getInstance(Context context) {
        synchronized (AssistAgent.class) {
            if (null == instance) {
                instance = new AssistAgent(context);
            }
        }
        return instance;
    }

    public final void shutdown() {
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("shutdown ").toString());
        // The logger is unregistered only while a core exists, so a second shutdown skips it;
        // clearing instance makes the next getInstance run the constructor again.
        if (null != core) {
            logger.unregister(context);
            core.interrupt();
        }
        core = null;
        instance = null;
    }

    /**
     * Only CONNECTION_SLP_IP yields a setting, read through getSlpIp; an empty or any other
     * identifier returns Boolean false, so callers must check the returned type before using it.
     */
    public final Object getPreferenceObject(String identifier) {
        Object result = false;
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("getPrefObj, ").append(identifier)
                .toString());
        if (TextUtils.isEmpty(identifier)) {
            result = false;
        } else {
            if (identifier.equals(AssistSetting.CONNECTION_SLP_IP.name())) {
                result = preferences.getSlpIp();
            } else {
                if (identifier.equals(AssistSetting.CONNECTION_SLP_IP.name())) {
                    result = preferences.getSlpIpAddress();
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    public final boolean requestLocationFix(FixFilter listener, Location location, int accuracy) {
        boolean rv = false;
        logger.error("HPS", (new StringBuilder(LOG_PREFIX)).append("onRequest").toString());
        // Stored before the checks, so a rejected request still replaces the previously held
        // listener.
        fixListener = listener;
        // The checks run in this order because each later one dereferences what the earlier one
        // tested; every failure returns false with a numbered log message.
        if (null != core && null != fixListener) {
            if (null == core.getCoreState()) {
                logger.error("HPS", (new StringBuilder(LOG_PREFIX)).append("err, #1 core state is null ")
                        .toString());
            } else if (null == core.cache) {
                logger.error("HPS", (new StringBuilder(LOG_PREFIX)).append("err, #2 cache is null ")
                        .toString());
            } else if (null == core.cache.getState()) {
                logger.error("HPS", (new StringBuilder(LOG_PREFIX))
                        .append("err, #3 cache state is null ").toString());
            } else if (core.getCoreState().equals(AssistState.IDLE) && core.cache.getState().equals(CacheState.IDLE)) {
                // Location, accuracy, start time and listener are all set before the state moves
                // to READY and the core is woken.
                core.setLocation(location);
                core.setAccuracy(accuracy);
                // AssistWifi subtracts this start time from the moment it begins a scan to record
                // wifiOnTime.
                AssistCore.fixStartTime = System.currentTimeMillis();
                core.setListener(fixListener);
                core.setState(AssistState.READY);
                core.wakeCore();
                logger.debug("HPS", "onRequest success. start fix session");
                rv = true;
            } else {
                logger.error(
                        "HPS",
                        (new StringBuilder(LOG_PREFIX)).append("err, #4 invalid state , coreS=")
                                .append(core.getCoreState()).append(", cacheS=")
                                .append(core.cache.getState()).toString());
            }
        } else {
            logger.error(
                    "HPS",
                    (new StringBuilder(LOG_PREFIX)).append("err #5 null instance , core=")
                            .append(core).append(", assistFixListener=").append(fixListener)
                            .toString());
        }
        return rv;
    }

    /**
     * An empty or unrecognized flag name returns false, which looks the same as a flag that is
     * off.
     */
    public final boolean getFlag(String flag) {
        boolean rv = false;
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("getCmd, ").append(flag).toString());
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals(AssistSetting.LOG_DEBUG_FLAG.name())) {
                rv = preferences.isLogDebugEnabled();
            } else if (flag.equals(AssistSetting.LOG_PRINT_FLAG.name())) {
                rv = preferences.isLogPrintEnabled();
            } else {
                if (flag.equals(AssistSetting.LOG_STORE_FLAG.name())) {
                    rv = preferences.isLogStoreEnabled();
                } else if (flag.equals(AssistSetting.PERIODIC_FLAG.name())) {
                    rv = preferences.isPeriodic();
                } else if (flag.equals(AssistSetting.NETWORK_DISABLE_FLAG.name())) {
                    rv = preferences.isNetworkDisabled();
                } else if (flag.equals(AssistSetting.CACHE_ENABLE.name())) {
                    rv = preferences.isCacheEnabled();
                } else if (flag.equals(AssistSetting.WIFI_AUTO_CTRL.name())) {
                    rv = preferences.isWifiAutoCtrl();
                } else if (flag.equals(AssistSetting.ALWAYS_FIX_FLAG.name())) {
                    rv = preferences.isAlwaysFix();
                }

            }
        }
        return rv;
    }

    /**
     * The value is cast to String, so any other type throws ClassCastException; only
     * CONNECTION_SLP_IP is handled and every other identifier returns false without storing
     * anything.
     */
    public final boolean setPreferenceObject(String identifier, Object value) {
        boolean rv = false;
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("setPrefObj, ").append(identifier)
                .append("with ").append(value).toString());
        if (!TextUtils.isEmpty(identifier)) {
            if (identifier.equals(AssistSetting.CONNECTION_SLP_IP.name())) {
                rv = preferences.setSlpIp((String) value);
            } else {
                if (identifier.equals(AssistSetting.CONNECTION_SLP_IP.name())) {
                    rv = preferences.setSlpIpAddress((String) value);
                }
            }
        }
        return rv;
    }

    /**
     * Most flags pass through a guarded setter that also receives message; CACHE_ENABLE and
     * WIFI_AUTO_CTRL are set directly and message is ignored. An empty or unknown flag returns
     * false.
     */
    public final boolean setFlag(String flag, boolean enabled, String message) {
        boolean rv = false;
        logger.info("HPS", (new StringBuilder(LOG_PREFIX)).append("setCmd, ").append(flag).append("with ")
                .append(enabled).toString());
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals(AssistSetting.LOG_DEBUG_FLAG.name())) {
                rv = preferences.setLogDebugFlagGuarded(enabled, message);
            } else if (flag.equals(AssistSetting.LOG_PRINT_FLAG.name())) {
                rv = preferences.setLogPrintFlagGuarded(enabled, message);
            } else {
                if (flag.equals(AssistSetting.LOG_STORE_FLAG.name())) {
                    rv = preferences.setLogStoreFlagGuarded(enabled, message);
                } else if (flag.equals(AssistSetting.PERIODIC_FLAG.name())) {
                    rv = preferences.setPeriodicFlagGuarded(enabled, message);
                } else if (flag.equals(AssistSetting.NETWORK_DISABLE_FLAG.name())) {
                    rv = preferences.setNetworkDisableFlagGuarded(enabled, message);
                } else if (flag.equals(AssistSetting.CACHE_ENABLE.name())) {
                    rv = preferences.setCacheEnabled(enabled);
                } else if (flag.equals(AssistSetting.WIFI_AUTO_CTRL.name())) {
                    rv = preferences.setWifiAutoCtrl(enabled);
                } else if (flag.equals(AssistSetting.ALWAYS_FIX_FLAG.name())) {
                    rv = preferences.setAlwaysFixFlagGuarded(enabled, message);
                }

            }
        }
        return rv;
    }

}
