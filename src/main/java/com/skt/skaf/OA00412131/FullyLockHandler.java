/*
 * Picks the fully-lock end event from a result code: 0 selects the failure event and any other
 * value selects success.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;

import com.renbevex.app.SmGlobals;

public class FullyLockHandler extends LockingHandler {

	public FullyLockHandler(Context ctx) {
		super(ctx);
	}

	@Override
	protected int getEvent(int result) {
		return result == 0 ? SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_ENDED_FAILURE : SmGlobals.DMA_MSG_LAWMO_FULLY_LOCK_ENDED_SUCCESS;
	}

	
}
