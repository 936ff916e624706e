/*
 * Describes a red-packet order before payment: an overall total price, a balance section and a
 * list of suppliers, each with its own total and product list. The balance section maps its JSON
 * keys with Gson @SerializedName and reduces its string flags to booleans, so callers use
 * isReachLimit() and isShowRemainder() rather than comparing codes. Product price and quantity
 * stay as strings, and product customization travels as CustomItem entries.
 */
package com.melrovel.fu.domain.redpacket;

import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPacketOrderBean {
    private double totalPrice;//订单总价
    private RemainderBean remainder;
    private List<Suppliers> suppliers;

    public RemainderBean getRemainder() {
        return remainder;
    }

    public List<Suppliers> getSuppliers() {
        return suppliers;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setRemainder(RemainderBean remainder) {
        this.remainder = remainder;
    }

    /**
     * 余额
     */
    public static class RemainderBean {
        /**
         * Each key is pinned by annotation, so renaming one of these fields does not change the
         * JSON key it is read from.
         */
        @SerializedName("canRemainder")
        public String canRemainder; // 是否能用余额 1能 2不能
        @SerializedName("frozenRemainder")
        public double frozenRemainder;// 被冻结的金额（支付中）
        @SerializedName("remainder")
        public double remainder;// 可用余额
        @SerializedName("isReachLimit")
        public String isReachLimit; // 用户是否满足使用余额条件，1满足 2不满足
        @SerializedName("reachLimitTip")
        public String reachLimitTip; // 用户暂不满足使用余额条件提醒 文案

        /**
         * Only the exact string "1" counts as met; "2", null or any other value returns false.
         */
        public boolean isReachLimit() {
            return "1".equals(isReachLimit);
        }

        /**
         * True only when balance use is allowed ("1") and the available remainder is non-zero. For
         * example, canRemainder "1" with remainder 0.0 returns false, and frozenRemainder plays no
         * part in the test.
         */
        public boolean isShowRemainder() {
            return "1".equals(canRemainder) && remainder != 0;
        }
    }

    public void setSuppliers(List<Suppliers> suppliers) {
        this.suppliers = suppliers;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 商家
     */
    public class Suppliers{
        /**
         * Held as an int while the order total is a double, so a supplier total cannot carry a
         * fractional part.
         */
        private int supplierTotalPrice;//商家商品总价
        private List<Products> products;


        public List<Products> getProducts() {
            return products;
        }

        public int getSupplierTotalPrice() {
            return supplierTotalPrice;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }

        public void setSupplierTotalPrice(int supplierTotalPrice) {
            this.supplierTotalPrice = supplierTotalPrice;
        }
    }

    /**
     * 商品
     */
    public class Products{

        private String suId;
        private String num;
        private String price;
        private String title;
        private String spec;
        private String image;

        private List<CustomItem> customData;

        public List<CustomItem> getCustomData() {
            return customData;
        }

        public String getImage() {
            return image;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }

        public String getSuId() {
            return suId;
        }

        public String getTitle() {
            return title;
        }

        public void setCustomData(List<CustomItem> customData) {
            this.customData = customData;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
