/*
 * Shows the outcome of a firmware update and posts a matching notification. When start is true,
 * setActiveView copies the result code, description, post-update message and URL from the event
 * into fields. On every call it rebuilds the layout from those fields, so a later call with start
 * false redraws the same values. The nested handler turns an event into a notification builder
 * whose tap starts ClientService. Its text follows the same result code, with 200 as success.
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

public class UpdateResult extends DmActivity { 

	/**
	 * Result code read from the event; 200 selects the completed text, and any other value,
	 * including 0, selects the failed text.
	 */
	private int updateResult;
	private String resultText;
	private String description;
	/**
	 * These stay null when the event lacks them, which leaves the layout's own text in place.
	 */
	private String postUpdateMessage;
	private String postUpdateURL;
	private static final int resultOK=200;
	Event receivedEvent;
	
	@Override	
	protected void setActiveView(boolean start, Event ev) {
		receivedEvent = ev;
		if (start) {
			updateResult = receivedEvent.getVarValue(SmGlobals.DMA_VAR_FUMO_UPDATE_RESULT);
			if (updateResult != resultOK)
				resultText = getString(R.string.update_failed);
			else 
				resultText = getString(R.string.update_completed);

			// The description falls back to a string resource, so unlike the post-update fields it
			// is never null once start has run.
			byte[] d = receivedEvent.getVarStrValue(SmGlobals.DMA_VAR_FUMO_DP_DESCRIPTION); 
			if (d != null)
				description = new String(d);
			else
				description = getString(R.string.update_description);


			d = receivedEvent.getVarStrValue(SmGlobals.VZW_VAR_FUMO_DP_POSTUPDATEMESSAGE);
			if (d != null)
				postUpdateMessage = new String(d);

			d = receivedEvent.getVarStrValue(SmGlobals.VZW_VAR_FUMO_DP_POSTUPDATEURL);
			if (d != null)
				postUpdateURL = new String(d);
		}

		// requestWindowFeature must run before setContentView, and setFeatureInt only after it, or
		// the custom title is not applied. A later call finds the feature already on this window.
		if (!getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE))
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.update_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title); 		
		
		TextView resultTextView = (TextView)findViewById(R.id.UpdateText);
		resultTextView.setText(resultText);
		TextView descriptionText = (TextView)findViewById(R.id.DescriptionText);
		if (description !=null)
			descriptionText.setText(description);
		TextView postUpdateMessageText = (TextView)findViewById(R.id.PostUpdateMessageText);
		if (postUpdateMessage !=null)
			postUpdateMessageText.setText(postUpdateMessage);
		TextView postUpdateURLText = (TextView)findViewById(R.id.PostUpdateURLText);
		if (postUpdateURL !=null)
			postUpdateURLText.setText(postUpdateURL);

		//handle Continue button
		Button continueButton = (Button)findViewById(R.id.ContinueButton);
		// The Continue button only closes the activity; it sends no event.
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * Set notification for the update result.
	 *
	 */	
	public static class UpdateResultNotification extends EventHandler {
		private final String LOG_TAG= "UpdateResultNotification";
		/**
		 * Replaced on each event, so every notification carries the current result text.
		 */
		private Notification.Builder builder;
		public UpdateResultNotification(Context ctx)
		{
			super(ctx);
		}
		@Override
		protected Notification.Builder notificationHandler(Event ev) {
			

			// The text follows var 7 of each event.
			{
				CharSequence text;
				if (ev.getVarValue(SmGlobals.DMA_VAR_FUMO_UPDATE_RESULT) != resultOK) 
					text = ctx.getText(R.string.update_failed);
				else 
					text = ctx.getText(R.string.update_completed);

				builder = createNotifManagerAndIcon(ctx, R.drawable.icon,
						ctx.getText(R.string.app_name), text);
			}					

			Log.d(LOG_TAG, "UpdateResultNotification is created.");

			return builder;




		}

		/**
		 * Builds an ongoing, auto-cancelling notification whose tap starts ClientService with
		 * returnFromBackground true and flowId 1. Request code 0 with FLAG_UPDATE_CURRENT means a
		 * later call with the same service intent reuses the pending intent and replaces its
		 * extras.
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
