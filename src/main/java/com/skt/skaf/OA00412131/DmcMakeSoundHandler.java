package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

/**
 * Event handler that, for any event, asks the Ipl instance to make a sound, passing null and 0.
 */
public class DmcMakeSoundHandler extends EventHandler {

	private static String LOG_TAG = "DmcMakeSoundHandler";
	/**
	 * Keeps the constructor context for the Ipl lookup.
	 */
	private Context v_ctx = null;

	public DmcMakeSoundHandler(Context ctx) {
		super(ctx);
		v_ctx = ctx;
	}

	@Override
	protected void genericHandler(Event ev) {
		Log.i(LOG_TAG, "genericHandler");
		Ipl.GetIplInstance(v_ctx).iplMakeSound(null, 0);
	}
}
