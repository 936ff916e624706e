/*
 * Sharing screen shown after a present is created. setGlobalData reads sendType, then
 * requestPresentInfo posts the gift id and sendType to the subclass's URL. Success fills the tip
 * text and button label and keeps the returned share info; failure shows the network error view,
 * which retries through onNetRetry. Tapping the button passes the kept info to shareToWeiXin.
 */
package com.melrovel.fu.activity.redpacket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.PresentFriendBean;
import com.melrovel.share.ShareWrapper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * @Description 分享界面
 */
public abstract class BaseRedPacketPresentActivity extends TitleBarActivity {
    protected TextView tipTextView;

    private TextView presentTextView;

    /**
     * Set only by showPresentInfo after a successful request.
     */
    private ShareInfoBean shareInfo;
    private ShareWrapper shareWrapper;

    /**
     * 2 多人群抢，其余为赠送单人
     */
    private String sendType;

    /**
     * Subclasses overriding setLayout must call this so the layout is inflated and both text views
     * are bound.
     */
    @Override
    @CallSuper
    protected void setLayout() {
        inflateContent(R.layout.activity_red_packet_present);

        tipTextView = findViewById(R.id.tipText);
        presentTextView = findViewById(R.id.presentText);
    }

    @Override
    protected void onNetRetry() {
        requestPresentInfo();
    }

    @Override
    protected void setEvent() {
        presentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The share helper is created on the first tap and reused afterwards.
                if(shareWrapper == null) {
                    shareWrapper = new ShareWrapper(ct);
                }
                shareWrapper.shareToWeiXin(shareInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        setTitle("赠送好友");

        // Read before the request because it is both sent to the server and used to pick the
        // button label.
        sendType = getIntent().getStringExtra("sendType");

        requestPresentInfo();
    }

    private void showPresentInfo(PresentFriendBean presentBean) {
        String tip = "商品已经存入【我的红包】\n" + presentBean.getPresentTip();
        tipTextView.setText(tip);

        // Only "2" gives the group label; null or any other value gives the single-friend label,
        // and calling equals on the literal keeps a missing extra from throwing.
        presentTextView.setText("2".equals(sendType) ? "多人群抢" : "赠送单人");

        shareInfo = presentBean.getShareInfo();
    }

    /**
     * Endpoint for the present info; its response must parse as PresentFriendBean.
     */
    protected abstract String getRequestUrl();

    private void requestPresentInfo() {
        showLoading3();

        BaseParams baseParams = new MelrovelTextParams();
        // The server key is redPacketGiftId while the value comes from the redPacketGroupId extra.
        baseParams.put("redPacketGiftId", getIntent().getStringExtra("redPacketGroupId"));
        baseParams.put("sendType", sendType);
        Net.postWithTag(getRequestUrl(), baseParams, new GsonCallback<PresentFriendBean>(PresentFriendBean.class) {
            @Override
            public void onSuccess(PresentFriendBean presentFriendBean) throws Exception {
                showPresentInfo(presentFriendBean);
                hideNetErrorView();
                hideLoading();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showMessage(byError.getMessage());
                showNetErrorView();
                hideLoading();
            }
        }, getTag());
    }
}
