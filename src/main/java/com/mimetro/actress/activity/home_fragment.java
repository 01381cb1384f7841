/*
 * Shows a grid of menu entries, each with an image and a name, and opens Display_Grid_Activity for
 * the entry that is tapped. When the view is created, any menu JSON cached in shared preferences
 * is drawn at once, and AsyncTask_Home then POSTs to the menu URL. Its onPostExecute passes the
 * reply to ShowData, which parses it, saves it as the new cache, swaps the static arrApps list and
 * notifies the adapter. The adapter reads arrApps directly, so that list is the single source for
 * the grid. A banner ad is also loaded under the grid.
 */
package com.mimetro.actress.activity;

import android.app.Dialog;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mimetro.actress.R;
import com.mimetro.actress.api.JSONParser;
import com.mimetro.actress.files.DialogProgress;
import com.mimetro.actress.files.SharedPrefs;
import com.mimetro.actress.files.URLS;
import com.mimetro.actress.model.Model_menu;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class home_fragment extends Fragment {
    GridView lstView;
    /**
     * Static, so the list outlives any single fragment view; a recreated fragment starts with the
     * items from the last successful parse.
     */
    public static ArrayList<Model_menu> arrApps = new ArrayList<>();
    Adapter_HomeMenu Adapter_List;
    int Page = 1;
    int isLoding = 0;
    AsyncTask_Home task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fargment, container, false);
        BindView(view);
        BindListner();
        // Show the cached menu first, then refresh it from the server
        String SavedData = SharedPrefs.getString(getActivity(), "save_documents", "");
        // The empty-string default marks a missing cache, so parsing is skipped when nothing has
        // been saved yet.
        if (!SavedData.equals("")) {
            ShowData(SavedData);
        }
        // Kept in a field because onDestroyView cancels this same task and dismisses its dialog,
        // so a task must exist before the view can be destroyed.
        task = new AsyncTask_Home();
        task.execute();

        // The placement id comes from string resources, and the banner is 50dp high.
        AdView adView = new AdView(getActivity(), getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = view.findViewById(R.id.adView);

        // Clearing the container first stops banners from piling up in the same layout.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
        adContainer.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        // A request still running when the view goes is cancelled and its dialog closed; a new
        // view asks again.
        task.cancel(true);
        task.dd.dismiss();
        super.onDestroyView();
    }

    void BindView(View view) {
        lstView = view.findViewById(R.id.lstView);
        Adapter_List = new Adapter_HomeMenu();
        lstView.setAdapter(Adapter_List);
    }

    void BindListner() {
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("calling", "calling apppssssss");
                // Position travels as a string, so item 3 is sent as "3".
                startActivity(new Intent(getActivity(), Display_Grid_Activity.class).putExtra("data", arrApps.get(i))
                        .putExtra("data", arrApps.get(i)).putExtra("position", i + ""));
            }
        });
    }


    void ShowData(String Data) {
        JSONArray jsonArray = new JSONArray();
        try {

            // A null reply only logs, and the list and cache keep their earlier contents.
            if (Data != null) {
                JSONObject jsonObject = new JSONObject(Data);
                // Only an "error" value of the string "0" is accepted. Any other value leaves the
                // list as it was, though the adapter is still notified. A missing key throws, and
                // the empty catch then leaves everything unchanged. For example,
                // {"error":"0","data":[{"id":"5","image":"u","name":"n"}]} yields one item.
                if (jsonObject.getString("error").equals("0")) {
                    // A new list is built and assigned, with the cache saved, only once every item
                    // has parsed. The adapter reads the static field on every call, so it picks up
                    // the new instance.
                    ArrayList<Model_menu> parsed = new ArrayList<>();
                    JSONArray mJSONArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < mJSONArray.length(); i++) {
                        JSONObject mJsonObject = mJSONArray.getJSONObject(i);
                        Model_menu obj = new Model_menu();
                        obj.setId(mJsonObject.getString("id"));
                        obj.setImage(mJsonObject.getString("image"));
                        obj.setName(mJsonObject.getString("name"));
                        parsed.add(obj);
                    }
                    SharedPrefs.save(getActivity(), "save_documents", Data);
                    arrApps = parsed;
                }

                Log.e("calling apk", "last size" + arrApps.size());
                Adapter_List.notifyDataSetChanged();
            } else {
                Log.e("", "ServiceHandler Couldn't get any data from the url");
            }
        } catch (Exception e) {
        }
    }


    class AsyncTask_Home extends AsyncTask {
        JSONParser jSONParser = new JSONParser();
        JSONArray mJsonArray = new JSONArray();
        String jsonStr;
        Dialog dd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dd = new DialogProgress().DialogProgressInitialoz(getActivity());

            // The dialog is always created, so onDestroyView can dismiss it, but it is shown only
            // when the grid is empty. A cached or earlier list is refreshed without a spinner.
            if (arrApps.size() == 0)
                dd.show();

        }


        @Override
        protected Object doInBackground(Object[] params) {
            List<NameValuePair> httpParams = new ArrayList<>();
            // The request body carries a single form field, "key".
            httpParams.add(new BasicNameValuePair("key", URLS.KEY));
            jsonStr = jSONParser.makeHttpRequest(URLS.URLS_MENU, "POST", httpParams);

            Log.e("TAG", URLS.URLS_MENU + "  =>   " + jsonStr);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            isLoding = 0;
            dd.dismiss();
            // onPostExecute runs on the main thread, which lets ShowData update the adapter
            // directly.
            ShowData(jsonStr);
        }
    }


    class Adapter_HomeMenu extends BaseAdapter {
        LayoutInflater mInflater;

        Adapter_HomeMenu() {
            mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrApps.size();
        }

        @Override
        public Object getItem(int i) {
            // Nothing reads items or ids through the adapter. Both click paths index arrApps by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            holder mholder;
            // New cells are inflated and their child views cached in a holder tag, and recycled
            // cells reuse that holder without any findViewById lookups.
            if (view == null) {
                mholder = new holder();
                view = mInflater.inflate(R.layout.home_adapterrrrrr, null);
                mholder.imgLogo = view.findViewById(R.id.imgLogo);
                mholder.txtAdtName = view.findViewById(R.id.txtAdtName);
                mholder.crdView = view.findViewById(R.id.crdView);
                view.setTag(mholder);
            } else {
                mholder = (holder) view.getTag();
            }
            Log.e("videoooo", arrApps.get(i).getImage());
            // Picasso loads the image off the main thread and shows the placeholder until it
            // arrives. Rebinding a recycled cell starts a request for the new URL.
            Picasso.get().load(arrApps.get(i).getImage()).placeholder(R.drawable.default_vertical).into(mholder.imgLogo);

            mholder.txtAdtName.setText(arrApps.get(i).getName());
            // The position is stored on the card at bind time, so a click on a recycled cell reads
            // the item it is showing at that moment.
            mholder.crdView.setTag(i);
            mholder.crdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Integer tag is turned into a string and parsed back, so a tag of 4
                    // becomes "4" and then 4.
                    int i = Integer.parseInt(view.getTag() + "");
                    startActivity(new Intent(getActivity(), Display_Grid_Activity.class).putExtra("data", arrApps.get(i))
                            .putExtra("data", arrApps.get(i)).putExtra("position", i + ""));
                }
            });
            return view;
        }

        class holder {
            ImageView imgLogo;
            TextView txtAdtName;
            CardView crdView;

        }
    }
}
