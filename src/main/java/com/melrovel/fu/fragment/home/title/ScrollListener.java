/*
 * Contract for handing a scroll amount, dy, to a listener.
 */
package com.melrovel.fu.fragment.home.title;

/**
 * 滚动监听器
 */

public interface ScrollListener {

    void onScroll(int dy);
}
