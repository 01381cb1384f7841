/*
 * Shows one image list as swipeable full-screen pages and offers actions on the visible page: like
 * or unlike, set as wallpaper, download and share. The intent's "from" extra picks the source:
 * "Home" reads the static Display_Grid_Activity.arrApps list, and any other value reads
 * Favourite_Activity.arrApps. Every page and action indexes the chosen list. onCreate builds the
 * views and the wallpaper dialog, attaches the listeners and jumps to the requested page. The page
 * listener then keeps CurrentPosution in step with the visible page, and the like, wallpaper,
 * download and share handlers all act on the item at that index.
 */
package com.mimetro.actress.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mimetro.actress.R;
import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.model.SharedPreference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads the shared static lists in place. Those lists must not shrink while the pager is open, or
 * an index taken from CurrentPosution or a page position can fall out of range.
 */
public class Image_Viewpager_Activity extends AppCompatActivity {

    /**
     * Must be non-null because it is compared with equals throughout. Only the exact string "Home"
     * selects the grid list.
     */
    String Inte_from;
    ViewPager vvpage;
    ImageView imgWallpaper,imgShare,imgDownload,imgLike,imgBack;
    /**
     * Index into the chosen list of the page now showing. The like, share, download and wallpaper
     * actions all read it, so each one acts on whichever page is visible when it runs.
     */
    int CurrentPosution = 0;
    SharedPreference sharedPreference;
    int Int_position;
    /**
     * Built once in BindView and reused for each wallpaper request. Confirming it starts the
     * background fetch.
     */
    Dialog dWallpaper;
    LinearLayout llDialogNo,llDialogYes;
    /**
     * Kept in a field so onCreate can call onPageSelected(0) directly when the pager opens on page
     * 0.
     */
    ViewPager.OnPageChangeListener pageListener;
    /** The share's image target. Picasso holds targets weakly, so it is kept here until it loads. */
    Target shareTarget;


    /**
     * Order matters here: the views and dialog must exist before the listeners are attached, and
     * the adapter must be set before setCurrentItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewpager_layout);
        // Read before BindView because the adapter's getCount and instantiateItem consult it as
        // soon as the pager lays out.
        Inte_from = getIntent().getStringExtra("from");

        sharedPreference = new SharedPreference();
        // The position arrives as a string extra. A missing or non-numeric value makes parseInt
        // throw, so callers must pass a decimal index within the list.
        Int_position = Integer.parseInt(getIntent().getStringExtra("position"));
        BindView();
        // The page listener must be registered before setCurrentItem below. That call then reports
        // the jump through onPageSelected and moves CurrentPosution to Int_position. When
        // Int_position is 0 the page does not change and no callback fires, so page 0 is reported
        // here, to set its heart and request its ad.
        BindListner();

        vvpage.setCurrentItem(Int_position);
        if (Int_position == 0) pageListener.onPageSelected(0);

        AdView adView = new AdView(this, getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adView);
        // The container is cleared first, so it holds at most one banner.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
        adContainer.setVisibility(View.VISIBLE);
    }




    /**
     * Finds the views, installs the pager adapter and prepares the wallpaper confirmation dialog.
     * It does not attach the like, download, share or page listeners; BindListner does that.
     */
    void BindView(){
        imgWallpaper =findViewById(R.id.imgWallpaper);
        vvpage =findViewById(R.id.vvpage);
        // The adapter reads Inte_from when the pager asks for its count and pages, so Inte_from
        // has to be set before this line.
        vvpage.setAdapter(new Adapter_Six());
        imgShare =findViewById(R.id.imgShare);
        imgDownload =findViewById(R.id.imgDownload);
        imgLike =findViewById(R.id.imgLike);
        imgBack =findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dWallpaper=new Dialog(this);
        dWallpaper.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dWallpaper.setContentView(R.layout.mster_delete_dialog);
        // A transparent window background lets the dialog layout's own shape show. The window is
        // then stretched to full width and centred.
        dWallpaper.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dWallpaper.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dWallpaper.getWindow().setGravity(Gravity.CENTER);
        dWallpaper.setCanceledOnTouchOutside(true);

        llDialogYes = dWallpaper.findViewById(R.id.llDialogYes);
        llDialogNo = dWallpaper.findViewById(R.id.llDialogNo);

        llDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dWallpaper.dismiss();
            }
        });

        llDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the task starts. The task reads CurrentPosution
                // when it runs in the background, not when the dialog opened.
                dWallpaper.dismiss();
                new Asynctask_ImageDownalod().execute();

            }
        });



    }

    /**
     * Attaches the handlers that act on the current page. It needs the views found by BindView, so
     * it must be called after it.
     */
    void BindListner(){
        imgWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only shows the prepared dialog. Its yes button does the fetch and wallpaper
              // change.
              dWallpaper.show();


            }
        });

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is taken only to read its id. The toggle below indexes the list again
                // to change and store it.
                Model_Image_Data model_six = null;

                if(Inte_from.equals("Home")){
                    model_six =Display_Grid_Activity.arrApps.get(CurrentPosution);
                }else {
                    model_six =Favourite_Activity.arrApps.get(CurrentPosution);
                }

                ArrayList<Model_Image_Data> favorites = sharedPreference.getFavorites(Image_Viewpager_Activity.this);

                // The toggle is decided from the stored favourites, matched by id, not from the
                // item's is_like field. A null favourites list counts as having no match, and
                // duplicate matches still just set the flag to "1".
                String Bookmark_Flag = "0";
                if (favorites != null) {

                    for (int i = 0; i < favorites.size(); i++) {
                        if (favorites.get(i).getId().equals(model_six.getId())) {
                            Bookmark_Flag = "1";
                        }
                    }
                }



                // Not yet stored: show the filled heart, mark is_like "1" on the shared item and
                // add it to the favourites. Otherwise do the reverse. Updating is_like keeps the
                // heart right when onPageSelected revisits this page.
                if(Inte_from.equals("Home")){
                    if(Bookmark_Flag.equals("0")){
                        imgLike.setImageResource(R.drawable.vc_like);
                        Display_Grid_Activity.arrApps.get(CurrentPosution).setIs_like("1");
                        Model_Image_Data model =Display_Grid_Activity.arrApps.get(CurrentPosution);
                        sharedPreference.addFavorite(Image_Viewpager_Activity.this, model);
                    }else {
                        imgLike.setImageResource(R.drawable.vc_unlike);
                        Display_Grid_Activity.arrApps.get(CurrentPosution).setIs_like("0");
                        Model_Image_Data model =Display_Grid_Activity.arrApps.get(CurrentPosution);
                        sharedPreference.removeFavorite(Image_Viewpager_Activity.this, model);
                    }

                }else {
                    if(Bookmark_Flag.equals("0")){
                        imgLike.setImageResource(R.drawable.vc_like);
                        Favourite_Activity.arrApps.get(CurrentPosution).setIs_like("1");
                        Model_Image_Data model =Favourite_Activity.arrApps.get(CurrentPosution);
                        sharedPreference.addFavorite(Image_Viewpager_Activity.this, model);
                    }else {
                        imgLike.setImageResource(R.drawable.vc_unlike);
                        Favourite_Activity.arrApps.get(CurrentPosution).setIs_like("0");
                        Model_Image_Data model =Favourite_Activity.arrApps.get(CurrentPosution);
                        sharedPreference.removeFavorite(Image_Viewpager_Activity.this, model);
                    }
                }

            }
        });

        // Only onPageSelected does work. It records the index, redraws the heart from the item's
        // is_like flag and may request a full-screen ad.
        vvpage.setOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CurrentPosution = position;

                // Unlike the like toggle, the heart here comes from is_like on the in-memory item,
                // not from the stored favourites.
                if(Inte_from.equals("Home")){
                    if(Display_Grid_Activity.arrApps.get(position).getIs_like().equals("1")){
                        imgLike.setImageResource(R.drawable.vc_like);
                    }else {
                        imgLike.setImageResource(R.drawable.vc_unlike);
                    }

                }else {
                    if(Favourite_Activity.arrApps.get(position).getIs_like().equals("1")){
                        imgLike.setImageResource(R.drawable.vc_like);
                    }else {
                        imgLike.setImageResource(R.drawable.vc_unlike);
                    }
                }


                // Fires on every page whose index is a multiple of 7. For example, pages 0, 7 and
                // 14 each create and load a new interstitial, and pages 3 or 15 do not.
                if(CurrentPosution%7==0){
                    final InterstitialAd interstitialAd = new InterstitialAd(Image_Viewpager_Activity.this, getResources().getString(R.string.full_page));
                    // The ad is shown from onAdLoaded, so it appears only once loading succeeds. A
                    // load error is just logged.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial displayed callback
                                            Log.e("load ad","onInterstitialDisplayed ...................");
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Interstitial dismissed callback
                                            Log.e("load ad","onInterstitialDismissed ...................");
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Ad error callback
                                            Log.e("load ad","onError ..................."+adError.getErrorMessage()+"  "+adError.getErrorCode());
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Interstitial ad is loaded and ready to be displayed
                                            interstitialAd.show();
                                            Log.e("load ad","onAdLoaded ...................");
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Ad clicked callback
                                            Log.e("load ad","onAdClicked ...................");
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            // Ad impression logged callback
                                            Log.e("load ad","onLoggingImpression ...................");
                                        }
                                    })
                                    .build());
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Checks only the write permission. Without it, the tap only asks for both storage
        // permissions with request code 1 and does not start the download; a later tap after the
        // grant does.
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean result = ContextCompat.checkSelfPermission(Image_Viewpager_Activity.this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    ActivityCompat.requestPermissions(Image_Viewpager_Activity.this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 1);
                } else {

                    DownloadFilesss();


                }

            }
        });


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both branches load the current image as a bitmap with Picasso, save it through
                // getLocalBitmapUri and open a share chooser. The placeholder only reaches
                // onPrepareLoad, which does nothing here, and a failed load shares nothing.
                if(Inte_from.equals("Home")){

                    Picasso
                            .get()
                            .load(Display_Grid_Activity.arrApps.get(CurrentPosution).getImage())
                            .placeholder(R.drawable.default_vertical)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // The Home share text is the app name followed by a store link
                                    // built from this package name.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+"  \n" + "\nhttps://play.google.com/store/apps/details?id="+getPackageName()+"\n\n");
                                    // When saving fails, getLocalBitmapUri returns null and that
                                    // null is put as the stream extra.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                }else {

                    Picasso
                            .get()
                            .load(Favourite_Activity.arrApps.get(CurrentPosution).getImage())
                            .placeholder(R.drawable.ic_default)
                            .into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // Shares from the favourites list carry the plain text "Image"
                                    // in place of the store link.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Image");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });

                }


            }
        });


    }


    // share image
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Writes the bitmap to the app's external Pictures folder and turns the file into a
        // content URI that other apps can read. The result is null if writing fails.
        Uri bmpUri = null;
        try {

            // The millisecond timestamp in the name gives each share a new file. For example, a
            // share at 1700000000000 ms writes share_image_1700000000000.png.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // The authority is the package name plus ".fileprovider". It must match a FileProvider
            // entry whose paths cover the external Pictures folder, or getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Builds each page from the list chosen by Inte_from. The inflated layout itself is the page
     * key that destroyItem and isViewFromObject work with.
     */
    class Adapter_Six extends PagerAdapter {

        // Constructor
        public Adapter_Six() {

        }

        /**
         * Each page shows the item's url, underlined, and its price, then loads its image into
         * imgAdapter. The Home and favourites branches differ only in the list read and in the
         * extra Glide load on Home pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ViewGroup layout;

            if(Inte_from.equals("Home")){
                // getCount returns the list size, so position is already below it and the modulo
                // leaves it unchanged. With 5 items, page 3 gives 3 % 5 = 3.
                final int realPosition = position % Display_Grid_Activity.arrApps.size();
                layout = (ViewGroup) LayoutInflater.from(Image_Viewpager_Activity.this).inflate(R.layout.intro_view_adapter, container, false);
                final ImageView imgAdapter = layout.findViewById(R.id.imgAdapter);


                final TextView txtLink = layout.findViewById(R.id.txtLink);
                txtLink.setText(Display_Grid_Activity.arrApps.get(realPosition).getUrl());
                txtLink.setPaintFlags(txtLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtLink.setTag(realPosition);
                txtLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int PosData = (int) v.getTag();

                    }
                });


                TextView txtPrice = layout.findViewById(R.id.txtPrice);
                txtPrice.setText(Display_Grid_Activity.arrApps.get(realPosition).getPrice());

                // Glide loads the image as a bitmap with full disk caching and shows the
                // back_image placeholder until then. When it is ready, it sets the bitmap and asks
                // for the same URL a second time, set again on arrival.
                Glide.with(Image_Viewpager_Activity.this).load(Display_Grid_Activity.arrApps.get(realPosition).getImage()).asBitmap()
                        .placeholder(R.drawable.back_image).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                imgAdapter.setImageBitmap(resource);

                                Glide.with(Image_Viewpager_Activity.this).load(Display_Grid_Activity.arrApps.get(realPosition).getImage()).asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                        imgAdapter.setImageBitmap(resource);
                                    }
                                });
                            }


                        });



                // Picasso also loads the same URL into the same view, with the ic_default
                // placeholder. On success it loads the URL once more into the view.
                Picasso.get().load(Display_Grid_Activity.arrApps.get(realPosition).getImage()).placeholder(R.drawable.ic_default).into(imgAdapter, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(Display_Grid_Activity.arrApps.get(realPosition).getImage()).into(imgAdapter);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });


                // The page must be added to the container before it is returned, as PagerAdapter
                // requires.
                container.addView(layout);
                return layout;
            }else {
                // Same page build for the favourites list, loading the image only through Picasso.
                final int realPosition = position % Favourite_Activity.arrApps.size();
                layout = (ViewGroup) LayoutInflater.from(Image_Viewpager_Activity.this).inflate(R.layout.intro_view_adapter, container, false);
                final ImageView imgAdapter = layout.findViewById(R.id.imgAdapter);

                final TextView txtLink = layout.findViewById(R.id.txtLink);
                txtLink.setText(Favourite_Activity.arrApps.get(realPosition).getUrl());
                txtLink.setPaintFlags(txtLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtLink.setTag(realPosition);
                txtLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int PosData = (int) v.getTag();

                    }
                });

                TextView txtPrice = layout.findViewById(R.id.txtPrice);
                txtPrice.setText(Favourite_Activity.arrApps.get(realPosition).getPrice());

                Picasso.get().load(Favourite_Activity.arrApps.get(realPosition).getImage()).placeholder(R.drawable.ic_default).into(imgAdapter, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(Favourite_Activity.arrApps.get(realPosition).getImage()).into(imgAdapter);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });

                container.addView(layout);
                return layout;
            }


        }

        /**
         * The object is the layout returned by instantiateItem, so removing it from the container
         * undoes that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * Reads the list size on each call. If a list changes while the pager is open, the adapter
         * must be told through notifyDataSetChanged.
         */
        @Override
        public int getCount() {

            if(Inte_from.equals("Home")){
                return Display_Grid_Activity.arrApps.size();
            }else {
                return Favourite_Activity.arrApps.size();
            }

        }

        /**
         * Works because instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Blocking download and decode of one image. It must run off the main thread, since Android
     * rejects network access there. It returns null on an IOException, and decodeStream also
     * yields null when the bytes are not an image.
     */
    public static Bitmap getBitmapFromURL(String urllink) {

        try {
            URL url = new URL(urllink);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed and the connection dropped only after decoding succeeds without
            // an exception.
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Fetches the current image in the background and sets it as the device wallpaper on the main
     * thread.
     */
    class Asynctask_ImageDownalod extends AsyncTask {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the main thread.
         */
        Bitmap bitmap;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            if(Inte_from.equals("Home")){

                // The index is read when the background work starts. A swipe made after the
                // confirmation therefore changes which image is fetched.
                bitmap = getBitmapFromURL(Display_Grid_Activity.arrApps.get(CurrentPosution).getImage());

            }else {

                bitmap = getBitmapFromURL(Favourite_Activity.arrApps.get(CurrentPosution).getImage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // setBitmap is called from onPostExecute, after the download has finished on the
            // background thread.
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                // A failed fetch (bitmap null) or a failure from the wallpaper service shows
                // "Error!" instead of the success message.
                if (bitmap == null) throw new IOException("No image");
                wpm.setBitmap(bitmap);
                Toast.makeText(Image_Viewpager_Activity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(Image_Viewpager_Activity.this, "Error!", Toast.LENGTH_SHORT).show();
            }


        }
    }



    // download
    void DownloadFilesss() {
        // Queues the current image with the system download manager, which fetches it and shows a
        // notification when done. It needs the storage permission checked by the download button.
        Uri uri = null;

        if (Inte_from.equals("Home")) {
            uri = Uri.parse(Display_Grid_Activity.arrApps.get(CurrentPosution).getImage());
        } else {
            uri = Uri.parse(Favourite_Activity.arrApps.get(CurrentPosution).getImage());
        }


        // The image URL is handed over as-is. The download manager performs the request itself,
        // not this activity.
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Both Wi-Fi and mobile data are allowed, so the download is not held back on metered
        // networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(getResources().getString(R.string.app_name));
        request.setDescription(getResources().getString(R.string.app_name) + " download file");
        // Asks the media scanner to index the file, so the finished image can appear in gallery
        // apps.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (Inte_from.equals("Home")) {
            // The file lands in the public Downloads folder, in a subfolder named after the app.
            // For example, id "42" with ext ".jpg" becomes Downloads/<app name>/donwload_42.jpg;
            // ext must carry its own dot.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name) + "/donwload_" + Display_Grid_Activity.arrApps.get(CurrentPosution).getId() + Display_Grid_Activity.arrApps.get(CurrentPosution).getExt());
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getResources().getString(R.string.app_name) + "/donwload_" + Favourite_Activity.arrApps.get(CurrentPosution).getId() + Favourite_Activity.arrApps.get(CurrentPosution).getExt());
        }
        request.setMimeType("*/*");
        // Enqueuing returns at once. Progress and completion show only in the system notification,
        // which setNotificationVisibility asked for above.
        downloadManager.enqueue(request);
    }

}
