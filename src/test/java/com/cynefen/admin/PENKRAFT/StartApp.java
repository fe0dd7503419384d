/*
 * Starts the webservices server, looks up the launcher activity through the package manager and
 * builds it under Robolectric. It then waits until the banner pager has an adapter and the
 * category list has at least one row, prints the banner count and walks the window's views,
 * printing each visible non-empty text.
 */
package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (not a test): the webservices stand-in up, then the launcher activity under
 * Robolectric, printing what its screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Webservices stand-in at " + Jobs.server().base());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launcher intent, so whatever activity the manifest names
        // is started; asSubclass throws a ClassCastException if it is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        ViewPager banners = home.findViewById(R.id.banner_pager);
        RecyclerView categories = home.findViewById(R.id.categories_recycle);
        // Printing before both are filled would show no banners and no categories.
        Jobs.until(() -> banners.getAdapter() != null && categories.getChildCount() > 0);
        System.out.println(home.getClass().getSimpleName() + ": " + banners.getAdapter().getCount() + " banners");
        print(home.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE is skipped along with
     * everything under it, and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
