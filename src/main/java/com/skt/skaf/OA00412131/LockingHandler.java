package com.skt.skaf.OA00412131;

import android.content.Context;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public abstract class LockingHandler extends EventHandler {

	public LockingHandler(Context ctx) {
		super(ctx);
	}

	protected abstract int getEvent(int result);

	@Override
	protected void genericHandler(Event event) {
		throw new UnsupportedOperationException("Not yet written: issue LAWMO");
	}
}
