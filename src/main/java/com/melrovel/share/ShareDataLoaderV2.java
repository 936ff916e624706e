/*
 * Turns a click on a share channel into a share of the ShareInfoBeanV2 it holds. onItemClick
 * reports statistics first, then lets an optional LoadDataHooker take over the click, and
 * otherwise calls shareByType. The five image channels load their image URL and then call
 * shareWithBitmap with the loaded bitmap or the default image. The other channels go to
 * dispatchShareAction without an image. A hooker is passed this loader, so it can call the public
 * setShareInfo and shareByType to resume the share after reloading data.
 */
package com.melrovel.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.domain.ShareInfoBeanV2;
import com.melrovel.share.inject.IImageLoader;
import com.melrovel.share.model.WWeChatShareBean;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.share.model.WeiboShareBean;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享，数据加载器(需要加载数据后再进入分享界面)
 */
@NBSInstrumented
public class ShareDataLoaderV2 implements OnShareItemClickListener {

    /**
     * Used as the context for every ShareUtils call and as the source of resources when the
     * default image is decoded.
     */
    private Activity activity;
    private LoadLongImgDataHooker longImgDataHooker;
    /**
     * Set only by the four-argument constructor. When interceptShare returns true, the normal
     * share is skipped.
     */
    private LoadDataHooker dataHooker;
    /**
     * Read on every click, so the sub-bean for the clicked channel must be non-null at that
     * moment.
     */
    private ShareInfoBeanV2 shareInfo;
    /**
     * Public, and false unless it is set. The two-argument constructor leaves it false, so that
     * loader sends no BI events.
     */
    public boolean statisticsEnabled;

    /**
     * @param activity 当前的环境或activity
     * @param shareInfo 分享数据
     */
    public ShareDataLoaderV2(Activity activity, ShareInfoBeanV2 shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    public ShareDataLoaderV2(Activity activity, ShareInfoBeanV2 shareInfo, boolean statisticsEnabled) {
        this.activity = activity;
        this.shareInfo = shareInfo;
        this.statisticsEnabled = statisticsEnabled;
    }

    /**
     * @param activity 当前的环境或activity
     * @param shareInfo 分享数据
     * @param dataLoadHooker 数据加载hooker
     */
    public ShareDataLoaderV2(Activity activity, ShareInfoBeanV2 shareInfo, LoadDataHooker dataLoadHooker, boolean statisticsEnabled) {
        // Delegates to the three-argument constructor so that statisticsEnabled is set in the same
        // way.
        this(activity, shareInfo, statisticsEnabled);
        this.dataHooker = dataLoadHooker;
    }

    /**
     * 是否需要预先加载图片
     *
     * @param pos
     * @return true：如果此次点击需要预先加载图片然后再进行其他处理；false：可能需要延时加载，或点击操作会来源另一处理流程
     */
    public boolean prefetchShareImage(int pos) {
        // Returns true exactly for WeChat, timeline, mini, Weibo and WWeChat, and in those cases
        // loadImageThenShare has already started, so the caller must not dispatch again. For
        // example, the copy position returns false and shareByType falls through to
        // dispatchShareAction.
        String imageUrl = "";
        boolean needLoadImage = true;
        if (pos == ShareUtils.wechatShareId) {
            imageUrl = shareInfo.weChat.shareImageUrl;
        } else if (pos == ShareUtils.wechatTimeLineShareId) {
            imageUrl = shareInfo.weChatTimeLine.shareImageUrl;
        } else if (pos == ShareUtils.wechatMiniShareId) {
            imageUrl = shareInfo.weChatMini.shareImageUrl;
        } else if (pos == ShareUtils.weiboShareId) {
            imageUrl = shareInfo.weibo.shareImageUrl;
        } else if (pos == ShareUtils.wwechatShareId) {
            imageUrl = shareInfo.wweChat.shareImageUrl;
        } else {
            needLoadImage = false;
        }

        if (needLoadImage) {
            loadImageThenShare(imageUrl, pos);
        }

        return needLoadImage;
    }



    /**
     * 加载图片后分享，图片地址为空时使用默认图
     * @param shareType
     */
    public void loadImageThenShare(String imageUrl, final int shareType) {

        // A null or empty URL skips loading and shares the default image straight away. A failed
        // load also uses the default image, while a cancelled load shares nothing.
        if (!TextUtils.isEmpty(imageUrl)) {
            ShareClient.getImageLoader().loadBitmapPlain(imageUrl, new IImageLoader.Listener() {
                @Override
                public void onLoadFailed(String uri) {
                    hideProgress();
                    shareWithBitmap(shareType, getDefaultBitmap());
                }

                @Override
                public void onLoadStarted(String uri) {
                    showProgress();

                }

                @Override
                public void onLoadCancelled(String uri) {
                    hideProgress();

                }

                @Override
                public void onLoadComplete(String uri, Bitmap loadedImage) {
                    hideProgress();
                    shareWithBitmap(shareType, loadedImage);

                }
            });
        } else {
            shareWithBitmap(shareType, getDefaultBitmap());
        }

    }


    /**
     * Builds the channel's bean from shareInfo plus the bitmap through ShareUtils, then sends it
     * with the activity. A position that matches no branch does nothing.
     */
    public void shareWithBitmap(int pos, Bitmap loadedImage) {
        if (pos == ShareUtils.wechatShareId) {
            WeChatShareBean weChatShareBean = ShareUtils.getInstance().getWeChatShareBean(shareInfo, loadedImage);
            ShareUtils.getInstance().shareToWeChat(activity, weChatShareBean);
        } else if (pos == ShareUtils.wechatTimeLineShareId) {
            WeChatTimeLineShareBean weChatTimeLineShareBean = ShareUtils.getInstance().getWeChatTimeLineShareBean(shareInfo, loadedImage);
            ShareUtils.getInstance().shareToWeChatTimeLine(activity, weChatTimeLineShareBean);
        } else if (pos == ShareUtils.wechatMiniShareId) {
            WeChatMiniShareBean weChatMiniShareBean = ShareUtils.getInstance().getWeChatMiniShareBean(shareInfo, loadedImage);
            ShareUtils.getInstance().shareToWeChatMini(activity, weChatMiniShareBean);
        } else if (pos == ShareUtils.weiboShareId) {
            WeiboShareBean weiboShareBean = ShareUtils.getInstance().getWeiboShareBean(shareInfo, loadedImage);
            ShareUtils.getInstance().shareToWeibo(activity, weiboShareBean);
        } else if (pos == ShareUtils.wwechatShareId) {
            WWeChatShareBean wWeChatShareBean = ShareUtils.getInstance().getWWeChatShareBean(shareInfo, loadedImage);
            ShareUtils.getInstance().shareToWWeChat(activity, wWeChatShareBean);
        } else if (pos == ShareUtils.qrLongShareId) {
            // prefetchShareImage never sends this position here; only a direct call to this method
            // or to loadImageThenShare does.
            ShareUtils.getInstance().shareBitmap(activity, loadedImage);
        }
    }


    public void shareByType(int id, IShareContainer shareContainer) {
        //first, prefetch share image
        if (prefetchShareImage(id)) return;
        dispatchShareAction(id);
    }

    @Override
    public void onItemClick(int pos, View v, ShareDialog shareDialog) {
        // Statistics are sent before the hooker runs, so an intercepted click is still counted.
        reportShareStatistics(pos);
        if (dataHooker != null) {
            if (dataHooker.interceptShare(pos, shareDialog, this)) return;
        }
        shareByType(pos, shareDialog);
    }

    public void reportShareStatistics(int pos) {
        if (!statisticsEnabled) {
            return;
        }
        // Each position sends its own channel's statisticsInfo. An unknown position, and the
        // mini-code path position, send nothing.
        if (pos == ShareUtils.wechatShareId) {
            sendStatistics(shareInfo.weChat.statisticsInfo);
        } else if (pos == ShareUtils.wechatTimeLineShareId) {
            sendStatistics(shareInfo.weChatTimeLine.statisticsInfo);
        } else if (pos == ShareUtils.wechatMiniShareId) {
            sendStatistics(shareInfo.weChatMini.statisticsInfo);
        } else if (pos == ShareUtils.weiboShareId) {
            sendStatistics(shareInfo.weibo.statisticsInfo);
        } else if (pos == ShareUtils.wwechatShareId) {
            sendStatistics(shareInfo.wweChat.statisticsInfo);
        } else if (pos == ShareUtils.commandShareId) {
            sendStatistics(shareInfo.command.statisticsInfo);
        } else if (pos == ShareUtils.qrScanShareId) {
            sendStatistics(shareInfo.qrScan.statisticsInfo);
        } else if (pos == ShareUtils.qrLongShareId) {
            sendStatistics(shareInfo.longImg.statisticsInfo);
        } else if (pos == ShareUtils.smsShareId) {
            sendStatistics(shareInfo.sms.statisticsInfo);
        } else if (pos == ShareUtils.copyShareId) {
            sendStatistics(shareInfo.copy.statisticsInfo);
        } else if (pos == ShareUtils.otherShareId) {
            sendStatistics(shareInfo.other.statisticsInfo);
        } else if (pos == ShareUtils.friendShareId) {
            sendStatistics(shareInfo.friend.statisticsInfo);
        }
    }

    public interface LoadLongImgDataHooker {
        void loadLongImgData();
    }

    /**
     * Returning true means the hooker owns the share and onItemClick stops there; returning false
     * lets the normal share run.
     */
    public interface LoadDataHooker {
        /*
         *拦截 type的分享动作，然后对分享数据进行重新加载后再回调分享
         */
        boolean interceptShare(int type, IShareContainer shareContainer, ShareDataLoaderV2 shareDataLoaderV2);
    }

    private Bitmap getDefaultBitmap() {
        // Decodes the default share drawable, whose id comes from ShareClient's IResources,
        // against this activity's resources.
        return NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), ShareClient.getResources().getShareDefaultRes());
    }



    /**
     * Handles the channels that need no prefetched image. SMS sends shareContent; copy and
     * mini-code path both pass their shareUrl to shareTextToPlatform; other passes its shareUrl to
     * shareTextToOther. An image-channel position that reaches here does nothing.
     */
    private void dispatchShareAction(int pos) {
        if (pos == ShareUtils.commandShareId) {
            ShareUtils.getInstance().shareToCommand(activity, shareInfo.command);
        } else if (pos == ShareUtils.qrScanShareId) {
            ShareUtils.getInstance().shareToQrScan(activity, shareInfo.qrScan);
        } else if (pos == ShareUtils.qrLongShareId) {
            if (longImgDataHooker != null) {
                longImgDataHooker.loadLongImgData();
            } else {
                ShareUtils.getInstance().shareLongImgToActivity(activity, shareInfo.longImg, shareInfo.longImg.longImgScene);
            }
        } else if (pos == ShareUtils.smsShareId) {
            ShareUtils.getInstance().shareTextToDefault(activity, shareInfo.sms.shareContent);
        } else if (pos == ShareUtils.copyShareId) {
            ShareUtils.getInstance().shareTextToPlatform(activity, shareInfo.copy.shareUrl);
        } else if (pos == ShareUtils.otherShareId) {
            ShareUtils.getInstance().shareTextToOther(activity, shareInfo.other.shareUrl);
        } else if (pos == ShareUtils.miniCodePathShareId) {
            ShareUtils.getInstance().shareTextToPlatform(activity, shareInfo.miniCodeCopy.shareUrl);
        }
    }

    private void showProgress() {

    }

    private void hideProgress() {
    }

    private void sendStatistics(String biId) {
        if (!statisticsEnabled) {
            return;
        }
        // An event with a null or empty id is dropped; otherwise the id is tracked together with
        // the activity.
        if (!TextUtils.isEmpty(biId)) ShareClient.getBi().trackEvent(biId, activity);
    }

    /**
     * Replaces the data that every later click reads, for example after a LoadDataHooker has
     * reloaded it.
     */
    public void setShareInfo(ShareInfoBeanV2 shareInfo) {
        this.shareInfo = shareInfo;
    }

}
