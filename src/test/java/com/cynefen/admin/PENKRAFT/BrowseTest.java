package com.cynefen.admin.PENKRAFT;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        Jobs.server();
    }

    @Test
    public void homeShowsBannersCategoriesAndTheStudentsSubscriptions() throws Exception {
        Jobs.login("1", "riya@example.com");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cynefen.admin.PENKRAFT");
        HomePage home = Robolectric.buildActivity(HomePage.class, launcher).setup().get();
        final ViewPager pager = home.findViewById(R.id.banner_pager);
        final RecyclerView categories = home.findViewById(R.id.categories_recycle);
        final RecyclerView subscriptions = home.findViewById(R.id.subscription_recycle);
        Jobs.until(() -> pager.getAdapter() != null && categories.getChildCount() > 0 && subscriptions.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, categories.getChildCount());
        assertEquals("Handwriting", ((TextView) categories.getChildAt(0).findViewById(R.id.cat_txt)).getText().toString());
    }
}
