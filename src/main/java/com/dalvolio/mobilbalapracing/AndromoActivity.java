/*
 * Gives every screen the same start-up and Up navigation. onCreate lets the subclass set its
 * layout and then shows or hides the action bar, with the Up arrow on only when
 * isParentReachable() says so. Pressing Up asks ParentChecker for the first name in
 * getParentClassNamesArray() that loads as a class, starts that screen and finishes this one. Each
 * subclass answers the abstract hooks, and ParentChecker reads the parent names back from it.
 */
package com.dalvolio.mobilbalapracing;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base of the app's screens: a subclass lays out its views in setContentView(), and the
 * action bar shows the screen's title and, when a parent screen is reachable, Up.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * A null action bar, as under a theme without one, skips the toolbar setup entirely; the Up
     * arrow follows isParentReachable() only while the bar is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up with a loadable parent starts it with CLEAR_TOP, so an instance already in the task
        // comes forward and the screens above it are removed, and then this screen finishes; with
        // no parent found the item falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentChecker.findParent(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the ad service when an ad whose load was deferred is ready.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ParentChecker {

        /**
         * Reachable exactly when findParent finds a class.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        /**
         * The first class named by getParentClassNamesArray() that the app holds, or null.
         */
        static Class<?> findParent(AndromoActivity activity) {
            // Names are tried in array order and the first that loads wins; an empty array gives
            // null.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Not in this app: try the next one.
                }
            }
            return null;
        }
    }
}
