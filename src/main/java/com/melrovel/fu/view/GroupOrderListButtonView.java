package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Horizontal row aligned to the right edge; every constructor calls initLayout so inflated and
 * code-built instances lay out alike.
 */
public class GroupOrderListButtonView extends LinearLayout {

	public GroupOrderListButtonView(Context context) {
		super(context);
		initLayout();
	}
    private void initLayout(){
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

	public GroupOrderListButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

	public GroupOrderListButtonView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public void setShowButton(boolean showButton){
	}
}
