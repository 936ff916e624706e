/*
 * Callback for a successful exchange and for a single item being changed.
 */
package com.melrovel.fu.view.redpacket;

import com.melrovel.fu.domain.redpacket.ExchangeBean;

/**
 * Description:置换成功后的回调
 */
public interface OnChangeSuListener {

    void onChangeSuccess();

    void onItemChanged(ExchangeBean.RedPacketGroupItemBean bean);

}
