/*
 * Binds new-message info to a prompt bar. It hides the whole view when there is nothing new;
 * otherwise it loads the avatar, writes the count into fixed text and sets a click that routes and
 * reports.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.RedDotNumberReminderModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.utils.Utils;

/**
 * 新消息提示条：显示最新头像和新消息数量
 */
public class HomeFriendNewMessageView extends FrameLayout {

    private ImageView avatarView;
    private TextView messageNumView;
    private View newMessageLayout;

    /**
     * Used for image loading, opened as an Activity for routing, and passed to tracking when it is
     * an IBiParamSource.
     */
    private Context context;

    public HomeFriendNewMessageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeFriendNewMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public HomeFriendNewMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_friend_new_message, this, true);
        this.context = context;
        newMessageLayout = findViewById(R.id.newMessageLayout);
        avatarView = findViewById(R.id.imgLastAvatar);
        messageNumView = findViewById(R.id.tvMesaageNum);
    }

    /**
     * Hidden when the info is null or its count string is empty or exactly "0"; the default avatar
     * covers both loading and load failure.
     */
    public void setData(RedDotNumberReminderModel.NewMessageInfo newMessageInfo){
        if(newMessageInfo == null || TextUtils.isEmpty(newMessageInfo.newMessageNumStr) || newMessageInfo.newMessageNumStr.equals("0")){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        GlideUtil.loadImageWithPlaceholderAndError(context,newMessageInfo.avatarUrl,avatarView,
                R.mipmap.icon_personal_center_avatar_default,R.mipmap.icon_personal_center_avatar_default );
        messageNumView.setText("共"+newMessageInfo.newMessageNumStr+"条新消息");
        // Each call replaces the listener, so a click uses the latest info. The route opens with
        // request code 7102 only for a non-empty routerUrl and an Activity context, while the
        // feed_news event is sent on every click.
        newMessageLayout.setOnClickListener(v -> {
            if(newMessageInfo!= null && !TextUtils.isEmpty(newMessageInfo.routerUrl) && context instanceof Activity){
                Utils.getRouterUtils().openUrlForResult((Activity) context, newMessageInfo.routerUrl, 7102);
            }
            //埋点
            BiUbUtils iUb = Utils.getBiUtils().getUbUtils();
            iUb.trackUbUrgent("feed_news", null, context  instanceof IBiParamSource?(IBiParamSource) context:null);
        });
    }




}
