package com.skt.skaf.OA00412131;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

/**
 * Broadcast receiver fired by an alarm: it reads the alarm id from the intent, cancels the
 * matching pending alarm, and posts an alarm-expired event carrying that id to the client service.
 */
public class DmcAlarmReceiver extends SmmReceive {

	private static final String LOG_TAG = "DMC_ALARM_RECEIVER";

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(LOG_TAG, "onReceive()");

		if (intent != null) {

			// Get the alarm Id from the launched intent
			int alarmId = intent.getIntExtra("alarmIdExtra",
					-1);

			// -1 is the default for a missing extra, so intents without an alarm id are dropped.
			if (alarmId != -1) {

				// Get AlarnManager instance
				PendingIntent appIntent = PendingIntent.getBroadcast(context,
						alarmId, intent, PendingIntent.FLAG_NO_CREATE);

				// The alarm id serves as the request code, so the lookup above matches the
				// broadcast registered with that id and intent; FLAG_NO_CREATE makes it return
				// null instead of creating one.
				AlarmManager am = (AlarmManager) context
						.getSystemService(Context.ALARM_SERVICE);

				// Remove alarm from AlarnManager
				am.cancel(appIntent);

				// Post the event to client service
				sendEvent(context, ClientService.class, new Event(
						SmGlobals.VZW_MSG_ALARM_EXPIRE).addVar(
						new EventVar(SmGlobals.VZW_VAR_ALARM_ID,
								alarmId)));
			}
		}
	}
}
