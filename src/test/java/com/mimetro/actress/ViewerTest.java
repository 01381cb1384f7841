/*
 * Robolectric tests that open the image viewer from the first category's grid and check its page
 * content and each toolbar action: like, share, download and wallpaper. Each test opens the viewer
 * at a grid position with openViewer, clicks a view, and then inspects Robolectric shadows:
 * started intents, permission requests, DownloadManager requests, dialogs, toasts and the
 * wallpaper. Steps that fetch an image finish later, so the tests poll with the inherited waitFor
 * until a result appears. Image addresses come from the inherited server.base, and the item list
 * is the static Display_Grid_Activity.arrApps, which the viewer and the tests both read and
 * change.
 */
package com.mimetro.actress;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mimetro.actress.activity.Display_Grid_Activity;
import com.mimetro.actress.activity.Image_Viewpager_Activity;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.model.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest extends AppHarness {

    /** The viewer, opened from the first category's grid at the position. */
    static Image_Viewpager_Activity openViewer(int position) throws Exception {
        Display_Grid_Activity category = openCategory();
        tapItem(category.findViewById(R.id.lstView), position);
        return follow(category);
    }

    /**
     * Gives the resource id that the like icon's current drawable was created from, so tests can
     * compare it with R.drawable.vc_like or R.drawable.vc_unlike.
     */
    static int heart(Image_Viewpager_Activity viewer) {
        return shadowOf(((ImageView) viewer.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesShowImageLinkAndPriceWithTheHeartAndAskForAds() throws Exception {
        // Saving id 101 as a favourite before opening shows that the viewer reads stored
        // favourites: page 0 must show the filled heart, while page 1 (id 102) shows the empty
        // one.
        Model_Image_Data liked = new Model_Image_Data();
        liked.setId("101");
        new SharedPreference().addFavorite(RuntimeEnvironment.getApplication(), liked);

        Image_Viewpager_Activity viewer = openViewer(0);
        ViewPager pager = viewer.findViewById(R.id.vvpage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.vc_like, heart(viewer));
        // Opening the viewer makes one interstitial load, and the ad stub always fails it through
        // onError; the same count after the page turn shows that paging does not load another ad.
        assertEquals(1, ShadowLog.getLogsForTag("load ad").size());
        assertTrue(ShadowLog.getLogsForTag("load ad").get(0).msg.startsWith("onError"));

        pager.setCurrentItem(1);
        // The test expects the adapter to tag each page's link TextView with its page position, so
        // tag 1 finds the link on page 1.
        TextView link = pager.findViewWithTag(1);
        assertEquals("https://example.com/photos/102", link.getText().toString());
        assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The price is read from the same page layout as the link, through the link's parent.
        assertEquals("$1", ((TextView) ((View) link.getParent()).findViewById(R.id.txtPrice)).getText().toString());
        assertEquals(R.drawable.vc_unlike, heart(viewer));
        assertEquals(1, ShadowLog.getLogsForTag("load ad").size());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        // Position 2 is item 103, which starts out unliked.
        Image_Viewpager_Activity viewer = openViewer(2);
        SharedPreference favourites = new SharedPreference();
        viewer.findViewById(R.id.imgLike).performClick();
        assertEquals(R.drawable.vc_like, heart(viewer));
        // A like both stores the item in favourites and writes "1" into is_like on the shared
        // arrApps entry.
        assertEquals("103", favourites.getFavorites(viewer).get(0).getId());
        assertEquals("1", Display_Grid_Activity.arrApps.get(2).getIs_like());

        // A second click undoes both, leaving the favourites list empty.
        viewer.findViewById(R.id.imgLike).performClick();
        assertEquals(R.drawable.vc_unlike, heart(viewer));
        assertTrue(favourites.getFavorites(viewer).isEmpty());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        Image_Viewpager_Activity viewer = openViewer(1);
        viewer.findViewById(R.id.imgShare).performClick();
        // Sharing finishes only after the image has been fetched, so the test waits until an
        // activity start has been recorded.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.mimetro.actress"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.mimetro.actress.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".png"));
    }

    @Test
    public void downloadHandsTheImageToDownloadManagerOnceAllowed() throws Exception {
        Image_Viewpager_Activity viewer = openViewer(1);
        // Without the storage permission, a click only requests WRITE_EXTERNAL_STORAGE with
        // request code 1 and enqueues no download.
        viewer.findViewById(R.id.imgDownload).performClick();
        assertEquals(1, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager downloads = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Once the permission is granted, the same click enqueues one request for the shown
        // image's address, saved under Download/Actress with a name built from id 102.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.imgDownload).performClick();
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(server.base + "img/sky.png"), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/Actress/donwload_102.png"));
    }

    @Test
    public void wallpaperAsksThenSetsTheShownImage() throws Exception {
        Image_Viewpager_Activity viewer = openViewer(1);
        viewer.findViewById(R.id.imgWallpaper).performClick();
        // The viewer reuses this Dialog for every wallpaper click, which is why the later checks
        // use the same reference.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llDialogNo).performClick();
        assertFalse(dialog.isShowing());
        // Choosing No closes the dialog and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.imgWallpaper).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.llDialogYes).performClick();
        assertFalse(dialog.isShowing());
        // Setting the wallpaper finishes after the image fetch, so the test waits for its toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // An image that cannot be fetched shows the error.
        Display_Grid_Activity.arrApps.get(1).setImage(server.base + "img/missing.png");
        // The reset keeps waitFor from seeing the earlier "Wallpaper set!" toast.
        ShadowToast.reset();
        viewer.findViewById(R.id.imgWallpaper).performClick();
        dialog.findViewById(R.id.llDialogYes).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }
}
