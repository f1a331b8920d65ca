/*
 * Event handler that ignores the incoming event and tells the client service the user accepted a
 * download.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

public class ConfirmedDownloadMandatory extends EventHandler {

	private static final String LOG_TAG = "ConfirmedDownloadMandatory";

	public ConfirmedDownloadMandatory(Context ctx) {
		super(ctx);
	}

	@Override
	protected void genericHandler(Event ev) {
		// The context is cast to ClientService, so this handler must be built with that service or
		// the cast throws.
		Log.i(LOG_TAG, "Download proceed");
		((ClientService) ctx).sendEvent(new Event(SmGlobals.DMA_MSG_DNLD_ACCEPT));
	}
}
