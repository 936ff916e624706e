/*
 * An empty RelativeLayout subclass whose three constructors pass their arguments straight to the
 * superclass and add no children, state or behaviour.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyFriendsHeaderView extends RelativeLayout {
    public MyFriendsHeaderView(Context context) {
        super(context);

    }

    public MyFriendsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFriendsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
