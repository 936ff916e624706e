/*
 * Shows a two-button confirmation dialog from the dialog_ios layout, with a message text and a
 * left and a right button. The setters return the dialog, so they can be chained before show, and
 * each one stores a button's label and its listener. Any button tap dismisses the dialog first and
 * then runs that button's listener, if one was set.
 */
package com.melrovel.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 仿ios dialog 窗口
 *
 */
@NBSInstrumented
public class IosDialog extends Dialog implements View.OnClickListener {


    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private View dividerView;

    /**
     * Views are looked up right in the constructor, so the setters can be called before the dialog
     * is shown.
     */
    public IosDialog(Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    /**
     * 初始化 view
     */
    private void initViews() {

        setContentView(R.layout.dialog_ios);
        titleView = (TextView) findViewById(R.id.txt_content);
        leftButton = (TextView) findViewById(R.id.txt_left);
        dividerView = findViewById(R.id.btn_divide_line);
        rightButton = (TextView) findViewById(R.id.txt_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * @param msg
     *            标题
     */
    public IosDialog setTitle(String msg) {
        // Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it;
        // it sets the message view's text, not the window title.
        titleView.setText(msg);
        return this;
    }

    /**
     * 设置左按钮和 时间
     *
     * @param msg
     *            按钮标题
     * @param listener
     *            按钮事件
     */
    public IosDialog setLeftButton(String msg, View.OnClickListener listener) {
        leftButton.setText(msg);
        leftListener = listener;
        return this;
    }

    /**
     * 设置右按钮和时间
     *
     * @param msg
     *            按钮标题
     * @param listener
     *            按钮事件
     */
    public IosDialog setRightButton(String msg, View.OnClickListener listener) {
        rightButton.setText(msg);
        rightListener = listener;
        return this;
    }

    /**
     * The divider between the buttons is shown only when both buttons end up visible; a hidden
     * button uses GONE, which removes it from layout.
     */
    public void setButtonsVisible(boolean isLeftVisible,boolean isRightVisible) {
        if (isLeftVisible) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        if (isRightVisible) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        if(leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        // Every tap dismisses the dialog before any listener runs, so a button with no listener
        // simply closes it. The view id picks which listener runs, since both buttons share this
        // handler.
        dismiss();
        if (view.getId() == R.id.txt_left) {
            if (leftListener != null) {
                leftListener.onClick(view);
            }
        } else if (view.getId() == R.id.txt_right) {
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


}
