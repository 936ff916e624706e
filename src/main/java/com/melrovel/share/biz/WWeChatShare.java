/*
 * Shares to the enterprise WeChat client through WWeChatBaseUtils.getApi: a web link card when a
 * URL is given, otherwise a plain image. The three other IShare share methods always throw a
 * RuntimeException, so only link and image shares may be routed here.
 */
package com.melrovel.share.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrovel.share.IShare;
import com.melrovel.share.WWeChatBaseUtils;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;

/**
 * Description :企业微信分享类
 */
public class WWeChatShare implements IShare {

    protected Context context;

    public WWeChatShare(Context context) {
        this.context = context;
    }

    @Override
    public void shareImageLink(String title, String desc, Bitmap thumb, String webUrl) {
        throw new RuntimeException("企业微信不支持这个分享类型");
    }

    @Override
    public boolean isSupport() {
        return WWeChatBaseUtils.isWWInstalledAndSupported(context);
    }

    @Override
    public void shareLink(String title, String desc, String iconUrl, String webUrl) {
        throw new RuntimeException("企业微信不支持这个分享类型");
    }

    @Override
    public void shareLinkWithMiniUrl(String title, String desc, String imgUrl, String miniProgramId, String webUrl) {
        throw new RuntimeException("企业微信不支持这个分享类型");
    }

    public void shareWebLink(String title, String desc, String iconUrl, Bitmap thumb, String webUrl) {
        // The install check happens only here; calling shareBitmap directly skips both the check
        // and the toast.
        if (!this.isSupport()) {
            Toast.makeText(context," 抱歉，您尚未安装企业微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty URL turns the call into an image share of thumb, ignoring the title,
        // description and iconUrl.
        if (!TextUtils.isEmpty(webUrl)) {
            WWMediaLink link = new WWMediaLink();
            // On this path the card's thumbnail comes from iconUrl, and the thumb bitmap is not
            // used.
            link.thumbUrl = iconUrl;
            link.webpageUrl = webUrl;
            link.title = title;
            link.description = desc;
            link.appPkg = context.getPackageName();
            // appName holds the app's label as text.
            link.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            link.appId = "YOUR_WEWORK_CORP_ID";
            link.agentId = "YOUR_WEWORK_AGENT_ID";
            WWeChatBaseUtils.getApi(context).sendMessage(link);
        } else {
            shareBitmap(thumb);
        }
    }

    @Override
    public void shareBitmap(Bitmap bitmap) {
        WWBaseMessage image = new WWMediaImage(bitmap);
        // The image message carries the same app label and ids as the link message but no package
        // name.
        image.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        image.appId = "YOUR_WEWORK_CORP_ID";
        image.agentId = "YOUR_WEWORK_AGENT_ID";
        WWeChatBaseUtils.getApi(context).sendMessage(image);
    }
}
