/*
 * A deprecated title bar for web pages whose right image button offers sharing. The button starts
 * invisible. getShowShareButton asks the server for share data for a target id, stores the reply
 * in mShareInfo and shows the button only when the reply allows it. A click fills in a missing
 * share title from the bar's own title and opens a ShareDialog that shares the stored data.
 * Requests tagged with the class's simple name are cancelled when the view leaves the window.
 */
package com.melrovel.fu.publiclib.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.ShareInfoBean;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * TitleBar
 */
@Deprecated
public class WebTitleBar extends TitleBar {

    //网络请求获取的分享信息
    private ShareInfoBean mShareInfo;

    /**
     * All three constructors end in init, so the share button is set up whichever constructor
     * inflation uses.
     */
    public WebTitleBar(Context context) {
        super(context);
        init();
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The share icon is set but hidden, and it becomes visible only after a successful
        // share-info request allows it.
        setRightBtnImage(getResources().getDrawable(R.drawable.icon_share));
        //隐藏
        getImgBtnRight().setVisibility(INVISIBLE);
        getImgBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Until a request succeeds, mShareInfo is null and a click does nothing. The exit
                // call is repeated on this early return so the enter and exit instrumentation
                // calls stay paired.
                if (mShareInfo == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // An empty title is replaced by the bar's current title and written back into
                // mShareInfo, so later shares reuse it.
                if (TextUtils.isEmpty(mShareInfo.shareInfo.shareTitle)) {
                    mShareInfo.shareInfo.shareTitle = getTitle();
                }

                showShareDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * The button is hidden first so share data from an earlier target is not offered while the new
     * request is pending. An empty targetId leaves the visibility unchanged.
     */
    public void getShowShareButton(String targetId) {
        if (TextUtils.isEmpty(targetId))
            return;
        getImgBtnRight().setVisibility(INVISIBLE);
        NetApi.getShareInfo(targetId
                , new GsonCallback<ShareInfoBean>(ShareInfoBean.class) {
                    @Override
                    public void onSuccess(ShareInfoBean response) {
                        // The reply replaces mShareInfo even when it is null, and a null reply or
                        // one that denies sharing keeps the button hidden.
                        mShareInfo = response;
                        if (mShareInfo != null && mShareInfo.isShowShareButton()) {
                            getImgBtnRight().setVisibility(VISIBLE);
                        } else {
                            getImgBtnRight().setVisibility(INVISIBLE);
                        }
                    }

                    // On failure the button stays hidden from the earlier call and mShareInfo
                    // keeps its previous value.
                    @Override
                    public void onFail(BYError error) {

                    }
                }, WebTitleBar.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tag is the class name rather than a per-instance value, so this also cancels
        // requests made by any other WebTitleBar.
        Net.cancelRequests(WebTitleBar.class.getSimpleName());
        super.onDetachedFromWindow();
    }

    public void showShareDialog() {
        new ShareDialog(getContext(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                // Positions 0 and 1 share the common fields to the "pengYouQuan" and "weiXin"
                // channels. Position 2 uses the separate weibo block with an empty last argument.
                // Each case is skipped when its data is missing, and any other position does
                // nothing.
                switch (position) {
                    case 0:
                        if (mShareInfo != null && mShareInfo.shareInfo != null) {
                            ShareFactory.createShare(getContext(), "pengYouQuan")
                                    .shareLink(mShareInfo.shareInfo.shareTitle
                                            , mShareInfo.shareInfo.shareContent
                                            , mShareInfo.shareInfo.shareImageUrl
                                            , mShareInfo.shareInfo.shareUrl);
                        }
                        break;
                    case 1:
                        if (mShareInfo != null && mShareInfo.shareInfo != null) {
                            ShareFactory.createShare(getContext(), "weiXin")
                                    .shareLink(mShareInfo.shareInfo.shareTitle
                                            , mShareInfo.shareInfo.shareContent
                                            , mShareInfo.shareInfo.shareImageUrl
                                            , mShareInfo.shareInfo.shareUrl);
                        }
                        break;
                    case 2:
                        if (mShareInfo != null && mShareInfo.shareInfo != null && mShareInfo.shareInfo.weiboshareInfo != null) {
                            ShareFactory.createShare(getContext(), "weiBo")
                                    .shareLink(mShareInfo.shareInfo.weiboshareInfo.shareUrl
                                            , mShareInfo.shareInfo.weiboshareInfo.shareContent
                                            , mShareInfo.shareInfo.weiboshareInfo.shareImageUrl
                                            , "");
                        }
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }).show();
    }

}
