/*
 * Holds a product's detail fields, including its merchant and its size options stored in a
 * SparseArray keyed by int. Its initRelationMap adds nothing to relationMap.
 */
package com.melrovel.fu.domain;

import android.util.SparseArray;
import com.melrovel.domain.BYBaseBean;

public class BYProductDetail extends BYBaseBean {
    private long productID;
    private String productName = "";
    private double productPrice;// 商品价格
    private int productDiscount; // 优惠/打折
    private String productPromotion;// 促销内容和链接
    private String productImageUrl;
    private int produceTime; // 生产时间
    private String productSizeName = "";

    private BYMerchant merchantInfo;

    private int modelID;

    private SparseArray<BYProductSizeInfo> sizeInfo;

    @Override
    protected void initRelationMap() {
    }


}
