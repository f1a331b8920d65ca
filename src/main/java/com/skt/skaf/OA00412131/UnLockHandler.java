package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;
import com.renbevex.app.SmGlobals;

/**
 * Unlocks the device with the kept lock code (the server's command carries the authority) and
 * answers 3354 when unlocked, 3355 when not.
 */
public class UnLockHandler extends EventHandler {

	protected final String LOG_TAG = "UnLockHandler";

	public UnLockHandler(Context ctx) {
		super(ctx);
	}

	@Override
	protected void genericHandler(Event event) {
		DmcFileRegistry registry = new DmcFileRegistry(ctx);
		String password = registry.getStringValue(IplConstants.DMC_LAWMO_PASSWORD);
		boolean unlocked = Ipl.GetIplInstance(ctx).iplUnLockDevice(password == null ? "" : password,
				registry.getIntValue(IplConstants.DMC_LAWMO_LOCK_TYPE));
		Event result = new Event(unlocked ? SmGlobals.DMA_MSG_LAWMO_UNLOCK_ENDED_SUCCESS : SmGlobals.DMA_MSG_LAWMO_UNLOCK_ENDED_FAILURE);
		Log.v(LOG_TAG, "UnLockHandler sending event " + result.getMsg());
		((ClientService) ctx).sendEvent(result);
	}
}
