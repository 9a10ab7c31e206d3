/*
 * Base for the app's screens. onCreate first has the subclass install its layout. It then shows
 * the action bar, with an Up button only when isParentReachable says so, or hides the bar when
 * isToolbarEnabled is false. Subclasses also supply the analytics names and window flags.
 * ParentNavigator decides reachability from the parent class names that each screen lists.
 */
package com.ixsavia.devoscar.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the subclass's content view and its action bar.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar give null here; then neither the bar nor the Up button is
        // touched.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Called by the ad service once ads may load. The ad stand-in never delays a load.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    public static class ParentNavigator {
        /**
         * True when a class named in the activity's parent class names loads.
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            // Returns true on the first name that loads; an empty array, or names none of which
            // load, gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException ignored) {
                }
            }
            return false;
        }
    }
}
