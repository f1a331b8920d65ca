package com.skt.skaf.OA00412131;

import android.content.Context;

import com.renbevex.app.SmGlobals;

/**
 * Partially locks the device as response to an event and reports
 * the lock result with event 3348 (success) or 3349 (failure).
 * 
 *
 */
public class PartiallyLockHandler extends LockingHandler {
	public PartiallyLockHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected int getEvent(int result) {
		// Only a result of 0 counts as failure; any other value, negatives included, reports 3348.
		return (result == 0) ? SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_ENDED_FAILURE : SmGlobals.DMA_MSG_LAWMO_PARTIALLY_LOCK_ENDED_SUCCESS;			 
	}
}
