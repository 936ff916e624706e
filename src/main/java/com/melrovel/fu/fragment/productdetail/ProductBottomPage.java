/*
 * Lower page of a snap-paged layout holding a WebView. It counts as at the top when the WebView's
 * scrollY is 0 or less, and never as at the bottom.
 */
package com.melrovel.fu.fragment.productdetail;

import android.view.View;
import android.webkit.WebView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.MultiplePageLayout;

public class ProductBottomPage implements MultiplePageLayout.McoySnapPage {

    private View pageView;
    private WebView webView;
    public ProductBottomPage(View pageView) {
        this.pageView = pageView;
        webView = (WebView) pageView.findViewById(R.id.fpd_webvi_detail);
    }
    
    
    @Override
    public boolean isAtTop() {
        return webView.getScrollY() <= 0;
    }

    @Override
    public boolean isAtBottom() {
        return false;
    }
    
    @Override
    public View getView() {
        return pageView;
    }
}
