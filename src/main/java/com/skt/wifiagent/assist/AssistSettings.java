/*
 * Stores and reads the agent's settings through AssistPreference, each under its own AssistSetting
 * key: several on/off flags and one SLP IP address. Every getter and setter wraps a single
 * AssistPreference call in a try block. On any exception it logs under the "HPS" tag and returns
 * false or null, so a failed preference call reaches the caller only as that value. The six
 * setters whose names end in Guarded write only when given a non-empty code equal to a fixed
 * literal. Calls may come in any order, and all of them share the context and logger given to the
 * constructor.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.text.TextUtils;
import com.skt.wifiagent.common.AssistLogger;
import com.skt.wifiagent.common.LogConstants;

/**
 * 설정 인터페이스 제공
 */
final class AssistSettings implements LogConstants {
    /**
     * Used only to record caught exceptions and one debug line; if it were null, the first failing
     * preference call would throw NullPointerException from inside its catch block.
     */
    private AssistLogger logger;
    /**
     * Passed unchanged to every AssistPreference call, so every read and write uses this one
     * context.
     */
    private Context      context;

    /**
     * Neither argument is checked for null; both are kept as given for the life of the object.
     */
    public AssistSettings(Context context, AssistLogger logger) {
        this.context = context;
        this.logger  = logger;
    }

    /**
     * 디버그 플래그를 반환한다.
     *
     * @return boolean
     */
    public final boolean isLogDebugEnabled() {
        boolean logDebugFlag = false;

        try {
            // Any exception thrown here ends as false, so a stored false and a failed read look
            // the same to the caller.
            logDebugFlag = AssistPreference.getBoolean(context, AssistSetting.LOG_DEBUG_FLAG);
        } catch (Exception e) {
            // The message is empty and the throwable carries the detail; the same tag is used for
            // every failure in this class.
            logger.errorWithThrowable("HPS", "", e);
            // Set again because the assignment above never completed when the read threw.
            logDebugFlag = false;
        }

        return logDebugFlag;
    }

    /**
     * slp ip 주소를 저장한다.
     *
     * @param ipAddress String
     * @return boolean
     */
    public final boolean setSlpIp(String ipAddress) {
        boolean success = false;

        try {
            // The address is stored as given, with no format, null or empty check.
            AssistPreference.putString(context, AssistSetting.CONNECTION_SLP_IP, ipAddress);
            // Reached only when putString returned without throwing, so true means the write call
            // did not fail.
            success = true;
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            success = false;
        }

        return success;
    }

    /**
     * 캐시 사용 여부를 설정한다.
     *
     * @param enable boolean
     * @return boolean
     */
    public final boolean setCacheEnabled(boolean enable) {
        boolean success = false;

        try {
            AssistPreference.putBoolean(context, AssistSetting.CACHE_ENABLE, enable);

            // Logged after the write, so the line appears only when putBoolean did not throw.
            logger.debug("HPS", "setCahceDisable:" + enable);

            success = true;
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            success = false;
        }

        return success;
    }

    /**
     * @param code String
     * @param logDebug boolean
     * @return boolean
     */
    public final boolean setLogDebugFlagGuarded(boolean logDebug, String code) {
        boolean success = false;

        // TextUtils.isEmpty treats null and the empty string alike, so a null code returns false
        // here without reaching equals.
        if (!TextUtils.isEmpty(code)) {
            // Case-sensitive exact match against a fixed literal; any other code leaves the stored
            // flag untouched.
            if (code.equals("#7979")) {
                try {
                    AssistPreference.putBoolean(context, AssistSetting.LOG_DEBUG_FLAG, logDebug);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                // A wrong code, an empty code and a failed write all return false, so the result
                // alone can't tell them apart.
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * 출력가능한 로그 여부를 확인한다.
     *
     * @return boolean
     */
    public final boolean isLogPrintEnabled() {
        boolean logPrintFlag = false;

        try {
            // Same pattern as isLogDebugEnabled: a failed read reports printing as disabled.
            logPrintFlag = AssistPreference.getBoolean(context, AssistSetting.LOG_PRINT_FLAG);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            logPrintFlag = false;
        }

        return logPrintFlag;
    }

    /**
     * slp ip 주소를 저장한다.
     *
     * @param ipAddress String
     * @return boolean
     */
    public final boolean setSlpIpAddress(String ipAddress) {
        boolean success = false;

        try {
            // Writes the same CONNECTION_SLP_IP key as setSlpIp, so a value set through either is
            // returned by both getSlpIp and getSlpIpAddress.
            AssistPreference.putString(context, AssistSetting.CONNECTION_SLP_IP, ipAddress);
            success = true;
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            success = false;
        }

        return success;
    }

    /**
     * @param autoctrl boolean
     * @return boolean
     */
    public final boolean setWifiAutoCtrl(boolean autoctrl) {
        boolean success = false;

        try {
            // Written without a code check, unlike the Guarded setters; isWifiAutoCtrl reads the
            // same key.
            AssistPreference.putBoolean(context, AssistSetting.WIFI_AUTO_CTRL, autoctrl);
            success = true;
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            success = false;
        }

        return success;
    }

    /**
     * @param code String
     * @param logPrint boolean
     * @return boolean
     */
    public final boolean setLogPrintFlagGuarded(boolean logPrint, String code) {
        boolean success = false;

        if (!TextUtils.isEmpty(code)) {
            // Same code check as setLogDebugFlagGuarded; only the key, LOG_PRINT_FLAG, differs.
            if (code.equals("#7979")) {
                try {
                    AssistPreference.putBoolean(context, AssistSetting.LOG_PRINT_FLAG, logPrint);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * 저장 가능한 로그 여부를 확인한다.
     *
     * @return boolean
     */
    public final boolean isLogStoreEnabled() {
        boolean logStoreFlag = false;

        try {
            // A failed read returns false, so log storing is treated as off.
            logStoreFlag = AssistPreference.getBoolean(context, AssistSetting.LOG_STORE_FLAG);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            logStoreFlag = false;
        }

        return logStoreFlag;
    }

    /**
     * @param code String
     * @param logStore boolean
     * @return boolean
     */
    public final boolean setLogStoreFlagGuarded(boolean logStore, String code) {
        boolean success = false;

        if (!TextUtils.isEmpty(code)) {
            // Code check as in the other Guarded setters; on a match, LOG_STORE_FLAG is written.
            if (code.equals("#7979")) {
                try {
                    AssistPreference.putBoolean(context, AssistSetting.LOG_STORE_FLAG, logStore);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }


    /**
     * 캐시 사용 여부를 반환한다.
     *
     * @return boolean
     */
    public final boolean isCacheEnabled() {
        boolean cacheEnableFlag = false;

        try {
            // Read from the CACHE_ENABLE key that setCacheEnabled writes; a failure yields false.
            cacheEnableFlag = AssistPreference.getBoolean(context, AssistSetting.CACHE_ENABLE);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            cacheEnableFlag = false;
        }

        return cacheEnableFlag;
    }

    /**
     * @param code String
     * @param networkDisable boolean
     * @return boolean
     */
    public final boolean setNetworkDisableFlagGuarded(boolean networkDisable, String code) {
        boolean success = false;

        if (!TextUtils.isEmpty(code)) {
            // Only a matching code lets NETWORK_DISABLE_FLAG change; isNetworkDisabled reads it
            // back.
            if (code.equals("#7979")) {
                try {
                    AssistPreference.putBoolean(context, AssistSetting.NETWORK_DISABLE_FLAG, networkDisable);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * @return boolean
     */
    public final boolean isNetworkDisabled() {
        boolean networkDisableFlag = false;

        try {
            // A failed read returns false, so the network reads as not disabled.
            networkDisableFlag = AssistPreference.getBoolean(context, AssistSetting.NETWORK_DISABLE_FLAG);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            networkDisableFlag = false;
        }

        return networkDisableFlag;
    }

    /**
     * @param code String
     * @param periodic boolean
     * @return boolean
     */
    public final boolean setPeriodicFlagGuarded(boolean periodic, String code) {
        boolean success = false;

        if (!TextUtils.isEmpty(code)) {
            // Only a matching code lets PERIODIC_FLAG change; isPeriodic reads it back.
            if (code.equals("#7979")) {
                try {
                    AssistPreference.putBoolean(context, AssistSetting.PERIODIC_FLAG, periodic);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * @return boolean
     */
    public final boolean isPeriodic() {
        boolean periodicFlag = false;

        try {
            periodicFlag = AssistPreference.getBoolean(context, AssistSetting.PERIODIC_FLAG);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            periodicFlag = false;
        }

        return periodicFlag;
    }

    /**
     * @param alwaysFix boolean
     * @param code String
     * @return boolean
     */
    public final boolean setAlwaysFixFlagGuarded(boolean alwaysFix, String code) {
        boolean success = false;

        if (!TextUtils.isEmpty(code)) {
            // Same code check; the write below is the only place ALWAYS_FIX_FLAG is set.
            if (code.equals("#7979")) {
                try {
                    // The value is stored under ALWAYS_FIX_FLAG and read back by isAlwaysFix.
                    AssistPreference.putBoolean(context, AssistSetting.ALWAYS_FIX_FLAG, alwaysFix);
                    success = true;
                } catch (Exception e) {
                    logger.errorWithThrowable("HPS", "", e);
                    success = false;
                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        return success;
    }

    /**
     * @return boolean
     */
    public final boolean isWifiAutoCtrl() {
        boolean isAutoCtrl = false;

        try {
            // A failure yields false, so automatic Wi-Fi control is treated as off.
            isAutoCtrl = AssistPreference.getBoolean(context, AssistSetting.WIFI_AUTO_CTRL);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            isAutoCtrl = false;
        }

        return isAutoCtrl;
    }

    /**
     * @return boolean
     */
    public final boolean isAlwaysFix() {
        boolean alwaysFixFlag = false;

        try {
            alwaysFixFlag = AssistPreference.getBoolean(context, AssistSetting.ALWAYS_FIX_FLAG);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            alwaysFixFlag = false;
        }

        return alwaysFixFlag;
    }

    /**
     * slp ip주소를 반환한다.
     *
     * @return String
     */
    public final String getSlpIp() {
        String slpIp;

        try {
            // Returns the value stored by setSlpIp or setSlpIpAddress; neither setter checks its
            // input, so callers should not assume a well-formed address.
            slpIp = AssistPreference.getString(context, AssistSetting.CONNECTION_SLP_IP);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            // Unlike the boolean getters, a failed read yields null, so callers must check for
            // null before using the address.
            slpIp = null;
        }

        return slpIp;
    }

    /**
     * slp ip 주소를 반환한다.
     *
     * @return String
     */
    public final String getSlpIpAddress() {
        String slpIpAddress;

        try {
            // Reads the same key as getSlpIp and handles failure the same way, so the two methods
            // return the same result.
            slpIpAddress = AssistPreference.getString(context, AssistSetting.CONNECTION_SLP_IP);
        } catch (Exception e) {
            logger.errorWithThrowable("HPS", "", e);
            slpIpAddress = null;
        }

        return slpIpAddress;
    }

}
