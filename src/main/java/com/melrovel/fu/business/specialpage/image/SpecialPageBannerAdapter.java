/*
 * Supplies the pages of the banner pager. Each page is a new full-size ImageView stretched with
 * FIT_XY and filled through GlideUtil from the banner's image address, with a placeholder drawable
 * passed along.
 */
package com.melrovel.fu.business.specialpage.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.specialpage.bean.BannerItemBean;
import com.melrovel.design.view.BYAutoScrollViewPager;

import java.util.List;

public class SpecialPageBannerAdapter extends BYAutoScrollViewPager.BYPagerAdapter<BannerItemBean> {


    public SpecialPageBannerAdapter(List<BannerItemBean> list, Context context
                                   ) {
        super(list, context, true);
    }

    @Override
    public View createItemView(LayoutInflater inflater,
                  List<BannerItemBean> list,
                  ViewGroup container, int position) {

        // Builds a fresh view on every call; this adapter recycles nothing.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to the page bounds without keeping its aspect ratio, unlike
        // the CENTER_CROP single-image mode.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // position indexes the given list directly, so it must fall within that list's bounds.
        BannerItemBean bean = list.get(position);
        GlideUtil.loadImageWithPlaceholder(container.getContext(), bean.image , imageView ,  R.drawable.base_bg_big_failed_trans);
        return imageView;
    }


}
