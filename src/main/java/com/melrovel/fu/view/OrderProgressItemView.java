/*
 * Image view showing one of three step icons for a progress node. It starts in the not-started
 * state as soon as it is constructed, and setState swaps the drawable.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melrovel.fu.R;

public class OrderProgressItemView extends ImageView {

    public OrderProgressItemView(Context context) {
        this(context, null);
    }

    public OrderProgressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderProgressItemView(Context context, AttributeSet attrs, int defStyjkle) {
        super(context, attrs, defStyjkle);

        initState();
    }

    private void initState() {
        setState(STATE_INIT);
    }

	/**
	 * Any value other than the three constants below leaves the current image in place. Note that
	 * STATE_DONE is 0 and STATE_ON is 1.
	 */
	public void setState(int state) {
		switch (state) {
		case STATE_INIT:
			setImageResource(R.drawable.icon_order_status_notstart);
			break;

		case STATE_ON:
			setImageResource(R.drawable.icon_order_status_on);
			break;

		case STATE_DONE:
			setImageResource(R.drawable.icon_order_status_done);
			break;

		default:
			break;
		}
	}

    public static final int STATE_INIT = -1;
    public static final int STATE_ON = 1;
    public static final int STATE_DONE = 0;

}
