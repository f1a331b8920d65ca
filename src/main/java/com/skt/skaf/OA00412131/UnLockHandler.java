package com.skt.skaf.OA00412131;

import android.content.Context;

import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class UnLockHandler extends EventHandler {

	public UnLockHandler(Context ctx) {
		super(ctx);
	}

	@Override
	protected void genericHandler(Event event) {
		throw new UnsupportedOperationException("Not yet written: issue LAWMO");
	}
}
