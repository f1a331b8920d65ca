package com.skt.skaf.OA00412131.ui;

import com.renbevex.app.DmActivity;
import com.renbevex.app.Event;

public class DownloadProgress extends DmActivity {

	@Override
	protected void setActiveView(boolean start, Event ev) {
		throw new UnsupportedOperationException("Not yet written: issue FUMO");
	}
}
