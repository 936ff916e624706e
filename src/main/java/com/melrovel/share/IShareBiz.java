/*
 * Entry points for sharing to each channel, from a per-channel bean or from plain text.
 * ShareBizImpl implements them by building a fresh sharer or calling ShareUtils on every call.
 */
package com.melrovel.share;

import android.graphics.Bitmap;

import com.melrovel.share.model.CommandShareBean;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.share.model.QrScanBean;
import com.melrovel.share.model.WWeChatShareBean;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.share.model.WeiboShareBean;

public interface IShareBiz {

    void shareWeChat(WeChatShareBean weChatShareBean);

    void shareWeChatTimeLine(WeChatTimeLineShareBean weChatTimeLineShareBean);

    void shareWeChatMini(WeChatMiniShareBean weChatMiniShareBean);

    void shareWWeChat(WWeChatShareBean wWeChatShareBean);

    void shareWeibo(WeiboShareBean shareBean);

    void shareCommand(CommandShareBean commandShareBean);

    void shareQrScan(QrScanBean qrScanBean);

    void shareSms(String shareText);

    void copyShare(String shareText);

    void shareOther(String shareText);

    /**
     * type is passed unchanged to the long-image share flow.
     */
    void shareLongImg(LongImgBean longImgBean, int type);

    /**
     * In ShareBizImpl, a bare bitmap goes through the WeChat timeline sharer.
     */
    void shareBitmap(Bitmap b);
}
