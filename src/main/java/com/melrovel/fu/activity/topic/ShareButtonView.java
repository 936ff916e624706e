/*
 * A title-bar share icon. Its width comes from a dimension resource and its height matches the
 * parent, and a tap opens a ShareDialog that is created once and reused. The dialog's positions 0,
 * 1 and 2 go to the "pengYouQuan", "weiXin" and "weiBo" ShareFactory channels, each sharing the
 * title, content, image URL and link from the current shareInfo. bindShareInfo sets visibility and
 * stores shareInfo. If nothing was bound, a default ShareInfoBean is created on the first tap.
 * createInTitleBar places a new instance as a TitleBar's right view.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.ShareDialog;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;

public class ShareButtonView extends ImageView {

    /**
     * The share methods read this at tap time, so a later bindShareInfo takes effect even after
     * the dialog exists.
     */
    protected ShareInfoBean shareInfo;
    private ShareDialog shareDialog;

    public ShareButtonView(Context context) {
        super(context);
        initView();
    }

    public ShareButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setImageResource(R.drawable.icon_share);

        // The width is taken from a title-bar dimension resource, so the button stays as wide as
        // the bar's height setting.
        int marginH = getResources().getDimensionPixelOffset(R.dimen.main_titlebar_height_88px);

        setScaleType(ScaleType.CENTER_INSIDE);
        this.setLayoutParams(new ViewGroup.LayoutParams(marginH,
                ViewGroup.LayoutParams.MATCH_PARENT));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * 判断是否显示分享
     * @param platformshare 分享配置，为空或 1 显示，其余不显示
     */
    public void bindShareInfo(ShareInfoBean shareInfo, String platformshare) {
        // A null or empty value, or "1", shows the button, and any other value such as "0" hides
        // it. shareInfo is stored either way.
        boolean showShare = TextUtils.isEmpty(platformshare) || platformshare.equals("1");
        if (showShare) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
        this.shareInfo = shareInfo;

    }

    public void showShareDialog() {
        if (shareInfo == null) {
            // The fallback keeps the share methods from reading a null shareInfo when no info was
            // bound.
            shareInfo = new ShareInfoBean(ShareInfoBean.MELROVEL_SLOGAN, "示例商城");
        }
        // The dialog is built only on the first tap. Later taps show the same instance, whose
        // listener still reads the current shareInfo field.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each position picks one channel, and positions other than 0, 1 and 2 do
                    // nothing.
                    switch (position) {
                        case 0:
                            shareToFriendsCircle();
                            break;
                        case 1:
                            shareToWeixin();
                            break;
                        case 2:
                            shareToWeibo();
                            break;
                    }
                }
            });
        }

        shareDialog.show();
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {

        ShareFactory.createShare(getContext(), "weiXin").shareLink(shareInfo.getShareTitle(),
                shareInfo.getShareContent(),
                shareInfo.getShareImageUrl(),
                shareInfo.getShareUrl());
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo() {
        if (shareInfo.weiboshareInfo == null) {
            ShareFactory
                    .createShare(getContext(), "weiBo")
                    .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                            shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
        } else {
            ShareFactory
                    .createShare(getContext(), "weiBo")
                    .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                            shareInfo.getShareImageUrl(), shareInfo.getShareUrl());

        }
    }

    /**
     * 分享到微信好友圈
     */
    private void shareToFriendsCircle() {

        ShareFactory.createShare(getContext(), "pengYouQuan").shareLink(
                shareInfo.getShareTitle(), shareInfo.getShareContent(),
                shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    /**
     * The button is created with the given context and placed on the title bar's right side. The
     * caller then binds share info to the returned instance.
     */
    public static ShareButtonView createInTitleBar(TitleBar titleBar, Context context) {
        ShareButtonView shareButton = new ShareButtonView(context);
        titleBar.setRightView(shareButton);
        return shareButton;
    }

}
