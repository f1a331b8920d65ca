/*
 * Configures the shared lock-result screen for unlocking, setting the success message to match and
 * the text and notification ID for each outcome.
 */
package com.skt.skaf.OA00412131.ui;

import com.renbevex.app.SmGlobals;

public class LawmoUnLockResult extends LawmoLockResult
{
	public LawmoUnLockResult()
	{
		successMsg = SmGlobals.DMA_MSG_LAWMO_UNLOCK_RESULT_SUCCESS;
        successNotificationText = "The device is now unlocked\n";
        successNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_UNLOCK_SUCCESS;
        failureNotificationText = "The device could not be unlocked\n";
        failureNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_UNLOCK_FAILURE;
	}
}
