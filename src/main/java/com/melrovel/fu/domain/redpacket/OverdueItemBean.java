/*
 * One expired red-packet entry for the overdue list, with image, goods name, spec description,
 * count and expiry date, all kept as strings with plain accessors.
 */
package com.melrovel.fu.domain.redpacket;

public class OverdueItemBean {
    private String imageUrl;
    /**
     * Kept as a string, unlike the numeric counts in ReceiveItemBean and ExchangeBean's groups, so
     * it is shown as given with no arithmetic.
     */
    private String count;

    private String goodsName;
    private String sizeDes;
    private String expirationTime;//过期日期

    public String getCount() {
        return count;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSizeDes() {
        return sizeDes;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSizeDes(String sizeDes) {
        this.sizeDes = sizeDes;
    }
}
