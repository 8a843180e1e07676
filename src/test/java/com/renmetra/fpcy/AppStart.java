/*
 * Runs one pass per tab: click the tab, run the main looper for about 3 s, draw the decor view
 * into a bitmap, write it as a PNG and print its texts. StubServer.ensureRunning comes first so
 * the app's requests have a server to reach.
 */
package com.renmetra.fpcy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmetra.fpcy.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric (README: start command), with the server replacement
 * up: BaseApplication, then the launcher MainActivity; each of its three tabs is shown in turn, written to target/screens as a
 * PNG, and the texts on it are printed. Not one of the tests (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.ensureRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_tabs);
        String[] names = {"1-home", "2-history", "3-mine"};
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            // Tab i is the i-th child of main_tabs and matches names[i].
            tabs.getChildAt(i).performClick();
            // lets the tab's requests come back
            for (int n = 0; n < 30; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes draw produce real pixels; with the w360dp-h640dp-xhdpi
            // qualifiers at twice the density, the decor view is about 720 x 1280 px.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File(dir, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + names[i] + " (" + png.getPath() + ")");
            printTexts(root);
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone hides its whole subtree, so nothing beneath it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, in child order, so a parent's texts print before its later siblings'
            // texts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
