/*
 * Configures the shared lock-result screen for the partial lock: the success message to match, and
 * the text and notification ID used for success and for failure.
 */
package com.skt.skaf.OA00412131.ui;

import com.renbevex.app.SmGlobals;

public class LawmoPartiallyLockResult extends LawmoLockResult
{
	public LawmoPartiallyLockResult()
	{
		successMsg = SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_RESULT_SUCCESS;
        successNotificationText = "The device is now partially locked\n";
        successNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_SUCCESS;
        failureNotificationText = "The device could not be partially locked\n";
        failureNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_FAILURE;
	}
}
