/*
 * Refund-list screen contract covering the empty state, showing the list, paging and refresh.
 */
package com.melrovel.fu.activity.iview;

import com.melrovel.base.activity.IBaseView;

public interface IRefundListView extends IBaseView {
    void showRefundEmpty();
    void showRefundList();
    void loadMoreRefunds();
    void refreshRefundList();
}
