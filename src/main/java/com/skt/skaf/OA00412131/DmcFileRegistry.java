/*
 * Typed wrapper over one private SharedPreferences file: reads fall back to a fixed default when a
 * key is absent, and each write commits synchronously through its own editor.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Registry contains various properties stored in shared preferences
 * 
 */
public class DmcFileRegistry {

	private SharedPreferences _pref;

	public DmcFileRegistry(final Context context) {
		_pref = context.getSharedPreferences(
				IplConstants.DMC_FILE_REGISTER_NAME, Context.MODE_PRIVATE);
	}

	public DmcFileRegistry(final Context context, final String registry_name) {
		_pref = context.getSharedPreferences(registry_name,
				Context.MODE_PRIVATE);
	}

	/**
	 * Missing keys read as 0, 0L, null or false, so a stored zero or false cannot be told apart
	 * from an absent key.
	 */
	public Integer getIntValue(final String key) {
		return _pref.getInt(key, 0);
	}

	public long getLongValue(final String key) {
		return _pref.getLong(key, 0L);
	}

	public String getStringValue(final String key) {
		return _pref.getString(key, null);
	}

	public Boolean getBooleanValue(final String key) {
		return _pref.getBoolean(key, false);
	}

	/**
	 * commit() writes before returning, and its boolean result is discarded.
	 */
	public void setIntValue(final String key, final int value) throws Exception {
		_pref.edit().putInt(key, value).commit();
	}

	public void setLongValue(final String key, final long value)
			throws Exception {
		_pref.edit().putLong(key, value).commit();
	}

	public void setStringValue(final String key, final String value)
			throws Exception {
		_pref.edit().putString(key, value).commit();
	}

	public void setBooleanValue(final String key, final boolean value)
			throws Exception {
		_pref.edit().putBoolean(key, value).commit();
	}

	/**
	 * Removals are collected on one editor and committed once, so all matching keys go together;
	 * an empty prefix matches every key. Each key seen is printed to standard output.
	 */
	public void deleteKeysByPrefix(final String prefix) throws Exception {
		SharedPreferences.Editor editor = _pref.edit();
		final Map<String, ?> map = _pref.getAll();
		for (final String key : map.keySet()) {
			System.out.println("found key: " + key);
			if (key.startsWith(prefix)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}
}
