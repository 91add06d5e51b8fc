/*
 * Sets the app's display language from the stored setting and passes language changes on to its
 * view. setLanguageToDisplay writes a locale into the resources of the context it was given.
 * onLanguageChanged does no locale work itself and only asks the view to restart the app.
 */
package com.quatavel.android.unitconverter.presenters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quatavel.android.unitconverter.settings.Preferences;

import java.util.Locale;

/**
 * Applies the language setting for the home screen.
 */
public class MainActivityPresenter {
    private final Context mContext;
    private final MainActivityView mView;
    private final Preferences mPreferences;

    public MainActivityPresenter(Context context, MainActivityView view, Preferences preferences) {
        mContext = context;
        mView = view;
        mPreferences = preferences;
    }

    /**
     * Puts the chosen language, or else the system's, in the resources that layouts come from.
     */
    public void setLanguageToDisplay() {
        String language = mPreferences.getLanguage();
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // An empty setting means the first locale of the system configuration. Any other value,
        // such as "es", becomes a Locale from that language code.
        configuration.setLocale(language.isEmpty() ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(language));
        // The change is made in place, so only strings looked up after this call use the new
        // locale. Text already on screen is not reloaded.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A restart rebuilds the screens, so they take up the newly stored language.
     */
    public void onLanguageChanged() {
        mView.restartApp();
    }
}
