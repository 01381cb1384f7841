/*
 * Shows a grid of other apps fetched from a server, each with a thumbnail, name and description,
 * and opens a chosen app's store page. onCreateView first renders any reply cached in SharedPrefs
 * so the grid fills at once, then starts MyApps_Asynctask. That task posts to URLS.URL_GET_OURAPPS
 * on a worker thread and hands the raw reply to ShowData on the main thread. ShowData parses a
 * "success" reply, caches it, rebuilds arrApps and refreshes the adapter. MyApps_Adapter reads
 * arrApps and animationStates directly, so the two must be replaced together. A banner ad is also
 * added to the adView container.
 */
package com.mimetro.actress.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mimetro.actress.R;
import com.mimetro.actress.api.JSONParser;
import com.mimetro.actress.files.SharedPrefs;
import com.mimetro.actress.files.URLS;
import com.mimetro.actress.model.Our_Apps;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyApp_Activity extends Fragment {

    String TAG = MyApp_Activity.class.getSimpleName();
    GridView grdMovie;
    MyApps_Adapter Adapter_home;
    /**
     * One flag per row of arrApps, set once that row's entry animation has run; ShowData
     * reallocates it to the new list size, which clears every flag.
     */
    boolean animationStates[];
    /**
     * Parsed entries from the latest successful reply; ShowData replaces the list object rather
     * than clearing it, and the adapter reads this field on every call.
     */
    ArrayList<Our_Apps> arrApps = new ArrayList<>();
    LinearLayout llviewProgress;

    public MyApp_Activity() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.myapp_layout, container, false);

        BindView(view);

        // A non-empty cached reply is shown before the network request so an earlier result
        // appears immediately; ShowData then saves that same string again.
        if (!SharedPrefs.getString(getActivity(), SharedPrefs.SAVE_MY_APPS).equals("")) {
            ShowData(SharedPrefs.getString(getActivity(), SharedPrefs.SAVE_MY_APPS));
        }

        // Runs asynchronously; its result arrives through onPostExecute after onCreateView has
        // already returned.
        new MyApps_Asynctask().execute();

        // Sized from the list as it stands now: the cached entries if any were shown, otherwise
        // zero.
        animationStates = new boolean[arrApps.size()];


        AdView adView = new AdView(getActivity(), getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.adView);

        // Add the ad view to the layout
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        adContainer.setVisibility(View.VISIBLE);

        return view;
    }


    /**
     * Looks up the progress panel and grid and attaches a fresh adapter; this must run before
     * ShowData or the task, since both use these fields.
     */
    void BindView(View view) {
        llviewProgress = view.findViewById(R.id.llviewProgress);
        grdMovie = view.findViewById(R.id.grdMovie);
        Adapter_home = new MyApps_Adapter();
        grdMovie.setAdapter(Adapter_home);
        grdMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the main thread and doInBackground on a
     * worker, with jsonStr carrying the reply between them.
     */
    class MyApps_Asynctask extends AsyncTask {

        JSONParser jsonParser = new JSONParser();
        String jsonStr;
        JSONArray mJsonArray = new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner replaces the grid only when nothing was rendered from cache, so cached
            // rows stay visible during the refresh.
            if (arrApps.size() == 0) {
                llviewProgress.setVisibility(View.VISIBLE);
                grdMovie.setVisibility(View.GONE);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // The request is sent with no form fields.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Whatever makeHttpRequest returns, including null, is passed unchanged to ShowData.
            jsonStr = jsonParser.makeHttpRequest(URLS.URL_GET_OURAPPS, "POST", nameValuePairs);
            Log.e(TAG, URLS.URL_GET_OURAPPS + "  =>   " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            ShowData(jsonStr);
        }
    }

    /**
     * Parses a reply shaped like
     * {"result":"success","our_app":[{id,name,description,thumb,url},...]}. On null input it only
     * logs, and on any other result the existing arrApps is kept. If parsing fails after the list
     * was replaced, the entries read so far remain. A reply with three entries leaves three items
     * in arrApps and three false flags in animationStates.
     */
    void ShowData(String jsonStr) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (jsonStr != null) {
                JSONObject jsonObj = new JSONObject(jsonStr);

                if (jsonObj.getString("result").equals("success")) {
                    arrApps = new ArrayList<>();

                    // Saved only after "result" is "success", so a failed reply never overwrites
                    // the cache that onCreateView shows next time.
                    SharedPrefs.save(getActivity(), SharedPrefs.SAVE_MY_APPS, jsonStr);

                    jsonArray = jsonObj.getJSONArray("our_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Our_Apps aa = new Our_Apps();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        aa.setId(jsonObject.getString("id"));
                        aa.setName(jsonObject.getString("name"));
                        aa.setDescription(jsonObject.getString("description"));
                        aa.setThumb(jsonObject.getString("thumb"));
                        aa.setUrl(jsonObject.getString("url"));

                        arrApps.add(aa);
                    }
                }
            } else {
                Log.e(TAG, "ServiceHandler Couldn't get any data from the url");
            }
        } catch (Exception e) {
        }

        // These steps run after the try block whatever its outcome, so the spinner is hidden once
        // any reply arrives.
        llviewProgress.setVisibility(View.GONE);
        grdMovie.setVisibility(View.VISIBLE);

        Adapter_home.notifyDataSetChanged();

        // Flags are reset to false, so rows inflated from now on animate again.
        animationStates = new boolean[arrApps.size()];
    }

    /**
     * Adapter over arrApps that reuses row views by keeping a Holder in each view's tag.
     */
    class MyApps_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrApps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
            final Holder holder;
            // Row views are inflated only here; recycled ones reuse the Holder stored in their
            // tag.
            if (convertView == null) {

                holder = new Holder();
                convertView = inflater.inflate(R.layout.myapps_adapter, null);


                holder.txtAdapterName = convertView.findViewById(R.id.txtAdapterName);
                holder.txtCommingSoon = convertView.findViewById(R.id.txtCommingSoon);
                holder.txtAdapterDesc = convertView.findViewById(R.id.txtAdapterDesc);
                holder.imgHomeAdapter = convertView.findViewById(R.id.imgHomeAdapter);

                holder.native_ad_container = convertView.findViewById(R.id.native_ad_container);

                holder.llclick = convertView.findViewById(R.id.llclick);

                convertView.setTag(holder);


                // The animation runs only when a row view is first inflated, and at most once per
                // position. The start offset staggers rows: position 3 starts 600 ms after the
                // animation begins.
                if (!animationStates[position]) {
                    Log.e("TAG", "Animating item no: " + position);

                    animationStates[position] = true;

                    // 2. load the animation
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_animation);

                    // 3. set the animation
                    animation.setStartOffset(position * 200);

                    // 4. play the animation for row
                    convertView.startAnimation(animation);
                }

            } else {
                holder = (Holder) convertView.getTag();
            }

            // Picasso shows ic_default until the thumbnail loads; rebinding a recycled view to
            // another position points the same ImageView at the new image.
            Picasso.get().load(arrApps.get(position).getThumb()).placeholder(R.drawable.ic_default).into(holder.imgHomeAdapter);

            holder.txtAdapterDesc.setText(arrApps.get(position).getDescription());
            holder.txtAdapterName.setText(arrApps.get(position).getName());


            // A url equal to the text "null" marks an app with no store listing. For it, the
            // coming-soon label shows and clicks do nothing. JSONObject.getString also yields this
            // text for a JSON null value.
            if (arrApps.get(position).getUrl().equals("null")) {
                holder.txtCommingSoon.setVisibility(View.VISIBLE);
            } else {
                holder.txtCommingSoon.setVisibility(View.GONE);
            }


            holder.native_ad_container.setVisibility(View.GONE);

            // The position is stored on the view rather than captured, so a recycled row's
            // listener reads the position the row is bound to now.
            holder.llclick.setTag(position);
            holder.llclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (!arrApps.get(pos).getUrl().equals("null")) {
                        // The url holds a package id. The market: scheme targets an installed
                        // store app; if no activity handles it, the catch opens the same page over
                        // http.
                        Uri uri = Uri.parse("market://details?id=" + arrApps.get(pos).getUrl());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the store as a separate document task that is kept out of history.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + arrApps.get(pos).getUrl())));
                        }
                    }
                }
            });


            return convertView;
        }

        class Holder {
            TextView txtAdapterDesc, txtAdapterName,txtCommingSoon;
            ImageView imgHomeAdapter;
            LinearLayout native_ad_container,llclick;
        }
    }
}
