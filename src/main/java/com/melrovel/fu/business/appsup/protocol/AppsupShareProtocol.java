/*
 * Implements the "share" bridge module: openShareMenu reads an optional titleInfo object and a
 * required shareInfoList array, turns the list into share beans and shows a share dialog on the
 * main thread, with a header only when a title is given. When the user picks a channel, the pick
 * hook first resolves the bridge call with that channel's type code, then sends the pick to
 * comment handling for type "2" or to design handling for any other type. Each handler finds the
 * bean for its channel code with getShareBean and does one of three things: renders a custom view
 * to a bitmap and shares it, opens a QR code dialog, or returns false to the hook.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceBean1;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.domain.ShareSourceTopBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.share.CommentLongImageStyle;
import com.melrovel.fu.activity.comment.share.CommentShareCardStyle;
import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.fu.business.share.dialog.QRCodeShareDialog;
import com.melrovel.fu.business.share.strategy.MelrovelFriendStrategyFactory;
import com.melrovel.fu.business.share.view.DeriveProductShareWbStyle;
import com.melrovel.fu.business.share.view.DeriveProductShareWxMiniStyle;
import com.melrovel.fu.business.share.view.DeriveProductShareWxTimeLineStyle;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.GoodsDetailLongImgStyle;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeiboShareBean;
import com.melrovel.share.templatelayout.ProductDetailWeChatMiniStyle;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AppsupModule(name = "share")
public class AppsupShareProtocol {
    /**
     * Entry point registered as openShareMenu; it only hands the request to shareOnMain on the
     * main looper and never calls the callback itself.
     */
    @AppsupMethod(name = "openShareMenu")
    public static void share(JSONObject data, AppsupCallback callback) {
        // The work is posted to the main looper because it builds dialogs and views,
        // which must happen on the main thread whichever thread calls share().
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                shareOnMain(data, callback);
            }
        });
    }

    /**
     * 获取分享渠道信息
     */
    private static ShareSourceSyntheticImgBean getShareBean(int channelId, List<ShareSourceSyntheticImgBean> shareSourceBeans) {
        ShareSourceSyntheticImgBean shareSourceBean = null;
        // Compares the channel id as text against each bean's shareType and returns the first
        // match, so channelId 8 matches a bean whose shareType is "8". Null entries are skipped,
        // and an empty list or no match gives null.
        String channelCode = String.valueOf(channelId);
        int length = shareSourceBeans.size();
        for (int index = 0; index < length; index++) {
            shareSourceBean = shareSourceBeans.get(index);
            if (shareSourceBean != null && channelCode.equals(shareSourceBean.shareType)) {
                return shareSourceBean;
            }
        }
        return null;
    }

    /**
     * 打开分享
     */
    public static void shareOnMain(final JSONObject data, final AppsupCallback callback) {
        // Without a host activity no dialog can be shown, so the call is rejected with no payload.
        if (callback.getActivity() == null) {
            callback.rejectEmpty();
            return;
        }
        String shareTopIcon = null;
        String shareTopTitle = null;
        // optString gives an empty string for a missing field, so a titleInfo without titleContent
        // takes the no-header branch below, the same as a missing titleInfo.
        JSONObject titleInfoJson = data.optJSONObject("titleInfo");
        if (null != titleInfoJson) {
            shareTopTitle = titleInfoJson.optString("titleContent");
            shareTopIcon = titleInfoJson.optString("titleIcon");

        }
        JSONArray shareInfoListJson = data.optJSONArray("shareInfoList");
        JSONObject shareDataJson;
        // Read once here and captured by the pick hooks; a missing type reads as an empty string
        // and therefore selects design sharing.
        String type = data.optString("type");
        List<ShareSourceSyntheticImgBean> shareBeans = new ArrayList<>();
        // Only a missing shareInfoList is rejected; an empty array still opens the dialog, with no
        // beans.
        if (null == shareInfoListJson) {
            callback.reject("数据结构异常");
            return;
        } else {
            for (int i = 0; i < shareInfoListJson.length(); i++) {
                shareDataJson = shareInfoListJson.optJSONObject(i);
                // Whatever fromJsonSafe returns is added as is; getShareBean skips null entries
                // when a channel is looked up.
                ShareSourceSyntheticImgBean shareBean = Utils.getJsonUtils().fromJsonSafe(shareDataJson.toString(), (Type) ShareSourceSyntheticImgBean.class);
                shareBeans.add(shareBean);

            }
        }
        // No-header branch: the full list dialog is shown. The no-argument lambda after the hook
        // rejects the call empty, and the listener that receives the dialog does nothing.
        if (null == titleInfoJson || TextUtils.isEmpty(shareTopTitle)) {
            Utils.getShareUtils().showShareListDialogFull(callback.getActivity(), shareBeans, new ShareDataLoaderV2.LoadDataHooker() {
                @Override
                public boolean interceptShare(int shareType, IShareContainer dialog, ShareDataLoaderV2 shareDataLoader) {
                    JSONObject jsonObjectCallback = new JSONObject();
                    try {
                        // The bridge call resolves with the picked channel's type code before the
                        // share itself starts, so the web side learns the channel even if
                        // rendering later fails.
                        jsonObjectCallback.put("shareType", ShareUtils.getShareTypeCode(shareType));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.resolve(jsonObjectCallback.toString());
                    // Routing happens on every pick, using the type and the parsed beans captured
                    // from shareOnMain.
                    if ("2".equals(type)) {
                        return shareCommentInfo(shareBeans, shareType, shareDataLoader, callback);
                    } else {
                        return shareDesignInfo(shareBeans, shareType, shareDataLoader, callback);
                    }

                }
            }, false, () -> callback.rejectEmpty(),
                    dialog -> {

                    }, true);
        } else {
            // 自拟topbean
            ShareSourceTopBean shareSourceTopBean = new ShareSourceTopBean();
            // Header branch: a locally built top bean carries the title and icon, and the pick
            // hook behaves the same as in the no-header branch.
            shareSourceTopBean.shareTopIcon = shareTopIcon;
            shareSourceTopBean.shareTopTitle = shareTopTitle;
            Utils.getShareUtils().showShareListDialogWithTop(
                    callback.getActivity(),
                    shareBeans, shareSourceTopBean,
                    (shareType, dialog, shareDataLoader) -> {
                        JSONObject jsonObjectCallback = new JSONObject();
                        try {
                            jsonObjectCallback.put("shareType", ShareUtils.getShareTypeCode(shareType));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.resolve(jsonObjectCallback.toString());
                        if ("2".equals(type)) {
                            return shareCommentInfo(shareBeans, shareType, shareDataLoader, callback);
                        } else {
                            return shareDesignInfo(shareBeans, shareType, shareDataLoader, callback);
                        }

                    }, () -> callback.rejectEmpty(), true);
        }
    }

    /**
     * 设计分享处理
     */
    private static boolean shareDesignInfo(List<ShareSourceSyntheticImgBean> shareBeans, int shareType, ShareDataLoaderV2 shareDataLoader, AppsupCallback callback) {

        // 分享微信小程序
        if (shareType == ShareUtils.wechatMiniShareId) {
            // Returns true when this method took over the share and false when no matching entry
            // handled it. Channel codes used: 2 for mini program, 8 for timeline, 7 for long
            // image, 5 for Weibo, 13 for Melrovel friend, 15 and 14 for QR code. For mini program,
            // firstContent "1" selects the custom rendered card. Otherwise shareWeChatMini builds
            // the default card.
            ShareSourceSyntheticImgBean shareWxMini = getShareBean(2, shareBeans);
            // 自定义样式
            if (shareWxMini != null && "1".equals(shareWxMini.firstContent)) {
                // 渲染分享小程序
                shareDeriveProductToWxMini(shareWxMini, callback);
                // The custom card renders asynchronously, so true is returned before any bitmap
                // exists.
                return true;
            } else {
                return shareWeChatMini(shareType, shareBeans, shareDataLoader, callback);
            }
        }
        // 朋友圈分享
        if (shareType == ShareUtils.wechatTimeLineShareId) {
            // The fallback to the long image bean 7 happens only when no bean with code 8 exists.
            // A bean 8 whose firstContent is not "1" reaches the second check unchanged and fails
            // it, so 7 is never tried. Example: a list with only bean 7 and firstContent "1" leads
            // to shareTimeLine, while bean 8 with "0" plus bean 7 with "1" returns false.
            ShareSourceSyntheticImgBean shareTimeLine = getShareBean(8, shareBeans);
            // 自定义样式
            if (shareTimeLine != null && "1".equals(shareTimeLine.firstContent)) {
                // 渲染分享长图
                shareDeriveProductToWxTimeLine(shareTimeLine, callback);
                return true;
            } else if (shareTimeLine == null) {
                // 获取长图
                shareTimeLine = getShareBean(7, shareBeans);
            }

            if (shareTimeLine != null && "1".equals(shareTimeLine.firstContent)) {
                // 分享长图
                shareTimeLine(shareTimeLine, callback);
                return true;
            } else {
                return false;
            }

        }
        if (shareType == ShareUtils.weiboShareId) {
            // Weibo is taken over only for the custom style; any other case returns false.
            ShareSourceSyntheticImgBean shareSourceBean = getShareBean(5, shareBeans);
            // 自定义样式
            if (shareSourceBean != null && "1".equals(shareSourceBean.firstContent)) {

                shareDeriveProductToWb(shareSourceBean, callback);
                return true;
            }

            return false;
        }
        if (shareType == ShareUtils.friendShareId) {
            ShareSourceSyntheticImgBean bean = getShareBean(13, shareBeans);
            // This path always returns true, whatever getShareBean(13) found; the strategy created
            // from that bean decides how the synthetic image is shared.
            MelrovelFriendStrategyFactory.createStrategy(bean).shareSyntheticImage(callback.getActivity(), bean, shareType, shareDataLoader, null, null);
            return true;
        }
        if (shareType == ShareUtils.miniCodeShareId) {
            // Mini code (15) and QR code (14) open the same QRCodeShareDialog with the bean's
            // shareTitle and shareUrl. They differ only in the channel code that is looked up.
            ShareSourceBean shareSourceBean = getShareBean(15, shareBeans);
            if (shareSourceBean == null) {
                return false;
            } else {
                new QRCodeShareDialog(callback.getActivity(), shareSourceBean.shareTitle,
                        shareSourceBean.shareUrl).show();
                return true;
            }
        }
        if (shareType == ShareUtils.qrCodeShareId) {
            ShareSourceBean shareSourceBean = getShareBean(14, shareBeans);
            if (shareSourceBean == null) {
                return false;
            } else {
                new QRCodeShareDialog(callback.getActivity(), shareSourceBean.shareTitle,
                        shareSourceBean.shareUrl).show();
                return true;
            }
        }
        // Any other channel returns false.
        return false;
    }

    /**
     * 评论分享处理
     */
    private static boolean shareCommentInfo(List<ShareSourceSyntheticImgBean> shareBeans, int shareType, ShareDataLoaderV2 shareDataLoader, AppsupCallback callback) {
        // Comment sharing handles only the timeline and mini program channels; every other channel
        // returns false. Both paths start asynchronous rendering and return true at once, before
        // the listener runs.
        if (shareType == ShareUtils.wechatTimeLineShareId) {
            ShareSourceSyntheticImgBean sourceBean = getShareBean(8, shareBeans);
            if (sourceBean == null) {
                return false;
            }
            CommentLongImageStyle longImageStyle = new CommentLongImageStyle(callback.getActivity());
            // Bean fields are mapped to renderLongImage by position, so the order here must match
            // that method's parameters; sevenContent comes before fiveContent and sixContent.
            longImageStyle.renderLongImage(sourceBean.firstImgUrl, sourceBean.firstContent,
                    sourceBean.secondContent, sourceBean.thirdContent, sourceBean.secondImgUrl,
                    sourceBean.fourthContent, sourceBean.sevenContent, sourceBean.fiveContent, sourceBean.sixContent,
                    sourceBean.thirdImgUrl, new GoodsDetailLongImgStyle.OnRenderListener() {
                        @Override
                        public void onRenderResult(boolean isSuccess, Bitmap bitmap) {
                            if (isSuccess && bitmap != null) {
                                // A finished long image is shared as a plain bitmap. On failure
                                // only a network error toast appears, because the bridge call was
                                // already resolved when the channel was picked.
                                Utils.getShareUtils().shareBitmap(callback.getActivity(), bitmap);
                            } else {
                                BYMyToast.makeShortToast(callback.getActivity(), StringUtil.getString(R.string.net_error_msg)).show();
                            }

                        }
                    });
            return true;
        } else if (shareType == ShareUtils.wechatMiniShareId) {
            ShareSourceSyntheticImgBean sourceBean = getShareBean(2, shareBeans);
            if (sourceBean == null) {
                return false;
            }
            CommentShareCardStyle cardStyle = new CommentShareCardStyle(callback.getActivity());
            cardStyle.renderCard(sourceBean.secondImgUrl, sourceBean.firstImgUrl,
                    sourceBean.firstContent, sourceBean.sixContent, sourceBean.fiveContent,
                    sourceBean.fourthContent, sourceBean.secondContent, sourceBean.thirdContent,
                    new CommentShareCardStyle.OnRenderListener() {
                        @Override
                        public void onRenderResult(boolean success, Bitmap bitmap) {
                            if (success && bitmap != null) {
                                shareDataLoader.shareWithBitmap(shareType, bitmap);
                            } else {
                                // Unlike the timeline path, a failed render still shares, using a
                                // bundled drawable as the card image.
                                shareDataLoader.shareWithBitmap(shareType, BitmapFactory.decodeResource(callback.getActivity().getResources(),
                                        R.drawable.img_biyaofriends_v_minicard));
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    private static boolean shareWeChatMini(int shareType,
                                           List<ShareSourceSyntheticImgBean> shareSourceBeans,
                                           ShareDataLoaderV2 shareDataLoader,
                                           AppsupCallback callback) {
        // Default mini program card: takes the first bean with shareType "2", loads its
        // shareImageUrl, renders the product mini style from the bean's manufacture and the loaded
        // image, captures that view to a bitmap and shares it through the loader. If no such bean
        // exists, the method returns false.
        int size = shareSourceBeans.size();
        int end = size;
        for (int index = 0; index < end; index++) {
            if (shareSourceBeans.get(index) != null && String.valueOf(2).equals(shareSourceBeans.get(index).shareType)) {
                final ShareSourceBean1 shareBean = (ShareSourceBean1) shareSourceBeans.get(index);
                String url = shareBean.shareImageUrl;
                GlideUtil.loadImageWithCallback(callback.getActivity(), url, new GlideUtil.LoadImageResult() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoadFailed() {
                        // A failed image load still renders the card, with a null image.
                        onLoadSuccess(null);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource) {
                        ProductDetailWeChatMiniStyle productDetailWeChatMiniStyle = new ProductDetailWeChatMiniStyle(callback.getActivity());
                        productDetailWeChatMiniStyle.render(shareBean.manufacture, resource);
                        Bitmap bitmap = BitmapUtils.captureView(productDetailWeChatMiniStyle);
                        shareDataLoader.shareWithBitmap(shareType, bitmap);
                    }
                });
                // Returns as soon as loading starts; the share happens later in the load callback.
                return true;
            }
        }
        return false;
    }

    /**
     * 分享长图
     */
    private static void shareTimeLine(ShareSourceSyntheticImgBean shareLongImg, AppsupCallback callback) {
        GoodsDetailLongImgStyle goodsDetailLongImg = new GoodsDetailLongImgStyle(callback.getActivity());
        // Renders the goods long image from the bean's two image URLs and its second to fifth
        // contents. firstContent is not passed, because in shareDesignInfo it is only checked
        // against "1".
        goodsDetailLongImg.bindData(shareLongImg.firstImgUrl,
                shareLongImg.secondImgUrl,
                shareLongImg.secondContent,
                shareLongImg.thirdContent,
                shareLongImg.fourthContent,
                shareLongImg.fiveContent, new GoodsDetailLongImgStyle.OnRenderListener() {
                    @Override
                    public void onRenderResult(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess && bitmap != null) {
                            Utils.getShareUtils().shareBitmap(callback.getActivity(), bitmap);
                        } else {
                            BYMyToast.makeShortToast(BYApplication.getContext(), "分享失败").show();
                        }
                    }
                });
    }

    /**
     * 分享到微信小程序
     */
    private static void shareDeriveProductToWxMini(ShareSourceSyntheticImgBean shareWxMini, AppsupCallback callback) {
        DeriveProductShareWxMiniStyle deriveProductShareWxMiniStyle =
                new DeriveProductShareWxMiniStyle(callback.getActivity());
        // The rendered card is used as the mini program image. Title, content, shareMiniUrl and
        // shareUrl come straight from the bean.
        deriveProductShareWxMiniStyle.bindData(shareWxMini, new DeriveProductShareWxMiniStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean isSuccess, Bitmap bitmap) {
                if (isSuccess && bitmap != null) {
                    WeChatMiniShareBean bean =
                            new WeChatMiniShareBean(shareWxMini.shareTitle, shareWxMini.shareContent, bitmap,
                                    shareWxMini.shareMiniUrl, shareWxMini.shareUrl);
                    Utils.getShareUtils().shareToWeChatMini(callback.getActivity(), bean);
                } else {
                    BYMyToast.makeShortToast(BYApplication.getContext(), "分享失败").show();
                }
            }
        });
    }


    /**
     * 分享到朋友圈
     */
    private static void shareDeriveProductToWxTimeLine(ShareSourceSyntheticImgBean timeLine, AppsupCallback callback) {
        DeriveProductShareWxTimeLineStyle deriveProductShareWxTimeLineStyle =
                new DeriveProductShareWxTimeLineStyle(callback.getActivity());
        // The whole bean goes to the style, and the result is shared as a plain bitmap, the same
        // as on the long image path.
        deriveProductShareWxTimeLineStyle.bindData(timeLine,
                new DeriveProductShareWxTimeLineStyle.OnRenderListener() {
                    @Override
                    public void onRenderResult(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess && bitmap != null) {
                            Utils.getShareUtils().shareBitmap(callback.getActivity(), bitmap);
                        } else {
                            BYMyToast.makeShortToast(BYApplication.getContext(), "分享失败").show();
                        }
                    }
                });
    }

    /**
     * 分享到微博
     */
    private static void shareDeriveProductToWb(ShareSourceSyntheticImgBean shareSourceBean, AppsupCallback callback) {
        DeriveProductShareWbStyle deriveProductShareWbStyle = new DeriveProductShareWbStyle(callback.getActivity());
        // Weibo receives the rendered bitmap together with the bean's shareTitle, shareContent and
        // shareUrl.
        deriveProductShareWbStyle.bindData(shareSourceBean, new DeriveProductShareWbStyle.OnRenderListener() {
            @Override
            public void onRenderResult(boolean isSuccess, Bitmap bitmap) {
                if (isSuccess && bitmap != null) {
                    WeiboShareBean weiboShareBean =
                            new WeiboShareBean(shareSourceBean.shareTitle, shareSourceBean.shareContent,
                                    bitmap, shareSourceBean.shareUrl);
                    Utils.getShareUtils().shareToWeibo(callback.getActivity(), weiboShareBean);
                } else {
                    BYMyToast.makeShortToast(BYApplication.getContext(), "分享失败").show();
                }
            }
        });
    }
}
