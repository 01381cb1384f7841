/*
 * Tests the launcher and the main screen's drawer. The splash test checks the animation and that
 * the main screen starts only after two seconds of looper time. The drawer test walks each item:
 * some start other activities, three only close the drawer, and two swap in sections with their
 * own titles. Back closes an open drawer first, then returns to home, and finishes only from home.
 * The last two tests check that the device token is sent to the server, and that sending is
 * skipped when a token is saved.
 */
package com.mimetro.actress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mimetro.actress.activity.Favourite_Activity;
import com.mimetro.actress.activity.MyApp_Activity;
import com.mimetro.actress.activity.Navigation_Activity;
import com.mimetro.actress.activity.PrivacyPolicy_Fragment;
import com.mimetro.actress.activity.Splash_Activity;
import com.mimetro.actress.activity.home_fragment;
import com.mimetro.actress.files.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppHarness {

    @Test
    public void splashAnimatesThenOpensMainScreenAfterTwoSeconds() {
        // Only create runs first, so the animation set in onCreate can be checked before any time
        // passes.
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).create();
        Splash_Activity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.imgSplash).getAnimation());
        // The clock is read after create, so the delay is measured from the moment the splash was
        // made.
        long created = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        // Advances to 10 ms before the two-second mark, when nothing may have started yet; the
        // next 20 ms crosses it. For example, created at 100 and now at 150 gives 1940 ms, which
        // reaches 2090.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1990 - SystemClock.uptimeMillis()));
        // peek leaves the queue untouched, so the start that follows can still be read below.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(Navigation_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirSectionsAndBackReturnsHome() throws Exception {
        Navigation_Activity main = launchMain();
        TextView title = main.findViewById(R.id.txtTitle);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals("Actress", title.getText().toString());
        assertTrue(section(main) instanceof home_fragment);

        main.findViewById(R.id.txtfavroite).performClick();
        assertEquals(Favourite_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.txtRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.mimetro.actress",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.txtShareApps).performClick();
        // The share goes through a chooser, whose EXTRA_INTENT carries the send intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Actress"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.mimetro.actress"));

        // These items start nothing and must only close the drawer, which is opened without
        // animation first.
        for (int id : new int[]{R.id.txtInterviewQA, R.id.txtMockQA, R.id.txtIntro}) {
            drawer.openDrawer(GravityCompat.START, false);
            main.findViewById(id).performClick();
            waitForClosed(drawer);
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        main.findViewById(R.id.txtOurApps).performClick();
        waitFor(() -> section(main) instanceof MyApp_Activity);
        assertEquals("More Apps", title.getText().toString());
        // Back from a section other than home returns to home instead of leaving.
        main.onBackPressed();
        waitFor(() -> section(main) instanceof home_fragment);
        assertEquals("Actress", title.getText().toString());

        main.findViewById(R.id.txtPrivacyPolicy).performClick();
        waitFor(() -> section(main) instanceof PrivacyPolicy_Fragment);
        assertEquals("Privacy Policy", title.getText().toString());
        // With the drawer open, back closes it and leaves the section as it was.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        waitForClosed(drawer);
        assertTrue(section(main) instanceof PrivacyPolicy_Fragment);
        main.onBackPressed();
        // isVisible is checked too, since the fragment may be found before it is shown.
        waitFor(() -> section(main) instanceof home_fragment && section(main).isVisible());
        assertFalse(main.isFinishing());
        // Only from the home section does back finish the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void registersTheDeviceTokenWithTheServer() throws Exception {
        Navigation_Activity main = launchMain();
        // Registration runs as a background request, so the test waits until the server records
        // it.
        waitFor(() -> !server.devices.isEmpty());
        String token = SharedPrefs.getString(main, SharedPrefs.DEVICE_ID, "");
        assertFalse(token.isEmpty());
        // The server maps the token to the app name sent with it, "actress".
        assertEquals("actress", server.devices.get(token));
    }

    @Test
    public void savedDeviceIdSkipsRegistration() throws Exception {
        SharedPrefs.save(RuntimeEnvironment.getApplication(), SharedPrefs.DEVICE_ID, "saved-token");
        launchMain();
        // No log under the "token" tag means the registration path never ran.
        assertTrue(ShadowLog.getLogsForTag("token").isEmpty());
        assertTrue(server.devices.isEmpty());
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    static void waitForClosed(DrawerLayout drawer) throws InterruptedException {
        waitFor(() -> {
            // computeScroll advances the drawer's settling slide by one step, as a drawn frame
            // would.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    static Fragment section(Navigation_Activity main) {
        // The current section is whatever fragment fills fragmeLay.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmeLay);
    }
}
