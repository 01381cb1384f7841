/*
 * Hosts the main screen with a side drawer. Its container fragmeLay shows home_fragment, the
 * more-apps grid or the privacy policy, swapped by fragment transactions tagged "HomeFragment" or
 * "MY_FRAGMENT". onCreate sets the layout and toolbar, wires the drawer items, attaches the drawer
 * toggle and then shows home_fragment. onBackPressed uses the "HomeFragment" tag to decide between
 * leaving and returning home. When no device token is saved yet, it fetches a Firebase instance ID
 * and uploads it through Asynctask_DeviceIdSet.
 */
package com.mimetro.actress.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.mimetro.actress.R;
import com.mimetro.actress.api.JSONParser;
import com.mimetro.actress.files.SharedPrefs;
import com.mimetro.actress.files.URLS;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Navigation_Activity extends AppCompatActivity {

    ImageView imgProfile, imgback;
    CoordinatorLayout llMainView;
    String Menu_id = "6";
    TextView txtTitle;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_layout);

        // Stores "1" under MENU_ID on every launch; nothing in this class reads it back.
        SharedPrefs.save(Navigation_Activity.this, SharedPrefs.MENU_ID, "1");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // BindView must run before the txtTitle.setText below, since it assigns txtTitle. The
        // listeners it installs read drawer only when clicked, by which time drawer has been
        // assigned below.
        BindView();
        BindListner();

        llMainView = findViewById(R.id.llMainView);

        drawer = findViewById(R.id.drawer_layout);


        ActionBarDrawerToggle mDrawerOpenCloseListener = new ActionBarDrawerToggle(
                this, /*Host Activity*/
                drawer, /*DrawerLayout Object*/
                toolbar, /*Toolbar*/
                R.string.app_name, /*Drawer Open Description*/
                R.string.app_name /*Drawer Close Description*/) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            // Raising the drawer and re-laying out on every slide step keeps the drawer panel
            // drawn above the main content while it moves.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();
            }
        };
        // setDrawerListener replaces any earlier listener. syncState then matches the toolbar icon
        // to the current open or closed state.
        drawer.setDrawerListener(mDrawerOpenCloseListener);
        mDrawerOpenCloseListener.syncState();

        txtTitle.setText(getResources().getString(R.string.app_name));
        // The tag "HomeFragment" is what onBackPressed looks up to decide whether back leaves the
        // activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace the contents of the container with the new fragment
        transaction.replace(R.id.fragmeLay, new home_fragment(), "HomeFragment");
        // Complete the changes added above
        transaction.commit();

        drawer.closeDrawer(GravityCompat.START);

        // An empty saved id means no token is stored: either this is the first launch, or an
        // earlier upload got no answer and cleared it.
        String device_id = SharedPrefs.getString(Navigation_Activity.this, SharedPrefs.DEVICE_ID, "");
        Log.e("device_id", device_id + "   ");

        if (device_id.equals("")) {
            // Firebase is initialised before getInstanceId is called.
            FirebaseApp.initializeApp(Navigation_Activity.this);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure nothing is saved, so the next launch still finds an empty
                            // id and tries again.
                            if (!task.isSuccessful()) {
                                Log.e("not register", "not register");
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            Log.e("token", token);

                            // The token is saved before the upload starts, and cleared again if the
                            // upload gets no answer, so a later launch sends it again.
                            SharedPrefs.save(Navigation_Activity.this, SharedPrefs.DEVICE_ID, token);
                            // The task reads the token back from SharedPrefs instead of taking it
                            // as an argument, so the save above must come first.
                            new Asynctask_DeviceIdSet().execute();
                        }
                    });
        }
    }

    void BindView() {
        // Every drawer item closes the drawer. Items that swap the fragment also set the toolbar
        // title to match.
        findViewById(R.id.txtfavroite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(Navigation_Activity.this, Favourite_Activity.class));
            }
        });

        txtTitle = findViewById(R.id.txtTitle);

        findViewById(R.id.txtHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTitle.setText(getResources().getString(R.string.app_name));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                transaction.replace(R.id.fragmeLay, new home_fragment(), "HomeFragment");
                // Complete the changes added above
                transaction.commit();

                drawer.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.txtInterviewQA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.txtMockQA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.txtRateUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);

                // Opens this app's own store listing over https, built from getPackageName.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        findViewById(R.id.txtIntro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.txtOurApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTitle.setText("More Apps");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                transaction.replace(R.id.fragmeLay, new MyApp_Activity(), "MY_FRAGMENT");
                // Complete the changes added above
                transaction.commit();

                drawer.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.txtShareApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The shared text is the app name followed by this package's store link.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "  " + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.txtPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTitle.setText("Privacy Policy");

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                transaction.replace(R.id.fragmeLay, new PrivacyPolicy_Fragment(), "MY_FRAGMENT");
                // Complete the changes added above
                transaction.commit();

                drawer.closeDrawer(GravityCompat.START);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a back press with the drawer closed can change
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            home_fragment homeFragment = (home_fragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");

            // Leave only from the visible home screen, otherwise go back to it
            if (homeFragment != null && homeFragment.isVisible()) {
                super.onBackPressed();
            } else {
                txtTitle.setText(getResources().getString(R.string.app_name));
                // No transaction here is added to the back stack, so returning home means
                // replacing the container with a fresh home_fragment.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                transaction.replace(R.id.fragmeLay, new home_fragment(), "HomeFragment");
                // Complete the changes added above
                transaction.commit();

                drawer.closeDrawer(GravityCompat.START);
            }

        }
    }

    void BindListner() {
    }


    /**
     * Sends the saved Firebase token to the server. The response is only logged; with no answer
     * the saved token is cleared, so the next launch sends it again.
     */
    private class Asynctask_DeviceIdSet extends AsyncTask<String, Void, String> {
        String jsonStr;
        Dialog dd;
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The fields sent are the key, the fixed type "actress" and the saved token.
                nameValuePairs.add(new BasicNameValuePair("key", URLS.KEY));
                nameValuePairs.add(new BasicNameValuePair("type", "actress"));
                nameValuePairs.add(new BasicNameValuePair("device_id", SharedPrefs.getString(Navigation_Activity.this, SharedPrefs.DEVICE_ID, "")));

                // Any exception is caught and printed, leaving jsonStr null, which onPostExecute
                // treats the same as no answer.
                jsonStr = jsonParser.makeHttpRequest(URLS.URLS_SETDEVICE_ID, "POST", nameValuePairs);
                Log.e("Responce : api  ", URLS.URLS_SETDEVICE_ID + " => " + jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (jsonStr == null) SharedPrefs.save(Navigation_Activity.this, SharedPrefs.DEVICE_ID, "");
        }
    }


}
