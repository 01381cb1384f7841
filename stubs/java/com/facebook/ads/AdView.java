// Stand-in for the Facebook Audience Network SDK: a plain grey box of the ad's height, marked "Ad".
// It fetches nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    /**
     * placementId is ignored here, whereas the SDK uses it to choose which ad to load.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setHeight(Math.round(size.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
    }
}
