package com.renbevex.app;

import android.app.Notification;
import android.content.Context;

/**
 * What runs when a registered event arrives. A handler registered for the background mode gives
 * the notification to post; any other handler does its work in genericHandler.
 */
public abstract class EventHandler {

	protected Context ctx;

	public EventHandler(Context ctx) {
		this.ctx = ctx;
	}

	protected void genericHandler(Event event) {
	}

	protected Notification.Builder notificationHandler(Event event) {
		return null;
	}
}
