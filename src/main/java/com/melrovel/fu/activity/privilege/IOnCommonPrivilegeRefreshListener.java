/*
 * Single-method callback through which a FriendBuyDetailModel is handed to the implementer on
 * refresh.
 */
package com.melrovel.fu.activity.privilege;

import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;

public interface IOnCommonPrivilegeRefreshListener {
    void onRefresh(FriendBuyDetailModel model);
}
