package com.skt.skaf.OA00412131.uialerts;

import android.content.Context;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class InfoUIAlert extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		throw new UnsupportedOperationException("Not yet written: issue FUMO");
	}

	public static class InfoUIAlertNotification extends EventHandler {
		public InfoUIAlertNotification(Context ctx) {
			super(ctx);
		}
	}
}
