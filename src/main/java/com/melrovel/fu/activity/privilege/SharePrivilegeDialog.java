/*
 * Shows a centered dialog that offers a reward for sharing. Its texts, images, share targets and
 * lifetime come from a PrivilegeDialogBean, and it dismisses itself when a countdown built from
 * that lifetime ends. Tapping share logs an event, reports the bean's sn and opens a share list.
 * Picking an item posts a reward request and raises a share count kept in SharedPrefInfo, and
 * closing the list shows a tip chosen by that count. The reward response and the list closing can
 * come in either order, so both store state in shared fields, and whichever comes second shows the
 * toast and opens the route. show() and dismiss() keep AlertPrivilegeManager.isShowing in step
 * with the dialog.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.PrivilegeDialogBean;
import com.melrovel.fu.model.privilege.PrivilegeShareAfterGetPrivilegeBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareDialog;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BitmapFillet;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@NBSInstrumented
public class SharePrivilegeDialog extends Dialog implements View.OnClickListener {
    private TextView priceText;
    private TextView topDescOne;
    private TextView topDescTwo;
    private TextView bottomDesc;
    private TextView shareButton;
    private TextView rulesButton;//活动规则
    private TextView shareAfterTipText;
    private RelativeLayout topContent;//上半部分布局
    private ImageView shareBgImage;
    private LinearLayout shareAfterTipLayout;

    private PrivilegeDialogClose closeListener;
    private PrivilegeDialogBean dialogBean;
    private CountDownTimer countDownTimer;
    /**
     * Zero means not yet computed; the first loaded background converts 5dp to pixels and keeps
     * the result for later loads.
     */
    private int cornerRadius = 0;
    private String toastStr;
    private String routerUrl;
    /**
     * Reset to false before each reward request and set only when the response's receiptSuc is
     * "1".
     */
    private boolean receiptSuccess;//是否领取特权金成功
    /**
     * Set when the share list is dismissed, so a reward response that arrives later knows it may
     * show its toast at once.
     */
    private boolean shareListClosed;//分享列表是否已关闭

    /**
     * Used only to hide the post-share tip 3000 ms after it appears; closeDialog sets it to null,
     * and after that no tip hide is scheduled.
     */
    Handler handler = new Handler();

    Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            //隐藏提示

            if (shareAfterTipLayout != null) {
                shareAfterTipLayout.setVisibility(View.GONE);
            }

        }
    };

    private Context context;

    /**
     * Only stores its arguments; views are looked up and filled in onCreate, after the layout is
     * set.
     */
    public SharePrivilegeDialog(@NonNull Context context, PrivilegeDialogBean dialogBean, PrivilegeDialogClose listener) {
        super(context, R.style.TransparentDialog);
        setDialogBean(dialogBean);
        this.context = context;
        this.closeListener = listener;

    }

    /**
     * Must run after setContentView. bindData comes last because it writes into every view found
     * here.
     */
    private void initViews() {
        shareBgImage = findViewById(R.id.image_share_bg);
        shareButton = findViewById(R.id.tvShare);//分享得特权金按钮
        rulesButton = findViewById(R.id.tvRules);//活动规则按钮
        priceText = findViewById(R.id.tvPrice);
        topDescOne = findViewById(R.id.tvTopDescOne);
        topDescTwo = findViewById(R.id.tvTopDescTwo);
        bottomDesc = findViewById(R.id.tvBottomDesc);
        topContent = findViewById(R.id.relTopContent);
        shareAfterTipLayout = findViewById(R.id.linShareAfterTip);
        shareAfterTipText = findViewById(R.id.tvShareAfterTip);


        shareButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
        bindData();
    }

    /**
     * CountDownTimer works in milliseconds, so an alertShareLifeTime of "60000" closes the dialog
     * after 60 s. A negative value is clamped to 0, which finishes almost at once. Any running
     * timer is cancelled first so only one can dismiss the dialog. Ticks do nothing.
     */
    private void startCountDown(long countDown) {
        if (countDown < 0) {
            countDown = 0;
        }
        cancelCountDown();
        countDownTimer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }


    private void setDialogBean(PrivilegeDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    /**
     * Does nothing unless the reward was granted. The context is cast to Activity for routing, so
     * the dialog is expected to be built with an Activity.
     */
    private void showToastAndOpenRoute(String content, String url) {//展示弹层，跳转页面
        if (!receiptSuccess)
            return;
        if (!TextUtils.isEmpty(content)) {
            BYMyToast.makeShortToast(getContext(), content).show();
        }
        if (!TextUtils.isEmpty(url)) {
            Utils.getRouterUtils().openUrl((Activity) context, url);//跳转分享路由
        }
    }

    /**
     * The button text color in the bean is hex without the leading '#', so "FFFFFF" becomes
     * "#FFFFFF" here.
     */
    private void bindData() {
        //设置价格
        priceText.setText(dialogBean.leastGetPrivilegeAmountPrice);
        topDescOne.setText(dialogBean.topDesc1);
        topDescTwo.setText(dialogBean.topDesc2); 
        bottomDesc.setText(dialogBean.bottomDesc);
        //设置分享按钮文案
        shareButton.setText(dialogBean.btnContent);

        // The same rounded shape stands in while loading, for an empty URL and on failure. Loaded
        // images get 50dp rounded corners and are cached in memory and on disk.
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_round_corner_f75145_25dp)//正在加载时显示的图片
                .showImageForEmptyUri(R.drawable.shape_round_corner_f75145_25dp)//当url为空时候显示的图片
                .showImageOnFail(R.drawable.shape_round_corner_f75145_25dp)//加载失败时候显示的图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(BYSystemHelper.dp2px(context,50.0F)))
                .build();
        //设置按钮背景
        ImageLoader.getInstance().displayImage(dialogBean.btnBgImg, shareBgImage,options);
        //设置分享按钮文字颜色
        shareButton.setTextColor(Color.parseColor("#" + dialogBean.btnTextColor));
        loadBackground();
    }

    private void loadBackground() {
        // Sets a placeholder first so the top area has a background while the image downloads.
        topContent.setBackground(context.getResources().getDrawable(R.drawable.shape_round_corner_ff5747));
        if (!TextUtils.isEmpty(dialogBean.imgUrl)) {
            ImageLoader.getInstance().loadImage(dialogBean.imgUrl, ImageLoaderUtil.defaultOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed download falls back to the same drawable used when no URL is given.
                    if (topContent != null) {
                        topContent.setBackground(context.getResources().getDrawable(R.drawable.privilege_bg_dialog));
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (topContent != null) {
                        if (cornerRadius == 0) {
                            cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getContext().getResources().getDisplayMetrics());
                        }
                        // The loaded bitmap is rounded with cornerRadius before it replaces the
                        // placeholder.
                        topContent.setBackground(new BitmapDrawable(BitmapFillet.fillet(loadedImage, cornerRadius, 15)));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            topContent.setBackground(context.getResources().getDrawable(R.drawable.privilege_bg_dialog));
        }
    }

    /**
     * Nulls the field, so a second call, such as dismiss() after a timer-triggered dismiss, does
     * nothing.
     */
    private void cancelCountDown() {//取消倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Passes the context as the event source only when it implements IBiParamSource. The sn report
     * happens before the share UI opens.
     */
    private void performShare() {
        if (context instanceof IBiParamSource) {
            Utils.getBiUtils().getUbUtils().trackUb("privilege_index_share", null, (IBiParamSource) context);
        } else {
            Utils.getBiUtils().getUbUtils().trackUb("privilege_index_share", null, null);
        }
        if (dialogBean != null) {
            NetApi.reportDeviceSn(dialogBean.sn);
        }
        share();//分享
    }

    /**
     * 点击分享请求领取特权金
     */
    private void requestShareReward() {
        // Clears the previous share's outcome so a stale toast or route from an earlier request is
        // never shown.
        receiptSuccess = false;
        shareListClosed = false;
        toastStr = null;
        routerUrl = null;

        TextSignParams params = new TextSignParams();
        if (dialogBean != null) {
            params.put("sn", dialogBean.sn);
        }
        // The request is tagged with this dialog. onFail is empty, so a failure leaves
        // receiptSuccess false and nothing is shown later.
        Net.postWithTag(API.privilegeShareAfterGetPrivilege, params, new GsonCallback(PrivilegeShareAfterGetPrivilegeBean.class) {

            @Override
            public void onFail(BYError error) throws Exception {

            }

            @Override
            public void onSuccess(Object result) throws Exception {
                handleBean((PrivilegeShareAfterGetPrivilegeBean) result);
            }

            private void handleBean(PrivilegeShareAfterGetPrivilegeBean bean) {
                if (bean == null) {
                    return;
                }
                // Only the string "1" counts as granted; toastStr and routerUrl are stored either
                // way.
                if ("1".equals(bean.receiptSuc)) {//领取成功
                    receiptSuccess = true;
                }
                toastStr = bean.toastStr;
                routerUrl = bean.routerUrl;
                // If the list is still open, the dismiss listener in share() will show the result
                // instead.
                if (shareListClosed) {
                    showToastAndOpenRoute(toastStr, routerUrl);
                }
            }

        }, this);
    }

    /**
     * Checks the network before anything else. With a share list it shows the picker. Otherwise it
     * falls back to a single "weiXin" link share when that channel is supported, and else shows a
     * toast. A null dialogBean does nothing.
     */
    private void share() {
        if (!BYNetworkHelper.isNetworkAvailable(context.getApplicationContext())) {
            BYMyToast.makeShortToast(context.getApplicationContext(), "网络异常，请稍后重试").show();
            return;
        }
        if (dialogBean != null) {
            if (dialogBean.shareInfoList != null && dialogBean.shareInfoList.size() > 0) {
                Utils.getShareUtils().showShareItemDialogWithDismiss((Activity) context,
                        dialogBean.shareInfoList, 5,
                        new ShareDataLoaderV2((Activity) context, ShareSourceParser.toShareInfo(dialogBean.shareInfoList), true) {
                            @Override
                            public void onItemClick(int sharePosition, View item, ShareDialog dialog) {
                                // super performs the actual share. Each item click then sends its
                                // own reward request and adds one to the stored share count.
                                super.onItemClick(sharePosition, item, dialog);
                                requestShareReward();
                                recordShare();
                            }
                        },
                        null, null, shareDialog -> {
                            // Runs after onItemClick has already raised the count, so the tip
                            // matches the new count. Setting shareListClosed lets a reward
                            // response that arrives later show its result directly.
                            showShareAfterTip();
                            shareListClosed = true;
                            showToastAndOpenRoute(toastStr, routerUrl);//分享后弹层提醒、跳转
                        });
            } else if (dialogBean.shareInfo != null && ShareFactory.createShare(getContext(), "weiXin").isSupport()) {
                ShareFactory.createShare(getContext(), "weiXin").shareLinkWithMiniUrl(
                        dialogBean.shareInfo.shareTitle,
                        dialogBean.shareInfo.shareContent,
                        dialogBean.shareInfo.shareImageUrl,
                        dialogBean.shareInfo.shareMiniUrl,
                        dialogBean.shareInfo.shareWebUrl);
            } else {
                BYMyToast.makeShortToast(getContext(), "未安装微信，无法发特权金").show();
            }
        }
    }

    /**
     * Opens the rules page without dismissing the dialog; an empty policyUrl is ignored.
     */
    private void openPolicy() {//点击活动规则跳转，弹层不消失
        String url = dialogBean.policyUrl;
        if (!TextUtils.isEmpty(url)) {
            Utils.getRouterUtils().openUrl((Activity) context, url);
        }
    }

    /**
     * A leave confirmation appears only when closeBouncedSwitch is "1" and closeBouncedTipContent
     * is non-empty. Any other case, including a null bean, closes at once.
     */
    private void onCloseClick() {
        if (dialogBean == null) {
            closeDialog();
            return;
        }
        if (TextUtils.isEmpty(dialogBean.closeBouncedSwitch) || TextUtils.isEmpty(dialogBean.closeBouncedTipContent)) {
            closeDialog();
            return;
        }
        if (dialogBean.closeBouncedSwitch.equals("1")) {
            // The first button dismisses the prompt and closes this dialog. The second starts a
            // share and dismisses only the prompt, so this dialog stays open.
            Dialog dialog = PromptManager.showNoTitleTwoButtonListenerDialog(context, dialogBean.closeBouncedTipContent, "残忍离开", (PromptManager.OnDialogButtonClickListener) dialog1 -> {

                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                closeDialog();

            }, "邀请好友", (PromptManager.OnDialogButtonClickListener) dialog12 -> {
                if (dialog12 != null) {
                    performShare();//分享
                    dialog12.dismiss();//弹层消失
                }
            });
            // The prompt cannot be dismissed by touching outside it, so the user must choose one
            // of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            closeDialog();
        }
    }

    /**
     * Removes any pending tip hide and drops the handler, so nothing touches the views after
     * closing. The first-close flag is written only once.
     */
    private void closeDialog() {
        if (handler != null && hideTipRunnable != null) {
            handler.removeCallbacks(hideTipRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            hideTipRunnable = null;
        }
        if (!SharedPrefInfo.getInstance(context).getPrivilegeFirstClose()) {
            SharedPrefInfo.getInstance(context).setPrivilegeFirstClose(true);
        }
        dismiss();
    }

    /**
     * Works only when a share count is stored and it is not "0". The elapsed time (currentTime
     * minus stored share time) is divided by 1000, so both are millisecond timestamps. The count
     * resets after more than 86,400 seconds. For example, a 90,000,000 ms gap gives 90,000 s and a
     * reset, while 3,600,000 ms gives 3,600 s and keeps the count.
     */
    private void resetShareCountIfExpired() {//分享过期之后，次数置0
        boolean expire = false;
        if (!SharedPrefInfo.getInstance(context.getApplicationContext()).getPrivilegeShareCount().equals("0")) {
            if (!TextUtils.isEmpty(dialogBean.currentTime)) {
                long exceeded = (Long.parseLong(dialogBean.currentTime) - Long.parseLong(SharedPrefInfo.getInstance(context.getApplicationContext()).getPrivilegeShareTime())) / 1000;
                if (exceeded > 0 && exceeded - 24 * 60 * 60 > 0) {
                    expire = true;
                }
            }
            if (expire) {
                SharedPrefInfo.getInstance(context.getApplicationContext()).setPrivilegeShareCount("0");
            }
        }
    }

    /**
     * An empty stored count counts as 0. At 0, the bean's currentTime is saved as the start of the
     * 24-hour window that resetShareCountIfExpired checks. The count is then written back plus
     * one, so "" becomes "1" and "3" becomes "4".
     */
    private void recordShare() {//记录当前分享到哪一次了

        int count = 0;
        if (TextUtils.isEmpty(SharedPrefInfo.getInstance(context.getApplicationContext()).getPrivilegeShareCount())) {
            count = 0;
        } else {
            count = Integer.parseInt(SharedPrefInfo.getInstance(context.getApplicationContext()).getPrivilegeShareCount());
        }
        if (count == 0) {
            SharedPrefInfo.getInstance(context.getApplicationContext()).setPrivilegeShareTime(dialogBean.currentTime);
        }
        SharedPrefInfo.getInstance(context.getApplicationContext()).setPrivilegeShareCount(String.valueOf(count + 1));
        //获取缓存次数
        //如果0次，存储时间，
        //存储次数+1
    }

    private void showShareAfterTip() {
        // Without tip entries, it shows the default text and resets the stored count to "0".
        if (dialogBean == null || dialogBean.shareAfterTipContent == null || dialogBean.shareAfterTipContent.size() <= 0) {
            shareAfterTipText.setText("继续分享还有奖励");
            SharedPrefInfo.getInstance(context.getApplicationContext()).setPrivilegeShareCount("0");
        } else {
            int shareCount = Integer.parseInt(SharedPrefInfo.getInstance(context.getApplicationContext()).getPrivilegeShareCount());
            // A count of 0 first gets the default text, which a matching entry below can still
            // replace.
            if (shareCount == 0)
                shareAfterTipText.setText("继续分享还有奖励");
            // Above 5 shares, and when at least five entries exist, the fifth entry (index 4) is
            // used regardless of count. For example, a count of 7 with six entries shows entry 4.
            if (shareCount > 5 && dialogBean.shareAfterTipContent.size() > 4) {
                shareAfterTipText.setText(dialogBean.shareAfterTipContent.get(4).tipContent);
            } else {
                // Otherwise it looks for entries whose shareCount equals the stored count, and the
                // last match wins. If none matches, the text keeps whatever it held before.
                for (PrivilegeDialogBean.ShareAfterTipContents contents : dialogBean.shareAfterTipContent
                ) {
                    if (Integer.valueOf(contents.shareCount).intValue() == shareCount) {
                        shareAfterTipText.setText(contents.tipContent);
                    }
                }
            }
        }
        // The tip shows only when its text is non-empty. Any pending hide is removed first, so
        // each share restarts the 3000 ms before it disappears.
        if (!shareAfterTipText.getText().toString().equals("")) {
            shareAfterTipLayout.setVisibility(View.VISIBLE);
            if (handler != null && hideTipRunnable != null) {
                handler.removeCallbacks(hideTipRunnable);
                handler.postDelayed(hideTipRunnable, 3000);
            }
        }
    }

    /**
     * Every dismissal runs through here, including when the timer finishes and when the prompt
     * leaves. Each one notifies closeListener and clears the shared showing flag. The timer is
     * cancelled after the window is removed.
     */
    @Override
    public void dismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (AlertPrivilegeManager.isShowing) {
            AlertPrivilegeManager.isShowing = false;
        }
        super.dismiss();
        cancelCountDown();
    }//dialog取消、关闭资源


    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls wrap the whole switch, so every branch returns
        // through the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.tvShare:
                performShare();
                break;
            case R.id.tvRules:
                openPolicy();
                break;
            case R.id.ivClose:
                // The close event is logged before any confirmation prompt, even if the user then
                // chooses to share instead.
                if (context instanceof IBiParamSource) {
                    Utils.getBiUtils().getUbUtils().trackUb("privilege_index_close", null, (IBiParamSource) context);
                } else {
                    Utils.getBiUtils().getUbUtils().trackUb("privilege_index_close", null, null);
                }
                onCloseClick();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, since initViews looks up views from it.
        this.setContentView(R.layout.dialog_share_privilege);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        window.setAttributes(wl);

        // 设置动画
        window.setWindowAnimations(R.style.Center_Zoom_Dialog);
        // Back and outside touches are disabled, so closing happens only through ivClose or the
        // timer, and ivClose runs the confirmation and first-close bookkeeping.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        // Expired counts are cleared before any share this session, so a new 24-hour window starts
        // from 1.
        resetShareCountIfExpired();//分享过期之后，次数置0
        if (dialogBean != null) {
            // StringUtil.toLong turns the bean's lifetime string into the timer length; with a
            // null bean no timer starts.
            startCountDown(StringUtil.toLong(dialogBean.alertShareLifeTime));//展示弹层时间
        }
    }

    @Override
    public void show() {
        // While the shared flag is set, this call returns without showing or logging the popout
        // event.
        if (AlertPrivilegeManager.isShowing) {
            return;
        }
        AlertPrivilegeManager.isShowing = true;
        super.show();
        if (context instanceof IBiParamSource) {
            Utils.getBiUtils().getUbUtils().trackUb("privilege.popout", null, (IBiParamSource) context);
        } else {
            Utils.getBiUtils().getUbUtils().trackUb("privilege.popout", null, null);
        }
    }

    /**
     * onClose is called from dismiss(), so it fires on every dismissal path, not only the close
     * button.
     */
    public interface PrivilegeDialogClose {
        void onClose();
    }

}
