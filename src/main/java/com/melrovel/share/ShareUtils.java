/*
 * Singleton facade for the share module that builds and shows channel-picker dialogs, starts
 * direct shares and opens the command-share screens. Each direct share method creates a fresh
 * ShareBizImpl and forwards one call to it. Dialog methods fill a ShareDialog.Builder with items,
 * an item click listener, and cancel and dismiss listeners, then show the dialog. The click
 * listener is normally a ShareDataLoaderV2 built from the caller's source list or from default
 * share info. After showing, they register a result listener with ShareResultListenerManager,
 * falling back to ToastShareResultListener. A null or empty source list sends most list-based
 * methods to a two-item default dialog, and getShareTypeCode turns channel resource ids into
 * numeric type codes.
 */
package com.melrovel.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.domain.ShareInfoBeanV2;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceTopBean;
import com.melrovel.share.activity.ShareCommandActivity;
import com.melrovel.share.activity.ShareCommandResultActivity;
import com.melrovel.share.model.CommandResultBean;
import com.melrovel.share.model.CommandShareBean;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.share.model.QrScanBean;
import com.melrovel.share.model.WWeChatShareBean;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.share.model.WeiboShareBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

public class ShareUtils {

    /**
     * Assigned once under the class lock in getInstance; volatile makes the fully constructed
     * object visible to threads that read the field without taking the lock.
     */
    private static volatile ShareUtils instance;

    private ShareUtils() {
    }

    /**
     * Channel ids are view resource ids: the dialog methods pass them to
     * ShareDialog.Builder.addItem as item ids, and getShareTypeCode maps each one to a numeric
     * code.
     */
    public static final int wechatShareId = R.id.lib_third_share_wechat;//微信
    public static final int wechatTimeLineShareId = R.id.lib_third_share_wechat_time_line;//微信时间线
    public static final int wechatMiniShareId = R.id.lib_third_share_wechat_mini;//微信小程序
    public static final int weiboShareId = R.id.lib_third_share_weibo;//微博
    public static final int commandShareId = R.id.lib_third_share_command;//分享口令
    public static final int qrLongShareId = R.id.lib_third_share_qr_long;//分享长图
    public static final int qrScanShareId = R.id.lib_third_share_qr_scan;//二维码扫一扫

    public static final int wwechatShareId = R.id.lib_third_share_wwechat;//企业微信
    public static final int smsShareId = R.id.lib_third_share_sms;//短信
    public static final int copyShareId = R.id.lib_third_share_copy;//复制

    public static final int otherShareId = R.id.lib_third_share_other;//其他
    public static final int friendShareId = R.id.lib_third_share_friend;//微信好友直接发

    public static final int qrCodeShareId = R.id.lib_third_share_qr_code;//二维码分享入口
    public static final int miniCodeShareId = R.id.lib_third_share_mini_code;//小程序分享入口
    public static final int miniCodePathShareId = R.id.lib_third_share_mini_code_path;//小程序分享入口

    /**
     * 保存到相册: not a share channel, so it has no resource id; -1 is no channel id.
     */
    public static final int SHARE_TYPE_SAVE = -1;


    /**
     * True when the installed WeChat reports a supported API level at or above the fixed minimum
     * in the comparison; api must be non-null.
     */
    public static boolean isWXAppSupportApi(IWXAPI api) {
        return api.getWXAppSupportAPI() >= 0x21020001;
    }

    /**
     * Double-checked locking: the unlocked null test skips synchronization once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    public void initShare(Application app, boolean onlyNewShare) {
    }

    /**
     * 分享文本
     */
    public void shareTextToDefault(Activity activity, String title) {
        // The text goes through the SMS share of a new ShareBizImpl.
        createShareBiz(activity).shareSms(title);
    }

    /**
     * 获取微博分享数据
     */
    public WeiboShareBean getWeiboShareBean(ShareInfoBeanV2 shareInfo, Bitmap bitmap) {
        // Stores the bitmap, null included, on the nested weibo bean and returns that same object,
        // so the caller's ShareInfoBeanV2 is changed in place. A null shareInfo or a missing weibo
        // entry gives null.
        if (shareInfo != null && shareInfo.weibo != null) {
            shareInfo.weibo.shareImage = bitmap;
            return shareInfo.weibo;
        }
        return null;
    }

    /**
     * 获取企业微信分享数据
     */
    public WWeChatShareBean getWWeChatShareBean(ShareInfoBeanV2 shareInfo, Bitmap bitmap) {
        // Same pattern as getWeiboShareBean, applied to the wweChat entry.
        if (shareInfo != null && shareInfo.wweChat != null) {
            shareInfo.wweChat.shareImage = bitmap;
            return shareInfo.wweChat;
        }
        return null;
    }

    /**
     * 分享图片、文本到wechat
     */
    public void shareToWeChat(Activity activity, WeChatShareBean bean) {
        createShareBiz(activity).shareWeChat(bean);
    }

    /**
     * 获取微信分享数据
     */
    public WeChatShareBean getWeChatShareBean(ShareInfoBeanV2 shareInfo, Bitmap bitmap) {
        // Same pattern as getWeiboShareBean, applied to the weChat entry.
        if (shareInfo != null && shareInfo.weChat != null) {
            shareInfo.weChat.shareImage = bitmap;
            return shareInfo.weChat;
        }
        return null;
    }

    /**
     * 分享图片、文本到企业微信
     */
    public void shareToWWeChat(Activity activity, WWeChatShareBean bean) {
        createShareBiz(activity).shareWWeChat(bean);
    }

    /**
     * 获取朋友圈分享数据
     */
    public WeChatTimeLineShareBean getWeChatTimeLineShareBean(ShareInfoBeanV2 shareInfo, Bitmap bitmap) {
        // Same pattern as getWeiboShareBean, applied to the weChatTimeLine entry.
        if (shareInfo != null && shareInfo.weChatTimeLine != null) {
            shareInfo.weChatTimeLine.shareImage = bitmap;
            return shareInfo.weChatTimeLine;
        }
        return null;
    }

    /**
     * 分享图片、文本到weChatTimeLine
     */
    public void shareToWeChatTimeLine(Activity activity, WeChatTimeLineShareBean bean) {
        createShareBiz(activity).shareWeChatTimeLine(bean);
    }

    /**
     * 获取微信小程序分享数据
     */
    public WeChatMiniShareBean getWeChatMiniShareBean(ShareInfoBeanV2 shareInfo, Bitmap bitmap) {
        // Same pattern as getWeiboShareBean, applied to the weChatMini entry.
        if (shareInfo != null && shareInfo.weChatMini != null) {
            shareInfo.weChatMini.shareImage = bitmap;
            return shareInfo.weChatMini;
        }
        return null;
    }

    /**
     * 分享图片、文本到weChatMini
     */
    public void shareToWeChatMini(Activity activity, WeChatMiniShareBean bean) {
        createShareBiz(activity).shareWeChatMini(bean);
    }

    /**
     * 分享图片、文本到微博
     */
    public void shareToWeibo(Activity activity, WeiboShareBean bean) {
        createShareBiz(activity).shareWeibo(bean);
    }

    /**
     * 分享图片、文本到口令
     */
    public void shareToCommand(Activity activity, CommandShareBean bean) {
        createShareBiz(activity).shareCommand(bean);
    }

    /**
     * A new ShareBizImpl is built for every share call; this class keeps no share object between
     * calls.
     */
    private IShareBiz createShareBiz(Context context) {
        return new ShareBizImpl(context);
    }

    public void shareLongImgToActivity(Activity activity, LongImgBean shareBean, int contentType) {
        createShareBiz(activity).shareLongImg(shareBean, contentType);
    }

    public void shareBitmap(Context context, Bitmap shareBean) {
        createShareBiz(context).shareBitmap(shareBean);
    }

    /**
     * 分享文本到其他渠道
     */
    public void shareTextToOther(Activity activity, String title) {
        createShareBiz(activity).shareOther(title);
    }

    /**
     * 分享图片、文本到扫码
     */
    public void shareToQrScan(Activity activity, QrScanBean bean) {
        createShareBiz(activity).shareQrScan(bean);
    }

    /**
     * 分享文本
     */
    public void shareTextToPlatform(Activity activity, String title) {
        // Routes the text to the copy share of ShareBizImpl.
        createShareBiz(activity).copyShare(title);
    }

    /**
     * 打开口令分享界面
     */
    public void openShareCommandActivity(Context context, String content) {
        // A null context is ignored. FLAG_ACTIVITY_NEW_TASK is required when starting an activity
        // from a non-Activity context such as the Application. The content travels under the extra
        // key command_content.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareCommandActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command_content", content);
        context.startActivity(intent);
    }

    /**
     * @param needGetApi 是否需要调用接口
     */
    public void checkShareCommand(Context context, boolean needGetApi) {
        if (context == null) {
            return;
        }
        // The whole check is delegated to a new ShareCommandChecker, with needGetApi passed
        // through unchanged.
        new ShareCommandChecker(context).check(needGetApi);
    }

    public void openShareCommandResultActivity(Context context, CommandResultBean data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareCommandResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With CLEAR_TOP, if a ShareCommandResultActivity is already in the task, the activities
        // above it are closed rather than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // putExtra accepts this bean only because CommandResultBean is Parcelable or Serializable;
        // the extra key is command_bean.
        intent.putExtra("command_bean", data);
        context.startActivity(intent);
    }


    public void showDefaultShareDialog(Activity activity) {
        showShareDialog(activity, true);
    }

    /**
     * @param source    直接分享参数配置，数据来源（客、商）
     */
    public void shareLongImgWithContext(Context context, LongImgBean shareBean, int source) {
        // Opens the long-image flow through the ShareClient router rather than through
        // ShareBizImpl.
        ShareClient.getRouter().openLongImage(context, shareBean, source);
    }

    /**
     * 分享文本到其他渠道
     */
    public void shareWithClient(Context context, String title, String content) {
        // Opens the QR-scan route of the ShareClient router with the given title and content.
        ShareClient.getRouter().openQrScan(context, title, content);
    }

    /**
     * 保留分享文案
     */
    public void shareTextWithClient(Context context, String content) {
        if (context == null) {
            return;
        }
        // Saves content as the share command record in ShareClient's preferences;
        // getShareTextFromClient reads the same record back.
        ShareClient.getSharedPreferences().saveShareCommandRecord(context, content);
    }

    /**
     * 获取分享文案
     */
    public String getShareTextFromClient(Context context) {
        if (context == null) {
            // A null context yields an empty string without touching preferences.
            return "";
        }
        return ShareClient.getSharedPreferences().readShareCommandRecord(context);
    }

    /**
     * 展示分享弹框
     */
    public void showShareDialog(Activity activity, boolean dimissOnClick) {
        if (activity == null) {
            return;
        }

        // A fixed two-column dialog offering only WeChat and Moments. Its click listener shares
        // default info built from the Application, with false as the last ShareDataLoaderV2
        // argument.
        ShareDialog.Builder builder = ShareDialog.createBuilder(activity);
        builder.setColumnCount(2);
        builder.addItem(wechatShareId, R.drawable.lib_share_icon_share_wechat, "微信");
        builder.addItem(wechatTimeLineShareId, R.drawable.lib_share_icon_share_wechat_time_line, "朋友圈");
        builder.setItemClickListener(new ShareDataLoaderV2(activity, ShareSourceParser.buildDefaultShareInfo(activity.getApplication()), false));
        builder.setDismissOnItemClick(dimissOnClick);
        builder.build().show();

        // Registered after show(), which returns before the user picks an item, so the toast
        // result listener is already in place when the chosen share reports back.
        showDefaultShareResult(activity);
    }

    /**
     * 展示分享弹框
     */
    public void showShareDialogWithHooker(Activity activity, ShareDataLoaderV2.LoadDataHooker dataHooker) {
        if (activity == null) {
            return;
        }

        ShareDialog.Builder builder = ShareDialog.createBuilder(activity);
        builder.setColumnCount(2);
        builder.addItem(wechatShareId, R.drawable.lib_share_icon_share_wechat, "微信");
        builder.addItem(wechatTimeLineShareId, R.drawable.lib_share_icon_share_wechat_time_line, "朋友圈");
        // Same as showShareDialog, but the loader also receives dataHooker and the dialog always
        // dismisses on item click.
        builder.setItemClickListener(new ShareDataLoaderV2(activity, ShareSourceParser.buildDefaultShareInfo(activity.getApplication()), dataHooker, false));
        builder.setDismissOnItemClick(true);
        builder.build().show();

        showDefaultShareResult(activity);
    }

    public void showShareDialogWithList(Activity activity, List<? extends ShareSourceBean> list, boolean autoShowResult) {
        if (activity == null) {
            return;
        }
        // A non-empty list gives a five-column dialog with items built from the list and a loader
        // over the parsed share info. A null or empty list falls back to the default two-item
        // dialog, where autoShowResult is not used.
        if (list != null && list.size() > 0) {
            showShareItemDialog(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), autoShowResult), new ToastShareResultListener(activity),
                    null);
        } else {
            showDefaultShareDialog(activity);
        }
    }


    public void loadShareData(List<? extends ShareSourceBean> list, ShareDataLoaderV2 dataHooker) {

            // Shares directly without a dialog, using only the first entry: its channel id is
            // reported when statistics are enabled, then shareByType runs with no container. The
            // list must be non-null and non-empty, or list.get(0) throws.
            int shareId = ShareSourceParser.toChannelId(list.get(0));
            if(dataHooker.statisticsEnabled){
                dataHooker.reportShareStatistics(shareId);
            }
            dataHooker.shareByType(shareId, (IShareContainer) null);

    }
    /**
     * @param dataHooker     数据hooker
     * @param autoReportData 渠道分享数据上报
     */
    public void showShareListDialogWithListener(Activity activity, List<? extends ShareSourceBean> list, ShareDataLoaderV2.LoadDataHooker dataHooker, boolean autoReportData, ShareResultListener listener) {

        // No dialog is shown: the loader is built from the list and loadShareData immediately
        // shares through the first channel. A null listener is replaced by the toast listener
        // before registration.
        ShareDataLoaderV2 shareDataLoaderV2=new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), dataHooker, autoReportData);
        loadShareData(list,shareDataLoaderV2);
        if (listener == null) {
            listener = new ToastShareResultListener(activity);
        }
        registerShareResultListener(listener);
    }

    public void showShareListDialog(Activity activity, List<? extends ShareSourceBean> list, ShareDataLoaderV2.LoadDataHooker dataHooker, boolean autoReportData) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {

            showShareItemDialog(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), dataHooker, autoReportData), new ToastShareResultListener(activity),
                    null);
        } else {
            showDefaultShareDialog(activity);
        }
    }

    /**
     * 展示分享弹框
     */
    public void showShareListDialogWithCancel(Activity activity, List<? extends ShareSourceBean> list, ShareDataLoaderV2.LoadDataHooker dataHooker, boolean autoReportData, OnShareCancleClickListener cancelListener) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            showShareItemDialog(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), dataHooker, autoReportData), new ToastShareResultListener(activity),
                    cancelListener);
        } else {
            showDefaultShareDialog(activity);
        }
    }

    /**
     * 展示分享弹框
     */
    public void showShareListDialogFull(Activity activity, List<? extends ShareSourceBean> list, ShareDataLoaderV2.LoadDataHooker dataHooker, boolean autoReportData, OnShareCancleClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, boolean dimissOnClick) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            // Only this variant passes dismissListener and dimissOnClick through. The empty-list
            // fallback ignores them, as well as dataHooker and cancelListener.
            showShareItemDialogFull(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), dataHooker, autoReportData), new ToastShareResultListener(activity),
                    cancelListener, dismissListener, dimissOnClick);
        } else {
            showDefaultShareDialog(activity);
        }
    }

    public void showShareListWithResult(Activity activity, List<? extends ShareSourceBean> list, ShareResultListener listener, boolean autoReportData) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            showShareItemDialog(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), autoReportData), listener,
                    null);
        } else {
            // An empty list still registers the caller's listener, through the default dialog with
            // no cancel listener.
            showDefaultDialogWithListener(activity, null, listener);
        }
    }

    public void showShareListWithCancel(Activity activity, List<? extends ShareSourceBean> list, OnShareCancleClickListener cancelListener, boolean autoReportData) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            showShareItemDialog(activity, list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), autoReportData), new ToastShareResultListener(activity),
                    cancelListener);
        } else {
            // The fallback keeps cancelListener and uses the toast result listener.
            showDefaultDialogWithListener(activity, cancelListener, new ToastShareResultListener(activity));
        }
    }

    public void showDefaultDialogWithListener(Activity activity, OnShareCancleClickListener cancelListener, ShareResultListener listener) {
        if (activity == null) {
            return;
        }

        ShareDialog.Builder builder = ShareDialog.createBuilder(activity);
        builder.setColumnCount(2);
        builder.addItem(wechatShareId, R.drawable.lib_share_icon_share_wechat, "微信");
        builder.addItem(wechatTimeLineShareId, R.drawable.lib_share_icon_share_wechat_time_line, "朋友圈");

        builder.setItemClickListener(new ShareDataLoaderV2(activity, ShareSourceParser.buildDefaultShareInfo(activity.getApplication()), false));
        builder.setDismissOnItemClick(true);
        builder.setCancelClickListener(cancelListener);
        builder.build().show();

        // With no listener the toast listener is registered; otherwise the caller's listener is
        // registered in its place.
        if (listener == null) {
            showDefaultShareResult(activity);
        } else {
            registerShareResultListener(listener);
        }
    }

    /**
     * 展示分享列表对话框
     */
    public void showShareItemDialog(Activity activity, List<? extends ShareSourceBean> list, int columnCount, OnShareItemClickListener listener, ShareResultListener resultListener, OnShareCancleClickListener cancelListener) {
        // Delegation chain: this method adds a null dismiss listener,
        // showShareItemDialogWithDismiss adds dismiss-on-click true, and showShareItemDialogFull
        // builds and shows the dialog.
        showShareItemDialogWithDismiss(activity, list, columnCount, listener, resultListener, cancelListener, null);
    }

    public void showShareItemDialogWithDismiss(Activity activity, List<? extends ShareSourceBean> list, int columnCount, OnShareItemClickListener listener,
                                               ShareResultListener resultListener, OnShareCancleClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        showShareItemDialogFull(activity, list, columnCount, listener, resultListener, cancelListener, dismissListener, true);
    }

    public void showShareItemDialogFull(Activity activity, List<? extends ShareSourceBean> list, int columnCount, OnShareItemClickListener listener,
                                        ShareResultListener resultListener, OnShareCancleClickListener cancelListener, DialogInterface.OnDismissListener dismissListener, boolean dimissOnClick) {
        if (activity == null) {
            return;
        }

        ShareDialog.Builder builder = ShareDialog.createBuilder(activity);
        builder.setColumnCount(columnCount);
        // Dialog items come from the source list through ShareItemFatcory. Clicks go to listener,
        // which the public callers pass as a ShareDataLoaderV2.
        builder.addItems(ShareItemFatcory.buildShareItems(list));
        builder.setItemClickListener(listener);
        builder.setCancelClickListener(cancelListener);
        builder.setDismissOnItemClick(dimissOnClick);
        builder.setDismissListener(dismissListener);
        builder.build().show();

        // Registration happens after show(), using the toast listener when none is given.
        if (resultListener == null) {
            resultListener = new ToastShareResultListener(activity);
        }

        registerShareResultListener(resultListener);
    }

    private void showShareItemDialogWithView(Activity activity, View topView, List<? extends ShareSourceBean> list, int columnCount, OnShareItemClickListener listener,
                                             ShareResultListener resultListener, OnShareCancleClickListener cancelListener) {
        if (activity == null) {
            return;
        }

        ShareDialog.Builder builder = ShareDialog.createBuilder(activity);
        builder.setColumnCount(columnCount);
        ShareItemFatcory factory = new ShareItemFatcory();
        builder.addItems(ShareItemFatcory.buildShareItems(list));
        // topView is null when createShareTopView finds no title, and the builder then receives
        // null as its custom view.
        builder.setCustomView(topView);
        builder.setItemClickListener(listener);
        builder.setCancelClickListener(cancelListener);
        builder.setDismissOnItemClick(true);
        builder.build().show();

        if (resultListener == null) {
            resultListener = new ToastShareResultListener(activity);
        }
        registerShareResultListener(resultListener);
    }


    /**
     * 展示分享弹框
     */
    public void showShareListDialogWithTop(Activity activity, List<? extends ShareSourceBean> list, ShareSourceTopBean topBean, ShareDataLoaderV2.LoadDataHooker dataHooker, OnShareCancleClickListener cancelListener, boolean autoReportData) {
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            // The top view is built from the application context. An empty list falls back to
            // showShareDialogWithHooker, which drops topBean, cancelListener and autoReportData.
            showShareItemDialogWithView(activity, createShareTopView(activity.getApplicationContext(), topBean), list, 5, new ShareDataLoaderV2(activity, ShareSourceParser.toShareInfo(list), dataHooker, autoReportData), new ToastShareResultListener(activity),
                    cancelListener);
        } else {
            showShareDialogWithHooker(activity, dataHooker);
        }
    }

    /**
     * 展示默认分享结果
     */
    public void showDefaultShareResult(Activity activity) {
        if (activity == null) {
            return;
        }
        registerShareResultListener(new ToastShareResultListener(activity));
    }

    /**
     * 注册分享回调接口
     */
    public void registerShareResultListener(ShareResultListener shareResultListener) {
        // Null is ignored, so passing null cannot clear the stored listener;
        // unregisterShareResultListener does that.
        if (shareResultListener == null) {
            return;
        }

        ShareResultListenerManager.setListener(shareResultListener);
    }

    /**
     * 解除注册分享回调接口
     */
    public void unregisterShareResultListener() {
        ShareResultListenerManager.clearListener();
    }

    private View createShareTopView(Context context, ShareSourceTopBean topBean) {
        // No view is made without a context, a bean and a non-empty title.
        if (context == null || topBean == null || TextUtils.isEmpty(topBean.shareTopTitle)) {
            return null;
        }

        // Inflated with no parent; the caller hands the result to the dialog builder as its custom
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_dialog_top, null);
        // The left icon keeps its layout visibility unless an icon URL is present. When one is,
        // the icon is made visible and loaded through ShareClient's image loader, which is also
        // given the default image resource.
        if (!TextUtils.isEmpty(topBean.shareTopIcon)) {
            ImageView ivShareLogo = view.findViewById(R.id.ivShareTopTitleLeft);
            ivShareLogo.setVisibility(View.VISIBLE);
            ShareClient.getImageLoader().displayImage(context, topBean.shareTopIcon, ivShareLogo, ShareClient.getResources().getDefaultImageRes());
        }
        TextView tvShareTitle = view.findViewById(R.id.tvShareTopTitle);
        tvShareTitle.setText(topBean.shareTopTitle);

        return view;
    }

    /**
     * 获取分享渠道对应的分享类型code
     */
    public static int getShareTypeCode(int shareId) {
        // Maps each channel id to its type code; for example, wechatTimeLineShareId gives 3 and
        // wwechatShareId gives 4. An id that matches no channel comes back unchanged, so
        // SHARE_TYPE_SAVE (-1) returns -1.
        if (shareId == wechatShareId) {
            return 1;
        } else if (shareId == wechatTimeLineShareId) {
            return 3;
        } else if (shareId == wechatMiniShareId) {
            return 2;
        } else if (shareId == weiboShareId) {
            return 5;
        } else if (shareId == commandShareId) {
            return 6;
        } else if (shareId == qrLongShareId) {
            return 7;
        } else if (shareId == qrScanShareId) {
            return 9;
        } else if (shareId == wwechatShareId) {
            return 4;
        } else if (shareId == smsShareId) {
            return 10;
        } else if (shareId == copyShareId) {
            return 11;
        } else if (shareId == otherShareId) {
            return 12;
        } else if (shareId == friendShareId) {
            return 13;
        } else if (shareId == qrCodeShareId) {
            return 14;
        } else if (shareId == miniCodeShareId) {
            return 15;
        } else if (shareId == miniCodePathShareId) {
            return 16;
        }
        return shareId;
    }

    /**
     * 通过业务参数，获取分享类型code
     */
    public int getShareTypeCodeWithSource(int shareId, List<? extends ShareSourceBean> sourceList) {

        // A null list gives 0 before any mapping is done.
        if (sourceList == null) {
            return 0;
        }

        int channelId = ShareUtils.getShareTypeCode(shareId);
        //二维码
        if (channelId == 7) {
            for (int i = 0; i < sourceList.size(); i++) {
                String type = sourceList.get(i).shareType;
                if (type.equals(String.valueOf(7))) {
                    channelId = 7;
                } else if (type.equals(String.valueOf(8))) {
                    channelId = 8;
                }
            }
            return channelId;
        }

        return channelId;
    }

}
