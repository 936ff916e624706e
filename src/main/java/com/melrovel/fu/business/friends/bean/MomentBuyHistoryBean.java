/*
 * Serializable holder of a title, purchase history items and an isShowHistory flag where only "1"
 * means show.
 */
package com.melrovel.fu.business.friends.bean;

import java.io.Serializable;
import java.util.List;

public class MomentBuyHistoryBean implements Serializable {
    public String title;
    public List<BuyHistoryProductItemBean> list;
    public String isShowHistory;//0 1 2 (0 2代表不展示 1代表展示）
}
