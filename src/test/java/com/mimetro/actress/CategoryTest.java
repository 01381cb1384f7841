/*
 * Tests the category screen against the stub server. The first test stores one favourite and opens
 * the first category from the home grid. It checks the parsed images and that only the stored id
 * is marked liked, then taps an image to check the viewer intent and the back button. The second
 * test opens the screen while the server never answers and checks that destroying the screen
 * dismisses the progress dialog that is still showing.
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
import com.mimetro.actress.activity.Image_Viewpager_Activity;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.model.Model_menu;
import com.mimetro.actress.model.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppHarness {

    @Test
    public void showsTheCategoryImagesWithFavouritesMarkedAndOpensTheViewer() throws Exception {
        Model_Image_Data liked = new Model_Image_Data();
        liked.setId("102");
        // Saved before the screen opens, so the screen's marking of favourites sees id "102" when
        // its images arrive.
        new SharedPreference().addFavorite(RuntimeEnvironment.getApplication(), liked);

        Display_Grid_Activity category = openCategory();
        assertEquals("Classic", ((TextView) category.findViewById(R.id.txtTitle)).getText().toString());
        ArrayList<Model_Image_Data> images = Display_Grid_Activity.arrApps;
        assertEquals("https://example.com/photos/101", images.get(0).getUrl());
        assertEquals(server.base + "img/sky.png", images.get(1).getImage());
        assertEquals(".png", images.get(1).getExt());
        // Only the second image, id "102", matches the stored favourite, so it alone reads "1".
        assertEquals("0", images.get(0).getIs_like());
        assertEquals("1", images.get(1).getIs_like());
        assertEquals("0", images.get(2).getIs_like());

        GridView grid = category.findViewById(R.id.lstView);
        tapItem(grid, 1);
        Intent intent = shadowOf(category).getNextStartedActivity();
        assertEquals(Image_Viewpager_Activity.class.getName(), intent.getComponent().getClassName());
        // The extras are strings, so the tapped position 1 arrives as "1".
        assertEquals("Home", intent.getStringExtra("from"));
        assertEquals("1", intent.getStringExtra("position"));

        category.findViewById(R.id.imgBack).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void leavingWhileTheImagesLoadClosesTheirDialog() throws Exception {
        Model_menu menu = new Model_menu();
        menu.setId("1");
        menu.setName("Classic");
        // Inside the silent window the request stays pending, so the dialog is still showing when
        // the screen is torn down.
        whileServerIsSilent(() -> {
            ActivityController<Display_Grid_Activity> category = Robolectric.buildActivity(Display_Grid_Activity.class,
                    new Intent(RuntimeEnvironment.getApplication(), Display_Grid_Activity.class).putExtra("data", menu)).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            category.pause().stop().destroy();
            assertFalse(progress.isShowing());
        });
    }
}
