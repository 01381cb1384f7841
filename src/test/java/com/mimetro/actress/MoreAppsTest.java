/*
 * Tests the More Apps and Privacy Policy sections opened from the drawer. The app list from the
 * stub server fills a two-tile grid and is cached under SAVE_MY_APPS. A tile with a store id opens
 * a market link, or a web page when only a browser can handle links, and a coming-soon tile starts
 * nothing. The privacy section is checked for its text and its three ad containers.
 */
package com.mimetro.actress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.mimetro.actress.activity.Navigation_Activity;
import com.mimetro.actress.activity.PrivacyPolicy_Fragment;
import com.mimetro.actress.files.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest extends AppHarness {

    static GridView openMoreApps(Navigation_Activity main) throws InterruptedException {
        main.findViewById(R.id.txtOurApps).performClick();
        // The section is a fragment added after the click, so its grid exists only once the
        // transaction has run on the looper.
        waitFor(() -> main.findViewById(R.id.grdMovie) != null);
        GridView grid = main.findViewById(R.id.grdMovie);
        // Two is the stub server's app count: the first app has a store id and the second is
        // coming soon.
        waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void showsServerAppsAndOpensTheStorePage() throws Exception {
        Navigation_Activity main = launchMain();
        GridView grid = openMoreApps(main);
        View tile = grid.getChildAt(0);
        assertEquals("Photo Frames", text(tile, R.id.txtAdapterName));
        assertEquals("Frames for your photos", text(tile, R.id.txtAdapterDesc));
        assertEquals(View.GONE, tile.findViewById(R.id.txtCommingSoon).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.txtCommingSoon).getVisibility());
        assertTrue(SharedPrefs.getString(main, SharedPrefs.SAVE_MY_APPS).contains("Photo Frames"));

        tile.findViewById(R.id.llclick).performClick();
        assertEquals("market://details?id=com.example.frames", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void comingSoonTileIgnoresTapsAndOthersFallBackToTheWebPage() throws Exception {
        Navigation_Activity main = launchMain();
        GridView grid = openMoreApps(main);
        grid.getChildAt(1).findViewById(R.id.llclick).performClick();
        // A coming-soon tile has no link, so nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A browser but no store app: the market: link is not handled.
        String page = "http://play.google.com/store/apps/details?id=com.example.frames";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities on, Robolectric throws when no activity matches an intent, so the
        // market intent fails and the app falls back to the page link registered above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).findViewById(R.id.llclick).performClick();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyShowsItsTextAndAds() throws Exception {
        Navigation_Activity main = launchMain();
        main.findViewById(R.id.txtPrivacyPolicy).performClick();
        waitFor(() -> main.findViewById(R.id.adViewTop) != null);
        assertTrue(NavigationTest.section(main) instanceof PrivacyPolicy_Fragment);
        for (int id : new int[]{R.id.adViewTop, R.id.llAdsSquare, R.id.adView}) {
            // Each container holds its ad view as its first child.
            assertTrue(((ViewGroup) main.findViewById(id)).getChildAt(0) instanceof AdView);
        }
        ViewGroup page = (ViewGroup) main.findViewById(R.id.adViewTop).getParent();
        // The policy text is the second child of the top ad container's parent, right after that
        // ad.
        assertEquals(main.getString(R.string.policy_text), ((TextView) page.getChildAt(1)).getText().toString());
    }
}
