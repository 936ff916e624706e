/*
 * Shows a centred login prompt with a background image and a countdown to an expiry moment.
 * Callers construct it with a background click listener, call setPopupData, then show. show loads
 * the image, calls addLoginDialogCount and, if the expiry is still ahead, starts a
 * BYCountDownTimer that updates the text and dismisses the dialog when it ends. dismiss stops that
 * timer, and the close button and the back key both go through dismissIfShowing.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PrivilegeLoginDialog extends Dialog implements View.OnClickListener {
    /** 背景图 */
    private ImageView backgroundImage;
    /** 背景图 url */
    private String imageUrl;
    /** 过期时间 */
    private long expireTime = 0;
    /** 背景点击 */
    private View.OnClickListener backgroundClickListener;
    /** 计时器文字显示 */
    private TextView timeText;
    /** 背景图点击区域*/
    private ConstraintLayout rootLayout;
    /** 计时器 */
    private BYCountDownTimer countDownTimer;

    /**
     * Leaves the background click listener null, so tapping the background does nothing.
     */
    @Deprecated
    public PrivilegeLoginDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    public PrivilegeLoginDialog(@NonNull Context context, View.OnClickListener backgroundClickListener) {
        super(context, R.style.TransparentDialog);
        this.backgroundClickListener = backgroundClickListener;
    }

    /**
     * Called from onCreate after setContentView, because the views exist only once the layout is
     * set.
     */
    private void initViews(){
        timeText = findViewById(R.id.tv_login_dialog_privilege_time);
        backgroundImage = findViewById(R.id.iv_login_dialog_privilege_bg);
        rootLayout = findViewById(R.id.rl_dialog_bg);
        if (backgroundClickListener != null){
            rootLayout.setOnClickListener(backgroundClickListener);
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /** 关闭 */
    private void dismissIfShowing(){
        if (isShowing()){
            dismiss();
        }
    }

    /**
     * expireTime is compared with SystemClock.elapsedRealtime() in show, so it must be a moment on
     * that clock (ms since boot), not wall-clock time; a null or empty url is stored as an empty
     * string.
     */
    public void setPopupData(String imageUrl, long expireTime){
        this.imageUrl = TextUtils.isEmpty(imageUrl)? "": imageUrl;
        this.expireTime = expireTime;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so neither onFinish nor display updates run for a closed dialog.
        if (countDownTimer != null){
            countDownTimer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) in onCreate blocks the default back handling, so this override is
        // what lets back close the dialog, while touches outside still do not.
        dismissIfShowing();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.iv_close:
                Utils.getBiUtils().getUbUtils().trackUb("privilege_PopLogin_close", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                dismissIfShowing();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_privilege);
        Window window = getWindow();
        // Full width, content height and centred, with a zoom window animation.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.Center_Zoom_Dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    public void show() {
        // A dialog that is already showing is dismissed first, which stops its timer, then shown
        // again with the current data.
        if (isShowing()) {
            dismiss();
        }
        super.show();
        // Loaded after super.show() because the first show runs onCreate, which is where
        // backgroundImage is looked up.
        GlideUtil.loadImageWithPlaceholder(getContext(),imageUrl, backgroundImage, R.drawable.pop_not_login);
        SharedPrefInfo.getInstance(getContext()).addLoginDialogCount();

        // The timer runs only when the expiry is now or later; e.g. elapsedRealtime 10,000 and
        // expireTime 70,000 give a 60,000 ms countdown, while the default 0 starts none and leaves
        // the text as laid out.
        if (expireTime >= SystemClock.elapsedRealtime()){
            if (countDownTimer != null){
                countDownTimer.stop();
            }
            countDownTimer = new BYCountDownTimer(expireTime - SystemClock.elapsedRealtime()) {
                @Override
                public void onFinish() {
                    dismiss();
                }

                @Override
                protected void updateDisplay(String day,String hour, String minute, String second, String millisecond) {
                    if (null != timeText) {
                        // Days appear only when the day string is non-empty and not "0" or "00";
                        // e.g. day "02" gives "02 天 hh : mm : ss . ms 后过期", and otherwise the day
                        // part is dropped.
                        if (!TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)) {
                            timeText.setText(String.format("%1$s 天 %2$s : %3$s : %4$s . %5$s 后过期", day,hour, minute, second, millisecond));
                        } else {
                            timeText.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hour, minute, second, millisecond));
                        }
                    }
                }
            };
            countDownTimer.start();
        }
    }
}
