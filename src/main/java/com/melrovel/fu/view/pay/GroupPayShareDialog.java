/*
 * Share overlay for a group that still needs members. It is added into the activity's content
 * FrameLayout under a fixed id and shows a countdown, a message with the remaining count in color,
 * and WeChat, Weibo and QR buttons. The constructor stores the share info and listener, inflates
 * the layout and hides buttons for apps that aren't available, binds the clicks, attaches itself,
 * and then starts the countdown and sets the message. Each share or QR tap notifies the listener
 * and then dismisses; because dismiss reports onDismiss before detaching, the listener hears
 * onShared or onQrClicked followed by onDismiss. A one-time layout listener adjusts the QR
 * button's margin once the button widths are known.
 */
package com.melrovel.fu.view.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.R;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareWrapper;
import com.melrovel.ui.ShareDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GroupPayShareDialog extends RelativeLayout implements View.OnClickListener {
    private TextView wechatButton;
    private TextView weiboButton;
    private TextView scanQrButton;
    private TextView statusTipView;

    private GroupPayCountDownView countDownView;
    private OnShareButtonClickListener listener;
    private View container;
    private FrameLayout parentLayout;
    /**
     * Created on the first share and reused for later shares from this overlay.
     */
    private ShareWrapper shareWrapper;
    private ShareInfoBean shareInfo;

    public GroupPayShareDialog(Context context) {
        super(context);
    }

    public static boolean isDialogShowing(Activity activity) {
        GroupPayShareDialog groupPayShareDialog = findDialog(activity);
        return groupPayShareDialog != null && groupPayShareDialog.isShowing();
    }

    private void bindClickListeners() {
        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        scanQrButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    private void shareToWechat() {
        if (shareWrapper == null) {
            shareWrapper = new ShareWrapper(getContext());
        }
        shareWrapper.shareToWeiXin(shareInfo);
        if (listener != null) {
            // onShared fires right after the share call, before dismiss triggers onDismiss.
            listener.onShared();
        }
        dismiss();
    }

    private void shareToWeibo() {
        if (shareWrapper == null) {
            shareWrapper = new ShareWrapper(getContext());
        }
        shareWrapper.shareWeiboLegacy(shareInfo);
        if (listener != null) {
            listener.onShared();
        }
        dismiss();
    }

    private void shareToQr() {
        if (listener != null) {
            // The QR action itself is left to the listener; this overlay only reports the tap and
            // closes.
            listener.onQrClicked();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.wechat:
                shareToWechat();
                break;
            case R.id.weibo:
                shareToWeibo();
                break;
            case R.id.scanQR:
                shareToQr();
                break;
            // A tap on the container closes the overlay, the same as the back-out action.
            case R.id.container:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public GroupPayShareDialog(Activity context, int remainingCount, String endTime, ShareInfoBean shareInfo, OnShareButtonClickListener listener) {
        super(context);
        // The listener is stored before the clicks are bound, so any tap finds it set.
        this.shareInfo = shareInfo;
        this.listener = listener;
        initView(context);
        bindClickListeners();
        container.setVisibility(GONE);
        parentLayout = getContentLayout(context);

        // MATCH_PARENT makes the overlay cover the whole content area.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setId(R.id.group_pay_share_dialog);
        parentLayout.addView(this);

        countDownView.startCountDown(StringUtil.toLong(endTime));

        statusTipView.setText(buildStatusText(remainingCount));

        // Button widths read 0 before layout, so the margin is calculated in the first global
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int widthDiff = scanQrButton.getWidth() - weiboButton.getWidth();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scanQrButton.getLayoutParams();
                // Takes off half the width gap between the QR and Weibo buttons; for example, 36dp
                // at density 2 is 72px, and widths of 120px and 100px give 72 - 10 = 62px.
                params.leftMargin = BYSystemHelper.dp2px(getContext(), 36) - widthDiff / 2;
                scanQrButton.setLayoutParams(params);
                // removeOnGlobalLayoutListener exists only from API 16; on older versions the
                // listener stays registered and recalculates on every layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public static GroupPayShareDialog create(BYBaseActivity context, int remainingCount, String endTime, ShareInfoBean shareInfo, OnShareButtonClickListener listener) {
        GroupPayShareDialog dialog = new GroupPayShareDialog(context, remainingCount, endTime, shareInfo, listener);
        context.addNotHideInputViewWhenTouch(dialog);
        dialog.show();
        return dialog;
    }

    public static GroupPayShareDialog findDialog(Activity activity) {
        FrameLayout contentLayout = getContentLayout(activity);

        GroupPayShareDialog groupPayShareDialog =  contentLayout.findViewById(R.id.group_pay_share_dialog);

        return groupPayShareDialog;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        container.setVisibility(VISIBLE);
    }


    private SpannableStringBuilder buildStatusText(int remainingCount) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("还差");
        // Records where the number starts; for remainingCount 3, "还差" has length 2, so the color
        // span covers index 2 up to 3.
        int indexNum = ssb.length();
        String remainingNumStr = String.valueOf(remainingCount);
        ssb.append(remainingNumStr);
        ssb.append("人，赶紧邀请好友来拼团吧~");
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span takes the color, and
        // text inserted at its end does not.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ff3333)),
                indexNum, indexNum + remainingNumStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 如果dialog存在并且显示，则关闭
     * @param activity
     * @return  true-已关闭；false-dialog不存在或者已关闭
     */
    public static boolean dismissIfShowing(Activity activity) {
        GroupPayShareDialog groupPayShareDialog = findDialog(activity);
        if (groupPayShareDialog != null && groupPayShareDialog.isShowing()) {
            groupPayShareDialog.dismiss();
            return true;
        }
        return false;
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.group_pay_share_dialog, this, true);
        container = findViewById(R.id.container);
        statusTipView = findViewById(R.id.statusTip);
        countDownView = findViewById(R.id.countDown);
        wechatButton = findViewById(R.id.wechat);
        weiboButton = findViewById(R.id.weibo);
        scanQrButton = findViewById(R.id.scanQR);

        // Hides the buttons for apps that can't handle the share, so they can't be tapped.
        if (!ShareDialog.isWechatShareAvailable(context)) {
            wechatButton.setVisibility(GONE);
        }

        if (!ShareDialog.isWeiboInstalled(context)) {
            weiboButton.setVisibility(GONE);
        }
    }

    private static FrameLayout getContentLayout(Activity context) {
        FrameLayout contentLayout = context.findViewById(android.R.id.content);
        return contentLayout;
    }

    protected void dismiss() {
        // The listener is notified before the view is removed from parentLayout.
        if (listener != null) {
            listener.onDismiss();
        }
        parentLayout.removeView(this);
    }

    /**
     * Consuming every touch keeps taps from reaching the screen under the overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //拦截touch事件
        return true;
    }

    public interface OnShareButtonClickListener {
        void onShared();
        void onQrClicked();
        void onDismiss();
    }
}
