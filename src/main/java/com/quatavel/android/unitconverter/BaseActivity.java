package com.quatavel.android.unitconverter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quatavel.android.unitconverter.settings.Preferences;

/**
 * Base for screens that read the theme preference before their layout is built, and that close
 * when the toolbar's up arrow is pressed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the app is set to use the light theme, then change it here.
        // The theme has to be set before super.onCreate, because the views made after that take
        // their style from the theme already in place.
        if (Preferences.getInstance(this).isLightTheme()) {
            setTheme(R.style.AppThemeLight);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing if no support action bar has been set, for example when setupToolbar was not
     * called first.
     */
    protected void setToolbarTitle(int refMainText) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(refMainText);
        }
    }

    /**
     * Needs a view with id toolbar in the current content view, so call it after setContentView.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    protected void setToolbarHomeNavigation(boolean enable) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity and returns to the one below it, and does not start
        // a new parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
