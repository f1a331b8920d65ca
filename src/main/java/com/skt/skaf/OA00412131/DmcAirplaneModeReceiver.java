/*
 * Broadcast receiver that turns airplane-mode changes into radio-off or radio-on status events for
 * the client service; other actions are ignored.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

public class DmcAirplaneModeReceiver extends SmmReceive {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d(LOG_TAG, "onReceive()");
		
		if(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
			
			// A missing "state" extra reads as false, so it is treated as leaving airplane mode
			// and sends the radio-on event.
			boolean isEnabled = intent.getBooleanExtra("state", false);
			
			Log.d(LOG_TAG, ((isEnabled) ? "Entered" : "Exited") + " airplane mode");
			
			int eventId = (isEnabled) ? SmGlobals.DMA_MSG_STS_RADIO_OFF : SmGlobals.DMA_MSG_STS_RADIO_ON; 
			sendEvent(context, ClientService.class, new Event(eventId));
		}
	}
}
