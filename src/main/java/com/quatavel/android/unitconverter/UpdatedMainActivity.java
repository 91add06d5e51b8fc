/*
 * Shows the app's home screen: a toolbar with a settings menu, a banner ad, and a set of category
 * buttons, each of which opens MainActivity with one integer extra under "key" that names the
 * category. onCreate works in a fixed order: theme (applied by BaseActivity), ads, presenter,
 * default preferences and the change listener, language, then the layout and the click listeners.
 * The activity listens to the shared preferences from onCreate until onDestroy. A theme change
 * rebuilds the activity, while a language change goes to the presenter, which holds this activity
 * as its MainActivityView.
 */
package com.quatavel.android.unitconverter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.quatavel.android.unitconverter.presenters.MainActivityPresenter;
import com.quatavel.android.unitconverter.presenters.MainActivityView;
import com.quatavel.android.unitconverter.settings.Preferences;
import com.quatavel.android.unitconverter.settings.PreferencesActivity;
import com.quatavel.android.unitconverter.util.Conversions;
import com.quatavel.android.unitconverter.util.IntentFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * One instance serves as both the presenter's view and the preference listener, so the same object
 * is passed to the presenter and to the SharedPreferences registration.
 */
public class UpdatedMainActivity extends BaseActivity implements MainActivityView, SharedPreferences.OnSharedPreferenceChangeListener {

    // Conversion data
    private Conversions mConversions;

    // Controls from the activity_updated_main layout
    private RelativeLayout mAreaButton;
    private RelativeLayout mCookingButton;
    private RelativeLayout mCurrencyButton;
    private RelativeLayout mDigitalStorageButton;
    private RelativeLayout mEnergyButton;
    private RelativeLayout mFuelConsumptionButton;
    private RelativeLayout mLengthButton;
    private RelativeLayout mMassButton;
    private RelativeLayout mPowerButton;
    private RelativeLayout mPressureButton;
    private RelativeLayout mSpeedButton;
    private RelativeLayout mTemperatureButton;
    private RelativeLayout mTimeButton;
    private RelativeLayout mTorqueButton;
    private RelativeLayout mVolumeButton;

    // Advertisements
    AdView mAdView;

    // Presenter for MainActivity
    private MainActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity applies the light theme before it calls the framework onCreate, so the
        // theme is fixed before anything below inflates views.
        super.onCreate(savedInstanceState);

        // Initialize the mobile ads library
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback does nothing, so the ad request at the end of onCreate is
            // sent without waiting for initialization to report back.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Initialize our MainActivityPresenter
        mPresenter = new MainActivityPresenter(this, this, Preferences.getInstance(this));

        // If the user has not set the preferences yet, then initialize them to default
        // This will restore any missing preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
        // The listener is added only after setDefaultValues, so filling in missing defaults never
        // reaches onSharedPreferenceChanged and cannot set off a recreate or a language change;
        // onDestroy removes the listener again.
        Preferences.getInstance(this).getPreferences().registerOnSharedPreferenceChangeListener(this);

        // Get the shared Conversions instance
        mConversions = Conversions.getInstance();

        // Set the language
        mPresenter.setLanguageToDisplay();

        // Set content view
        setContentView(R.layout.activity_updated_main);

        // Setup the toolbar
        setupToolbar();

        // Setup view objects
        mAreaButton = findViewById(R.id.area_button);
        // Every id must exist in activity_updated_main, because findViewById returns null for a
        // missing id and the matching setOnClickListener call below would then throw.
        mCookingButton = findViewById(R.id.cooking_button);
        mCurrencyButton = findViewById(R.id.currency_button);
        mDigitalStorageButton = findViewById(R.id.storage_button);
        mEnergyButton = findViewById(R.id.energy_button);
        mFuelConsumptionButton = findViewById(R.id.fuel_button);
        mLengthButton = findViewById(R.id.length_button);
        mMassButton = findViewById(R.id.mass_button);
        mPowerButton = findViewById(R.id.power_button);
        mPressureButton = findViewById(R.id.pressure_button);
        mSpeedButton = findViewById(R.id.speed_button);
        mTemperatureButton = findViewById(R.id.temperature_button);
        mTimeButton = findViewById(R.id.time_button);
        mTorqueButton = findViewById(R.id.torque_button);
        mVolumeButton = findViewById(R.id.volume_button);
        // The ad view is looked up with the buttons because loadAd at the end of onCreate needs it
        // to be present in the layout.
        mAdView = findViewById(R.id.updatedMainActivity_adView);


        // Setup Onclick Listeners; each opens MainActivity with the category index
        mAreaButton.setOnClickListener(new View.OnClickListener() {
            // The indices sent as "key" are area 0, cooking 1, storage 2, energy 3, fuel 4, length
            // 5, mass 6, power 7, pressure 8, speed 9, temperature 10, time 11, torque 12, volume
            // 13 and currency 14. MainActivity gets only this number, so each button's value has
            // to stay unique.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Area sends 0, the lowest index.
                intent.putExtra("key", 0);
                startActivity(intent);
            }
        });

        // This listener follows the same pattern as the others, with only the index changing;
        // cooking sends 1.
        mCookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 1);
                startActivity(intent);
            }
        });

        mCurrencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Currency sends 14, the highest index, even though its listener is set up third;
                // the numbers match neither the field order nor the listener order.
                intent.putExtra("key", 14);
                startActivity(intent);
            }
        });

        mDigitalStorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Digital storage sends 2, which places it between cooking and energy in the index
                // order.
                intent.putExtra("key", 2);
                startActivity(intent);
            }
        });

        mEnergyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 3);
                startActivity(intent);
            }
        });

        mFuelConsumptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 4);
                startActivity(intent);
            }
        });

        mLengthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Length sends 5, the sixth of the fifteen values counting from 0.
                intent.putExtra("key", 5);
                startActivity(intent);
            }
        });

        mMassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 6);
                startActivity(intent);
            }
        });

        mPowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 7);
                startActivity(intent);
            }
        });

        mPressureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 8);
                startActivity(intent);
            }
        });

        mSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 9);
                startActivity(intent);
            }
        });

        mTemperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Temperature sends 10.
                intent.putExtra("key", 10);
                startActivity(intent);
            }
        });

        mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 11);
                startActivity(intent);
            }
        });

        mTorqueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                intent.putExtra("key", 12);
                startActivity(intent);
            }
        });

        mVolumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMainActivity.this, MainActivity.class);
                // Volume sends 13, the last index before currency's 14.
                intent.putExtra("key", 13);
                startActivity(intent);
            }
        });

        // --------- ADMOB STUFF ---------//
        // AD REQUEST //
        // Load the advertisement with a new ad request
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * This override only forwards to the superclass, so no work is done when the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // This removal pairs with the registration in onCreate. Because recreate destroys this
        // instance and builds a new one, each instance removes its own listener before the next
        // instance adds another.
        super.onDestroy();

        // Unregister from preference changes
        Preferences.getInstance(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The conversion screen's menu is reused here, so only its settings entry is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversion_fragment, menu);
        // The clear action is hidden on this screen. findItem returns null if menu_clear were
        // missing from that menu, and this line would then throw.
        menu.findItem(R.id.menu_clear).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.menu_settings) {
            // Settings is opened with the application context rather than with this activity.
            PreferencesActivity.start(getApplicationContext());
            return true;
        }

        // Other items fall through to BaseActivity, which finishes this activity for the home/up
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void restartApp() {
        // The presenter calls this through MainActivityView; IntentFactory builds the intent that
        // is started.
        startActivity(IntentFactory.getRestartAppIntent(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The changed key is compared with the literal names "light_theme" and "language", and any
        // other key is ignored. A theme change recreates the activity, which runs onCreate again
        // so that BaseActivity chooses the theme anew.
        if (key.equals("light_theme")) {
            // Recreate the activity
            recreate();
        } else if (key.equals("language")) {
            // Unlike the theme, a language change does not recreate the activity here; the
            // presenter decides how to apply the new language.
            mPresenter.onLanguageChanged();
        }
    }

    /**
     * Hides the keyboard.
     */
    private void hideKeyboard() {
        // getCurrentFocus returns null when no view in the window has focus, and then nothing is
        // done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window's soft keyboard
            // to close, and flag 0 asks for no special hide behaviour.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
