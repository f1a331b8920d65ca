package com.skt.skaf.OA00412131;

import android.content.Context;

public class FullyLockHandler extends LockingHandler {

	public FullyLockHandler(Context ctx) {
		super(ctx);
	}

	@Override
	protected int getEvent(int result) {
		return result == 0 ? 3343 : 3342;
	}

	
}
