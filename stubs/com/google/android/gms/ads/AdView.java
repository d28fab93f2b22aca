/*
 * Stand-in for the ad service's banner view (the ads library is not served here, and an ad service
 * is not rebuilt). It is a plain, empty container that a layout can hold; it loads and shows no
 * ad, so it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request and loads nothing. */
    public void loadAd(AdRequest adRequest) {
    }
}
