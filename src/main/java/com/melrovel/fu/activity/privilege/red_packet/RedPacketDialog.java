/*
 * A full-screen red packet popup that plays an entry animation and then offers a share button.
 * onCreate sizes the window, binds views, fills the texts from the bean, starts the animation set
 * and locks both buttons for 2000 ms. A tap on the button asks the server through
 * NetApi.openRedPacket whether the packet can still be opened. On status "1" it hands off to
 * RedPacketManager.showShareDialog; on any other status it flips shareEnabled so the next tap
 * opens the product home instead. dismiss stops the animation set that startAnimation stored in
 * animatorSet.
 */
package com.melrovel.fu.activity.privilege.red_packet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.red_packet.RedPacketInfoBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The dialog cannot be cancelled by the back key or an outside touch, so it only closes when the
 * code calls dismiss: from the close image, from the stroll branch, or from the share hook.
 */
@NBSInstrumented
public class RedPacketDialog extends Dialog implements View.OnClickListener {

    // 布局
    private FrameLayout allFrame; // 整个动图内容
    private FrameLayout spreadTextFrame; // 中间展开的文字
    private ImageView coverBackImage; // 底部封面展开的背景
    private ImageView packetCoverImage; // 红包封面，纵向收起
    private ImageView coverCoinImage; // 封面上的硬币，翻转
    private ImageView qiImage; // "起"
    private ImageView shouImage; // "首"
    private ImageView pinImage; // "拼"
    private ImageView hongImage; // "红"
    private ImageView baoImage; // "包"
    private ImageView lightBgImage; //呼吸的背景
    private ImageView gifImage; // 花特效
    private ImageView closeImage; // 关闭按钮
    private ImageView card1Image; // 卡片1，旋转
    private ImageView card2Image; // 卡片2，旋转
    private ImageView card3Image; // 卡片3，旋转
    private TextView priceText; // 价格文字
    private LinearLayout priceLayout;
    private TextView hintText; // 红包引导提示
    private TextView btnText; // 按钮文字
    private LinearLayout textAndBtnLayout; // 文字和按钮布局

    // 交互
    private RedPacketInfoBean redPacketInfo; // 红包信息bean
    private AnimatorSet animatorSet; // 动画组合
    private Context context; // 上下文环境
    /**
     * Starts true and is set to false only when the server returns a status other than "1".
     * Nothing sets it back, so from then on the button always takes the stroll branch.
     */
    private boolean shareEnabled = true;
    /**
     * Passed through Util.decodeBase64 before it goes into the eject tracking parameters in
     * onCreate.
     */
    public String orderId;

    /**
     * Only stores the arguments; the views stay null until onCreate runs on the first show.
     */
    public RedPacketDialog(@NonNull Context context, @NonNull RedPacketInfoBean redPacketInfo, String orderId) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.redPacketInfo = redPacketInfo;
        this.orderId = orderId;
    }

    @Override
    public void show() {
        // The exposure report comes after super.show(), so it is sent on every call to show,
        // including repeat calls.
        super.show();
        // 统计红包展示上报
        NetApi.reportRedPacketShown(redPacketInfo.redPacketId, "TAG");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        Window windows = getWindow();
        if (windows != null) {
            // Match-parent width and height let the animated frame and the cards use the whole
            // screen, while the 0.6 dim darkens whatever lies behind the transparent style.
            WindowManager.LayoutParams layoutParams = windows.getAttributes();
            layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            windows.setAttributes(layoutParams);
            windows.setDimAmount(0.6f);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // bindViews must run first, because setupDialog and bindClickListeners dereference the
        // fields it assigns.
        bindViews();
        setupDialog();
        bindClickListeners();
        Utils.getBiUtils().getUbUtils().trackUbUrgent("paysuc_oldcustomerr_eject", "sendreward=4&orderid=" + Util.decodeBase64(orderId), getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    /**
     * fillData runs before startAnimation so the texts are already set when the animation fades
     * them in; the button lock then covers the whole animation.
     */
    private void setupDialog() {
        fillData();
        startAnimation();
        // 动画期间暂时禁用按钮
        disableButtonsTemporarily();
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A rejected repeat tap still calls onClickEventExit before returning, which keeps every
        // enter call paired with an exit call.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.imgClose: // 关闭
                Utils.getBiUtils().getUbUtils().trackUbUrgent("hb_pay success_close", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                dismissIfShowing();
                break;
            case R.id.tvBtn:
                if (shareEnabled) {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("hb_pay success_share", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    // The source argument "4" matches the sendreward=4 sent in the eject tracking.
                    // The callback runs later, so the dialog may already be dismissed when it
                    // arrives.
                    NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
                        @Override
                        public void onSuccess(RedPacketValidInfoBean redPacketValidInfoBean) throws Exception {
                            if (redPacketValidInfoBean == null) {
                                return;
                            }
                            // Only the exact string "1" opens the share list; null, empty or any
                            // other status goes to the stroll fallback.
                            if ("1".equals(redPacketValidInfoBean.redPacketStatus)) {
                                // context is cast to Activity here, so this path needs the dialog
                                // to have been built with an Activity. The hook reports the click
                                // and closes this dialog when a share target is picked.
                                RedPacketManager.getInstance().showShareDialog((Activity) context, redPacketInfo.redPacketId, "0", new ShareDataLoaderV2.LoadDataHooker() {
                                    @Override
                                    public boolean interceptShare(int position, IShareContainer shareContainer, ShareDataLoaderV2 shareDataLoaderV2) {
                                        NetApi.reportRedPacketClicked(redPacketInfo.redPacketId, "TAG");
                                        // Maps the chosen target to a tracking parameter: the
                                        // WeChat mini program gives p=1, the timeline gives p=2
                                        // and the long QR image gives p=3; any other position
                                        // leaves p null.
                                        String p = null;
                                        if(ShareUtils.wechatMiniShareId == position){
                                            p = "p=1";
                                        }else if(ShareUtils.wechatTimeLineShareId == position){
                                            p = "p=2";
                                        }else if(ShareUtils.qrLongShareId == position){
                                            p = "p=3";
                                        }

                                        dismiss();
                                        Utils.getBiUtils().getUbUtils().trackUbUrgent("hb_pay success_share_tier", p, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                                        return false;
                                    }
                                }, "TAG");
                            }else {
                                // Switches the dialog into stroll mode: the button text changes,
                                // and the server's toast is shown only when it is non-empty.
                                shareEnabled = false;
                                btnText.setText("去逛逛");
                                if(!TextUtils.isEmpty(redPacketValidInfoBean.toastStr)){
                                    BYMyToast.makeShortToast(context, redPacketValidInfoBean.toastStr).show();
                                }
                            }
                        }

                        @Override
                        public void onFail(BYError byError) throws Exception {
                            // A failure leaves shareEnabled untouched, so the user can tap again
                            // and retry the request.
                            BYMyToast.makeShortToast(context, "网络异常，请稍后重试").show();
                        }
                    }, redPacketInfo.redPacketId, "4", "TAG");
                } else {
                    // Stroll mode opens the product home with an empty argument and then closes
                    // the dialog.
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("hb_pay success_stroll", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    Utils.getRouterUtils().openProductHome(context,"");
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // end() jumps every child animator to its final value before cancel(). Clearing the field
        // makes a second dismiss skip this block, because late callbacks may call dismiss again.
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
        super.dismiss();
    }

    /**
     * Every view the animation and click code touches is looked up here; a missing id in the
     * layout would surface later as a null view.
     */
    private void bindViews() {
        closeImage = findViewById(R.id.imgClose);
        coverBackImage = findViewById(R.id.imgCoverBack);
        packetCoverImage = findViewById(R.id.imgPacketCover);
        coverCoinImage = findViewById(R.id.imgCoverCoin);
        card3Image = findViewById(R.id.imgCard3);
        card2Image = findViewById(R.id.imgCard2);
        card1Image = findViewById(R.id.imgCard1);
        lightBgImage = findViewById(R.id.imgLightBg);
        pinImage = findViewById(R.id.imgPin);
        shouImage = findViewById(R.id.imgShou);
        qiImage = findViewById(R.id.imgQi);
        hongImage = findViewById(R.id.imgHong);
        baoImage = findViewById(R.id.imgBao);
        gifImage = findViewById(R.id.imgGif);
        priceLayout = findViewById(R.id.llPrice);
        textAndBtnLayout = findViewById(R.id.llTextAndBtn);
        priceText = findViewById(R.id.tvPrice);
        btnText = findViewById(R.id.tvBtn);
        hintText = findViewById(R.id.tvHint);
        allFrame = findViewById(R.id.flALL);
        spreadTextFrame = findViewById(R.id.flSpreadText);
    }

    /**
     * Builds one AnimatorSet. The main chain plays back to back: 200 + 320 + 180 + 100 + 0 + 100 +
     * 200 + 100 = 1200 ms. The text spread starts when the coin flip ends at 700 ms. The cards
     * start when the button slide ends at 1100 ms and finish at 1400 ms, which is inside the 2000
     * ms button lock. Each update lambda skips its frame unless context is an Activity that is not
     * finishing.
     */
    private void startAnimation() {
        // 动画中需要的一些移动距离
        int moveRightFor30Dp = dpToPx(30);
        int moveRightFor60Dp = dpToPx(60);
        int moveDownFor70Dp = dpToPx(70);
        int moveDownFor72Dp = dpToPx(72);
        // 200ms：封面整体背景从0到1的缩放放大显示
        ValueAnimator firstAnimator = ValueAnimator.ofFloat(0f, 1f);
        firstAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                allFrame.setScaleX(value);
                allFrame.setScaleY(value);
                allFrame.setAlpha(value);
            }
        });
        firstAnimator.setDuration(200);
        // 320ms：封面左右晃动
        ValueAnimator secondAnimator = ObjectAnimator.ofFloat(allFrame, View.ROTATION, 0f, 3f, 0f, -3f, 0f);
        secondAnimator.setDuration(320);
        // 180ms：封面上的硬币翻动一下
        ValueAnimator thirdAnimator = ValueAnimator.ofFloat(0f, 1f);
        thirdAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                // Over 180 ms the coin makes one full turn around the Y axis while fading from
                // opaque to invisible.
                coverCoinImage.setRotationY(360 * value);
                coverCoinImage.setAlpha(1 - value);
            }
        });
        thirdAnimator.setDuration(180);
        // 100ms：红包封面纵向收起
        ValueAnimator firstSpreadAnimator = ObjectAnimator.ofFloat(packetCoverImage, View.SCALE_Y, 1f, 0f);
        // Pivot at the top edge makes the cover collapse upward toward its top rather than toward
        // its centre.
        packetCoverImage.setPivotY(0f);
        firstSpreadAnimator.setDuration(100);
        // 0ms：封面底下展开区域的背景显示
        ValueAnimator secondSpreadAnimator = ObjectAnimator.ofFloat(coverBackImage, View.ALPHA, 0f, 1f);
        secondSpreadAnimator.setDuration(0);
        // 100ms：封面底下展开区域的背景纵向从0到1展开
        ValueAnimator thirdSpreadAnimator = ObjectAnimator.ofFloat(coverBackImage, View.SCALE_Y, 0f, 1f);
        // The back image unfolds from a point 61 dp below its top instead of from its centre.
        coverBackImage.setPivotY(dpToPx(61));
        thirdSpreadAnimator.setDuration(100);
        // 封面中间的文字淡入
        ObjectAnimator spreadTextAnimator = ObjectAnimator.ofFloat(spreadTextFrame, View.ALPHA, 0, 1);
        // 200ms：封面中间的文字淡入并向两侧展开
        ValueAnimator spreadTextTranslateAnimator = ValueAnimator.ofFloat(0f, 1f);
        spreadTextTranslateAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                qiImage.setAlpha(value);
                pinImage.setAlpha(value);
                // The five characters fan out from the centre. At value 0.5, "拼" sits 30 dp left,
                // "首" 15 dp left, "红" 15 dp right and "包" 30 dp right, while "起" only fades in.
                pinImage.setTranslationX(-value * moveRightFor60Dp);
                shouImage.setAlpha(value);
                shouImage.setTranslationX(-value * moveRightFor30Dp);
                hongImage.setAlpha(value);
                hongImage.setTranslationX(value * moveRightFor30Dp);
                baoImage.setAlpha(value);
                baoImage.setTranslationX(value * moveRightFor60Dp);
            }
        });
        spreadTextTranslateAnimator.setDuration(200);
        // 200ms：文字块和按钮下滑并淡入
        ValueAnimator btnAnimator = ObjectAnimator.ofFloat(0f,1f);
        btnAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                // At the end of the slide the text block is 80 dp lower; dpToPx(80) is recomputed
                // on every frame.
                textAndBtnLayout.setTranslationY(dpToPx(80) * value);
                btnText.setAlpha(value);
                hintText.setAlpha(value);
                // 呼吸背景高度缩小
                lightBgImage.setScaleY(1 - value * 0.382f);
            }
        });
        lightBgImage.setPivotY(dpToPx(209));
        btnAnimator.setDuration(200);
        // 卡片旋转的基准点
        card1Image.setPivotY(0f);
        // Each card rotates around a point on its top edge at a different x offset, so the three
        // cards swing apart instead of spinning in place.
        card1Image.setPivotX(dpToPx(265.5f));
        card2Image.setPivotY(0f);
        card2Image.setPivotX(dpToPx(244.5f));
        card3Image.setPivotY(0f);
        card3Image.setPivotX(dpToPx(225));
        // 0ms 显示价格和所有卡片，并加载花特效
        ValueAnimator showAnimator = ObjectAnimator.ofFloat(0f, 1f);
        showAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                priceLayout.setAlpha(1);
                card1Image.setAlpha(1);
                card2Image.setAlpha(1);
                card3Image.setAlpha(1);
                loadFlowerImage();
            }
        });
        showAnimator.setDuration(0);
        // 300ms 价格和卡片上移并旋转
        ValueAnimator fallAnimator = ObjectAnimator.ofFloat(0f, 1f);
        fallAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                // The price tilt eases from -8 degrees to 0 while it rises; at value 0.5 it is at
                // -4 degrees and 35 dp up.
                priceLayout.setRotation((1 - value) * -8);
                priceLayout.setTranslationY(-moveDownFor70Dp * value);
                card1Image.setTranslationY(-moveDownFor72Dp * value);
                card2Image.setRotation(20 * value);
                card2Image.setTranslationY(-moveDownFor70Dp * value);
                card3Image.setRotation(30 * value);
                card3Image.setTranslationY(-moveDownFor70Dp * value);
            }
        });
        fallAnimator.setDuration(300);
        // 300ms 卡片1旋转
        ValueAnimator floatAnimator = ObjectAnimator.ofFloat(-2f, 10f);
        floatAnimator.addUpdateListener(animation -> {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                float value = (Float) animation.getAnimatedValue();
                card1Image.setRotation(value);
            }
        });
        floatAnimator.setDuration(300);
        // 100ms 关闭按钮淡入
        ValueAnimator closeAnimator = ObjectAnimator.ofFloat(closeImage, View.ALPHA, 0f, 1f);
        closeAnimator.setDuration(100);

        // Kept in a field so that dismiss can end and cancel the running set.
        animatorSet = new AnimatorSet();
        // 按顺序播放
        animatorSet.playSequentially(
                firstAnimator,
                secondAnimator,
                thirdAnimator,
                firstSpreadAnimator,
                secondSpreadAnimator,
                thirdSpreadAnimator,
                btnAnimator,
                closeAnimator
        );
        // 文字动画在 thirdAnimator 之后开始
        animatorSet.play(spreadTextAnimator).with(spreadTextTranslateAnimator).after(thirdAnimator);
        // showAnimator ~ floatAnimator 在 btnAnimator 之后开始
        animatorSet.play(showAnimator).with(fallAnimator).with(floatAnimator).after(btnAnimator);
        animatorSet.start();
    }

    /**
     * Guards the close path so dismiss runs only while the dialog is visible.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void disableButtonsTemporarily() {
        closeImage.setEnabled(false);
        btnText.setEnabled(false);
        // The 2000 ms delay outlasts the 1400 ms animation timeline. The same runnable also hides
        // the flower gif, whatever state the gif is in.
        btnText.postDelayed(() -> {
            closeImage.setEnabled(true);
            btnText.setEnabled(true);
            gifImage.setVisibility(View.GONE);
        }, 2000);// 延迟2000ms 解除
    }

    private void bindClickListeners() {
        closeImage.setOnClickListener(this);
        btnText.setOnClickListener(this);
    }

    /**
     * The price and button texts come straight from the bean; the hint view is hidden when the
     * guide string is null or empty, so the layout closes the gap.
     */
    private void fillData() {
        if (redPacketInfo == null) {
            return;
        }
        priceText.setText(redPacketInfo.redPacketPrice);
        if (TextUtils.isEmpty(redPacketInfo.redPacketGuideStr)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(redPacketInfo.redPacketGuideStr);
        }
        btnText.setText(redPacketInfo.redPacketAlertBtnStr);
    }

    private int dpToPx(float dp) {
        // Uses the application context, so conversion does not depend on the dialog's own context.
        return BYSystemHelper.dp2px(BYApplication.getAppContext(), dp);
    }

    private void loadFlowerImage() {
        // Adds an isDestroyed check to the finishing check, because this call starts a Glide load
        // with the Activity. The gif plays one loop.
        if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            GlideUtil.loadGifWithLoopCount(context, R.mipmap.red_packet_flower, gifImage, 1);
        }
    }
}
