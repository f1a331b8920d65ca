/*
 * Shows an install notification for each event. createNotifManagerAndIcon rebuilds the manager and
 * the notification fields, and they must be set before notify runs. Every post uses the same id,
 * so each one replaces the previous notification. The text is "Install done" for
 * DMA_MSG_SCOMO_INSTALL_DONE and "Installing..." for anything else.
 */
package com.skt.skaf.OA00412131;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

public class InstallProgressNotificationHandler extends EventHandler 
{

    /**
     * The fixed id that lets each new post replace the shown notification.
     */
    public static final int INSTALL_PROGRESS_NOTIF_ID = 81;

    private NotificationManager notifManager;
    private Notification notification;

	public InstallProgressNotificationHandler(Context ctx) {
		super(ctx);
	}

    @Override
    protected void genericHandler(Event event) {

        createNotifManagerAndIcon(event);

        notifManager.notify(INSTALL_PROGRESS_NOTIF_ID,notification);
    }

    private void createNotifManagerAndIcon(Event event) {

        String text = "Installing...";

        if (event.getMsg() == SmGlobals.DMA_MSG_SCOMO_INSTALL_DONE) {
            text = "Install done";
        }

        notifManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.when = System.currentTimeMillis();
        notification.tickerText = text;
        // The notification can't be cleared by the user but is dismissed when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.install_notif_layout);

        // Only the progress UI event shows the bar, and it is always drawn full at 100 of 100;
        // every other event hides it.
        if (event.getMsg() == SmGlobals.DMA_MSG_SCOMO_INSTALL_PROGRESS_UI) {
            contentView.setProgressBar(R.id.progressBar, 100, 100, false);
        } else {
            contentView.setViewVisibility(R.id.progressBar, View.INVISIBLE);
        }

        contentView.setTextViewText(R.id.text, text);
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(ctx, ClientService.class);
        notificationIntent.putExtra("returnFromBackground", true);
        notificationIntent.putExtra("flowId", 1);
        // Tapping starts ClientService with returnFromBackground true and flowId 1.
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these extras.
        PendingIntent contentIntent = PendingIntent.getService(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
    }

}
