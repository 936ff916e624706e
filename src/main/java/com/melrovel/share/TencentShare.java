/*
 * Base for WeChat sharing. Each share method wraps an image, webpage or mini-program object in a
 * WXMediaMessage with thumbnail bytes. It places that message in a SendMessageToWX request tagged
 * with a transaction id and the caller's scene, and sends it through the API from WeChatBaseUtils.
 * Subclasses can call ensureWeChatInstalled before sharing so the user gets a prompt when
 * isSupport fails.
 */
package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * desc   : 微信分享
 */

public abstract class TencentShare implements IShare {
    protected Context context;

    public TencentShare(Context context) {
        this.context = context;
    }

    /**
     * 构建微信分享请求的唯一id
     *
     * @param type 分享类型
     */
    protected static String buildTransactionId(String type) {
        // A null type yields only the current time in milliseconds; otherwise the type is
        // prefixed, e.g. "img" followed by the millisecond count.
        String dateString = String.valueOf(System.currentTimeMillis());
        if (null == type) {
            return dateString;
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * 分享图片到微信
     *
     * @param bitmap 要分享的图片
     * @param scene  分享到朋友 WXSceneSession = 0;分享到朋友圈 WXSceneTimeline = 1;收藏 WXSceneFavorite = 2;
     */
    protected void shareImage(Bitmap bitmap, int scene) {
        // 初始化一个 WXImageObject 对象
        WXImageObject imageObject = new WXImageObject(bitmap);

        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The same bitmap serves as both the full image and the thumbnail.
        msg.thumbData = Util.bitmapToByteArray(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = scene;
        WeChatBaseUtils.getWXApi(context).sendReq(req);
    }

    /**
     * 分享网页到微信
     *
     * @param bitmap 要分享的缩略图
     * @param scene  分享到朋友 WXSceneSession = 0;分享到朋友圈 WXSceneTimeline = 1;收藏 WXSceneFavorite = 2;
     */
    protected void shareWebpage(Bitmap bitmap, int scene, String title, String des, String url) {
        String mtitle = title;
        // An empty or null title and description fall back to fixed defaults; the url is used as
        // given.
        if (TextUtils.isEmpty(mtitle)) {
            mtitle = "必要";
        }
        String mdes = des;
        if (TextUtils.isEmpty(mdes)) {
            mdes = ShareInfoBean.MELROVEL_SLOGAN;
        }

        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mtitle;
        msg.description = mdes;
        msg.thumbData = Util.bitmapToByteArray(bitmap);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        WeChatBaseUtils.getWXApi(context).sendReq(req);
    }

    /**
     * 分享小程序到微信
     *
     * @param des
     * @param path
     * @param url
     */
    protected void shareMiniProgram(Bitmap bitmap, int scene, String title, String des, String path, String url) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject ();
        miniProgramObject.webpageUrl=url; // 兼容低版本的网页链接
        miniProgramObject.userName=WeChatBaseUtils.getMiniAppId();     // 小程序原始id
        miniProgramObject.path=path;            //小程序页面路径
        // Targets the released mini program rather than a test or preview build.
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        // Unlike shareWebpage, title and description are passed through without defaults.
        msg.title = title;                    // 小程序消息title
        msg.description = des;               // 小程序消息desc

        // The thumbnail goes through BitmapUtils compression instead of the Util conversion used
        // by the other share methods.
        msg.thumbData= BitmapUtils.compressToByteArray(bitmap);                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        WeChatBaseUtils.getWXApi(context).sendReq(req);
    }



    /**
     * 是否安装了微信
     */
    @Override
    public boolean isSupport() {
        // Builds its own API instance from the app id rather than using getWXApi.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatBaseUtils.getAppId());
        // Passes only if WeChat is installed and reports an API level at or above this fixed
        // minimum.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x21020001;
    }

    protected boolean ensureWeChatInstalled() {
        boolean installed = isSupport();
        // The prompt appears only on failure; callers should stop sharing when this returns false.
        if (!installed) {
            BYMyToast.makeShortToast(context, "检测到您尚未安装微信，请安装后分享").show();
        }
        return installed;
    }
}
