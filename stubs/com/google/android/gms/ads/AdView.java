/*
 * Stand-in for Google's ads SDK, which no registry here serves: only the members that the app
 * calls. The banner is an empty view; with no ad server, loadAd fills nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
