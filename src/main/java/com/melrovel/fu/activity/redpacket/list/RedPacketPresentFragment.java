/*
 * Sent red-packet tab. It reuses the base paging with the sent-list endpoint and renders each
 * PresentItemBean in a RedPacketPresentView whose detail and send callbacks come back to this
 * fragment. A detail click logs a tracking event and opens the detail screen by gift id. A send
 * click posts the gift id and send type to fetch share data, then passes the returned share info
 * to a lazily created ShareWrapper for sharing to WeChat. A failure shows the server's message as
 * a toast.
 */
package com.melrovel.fu.activity.redpacket.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.activity.redpacket.RedPacketDetailActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.redpacket.PresentBean;
import com.melrovel.fu.domain.redpacket.PresentFriendBean;
import com.melrovel.fu.domain.redpacket.PresentItemBean;
import com.melrovel.fu.view.redpacket.RedPacketPresentView;
import com.melrovel.share.ShareWrapper;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 已赠送红包列表Fragment
 */
public class RedPacketPresentFragment extends BaseRedPacketFragment<PresentBean, PresentItemBean> implements RedPacketPresentView.OnPresentViewListener {

    public static RedPacketPresentFragment newInstance() {
        return new RedPacketPresentFragment();
    }

    @Override
    protected String setupListView() {
        return API.RED_PACKET_PRESENT_LIST;
    }

    @Override
    protected BaseAdapter createAdapter(List<PresentItemBean> dataList) {
        return new PresentAdapter(dataList, getContext());
    }

    @Override
    public Class<PresentBean> getBeanClass() {
        return PresentBean.class;
    }

    @Override
    public void onDetailClick(PresentItemBean bean) {
        trackDetailClick();
        // The gift id from the clicked row is the only value passed to the detail screen.
        RedPacketDetailActivity.start(getContext(), bean.getRedPacketGiftId());
    }

    @Override
    public void onSendClick(PresentItemBean bean) {
        // Sharing needs data from the server first, so the click only starts the request; the
        // share itself opens in the request callback.
        requestShareInfo(bean);
    }

    /**
     * 已赠送红包适配器
     */
    private class PresentAdapter extends BaseListAdapter<PresentItemBean> {

        private PresentAdapter(List<PresentItemBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RedPacketPresentView presentView;
            if (convertView == null || !(convertView instanceof RedPacketPresentView)) {
                presentView = new RedPacketPresentView(context);
                // The listener is set only when a view is created; recycled views keep it from
                // their first bind.
                presentView.setOnShareClickListener(RedPacketPresentFragment.this);
            } else {
                presentView = (RedPacketPresentView) convertView;
            }
            // Data is rebound on every call, so a recycled view shows the current row's gift.
            presentView.setData(items.get(position));
            return presentView;
        }

    }

    /**
     * Created on the first share and reused for later shares from this fragment.
     */
    private ShareWrapper shareWrapper;

    private void showShare(PresentFriendBean redPacketShare) {
        if (shareWrapper == null) {
            shareWrapper = new ShareWrapper(getContext());
        }
        // Only the share info inside the server response is passed to WeChat sharing.
        shareWrapper.shareToWeiXin(redPacketShare.getShareInfo());
    }

    /**
     * 请求详细数据
     *
     * @param bean
     */
    private void requestShareInfo(PresentItemBean bean) {
        showLoading();
        BaseParams params = new MelrovelTextParams();
        // Both values come from the clicked row: the gift id and its send type.
        params.put("redPacketGiftId", bean.getRedPacketGiftId());
        params.put("sendType", bean.getSendType());
        Net.postWithTag(API.RED_PACKET_PRESENT_FRIEND, params, new GsonCallback<PresentFriendBean>(PresentFriendBean.class) {
            @Override
            public void onSuccess(PresentFriendBean result) throws Exception {
                showShare(result);
                hideLoading();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure no share is attempted; the loading indicator is cleared after the
                // toast.
                showErrorToast(error.getMessage());
                hideLoading();
            }
        }, getTag());
    }

    private void trackDetailClick() {
        // Logs a fixed event key and passes null for both remaining arguments.
        Utils.getBiUtils().getUbUtils().trackUb("myhb_sent.detail", null, null);
    }

}
