/*
 * Displays one saved prescription in a list: title, time, pupil distance and both lens values.
 * Tapping the title or the edit icon opens a rename dialog, and tapping delete asks for
 * confirmation. Both results go to the OnOptometryListener with the record id and the position
 * given to setItem. Before reporting a rename, the view checks that a network is available.
 */
package com.melrovel.fu.activity.optometry.view;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.OptometryBean;
import com.melrovel.fu.activity.optometry.view.dialog.ModifyDialog;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description: 验光单item view
 */

@NBSInstrumented
public class OptometryItemView extends FrameLayout implements View.OnClickListener, ModifyDialog.OnConfirmListener {
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 验光时间
     */
    private TextView timeText;
    /**
     * 修改、删除
     */
    private ImageView editButton;
    private ImageView deleteButton;
    /**
     * 瞳距
     */
    private TextView pupilText;
    /**
     * 左右眼测量信息
     */
    private GlassItemView leftGlass;
    private GlassItemView rightGlass;
    /**
     * 数据item
     */
    private OptometryBean.OptometryItemBean item;
    /**
     * item position
     */
    private int position;
    /**
     * 删除、修改监听
     */
    private OnOptometryListener listener;
    /**
     * 修改弹窗
     */
    private Dialog dialog;

    public OptometryItemView(@NonNull Context context) {
        this(context, null);
    }

    public OptometryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptometryItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClicks();
    }

    private void bindClicks() {
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_item, this);
        pupilText = findViewById(R.id.tv_pd_value);
        leftGlass = findViewById(R.id.iv_left_glass);
        rightGlass = findViewById(R.id.iv_right_glass);
        titleText = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        editButton = findViewById(R.id.iv_modify);
        deleteButton = findViewById(R.id.iv_delete);
    }


    private void confirmDelete() {
        // Without bound data there is no id to delete, so no prompt is shown.
        if (item == null) return;
        BYPromptManager.createTitleConfirmCancelDialog(getContext(), null, "是否确定删除验光单", null,
                new BYPromptManager.OnPostiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // Only the positive button reports; if no listener is set, confirming does
                        // nothing.
                        if (listener != null) {
                            listener.onDelete(item.optometryID, position);
                        }
                    }
                }, null, null).show();
    }

    /**
     * 显示修改弹窗
     */
    private void showModifyDialog() {
        if (item == null) return;
        // A new dialog is created on each tap and kept in dialog so dismissDialog can close it
        // from outside this view.
        dialog = new ModifyDialog(getContext(), item.title, this);
        dialog.show();
    }

    /**
     * 隐藏dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 设置数据
     */
    public void setItem(OptometryBean.OptometryItemBean item, int position) {
        // A null item is ignored, and the view keeps its previous record and position.
        if (item == null) return;
        this.item = item;
        this.position = position;
        titleText.setText(this.item.title);
        timeText.setText(this.item.creatTime);
        pupilText.setText(this.item.getPupilDistance());
        leftGlass.setData(this.item.leftGlass);
        rightGlass.setData(this.item.rightGlass);
    }

    @Override
    public void onConfirm(String title) {
        // Without a network the rename is dropped after a toast and the listener is not called.
        // Otherwise this view is passed along so the listener can update or dismiss it.
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeToastFromResource(getContext(), R.string.net_err).show();
            return;
        }
        if (listener != null) {
            listener.onModify(item.optometryID, title, position, this);
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls must stay paired around the switch, so no branch should return
        // early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_delete:
                confirmDelete();
                break;
            case R.id.iv_modify:
            case R.id.tv_title:
                showModifyDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 验光单状态改变回调
     */
    public interface OnOptometryListener {
        /**
         * 删除验光单
         */
        void onDelete(String id, int position);

        /**
         * 修改验光单
         */
        void onModify(String id, String title, int position, OptometryItemView view);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnChangeListener(OnOptometryListener listener) {
        this.listener = listener;
    }
}
