/*
 * Shows a centred promotional dialog for one scene that the user cannot cancel. The price string
 * is split at its first dot into whole and fractional parts, the background image is loaded, and a
 * 100 ms handler loop rewrites the countdown until the bean reports no time left, at which point
 * the dialog dismisses itself. show() lets Dialog run onCreate first, which inflates the layout
 * and finds the views, so binding must stay after super.show(). Every dismissal stops the loop and
 * posts an event carrying the scene code. Tapping the image may open a route and always records a
 * click.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.CommonPrivilegeBean;
import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 通用特权弹窗
 */
@NBSInstrumented
public class CommonPrivilegeDialog extends Dialog implements View.OnClickListener {
    private ImageView backgroundImage;
    private Context context;
    private TextView priceIntText;
    private TextView priceFloatText;
    private TextView countDownText;
    private CommonPrivilegeBean privilegeBean;
    // 场景值，不同场景对应不同的 sceneId
    private String sceneCode;
    /**
     * Bound to the looper of the thread that builds the dialog; countDownTask runs there and
     * writes to views, so the dialog must be built on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One Runnable instance is both posted and removed, so removeCallbacks in startCountDown and
     * cancelCountDown can find the pending post.
     */
    private Runnable countDownTask = () -> updateCountDown();

    /**
     * The bean is stored before onCreate and read on every show; context is used to load the image
     * and is cast to Activity when the image routes, so it must be an Activity for those scenes.
     */
    public CommonPrivilegeDialog(@NonNull Context context, String sceneId, CommonPrivilegeBean privilegeBean){
        super(context, R.style.TransparentDialog);
        setPrivilegeBean(privilegeBean);
        this.context = context;
        sceneCode = sceneId;
    }

    private void setPrivilegeBean(CommonPrivilegeBean privilegeBean) {
        this.privilegeBean = privilegeBean;
    }

    private void scheduleCountDown() {
        // The 100 ms period matches the tenths-of-a-second digit in the countdown text, so that
        // digit changes on each tick.
        handler.postDelayed(countDownTask, 100);
    }

    private void cancelCountDown() {
        handler.removeCallbacks(countDownTask);
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.ivBg);
        backgroundImage.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
        priceIntText = (TextView)findViewById(R.id.tvPriceInt);
        priceFloatText = (TextView)findViewById(R.id.tvPriceFloat);
        countDownText = (TextView)findViewById(R.id.tvCountDownHint);
    }

    private void startCountDown() {
        // Removing first keeps a single loop running if refreshContent runs again, for example
        // when show() is called a second time.
        handler.removeCallbacks(countDownTask);
        handler.post(countDownTask);
    }

    /**
     * 绑定价格数据, 先分为整数和浮点数
     */
    private void bindPrice() {
        // Example: "19.90" gives whole "19" and fraction ".90", keeping the dot; "20" gives "20"
        // and ""; a null price leaves both texts empty.
        String priceInt = "", priceFloat =  "";
        if (null != privilegeBean.price) {
            if (privilegeBean.price.contains(".")) {
                int dotIndex = privilegeBean.price.indexOf(".");
                priceInt = privilegeBean.price.substring(0, dotIndex);
                priceFloat = privilegeBean.price.substring(dotIndex, privilegeBean.price.length());
            } else {
                priceInt = privilegeBean.price;
            }

        }
        priceIntText.setText(priceInt);
        priceFloatText.setText(priceFloat);

        // 加载背景图
        GlideUtil.loadCircleImage(context, privilegeBean.imgUrl, backgroundImage, R.drawable.bg_dialog_common_privilege);
    }

    /**
     * 定时器任务, 进行倒计时更新 及 更新该界面状态操作
     */
    private void updateCountDown() {
        if (handler == null) {
            return;
        }

        // Example for 90061234 ms: 1 day (86400000) leaves 3661234, then 1 hour leaves 61234, 1
        // minute leaves 1234, 1 second leaves 234, and 234 / 100 gives tenth 2.
        long remainTime = privilegeBean.getRemainderTime();
        if (remainTime > 0) {
            long day = remainTime / (24 * 60 * 60 * 1000);
            // 更新剩余时间
            remainTime -= (day * (24 * 60 * 60 * 1000));
            long hour = remainTime / (60 * 60 * 1000);
            remainTime -= (hour * (60 * 60 * 1000));
            long minute = remainTime / (60 * 1000);
            remainTime -= (minute * (60 * 1000));
            long second = remainTime / 1000;
            remainTime -= (second * 1000);
            long msecond = remainTime / 100;

            // The day part is left out when it is zero; the example above renders "01 天 01 : 01 :
            // 01 . 2 后过期".
            String time = (day > 0 ?  ("" + String.format("%1$02d", day) + " 天 ") : "")
                    + String.format("%1$02d", hour) + " : "
                    + String.format("%1$02d", minute) + " : "
                    + String.format("%1$02d", second) + " . "
                    + String.format("%1$1d", msecond) + " 后过期";
            countDownText.setText(time);

            // The next tick is posted only while time remains, so the loop ends on its own once
            // the countdown reaches zero.
            scheduleCountDown();
        } else {
            // 界面关闭
            dismiss();
        }
    }

    private void refreshContent() {
        // With no bean, no texts are bound and no countdown starts, so the dialog stays up with
        // empty texts until it is closed.
        if (null == privilegeBean) {
            return;
        }
        bindPrice();
        startCountDown();
    }

    @Override
    public void dismiss() {
        // The loop is cancelled after super.dismiss() on every path, including expiry, the close
        // button and an image tap; the event's scene id lets subscribers tell which scene closed.
        super.dismiss();
        cancelCountDown();
        EventBusUtil.post(new CommonPrivilegeDialogDismissEvent(sceneCode));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivBg:
                // Only the two scenes checked here with a non-empty next route navigate; every
                // other scene records the click and closes.
                if (privilegeBean != null &&
                       // 仅首页和个人中心场景点击后跳转
                        ( "SYTYTQJTCHD".equals(sceneCode) // 首页
                        || "GRZXTCHD".equals(sceneCode)) // 个人中心
                        && !TextUtils.isEmpty(privilegeBean.nextRouterUrl)
                        ) {
                    Utils.getRouterUtils().openUrl((Activity) context, privilegeBean.nextRouterUrl);
                }
                // The click is recorded whether or not routing happened; scenes with no mapping
                // send an empty code.
                trackButtonClick();
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById returns null for every view.
        setContentView(R.layout.dialog_common_privilege);

        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.Center_Zoom_Dialog);
        }

        // The back key and outside taps do not close the dialog; it closes only through the close
        // button, an image tap or expiry.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the views exist before refreshContent
        // binds them.
        super.show();
        refreshContent();

        BiExpUtils expUtils = Utils.getBiUtils().getExpUtils();
        expUtils.uploadWithPage(privilegeBean.currentRouterUrl,
                privilegeBean.nextRouterUrl);
    }

    private void trackButtonClick() {
        // Each known scene code maps to its own click code; any other scene falls through with an
        // empty string.
        String ubCode = "";
        if ("SYTYTQJTCHD".equals(sceneCode)) {
            ubCode = "homepage_dialog_button";
        } else if ("YQPPDYTCHD".equals(sceneCode)) {
            ubCode = "channel_dialog_button";
        } else if ("SSJGYTCHD".equals(sceneCode)) {
            ubCode = "searchresult_dialog_button";
        } else if ("GRZXTCHD".equals(sceneCode)) {
            ubCode = "personalcenter_dialog_button";
        } else if ("GWCTCHD".equals(sceneCode)) {
            ubCode = "shoppingcart_dialog_button";
        }
        BiUbUtils ubUtils = Utils.getBiUtils().getUbUtils();
        ubUtils.trackUbWithUrl(ubCode, null,
                (privilegeBean!= null ? privilegeBean.currentRouterUrl : ""));
    }
    /**
     * Posted on every dismiss with the scene code the dialog was built with.
     */
    public static final class CommonPrivilegeDialogDismissEvent{
        public final String sceneId;
        public CommonPrivilegeDialogDismissEvent(String sceneId){
            this.sceneId = sceneId;
        }
    }
}
