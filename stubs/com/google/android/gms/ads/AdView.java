// Stand-in for Google Mobile Ads (not served here): a banner is a plain empty view; no ad ever fills it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The request fails with no fill; the banner stays empty. */
    public void loadAd(AdRequest request) {
        Log.d("Ads", "banner not loaded: " + new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
    }
}
