/*
 * A TextView whose every constructor applies one fixed rounded button background, text colour and
 * centred gravity.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melrovel.fu.R;

public class RoundFunctionView extends TextView {


    public RoundFunctionView(Context context) {
        super(context);
        initStyle(context);
    }

    public RoundFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public RoundFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }


    /**
     * Runs after the super constructor, so these values replace any background, text colour or
     * gravity given in XML attributes.
     */
    private void initStyle(Context context) {
        setBackgroundResource(R.drawable.bg_btn_productedit);
        setTextColor(getResources().getColor(R.color.color_523669));
        setGravity(Gravity.CENTER);
    }

}
