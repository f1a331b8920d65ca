/*
 * Asks the user to confirm or reject an alert whose text comes from var 26 of the opening event.
 * Both buttons use one listener class, which sends the message it was built with and then finishes
 * the screen. The nested handler builds a notification with a fixed confirm prompt on the first
 * event and reuses it afterwards.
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
 * Confirmation alert with the text of var 26. Confirm sends 3081, Reject 3084; either closes it.
 */
public class ConfirmUIAlert extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.confirm_ui_alert);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		// The alert text, from the event that opened the screen
		byte[] t = ev.getVarStrValue(SmGlobals.DMA_VAR_UI_ALERT_TEXT);

		// When the event has no var 26, the view keeps its layout text; the bytes are decoded with
		// the platform default charset.
		TextView uiAlertText = (TextView) findViewById(R.id.ConfirmUIAlertText);
		if (t != null)
			uiAlertText.setText(new String(t));

		Button confirmButton = (Button) findViewById(R.id.ConfirmButton);
		// Each button gets its own listener, holding the message to send and a name used only in
		// the log line.
		confirmButton.setOnClickListener(new AnswerClickListener(SmGlobals.DMA_MSG_USER_ACCEPT, "ConfirmButton"));
		Button rejectButton = (Button) findViewById(R.id.RejectButton);
		rejectButton.setOnClickListener(new AnswerClickListener(SmGlobals.DMA_MSG_USER_REJECT, "RejectButton"));
	}

	/**
	 * Sends the answer and closes the alert.
	 */
	private class AnswerClickListener implements View.OnClickListener {
		/**
		 * Message number sent on click, fixed by the constructor.
		 */
		private int msg;
		private String btnName;

		public AnswerClickListener(int msg, String btnName) {
			this.msg = msg;
			this.btnName = btnName;
		}

		public void onClick(View v) {
			Log.d(LOG_TAG, btnName + " clicked sending event 0x" + Integer.toHexString(msg));
			sendEvent(new Event(msg));
			finish();
		}
	}

	public static class ConfirmUIAlertNotification extends EventHandler {
		private final String LOG_TAG = "ConfirmUIAlertNotification";
		private Notification.Builder builder = null;

		public ConfirmUIAlertNotification(Context ctx) {
			super(ctx);
		}

		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			// Built on the first event only; its content text is the fixed confirm prompt, not the
			// alert text the event carries.
			if (builder == null) {
				builder = ChoiceListUIAlert.ChoiceListUIAlertNotification.createNotifManagerAndIcon(ctx,
						R.drawable.icon, ctx.getText(R.string.app_name)).setContentText(ctx.getText(R.string.need_To_confirm));
			}
			Log.d(LOG_TAG, "Notification is created.");
			return builder;
		}
	}
}
