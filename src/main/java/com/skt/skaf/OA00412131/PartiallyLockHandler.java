package com.skt.skaf.OA00412131;

import android.content.Context;

/**
 * Partially locks the device as response to an event and reports
 * the lock result with event 3349 (success) or 3348 (failure).
 * 
 *
 */
public class PartiallyLockHandler extends LockingHandler {
	public PartiallyLockHandler(Context ctx) {
		super(ctx);
	}
	
	@Override
	protected int getEvent(int result) {
		// Only a result of 0 counts as success; any other value, negatives included, reports 3348.
		return (result == 0) ? 3349 : 3348;			 
	}
}
