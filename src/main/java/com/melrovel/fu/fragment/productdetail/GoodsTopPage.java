/*
 * Upper page of a snap-paged layout that reports reaching the bottom of its ScrollView, so the
 * container can move on; it never reports being at the top.
 */
package com.melrovel.fu.fragment.productdetail;

import android.view.View;
import android.widget.ScrollView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.MultiplePageLayout;

public class GoodsTopPage implements MultiplePageLayout.McoySnapPage {

    private View pageView;
    private ScrollView scrollView;
    private View childView;
    public GoodsTopPage(View pageView) {
        this.pageView = pageView;
        scrollView = (ScrollView) pageView.findViewById(R.id.product_detail_top_scroll);
        childView = scrollView.getChildAt(0);
    }
    
    
    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public boolean isAtBottom() {
        // Bottom is reached when the scroll offset plus the visible height covers the child, e.g.
        // 600 + 1000 >= 1600.
        return scrollView.getScrollY() + scrollView.getHeight() >= childView.getMeasuredHeight();
    }
    
    @Override
    public View getView() {
        return pageView;
    }
}
