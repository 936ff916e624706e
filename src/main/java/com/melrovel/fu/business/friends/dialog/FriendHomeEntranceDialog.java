/*
 * Shows a bottom sheet with the user's avatar and name plus privacy and friend-setting entries.
 * setInfo stores a FriendHomeEntraceInfo and binds it at once: the avatar comes from the logged-in
 * user, and each text is shown only when it is non-empty. Every tap goes through one onClick,
 * which drops repeated clicks via ReClickHelper. For a set router URL it opens that URL on the
 * hosting activity and dismisses, and it records a tracking event for avatar/name, privacy and
 * setting taps. NBSActionInstrumentation enter and exit calls bracket the handler on each return
 * path.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.FriendHomeEntraceInfo;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FriendHomeEntranceDialog extends Dialog implements View.OnClickListener{
    private ImageView closeView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView privacyTitleView;
    private TextView privacySubtitleView;
    private TextView settingView;
    /**
     * Kept so router calls can cast it to Activity; the constructor accepts any Context, so the
     * caller must pass an activity for the entries to open.
     */
    private Context context;
    private FriendHomeEntraceInfo info;

    public FriendHomeEntranceDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_friend_home_entrance);
        // Full width and content height, pinned to the bottom with its own enter and exit
        // animation style.
        getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        // Outside taps do not close it; the close button does.
        setCanceledOnTouchOutside(false);

        closeView = findViewById(R.id.close);
        avatarView = findViewById(R.id.avater);
        nameView = findViewById(R.id.name);
        privacyTitleView = findViewById(R.id.privacy_title);
        privacySubtitleView = findViewById(R.id.privacy_subtitle);
        settingView = findViewById(R.id.setting);

        closeView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        privacyTitleView.setOnClickListener(this);
        privacySubtitleView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    private void bindInfo() {
        // The avatar comes from the logged-in user even when info is null; only the texts depend
        // on info.
        String avatar = LoginUser.getInstance(getContext()).getUserInfo().avaterUrl;
        GlideUtil.loadImageWithPlaceholder(getContext(), avatar, avatarView, R.mipmap.icon_personal_center_avatar_default);
        if(info != null) {
            setTextOrHide(nameView, info.nickName);
            setTextOrHide(privacyTitleView, info.privacyTitle);
            setTextOrHide(privacySubtitleView, info.privacySubTitle);
            setTextOrHide(settingView, info.friendSettingTitle);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The exit call is needed on this early return too, so the instrumentation's enter and
        // exit stay paired.
        if(!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.avater:
            case R.id.name:
                // info is read without a null check, so setInfo must come before any tap; with an
                // empty URL the dialog stays open, but the event below is still tracked.
                if(!TextUtils.isEmpty(info.myHomeRouterUrl)) {
                    Utils.getRouterUtils().openUrl((Activity)context,info.myHomeRouterUrl);
                    dismiss();
                }
                Utils.getBiUtils().getUbUtils().trackUb("feed_home_head_tankuang_touxiang","", getContext() instanceof IBiParamSource?(IBiParamSource)getContext():null);
                break;
            case R.id.privacy_title:
            case R.id.privacy_subtitle:
                if(!TextUtils.isEmpty(info.privacyRouterUrl)) {
                    Utils.getRouterUtils().openUrl((Activity)context,info.privacyRouterUrl);
                    dismiss();
                }
                Utils.getBiUtils().getUbUtils().trackUb("feed_home_head_tankuang_policy","", getContext() instanceof IBiParamSource?(IBiParamSource)getContext():null);
                break;
            case R.id.setting:
                if(!TextUtils.isEmpty(info.friendSettingRouterUrl)) {
                    Utils.getRouterUtils().openUrl((Activity)context,info.friendSettingRouterUrl);
                    dismiss();
                }
                Utils.getBiUtils().getUbUtils().trackUb("feed_home_head_tankuang_set","", getContext() instanceof IBiParamSource?(IBiParamSource)getContext():null);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setInfo(FriendHomeEntraceInfo info) {
        this.info = info;
        // Binding happens right away, so the views created in the constructor are filled even
        // before show().
        bindInfo();
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no space in the layout.
     */
    private void setTextOrHide(TextView textView, String text) {
        if(textView == null) {
            return;
        }
        if(!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }

    }
}
