package com.renbevex.app;

import android.content.Context;
import android.util.Log;

import com.skt.skaf.OA00412131.NodeData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The DM tree's extension nodes: the static methods of a class annotated with a node URI, which
 * the engine reads or writes by that URI.
 */
public class ExtNodesHandler {

	private static final String LOG_TAG = "ExtNodesHandler";

	public enum FuncType {
		READ, WRITE, EXEC
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface uri {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface type {
		FuncType value();
	}

	private static final Map<NodeData, Method> nodes = new HashMap<NodeData, Method>();
	private static Context context;

	public ExtNodesHandler(Class<?> funcs, Context ctx) {
		context = ctx;
		for (Method m : funcs.getDeclaredMethods()) {
			uri u = m.getAnnotation(uri.class);
			if (u == null || !Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			type t = m.getAnnotation(type.class);
			NodeData node = new NodeData();
			node.uri = u.value();
			node.type = NodeData.eFuncType.values()[(t == null ? FuncType.READ : t.value()).ordinal()];
			m.setAccessible(true);
			nodes.put(node, m);
		}
	}

	public void terminate() {
		nodes.clear();
	}

	private static Object call(String uri, NodeData.eFuncType type, Object... args) {
		for (Map.Entry<NodeData, Method> node : nodes.entrySet()) {
			if (node.getKey().uri.equals(uri) && node.getKey().type == type) {
				try {
					return node.getValue().invoke(null, args);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Node " + uri + " failed", e);
					return null;
				}
			}
		}
		Log.e(LOG_TAG, "No " + type + " node " + uri);
		return null;
	}

	/** The engine reads a node: its value, or null. */
	public static byte[] read(String uri, int moId) {
		return (byte[]) call(uri, NodeData.eFuncType.eFuncType_Read, context, moId);
	}

	/** The engine writes a node: true when the node took the value. */
	public static boolean write(String uri, int moId, byte[] val, int totalPkgSize) {
		return Boolean.TRUE.equals(call(uri, NodeData.eFuncType.eFuncType_Write, context, moId, val, totalPkgSize));
	}
}
