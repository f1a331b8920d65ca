/*
 * On any event, asks the Ipl instance for the take-picture response and sends
 * DMA_MSG_LAWMO_CI_GET_PICTURE_REQUEST only when that returns 200. The context must be a
 * ClientService.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

public class DmcTakePictureRequestHandler extends EventHandler {

	private static String LOG_TAG = "DmcTakePictureRequestHandler";
	/**
	 * The same context as the inherited ctx, used for the Ipl lookup.
	 */
	private Context v_ctx = null;

	public DmcTakePictureRequestHandler(Context ctx) {
		super(ctx);
		v_ctx = ctx;
	}

	@Override
	protected void genericHandler(Event event) {
		Log.i(LOG_TAG, "genericHandler");

		if (200 == Ipl.GetIplInstance(v_ctx).iplTakePictureResponse()){

			((ClientService) ctx).sendEvent(new Event(SmGlobals.DMA_MSG_LAWMO_CI_GET_PICTURE_REQUEST));
		}
	}
}
