/*
 * Uses the parent layout unchanged except that, after the parent's initView runs, the top divider
 * is shown and the bottom one hidden; every constructor just delegates to the matching parent
 * constructor.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melrovel.fu.R;

/**
 * 显示顶部分隔线、隐藏底部分隔线的验证码布局
 */
public class PayImageCodeLayout extends ImageCodeLayout {
    public PayImageCodeLayout(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The parent's setup runs first so the divider views exist before their visibility is
        // changed.
        super.initView();
        findViewById(R.id.divider_top).setVisibility(VISIBLE);
        findViewById(R.id.divider_bottom).setVisibility(GONE);

    }

    public PayImageCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayImageCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
