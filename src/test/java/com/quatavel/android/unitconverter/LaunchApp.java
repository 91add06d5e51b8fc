/*
 * Opens the app the way a launcher would and records the home screen. The launcher activity is
 * found through the package's launch intent, then built and brought to the resumed state by
 * Robolectric. The label of each home button is printed, and the whole window is drawn into a
 * bitmap and saved as a PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.quatavel.android.unitconverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: opens the launcher activity, prints its buttons' labels, saves it as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the class that the launch intent names. asSubclass throws ClassCastException if
        // that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
        // The buttons are taken to be the siblings of area_button. Each one must be a ViewGroup
        // whose first child is a TextView, or the casts below fail.
        ViewGroup buttons = (ViewGroup) screen.findViewById(R.id.area_button).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println(((TextView) ((ViewGroup) buttons.getChildAt(i)).getChildAt(0)).getText());
        }

        // The size comes from the decor view after setup. If the view has zero width or height,
        // createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
