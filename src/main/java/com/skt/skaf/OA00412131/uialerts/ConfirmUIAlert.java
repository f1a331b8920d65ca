package com.skt.skaf.OA00412131.uialerts;

import android.content.Context;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class ConfirmUIAlert extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		throw new UnsupportedOperationException("Not yet written: issue FUMO");
	}

	public static class ConfirmUIAlertNotification extends EventHandler {
		public ConfirmUIAlertNotification(Context ctx) {
			super(ctx);
		}
	}
}
