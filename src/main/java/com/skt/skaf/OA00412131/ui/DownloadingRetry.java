/*
 * Shows a notice that a download will be retried; its only action is OK, which finishes the
 * screen. The nested handler supplies the notification for the same event. It builds the
 * notification once, with the retry text, and returns that same builder on every later call.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.skt.skaf.OA00412131.R;

/**
 * Tells the user the download will be retried. OK only closes the screen and sends no event.
 */
public class DownloadingRetry extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		// Requested before setContentView, as Android requires for a window feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.downloading_retry);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		Log.i(LOG_TAG, "DownloadingRetry");

		Button okButton = (Button) findViewById(R.id.downloading_retry_OK);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Set notification for the download retry.
	 */
	public static class DownloadingRetryNotification extends EventHandler {
		private final String LOG_TAG = "DownloadingRetryNotification";
		private Notification.Builder builder;

		public DownloadingRetryNotification(Context ctx) {
			super(ctx);
		}

		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			// Uses ConfirmUpdateOptional's helper to make the builder; only the first call builds
			// it, so later events cannot change its text.
			if (builder == null) {
				builder = ConfirmUpdateOptional.ConfirmUpdateOptionalNotification.createNotifManagerAndIcon(ctx, R.drawable.icon,
						ctx.getText(R.string.app_name), ctx.getText(R.string.downloading_retry));
			}
			Log.d(LOG_TAG, "DownloadingRetryNotification is created.");
			return builder;
		}
	}
}
