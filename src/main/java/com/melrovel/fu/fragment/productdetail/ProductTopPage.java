/*
 * Upper page of a snap-paged layout where the page view is itself the ScrollView. It reports the
 * bottom once scrollY plus height reaches the first child's measured height, e.g. 400 + 800 >=
 * 1200, and never reports the top.
 */
package com.melrovel.fu.fragment.productdetail;

import android.view.View;
import android.widget.ScrollView;

import com.melrovel.fu.view.MultiplePageLayout;

public class ProductTopPage implements MultiplePageLayout.McoySnapPage {

    private ScrollView scrollView;
    private View childView;
    public ProductTopPage(View pageView) {
        this.scrollView = (ScrollView) pageView;
        childView = scrollView.getChildAt(0);
    }
    
    
    @Override
    public boolean isAtTop() {
        return false;
    }

    @Override
    public boolean isAtBottom() {
        return scrollView.getScrollY() + scrollView.getHeight() >= childView.getMeasuredHeight();
    }
    
    @Override
    public View getView() {
        return scrollView;
    }
}
