/*
 * Shows the user's saved favourites in a grid. BindView loads them from SharedPreference into the
 * static arrApps, which the adapter reads. An empty list shows the empty-state layout instead of
 * the grid. A null list changes neither layout and attaches no adapter. Tapping a cell opens the
 * pager screen with the source tag "favroite" and the tapped position, and a banner ad fills the
 * ad container.
 */
package com.mimetro.actress.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mimetro.actress.R;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.model.SharedPreference;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Favourite_Activity extends AppCompatActivity {

    /**
     * Public static and replaced from preferences in BindView.
     */
    public static ArrayList<Model_Image_Data> arrApps = new ArrayList<>();
    SharedPreference sharedPreference;

    GridView grdMenu;
    Adapter_HomeMenu Adapter_List;
    LinearLayout llFavourite, llFavroiteDaaatta;
    ViewPager vvpagerApps;
    boolean[] animationStates;
    String Int_menu_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_activity);
        // Sized from whatever list is still held from before the reload in BindView.
        animationStates = new boolean[arrApps.size()];
        // Must run before BindListner, which attaches its listener to grdMenu found here.
        BindView();
        BindListner();

        AdView adView = new AdView(this, getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        adView.loadAd();

    }

    void BindView() {
        llFavroiteDaaatta = findViewById(R.id.llFavroiteDaaatta);
        llFavourite = findViewById(R.id.llFavourite);
        final ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sharedPreference = new SharedPreference();
        arrApps = sharedPreference.getFavorites(Favourite_Activity.this);
        grdMenu = findViewById(R.id.grdMenu);
        Adapter_List = new Adapter_HomeMenu();
        // Show the empty view when there are no favourites, otherwise the grid
        if (arrApps != null) {
            // llFavourite is the empty-state view and llFavroiteDaaatta holds the grid; exactly
            // one is visible after this branch.
            if (arrApps.size() == 0) {
                llFavourite.setVisibility(View.VISIBLE);
                llFavroiteDaaatta.setVisibility(View.GONE);

            } else {
                // Resized to one entry per loaded favourite.
                animationStates = new boolean[arrApps.size()];
                llFavourite.setVisibility(View.GONE);
                llFavroiteDaaatta.setVisibility(View.VISIBLE);
                // The adapter is attached only when there is at least one favourite, so getCount
                // never runs against an empty or null list.
                grdMenu.setAdapter(Adapter_List);
            }
        }
    }

    void BindListner() {

        grdMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends only the source tag and the position as a string, e.g. "0" for the first
                // cell; unlike the home grid, no item is passed.
                startActivity(
                        new Intent(Favourite_Activity.this, Image_Viewpager_Activity.class)
                                .putExtra("from", "favroite")
                                .putExtra("position", position + "")
                );
            }
        });

    }

    /**
     * Reads the static arrApps on every call, so it reflects whatever list BindView loaded.
     */
    class Adapter_HomeMenu extends BaseAdapter {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            return arrApps.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same recycling as the home grid: a new cell is inflated only when none is offered, and
         * its holder is kept in the view's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            holder Holder;
            View rowView;
            if (convertView == null) {
                Holder = new holder();
                rowView = mInflater.inflate(R.layout.home_list_adapter, null);
                Holder.imgNewsImage = rowView.findViewById(R.id.imgNewsImage);

                rowView.setTag(Holder);
            } else {
                rowView = convertView;
                Holder = (holder) rowView.getTag();
            }
            Picasso.get()
                    .load(arrApps.get(position).getImage())
                    .placeholder(R.drawable.ic_default)
                    .into(Holder.imgNewsImage);
            return rowView;
        }

        class holder {
            ImageView imgNewsImage;

        }
    }
}
