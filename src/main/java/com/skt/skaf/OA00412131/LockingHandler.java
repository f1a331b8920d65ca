package com.skt.skaf.OA00412131;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

/**
 * Locks the device with the lock code, emergency number, message and lock type kept in the
 * registry, and answers getEvent(1) when it locked, getEvent(0) when not.
 */
public abstract class LockingHandler extends EventHandler {

	protected final String LOG_TAG = "LockingHandler";

	public LockingHandler(Context ctx) {
		super(ctx);
	}

	protected abstract int getEvent(int result);

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	@Override
	protected void genericHandler(Event event) {
		DmcFileRegistry registry = new DmcFileRegistry(ctx);
		boolean locked = Ipl.GetIplInstance(ctx).iplLockDevice(
				valueOf(registry.getStringValue(IplConstants.DMC_LAWMO_PASSWORD)),
				valueOf(registry.getStringValue(IplConstants.DMC_LAWMO_LOCK_USERINFO)),
				valueOf(registry.getStringValue(IplConstants.DMC_LAWMO_LOCK_MSG)),
				registry.getIntValue(IplConstants.DMC_LAWMO_LOCK_TYPE));
		Event result = new Event(getEvent(locked ? 1 : 0));
		Log.v(LOG_TAG, "LockingHandler sending event " + result.getMsg());
		((ClientService) ctx).sendEvent(result);
	}
}
