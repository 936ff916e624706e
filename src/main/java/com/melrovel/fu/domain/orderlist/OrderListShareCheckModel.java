/*
 * Holds a list of default share entries for the order list.
 */
package com.melrovel.fu.domain.orderlist;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class OrderListShareCheckModel {



    public List<ShareSourceSyntheticImgBean> defaultShareInfoList;
}
