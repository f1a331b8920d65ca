package com.renbevex.app;

import java.util.Arrays;

/**
 * One variable of an Event: an id with an int value or a byte value (text is kept as its bytes).
 */
public class EventVar {

	private final int id;
	private final int value;
	private final byte[] strValue;

	public EventVar(int id, int value) {
		this.id = id;
		this.value = value;
		this.strValue = null;
	}

	public EventVar(int id, byte[] value) {
		this.id = id;
		this.value = 0;
		this.strValue = value;
	}

	public EventVar(int id, String value) {
		this(id, value.getBytes());
	}

	int getId() {
		return id;
	}

	public int getValue() {
		return value;
	}

	byte[] getStrValue() {
		return strValue;
	}

	boolean sameValue(EventVar other) {
		return other != null && value == other.value && Arrays.equals(strValue, other.strValue);
	}
}
