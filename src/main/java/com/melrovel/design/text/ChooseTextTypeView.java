/*
 * Popup panel with a transparent mask, a close icon and two buttons. All four are routed through
 * one onClick that maps the clicked view's id to a callback: the mask and the close icon both map
 * to onCancel, and the two buttons map to onPlainClick and onTemplateClick. setEnable swaps the
 * two buttons' backgrounds between one pair of drawables for the enabled look and a pair of fixed
 * images for the disabled look.
 */
package com.melrovel.design.text;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.design.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @description: 选择文字样式弹窗：关闭，纯文本，模板三个按钮
 */
@NBSInstrumented
public class ChooseTextTypeView extends FrameLayout implements View.OnClickListener{

    private View maskView;
    private ImageView closeButton;
    private Button templateButton;
    private Button plainButton;

    private OnActionListener listener;

    public ChooseTextTypeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ChooseTextTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChooseTextTypeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        // attachToRoot is true, so the returned view is this FrameLayout itself and the lookups
        // below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_choose_text_type_indesign, this, true);

        maskView = view.findViewById(R.id.transparentView);
        templateButton = view.findViewById(R.id.imgTextTemplate);
        plainButton = view.findViewById(R.id.imgTextPlain);
        closeButton = view.findViewById(R.id.btnClose);

        // All four views share this instance as click listener, so onClick must tell them apart by
        // id.
        maskView.setOnClickListener(this);
        templateButton.setOnClickListener(this);
        plainButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A tap on the mask outside the panel counts the same as the close icon. Each branch
        // null-checks the listener, so clicks made before setOnTextTypeClickListener are dropped.
        if (v.getId() == R.id.transparentView || v.getId() == R.id.btnClose) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.imgTextPlain) {
            if (listener != null) {
                listener.onPlainClick();
            }
        } else if (v.getId() == R.id.imgTextTemplate) {
            if (listener != null) {
                listener.onTemplateClick();
            }
        }
    }

    /**
     * Changes only the background drawables; the click listeners stay attached, so taps still
     * reach onClick in either state. true picks the selector_text_ drawables and false the
     * _disable mipmap images.
     */
    public void setEnable(boolean enable){
        if (enable) {
            templateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_template));
            plainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_plain));

        } else {
            templateButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_wenzimoban_disable));
            plainButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_wenzi_disable));
        }
    }

    /**
     * 设置文字类型点击回调
     */
    public void setOnTextTypeClickListener (OnActionListener actionListener) {
        this.listener = actionListener;
    }

    /**
     * 操作监听
     */
    public interface OnActionListener{

        /**
         * 取消按钮点击
         */
        void onCancel();

        /**
         * 模板点击回调
         */
        void onTemplateClick();

        /**
         * 纯文本点击回调
         */
        void onPlainClick();

    }


}
