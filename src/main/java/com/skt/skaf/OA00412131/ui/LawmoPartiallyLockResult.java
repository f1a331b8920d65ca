package com.skt.skaf.OA00412131.ui;

/**
 * Success is message 3350. Every other message posts the failure notification.
 */
public class LawmoPartiallyLockResult extends LawmoLockResult
{
	public LawmoPartiallyLockResult()
	{
		successMsg = 3350;
        successNotificationText = "The device is now partially locked\n";
        successNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_SUCCESS;
        failureNotificationText = "The device could not be partially locked\n";
        failureNotificationID = resources.ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_FAILURE;
	}
}
