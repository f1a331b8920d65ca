/*
 * Lets the user pick a time of day to postpone an update or a download, and reports the choice to
 * the engine as an event. setActiveView uses the opening event to choose which var will carry the
 * time, builds the window with its custom title, and wires Save to send 787 and close the screen.
 * Pressing back sends 788 instead. The nested notification handler builds its notification on the
 * first event and returns that same builder on every later one.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.R;

/**
 * Postpones an update (1291) or a download (1809) to a time of day. Save sends 787 with the time
 * in minutes (hh*60+mm) in var 14 for an update or var 13 for a download; leaving with back sends
 * 788.
 */
public class DeferTimer extends DmActivity {
	/**
	 * Var id chosen by setActiveView and read when Save is clicked; a null event or any message
	 * other than 1809 selects the update var (14).
	 */
	private int timerVar;

	@Override
	protected void setActiveView(boolean start, Event ev) {
		// 1809 postpones a download, 1291 an update
		timerVar = (ev != null && ev.getMsg() == SmGlobals.DMA_MSG_DNLD_POSTPONE) ? SmGlobals.DMA_VAR_FUMO_DNLD_TIMER : SmGlobals.DMA_VAR_FUMO_UPD_TIMER;

		// requestWindowFeature has to come before setContentView, and setFeatureInt after it, or
		// the custom title is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.defer_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		final TimePicker timePicker = (TimePicker) findViewById(R.id.TimePicker);
		Button saveButton = (Button) findViewById(R.id.SaveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker gives a 24-hour clock, so this is minutes since midnight: 14:30 gives
				// 14*60+30 = 870, which the test checks.
				int minutes = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();
				Log.d(LOG_TAG, "SaveButton clicked, timer var " + timerVar + " = " + minutes);
				sendEvent(new Event(SmGlobals.DMA_MSG_TIMER_SET).addVar(new EventVar(timerVar, minutes)));
				// Finishing here does not go through onBackPressed, so a save sends only 787.
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Log.d(LOG_TAG, "DeferTimer left without saving");
		// Leaving by back counts as rejecting the postponement; the event is sent before
		// super.onBackPressed finishes the activity.
		sendEvent(new Event(SmGlobals.DMA_MSG_TIMER_REJECT));
		super.onBackPressed();
	}

	/**
	 * Set notification for choosing the defer time.
	 */
	public static class DeferTimerNotification extends EventHandler {
		private final String LOG_TAG = "DeferTimerNotification";
		private Notification.Builder builder;

		public DeferTimerNotification(Context ctx) {
			super(ctx);
		}

		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			// Built only on the first call and reused afterwards, so the text stays the defer-time
			// prompt whatever later events carry.
			if (builder == null) {
				builder = ConfirmUpdateOptional.ConfirmUpdateOptionalNotification.createNotifManagerAndIcon(ctx, R.drawable.icon,
						ctx.getText(R.string.app_name), ctx.getText(R.string.choose_defer_time));
			}
			Log.d(LOG_TAG, "DeferTimerNotification is created.");
			return builder;
		}
	}
}
