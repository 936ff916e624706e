/*
 * Describes one purchasable SPU option with price, duration, shelf and stock state, an image and
 * its Spec list. Equality and hashing use only suId and specs, so two instances with equal id and
 * specs match in sets or maps even when price or stock differ.
 */
package com.melrovel.fu.domain.goodsdetail;

import java.util.List;

public class SizeDetail {

    public long duration;
    public float price;
    // 0-在售状态，1-已经下架
    public int shelfStatus;

    // 1-有库存，0-无库存
    public long storeNum;
    public String suId;
    public String suName;
    public List<Spec> specs;
    public String suImgUrl;  // 商品图片

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SizeDetail that = (SizeDetail) o;

        // Treats two null ids as equal, then compares specs with List.equals, which is
        // order-sensitive and relies on Spec.equals.
        if (suId != null ? !suId.equals(that.suId) : that.suId != null) return false;
        return specs != null ? specs.equals(that.specs) : that.specs == null;

    }

    @Override
    public int hashCode() {
        int result = suId != null ? suId.hashCode() : 0;
        result = 31 * result + (specs != null ? specs.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SizeDetail{" +
          "duration=" + duration +
          ", price=" + price +
          ", shelfStatus=" + shelfStatus +
          ", storeNum=" + storeNum +
          ", suId='" + suId + '\'' +
          ", suName='" + suName + '\'' +
          ", specs=" + specs +
          ", suImgUrl='" + suImgUrl + '\'' +
          '}';
    }
}
