/*
 * The test builds MainActivity, idles the main looper, then forces the decor view to a fixed
 * 720×1280 size. It draws that view into a bitmap of the same size, writes the bitmap out as a
 * PNG, and walks the view tree to print each visible text and switch state.
 */
package com.calbenex.auto.screen.on.off;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: MyApplication from the manifest, then MainActivity
 * with the main looper let run; its window is saved as target/screen.png and what it shows is
 * printed. Not part of the test run: the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that setup posted to the main looper, so the drawn and printed screen reflects
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size whatever the views ask for. Layout at the origin with a
        // bitmap of the same size means the whole window is drawn.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target folder makes the
        // stream fail to open. PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getApplication().getClass().getSimpleName()
                + " / " + activity.getClass().getSimpleName() + " (saved as target/screen.png):");
        print(window);
    }

    /**
     * Depth-first, with children in index order. A view that is not VISIBLE is skipped along with
     * its whole subtree. CompoundButton is tested before TextView because it is a TextView
     * subclass. Any other leaf prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            System.out.println("  [" + (button.isChecked() ? "on" : "off") + "] " + button.getText());
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
