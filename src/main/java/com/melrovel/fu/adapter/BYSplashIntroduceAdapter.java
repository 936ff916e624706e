/*
 * Pages through a fixed list of prebuilt intro views and sets each page's background, back image
 * and optional front image from parallel resource-id arrays indexed by position. The page count
 * comes from `iconResIds`, so `views` and the other arrays must be at least that long. Each page's
 * root view is added to and removed from the container and also serves as the key that
 * `isViewFromObject` compares.
 */
package com.melrovel.fu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.fu.view.BYSplashIntroduceView;

import java.util.List;

public class BYSplashIntroduceAdapter extends PagerAdapter {

    private List<BYSplashIntroduceView> views;
    private int[] iconResIds;
    private int[] titleResIds;
    private int[] descResIds;

    public BYSplashIntroduceAdapter(List<BYSplashIntroduceView> views, int[] iconResIds, int[] titleResIds,
                                    int[] descResIds) {
        this.views = views;
        this.iconResIds = iconResIds;
        this.titleResIds = titleResIds;
        this.descResIds = descResIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that `instantiateItem` added for this position.
        container.removeView(views.get(position).getRootView());
    }

    @Override
    public int getCount() {
        return iconResIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BYSplashIntroduceView view = views.get(position);
        // Entries of `descResIds` are used as background colour resources.
        view.setBackgroundColorRes(descResIds[position]);
        view.setBackImage(iconResIds[position]);
        // A `titleResIds` entry of -1 skips `setFrontImage` for that page.
        if (titleResIds[position] != -1) {
            view.setFrontImage(titleResIds[position]);
        }

        container.addView(view.getRootView());
        return view.getRootView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
