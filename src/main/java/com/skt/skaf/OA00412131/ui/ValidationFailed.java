/*
 * Shows a fixed validation-failed screen whose button closes it, and supplies a notification for
 * the same case. setActiveView ignores both its arguments and rebuilds the layout on every call.
 * The nested handler builds its notification once and returns the same builder for later events,
 * since its text never changes.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class ValidationFailed extends DmActivity {
	private Button confirmButton;

	@Override	
	protected void setActiveView(boolean start, Event receivedEvent) {
		// The layout is set before the button lookup, which would otherwise return null.
		setContentView(R.layout.validation_failed);
		Log.i(LOG_TAG, "ValidationFailed");

		confirmButton = (Button) findViewById(R.id.validation_failed_OK);

		// Handle Confirm button click
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Set notification for a failed validation.
	 *
	 */	
	public static class ValidationFailedNotification extends EventHandler {
		private final String LOG_TAG= "ValidationFailedNotification";
		/**
		 * Created on the first event and reused after that.
		 */
		private Notification.Builder builder;
		public ValidationFailedNotification(Context ctx)
		{
			super(ctx);
		}
		@Override
		protected Notification.Builder notificationHandler(Event ev) {

			if (builder == null)				
			{
				builder = createNotifManagerAndIcon(ctx, R.drawable.icon,
						ctx.getText(R.string.app_name), ctx.getText(R.string.validation_failed));
			}					

			Log.d(LOG_TAG, "ValidationFailedNotification is created.");

			return builder;




		}

		/**
		 * Ongoing, auto-cancelling notification; a tap starts ClientService with
		 * returnFromBackground true and flowId 1. It uses request code 0 with FLAG_UPDATE_CURRENT,
		 * so extras are refreshed on the existing pending intent.
		 */
		protected static Notification.Builder createNotifManagerAndIcon(Context context, int iconResource,
				CharSequence title, CharSequence text) 
		{

			Notification.Builder n= new Notification.Builder(context)
			.setSmallIcon(iconResource)
			.setTicker(text)
			.setContentTitle(title)
			.setContentText(text)
			.setOngoing(true)
			.setAutoCancel(true);

			Intent notificationIntent = new Intent(context, ClientService.class);
			notificationIntent.putExtra("returnFromBackground", true);
			notificationIntent.putExtra("flowId", 1);
			n.setContentIntent(PendingIntent.getService(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			return n;

		}
	}

}
