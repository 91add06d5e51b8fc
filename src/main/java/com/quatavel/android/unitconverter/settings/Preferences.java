package com.quatavel.android.unitconverter.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings, in the default shared preferences that the settings screen writes.
 */
public class Preferences {
    private final SharedPreferences mPreferences;

    private Preferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call gives a new wrapper. All of them read the same default file, so none holds state
     * of its own.
     */
    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    /**
     * Lets callers edit the settings or listen for changes.
     */
    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public boolean isLightTheme() {
        // False until the setting has been saved.
        return mPreferences.getBoolean("light_theme", false);
    }

    // Empty for the system's language
    public String getLanguage() {
        return mPreferences.getString("language", "");
    }
}
