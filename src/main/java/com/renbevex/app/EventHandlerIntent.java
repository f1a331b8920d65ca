package com.renbevex.app;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Opens a screen with the event, or hands the event to that screen when it is already open.
 */
public class EventHandlerIntent extends EventHandler {

	private final Class<?> screen;

	public EventHandlerIntent(Context ctx, Class<?> screen) {
		super(ctx);
		this.screen = screen;
	}

	@Override
	protected void genericHandler(final Event event) {
		for (final DmActivity open : DmActivity.open) {
			if (open.getClass() == screen && open.getApplication() == ctx.getApplicationContext()) {
				open.runOnUiThread(new Runnable() {
					public void run() {
						open.newEvent(event);
					}
				});
				return;
			}
		}
		try {
			Intent intent = new Intent(ctx, screen);
			intent.putExtra(DmActivity.EVENT_EXTRA, event.toByteArray());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
