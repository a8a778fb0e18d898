/*
 * Wraps the app's SharedPreferences in static, protected getters and setters that subclasses call
 * by key. Each call looks up the preferences store afresh through getSharedPreferences, and each
 * write saves with apply().
 */
package com.brivavik.bizranking.utils.PreferManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brivavik.bizranking.app.BizrankingApp;

public class PreferHelper {
	/**
	 * An empty name selects the app's default shared preferences; any other value names a private
	 * preferences file.
	 */
	private static String sPrefName = "";

	protected static boolean getBoolean(String key, boolean bol) {
		return getSharedPreferences().getBoolean(key, bol);
	}

	protected static float getFloat(String key, float defValue) {
		return getSharedPreferences().getFloat(key, defValue);
	}

	protected static int getInt(String key, int defValue) {
		return getSharedPreferences().getInt(key, defValue);
	}

	protected static long getLong(String key, long defValue) {
		return getSharedPreferences().getLong(key, defValue);
	}

	/**
	 * Resolves the store on every call from the application instance, so a change to sPrefName
	 * takes effect on the next read or write; when that instance is null it returns null.
	 */
	private static SharedPreferences getSharedPreferences() {
		if (BizrankingApp.getInstance() != null) {
			if (TextUtils.isEmpty(sPrefName)) {
				return PreferenceManager
						.getDefaultSharedPreferences(BizrankingApp.getInstance());
			} else {
				return BizrankingApp.getInstance().getSharedPreferences(sPrefName,
						Context.MODE_PRIVATE);
			}
		}
		return null;
	}

	protected static String getString(String key, String defValue) {
		return getSharedPreferences().getString(key, defValue);
	}

	protected static void putBoolean(String key, boolean value) {
		// apply() updates the in-memory preferences at once and saves to disk in the background,
		// so a getter called right after sees the new value.
		getSharedPreferences().edit().putBoolean(key, value).apply();
	}

	protected static void putFloat(String key, float value) {
		getSharedPreferences().edit().putFloat(key, value).apply();
	}

	protected static void putInt(String key, int value) {
		getSharedPreferences().edit().putInt(key, value).apply();
	}

	protected static void putLong(String key, Long value) {
		getSharedPreferences().edit().putLong(key, value).apply();
	}

	protected static void putString(String key, String value) {
		getSharedPreferences().edit().putString(key, value).apply();
	}

	protected static void remove(String key) {
		getSharedPreferences().edit().remove(key).apply();
	}
}
