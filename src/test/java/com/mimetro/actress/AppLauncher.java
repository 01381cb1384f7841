/*
 * Drives the app as on a device. It builds the splash screen, lets two seconds of looper time pass
 * so its delayed start fires, and then builds whatever activity the splash asked for, using the
 * same intent. Once the home grid has items and a further three seconds have passed, it draws the
 * window's decor view into a bitmap and writes a PNG under target. Native graphics mode is what
 * makes that drawing produce real pixels.
 */
package com.mimetro.actress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.mimetro.actress.activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on this machine, with Robolectric as its host: runs the server stand-in, starts
 * the launcher activity, follows it to the main screen and saves a screenshot of that.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Two seconds matches the splash delay, so the next started intent is present after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the intent rather than named, so the test follows whatever
        // screen the splash chose.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        GridView grid = main.findViewById(R.id.lstView);
        waitFor(() -> grid.getCount() > 0);
        // Lets the category images arrive before the screenshot.
        long settled = System.currentTimeMillis() + 3000;
        // waitFor keeps pumping the looper during the pause so Picasso's callbacks run; a plain
        // sleep would leave them queued.
        waitFor(() -> System.currentTimeMillis() > settled);

        View decor = main.getWindow().getDecorView();
        // The decor has a real size only because setup made the activity visible and laid it out;
        // a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under mvn test is the project root.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + main.getClass().getSimpleName() + " with " + grid.getCount()
                + " categories; splash finished: " + splash.isFinishing() + "; screenshot: " + file);
    }
}
