/*
 * Component payload: SpecialListModel reads banners for type 1, products and paging cursors for
 * types 2 and 3, and height for type 4.
 */
package com.melrovel.fu.business.specialpage.bean;

import java.util.List;

public class SpecialItemDataBean {

    public List<BannerItemBean> banners;
    public List<ProductItemBean> productsList;
    public String offset;
    public String pointIndex;
    public String height;

}
