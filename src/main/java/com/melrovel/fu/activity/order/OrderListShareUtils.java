/*
 * Fetches share data for orders from the server and opens the share-list dialog, turning each
 * tapped channel into a share action. There are three gated flows: plain order shares through
 * fetchShareInfo, coffee shares through requestCoffeeShare, and design goods shares through
 * shareDesign. Each flow has its own boolean flag, so a second tap is dropped while its request is
 * pending. The flags live on the single instance, so the gate holds across every caller. Once a
 * dialog is up, a callback per tap reports the share and then either renders a mini-program card
 * or picks a strategy from the entry whose shareType matches the channel.
 */
package com.melrovel.fu.activity.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CoffeeShareBean;
import com.melrovel.domain.ShareInfoDataModel;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.design.DesignGoodsDetailShareBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 订单页分享
 */
public class OrderListShareUtils {
    /**
     * Created on the first delayed reset and reused by both reset methods after that; new
     * Handler() binds it to the looper of the thread that creates it.
     */
    private Handler handler;
    /**
     * Gate flags for the three flows: each is cleared when its request starts and set again when
     * it ends, so taps in between do nothing.
     */
    private boolean designShareEnabled = true;
    private boolean coffeeShareEnabled = true;
    private boolean shareInfoEnabled = true;

    public static OrderListShareUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 取咖啡分享信息
     *
     * @param context
     * @param orderId
     * @param shopId
     * @param reqTag
     */
    private void fetchCoffeeShare(final Context context,
                                  final String orderId, final String shopId, String reqTag) {
        // A coffee request that is already running drops this call; unlike the other two flows,
        // both callbacks restore the flag at once, with no delay.
        if (!coffeeShareEnabled) {
            return;
        }
        coffeeShareEnabled = false;
        NetApi.getShareInfoBasic(new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {
            @Override
            public void onSuccess(CoffeeShareBean shareBean) throws Exception {
                // Only a non-null bean opens the dialog, but the flag is restored whether or not a
                // dialog was shown.
                if (shareBean != null) {
                    showCoffeeShareDialog(context, shareBean, shopId, orderId, reqTag);
                }

                coffeeShareEnabled = true;
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // A failure without a message shows no toast but still frees the flag.
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }

                coffeeShareEnabled = true;
            }
        }, "1", orderId, shopId, "", "", reqTag);
    }


    /**
     * Keeps shareInfoEnabled false for another 300 ms after the response arrives, so taps in that
     * window are still dropped.
     */
    private void resetShareInfoEnabled() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(() -> shareInfoEnabled = true, 300);
    }

    private OrderListShareUtils() {
    }

    /**
     * Holder idiom: the instance is built when SingletonHolder is first touched, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static OrderListShareUtils instance = new OrderListShareUtils();
    }

    /**
     * 获取普通订单分享数据
     * @param context
     * @param orderType
     * @param suId
     * @param reqTag
     */
    public void fetchShareInfo(final Context context, String orderType, final String suId, String reqTag) {
        // Dropped while an earlier request or its 300 ms cool-down is still pending.
        if (!shareInfoEnabled)
            return;

        shareInfoEnabled = false;

        // Both early exits restore the flag immediately, because no request was sent whose
        // callback could restore it later.
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            shareInfoEnabled = true;
            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        if (TextUtils.isEmpty(suId)) {
            shareInfoEnabled = true;
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("type", orderType);
        params.put("suId", suId);
        Net.postWithTag(API.orderShareInfoUrl, params, new GsonCallback2<ShareInfoDataModel>(ShareInfoDataModel.class) {

            @Override
            public void onSuccess(ShareInfoDataModel shareInfoDataModel) throws Exception {
                // The cool-down starts before the dialog is built, so the flag comes back even if
                // showing the dialog throws.
                resetShareInfoEnabled();
                List<ShareSourceBean1> shareInfoList = shareInfoDataModel.shareInfoList;
                // The context is cast to Activity, so callers must pass one. Each tap reports the
                // share with suId; only the mini-program channel is handled here, by rendering a
                // card image, and every other channel returns false.
                Utils.getShareUtils().showShareListDialog((Activity) context, shareInfoList, (shareId, container, loader) -> {
                            // tag is the name of the generated callback class
                            com.melrovel.fu.constants.NetApi.reportShare("1", "1", suId, "", "", OrderListShareUtils.class.getName() + "$4");
                            if (shareId == ShareUtils.wechatMiniShareId) {
                                return loadDesignShareImage(context, shareId, shareInfoList, loader);
                            }
                            return false;
                        }
                        , true);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Failure also starts the cool-down, before any toast is shown.
                resetShareInfoEnabled();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }
            }
        }, reqTag);
    }

    /**
     * The same 300 ms cool-down as resetShareInfoEnabled, for the design flow, and it uses the
     * same Handler.
     */
    private void resetDesignShareEnabled() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                designShareEnabled = true;
            }
        }, 300);
    }

    /**
     * 显示可视化分享弹窗
     * @param context
     * @param shareInfoList
     * @param shopId
     */
    public void showShareDialog(final Context context, final List<ShareSourceSyntheticImgBean> shareInfoList, final String shopId) {
        // Opens the dialog straight from a list the caller already holds, so no gate flag is
        // involved. Each tap reports with shopId, and the mini-program channel renders its card
        // through loadShareImage.
        Utils.getShareUtils().showShareListDialog((Activity) context, shareInfoList, (shareId, container, loader) -> {
                    com.melrovel.fu.constants.NetApi.reportShare("1", "1", shopId, "", "", OrderListShareUtils.class.getName());
                    if (shareId == ShareUtils.wechatMiniShareId) {
                        return loadShareImage(context, shareId, shareInfoList, loader);
                    }
                    return false;
                }
                , true);
    }



    /**
     * Finds the first entry whose shareType is "2", starts loading its image and returns true at
     * once; the bitmap reaches container later, from the load callback. Returns false when no
     * entry has that type, and then nothing is loaded.
     */
    private boolean loadShareImage(final Context context, final int shareId, final List<ShareSourceSyntheticImgBean> shareInfoList, final ShareDataLoaderV2 container) {
        for (int i=0;i<shareInfoList.size();i++) {
            if (shareInfoList.get(i).shareType.equals(String.valueOf(2))) {
                final ShareSourceSyntheticImgBean bean = shareInfoList.get(i);

                GlideUtil.loadImageWithCallback(context, bean.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed image load still shares: the card is rendered with a null
                        // bitmap in place of the picture.
                        onLoadSuccess(null);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource) {
                        // Builds the card layout off screen from the entry's manufacture data and
                        // the image, captures it to a bitmap and hands that to the loader for this
                        // share id.
                        ProductDetailWeChatMiniStyle layout = new ProductDetailWeChatMiniStyle(context);
                        layout.render(bean.manufacture, resource);
                        Bitmap bitmap = BitmapUtils.captureView(layout);
                        container.shareWithBitmap(shareId, bitmap);
                    }
                });

                return true;
            }
        }
        return false;
    }

    /**
     * 显示咖啡分享弹窗
     * @param context
     * @param bean
     * @param shopId
     * @param orderId
     * @param reqTag
     */
    public void showCoffeeShareDialog(final Context context, final CoffeeShareBean bean, final String shopId, final String orderId, final String reqTag) {
        // Tapped channels map to list entries by shareType: qr-long to 8, timeline to 3,
        // mini-program to 2, weibo to 5 and friend to 13.
        final List<ShareSourceSyntheticImgBean> shareInfoList = bean.shareInfoList;
        Utils.getShareUtils().showShareListDialog((Activity) context, shareInfoList
                , (shareId, container, loader) -> {
                    // Every channel except friend is reported first, tagged with reqTag.
                    if (shareId != ShareUtils.friendShareId) {
                        com.melrovel.fu.constants.NetApi.reportShare("1", "3", shopId, orderId, "", reqTag);
                    }

                    if (shareId == ShareUtils.qrLongShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(8, shareInfoList);
                        // A business type above zero from the server is kept; otherwise 804 is
                        // written into the list entry itself, so the value stays set for later
                        // taps on the same list.
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 804;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.wechatTimeLineShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(3, shareInfoList);
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 804;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    // The mini-program channel defaults to 204 instead of the 804 used by the two
                    // timeline-style channels.
                    if (shareId == ShareUtils.wechatMiniShareId) { // 微信小程序
                        ShareSourceSyntheticImgBean shareSource = findShareSource(2, shareInfoList);
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 204;
                        }
                        WechatStrategyFactory.selectWechatStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.weiboShareId) { // 微博
                        // Weibo and friend entries are passed on without a business-type default.
                        ShareSourceSyntheticImgBean shareSource = findShareSource(5, shareInfoList);
                        WeiboStrategyFactory.getStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.friendShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(13, shareInfoList);
                        MelrovelFriendStrategyFactory.createStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    // Share ids not matched above return false and are not handled here.
                    return false;
                }, false);
    }

    /**
     * Public entry to the gated coffee fetch; the dialog opens from that fetch's success callback.
     */
    public void requestCoffeeShare(final Context context, final String orderId, final String shopId, String reqTag) {
        fetchCoffeeShare(context, orderId, shopId, reqTag);
    }

    /**
     * Uses the same channel-to-shareType mapping as showCoffeeShareDialog, but reports with "2"
     * plus suId and shopSuId, and its business-type defaults are 803 and 203 instead of 804 and
     * 204.
     */
    private void showDesignShareDialog(final Context context, final List<ShareSourceSyntheticImgBean> shareInfoList, final String suId, final String shopSuId, final String reqTag) {
        Utils.getShareUtils().showShareListDialog((Activity) context, shareInfoList
                , (shareId, container, loader) -> {
                    if (shareId != ShareUtils.friendShareId) {
                        com.melrovel.fu.constants.NetApi.reportShare("1", "2", suId, shopSuId, "", reqTag);
                    }

                    if (shareId == ShareUtils.wechatTimeLineShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(3, shareInfoList);
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 803;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }
                    if (shareId == ShareUtils.qrLongShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(8, shareInfoList);
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 803;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.wechatMiniShareId) { // 微信小程序
                        ShareSourceSyntheticImgBean shareSource = findShareSource(2, shareInfoList);
                        if (shareSource != null && shareSource.shareBusinessType <= 0) {
                            shareSource.shareBusinessType = 203;
                        }
                        WechatStrategyFactory.selectWechatStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.weiboShareId) { // 微博
                        ShareSourceSyntheticImgBean shareSource = findShareSource(5, shareInfoList);
                        WeiboStrategyFactory.getStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    if (shareId == ShareUtils.friendShareId) {
                        ShareSourceSyntheticImgBean shareSource = findShareSource(13, shareInfoList);
                        MelrovelFriendStrategyFactory.createStrategy(shareSource).shareSyntheticImage(context, shareSource, shareId, loader, null, null);
                        return true;
                    }

                    return false;
                }, false);
    }

    /**
     * 设计品分享数据
     * @param context
     * @param shopSuId
     * @param suId
     * @param reqTag
     */
    public void shareDesign(final Context context, final String shopSuId, final String suId, final String reqTag) {
        // Gate for the design flow; it is restored at once on the early exits and after a 300 ms
        // delay once the request answers.
        if (!designShareEnabled){
            return;
        }
        designShareEnabled = false;
        if (!BYNetworkHelper.isNetworkAvailable(context)) {
            designShareEnabled = true;
            BYMyToast.makeShortToast(context, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }

        // Both ids are required; if either is missing, the flag is freed and nothing else happens,
        // with no toast.
        if (!TextUtils.isEmpty(shopSuId) && !TextUtils.isEmpty(suId)) {
            TextSignParams params = new TextSignParams();
            // The type is fixed to "3" here, and shopSuId is sent as designSuId.
            params.put("type", "3");
            params.put("designSuId", shopSuId);
            params.put("suId", suId);
            Net.postWithTag(com.melrovel.design.constants.API.shareInfoUrl, params, new GsonCallback2<DesignGoodsDetailShareBean>(DesignGoodsDetailShareBean.class) {
                @Override
                public void onSuccess(final DesignGoodsDetailShareBean response) throws Exception {
                    resetDesignShareEnabled();
                    List<ShareSourceSyntheticImgBean> shareInfoList = response.shareInfoList;
                    showDesignShareDialog(context, shareInfoList, suId, shopSuId, reqTag);
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    resetDesignShareEnabled();
                    if (!TextUtils.isEmpty(byError.getMessage())) {
                        BYMyToast.makeShortToast(context, byError.getMessage()).show();
                    }
                }
            }, reqTag);

        } else {
            designShareEnabled = true;
        }
    }

    /**
     * Works like loadShareImage but on ShareSourceBean1 entries from the plain order flow; on a
     * failed load it renders the card inline with a null bitmap.
     */
    private boolean loadDesignShareImage(final Context context, final int shareId, final List<ShareSourceBean1> shareSList, final ShareDataLoaderV2 shareUtils) {
        for (int i=0;i<shareSList.size();i++) {
            if (shareSList.get(i).shareType.equals(String.valueOf(2))) {
                final ShareSourceBean1 bean = shareSList.get(i);

                GlideUtil.loadImageWithCallback(context, bean.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadFailed() {
                        ProductDetailWeChatMiniStyle layout = new ProductDetailWeChatMiniStyle(context);
                        layout.render(bean.manufacture, null);
                        Bitmap bitmap =BitmapUtils.captureView(layout);
                        shareUtils.shareWithBitmap(shareId, bitmap);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource) {
                        ProductDetailWeChatMiniStyle layout = new ProductDetailWeChatMiniStyle(context);
                        layout.render(bean.manufacture, resource);
                        Bitmap bitmap = BitmapUtils.captureView(layout);
                        shareUtils.shareWithBitmap(shareId, bitmap);
                    }
                });

                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first non-null entry whose shareType equals the number written
     * out in decimal, so 8 matches "8". Returns null when no entry matches or the list is empty.
     * An entry with a null shareType simply fails the match, because equals is called on the built
     * string.
     */
    private ShareSourceSyntheticImgBean findShareSource(int sharType, List<ShareSourceSyntheticImgBean> shareInfoList) {
        for (int i=0;i<shareInfoList.size();i++) {
            ShareSourceSyntheticImgBean bean = shareInfoList.get(i);
            if (bean == null) {
                continue;
            }
            if (String.valueOf(sharType).equals(bean.shareType)) {
                return bean;
            }
        }

        return null;
    }
}
