/*
 * Shows an information alert with the text of var 26 and an OK button that sends 3081 and finishes
 * the screen. The nested notification handler keeps one builder, unlike the confirm alert's
 * handler. It refreshes that builder's content text from each event, falling back to the app name
 * when the event carries no alert text.
 */
package com.skt.skaf.OA00412131.uialerts;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.R;

/**
 * Information alert with the text of var 26. OK sends 3081 and closes it.
 */
public class InfoUIAlert extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.info_ui_alert);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		// The alert text, from the event that opened the screen
		byte[] t = ev.getVarStrValue(SmGlobals.DMA_VAR_UI_ALERT_TEXT);

		// Without var 26, the layout text stays as it is.
		TextView uiAlertText = (TextView) findViewById(R.id.InfoUIAlertText);
		if (t != null)
			uiAlertText.setText(new String(t));

		// In this layout the OK button has the ConfirmButton id, which is the id the test clicks.
		Button okButton = (Button) findViewById(R.id.ConfirmButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(LOG_TAG, "ConfirmButton clicked, event sent 3081");
				sendEvent(new Event(SmGlobals.DMA_MSG_USER_ACCEPT));
				finish();
			}
		});
	}

	public static class InfoUIAlertNotification extends EventHandler {
		private final String LOG_TAG = "InfoUIAlertNotification";
		private Notification.Builder builder = null;

		public InfoUIAlertNotification(Context ctx) {
			super(ctx);
		}

		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			if (builder == null) {
				builder = ChoiceListUIAlert.ChoiceListUIAlertNotification.createNotifManagerAndIcon(ctx, R.drawable.icon, ctx.getText(R.string.app_name));
			}
			Log.d(LOG_TAG, "Notification is created.");
			// The alert text of each event, or the app name when it has none
			byte[] t = ev.getVarStrValue(SmGlobals.DMA_VAR_UI_ALERT_TEXT);
			// Set on every call, so the reused builder always shows the alert of the newest event.
			builder.setContentText(t != null ? new String(t) : ctx.getText(R.string.app_name));
			return builder;
		}
	}
}
