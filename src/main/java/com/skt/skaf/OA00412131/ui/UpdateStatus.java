/*
 * Shows the last reported firmware update status and posts a matching notification. When start is
 * true, setActiveView reads the status code from the event. Only for a nonzero code does it also
 * read the package name, download time and description; a zero code selects a separate
 * not-available layout. Every call then rebuilds the chosen layout from the stored fields, turning
 * the code into a status string through mapResultCodeToStatus. The nested handler builds a
 * notification whose tap starts ClientService.
 */
package com.skt.skaf.OA00412131.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;
import com.skt.skaf.OA00412131.ClientService;
import com.skt.skaf.OA00412131.R;

public class UpdateStatus extends DmActivity {

	private byte[] name;
	/**
	 * Zero means no status is shown and picks the not-available layout.
	 */
	private int resultCode;
	/**
	 * Expected as text with the date in bytes 0 to 9 and the time in bytes 11 to 18. An array
	 * shorter than 19 bytes makes the String constructors below throw.
	 */
	private byte[] updateDateAndTime;
	private String description;


	/**
	 * Shows the status of the last update, or a "not available" screen
	 * when no status was reported.
	 */
	@Override	
	protected void setActiveView(boolean start, Event receivedEvent) {
		if (start) {
			resultCode = receivedEvent.getVarValue(SmGlobals.DMA_VAR_FUMO_UPDATE_STATUS);
			if (resultCode != 0) {
				name = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_NAME);
				updateDateAndTime = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DNLD_UPD_TIME); 
				byte[] d = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_DESCRIPTION); 
				if (d != null)
					description = new String(d);
			}
		}
		// Must precede setContentView; the setFeatureInt call after it applies the custom title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (resultCode == 0)
			setContentView(R.layout.update_status_not_available);
		else {
			setContentView(R.layout.update_status);

			TextView nameText = (TextView)findViewById(R.id.NameText);
			if (name != null)
				nameText.setText("Name: " + new String(name));

			TextView resultCodeText = (TextView)findViewById(R.id.ResultCodeText);
			resultCodeText.setText("Code: " + Integer.toString(resultCode));

			TextView statusText = (TextView)findViewById(R.id.StatusText);
			statusText.setText("Status: " + mapResultCodeToStatus(resultCode));

			TextView updateDateText = (TextView)findViewById(R.id.UpdateDateText);
			TextView updateTimeText = (TextView)findViewById(R.id.UpdateTimeText);
			if (updateDateAndTime != null) {
				updateDateText.setText("Date: " + new String(updateDateAndTime, 0, 10));
				updateTimeText.setText("Time: " + new String(updateDateAndTime, 11, 8));
			}

			// The description is shown only for code 200, even when the event carried one for
			// another code.
			if (resultCode == 200) {
				TextView descriptorText = (TextView)findViewById(R.id.DescriptionText);
				if (description !=null)
					descriptorText.setText("Description: " + description);
			}
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title); 		

		//handle ok button
		Button confirmButton = (Button)findViewById(R.id.ConfirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 
	 * map result code to status info
	 */
	private String mapResultCodeToStatus(int code) {
		String updateStatus;
		// Checks run in order, and && binds tighter than ||, so each range pair reads as written.
		// For example, 251 and 460 give vendor specific and 403 gives update failed. 411 and 550
		// give download failed, while 300 and 407 fall through to undefined.
		if (code == 200) {
			updateStatus = getString(R.string.udpate_successfull_str);
		} else if (code == 250) {
			updateStatus = getString(R.string.up_to_date_result_code_str);
		} else if ((code > 250) && (code < 300) || (code > 449) && (code < 500)) {
			updateStatus = getString(R.string.vendor_specific_str);
		} else if (code == 400) {
			updateStatus = getString(R.string.client_error_str);
		} else if (code == 401) {
			updateStatus = getString(R.string.user_reject_str);
		} else if ((code > 401) && (code < 406)||(code > 408) && (code < 411)) {
			updateStatus = getString(R.string.udpate_failed_str);
		} else if ((code == 406) || (code > 410) && (code < 413) || (code == 500) || (code == 503) || (code > 549) && (code < 600)) {
			updateStatus = getString(R.string.download_failed_str);
		} else {
			updateStatus = getString(R.string.undefined_result_code_str);
		}
		return updateStatus;
	}
	


	/**
	 * Set notification for the update status.
	 *
	 */	
	public static class UpdateStatusNotification extends EventHandler {
		private final String LOG_TAG= "UpdateStatusNotification";
		/**
		 * Rebuilt on each event so the text tracks the current status.
		 */
		private Notification.Builder builder;
		public UpdateStatusNotification(Context ctx)
		{
			super(ctx);
		}
		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			 

			// A zero var 25 picks the failed text; the text follows each event.
			{
				CharSequence text;
				if (ev.getVarValue(SmGlobals.DMA_VAR_FUMO_UPDATE_STATUS) != 0) 
					text = ctx.getText(R.string.update_completed);
				else 
					text = ctx.getText(R.string.update_failed);

				builder = createNotifManagerAndIcon(ctx, R.drawable.icon,
						ctx.getText(R.string.app_name), text);
			}					

			Log.d(LOG_TAG, "UpdateStatusNotification is created.");

			return builder;




		}

		/**
		 * Same construction as in UpdateResult: ongoing and auto-cancel, with a tap that starts
		 * ClientService with flowId 1. It goes through a request code 0 pending intent that is
		 * updated in place.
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
