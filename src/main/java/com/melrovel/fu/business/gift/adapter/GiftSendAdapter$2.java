package com.melrovel.fu.business.gift.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * Pay-URL callback for status "1" rows. It opens the returned route only when it is non-empty.
 */
class GiftSendAdapter$2 extends GsonCallback2<RouterUrlBean> {

    final GiftSendAdapter adapter;

    GiftSendAdapter$2(GiftSendAdapter adapter, Class<RouterUrlBean> routerUrlBeanClass) {
        super(routerUrlBeanClass);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(RouterUrlBean bean) throws Exception {
        if (bean != null && !TextUtils.isEmpty(bean.routerUrl)) {
            Utils.getRouter().openUrl((Activity) adapter.context, bean.routerUrl);
        }
    }

    @Override
    public void onFail(BYError error) throws Exception {
        //特定错误码时提示错误信息，随后刷新列表
        if (error != null && (error.getCode() == 609204 || error.getCode() == 609205)) {
            BYMyToast.makeShortToast(adapter.context, error.getMessage()).show();
        }
        // The refresh runs on every failure, not only for the two codes above.
        if (adapter.refreshListener != null) {
            adapter.refreshListener.onRefresh();
        }
    }
}
