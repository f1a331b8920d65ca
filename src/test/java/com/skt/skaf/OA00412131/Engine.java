package com.skt.skaf.OA00412131;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renbevex.app.Event;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helper: plays the host (runs started services) and reads what reached the engine stand-in. */
public final class Engine {

	private Engine() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates ClientService as the system would, with no start intent. */
	public static ClientService service() {
		return Robolectric.buildService(ClientService.class).create().get();
	}

	/** Runs every service start the app asked for since the last call, on the given service. */
	public static void runStarts(ClientService service) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			service.onStartCommand(intent, 0, 1);
		}
	}

	/** Plays the engine: hands an event to the client. */
	public static void deliver(ClientService service, Event event) throws Exception {
		service.recvEvent(event.toByteArray());
	}

	/** The events the client sent to the engine, in order. */
	public static List<Event> events() throws Exception {
		List<Event> events = new ArrayList<Event>();
		File file = new File(app().getFilesDir(), "engine_events");
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath())) {
				byte[] bytes = new byte[line.length() / 2];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = (byte) Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
				}
				events.add(new Event(bytes));
			}
		}
		return events;
	}

	/** The message numbers of events(). */
	public static List<Integer> msgs() throws Exception {
		List<Integer> msgs = new ArrayList<Integer>();
		for (Event e : events()) {
			msgs.add(e.getMsg());
		}
		return msgs;
	}

	/** Forgets what reached the engine so far, and empties the permanent memory. */
	public static void clear() {
		new File(app().getFilesDir(), "engine_events").delete();
		new File(System.getProperty("dmf.permanent.memory")).delete();
	}
}
