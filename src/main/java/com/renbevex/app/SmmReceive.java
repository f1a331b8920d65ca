package com.renbevex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

/**
 * A receiver that passes what it hears to the service: an event for the engine, or a flag.
 */
public abstract class SmmReceive extends BroadcastReceiver {

	protected static final String LOG_TAG = "DMC_RECEIVER";

	protected void sendEvent(Context context, Class<?> serviceClass, Event event) {
		try {
			Intent intent = new Intent(context, serviceClass);
			intent.putExtra("serviceStartMsg", event.toByteArray());
			context.startService(intent);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error encoding event " + event.getMsg());
		}
	}

	protected void setFlag(Context context, Class<?> serviceClass, String name) {
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(name, true);
		context.startService(intent);
	}
}
