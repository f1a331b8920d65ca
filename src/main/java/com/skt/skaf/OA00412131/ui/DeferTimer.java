package com.skt.skaf.OA00412131.ui;

import android.content.Context;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class DeferTimer extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		throw new UnsupportedOperationException("Not yet written: issue FUMO");
	}

	public static class DeferTimerNotification extends EventHandler {
		public DeferTimerNotification(Context ctx) {
			super(ctx);
		}
	}
}
