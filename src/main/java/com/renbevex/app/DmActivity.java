package com.renbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A DM screen: built from the event that opened it, told of later events, and answering the
 * engine through the running service.
 */
public abstract class DmActivity extends Activity {

	protected static final String LOG_TAG = "DmActivity";
	static final String EVENT_EXTRA = "event";
	static final List<DmActivity> open = new CopyOnWriteArrayList<DmActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open.add(this);
		try {
			byte[] data = getIntent().getByteArrayExtra(EVENT_EXTRA);
			// A screen that the system recreates is a new instance with no fields kept: it reads its
			// event again.
			setActiveView(true, data == null ? null : new Event(data));
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error decoding the screen's event");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		open.remove(this);
		super.onDestroy();
	}

	protected abstract void setActiveView(boolean start, Event ev);

	protected void newEvent(Event ev) {
		Log.d(LOG_TAG, "newEvent " + ev.getMsg());
	}

	protected void sendEvent(Event ev) {
		SmmService service = SmmService.running;
		if (service != null) {
			service.sendEvent(ev);
		} else {
			Log.e(LOG_TAG, "No service to send event " + ev.getMsg());
		}
	}
}
