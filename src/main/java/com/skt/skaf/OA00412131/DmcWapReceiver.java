/*
 * Forwards the data extra of any received broadcast to ClientService as a DMA_MSG_NET_NIA event,
 * whatever the action. A byte[] payload is turned into uppercase hex with two digits per byte. Any
 * other value is cast to String as it is.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

public class DmcWapReceiver extends SmmReceive {
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
	    Log.d(LOG_TAG, "DmcWapReceiver onReceive()");
        String nia = null;
        Bundle bundle = intent.getExtras();
        Object body = bundle.get("data");
        if (body instanceof byte[]) {
            StringBuilder hex = new StringBuilder();
            for (byte b : (byte[]) body) {
                // %02X prints a Byte as its unsigned value, so -1 becomes FF and 10 becomes 0A.
                hex.append(String.format("%02X", b));
            }
            nia = hex.toString();
        } else {
            nia = (String)body;
        }
		Log.d(LOG_TAG, "DmcWapReceiver onReceive() = " + nia + " dmmsg = " + intent.getAction());
        Event e = new Event (SmGlobals.DMA_MSG_NET_NIA);
        e.addVar(new EventVar(SmGlobals.DMA_VAR_NIA_MSG, nia));
        sendEvent(context, ClientService.class, e);
    }
}
