/*
 * Event handler that only logs a reset notice for any event; it performs no reset or power-off
 * itself.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class DeviceResetHandler extends EventHandler {
	
	private static final String LOG_TAG = "DeviceResetHandler";

	public DeviceResetHandler(Context ctx){
		super(ctx);
	}
	
	@Override
	protected void genericHandler(Event ev) {
		Log.i(LOG_TAG, "To reset the device, power off...");
	}

}
