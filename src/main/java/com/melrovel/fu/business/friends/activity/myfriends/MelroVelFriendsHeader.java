/*
 * Keeps the title, interaction-limit row, interaction total and divider of a friend-list header in
 * sync with a single stored module model. setData stores the model and redraws every part, then
 * calls updateVisibility, which hides the whole root when nothing would show. updateInteract
 * redraws only the interaction row, from a model it does not store. Flags are compared as strings,
 * and only "1" shows the interaction row.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsListModel;

/**
 * 拜友的列表头部组件
 * 显示拜友标题
 * 显示拜友互动信息和互动次数
 */
public class MelroVelFriendsHeader extends FrameLayout {
    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView interactTitleView;
    private TextView interactView;
    private TextView interactNumView;
    private View interactLayout;
    private View dividerView;

    /**
     * Set only by setData. updateVisibility and refreshViews read it and return early while it is
     * null.
     */
    private MyFriendsListModel.HasFriendModuleModel moduleModel;

    public MelroVelFriendsHeader(@NonNull Context context) {
        this(context, null);
    }

    public MelroVelFriendsHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelroVelFriendsHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_my_friends_melrovel_friend_header, this);
        rootView = findViewById(R.id.rootView);
        titleView = findViewById(R.id.tvTitle);
        interactTitleView = findViewById(R.id.tvInteractTitle);
        interactView = findViewById(R.id.tvInteract);
        interactNumView = findViewById(R.id.tvInteractNum);
        interactLayout = findViewById(R.id.interactLayout);
        dividerView = findViewById(R.id.dividerView);
    }

    /**
     * Hides the root only when the title and total are empty and isShowInteract is exactly "0". A
     * null or any other value keeps the root visible, even though refreshViews hides the
     * interaction row for anything other than "1".
     */
    private void updateVisibility() {
        if (moduleModel == null) {
            return;
        }
        if (TextUtils.isEmpty(moduleModel.hasFriendsTitle)
                && "0".equals(moduleModel.isShowInteract) && TextUtils.isEmpty(moduleModel.interactNumStr)) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
        }
    }

    private void refreshViews() {
        if (moduleModel == null) {
            return;
        }
        //更新标题
        if (!TextUtils.isEmpty(moduleModel.hasFriendsTitle)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(moduleModel.hasFriendsTitle);
        } else {
            titleView.setVisibility(GONE);
        }

        //更新互动上限
        if ("1".equals(moduleModel.isShowInteract)) {
            interactLayout.setVisibility(VISIBLE);
            interactTitleView.setText(moduleModel.interactTitle);
            // Example: variableQ 3 and variableW 10 render as "3/10". A null field renders as
            // "null" through String.format.
            interactView.setText(String.format("%1$s/%2$s", moduleModel.variableQ, moduleModel.variableW));
        } else {
            interactLayout.setVisibility(GONE);
        }

        //更新互动总数
        if (!TextUtils.isEmpty(moduleModel.interactNumStr)) {
            interactNumView.setVisibility(VISIBLE);
            // interactNumStr is inserted unchanged into the format string, so whatever text it
            // holds is shown as is.
            interactNumView.setText(String.format("共%1$s次互动", moduleModel.interactNumStr));
        } else {
            interactNumView.setVisibility(GONE);
        }

        //更新分割线
        if (TextUtils.isEmpty(moduleModel.hasFriendsTitle) && !"1".equals(moduleModel.isShowInteract)) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }

        updateVisibility();
    }

    /**
     * 设置组件数据
     */
    public void setData(MyFriendsListModel.HasFriendModuleModel model) {
        this.moduleModel = model;

        refreshViews();
    }

    /**
     * Ignores a null model. Showing the row forces the root visible directly. Hiding it calls
     * updateVisibility, which still checks the model stored by setData rather than this one, and
     * changes nothing if setData was never called.
     */
    public void updateInteract(MyFriendsListModel.HasFriendModuleModel model) {
        if (model == null) {
            return;
        }
        if ("1".equals(model.isShowInteract)) {
            interactLayout.setVisibility(VISIBLE);
            interactTitleView.setText(model.interactTitle);
            interactView.setText(String.format("%1$s/%2$s", model.variableQ, model.variableW));
            rootView.setVisibility(VISIBLE);
        } else {
            interactLayout.setVisibility(GONE);
            updateVisibility();
        }
    }
}
