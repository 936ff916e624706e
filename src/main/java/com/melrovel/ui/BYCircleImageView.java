package com.melrovel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，同 {@link CircleImageView}
 */
public class BYCircleImageView extends CircleImageView {

    public BYCircleImageView(Context context) {
        super(context);
    }

    public BYCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
