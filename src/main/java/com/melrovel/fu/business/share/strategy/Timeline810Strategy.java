/*
 * Composes a share image by handing the whole bean to DeriveProductShareWxTimeLineStyle and shares
 * the result. There is no default image: a failed or null result only shows a short toast.
 */
package com.melrovel.fu.business.share.strategy;

import android.content.Context;

import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.business.share.view.DeriveProductShareWxTimeLineStyle;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.interfaces.ShareLoadingView;
import com.melrovel.share.interfaces.ShareStrategy;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * @Description:  合成图片并分享，失败时提示
 */
public class Timeline810Strategy implements ShareStrategy {

    @Override
    public void shareSyntheticImage(Context context, ShareSourceSyntheticImgBean syntheticImgBean, int action, ShareDataLoaderV2 loader, ShareLoadingView loadingView, Object objects) {
        // No field of the bean is checked here, not even for null. The loading indicator is shown
        // before bindData, and the callback hides it before sharing or showing the toast.
        DeriveProductShareWxTimeLineStyle style = new DeriveProductShareWxTimeLineStyle(context);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        style.bindData(syntheticImgBean, (isSuccess, bitmap) -> {
            if (loadingView != null) {
                loadingView.hideLoading4();
            }
            if (isSuccess && bitmap != null) {
                Utils.getShareUtils().shareBitmap(context, bitmap);
            } else {
                BYMyToast.makeShortToast(context, "分享失败").show();
            }
        });
    }
}
