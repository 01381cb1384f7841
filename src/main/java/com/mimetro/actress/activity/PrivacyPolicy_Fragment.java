package com.mimetro.actress.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mimetro.actress.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Privacy policy screen with three ads: a top banner and two rectangles 250 high.
 */
public class PrivacyPolicy_Fragment extends Fragment {

    public PrivacyPolicy_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.privacypolicy_fragment, container, false);

        AdView adView = new AdView(getActivity(), getResources().getString(R.string.placement_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.adViewTop);

        // Add the ad view to the layout
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();


        adContainer.setVisibility(View.VISIBLE);

        // Both rectangles use the same native_square_ads placement, while the top banner uses
        // placement_id.
        AdView adViewSquare = new AdView(getActivity(), getResources().getString(R.string.native_square_ads), AdSize.RECTANGLE_HEIGHT_250);
        // Find the Ad Container
        LinearLayout adContainerSquare = view.findViewById(R.id.llAdsSquare);

        // Add the ad view to the layout
        adContainerSquare.removeAllViews();
        adContainerSquare.addView(adViewSquare);

        // Request an ad
        adViewSquare.loadAd();

        AdView adViewSquare1 = new AdView(getActivity(), getResources().getString(R.string.native_square_ads), AdSize.RECTANGLE_HEIGHT_250);
        // Find the Ad Container
        LinearLayout adContainerSquare1 = view.findViewById(R.id.adView);

        // Add the ad view to the layout
        adContainerSquare1.removeAllViews();
        adContainerSquare1.addView(adViewSquare1);

        // Request an ad
        adViewSquare1.loadAd();


        // Only the top and bottom containers are made visible here. The middle one keeps the
        // visibility set in its layout.
        adContainerSquare1.setVisibility(View.VISIBLE);


        return view;
    }

}
