package com.mimetro.actress;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimetro.actress.server.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the server stand-in for each test and installs Picasso, as the app's manifest would. */
public abstract class AppHarness {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, with the clock, until the condition holds, as background requests
     * answer; at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting");
    }
}
