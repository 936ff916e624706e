/*
 * Holds at most one child, the view for an ad card, chosen by the string advertisementType of the
 * bound item. Type "1" uses AdMerchantView, "2" AdBigVView and "3" AdActivityView. When the first
 * child already has the right class it is reused and only rebound. Otherwise all children are
 * removed and a new one is created, bound and added. A null item, missing ad info or any other
 * type leaves the current child as it was.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.melrovel.fu.business.friends.adapter.MomentListAdapter;
import com.melrovel.fu.business.friends.bean.AdvertisementInfo;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;

/**
 *         动态列表中的广告卡片，按广告类型切换子视图
 */

public class MomentAdView extends LinearLayout {

    /**
     * The matching field is set each time a child of that kind is reused or created. A field may
     * still point at a child that has since been removed.
     */
    Context context;
    AdActivityView activityAdView;
    AdMerchantView merchantAdView;
    AdBigVView bigVAdView;

    public MomentAdView(Context context) {
        super(context);
        this.context = context;
    }

    public void bindAd(MomentInfoModel infoModel, MomentListAdapter adapter) {
        if (infoModel == null|| infoModel.advertisementInfo == null) {
            return;
        }
        AdvertisementInfo advertisementInfo = infoModel.advertisementInfo;
        // In each case, checking the first child's class lets a recycled card keep its child view
        // when consecutive ads share a type, avoiding a rebuild.
        switch (advertisementInfo.advertisementType) {
            case "1":
                if (getChildAt(0) instanceof AdMerchantView) {
                    merchantAdView = (AdMerchantView) getChildAt(0);
                    merchantAdView.setData(infoModel.advertisementInfo);
                } else {
                    removeAllViews();
                    merchantAdView = new AdMerchantView(context);
                    merchantAdView.setData(infoModel.advertisementInfo);
                    addView(merchantAdView);
                }
                break;
            case "2":
                if (getChildAt(0) instanceof AdBigVView) {
                    bigVAdView = (AdBigVView) getChildAt(0);
                    // AdBigVView and AdActivityView are also given the list adapter;
                    // AdMerchantView receives only the ad info.
                    bigVAdView.bindData(infoModel.advertisementInfo, adapter);
                } else {
                    removeAllViews();
                    bigVAdView = new AdBigVView(context);
                    bigVAdView.bindData(infoModel.advertisementInfo, adapter);
                    addView(bigVAdView);
                }
                break;
            case "3":
                if (getChildAt(0) instanceof AdActivityView) {
                    activityAdView = (AdActivityView) getChildAt(0);
                    activityAdView.bindAd(infoModel.advertisementInfo, adapter);
                } else {
                    removeAllViews();
                    activityAdView = new AdActivityView(context);
                    activityAdView.bindAd(infoModel.advertisementInfo, adapter);
                    addView(activityAdView);
                }
                break;
        }
    }


}
