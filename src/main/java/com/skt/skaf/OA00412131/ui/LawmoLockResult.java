/*
 * Base screen for lock-operation results, where subclasses only set, in their constructors, the
 * success message code and the text and notification ID for each outcome. setActiveView stores the
 * received message and compares it with successMsg. It then posts one notification with the chosen
 * text and ID, and the screen points the user to that notification.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.skt.skaf.OA00412131.R;

public abstract class LawmoLockResult extends DmActivity
{
	/**
	 * Notification IDs, one per operation and outcome, so results of different operations and
	 * outcomes do not replace each other in the status bar.
	 */
	protected static class resources {
		public static int ANDROID_NOTIFIER_ID_LAWMO_FULLY_LOCK_SUCCESS = 3011;
		public static int ANDROID_NOTIFIER_ID_LAWMO_FULLY_LOCK_FAILURE = 3012;
		public static int ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_SUCCESS = 3021;
		public static int ANDROID_NOTIFIER_ID_LAWMO_PARTIALLY_LOCK_FAILURE = 3022;
		public static int ANDROID_NOTIFIER_ID_LAWMO_UNLOCK_SUCCESS = 3031;
		public static int ANDROID_NOTIFIER_ID_LAWMO_UNLOCK_FAILURE = 3032;
	}
	
	private TextView textView;	
	protected int receivedMsg;
	protected int successMsg;
	protected int failureNotificationID;
	protected String failureNotificationText;
	protected int successNotificationID;
	protected String successNotificationText;
	
	@Override
	protected void setActiveView(boolean init, Event e)
	{
		Context context = getApplicationContext();
		setContentView(R.layout.lawmo_operation_result);
		Button closeButton = (Button) findViewById(R.id.CloseButton);
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// Post a notification with the operation result
		receivedMsg = e.getMsg();
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
		CharSequence contentTitle = "Locking Operation result";
		int icon = R.drawable.icon;
		// receivedMsg was stored just above; getNotificationText and getNotificationID both read
		// it, so it must be set before these calls.
		CharSequence tickerText = getNotificationText();
		long when = System.currentTimeMillis();
		CharSequence contentText = tickerText;
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		Notification notification = new Notification.Builder(context)
		                                          .setTicker(tickerText)
                                                  .setSmallIcon(icon)
                                                  .setWhen(when)
                                                  .setContentTitle(contentTitle)
                                                  .setContentText(contentText)
                                                  .setContentIntent(contentIntent)
                                                  .build();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(getNotificationID(), notification);
		
		textView = (TextView) findViewById(R.id.TextToShow);
		textView.setText("Locking operation finished - see notifications for result");
		textView.invalidate();
	}
	
	/**
	 * Any message other than successMsg counts as failure; a lock-failure code and an unrelated
	 * message both pick failureNotificationText.
	 */
	protected String getNotificationText()
	{
		return receivedMsg == successMsg ? successNotificationText : failureNotificationText;
	}

	/**
	 * Uses the same comparison as getNotificationText, so the text and the ID always belong to the
	 * same outcome.
	 */
	protected int getNotificationID()
	{
		return receivedMsg == successMsg ? successNotificationID : failureNotificationID;
	}
}
