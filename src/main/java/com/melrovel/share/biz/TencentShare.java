/*
 * Shared base for WeChat sharing. Each protected share method wraps an image, web page or
 * mini-program object in a WXMediaMessage, attaches thumbnail bytes from BitmapUtil, tags the
 * request with a timestamped transaction and the caller's scene, and sends it through
 * WeChatBaseUtils.getWXApi. isSupport and ensureSupported report whether the WeChat client is
 * installed and recent enough. The share methods do not check this themselves, so the support
 * check has to come from the caller.
 */
package com.melrovel.share.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrovel.share.IShare;
import com.melrovel.share.WeChatBaseUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 腾讯分享基类
 */
public abstract class TencentShare implements IShare {

    protected Context context;

    public TencentShare(Context context) {
        this.context = context;
    }

    /**
     * 创建从中心裁剪的位图
     */
    private Bitmap centerCropSquare(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Takes the largest centered square. For 400×300 the size is 300 and the crop starts at
        // x=50, y=0; for 300×400 it starts at x=0, y=50.
        int size = width < height ? width : height;
        int x = width >= height ? (width - size) / 2 : 0;
        int y = width >= height ? 0 : (height - size) / 2;
        return Bitmap.createBitmap(source, x, y, size, size, null, false);
    }

    protected boolean ensureSupported() {
        boolean support = isSupport();
        if (!support) {
            Toast.makeText(context, "抱歉，您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
        return support;
    }

    @Override
    public boolean isSupport() {
        // A new IWXAPI is created on each call, and the installed client's reported API level must
        // be at least the given constant.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatBaseUtils.getAppId());
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x21020001;
    }

    /**
     * 构造transaction
     */
    protected static String buildTransaction(final String type) {
        // Returns the prefix followed by the current millisecond count; a null prefix gives the
        // bare count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 调用微信图片分享
     *
     * @param bmp   大图
     * @param scene 场景
     */
    protected void shareImage(Bitmap bmp, final int scene) {
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The full bitmap goes out unscaled as the image, while the thumbnail is squeezed to
        // 100×100 without cropping and capped at 32768 bytes.
        msg.thumbData = BitmapUtil.createThumbnail(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        IWXAPI api = WeChatBaseUtils.getWXApi(context);
        api.sendReq(req);
    }

    /**
     * 调用微信链接分享
     *
     * @param thumb  缩略图
     * @param scene  场景
     * @param title  标题
     * @param desc   描述
     * @param webUrl 链接
     */
    protected void shareWebpage(Bitmap thumb, final int scene, String title, String desc, String webUrl) {
        // Null or empty title and description fall back to fixed app text, so the card never shows
        // blank fields.
        if (TextUtils.isEmpty(title)) {
            title = "优品汇";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "大牌品质 工厂价格";
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = desc;
        // Center-cropping first keeps the 100×100 thumbnail undistorted. thumb must be non-null,
        // since the crop reads its size directly.
        msg.thumbData = BitmapUtil.createThumbnail(centerCropSquare(thumb));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        IWXAPI api = WeChatBaseUtils.getWXApi(context);
        api.sendReq(req);
    }

    /**
     * 调用微信小程序分享
     *
     * @param thumb   缩略图
     * @param scene   场景
     * @param title   标题
     * @param desc    描述
     * @param path    小程序path路径
     * @param webUrl  h5URL地址
     */
    protected void shareMiniProgram(Bitmap thumb, final int scene, String title, String desc, String path, String webUrl) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webUrl; // 兼容低版本的网页链接
        miniProgramObj.userName = WeChatBaseUtils.getMiniAppId();     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        miniProgramObj.miniprogramType = WeChatBaseUtils.getSdkType();// 小程序版本类型

        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = title;                    // 小程序消息title
        mediaMessage.description = desc;               // 小程序消息desc
        // Unlike the other two methods, the cover is the uncropped original compressed under the
        // 131072-byte cap rather than a 100×100 thumbnail, and the title and description get no
        // defaults.
        mediaMessage.thumbData = BitmapUtil.compressLarge(thumb);                       // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        req.scene = scene;
        IWXAPI api = WeChatBaseUtils.getWXApi(context);
        api.sendReq(req);
    }

}
