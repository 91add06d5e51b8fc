/*
 * Shows one conversion category, chosen by the index in the intent's "key" extra, and keeps the
 * result in step with the input. Both spinners share one adapter over that category's units. Every
 * text edit and every spinner selection calls showResult, which reads all three controls afresh
 * each time. The menu clears the field, which blanks the result through the same text watcher, or
 * opens the settings screen.
 */
package com.quatavel.android.unitconverter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatavel.android.unitconverter.settings.PreferencesActivity;
import com.quatavel.android.unitconverter.util.Conversions;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Conversion screen for the category whose index the "key" extra gives.
 */
public class MainActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemSelectedListener {

    private EditText mInput;
    private Spinner mFromUnit;
    private Spinner mToUnit;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();

        // A missing extra gives index 0, the first category; an index past the last category makes
        // getCategory throw ArrayIndexOutOfBoundsException.
        Conversions.Category category = Conversions.getInstance().getCategory(getIntent().getIntExtra("key", 0));
        setToolbarTitle(category.getName());
        setToolbarHomeNavigation(true);

        mInput = findViewById(R.id.input);
        mFromUnit = findViewById(R.id.from_unit);
        mToUnit = findViewById(R.id.to_unit);
        mResult = findViewById(R.id.result);

        // The same adapter backs both spinners, so the "from" and "to" lists always hold the same
        // units in the same order.
        ArrayAdapter<Conversions.Unit> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, category.getUnits());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFromUnit.setAdapter(adapter);
        mToUnit.setAdapter(adapter);

        // Spinners report their first selection after layout, so showResult also runs while the
        // field is still empty; parseDouble("") then throws and the result stays blank.
        mInput.addTextChangedListener(this);
        mFromUnit.setOnItemSelectedListener(this);
        mToUnit.setOnItemSelectedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every change, including the setText("") of the clear item, so clearing the field
     * also clears the result.
     */
    @Override
    public void afterTextChanged(Editable s) {
        showResult();
    }

    /**
     * Either spinner lands here; the parent is not checked because both spinners lead to the same
     * recomputation.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showResult();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows the conversion to about 8 significant digits, or nothing when the field holds no number.
     */
    private void showResult() {
        try {
            // Text such as "-" or "." throws NumberFormatException here, which leaves the result
            // blank.
            double value = Double.parseDouble(mInput.getText().toString());
            // The value goes through the category's base unit: it is converted to the base, then
            // from the base to the target unit.
            double result = ((Conversions.Unit) mFromUnit.getSelectedItem()).convert(value, (Conversions.Unit) mToUnit.getSelectedItem());
            // The exact binary value is rounded to 8 significant digits, then trailing zeros are
            // dropped. For 1 in to m, 0.0254 is held as 0.02539999999…, rounds to 0.025400000 and
            // shows as "0.0254". toPlainString keeps 1000 from showing as 1E+3.
            mResult.setText(new BigDecimal(result).round(new MathContext(8)).stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            // No number, or a result such as a division by zero that is none
            mResult.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversion_fragment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clearing only the field is enough, because the text watcher then blanks the result.
        if (id == R.id.menu_clear) {
            mInput.setText("");
            return true;
        } else if (id == R.id.menu_settings) {
            PreferencesActivity.start(this);
            return true;
        }

        // Any other item, such as one the superclass adds, is handled by BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
