/*
 * Wraps one private SharedPreferences file with typed getters and setters keyed by AssistSetting.
 * Getters return -1 for missing numbers, false for booleans and null for strings. Setters commit
 * synchronously and return the commit result. initDefaults writes each setting's default value,
 * choosing the setter by the value's runtime type, and records the outcome in INIT_FLAG.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.content.SharedPreferences;

public final class AssistPreference
{
	private final static String PREF_NAME = "hps.pref";
	
	public final static SharedPreferences getPreferences(Context ctx)
	{
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	public final static int getInt(Context ctx, AssistSetting key)
	{
		return getPreferences(ctx).getInt(key.getKey(), -1);
	}
	
	private final static float getFloat(Context ctx, AssistSetting key)
	{
		return getPreferences(ctx).getFloat(key.getKey(), -1);
	}
	
	public final static long getLong(Context ctx, AssistSetting key)
	{
		// The -1 default means a missing time or delay reads as negative to callers such as the
		// core's READY step.
		return getPreferences(ctx).getLong(key.getKey(), -1);
	}
	
	public final static boolean getBoolean(Context ctx, AssistSetting key)
	{
		return getPreferences(ctx).getBoolean(key.getKey(), false);
	}
	
	public final static String getString(Context ctx, AssistSetting key)
	{
		return getPreferences(ctx).getString(key.getKey(), null);
	}
	
	/**
	 * The cast throws ClassCastException unless value is an Integer. putValue calls this only
	 * after an instanceof check.
	 */
	private final static boolean putInt(Context ctx, AssistSetting key, Object value)
	{
		SharedPreferences.Editor e = getPreferences(ctx).edit();
		e.putInt(key.getKey(), (Integer) value);
		return e.commit();
	}
	
	private final static boolean putFloat(Context ctx, AssistSetting key, Object value)
	{
		SharedPreferences.Editor e = getPreferences(ctx).edit();
		e.putFloat(key.getKey(), (Float) value);
		return e.commit();
	}
	
	public final static boolean putLong(Context ctx, AssistSetting key, Object value)
	{
		SharedPreferences.Editor e = getPreferences(ctx).edit();
		e.putLong(key.getKey(), (Long) value);
		return e.commit();
	}
	
	public final static boolean putBoolean(Context ctx, AssistSetting key, Object value)
	{
		SharedPreferences.Editor e = getPreferences(ctx).edit();
		e.putBoolean(key.getKey(), (Boolean) value);
		return e.commit();
	}
	
	public final static boolean putString(Context ctx, AssistSetting key, Object value)
	{
		SharedPreferences.Editor e = getPreferences(ctx).edit();
		e.putString(key.getKey(), (String) value);
		return e.commit();
	}
	
	/**
	 * Any exception while writing a default stops the loop, sets INIT_FLAG to false and returns
	 * false. Defaults written before the failure stay stored.
	 */
	public final static boolean initDefaults(Context context)
	{
		try
		{
			for (AssistSetting key : AssistSetting.values())
			{
				putValue(context, key, key.getValue());
			}
			putBoolean(context, AssistSetting.INIT_FLAG, true);
			return true;
		}
		catch (Exception e)
		{
			putBoolean(context, AssistSetting.INIT_FLAG, false);
		}
		return false;
	}
	
	/**
	 * Values of any other type, including null, are skipped without error.
	 */
	private final static void putValue(Context context, AssistSetting key, Object value)
	{
		if (value instanceof Boolean)
		{
			AssistPreference.putBoolean(context, key, value);
		}
		else if (value instanceof Long)
		{
			AssistPreference.putLong(context, key, value);
		}
		else if (value instanceof Integer)
		{
			AssistPreference.putInt(context, key, value);
		}
		else if (value instanceof Float)
		{
			AssistPreference.putFloat(context, key, value);
		}
		else if (value instanceof String)
		{
			AssistPreference.putString(context, key, value);
		}
	}
}
