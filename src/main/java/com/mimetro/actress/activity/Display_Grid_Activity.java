/*
 * Shows a grid of images for the menu entry passed in the "data" extra. It first renders the JSON
 * response cached under "save_documents" plus the menu id, then posts the key and menu id to the
 * image endpoint on a background task and renders the reply through the same ShowData path.
 * ShowData parses items, flags those whose id is among the saved favourites, caches the raw string
 * and swaps the static list the adapter reads. Tapping a cell opens the pager screen with that
 * item, the source "Home" and its position, and a banner ad fills the ad container.
 */
package com.mimetro.actress.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimetro.actress.R;
import com.mimetro.actress.api.JSONParser;
import com.mimetro.actress.files.DialogProgress;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.files.SharedPrefs;
import com.mimetro.actress.files.URLS;
import com.mimetro.actress.model.Model_menu;
import com.mimetro.actress.model.SharedPreference;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Display_Grid_Activity extends AppCompatActivity {

    /**
     * Static, so it outlives any one screen. onCreate replaces it with an empty list, so a new
     * screen never starts with another menu's items.
     */
    public static ArrayList<Model_Image_Data> arrApps = new ArrayList<>();
    public static ArrayList<Model_Image_Data> arrFavourite = new ArrayList<>();
    GridView lstView;
    Adapter_HomeMenu Adapter_List;
    int Page = 1;
    /**
     * Set back to 0 when the fetch finishes.
     */
    int isLoding = 0;
    SharedPreference sharedPreference;
    Model_menu Intent_data;
    AsyncTask_Home task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        sharedPreference = new SharedPreference();
        // Favourites are loaded before any ShowData call, so items from the cache are flagged as
        // liked too.
        arrFavourite = sharedPreference.getFavorites(Display_Grid_Activity.this);
        arrApps = new ArrayList<>();
        // The caller must supply this extra; getId and getName are read from it without a null
        // check.
        Intent_data = (Model_menu) getIntent().getSerializableExtra("data");
        // Must run before ShowData, because ShowData notifies Adapter_List, which is created here.
        BindView();
        BindListner();
        // Show the cached response first, then refresh from the server
        String saved = SharedPrefs.getString(this, "save_documents" + Intent_data.getId(), "");
        // The empty default stands for "nothing cached for this menu".
        if (!saved.equals(""))
            ShowData(saved);

        // onPreExecute shows the progress dialog only if the cache produced no items, so a cached
        // grid stays visible while the refresh runs.
        task = new AsyncTask_Home();
        task.execute();
        AdView adView = new AdView(this, getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
        adContainer.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled and its dialog closed; a new
        // screen asks again.
        task.cancel(true);
        task.dd.dismiss();
        super.onDestroy();
    }

    void BindView() {
        final ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lstView = findViewById(R.id.lstView);
        Adapter_List = new Adapter_HomeMenu();
        lstView.setAdapter(Adapter_List);
        final TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(Intent_data.getName());


    }
    void BindListner() {
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null, so the position indexes arrApps directly; position 3 is
                // sent as the string "3".
                startActivity(
                        new Intent(Display_Grid_Activity.this, Image_Viewpager_Activity.class)
                                .putExtra("data", arrApps.get(position))
                                .putExtra("from", "Home")
                                .putExtra("position", position+"")
                );

            }
        });
    }
    void ShowData(String _strAPI) {
        JSONObject mJsonObject;
        JSONArray mJsonArray = new JSONArray();
        try {
            if (_strAPI != null) {
                mJsonObject = new JSONObject(_strAPI);
                // Only error "0" caches the response and replaces the list, once every item has
                // parsed. Any other value keeps the current list but still notifies the adapter.
                if (mJsonObject.getString("error").equals("0")) {
                    ArrayList<Model_Image_Data> parsed = new ArrayList<>();
                    mJsonArray = mJsonObject.getJSONArray("data");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        mJsonObject = mJsonArray.getJSONObject(i);
                        Model_Image_Data item = new Model_Image_Data();
                        item.setId(mJsonObject.getString("id"));
                        item.setUrl(mJsonObject.getString("url"));
                        item.setPrice(mJsonObject.getString("price"));
                        item.setImage(mJsonObject.getString("image"));
                        // Takes the suffix from the last dot, including the dot: "x/pic.jpg" gives
                        // ".jpg". A name with no dot makes substring throw, and the catch below
                        // drops the response.
                        item.setExt(mJsonObject.getString("image").substring(mJsonObject.getString("image").lastIndexOf(".")));
                        Log.e("extension", item.getExt() + "  ");
                        // Compares each parsed item with every favourite by id string, so n items
                        // and m favourites cost n×m comparisons. A match sets is_like to "1";
                        // otherwise it keeps the model's default.
                        for (int j = 0; j < arrFavourite.size(); j++) {
                            if (arrFavourite.get(j).getId().equals(item.getId())) {
                                item.setIs_like("1");
                            }
                        }
                        parsed.add(item);
                    }
                    // The key is per menu, so menu id "7" is stored under "save_documents7". The
                    // next visit reads this string back in onCreate.
                    SharedPrefs.save(this, "save_documents" + Intent_data.getId(), _strAPI);
                    // Swapping the reference is enough, because the adapter reads arrApps on every
                    // call.
                    arrApps = parsed;
                }
                Log.e("calling apk", "last size" + arrApps.size());
                Adapter_List.notifyDataSetChanged();
            } else {
                Log.e("", "ServiceHandler Couldn't get any data from the url");
            }
        } catch (Exception ex) {
            return;
        }
    }


    /**
     * getItem and getItemId are placeholders; the click listener and getView both index arrApps by
     * position.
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
         * Reuses the recycled cell and its holder when there is one. Picasso replaces any earlier
         * load still pending on the same ImageView and shows ic_default until the image arrives.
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
            Log.e("videoooo", arrApps.get(position).getImage());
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

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The reply goes from the background step to the UI step through jsonStr. Once cancelled, the
     * task gets onCancelled instead of onPostExecute.
     */
    class AsyncTask_Home extends AsyncTask {
        JSONParser jsonParser = new JSONParser();
        JSONArray mJsonArray = new JSONArray();
        String jsonStr;
        Dialog dd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is always created, even when it isn't shown, so that onPostExecute and
            // onDestroy can dismiss it.
            dd = new DialogProgress().DialogProgressInitialoz(Display_Grid_Activity.this);
            if (arrApps.size() == 0)
                dd.show();

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The POST body holds two fields: the fixed key and the id of the chosen menu.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("key", URLS.KEY));
            nameValuePairs.add(new BasicNameValuePair("menu_id", Intent_data.getId()));

            jsonStr = jsonParser.makeHttpRequest(URLS.URL_IMAGE_LOAD, "POST", nameValuePairs);
            Log.e("TAG", URLS.URL_IMAGE_LOAD + "  =>   " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            isLoding = 0;
            dd.dismiss();
            ShowData(jsonStr);
        }
    }
}
