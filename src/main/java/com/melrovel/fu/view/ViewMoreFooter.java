/*
 * A SmartRefreshLayout footer that shows a fixed layout inflated into itself; InternalAbstract
 * supplies the RefreshFooter behaviour, with null attributes and default style 0 from the short
 * constructor.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ViewMoreFooter extends InternalAbstract implements RefreshFooter{

    public ViewMoreFooter(Context context) {
        this(context, null);
    }

    public ViewMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(context, R.layout.layout_view_detail, this);
    }
}
