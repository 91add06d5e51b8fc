/*
 * Holds every conversion category and its units, and converts any value by way of the category's
 * base unit. Each Unit relates itself to the base by a factor and offset, or reciprocally. One
 * shared instance, created lazily, serves all screens. The currency category starts with the euro
 * alone. updateCurrencyConversions fetches rates on a single background thread and swaps in a
 * whole new unit list, which readers on other threads see through a volatile field.
 */
package com.quatavel.android.unitconverter.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.quatavel.android.unitconverter.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The conversion categories, in the order of the home screen's "key", each with its units; the
 * first unit is the base.
 */
public class Conversions {
    /**
     * Must stay the index of the currency entry in mCategories, its 15th and last.
     */
    private static final int CURRENCY = 14;
    /**
     * Used only when the system property currency.url is not set.
     */
    private static final String RATES_URL = "https://www.ecb.europa.eu/stats/eurofxref/eurofxref-daily.xml";
    private static Conversions sInstance;

    /**
     * One worker thread runs rate reads one at a time in the order they are submitted, so waiting
     * on a later read's Future also waits out every earlier one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Category order is the index order used by "key", and unit order is the spinner order. Each
     * base unit has factor 1 and no offset. For example, "ha" with 1e4 means 1 ha is 10000 m².
     */
    private final Category[] mCategories = {
            new Category(R.string.area, new Unit("m²", 1), new Unit("km²", 1e6), new Unit("ha", 1e4),
                    new Unit("acre", 4046.8564224), new Unit("ft²", 0.09290304), new Unit("mi²", 2589988.110336)),
            new Category(R.string.cooking, new Unit("mL", 1), new Unit("tsp", 4.92892159375),
                    new Unit("tbsp", 14.78676478125), new Unit("fl oz", 29.5735295625),
                    new Unit("cup", 236.5882365), new Unit("L", 1000)),
            new Category(R.string.storage, new Unit("B", 1), new Unit("bit", 0.125), new Unit("KB", 1024),
                    new Unit("MB", 1024.0 * 1024), new Unit("GB", 1024.0 * 1024 * 1024),
                    new Unit("TB", 1024.0 * 1024 * 1024 * 1024)),
            new Category(R.string.energy, new Unit("J", 1), new Unit("kJ", 1000), new Unit("cal", 4.184),
                    new Unit("kcal", 4184), new Unit("kWh", 3.6e6), new Unit("BTU", 1055.05585262)),
            new Category(R.string.fuel, new Unit("km/L", 1), new Unit("L/100 km", 100, 0, true),
                    new Unit("mpg (US)", 0.425143707), new Unit("mpg (UK)", 0.354006189)),
            new Category(R.string.length, new Unit("m", 1), new Unit("mm", 0.001), new Unit("cm", 0.01),
                    new Unit("km", 1000), new Unit("in", 0.0254), new Unit("ft", 0.3048),
                    new Unit("yd", 0.9144), new Unit("mi", 1609.344)),
            new Category(R.string.mass, new Unit("kg", 1), new Unit("mg", 1e-6), new Unit("g", 0.001),
                    new Unit("t", 1000), new Unit("oz", 0.028349523125), new Unit("lb", 0.45359237),
                    new Unit("st", 6.35029318)),
            new Category(R.string.power, new Unit("W", 1), new Unit("kW", 1000),
                    new Unit("hp", 745.69987158227), new Unit("BTU/h", 0.29307107)),
            new Category(R.string.pressure, new Unit("Pa", 1), new Unit("kPa", 1000), new Unit("bar", 1e5),
                    new Unit("atm", 101325), new Unit("psi", 6894.757293168), new Unit("mmHg", 133.322387415)),
            new Category(R.string.speed, new Unit("m/s", 1), new Unit("km/h", 1 / 3.6),
                    new Unit("mph", 0.44704), new Unit("kn", 1852 / 3600.0), new Unit("ft/s", 0.3048)),
            new Category(R.string.temperature, new Unit("°C", 1), new Unit("°F", 5 / 9.0, -32 * 5 / 9.0, false),
                    new Unit("K", 1, -273.15, false)),
            new Category(R.string.time, new Unit("s", 1), new Unit("ms", 0.001), new Unit("min", 60),
                    new Unit("h", 3600), new Unit("d", 86400), new Unit("wk", 604800), new Unit("yr", 31536000)),
            new Category(R.string.torque, new Unit("N·m", 1), new Unit("lbf·ft", 1.3558179483),
                    new Unit("kgf·m", 9.80665)),
            new Category(R.string.volume, new Unit("L", 1), new Unit("mL", 0.001), new Unit("m³", 1000),
                    new Unit("gal (US)", 3.785411784), new Unit("gal (UK)", 4.54609), new Unit("ft³", 28.316846592)),
            new Category(R.string.currency, new Unit("EUR", 1))
    };

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized Conversions getInstance() {
        if (sInstance == null) {
            sInstance = new Conversions();
        }
        return sInstance;
    }

    /**
     * key is not range-checked, so any index outside 0 to 14 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Category getCategory(int key) {
        return mCategories[key];
    }

    /**
     * Reads the euro rates from the address in the system property currency.url in the background.
     * A failed read leaves the units as they were.
     */
    public Future<?> updateCurrencyConversions(Context context) {
        // Returns the Future so a caller can wait with get(). Failures are caught inside the task,
        // so get() does not throw for a failed read.
        return mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A fresh list is built and swapped in at the end, so readers never see a
                // half-filled list.
                List<Unit> units = new ArrayList<>();
                // The same EUR object stays first, so index 0 is still the base after every
                // update.
                units.add(mCategories[CURRENCY].getUnits().get(0)); // EUR, the base
                // The property is read on every run, so it can be changed between reads. The
                // stream is closed whether parsing ends normally or throws.
                try (InputStream in = new URL(System.getProperty("currency.url", RATES_URL)).openStream()) {
                    XmlPullParser parser = Xml.newPullParser();
                    // A null encoding lets the parser work out the encoding from the stream
                    // itself.
                    parser.setInput(in, null);
                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                        // Any start tag with a currency attribute counts, whatever its name or
                        // depth. Every other event is skipped.
                        String currency = parser.getEventType() == XmlPullParser.START_TAG
                                ? parser.getAttributeValue(null, "currency") : null;
                        if (currency != null) {
                            // A rate gives the amount of that currency per euro, so its factor is
                            // the reciprocal. For USD with rate 1.25, the factor is 0.8, and 100
                            // EUR becomes 100 / 0.8 = 125 USD. A missing rate attribute makes
                            // parseDouble throw, and the whole read is dropped.
                            units.add(new Unit(currency, 1 / Double.parseDouble(parser.getAttributeValue(null, "rate"))));
                        }
                    }
                    // This is reached only after the whole document has parsed, so a failure at
                    // any earlier point leaves the previous list in place.
                    mCategories[CURRENCY].mUnits = units;
                } catch (Exception e) {
                    // Catches network, parser and number errors alike, and logs them as warnings.
                    Log.w("Conversions", "Currency rates not read", e);
                }
            }
        });
    }

    public static class Category {
        private final int mName;
        /**
         * Volatile because the rate thread replaces the list while screens read it on the main
         * thread.
         */
        private volatile List<Unit> mUnits;

        Category(int name, Unit... units) {
            mName = name;
            // Arrays.asList gives a fixed-size list backed by the argument array.
            mUnits = Arrays.asList(units);
        }

        public int getName() {
            return mName;
        }

        public List<Unit> getUnits() {
            return mUnits;
        }
    }

    public static class Unit {
        // x of this unit is x * mFactor + mOffset of the base unit, or mFactor / x if reciprocal
        private final String mSymbol;
        private final double mFactor;
        private final double mOffset;
        private final boolean mReciprocal;

        Unit(String symbol, double factor) {
            this(symbol, factor, 0, false);
        }

        Unit(String symbol, double factor, double offset, boolean reciprocal) {
            mSymbol = symbol;
            mFactor = factor;
            mOffset = offset;
            mReciprocal = reciprocal;
        }

        public double convert(double value, Unit to) {
            // Converts to the base unit. For °F, -40 × 5/9 + (-160/9) gives -40 °C. For L/100 km,
            // a value of 5 gives 100 / 5 = 20 km/L. A reciprocal unit with value 0 gives Infinity.
            double base = mReciprocal ? mFactor / value : value * mFactor + mOffset;
            // Converts from the base unit by undoing the target's offset and factor. For K, (-40 −
            // (−273.15)) / 1 gives 233.15. For the reciprocal L/100 km, 100 / 20 gives 5.
            return to.mReciprocal ? to.mFactor / base : (base - to.mOffset) / to.mFactor;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in the spinners.
            return mSymbol;
        }
    }
}
