/*
 * Checks the app through Robolectric: the home buttons, the conversion screen, the unit
 * arithmetic, settings, theme, language and currency rates. JUnit makes a new instance for each
 * test, so each test builds and sets up its own home activity. started() takes the next activity
 * that the app launched, checks its class and builds it. convert() applies one category's unit
 * conversion by index, without any screen.
 */
package com.quatavel.android.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatavel.android.unitconverter.settings.Preferences;
import com.quatavel.android.unitconverter.settings.PreferencesActivity;
import com.quatavel.android.unitconverter.util.Conversions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Conversions mConversions = Conversions.getInstance();
    /**
     * Built for each test method, because a new instance is made per test.
     */
    private final ActivityController<UpdatedMainActivity> mHome = Robolectric.buildActivity(UpdatedMainActivity.class).setup();

    private static String label(ViewGroup button) {
        return ((TextView) button.getChildAt(0)).getText().toString();
    }

    /**
     * Reads the last start request from the application's shadow. If nothing was started, the
     * intent is null and this fails with a NullPointerException.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * key is the category index; from and to are unit indices in its list.
     */
    private double convert(int key, int from, int to, double value) {
        List<Conversions.Unit> units = mConversions.getCategory(key).getUnits();
        return units.get(from).convert(value, units.get(to));
    }

    @Test
    public void eachButtonOpensItsCategory() {
        ViewGroup buttons = (ViewGroup) mHome.get().findViewById(R.id.area_button).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) buttons.getChildAt(i);
            button.performClick();
            // Each button's label must equal the toolbar title of the category screen it opens.
            assertEquals(label(button), started(MainActivity.class).getSupportActionBar().getTitle());
        }
    }

    @Test
    public void conversionScreenFollowsTheNumberAndClears() {
        mHome.get().findViewById(R.id.length_button).performClick();
        MainActivity screen = started(MainActivity.class);
        EditText input = screen.findViewById(R.id.input);
        TextView result = screen.findViewById(R.id.result);
        ((Spinner) screen.findViewById(R.id.from_unit)).setSelection(3);
        input.setText("1");
        // Runs the queued spinner selection callbacks. After that, 1 km becomes 1 × 1000 / 1,
        // shown as "1000".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000", result.getText().toString());
        // "-" is no number, and the text watcher reacts at once, so the result is already blank.
        input.setText("-");
        assertEquals("", result.getText().toString());
        input.setText("2");
        shadowOf(screen).clickMenuItem(R.id.menu_clear);
        // Joining both texts lets one assertion check that the field and the result are both
        // empty.
        assertEquals("", input.getText().toString() + result.getText());
    }

    @Test
    public void unitsConvertByFactorOffsetAndReciprocal() {
        // Storage: GB to MB gives 1 × 1024³ / 1024² = 1024.
        assertEquals(1024, convert(2, 4, 3, 1), 1e-9);
        // Temperature: -40 °F is -40 °C in the base, which is 233.15 K.
        assertEquals(233.15, convert(10, 1, 2, -40), 1e-9);
        // Fuel: 5 L/100 km is 100 / 5 = 20 km/L, and the next line checks the reverse direction.
        assertEquals(20, convert(4, 1, 0, 5), 1e-9);
        assertEquals(5, convert(4, 0, 1, 20), 1e-9);
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        shadowOf(mHome.get()).clickMenuItem(R.id.menu_settings);
        started(PreferencesActivity.class);
    }

    @Test
    public void lightThemeRedrawsTheHomeScreen() {
        // commit() stores the setting at once. The idle then runs any main-thread work that
        // follows, before the theme is checked.
        Preferences.getInstance(mContext).getPreferences().edit().putBoolean("light_theme", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.AppThemeLight, (int) shadowOf(mHome.get()).callGetThemeResId());
    }

    @Test
    public void spanishRestartsIntoASpanishHomeScreen() {
        Preferences.getInstance(mContext).getPreferences().edit().putString("language", "es").commit();
        // Saving "es" is expected to start the home screen again, now with its Spanish label.
        assertEquals("Área", label(started(UpdatedMainActivity.class).findViewById(R.id.area_button)));
    }

    @Test
    public void currencyConvertsAtTheRatesRead() throws Exception {
        File rates = File.createTempFile("rates", ".xml");
        // USD comes right after EUR in the document, so it is unit 1. Its rate of 1.25 gives
        // factor 0.8, and 100 EUR becomes 125.
        Files.write(rates.toPath(), "<Cube><Cube currency='USD' rate='1.25'/><Cube currency='JPY' rate='150'/></Cube>".getBytes());
        System.setProperty("currency.url", rates.toURI().toString());
        // get() blocks until the background read has finished.
        mConversions.updateCurrencyConversions(mContext).get();
        assertEquals(125, convert(14, 0, 1, 100), 1e-9);
    }

    @Test
    public void failedRatesReadKeepsTheUnits() throws Exception {
        // This relative file URL names no file, so openStream throws and the read is dropped.
        System.setProperty("currency.url", "file:no-rates.xml");
        // The first read waits for the one that the app started
        mConversions.updateCurrencyConversions(mContext).get();
        List<Conversions.Unit> units = mConversions.getCategory(14).getUnits();
        mConversions.updateCurrencyConversions(mContext).get();
        // assertSame checks that the very same list object is kept, not just one with equal
        // contents.
        assertSame(units, mConversions.getCategory(14).getUnits());
    }
}
