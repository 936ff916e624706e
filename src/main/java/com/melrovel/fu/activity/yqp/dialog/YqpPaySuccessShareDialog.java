/*
 * Bottom-anchored, full-window share sheet shown after a payment. It has a title, result text, a
 * countdown, an optional circular tag image and two share targets. The constructor builds the
 * window and wires every click. setShareInfo, setCountdownTime, setQmpImageUrl and setListener
 * only store values that show applies each time it opens the sheet, so they must be called before
 * show. Share taps record a tracking event, notify the optional listener and dismiss; the close
 * icon only dismisses.
 */
package com.melrovel.fu.activity.yqp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpPaySuccessShareDialogCountdown;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class YqpPaySuccessShareDialog extends Dialog {

    /**
     * Kept for the image loader call in show.
     */
    private Context context;
    private YqpPaySuccessShareDialogListener listener;
    private YqpTogetherGroupModel.ShareDialogInfoBean shareInfo;
    private boolean hideTimeline;
    private TextView titleText;
    private TextView resultText;
    /**
     * Raw string passed to the countdown view on every show; its format is whatever that view's
     * setTime accepts.
     */
    private String countdownTime;
    private YqpPaySuccessShareDialogCountdown countdownView;
    private View wechatShareView;
    private View timelineShareView;
    private ImageView closeImage;
    /**
     * An empty or null URL hides the tag image instead of loading it.
     */
    private String qmpImageUrl;
    private ImageView qmpTagImage;

    public YqpPaySuccessShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public void setShareInfo(YqpTogetherGroupModel.ShareDialogInfoBean shareInfo,
                             boolean hideTimeline){
        this.shareInfo = shareInfo;
        this.hideTimeline = hideTimeline;
    }

    public void setQmpImageUrl(String url){
        qmpImageUrl = url;
    }

    @Override
    public void show() {
        if(this.isShowing()){
            return;
        }
        if(hideTimeline){
            timelineShareView.setVisibility(View.GONE);
        }else{
            timelineShareView.setVisibility(View.VISIBLE);
        }
        // Without share info nothing is filled in, and the dialog is closed instead of shown, even
        // if the countdown time and image URL were set.
        if(shareInfo != null){
            titleText.setText(shareInfo.shareDialogTitle);
            resultText.setText(shareInfo.shareDialogResultContent);
            // The time is pushed on each show, but the countdown restarts only when a countdown
            // object exists and reports itself stopped. So reopening after it has finished starts
            // it again once the new time is set.
            this.countdownView.setTime(countdownTime);
            if(this.countdownView.getCountDown() != null
                    && this.countdownView.getCountDown().isStopped()){
                this.countdownView.startCountDown();
            }
            if(!TextUtils.isEmpty(qmpImageUrl)){
                this.qmpTagImage.setVisibility(View.VISIBLE);
                // Loaded through GlideUtil.loadCircleImage into the tag view, with
                // R.drawable.icon_qmp as the drawable argument.
                GlideUtil.loadCircleImage(context, qmpImageUrl, qmpTagImage, R.drawable.icon_qmp);
            }else{
                this.qmpTagImage.setVisibility(View.GONE);
            }
            
            super.show();
        }else{
            dismiss();
        }
    }

    public void setCountdownTime(String time) {
        this.countdownTime = time;
    }

    public void setListener(YqpPaySuccessShareDialogListener listener){
        this.listener = listener;
    }

    private void initViews(){
        //位于底部
        getWindow().setGravity(Gravity.BOTTOM);
        //去掉最外层的无用布局
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.setPadding(0, 0, 0, 0);
        //将layoutId转变为view
        this.setContentView(R.layout.dialog_yqp_pay_success_share);
        //设置dialog的大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉背景变暗
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);//设置下生效
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);// 修改dialog的背景颜色为透明，或者transparent

        titleText = findViewById(R.id.tv_share_title);
        resultText = findViewById(R.id.tv_share_content);
        wechatShareView = findViewById(R.id.ll_share_wechat);
        timelineShareView = findViewById(R.id.ll_share_timeline);
        closeImage = findViewById(R.id.img_close);
        countdownView = findViewById(R.id.countDownView);
        qmpTagImage = findViewById(R.id.qmpTagImage);

        // The tracking context is the host only when it implements IBiParamSource. The listener is
        // called before the dismiss.
        wechatShareView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("yqp_kt_success.event_share_details",
                            null, (getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null));
            if(listener != null){
                listener.onWechatShareClick();
            }
            YqpPaySuccessShareDialog.this.dismiss();
        });
        timelineShareView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("yqp_kt_success.event_share_QR",
                            null, (getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null));
            if(listener != null){
                listener.onTimelineShareClick();
            }
            YqpPaySuccessShareDialog.this.dismiss();
        });
        closeImage.setOnClickListener(v -> YqpPaySuccessShareDialog.this.dismiss());
    }

    /**
     * Invoked only from the two share taps, never from the close icon or a cancel.
     */
    public interface YqpPaySuccessShareDialogListener{
        void onWechatShareClick();
        void onTimelineShareClick();
    }
}
