package com.melrovel.fu.business.gift.adapter;

import android.app.Activity;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.business.gift.bean.GiftPackageBean;
import com.melrovel.fu.business.gift.bean.ShareInfoListBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareUtils;
import com.melrovel.utils.Utils;

/**
 * Share-info callback for status "2" rows. packageBean is the row that was tapped.
 */
class GiftSendAdapter$3 extends GsonCallback2<ShareInfoListBean> {

    final GiftSendAdapter adapter;
    final GiftPackageBean packageBean;

    GiftSendAdapter$3(GiftSendAdapter adapter, Class<ShareInfoListBean> shareInfoListBeanClass, GiftPackageBean packageBean) {
        super(shareInfoListBeanClass);
        this.adapter = adapter;
        this.packageBean = packageBean;
    }

    @Override
    public void onSuccess(final ShareInfoListBean bean) throws Exception {
        // The qrLongShareId entry is handled here by composing the long image, and returns true.
        // Any other channel reports the share for this package and returns false.
        Utils.getShareUtils().showShareListDialogWithCancel((Activity) adapter.context, bean.shareInfoList, (shareId, iShareContainer, qrUrl) -> {
            if (shareId == ShareUtils.qrLongShareId) {
                adapter.shareGiftImage(bean.shareInfoList);
                return true;
            }
            NetApi.shareGiftPacket(packageBean.giftPackageInfo.giftPackageId, "3", "GIFT_SEND");
            return false;
        }, false, (OnShareCancleClickListener) null);
    }

    /**
     * Failures are ignored, with no message and no refresh.
     */
    @Override
    public void onFail(BYError error) throws Exception {

    }
}
