/*
 * Hosts the settings list for the theme and the language. start launches the screen from any
 * context. onCreate sets up the toolbar and places a SettingsFragment in the content container.
 * The fragment builds its entries from an XML resource, and each entry is saved to the default
 * shared preferences, the store that Preferences reads.
 */
package com.quatavel.android.unitconverter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.quatavel.android.unitconverter.BaseActivity;
import com.quatavel.android.unitconverter.R;

/**
 * Settings screen: the theme and the language.
 */
public class PreferencesActivity extends BaseActivity {

    // Started from the application context too, so in a new task
    public static void start(Context context) {
        Intent intent = new Intent(context, PreferencesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        setupToolbar();
        setToolbarHomeNavigation(true);
        // replace swaps out any fragment already in the container, so a recreated activity still
        // holds only one settings fragment.
        getFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Entries declared in this XML save their values under their keys when the user
            // changes them.
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
