package com.skt.skaf.OA00412131;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

/**
 * A handler that is linked by Renbevex Runtime to Renbevex update events.
 * <p>
 * Renbevex runtime supplies Renbevex-specific event to the handler and the handler translates it into notification.
 */
public class DownloadProgressNotificationHandler extends EventHandler {

	private static final int MAX_PROGRESS = 100;
	private Notification.Builder notif;
	private final String LOG_TAG = "DownloadProgressNotificationHandler";

	public DownloadProgressNotificationHandler(Context ctx) {
		super(ctx);
	}

	@Override
	/**
	 * Handles an Event and executes the needed processing.
	 *
	 * @param event The event that were triggered
	 */
	protected Notification.Builder notificationHandler(Event event) {
	    int progress = 0;
		
		switch (event.getMsg()) {
			case SmGlobals.DMA_MSG_DNLD_PROGRESS:
				if (notif == null)
				{
					notif = createNotifBuilder(ctx, (String) ctx.getText(R.string.downloading), R.drawable.icon);
				}
				
				try {
					progress = event.getVar(SmGlobals.DMA_VAR_DL_PROGRESS).getValue();
				} catch (Exception e) {
					Log.e(LOG_TAG, "Wrong event 0x" + Integer.toHexString(event.getMsg()) + " value (SmGlobals.DMA_VAR_DL_PROGRESS)");
				}
				notif.setContentText((String)ctx.getText(R.string.downloading));
				notif.setProgress(MAX_PROGRESS, progress, false);
				Log.d(LOG_TAG, "Received event 0x" + Integer.toHexString(event.getMsg()) + ", displaying progress of " + progress + "%");
				break;
			default:
				// Only progress is shown here; the other events keep their own notifications
				return null;
		}
		return notif;
	}
	
	private Notification.Builder createNotifBuilder(Context context, String ticker, int iconID) {
        Notification.Builder notifBuilder = new Notification.Builder(context)
        	.setSmallIcon(iconID)
        	.setTicker(ticker)
        	.setOngoing(true) // the notification cannot be removed
        	.setAutoCancel(true); // the notification is removed when pressed
        	
	    Intent notificationIntent = new Intent(context, ClientService.class);
	    notificationIntent.putExtra("returnFromBackground", true);
	    notificationIntent.putExtra("flowId", 1);
	    PendingIntent contentIntent = PendingIntent.getService(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    notifBuilder.setContentIntent(contentIntent);

	    return notifBuilder;
	}
}
