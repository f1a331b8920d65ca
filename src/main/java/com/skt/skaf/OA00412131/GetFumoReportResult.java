/*
 * Maps the DMA_VAR_ERROR value of an event to a report result code. It sends that code to
 * ClientService in a DMA_MSG_FUMO_SET_REPORT_RESULT event under DMA_VAR_FUMO_UPDATE_RESULT.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.EventVar;
import com.renbevex.app.SmGlobals;

/**
 * Maps the update error status to a report result code.
 */
public class GetFumoReportResult extends EventHandler {
    protected final String LOG_TAG = "GetFumoReportResult";

    public GetFumoReportResult(Context ctx) {
        super(ctx);
    }

    @Override
    protected void genericHandler(Event event) {
        int errorValue = event.getVarValue(SmGlobals.DMA_VAR_ERROR);
        Log.d(LOG_TAG, "GetFumoReportResult, errorValue=" + errorValue);
        
        // The default for any error value not listed below, including 0.
        int resultValue = 409;

        // Four error values have their own codes; for example, 25344 gives 503 and 25607 gives
        // 411.
        switch (errorValue) {
        case 25108:
            resultValue = 501;
            break;

        case 25344:
            resultValue = 503;
            break;

        case 25607:
            resultValue = 411;
            break;

        case 25608:
            resultValue = 412;
            break;
        }
        
        Event e = new Event(SmGlobals.DMA_MSG_FUMO_SET_REPORT_RESULT).addVar(new EventVar(SmGlobals.DMA_VAR_FUMO_UPDATE_RESULT, resultValue));
        ((ClientService) ctx).sendEvent(e);
    }

}
