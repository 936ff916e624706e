/*
 * Implements the React Native share module: each public entry shows a share-channel dialog and
 * routes the channel the user picks to a renderer, a strategy or a QR dialog. Share data arrives
 * as a list of beans tagged with a numeric shareType string, and findBeanByShareType picks the
 * bean for a channel: 2 for the mini card, 3 or 8 for timeline images, 5 for Weibo, 13 for
 * friends, 14 and 15 for QR dialogs. shareWithTitle and shareHomeMoment use the list they are
 * given. shareProfile, shareProfileMoment and shareGoods first post to the server and dispatch on
 * the bean it returns. The Callback gets onShareType when a channel is picked and onShareError
 * with code 0 (or the server's code) on cancel or failure.
 */
package com.melrovel.fu.business.reactnative;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.rn.module.BYShareModuleService;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.model.CoffeeShareBean;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.domain.ShareSourceTopBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.share.CommentLongImageStyle;
import com.melrovel.fu.activity.comment.share.CommentShareCardStyle;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.profile.DesignListModel;
import com.melrovel.fu.business.share.dialog.QRCodeShareDialog;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.strategy.TimelineStrategyFactory;
import com.melrovel.fu.business.share.strategy.WechatStrategyFactory;
import com.melrovel.fu.business.share.strategy.WeiboStrategyFactory;
import com.melrovel.fu.business.share.view.DeriveProductShareWbStyle;
import com.melrovel.fu.business.share.view.DeriveProductShareWxMiniStyle;
import com.melrovel.fu.business.share.view.DeriveProductShareWxTimeLineStyle;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.GoodsDetailLongImgStyle;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeiboShareBean;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so callers look the service up by path rather than by
 * class.
 */
@Route(path = "/product/RN/module/byshare")
@NBSInstrumented
public class BYShareModuleServiceImpl implements BYShareModuleService {
    /**
     * Needs no setup: the class has no fields, and every flow builds its own state per call.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Shows the share panel and routes the picked channel: sourceType 2 goes to the comment-card
     * renderer and any other value to dispatchShareByType. The list is cast unchecked, so its
     * elements must really be ShareSourceSyntheticImgBean, or the first element lookup throws
     * ClassCastException.
     */
    @Override
    public void shareWithTitle(final Activity activity, String shareTopTitle, String shareTopIcon, int sourceType, final List<? extends ShareSourceBean> list, final Callback callback) {
        // A null activity stops the flow before any dialog and is reported as error code 0, so
        // callback must not be null even here.
        if (activity == null) {
            callback.onShareError(0, "activity为空");
            return;
        }
        // A null or empty title selects the plain full dialog; any other title gets a header bean
        // built from the title and icon.
        if (TextUtils.isEmpty(shareTopTitle)) {
            // The lambda returns true when one of the handlers took the pick and false when no
            // bean or branch matched.
            Utils.getShareUtils().showShareListDialogFull(activity, list, (type, shareContainer, loader) -> {
                // The type code is reported before routing, so the callback sees it even when the
                // handler later returns false.
                callback.onShareType(ShareUtils.getShareTypeCode(type));
                if (sourceType == 2) {
                    return shareCommentStyle(activity, (List<ShareSourceSyntheticImgBean>) list, type, loader);
                } else {
                    return dispatchShareByType(activity, (List<ShareSourceSyntheticImgBean>) list, type, loader);
                }
            }, false, new OnShareCancleClickListener() {
                @Override
                public void onCancel() {
                    // Dismissing the dialog is reported through onShareError with code 0, the same
                    // code used for a null activity.
                    callback.onShareError(0, "取消");
                }
            }, dialog -> {
            }, true);
        } else {
            // Header data for the titled dialog, holding only the icon and title passed in.
            ShareSourceTopBean topBean = new ShareSourceTopBean();
            topBean.shareTopIcon = shareTopIcon;
            topBean.shareTopTitle = shareTopTitle;
            // Same routing as the untitled branch, but shown with a header row built from topBean.
            Utils.getShareUtils().showShareListDialogWithTop(activity, list, topBean, (type, shareContainer, loader) -> {
                callback.onShareType(ShareUtils.getShareTypeCode(type));
                if (sourceType == 2) {
                    return shareCommentStyle(activity, (List<ShareSourceSyntheticImgBean>) list, type, loader);
                } else {
                    return dispatchShareByType(activity, (List<ShareSourceSyntheticImgBean>) list, type, loader);
                }
            }, new OnShareCancleClickListener() {
                @Override
                public void onCancel() {
                    callback.onShareError(0, "取消");
                }
            }, true);
        }

    }

    /**
     * Finds the bean for the picked channel and, where the bean's firstContent is "1", renders a
     * local share image. For example, picking the mini channel with a bean of shareType "2" and
     * firstContent "1" goes to shareWxMiniProgram, while any other firstContent falls back to the
     * Glide-loaded mini card. Returns false when no usable bean exists, so the caller knows
     * nothing was started.
     */
    private static boolean dispatchShareByType(final Activity activity, List<ShareSourceSyntheticImgBean> list, int type, ShareDataLoaderV2 loader) {
        if (type == ShareUtils.wechatMiniShareId) {//微信分享小程序
            //查找小程序分享对象
            ShareSourceSyntheticImgBean shareSynData = findBeanByShareType(2, list);
            // firstContent is used as a flag here: only the exact string "1" picks the locally
            // rendered mini-program card.
            if (shareSynData != null && "1".equals(shareSynData.firstContent)) {

                shareWxMiniProgram(activity, shareSynData);
                return true;
            }
            //加载分享图后生成小程序卡片
            return shareWechatMiniFromGlide(activity, type, list, loader);
        } else if (type == ShareUtils.qrLongShareId) {//微信朋友圈分享长图
            //查找朋友圈长图分享对象
            ShareSourceSyntheticImgBean shareSynData8 = findBeanByShareType(8, list);
            // With a type 8 bean flagged "1", the timeline long image is rendered from that bean.
            if (shareSynData8 != null && "1".equals(shareSynData8.firstContent)) {
                shareWxTimelineImage(activity, shareSynData8);
                return true;
            }

            //没有类型8时使用类型7的商品详情长图
            ShareSourceSyntheticImgBean shareSynData7 = shareSynData8 == null ? findBeanByShareType(7, list) : null;
            if (shareSynData7 != null && "1".equals(shareSynData7.firstContent)) {
                shareGoodsDetailLongImage(activity, shareSynData7);
                return true;
            }

        } else if (type == ShareUtils.weiboShareId) {//微博分享
            // Weibo uses the type 5 bean and shares only when its firstContent is "1"; otherwise
            // the method falls through to false.
            ShareSourceSyntheticImgBean shareSynDataWeibo = findBeanByShareType(5, list);
            if (shareSynDataWeibo != null && "1".equals(shareSynDataWeibo.firstContent)) {
                shareWeiboImage(activity, shareSynDataWeibo);
                return true;
            }
        } else if (type == ShareUtils.friendShareId) {//好友分享
            ShareSourceSyntheticImgBean shareSynData = findBeanByShareType(13, list);
            // Unlike the other branches, the friend channel returns true even if no type 13 bean
            // exists, and passes shareSynData to the factory as found, possibly null.
            MelrovelFriendStrategyFactory.createStrategy(shareSynData).shareSyntheticImage(activity, shareSynData, type, loader, null, null);
            return true;
        } else if (type == ShareUtils.miniCodeShareId) {
            // Type 15 drives the mini-code channel; with no matching bean the pick is reported as
            // not handled.
            ShareSourceBean shareSynData = findBeanByShareType(15, list);
            if (shareSynData == null) {
                return false;
            } else {
                // The QR dialog is built only from the bean's shareTitle and shareUrl; other
                // fields of the bean are not used.
                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            }

        } else if (type == ShareUtils.qrCodeShareId) {
            // Type 14 drives the QR-code channel and is handled the same way as type 15.
            ShareSourceBean shareSynData = findBeanByShareType(14, list);
            if (shareSynData == null) {
                return false;
            } else {
                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            }

        }
        // Any channel id not listed above, or a listed channel whose bean check failed, ends here
        // as not handled.
        return false;
    }

    /**
     * 评论分享：朋友圈长图和小程序卡片
     */
    private static boolean shareCommentStyle(final Activity activity, List<ShareSourceSyntheticImgBean> list,
                                             int shareType, final ShareDataLoaderV2 loader) {
        if (shareType == ShareUtils.qrLongShareId) {
            ShareSourceSyntheticImgBean commentShareBean = findBeanByShareType(8, (List<ShareSourceSyntheticImgBean>) list);
            // A missing type 8 bean returns false. Otherwise the long image is rendered
            // asynchronously from its three image URLs and seven text fields, passed in the order
            // the renderer expects.
            if (commentShareBean == null) return false;
            //评论
            new CommentLongImageStyle(activity).renderLongImage(commentShareBean.firstImgUrl, commentShareBean.firstContent,
                    commentShareBean.secondContent,
                    commentShareBean.thirdContent,
                    commentShareBean.secondImgUrl,
                    commentShareBean.fourthContent,
                    commentShareBean.sevenContent,
                    commentShareBean.fiveContent,
                    commentShareBean.sixContent,
                    commentShareBean.thirdImgUrl, new CommentLongImageStyle.OnRenderListener() {
                        @Override
                        public void onRenderResult(boolean success, final Bitmap bitmap) {
                            // The image is shared only when rendering succeeded and produced a
                            // bitmap; anything else shows a network-error toast.
                            if (success && bitmap != null) {
                                Utils.getShareUtils().shareBitmap(activity, bitmap);
                            } else {
                                BYMyToast.makeShortToast(activity, "网络异常，请重试").show();
                            }

                        }
                    });
            // Returns true as soon as rendering starts; the share or the toast happens later, in
            // the listener.
            return true;
        } else if (shareType == ShareUtils.wechatMiniShareId) {
            ShareSourceSyntheticImgBean miniShareBean = findBeanByShareType(2, list);
            // The mini-card branch needs the type 2 bean, just as dispatchShareByType does.
            if (miniShareBean == null) return false;
            // Both outcomes hand a bitmap to the loader on the same channel, so a failed render
            // still shares, using the bundled card drawable.
            CommentShareCardStyle.OnRenderListener listener = new CommentShareCardStyle.OnRenderListener() {
                @Override
                public void onRenderResult(boolean success, Bitmap bitmap) {
                    if (success && bitmap != null) {
                        loader.shareWithBitmap(shareType, bitmap);
                    } else {
                        // The fallback drawable is decoded through the instrumented BitmapFactory
                        // wrapper, so the decode goes through the monitoring agent.
                        loader.shareWithBitmap(shareType, NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.img_biyaofriends_v_minicard));
                    }
                }
            };
            //小程序分享
            new CommentShareCardStyle(activity).renderCard(miniShareBean.secondImgUrl,
                    miniShareBean.firstImgUrl,
                    miniShareBean.firstContent,
                    miniShareBean.sixContent,
                    miniShareBean.fiveContent,
                    miniShareBean.fourthContent,
                    miniShareBean.secondContent,
                    miniShareBean.thirdContent, listener);
            // As in the long-image branch, true only means rendering was started.
            return true;
        }
        // Every channel other than the long image and the mini card is not handled for comment
        // shares.
        return false;
    }

    /**
     * 按分享类型查找列表中的bean
     */
    private static ShareSourceSyntheticImgBean findBeanByShareType(int shareType, List<ShareSourceSyntheticImgBean> list) {
        // A linear scan returns the first entry whose shareType equals the decimal string of the
        // requested type. For example, 8 matches "8" but not "08". Null entries are skipped, and
        // an empty list or no match returns null.
        ShareSourceSyntheticImgBean finalBean = null;
        for (int i = 0; i < list.size(); i++) {
            ShareSourceSyntheticImgBean tempBean = list.get(i);
            // The constant is put on the left of equals, so an entry with a null shareType simply
            // does not match.
            if (tempBean != null && String.valueOf(shareType).equals(tempBean.shareType)) {
                finalBean = tempBean;
                break;
            }
        }
        return finalBean;
    }

    /**
     * 加载分享图后生成小程序卡片并分享
     */
    private static boolean shareWechatMiniFromGlide(final Activity activity, final int shareType, List<ShareSourceSyntheticImgBean> list, final ShareDataLoaderV2 loader) {
        // Scans for the first bean whose shareType is "2"; the list is not assumed to hold it at
        // any fixed position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).shareType.equals(String.valueOf(2))) {
                // Only shareImageUrl and manufacture are read from the bean, so it is held through
                // the ShareSourceBean1 type.
                final ShareSourceBean1 sourceBean = list.get(i);
                // The image loads asynchronously. The card is built in the callback, so the loader
                // receives its bitmap only after loading ends.
                GlideUtil.loadImageWithCallback(activity, sourceBean.shareImageUrl, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        // The card is rendered into a view and then captured as a bitmap, which is
                        // what the loader shares on the original channel id.
                        ProductDetailWeChatMiniStyle miniFormatter = new ProductDetailWeChatMiniStyle(activity);
                        miniFormatter.render(sourceBean.manufacture, bitmap);
                        Bitmap conputingBitmap = BitmapUtils.captureView(miniFormatter);
                        loader.shareWithBitmap(shareType, conputingBitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed load still produces a card, rendered with a null image, so the
                        // share goes ahead rather than being dropped.
                        onLoadSuccess(null);
                    }

                    @Override
                    public void onStart() {
                    }
                });
                // Returns true once the load has started; loading or rendering failures do not
                // reach the caller's return value.
                return true;
            }
        }
        // No type 2 bean was found, so no load started and nothing will be shared.
        return false;
    }

    /**
     * 生成小程序卡片并分享到微信小程序
     */
    private static void shareWxMiniProgram(final Activity activity,
                                           ShareSourceSyntheticImgBean bean) {
        // Renders the mini-program card from the bean, then shares a WeChatMiniShareBean built
        // from the bean's title, content, mini path and URL together with the rendered bitmap.
        DeriveProductShareWxMiniStyle miniFormatter = new DeriveProductShareWxMiniStyle(activity);
        miniFormatter.bindData(bean, new DeriveProductShareWxMiniStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean success, Bitmap bitmap) {
                if (success && bitmap != null) {
                    WeChatMiniShareBean miniShareBean = new WeChatMiniShareBean(bean.shareTitle, bean.shareContent, bitmap, bean.shareMiniUrl, bean.shareUrl);
                    Utils.getShareUtils().shareToWeChatMini(activity, miniShareBean);
                } else {
                    // The failure toast uses the application context, not the activity.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), "分享失败").show();
                }
            }
        });
    }

    /**
     * 生成朋友圈长图并分享
     */
    private static void shareWxTimelineImage(final Activity activity,
                                             final ShareSourceSyntheticImgBean bean) {
        // Renders the timeline image from the whole bean and shares the bitmap directly, with no
        // title or URL attached.
        DeriveProductShareWxTimeLineStyle shareWxTimeLineStyle = new DeriveProductShareWxTimeLineStyle(activity);
        shareWxTimeLineStyle.bindData(bean, new DeriveProductShareWxTimeLineStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean success, Bitmap bitmap) {
                if (success && bitmap != null) {
                    Utils.getShareUtils().shareBitmap(activity, bitmap);
                } else {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), "分享失败").show();
                }
            }
        });
    }

    /**
     * 生成商品详情长图并分享
     */
    private static void shareGoodsDetailLongImage(final Activity activity,
                                                  final ShareSourceSyntheticImgBean bean) {
        // Unlike the other renderers, this one takes two image URLs and four text fields instead
        // of the whole bean; the result is shared as a plain bitmap.
        GoodsDetailLongImgStyle shareWxTimeLineStyle = new GoodsDetailLongImgStyle(activity);
        shareWxTimeLineStyle.bindData(bean.firstImgUrl, bean.secondImgUrl, bean.secondContent, bean.thirdContent, bean.fourthContent, bean.fiveContent, new GoodsDetailLongImgStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean success, Bitmap bitmap) {
                if (success && bitmap != null) {
                    Utils.getShareUtils().shareBitmap(activity, bitmap);
                } else {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), "分享失败").show();
                }
            }
        });
    }


    /**
     * 生成微博分享图并分享
     */
    private static void shareWeiboImage(final Activity activity,
                                        final ShareSourceSyntheticImgBean bean) {
        // Renders the Weibo image, then shares it bundled with the bean's title, content and URL
        // in a WeiboShareBean.
        DeriveProductShareWbStyle shareWeiboStyle = new DeriveProductShareWbStyle(activity);
        shareWeiboStyle.bindData(bean, new DeriveProductShareWbStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean success, Bitmap bitmap) {
                if (success && bitmap != null) {
                    WeiboShareBean weiboBean = new WeiboShareBean(bean.shareTitle, bean.shareContent, bitmap, bean.shareUrl);
                    Utils.getShareUtils().shareToWeibo(activity, weiboBean);
                } else {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), "分享失败").show();
                }
            }
        });
    }

    /**
     * Each element is cast to ShareSourceSyntheticImgBean when copied, so a list holding any other
     * ShareSourceBean subtype fails here, before the dialog opens.
     */
    @Override
    public void shareProfile(final Activity activity, String friendId, List<? extends ShareSourceBean> list, final Callback callback) {

        List<ShareSourceSyntheticImgBean> listBeans = new ArrayList<>();
        for (ShareSourceBean bean : list) {
            listBeans.add((ShareSourceSyntheticImgBean) bean);
        }

        final List<ShareSourceSyntheticImgBean> finalListBeans = listBeans;
        // The picked channel is turned into the server's type code using the beans, then share
        // data for the friend is fetched. The handler always returns true because the result
        // arrives later. The cancel listener is null, so dismissing this dialog reports nothing to
        // the callback.
        Utils.getShareUtils().showShareListDialogWithCancel(activity, listBeans, (selectType, shareContainer, loader) -> {
            //将type转成服务端定义的type
            int shareType = Utils.getShareUtils().getShareTypeCodeWithSource(selectType, finalListBeans);
            shareToFriendRemote(activity, shareType, selectType, loader, friendId, callback);
            return true;
        }, true, (OnShareCancleClickListener) null);
    }

    @Override
    public void shareHomeMoment(final Activity activity, String momentJson, List<? extends ShareSourceBean> list, final Callback callback) {
        final MomentInfoModel info = GsonUtils.fromJson(momentJson, MomentInfoModel.class);
        if (info == null) {
            callback.onShareError(0, "动态数据错误");
        }
        List<ShareSourceSyntheticImgBean> listBeans = new ArrayList<>();
        for (ShareSourceBean bean : list) {
            listBeans.add((ShareSourceSyntheticImgBean) bean);
        }

        final List<ShareSourceSyntheticImgBean> finalListBeans = listBeans;
        // Dispatches on the beans passed in. Some beans have their shareBusinessType rewritten
        // first, and these beans are the same objects as in the caller's list.
        Utils.getShareUtils().showShareListDialogWithCancel(activity, listBeans, (selectType, shareContainer, loader) -> {
            callback.onShareType(ShareUtils.getShareTypeCode(selectType));
            if (selectType == ShareUtils.qrLongShareId) {
                callback.onShareType(ShareUtils.getShareTypeCode(selectType));
                ShareSourceSyntheticImgBean bean = findBeanByShareType(8, finalListBeans);

                // Timeline remap: 802 becomes 8808, and 803 or 804 become 8909. For 804 the second
                // and third image URLs are also swapped first, so second "a" and third "b" end as
                // second "b" and third "a". Because the bean is changed in place, a second pick of
                // this channel no longer sees the original value.
                if (bean != null && bean.shareBusinessType == 802) {//动态图片朋友圈分享，修改businessType
                    bean.shareBusinessType = 8808;
                } else if (bean != null && (bean.shareBusinessType == 803 || bean.shareBusinessType == 804)) {//动态视频朋友圈分享
                    if (bean.shareBusinessType == 804) {
                        //交换第二张和第三张图片
                        String secondImgUrl = bean.secondImgUrl;
                        bean.secondImgUrl = bean.thirdImgUrl;
                        bean.thirdImgUrl = secondImgUrl;
                    }
                    bean.shareBusinessType = 8909;
                }
                // The factory picks a strategy from the possibly remapped bean, which is why the
                // remap must come before this call.
                TimelineStrategyFactory.selectTimelineStrategy(bean).shareSyntheticImage(activity, bean, selectType, loader, null, null);
                return true;
            } else if (selectType == ShareUtils.wechatMiniShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(2, finalListBeans);
                // The mini channel passes the type 2 bean to its strategy unchanged.
                WechatStrategyFactory.selectWechatStrategy(bean).shareSyntheticImage(activity, bean, selectType, loader, null, null);
                return true;
            } else if (selectType == ShareUtils.weiboShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(5, finalListBeans);

                // Weibo remap: any of 502, 503 or 504 becomes 5606 before the strategy is chosen,
                // and other values pass through.
                if (bean != null && (bean.shareBusinessType == 502
                        || bean.shareBusinessType == 503
                        || bean.shareBusinessType == 504)) {//动态图片微博分享，修改businessType
                    bean.shareBusinessType = 5606;
                }
                WeiboStrategyFactory.getStrategy(bean).shareSyntheticImage(activity, bean, selectType, loader, null, null);
                return true;
            } else if (selectType == ShareUtils.friendShareId) {
                //好友分享
                ShareSourceSyntheticImgBean bean = findBeanByShareType(13, finalListBeans);
                // Only the friend channel receives the parsed moment, as its last argument.
                MelrovelFriendStrategyFactory.createStrategy(bean).shareSyntheticImage(activity, bean, selectType, loader, null, info);
                return true;
            } else if (selectType == ShareUtils.miniCodeShareId) {
                ShareSourceBean shareSynData = findBeanByShareType(15, finalListBeans);
                // Both QR channels return false when their bean (15 or 14) is absent, like
                // dispatchShareByType.
                if (shareSynData == null) return false;

                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            } else if (selectType == ShareUtils.qrCodeShareId) {
                ShareSourceBean shareSynData = findBeanByShareType(14, finalListBeans);
                if (shareSynData == null) return false;

                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            }
            return false;
        }, true, new OnShareCancleClickListener() {
            @Override
            public void onCancel() {
                callback.onShareError(0, "取消");
            }
        });
    }

    @Override
    public void shareProfileMoment(final Activity activity, final String isFromPush, final String scene, String momentJson, List<? extends ShareSourceBean> list, final Callback callback) {
        final MomentInfoModel info = GsonUtils.fromJson(momentJson, MomentInfoModel.class);
        if (info == null) {
            callback.onShareError(0, "动态数据错误");
        }
        List<ShareSourceSyntheticImgBean> listBeans = new ArrayList<>();
        for (ShareSourceBean bean : list) {
            listBeans.add((ShareSourceSyntheticImgBean) bean);
        }

        final List<ShareSourceSyntheticImgBean> finalListBeans = listBeans;
        // Always returns true because the share happens after the request completes; cancel is
        // reported as error code 0.
        Utils.getShareUtils().showShareListDialogWithCancel(activity, listBeans, (selectType, shareContainer, loader) -> {
            //将type转成服务端定义的type
            int shareType = Utils.getShareUtils().getShareTypeCodeWithSource(selectType, finalListBeans);
            shareMomentRemote(activity, shareType, selectType, loader, scene, isFromPush, info, callback);
            return true;
        }, true, new OnShareCancleClickListener() {
            @Override
            public void onCancel() {
                callback.onShareError(0, "取消");
            }
        });
    }

    @Override
    public void shareGoods(Activity activity, String friendId, String designJson, Callback callback) {
        shareDesignCoffee(activity, GsonUtils.fromJson(designJson, DesignListModel.DesignListBean.class), friendId, callback);
    }


    /**
     * Fetches share data for one moment and channel, then dispatches on the single bean the server
     * returns.
     */
    private void shareMomentRemote(final Activity activity, final int shareType, final int selectType, final ShareDataLoaderV2 loader, String scene, String isFromPush, final MomentInfoModel info, final Callback callback) {
        // With no network only a toast is shown, and neither callback method is called.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        // The request needs a momentId, so a missing moment or empty id ends the flow with an
        // error before the loading dialog appears.
        if (info == null || TextUtils.isEmpty(info.momentId)) {
            callback.onShareError(0, "动态数据错误");
            return;
        }
        // The loading dialog covers the request and is cancelled first in both outcomes.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        TextSignParams textParams = new TextSignParams();
        // Scene "1" is sent as "3", and every other value, including null, is sent as "4".
        textParams.put("scene", "1".equals(scene) ? "3" : "4");
        textParams.put("momentId", info.momentId);
        textParams.put("isFromPush", isFromPush);
        textParams.put("shareType", String.valueOf(shareType));
        // The request is tagged with the activity, unlike the friend and design requests, which
        // pass null.
        Net.postWithTag(API.momentShareInfo, textParams, new GsonCallback2<ShareSourceSyntheticImgBean>(ShareSourceSyntheticImgBean.class) {

            @Override
            public void onSuccess(ShareSourceSyntheticImgBean shareBean) throws Exception {
                dialog.cancel();
                // A null bean or a finishing or destroyed activity ends as a failure, so no dialog
                // or renderer is started on an activity that is going away.
                if (shareBean == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    callback.onShareError(0, "分享失败");
                } else {
                    callback.onShareType(ShareUtils.getShareTypeCode(selectType));
                    List<ShareSourceSyntheticImgBean> newShareList = new ArrayList<>();
                    newShareList.add(shareBean);

                    // The loader's share info is replaced with the server's bean before any
                    // strategy runs, so loader-based shares use the fetched data rather than the
                    // list shown in the dialog.
                    loader.setShareInfo(ShareSourceParser.toShareInfo(newShareList));
                    if (selectType == ShareUtils.qrLongShareId) {
                        // Same business-type remap as shareHomeMoment, applied to the freshly
                        // fetched bean, so repeated picks each start from server data.
                        if (shareBean != null && shareBean.shareBusinessType == 802) {//动态图片朋友圈分享，修改businessType
                            shareBean.shareBusinessType = 8808;
                        } else if (shareBean != null && (shareBean.shareBusinessType == 803 || shareBean.shareBusinessType == 804)) {//动态视频朋友圈分享
                            if (shareBean.shareBusinessType == 804) {
                                //交换第二张和第三张图片
                                String secondImgUrl = shareBean.secondImgUrl;
                                shareBean.secondImgUrl = shareBean.thirdImgUrl;
                                shareBean.thirdImgUrl = secondImgUrl;
                            }
                            shareBean.shareBusinessType = 8909;
                        }
                        TimelineStrategyFactory.selectTimelineStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.wechatMiniShareId) {
                        WechatStrategyFactory.selectWechatStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.weiboShareId) {
                        if (shareBean != null && (shareBean.shareBusinessType == 502
                                || shareBean.shareBusinessType == 503
                                || shareBean.shareBusinessType == 504)) {//动态图片微博分享，修改businessType
                            shareBean.shareBusinessType = 5606;
                        }
                        WeiboStrategyFactory.getStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.friendShareId) {//好友分享
                        // The friend strategy gets the moment parsed from the JSON, as it does in
                        // shareHomeMoment.
                        MelrovelFriendStrategyFactory.createStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, info);
                    } else if (selectType == ShareUtils.miniCodeShareId) {
                        QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareBean.shareTitle, shareBean.shareUrl);
                        shareDialog.show();
                    } else if (selectType == ShareUtils.qrCodeShareId) {
                        QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareBean.shareTitle, shareBean.shareUrl);
                        shareDialog.show();
                    } else {
                        // Channels with no explicit branch are passed to loadShareData with a new
                        // loader built from the same single-bean list.
                        Utils.getShareUtils().loadShareData(newShareList, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(newShareList)));
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dialog.cancel();
                // Server failures pass the error's own code and message through to the callback.
                callback.onShareError(error.getCode(), error.getMessage());
            }
        }, activity);
    }

    /**
     * Same shape as shareMomentRemote but keyed by friendId. There is no network check or momentId
     * check, and no business-type remap before the strategies run.
     */
    private void shareToFriendRemote(final Activity activity, final int shareType, final int selectType, final ShareDataLoaderV2 loader, String friendLoginId, final Callback callback) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        TextSignParams textParams = new TextSignParams();
        // The value sent as friendId is the one shareProfile received, unchanged.
        textParams.put("friendId", friendLoginId);
        textParams.put("shareType", String.valueOf(shareType));
        Net.postWithTag(API.friendShareInfo, textParams, new GsonCallback2<ShareSourceSyntheticImgBean>(ShareSourceSyntheticImgBean.class) {
            @Override
            public void onSuccess(ShareSourceSyntheticImgBean shareBean) throws Exception {
                dialog.cancel();
                if (shareBean == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    callback.onShareError(0, "分享失败");
                } else {
                    callback.onShareType(ShareUtils.getShareTypeCode(selectType));
                    List<ShareSourceSyntheticImgBean> newShareList = new ArrayList<>();
                    newShareList.add(shareBean);

                    // The loader takes the fetched bean before dispatch, for the same reason as in
                    // shareMomentRemote.
                    loader.setShareInfo(ShareSourceParser.toShareInfo(newShareList));
                    if (selectType == ShareUtils.qrLongShareId) {
                        TimelineStrategyFactory.selectTimelineStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.wechatMiniShareId) {
                        WechatStrategyFactory.selectWechatStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.weiboShareId) {
                        WeiboStrategyFactory.getStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.friendShareId) {//好友分享
                        MelrovelFriendStrategyFactory.createStrategy(shareBean).shareSyntheticImage(activity, shareBean, selectType, loader, null, null);
                    } else if (selectType == ShareUtils.miniCodeShareId) {
                        QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareBean.shareTitle, shareBean.shareUrl);
                        shareDialog.show();
                    } else if (selectType == ShareUtils.qrCodeShareId) {
                        QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareBean.shareTitle, shareBean.shareUrl);
                        shareDialog.show();
                    } else {
                        // Unlisted channels fall back to loadShareData with a new loader for the
                        // fetched list.
                        Utils.getShareUtils().loadShareData(newShareList, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(newShareList)));
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dialog.cancel();
                callback.onShareError(error.getCode(), error.getMessage());
            }
        }, null);
    }

    /**
     * Requests share info for a design or custom coffee, then opens the share dialog on the list
     * the server returns.
     */
    private void shareDesignCoffee(final Activity activity, DesignListModel.DesignListBean designInfo, String friendLogId, final Callback callback) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        TextSignParams params = new TextSignParams();
        params.put("goodsType", designInfo.goodsType);
        // goodsType "1" sends designId and "2" sends customCoffeeId; any other value sends neither
        // id, only goodsType and suId.
        if ("1".equals(designInfo.goodsType)) {
            params.put("designId", designInfo.designId);
        } else if ("2".equals(designInfo.goodsType)) {
            params.put("customCoffeeId", designInfo.customCoffeeId);
        }
        params.put("suId", designInfo.suId);
        // 未传friendLogId时使用当前登录用户的id
        params.put("friendId", TextUtils.isEmpty(friendLogId) ? LoginUser.getInstance(activity).getUserInfo().userID : friendLogId);
        Net.postWithTag(API.designShareInfo, params, new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {
            @Override
            public void onSuccess(CoffeeShareBean bean) {
                dialog.cancel();
                List<ShareSourceSyntheticImgBean> newList = new ArrayList<>();
                // The server's shareInfoList is copied into a new list, and that list becomes the
                // source for every channel in the dialog.
                newList.addAll(bean.shareInfoList);
                shareByTypeList(activity, newList, callback);
            }

            @Override
            public void onFail(BYError error) {
                dialog.cancel();
                // Failure cancels the loading dialog and forwards the server error; no share
                // dialog is shown.
                callback.onShareError(error.getCode(), error.getMessage());
            }

        }, null);
    }

    /**
     * The only flow that also handles the plain WeChat timeline channel, using bean type 3. The
     * long-image channel uses type 8, with the same 803/804 to 8909 remap but no 802 case.
     */
    private void shareByTypeList(final Activity activity, List<ShareSourceSyntheticImgBean> shareInfoList, final Callback callback) {
        final List<ShareSourceSyntheticImgBean> shareList = shareInfoList;
        Utils.getShareUtils().showShareListDialog(activity, shareInfoList, (type, shareContainer, loader) -> {
            callback.onShareType(ShareUtils.getShareTypeCode(type));
            // Timeline remap: 803 and 804 become 8909, and for 804 the second and third image URLs
            // are swapped first.
            if (type == ShareUtils.wechatTimeLineShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(3, shareList);
                if (bean != null && (bean.shareBusinessType == 803 || bean.shareBusinessType == 804)) {//视频朋友圈分享
                    if (bean.shareBusinessType == 804) {
                        //交换第二张和第三张图片
                        String secondImgUrl = bean.secondImgUrl;
                        bean.secondImgUrl = bean.thirdImgUrl;
                        bean.thirdImgUrl = secondImgUrl;
                    }
                    bean.shareBusinessType = 8909;
                }
                TimelineStrategyFactory.selectTimelineStrategy(bean).shareSyntheticImage(activity, bean, type, loader, null, null);
                return true;
            } else if (type == ShareUtils.qrLongShareId) {
                // The long-image channel repeats the timeline remap on the type 8 bean; an 802
                // bean is left unchanged here.
                ShareSourceSyntheticImgBean bean = findBeanByShareType(8, shareList);
                if (bean != null && (bean.shareBusinessType == 803 || bean.shareBusinessType == 804)) {//视频朋友圈分享
                    if (bean.shareBusinessType == 804) {
                        //交换第二张和第三张图片
                        String secondImgUrl = bean.secondImgUrl;
                        bean.secondImgUrl = bean.thirdImgUrl;
                        bean.thirdImgUrl = secondImgUrl;
                    }
                    bean.shareBusinessType = 8909;
                }
                TimelineStrategyFactory.selectTimelineStrategy(bean).shareSyntheticImage(activity, bean, type, loader, null, null);
                return true;
            } else if (type == ShareUtils.wechatMiniShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(2, shareList);
                WechatStrategyFactory.selectWechatStrategy(bean).shareSyntheticImage(activity, bean, type, loader, null, null);
                return true;
            } else if (type == ShareUtils.weiboShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(5, shareList);

                // Weibo beans of type 502, 503 or 504 become 5606 before a strategy is chosen, as
                // in the moment flows.
                if (bean != null && (bean.shareBusinessType == 502
                        || bean.shareBusinessType == 503
                        || bean.shareBusinessType == 504)) {//微博分享，修改businessType
                    bean.shareBusinessType = 5606;
                }
                WeiboStrategyFactory.getStrategy(bean).shareSyntheticImage(activity, bean, type, loader, null, null);
                return true;
            } else if (type == ShareUtils.friendShareId) {
                ShareSourceSyntheticImgBean bean = findBeanByShareType(13, shareList);
                // The friend channel passes null for the moment argument, since no moment exists
                // in a design share.
                MelrovelFriendStrategyFactory.createStrategy(bean).shareSyntheticImage(activity, bean, type, loader, null, null);
                return true;
            } else if (type == ShareUtils.miniCodeShareId) {
                ShareSourceBean shareSynData = findBeanByShareType(15, shareList);
                // The mini-code and QR-code channels return false when their bean (15 or 14) is
                // missing from the server list.
                if (shareSynData == null) return false;

                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            } else if (type == ShareUtils.qrCodeShareId) {
                ShareSourceBean shareSynData = findBeanByShareType(14, shareList);
                if (shareSynData == null) return false;

                QRCodeShareDialog shareDialog = new QRCodeShareDialog(activity, shareSynData.shareTitle, shareSynData.shareUrl);
                shareDialog.show();
                return true;
            }
            // Channels not listed are reported as not handled; the call passes no cancel listener,
            // so a cancel reaches no callback.
            return false;
        }, false);
    }
}
