/*
 * Keeps a context and opens the default SharedPreferences from it only when init is called; until
 * then prefs stays null.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, opened by init().
 */
public class AppPrefs {

	private final Context context;
	private SharedPreferences prefs;

	public AppPrefs(Context context) {
		this.context = context;
	}

	public void init() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
