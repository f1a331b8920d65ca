/*
 * Event handler that runs the Ipl update for its context and reboots the device when that call
 * returns true.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class UpdateHandler extends EventHandler 
{
	protected final String LOG_TAG = "UpdateHandler";

	public UpdateHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected void genericHandler(Event ev) {
	
		Log.d(LOG_TAG,"handler");
		if(Ipl.iplUpdate(ctx) == true)
		{
			Log.e(LOG_TAG,"ReBoot");
			PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
			// A null reason requests an ordinary reboot.
			pm.reboot(null);
		}
	}
}
