/*
 * Product card data for the two-column list, read by Gson: image, title, subtitle, sale point, two
 * price strings, router link, suId and display flags. positionIndex is written by DoubleProduct's
 * four-argument constructor. The getters return the raw fields unchanged.
 */
package com.melrovel.fu.domain.category;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    //两列展示类型下使用该bean
    @SerializedName("imageUrl")
    public String imageUrl;   //	string	主图地址
    /**
     * Gson accepts any of isPrivilege, privilege or showPrivilege for this field. If several of
     * these keys appear, the last one read wins.
     */
    @SerializedName(value = "isPrivilege", alternate = {"privilege", "showPrivilege",})
    public String isPrivilege; //	string	是否展示特权价标识
    @SerializedName("isShowIcon")
    public String isShowIcon; //是否显示排版、面料等信息
    @SerializedName("isShowLine")
    public boolean isShowLine;//	boolean	是否展示合成行线
    @SerializedName("price")
    public String price; //	string 价格不带元和￥或格格币币种  ‘￥1,000,00’
    @SerializedName("priceStr")
    public String priceStr;//  单价包含整数部分，要用！！！！！！！！！！
    @SerializedName("routerUrl")
    public String routerUrl;//	string	跳转链接
    @SerializedName("title")
    public String title;//	string	商品名称
    @SerializedName("subtitle")
    public String subtitle;//	string	商品副标题
    @SerializedName("salePoint")
    public String salePoint;
    @SerializedName("suId")
    public String suId;//suId string 否 返回该商品suId

    //附属信息，不是Json解析的数据
    public int positionIndex; //在列表展示的位置

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
