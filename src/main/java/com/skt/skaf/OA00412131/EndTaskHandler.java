/*
 * Whatever event arrives, asks the ClientService context to finish its task with argument 1, so
 * the context must be that service.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class EndTaskHandler extends EventHandler {

    public EndTaskHandler(Context ctx) {
        super(ctx);
    }

    @Override
    protected void genericHandler(Event event) {
        ((ClientService) ctx).requestFinishTask(1);
    }

}
