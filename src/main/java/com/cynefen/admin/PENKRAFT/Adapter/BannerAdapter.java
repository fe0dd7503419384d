/*
 * Shows banner images in a ViewPager, one page per BannerMessageItem. Each page is inflated from
 * banner_item_row, and Glide loads the image from the item's getBannerName() value. The page's
 * root view is also the key object the pager tracks, so instantiateItem, isViewFromObject and
 * destroyItem all work on that same view. No paging state is saved or restored.
 */
package com.cynefen.admin.PENKRAFT.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynefen.admin.PENKRAFT.Models.BannerMessageItem;
import com.cynefen.admin.PENKRAFT.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<BannerMessageItem> imgs;

    public BannerAdapter(Context context, List<BannerMessageItem> imgs) {
        this.context = context;
        this.imgs = imgs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View myImageLayout = inflater.inflate(R.layout.banner_item_row, view, false);
        BannerMessageItem banner=imgs.get(position);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);
        Glide.with(context).load(banner.getBannerName()).into(myImage);
        // The view goes in at child index 0. The pager finds pages through isViewFromObject, not
        // by their child order.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so equality between view and
        // key identifies the page.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means nothing is saved, and restoreState above ignores whatever it
        // receives.
        return null;
    }
}
