package com.melrovel.fu.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 拼团规则的单行容器：各规则项横向排在一行
 */
public class GroupPayPolicySingleLineView extends LinearLayout {

    public GroupPayPolicySingleLineView(Context context) {
        this(context, null);
    }

    public GroupPayPolicySingleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
