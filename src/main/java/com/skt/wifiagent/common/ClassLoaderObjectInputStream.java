/*
 * Deserializes objects, resolving class names through a supplied ClassLoader first and falling
 * back to ObjectInputStream's default resolution.
 */
package com.skt.wifiagent.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {
	private final ClassLoader classLoader;

	ClassLoaderObjectInputStream(InputStream in, ClassLoader classLoader) throws IOException {
		super(in);
		this.classLoader = classLoader;
	}

	/**
	 * forName is called with initialize false, so no static initializer runs during the lookup.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final Class resolveClass(ObjectStreamClass desc)	throws IOException, ClassNotFoundException {
		Class cl = null;
		try {
			cl = Class.forName(desc.getName(), false, this.classLoader);
		} catch (ClassNotFoundException e) {
			// unknown to the given loader, or a primitive type: the default resolution below
		}
		if ( null == cl ) {
			return super.resolveClass(desc);
		}
		return cl;
	}
}
