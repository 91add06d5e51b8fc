/*
 * Lets the presenter ask its screen to restart the app.
 */
package com.quatavel.android.unitconverter.presenters;

public interface MainActivityView {
    void restartApp();
}
