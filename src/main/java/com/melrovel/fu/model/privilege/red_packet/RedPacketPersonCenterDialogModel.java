/*
 * Data for a red-packet dialog: a show flag kept as a string, the packet id, price and image
 * strings, and a list of share entries.
 */
package com.melrovel.fu.model.privilege.red_packet;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class RedPacketPersonCenterDialogModel {
    public String needToShow;//是否需要弹窗展示
    public String redPacketId;//特权红包id
    public String priceStr;//价格
    public String imgUrlStr;//图片
    public List<ShareSourceBean> shareInfoList;//分享
}
