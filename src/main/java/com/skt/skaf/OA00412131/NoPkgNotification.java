/*
 * Event handler that tells the user no update package is available by posting a notification. The
 * notification cannot be swiped away by a tap alone; it carries a broadcast PendingIntent and
 * cancels itself when tapped.
 */
package com.skt.skaf.OA00412131;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class NoPkgNotification extends EventHandler {

	private static final String LOG_TAG = NoPkgNotification.class.getSimpleName();		
	
	public NoPkgNotification(Context context) {
		super(context);
	}

	@Override
	protected void genericHandler(Event ev) {
		Log.i(LOG_TAG,"NoPkgNotification");		
		// The fixed ID 1542 means each repeated event replaces the same notification instead of
		// adding another.
		show_notification(ctx, R.drawable.icon, "DMC notification", "No update package is available for the device", 1542);
	}
	
    private void show_notification(Context ctx, int icon, CharSequence title, CharSequence contentText, int notificationID) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();
        // The intent is empty and request code and flags are 0, so the tap only sends an
        // action-less broadcast.
        PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, 0, notificationIntent, 0);

        Notification nf = new Notification.Builder(ctx)
        		.setSmallIcon(icon)
                .setTicker("No new update package")
                .setWhen(System.currentTimeMillis())
                .setContentText(contentText)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .build();

        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        nf.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationID, nf);
    }	

}
