/*
 * Refreshes the shared currency conversion data once per app process launch, before any activity
 * starts, so every screen reads the same Conversions instance.
 */
package com.quatavel.android.unitconverter;

import android.app.Application;

import com.quatavel.android.unitconverter.util.Conversions;

public class UnitConverterApplication extends Application {
    public static final String BUILD_FLAVOUR_GOOGLE = "google";
    public static final String BUILD_FLAVOUR_BASE = "base";

    @Override
    public void onCreate() {
        super.onCreate();

        Conversions.getInstance().updateCurrencyConversions(this);
    }
}
