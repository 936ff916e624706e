/*
 * One bubble that shows a walk count and a label. It keeps the bean it was last given so a click
 * can pass that bean on through the view's tag.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.SmallBubbleBean;

/**
 * Description: 小气泡自定义view
 */
public class SmallBubbleLayout extends FrameLayout {
    private Context context;
    /**
     * Null until setData is called; while it is null, clicks are ignored.
     */
    private SmallBubbleBean bean;
    private LinearLayout llBubble;
    private TextView tvNum;
    private TextView tvText;

    public SmallBubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_walk_small_bubble, this, true);
        llBubble = view.findViewById(R.id.llBubble);
        tvNum = view.findViewById(R.id.tvSmallBubbleNum);
        tvText = view.findViewById(R.id.tvSmallBubbleText);
    }

    public SmallBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void setNum(int num) {
        // String concatenation converts the int, so 350 becomes "350".
        tvNum.setText(num + "");
    }

    private void setText(String text) {
        tvText.setText(text);
    }

    public SmallBubbleBean getBean() {
        return bean;
    }

    /**
     * Wraps the shared listener: before each forwarded click, the clicked view's tag is set to the
     * current bean, so one listener can tell the bubbles apart.
     */
    public void setBubbleOnClick(OnClickListener listener) {
        llBubble.setOnClickListener(v -> {
            if (bean != null) {
                //为每个气泡设置tag
                v.setTag(bean);
                listener.onClick(v);
            }
        });
    }

    /**
     * The bean must be non-null, because its fields are read directly.
     */
    public void setData(SmallBubbleBean bean) {
        this.bean = bean;
        setNum(bean.walks);
        setText(bean.name);
    }

}
