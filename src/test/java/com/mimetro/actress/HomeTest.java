/*
 * Tests the home grid and its saved copy of the menu. The server's four categories fill the grid
 * and are cached under "save_documents", and a tapped tile starts the category screen with its
 * Model_menu. A progress dialog shows only when nothing is cached. A failed or error answer keeps
 * the cached menu or images, and destroying the screen mid-load dismisses its dialog.
 */
package com.mimetro.actress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetro.actress.activity.Display_Grid_Activity;
import com.mimetro.actress.activity.Navigation_Activity;
import com.mimetro.actress.activity.home_fragment;
import com.mimetro.actress.files.SharedPrefs;
import com.mimetro.actress.model.Model_menu;
import com.mimetro.actress.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    /**
     * A minimal cached menu in the server's answer format, error "0" with one category in data,
     * whose name shows whether the grid came from the cache.
     */
    static final String ONE_CATEGORY = "{\"error\":\"0\",\"data\":[{\"id\":\"7\",\"image\":\"x.png\",\"name\":\"Cached\"}]}";

    @Test
    public void showsServerCategoriesAndOpensTheTappedOne() throws Exception {
        Navigation_Activity main = launchMain();
        GridView grid = main.findViewById(R.id.lstView);
        assertEquals(4, grid.getCount());
        assertEquals("Outdoor", ((TextView) grid.getChildAt(1).findViewById(R.id.txtAdtName)).getText().toString());
        assertTrue(SharedPrefs.getString(main, "save_documents", "").contains("Outdoor"));

        grid.getChildAt(1).findViewById(R.id.crdView).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Display_Grid_Activity.class.getName(), intent.getComponent().getClassName());
        Model_menu menu = (Model_menu) intent.getSerializableExtra("data");
        assertEquals("2", menu.getId());
        assertEquals("Outdoor", menu.getName());
    }

    @Test
    public void progressDialogShowsOnlyWhileNothingIsCached() throws Exception {
        launchMain();
        // One dialog was shown on the first start, because nothing was cached, and it was
        // dismissed once the answer came.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new start finds the saved menu and refreshes it with no dialog.
        home_fragment.arrApps = new ArrayList<>();
        ShadowDialog.reset();
        launchMain();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void errorOrNoAnswerKeepsTheCachedList() throws Exception {
        // No answer: the home screen keeps the saved menu.
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "save_documents", ONE_CATEGORY);
        // With the server stopped the request fails and the fragment logs it, and the grid must
        // still show the one cached category.
        server.stop();
        GridView grid = Robolectric.buildActivity(Navigation_Activity.class).setup().get().findViewById(R.id.lstView);
        waitForLog("Couldn't get any data");
        assertEquals(1, grid.getCount());
        assertEquals("Cached", home_fragment.arrApps.get(0).getName());
        server = StubServer.start();

        // An error answer (a category the server does not know) keeps the saved images.
        String saved = "{\"error\":\"0\",\"data\":[{\"id\":\"9\",\"url\":\"u\",\"price\":\"p\",\"image\":\"a.jpg\"}]}";
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "save_documents99", saved);
        Model_menu unknown = new Model_menu();
        unknown.setId("99");
        unknown.setName("Gone");
        Robolectric.buildActivity(Display_Grid_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Display_Grid_Activity.class).putExtra("data", unknown)).setup();
        // Waits first for the server's error to be logged, then for the screen's log of the list
        // size it kept, here 1.
        waitForLog("Unknown menu_id");
        waitForLog("last size1");
        assertEquals("9", Display_Grid_Activity.arrApps.get(0).getId());
        // The cache entry is unchanged, so an error answer is not written over it.
        assertEquals(saved, SharedPrefs.getString(RuntimeEnvironment.getApplication(), "save_documents99", ""));
    }

    @Test
    public void leavingWhileTheMenuLoadsClosesItsDialog() throws Exception {
        whileServerIsSilent(() -> {
            ActivityController<Navigation_Activity> main = Robolectric.buildActivity(Navigation_Activity.class).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            main.pause().stop().destroy();
            assertFalse(progress.isShowing());
        });
    }
}
