package com.skt.skaf.OA00412131.ui;

import android.content.Context;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;
import com.renbevex.app.EventHandler;

public class DownloadingRetry extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		throw new UnsupportedOperationException("Not yet written: issue FUMO");
	}

	public static class DownloadingRetryNotification extends EventHandler {
		public DownloadingRetryNotification(Context ctx) {
			super(ctx);
		}
	}
}
