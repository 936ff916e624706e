/*
 * Shows a group-order tip bar that inflates its own layout into this RelativeLayout and exposes
 * two click hooks: one for the whole tip area and one for the close icon. Every constructor chains
 * to the four-argument one, which inflates and looks up the children. Because of this the setters
 * can be called right after construction. The view attaches the given listeners and does no click
 * handling of its own.
 */
package com.melrovel.fu.activity.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 拼团订单入口tip浮层view
 */

public class GroupOrderEnterTipsView extends RelativeLayout {

    private LayoutInflater inflater;
    private View jumpOrderView;
    private TextView jumpOrderTv;
    private ImageView closeTipsImg;

    public GroupOrderEnterTipsView(Context context) {
        this(context, null);
    }

    public GroupOrderEnterTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupOrderEnterTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The four-argument RelativeLayout constructor exists from API 21, and the shorter
     * constructors pass -1 for both style arguments.
     */
    @TargetApi(21)
    public GroupOrderEnterTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }

    /** 初始化布局 **/
    private void initLayout(Context context, AttributeSet attrs){
        inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById below can reach them.
        inflater.inflate(R.layout.group_order_enter_tips_view, this, true);
        findViews();
    }

    private void findViews(){
        jumpOrderView = findViewById(R.id.group_order_enter_tips_view);
        jumpOrderTv = findViewById(R.id.jump_group_order_tv);
        closeTipsImg = findViewById(R.id.tips_close_img);
    }


    public void setOnCloseTipsClick(OnClickListener listener){
        closeTipsImg.setOnClickListener(listener);
    }

    public void setOnJumpOrderTvClick(OnClickListener listener){
        // The listener goes on the container view, not on jumpOrderTv, so a tap anywhere in the
        // tip triggers it.
        jumpOrderView.setOnClickListener(listener);
    }


}
