/*
 * Configures the shared lock-result screen for the full lock: the success message it matches, plus
 * the text and notification ID for success and for failure.
 */
package com.skt.skaf.OA00412131.ui;

import com.renbevex.app.SmGlobals;

public class LawmoFullyLockResult extends LawmoLockResult {
	public LawmoFullyLockResult() {
		successMsg = SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_RESULT_SUCCESS;
		successNotificationText = "The device is now fully locked\n";
		successNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_FULLY_LOCK_SUCCESS;
		failureNotificationText = "The device could not be fully locked\n";
		failureNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_FULLY_LOCK_FAILURE;
	}
}
