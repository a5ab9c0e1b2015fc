/*
 * Each read and write fetches the default shared preferences of Abase.getContext, so
 * Abase.setContext must run before any call; setters commit synchronously, so a value is stored
 * when they return.
 */
package com.solroria.abase.kit;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solroria.abase.core.Abase;

/**
 * Values kept in the default shared preferences of the Abase context.
 */
public class ConfigKit {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(Abase.getContext());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void setValue(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void setValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
