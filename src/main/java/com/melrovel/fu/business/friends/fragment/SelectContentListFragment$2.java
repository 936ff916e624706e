package com.melrovel.fu.business.friends.fragment;

import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.business.friends.bean.CheckResultBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * 点击发布按钮后的校验结果回调
 */
class SelectContentListFragment$2 extends GsonCallback2<CheckResultBean> {
    final SelectContentListFragment fragment;

    /**
     * Callback for the publish check started by the post button. The loading shown there is hidden
     * on both success and failure.
     */
    SelectContentListFragment$2(SelectContentListFragment fragment, Class type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CheckResultBean bean) throws Exception {
        fragment.hideLoading();
        fragment.postButton.setVisibility("1".equals(bean.showPostButton) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(bean.toastContent))
            BYMyToast.makeShortToast(fragment.getContext(), bean.toastContent).show();
        // Result code 40963 comes back to onActivityResult. There RESULT_OK reloads the list and
        // result 2 hides the post button.
        if (!TextUtils.isEmpty(bean.routerUrl)) {
            Utils.getRouterUtils().openForResult(fragment.getActivity(), bean.routerUrl, 40963);
        }
    }

    @Override
    public void onFail(BYError e) throws Exception {
        if (e != null && !TextUtils.isEmpty(e.getMessage()))
            fragment.showMessage(e.getMessage());
        fragment.hideLoading();
    }
}
