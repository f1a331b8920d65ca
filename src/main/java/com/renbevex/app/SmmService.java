package com.renbevex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service side of the framework: runs the handlers registered for each engine event by the UI
 * mode of their flow, and takes the start intents of the launcher, receivers and notifications.
 * A flow starts in the background mode; a notification's tap or the launcher makes it
 * informative, and an engine event that carries DMA_VAR_UI_MODE puts its flow in that mode.
 */
public abstract class SmmService extends Service {

	protected static final String LOG_TAG = "DMC_SERVICE";
	static volatile SmmService running;

	private static class Registration {
		int flowId;
		Event event;
		int uiMode;
		EventHandler handler;
	}

	private final List<Registration> registrations = new ArrayList<Registration>();
	private final Map<Integer, Integer> flowModes = new HashMap<Integer, Integer>();
	private final Map<Integer, Event> backgroundEvents = new HashMap<Integer, Event>();
	private final List<Object[]> heldBack = new ArrayList<Object[]>();
	private final Set<String> flags = new HashSet<String>();
	private boolean inCall = false;

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
	}

	@Override
	public void onDestroy() {
		running = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return START_STICKY;
		}
		int flowId = extras.getInt("flowId", 0);
		byte[] startMsg = extras.getByteArray("serviceStartMsg");
		for (String key : extras.keySet()) {
			if (!key.equals("returnFromBackground") && extras.get(key) instanceof Boolean && extras.getBoolean(key)) {
				this.flags.add(key);
			}
		}
		if (flowId != 0 && extras.getBoolean("returnFromBackground")) {
			flowModes.put(flowId, SmGlobals.UI_MODE_INFORMATIVE);
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(flowId);
			Event last = backgroundEvents.remove(flowId);
			if (last != null) {
				dispatch(last, true);
			}
		}
		if (startMsg != null) {
			if (flowId != 0) {
				flowModes.put(flowId, SmGlobals.UI_MODE_INFORMATIVE);
			}
			try {
				sendEvent(new Event(startMsg));
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error decoding the start event");
			}
		}
		return START_STICKY;
	}

	public boolean isFlagSet(String name) {
		return flags.contains(name);
	}

	public abstract void sendEvent(Event ev);

	protected void registerHandler(int flowId, Event event, int uiMode, EventHandler handler) {
		Registration r = new Registration();
		r.flowId = flowId;
		r.event = event;
		r.uiMode = uiMode;
		r.handler = handler;
		registrations.add(r);
	}

	private int flowMode(int flowId) {
		Integer mode = flowModes.get(flowId);
		return mode == null ? SmGlobals.UI_MODE_BACKGROUND : mode;
	}

	private static boolean matches(Event registered, Event ev) {
		if (registered.getMsg() != ev.getMsg()) {
			return false;
		}
		for (EventVar var : registered.getVars()) {
			if (!var.sameValue(ev.getVar(var.getId()))) {
				return false;
			}
		}
		return true;
	}

	protected void recvEvent(Event ev) {
		Log.d(LOG_TAG, "recvEvent " + ev.getMsg());
		int mode = ev.getVarValue(SmGlobals.DMA_VAR_UI_MODE);
		if (mode >= SmGlobals.UI_MODE_BACKGROUND && mode <= SmGlobals.UI_MODE_INTERACTIVE) {
			for (Registration r : registrations) {
				if (matches(r.event, ev)) {
					flowModes.put(r.flowId, mode);
				}
			}
		}
		dispatch(ev, false);
	}

	/** Runs the handlers for the event by their flows' modes; on return from the background, only the informative ones. */
	private void dispatch(Event ev, boolean returning) {
		for (Registration r : new ArrayList<Registration>(registrations)) {
			if (!matches(r.event, ev)) {
				continue;
			}
			if (returning ? r.uiMode != SmGlobals.UI_MODE_INFORMATIVE
					: r.uiMode != SmGlobals.UI_MODE_INTERACTIVE && r.uiMode != flowMode(r.flowId)) {
				continue;
			}
			if (r.uiMode == SmGlobals.UI_MODE_BACKGROUND) {
				backgroundEvents.put(r.flowId, ev);
				Notification.Builder builder = r.handler.notificationHandler(ev);
				if (builder != null) {
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(r.flowId, builder.build());
				}
			} else if (inCall && r.handler instanceof EventHandlerIntent) {
				heldBack.add(new Object[] { r.handler, ev });
			} else {
				r.handler.genericHandler(ev);
			}
		}
	}

	protected void setCallStatus(boolean call) {
		inCall = call;
		if (!call) {
			for (Object[] held : new ArrayList<Object[]>(heldBack)) {
				((EventHandler) held[0]).genericHandler((Event) held[1]);
			}
			heldBack.clear();
		}
	}

	public void requestFinishTask(int flowId) {
		flowModes.put(flowId, SmGlobals.UI_MODE_BACKGROUND);
		backgroundEvents.remove(flowId);
		for (DmActivity screen : DmActivity.open) {
			screen.finish();
		}
	}
}
