/*
 * Holds one page of attachable products, with the offset for the next page.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class SelectPostProductListBean {
    public String offset;//下页数据偏移量
    public List<SelectPostProductItemBean> goodsList;
}
