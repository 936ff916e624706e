/*
 * One notification setting item: a rounded grey card with a label and a switch icon. bindMessage
 * must be called before refreshSwitchIcon or a tap, since both read the bound bean. The view never
 * changes the status itself; it reports taps through statusListener and redraws only when
 * refreshSwitchIcon is called.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.coffee.model.MessageSetModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;

/**
 * 提醒设置界面的设置项自定义View
 */
public class RemindSettingView extends FrameLayout {

    public interface StatusViewListener {

        /**
         * Receives the item itself, so the handler can redraw it after changing the bean.
         */
        void onStatusClick(RemindSettingView remindButton,
                           MessageSetModel.MessageSetBean messageBean);

    }

    public StatusViewListener statusListener;

    private TextView labelView;
    private ImageView switchIcon;
    private MessageSetModel.MessageSetBean messageBean;

    public RemindSettingView(@NonNull Context context) {
        this(context, null);
    }

    public RemindSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemindSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated and attached to this view, so the ids below resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.coffee_view_remind_set, this);
        // 背景
        setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF4F4F4, BYSystemHelper.dp2px(context, 5)));
        // 标题
        labelView = findViewById(R.id.tvRemindLabel);
        // 切换 icon
        switchIcon = findViewById(R.id.vSwitchIcon);
        // 添加切换监听
        switchIcon.setOnClickListener(view -> {
            // Taps are dropped while ReClickHelper blocks them or while no listener is set.
            if (ReClickHelper.canClick()) {
                if (statusListener != null) {
                    // 回调点击事件
                    statusListener.onStatusClick(this, messageBean);
                }
            }
        });
    }

    /**
     * 绑定通知设置项。
     *
     * @param messageBean 单个通知设置项
     */
    public void bindMessage(MessageSetModel.MessageSetBean messageBean) {
        // Stores the bean and sets the label only; the switch icon stays unchanged until
        // refreshSwitchIcon is called.
        this.messageBean = messageBean;
        // 更改标题
        labelView.setText(messageBean.messageName);
    }

    /**
     * 切换 icon
     */
    public void refreshSwitchIcon() {
        // Only status "1" shows the on icon; "0", null or any other value shows the off icon.
        if ("1".equals(messageBean.messageStatus)) {
            switchIcon.setImageResource(R.mipmap.coffee_tab_switch_on);
        } else {
            switchIcon.setImageResource(R.mipmap.coffee_tab_switch_off);
        }
    }
}
