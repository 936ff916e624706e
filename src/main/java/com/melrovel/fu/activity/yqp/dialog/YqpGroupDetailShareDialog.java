/*
 * Bottom-anchored, full-window share sheet with two share targets and a close button. The
 * constructor builds the window and wires the clicks. setShareInfo and setListener only store
 * values, which show reads each time it opens the sheet. Each share tap records a tracking event,
 * forwards to the optional listener and then dismisses, while the close icon only dismisses.
 */
package com.melrovel.fu.activity.yqp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class YqpGroupDetailShareDialog extends Dialog {

    private YqpGroupDetailShareDialogListener listener;
    /**
     * Supplies the content and toast texts. While it is null, show will not open the dialog.
     */
    private YqpTogetherGroupModel.ShareDialogInfoBean shareInfo;
    /**
     * When true, the timeline share entry is hidden on the next show.
     */
    private boolean hideTimeline;
    private TextView contentText;
    private TextView toastText;
    private View wechatShareView;
    private View timelineShareView;
    private ImageView closeImage;

    public YqpGroupDetailShareDialog(@NonNull Context context) {
        super(context);
        this.initViews();
    }

    public void setShareInfo(YqpTogetherGroupModel.ShareDialogInfoBean shareInfo,
                             boolean hideTimeline){
        this.shareInfo = shareInfo;
        this.hideTimeline = hideTimeline;
    }

    @Override
    public void show() {
        if(this.isShowing()){
            return;
        }
        // Visibility is reset on every show, so changing hideTimeline between showings takes
        // effect the next time the sheet opens.
        if(hideTimeline){
            timelineShareView.setVisibility(View.GONE);
        }else{
            timelineShareView.setVisibility(View.VISIBLE);
        }
        if(shareInfo != null){
            contentText.setText(shareInfo.shareDialogDetailContent);
            toastText.setText(shareInfo.shareDialogToast);
            super.show();
        }else{
            dismiss();
        }
    }

    public void setListener(YqpGroupDetailShareDialogListener listener) {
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
        this.setContentView(R.layout.dialog_yqp_group_detail_share);
        //设置dialog的大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        //去掉背景变暗
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);//设置下生效
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);// 修改dialog的背景颜色为透明，或者transparent

        contentText = findViewById(R.id.tv_share_content);
        toastText = findViewById(R.id.tv_share_toast);
        wechatShareView = findViewById(R.id.ll_share_wechat);
        timelineShareView = findViewById(R.id.ll_share_timeline);
        closeImage = findViewById(R.id.img_close);

        // The event is attributed to the hosting context only when that context implements
        // IBiParamSource; otherwise null is passed. The listener is called before the dialog is
        // dismissed.
        wechatShareView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("yqp_kt_success.event_share_details",
                            null, (getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null));
            if(listener != null){
                listener.onWechatShareClick();
            }
            YqpGroupDetailShareDialog.this.dismiss();
        });
        timelineShareView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUb("yqp_kt_success.event_share_QR",
                            null, (getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null));
            if(listener != null){
                listener.onTimelineShareClick();
            }
            YqpGroupDetailShareDialog.this.dismiss();
        });
        // Closing through the icon records no event and does not call the listener.
        closeImage.setOnClickListener(v -> YqpGroupDetailShareDialog.this.dismiss());
    }

    /**
     * Callbacks for the two share entries. Neither is called when the sheet is closed by the icon
     * or cancelled.
     */
    public interface YqpGroupDetailShareDialogListener{
        void onWechatShareClick();
        void onTimelineShareClick();
    }
}
