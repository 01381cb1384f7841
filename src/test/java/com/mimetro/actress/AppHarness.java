/*
 * A base class for the Robolectric tests. Before each test it starts a fresh StubServer, registers
 * Picasso's provider and resets the three screens' static lists; after each test it tears down
 * every activity opened through open and stops the server. Its helpers launch screens, follow
 * started intents into real activities and tap grid items. They all rely on waitFor, which pumps
 * the main looper in 20 ms steps while background requests finish. Activities must be opened
 * through open or follow to be cleaned up.
 */
package com.mimetro.actress;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mimetro.actress.activity.Display_Grid_Activity;
import com.mimetro.actress.activity.Favourite_Activity;
import com.mimetro.actress.activity.Navigation_Activity;
import com.mimetro.actress.activity.home_fragment;
import com.mimetro.actress.server.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in for each test and installs Picasso, as the app's manifest would. The
 * screens' static lists start empty, as in a new process.
 */
public abstract class AppHarness {

    /**
     * Reassigned by whileServerIsSilent and by tests that restart the server, so read it fresh
     * rather than keeping a copy.
     */
    protected StubServer server;
    /** The activities a test opened; closed after it, as leaving them would, ending image loads. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Picasso.get() takes its context from this provider, so screens that load images need it
        // registered first.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // These lists are static, so without a reset one test's data would show up in the next.
        home_fragment.arrApps = new ArrayList<>();
        Display_Grid_Activity.arrApps = new ArrayList<>();
        Favourite_Activity.arrApps = new ArrayList<>();
    }

    @After
    public void stopServer() {
        // Runs the lifecycle in the order Android would, and before server.stop, so no screen is
        // left with requests to a closed port.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        server.stop();
    }

    /**
     * Runs the main looper, with the clock, until the condition holds, as background requests
     * answer; at most 10 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while idleFor advances the looper's own clock 20 ms per
        // pass; the real 20 ms sleep gives worker threads time to answer. The condition is tested
        // only after each step, so even one that already holds costs one pass.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Runs the steps while the server's port takes requests and never answers them, then closes
     * it, which fails the waiting requests, and starts the server again.
     */
    void whileServerIsSilent(Runnable steps) throws Exception {
        // Stopping first frees the port, so the ServerSocket below can take the same port the app
        // was told about.
        server.stop();
        // Connections queue in its backlog of 50 and are never accepted, so the app's requests
        // stay waiting for as long as the steps run.
        try (ServerSocket silent = new ServerSocket(URI.create(server.base).getPort(), 50, InetAddress.getLoopbackAddress())) {
            steps.run();
        }
        // A fresh server, so the @After stop has one to stop and later steps of the test can reach
        // it.
        server = StubServer.start();
    }

    /** Waits until the app has logged a message holding the text. */
    static void waitForLog(String text) throws InterruptedException {
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text)));
    }

    /** The main screen, once its home grid holds the categories. */
    static Navigation_Activity launchMain() throws InterruptedException {
        Navigation_Activity main = open(Robolectric.buildActivity(Navigation_Activity.class));
        GridView grid = main.findViewById(R.id.lstView);
        waitFor(() -> grid.getChildCount() > 0);
        return main;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity also removes the intent from the queue, so each start can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The unchecked cast relies on the caller's T; a mismatch shows up as a ClassCastException
        // at the call site.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // laid out on screen.
        return controller.setup().get();
    }

    /** Taps the grid's item at the position, once the grid shows it. */
    static void tapItem(AdapterView<?> grid, int position) throws InterruptedException {
        // getChildCount counts only the views the grid has laid out, so this waits for the
        // adapter's views and not just its data.
        waitFor(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    /** The category screen of the first category, opened from the home grid. */
    static Display_Grid_Activity openCategory() throws Exception {
        Navigation_Activity main = launchMain();
        ((GridView) main.findViewById(R.id.lstView)).getChildAt(0).findViewById(R.id.crdView).performClick();
        Display_Grid_Activity grid = follow(main);
        // Three is the number of images CategoryTest checks for the first category.
        waitFor(() -> Display_Grid_Activity.arrApps.size() == 3);
        return grid;
    }
}
