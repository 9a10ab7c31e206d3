/*
 * Stand-in for the ad service, which this app does not rebuild: it loads no ad and hides the
 * empty ad container.
 */
package com.ixsavia.devoscar.app;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
