package com.skt.skaf.OA00412131;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renbevex.app.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does: SktDMClent, then ClientService from the intent it sent
 * (the host's part). Prints the messages that reached the engine; the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsTheUserInitiatedFumoSession() throws Exception {
		Engine.clear();
		Activity launcher = Robolectric.buildActivity(SktDMClent.class).setup().get();
		assertTrue(launcher.isFinishing());

		Intent start = shadowOf(Engine.app()).getNextStartedService();
		assertEquals(ClientService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ClientService.class, start).create().startCommand(0, 1);

		StringBuilder sent = new StringBuilder("Messages that reached the engine:");
		for (Event e : Engine.events()) {
			sent.append(' ').append(e.getMsg());
		}
		System.out.println(sent);
		assertEquals(Integer.valueOf(2819), Engine.msgs().get(Engine.msgs().size() - 1));
	}
}
