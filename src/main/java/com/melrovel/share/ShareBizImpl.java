/*
 * Implements each IShareBiz channel either by building a short-lived sharer or by calling
 * ShareUtils, once per call. No sharer is cached, so the only state is the context given to the
 * constructor. Each method returns without doing anything when its bean is null. The text channels
 * also return early when the text is null or empty, and shareBitmap also ignores a null or
 * recycled bitmap.
 */
package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.share.biz.CopyShare;
import com.melrovel.share.biz.OtherShare;
import com.melrovel.share.biz.SmsShare;
import com.melrovel.share.biz.WWeChatShare;
import com.melrovel.share.model.CommandShareBean;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.share.model.QrScanBean;
import com.melrovel.share.model.WWeChatShareBean;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.share.model.WeiboShareBean;

/**
 * WeChat and timeline sharers are built fresh on each call from the application context. Weibo
 * (which opens its share screen), command, long image, QR, SMS, copy and other shares get the
 * context given here, which may be an Activity.
 */
public class ShareBizImpl implements IShareBiz {

    /**
     * Must be non-null before any share. The WeChat-family methods call getApplicationContext on
     * it for every share.
     */
    private Context context;

    public ShareBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public void shareWeChat(WeChatShareBean weChatShareBean) {
        if (weChatShareBean == null) return;
        WeChatShare weChatShare = new WeChatShare(context.getApplicationContext());
        weChatShare.shareImageLink(weChatShareBean.shareTitle, weChatShareBean.shareContent, weChatShareBean.shareImage, weChatShareBean.shareUrl);
    }

    @Override
    public void shareWeChatTimeLine(WeChatTimeLineShareBean weChatTimeLineShareBean) {
        if (weChatTimeLineShareBean == null) return;
        WeChatTimeLineShare weChatTimeLineShare = new WeChatTimeLineShare(context.getApplicationContext());
        weChatTimeLineShare.shareImageLink(weChatTimeLineShareBean.shareTitle, weChatTimeLineShareBean.shareContent, weChatTimeLineShareBean.shareImage, weChatTimeLineShareBean.shareUrl);
    }

    @Override
    public void shareWeChatMini(WeChatMiniShareBean weChatMiniShareBean) {
        if (weChatMiniShareBean == null) return;
        WeChatShare weChatShare = new WeChatShare(context.getApplicationContext());
        // The mini share's target falls back to shareUrl when shareMiniUrl is null or empty, and
        // shareUrl is also passed again as the final argument. For example, shareMiniUrl "" with
        // shareUrl u passes u in both places; shareMiniUrl m passes m and then u.
        weChatShare.shareWithBitmap(weChatMiniShareBean.shareTitle, weChatMiniShareBean.shareContent, weChatMiniShareBean.shareImage, TextUtils.isEmpty(weChatMiniShareBean.shareMiniUrl) ? weChatMiniShareBean.shareUrl
                : weChatMiniShareBean.shareMiniUrl, weChatMiniShareBean.shareUrl);
    }

    @Override
    public void shareWWeChat(WWeChatShareBean wWeChatShareBean) {
        if (wWeChatShareBean == null) return;
        WWeChatShare wWeChatShare = new WWeChatShare(context.getApplicationContext());
        // WWeChat receives both the image URL and the already-loaded image bitmap from the bean.
        wWeChatShare.shareWebLink(wWeChatShareBean.shareTitle, wWeChatShareBean.shareContent, wWeChatShareBean.shareImageUrl,
                wWeChatShareBean.shareImage, wWeChatShareBean.shareUrl);
    }


    @Override
    public void shareWeibo(WeiboShareBean shareBean) {
        if (shareBean == null) return;
        WeiBoShare weiboShare = new WeiBoShare(context);
        weiboShare.shareImageLink(shareBean.shareTitle, shareBean.shareContent, shareBean.shareImage, shareBean.shareUrl);
    }

    @Override
    public void shareCommand(CommandShareBean commandShareBean) {
        if (commandShareBean == null) return;
        // Only the bean's shareContent is used for the command share.
        ShareUtils.getInstance().openShareCommandActivity(context, commandShareBean.shareContent);
    }


    @Override
    public void shareLongImg(LongImgBean longImgBean, int type) {
        if (longImgBean == null) return;
        ShareUtils.getInstance().shareLongImgWithContext(context, longImgBean, type);
    }

    @Override
    public void shareBitmap(Bitmap b) {
        if (b == null || b.isRecycled()) return;
        // The bitmap always goes through the timeline sharer; the caller cannot pick another
        // channel here.
        WeChatTimeLineShare weChatTimeLineShare = new WeChatTimeLineShare(context.getApplicationContext());
        weChatTimeLineShare.shareBitmap(b);
    }

    @Override
    public void shareQrScan(QrScanBean qrScanBean) {
        if (qrScanBean == null) return;
        // Only shareContent and shareUrl are used for the QR share.
        ShareUtils.getInstance().shareWithClient(context, qrScanBean.shareContent, qrScanBean.shareUrl);
    }

    @Override
    public void shareSms(String shareText) {
        // TextUtils.isEmpty treats null and "" the same way, so both skip the share; the same rule
        // applies to copy and other.
        if (TextUtils.isEmpty(shareText)) return;
        new SmsShare().shareSms(context, shareText);
    }

    @Override
    public void copyShare(String shareText) {
        if (TextUtils.isEmpty(shareText)) return;
        new CopyShare().copyToClipboard(context, shareText);
    }

    @Override
    public void shareOther(String shareText) {
        if (TextUtils.isEmpty(shareText)) return;
        new OtherShare().shareOther(context, shareText);
    }
}
