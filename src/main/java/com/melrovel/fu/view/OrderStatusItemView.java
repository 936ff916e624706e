/*
 * An ImageView that shows one step icon of an order progress bar. It picks a drawable for each of
 * three state constants and starts in the not-begun state.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrovel.fu.R;

public class OrderStatusItemView extends ImageView{

    public  static final int STATE_BEGAN = 0;
    public  static final int STATE_END = 1;
    public  static final int STATE_NOT_BEGIN = -1;

    public OrderStatusItemView(Context context) {
        this(context, null);
    }

    public OrderStatusItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setState(STATE_NOT_BEGIN);
    }

    /**
     * A value other than the three constants leaves the current image unchanged.
     * OrderStatusProgressView passes STATE_BEGAN for finished steps and STATE_END for the current
     * step.
     */
    public void setState(int state){
        switch (state){
            case STATE_NOT_BEGIN:
                setImageResource(R.drawable.icon_order_status_notstart);
                break;
            case STATE_BEGAN:
                setImageResource(R.drawable.icon_order_status_done);
                break;
            case STATE_END:
                setImageResource(R.drawable.icon_order_status_on);
                break;
        }
    }
}
