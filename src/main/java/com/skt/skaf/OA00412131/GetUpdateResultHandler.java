/*
 * Reads the update result from Ipl and passes that integer unchanged to ClientService in a
 * DMA_MSG_UPD_SET_UPDATE_RESULTS event under DMA_VAR_FUMO_UPDATE_RESULT. The context must be that
 * service.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;

public class GetUpdateResultHandler extends EventHandler {
    protected final String LOG_TAG = "GetUpdateResultHandler";

    public GetUpdateResultHandler(Context ctx) {
        super(ctx);
    }

    @Override
    protected void genericHandler(Event event) {
        Log.d(LOG_TAG, "handler");
        int startUpdateResult = Ipl.iplGetUpdateResult(ctx);

        Event e = new Event(SmGlobals.DMA_MSG_UPD_SET_UPDATE_RESULTS).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_UPDATE_RESULT, startUpdateResult));
        ((ClientService) ctx).sendEvent(e);
    }
}
