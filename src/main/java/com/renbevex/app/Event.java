package com.renbevex.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message exchanged with the DM engine: a message number and its variables. On the wire it is
 * the message number, the variable count, then each variable as id, kind (0 int, 1 bytes) and
 * value (an int, or a length and the bytes), all big-endian.
 */
public class Event {

	private final int msg;
	private final List<EventVar> vars = new ArrayList<EventVar>();

	public Event(int msg) {
		this.msg = msg;
	}

	public Event(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		msg = in.readInt();
		for (int count = in.readInt(); count > 0; count--) {
			int id = in.readInt();
			if (in.readByte() == 0) {
				vars.add(new EventVar(id, in.readInt()));
			} else {
				byte[] value = new byte[in.readInt()];
				in.readFully(value);
				vars.add(new EventVar(id, value));
			}
		}
	}

	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(msg);
		out.writeInt(vars.size());
		for (EventVar var : vars) {
			out.writeInt(var.getId());
			if (var.getStrValue() == null) {
				out.writeByte(0);
				out.writeInt(var.getValue());
			} else {
				out.writeByte(1);
				out.writeInt(var.getStrValue().length);
				out.write(var.getStrValue());
			}
		}
		return bytes.toByteArray();
	}

	public Event addVar(EventVar var) {
		vars.add(var);
		return this;
	}

	public int getMsg() {
		return msg;
	}

	List<EventVar> getVars() {
		return vars;
	}

	public EventVar getVar(int id) {
		for (EventVar var : vars) {
			if (var.getId() == id) {
				return var;
			}
		}
		return null;
	}

	public int getVarValue(int id) {
		EventVar var = getVar(id);
		return var == null ? 0 : var.getValue();
	}

	public byte[] getVarStrValue(int id) {
		EventVar var = getVar(id);
		return var == null ? null : var.getStrValue();
	}
}
