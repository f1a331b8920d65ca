/*
 * On any event, requests a reboot that wipes user data. If the request throws IOException, it
 * reports DMA_MSG_LAWMO_FACTORY_RESET_ENDED_FAILURE through ClientService instead.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.os.RecoverySystem;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

import java.io.IOException;

public class FactoryResetHandler extends EventHandler {

	protected final String LOG_TAG = "FactoryResetHandler";

    public FactoryResetHandler(Context ctx) {
        super(ctx);
    }

    @Override
    protected void genericHandler(Event event) {
    	Log.v(LOG_TAG, "FactoryResetHandler started");
        try {
			// When the request succeeds the device reboots into recovery, and this call does not
			// return normally.
			RecoverySystem.rebootWipeUserData(ctx);
		} catch (IOException e) {
			sendFailureEvent(ctx);
			Log.w(LOG_TAG, "Failed requesting data wipe", e);
		}
    }

	/**
	 * ctx must be the ClientService for the cast to hold.
	 */
	private void sendFailureEvent(Context ctx) {
    	Event event = new Event(SmGlobals.DMA_MSG_LAWMO_FACTORY_RESET_ENDED_FAILURE);
    	Log.v(LOG_TAG, "FactoryResetHandler sending event " + event.getMsg());
        ((ClientService) ctx).sendEvent(event);
	}
	
	
}
