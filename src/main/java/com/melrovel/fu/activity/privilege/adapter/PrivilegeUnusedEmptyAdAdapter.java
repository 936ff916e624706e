/*
 * Supplies a ListView with full-width ad images for the case where the unused and expired lists
 * are empty. setAds replaces the data and refreshes, and getCount and getItem both tolerate a null
 * list. getView creates an ImageView once, sized to the ad aspect ratio. On each bind it either
 * collapses that view when showAdvertising is "0", or restores its height, loads the image through
 * a Glide callback and sets a click that opens the ad's router URL and records the click.
 */
package com.melrovel.fu.activity.privilege.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.model.privilege.PrivilegeUnusedEmptyAdBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/********************************************************************************
 *  
 * <p>
 * 功能描述: 待使用&已过期为empty时候，需要显示的广告图
 * <p>
 ********************************************************************************/
public class PrivilegeUnusedEmptyAdAdapter extends BaseAdapter {

    //广告图的相关
    private List<PrivilegeUnusedEmptyAdBean> ads;

    private Context context;


    public PrivilegeUnusedEmptyAdAdapter(Context context) {
        this.context = context;

        // Starts empty, so getCount is 0 until setAds is called.
        ads = new ArrayList<>();
    }

    /**
     * null is accepted; getCount then returns 0 and getItem returns null.
     */
    public void setAds(List<PrivilegeUnusedEmptyAdBean> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Padding is set only when a view is first created; a shown ad gets its height back below.
        if (convertView == null) {

            //广告图，高宽比 710:120
            int adWidth = BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dp2px(context, 10) * 2;
            // Example at 3x density on a 1080px screen: dp2px(10) is 30, the width is 1080-60 =
            // 1020, 1020*12/71 = 172 in integer math, and 172+30 = 202px. The extra 30px matches
            // the bottom padding, so the image area keeps the 71:12 ratio.
            int adHeight = adWidth * 12 / 71 + BYSystemHelper.dp2px(context, 10);
            ImageView imageView = new ImageView(context);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, adHeight);
            imageView.setLayoutParams(layoutParams);
            // The 10dp side padding matches the 2×10dp removed from the width above.
            imageView.setPadding(BYSystemHelper.dp2px(context, 10), 0, BYSystemHelper.dp2px(context, 10), BYSystemHelper.dp2px(context, 10));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView = imageView;
        }

        if("0".equals(getItem(position).showAdvertising)){
            //广告图控制隐藏
            LayoutParams layoutParams = convertView.getLayoutParams();
            // Height 0 together with GONE keeps a hidden ad from taking up space. A recycled view
            // may arrive collapsed, which is why the else branch sets the height again.
            layoutParams.height = 0;
            convertView.setLayoutParams(layoutParams);
            convertView.setVisibility(View.GONE);
        }else {
            //广告图显示
            convertView.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = convertView.getLayoutParams();
            // Same formula as adHeight above, restored here because the recycled view may have
            // height 0.
            layoutParams.height = (BYSystemHelper.getScreenWidth(context) - BYSystemHelper.dp2px(context, 10) * 2) * 12 / 71 + BYSystemHelper.dp2px(context, 10);
            convertView.setLayoutParams(layoutParams);

            final View target = convertView;
            // The bitmap is applied in the callback to the view captured as target.
            GlideUtil.loadImageTarget(context, getItem(position).adImgUrl,
                    new GlideUtil.LoadImageResult() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            ((ImageView) target).setImageBitmap(bitmap);

                            target.invalidate();
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });

            //广告图点击
            convertView.setOnClickListener(v -> {

                // The click reads the item at the position this view was bound to when the
                // listener was set.
                Utils.getRouterUtils().openUrl((Activity) context, getItem(position).routerUrl);

                //广告点击
                Utils.getBiUtils().getUbUtils().trackUb("tqj_list_advertising", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                
            });
        }


        return convertView;
    }

    @Override
    public PrivilegeUnusedEmptyAdBean getItem(int position) {
        if (ads == null) {
            return null;
        }
        if (position >= 0 && position < ads.size()) {
            return ads.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across setAds.
        return position;
    }
}
