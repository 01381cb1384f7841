/*
 * Tests the favourites screen, reached from the drawer item on the main screen. With two stored
 * favourites, it checks that the empty view is hidden and the grid shows both. Tapping the second
 * must open the viewer on page 1, showing that entry's link. With no favourites, it checks that
 * the empty view shows, the data area is gone and the list is empty.
 */
package com.mimetro.actress;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mimetro.actress.activity.Favourite_Activity;
import com.mimetro.actress.activity.Image_Viewpager_Activity;
import com.mimetro.actress.activity.Navigation_Activity;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.model.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppHarness {

    static Favourite_Activity openFavourites() throws Exception {
        Navigation_Activity main = launchMain();
        main.findViewById(R.id.txtfavroite).performClick();
        return follow(main);
    }

    @Test
    public void showsStoredFavouritesAndOpensTheViewerOnThem() throws Exception {
        // Ids 101 and 103 share one image path on the stub server, so both tiles can load.
        for (String id : new String[]{"101", "103"}) {
            Model_Image_Data liked = new Model_Image_Data();
            liked.setId(id);
            liked.setUrl("https://example.com/photos/" + id);
            liked.setImage(server.base + "img/sun.png");
            new SharedPreference().addFavorite(RuntimeEnvironment.getApplication(), liked);
        }

        Favourite_Activity favourites = openFavourites();
        assertEquals(View.GONE, favourites.findViewById(R.id.llFavourite).getVisibility());
        GridView grid = favourites.findViewById(R.id.grdMenu);
        assertEquals(2, grid.getCount());
        tapItem(grid, 1);
        Image_Viewpager_Activity favouriteViewer = follow(favourites);
        assertEquals("favroite", favouriteViewer.getIntent().getStringExtra("from"));
        ViewPager favouritePager = favouriteViewer.findViewById(R.id.vvpage);
        // The viewer opens on the tapped position, so the second favourite is page 1, not 0.
        assertEquals(1, favouritePager.getCurrentItem());
        // Each page's link view is tagged with its position, which lets findViewWithTag pick page
        // 1 from the pages the pager has built.
        TextView link = favouritePager.findViewWithTag(1);
        assertEquals("https://example.com/photos/103", link.getText().toString());
    }

    @Test
    public void showsTheEmptyViewWithoutFavourites() throws Exception {
        Favourite_Activity favourites = openFavourites();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.llFavourite).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.llFavroiteDaaatta).getVisibility());
        assertEquals(0, Favourite_Activity.arrApps.size());
    }
}
