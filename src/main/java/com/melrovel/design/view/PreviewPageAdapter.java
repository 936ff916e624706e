/*
 * Pages through saved designs, one page per list entry, each page showing that design's image
 * loaded from local storage.
 */
package com.melrovel.design.view;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.DesignSaveData;
import com.melrovel.fu.view.pageindicator.IconPagerAdapter;

import java.util.List;

public class PreviewPageAdapter extends PagerAdapter implements IconPagerAdapter {

    /**
     * Held by reference; when the list changes, notifyDataSetChanged must be called for the pager
     * to see it.
     */
    private List<DesignSaveData> designs;
    private int imageWidth;

    public PreviewPageAdapter(List<DesignSaveData> designs, int imageWidth) {
        this.designs = designs;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {

        return designs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent, so the page root receives the container's default layout
        // params when it is added.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_viewpage_preview_item_indesign, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        // Fixed width imageWidth and full parent height (-1 is MATCH_PARENT), centred in the page;
        // the -1 passed to addRule means true.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, -1);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        imageView.setLayoutParams(imageParams);
        // The stored imageUrl is a file path, turned into a file URI by the prefix.
        ImageLoaderUtil.displayDefaultImage("file:///" + designs.get(position).imageUrl,
                imageView);
        container.addView(itemView);
        return itemView;
    }


    @Override
    public int getIconResId(int index) {
        // Every page uses the same indicator selector, whatever the index.
        return R.drawable.selector_pager_indicator;
    }
}
