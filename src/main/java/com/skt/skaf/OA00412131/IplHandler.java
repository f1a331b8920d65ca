/*
 * Answers an IPL check request: reads DMA_VAR_IPL_TYPE, runs the matching Ipl check and replies
 * with DMA_MSG_IPL_RESPONSE through ClientService. An unknown type is logged and gets no reply.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;

public class IplHandler extends EventHandler {
    private final String LOG_TAG = "IplHandler";

    public IplHandler(Context ctx) {
        super(ctx);
    }

    @Override
    protected void genericHandler(Event event) {

        // Built before the type is known, but sent only for the two handled types.
        Event out_event = new Event(SmGlobals.DMA_MSG_IPL_RESPONSE);

        int ipl_type = event.getVarValue(SmGlobals.DMA_VAR_IPL_TYPE);
        boolean res = false;
        Log.d(LOG_TAG, "handler: event: " + ipl_type);
        switch (ipl_type) {
            // digital signature check
            case SmGlobals.IPL_TYPE_DIGITAL_SIGNATURE:
                res = Ipl.iplValidateDigitalSignature();
                break;
            // battery check
            case SmGlobals.IPL_TYPE_BATTERY_IS_SUFFICIENT:
                res = Ipl.iplIsBatterySufficient();
                break;
            default:
                Log.e(LOG_TAG, "received request for an invalid IPL type" + ipl_type + ", doing nothing.");
                return;
        }
        Log.d(LOG_TAG, "received request for an IPL type" + ipl_type + ", returning " + (res ? 1 : 0));

        // The boolean goes out as 1 or 0; for example, a sufficient battery gives DMA_VAR_IPL_DATA
        // 1.
        out_event.addVar(new EventVar(SmGlobals.DMA_VAR_IPL_DATA, res ? 1 : 0));
        ((ClientService) ctx).sendEvent(out_event);
    }

}
