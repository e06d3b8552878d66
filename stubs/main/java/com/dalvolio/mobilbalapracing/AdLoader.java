/*
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the ad area
 * empty and hidden.
 */
package com.dalvolio.mobilbalapracing;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
