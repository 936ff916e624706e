/*
 * Response model for a shop's list of custom coffees; it and its item type implement Serializable,
 * so instances can go through Java serialization.
 */
package com.melrovel.coffee.model;

import java.io.Serializable;
import java.util.List;

public class CustomManageCoffeeRespBean implements Serializable {

    public String shopId;
    public List<CoffeeItemModelBean> coffeeList;
    /**
     * A String flag at response level, separate from the static boolean of the same name on
     * CoffeeItemModelBean; nothing here copies one into the other.
     */
    public String isShowOnlySelfLookBtn;

    @Override
    public String toString() {
        return "CustomManageCoffeeRespBean{" +
                "shopId='" + shopId + '\'' +
                ", coffeeList=" + coffeeList +
                '}';
    }

    public static class CoffeeItemModelBean implements Serializable{

        public String customCoffeeImageUrl;
        public String customCoffeeBigImageUrl;
        public String customCoffeeName;
        public String totalPriceStr;
        public String singlePriceStr;
        public String customCoffeeId;
        public String onlySelfLook;
        /**
         * Static, so every item shares one value and Java serialization does not write it;
         * toString prints this shared value for each item.
         */
        public static boolean isShowOnlySelfLookBtn;

        @Override
        public String toString() {
            return "CoffeeItemModelBean{" +
                    "customCoffeeImageUrl='" + customCoffeeImageUrl + '\'' +
                    ", customCoffeeBigImageUrl='" + customCoffeeBigImageUrl + '\'' +
                    ", customCoffeeName='" + customCoffeeName + '\'' +
                    ", totalPriceStr='" + totalPriceStr + '\'' +
                    ", singlePriceStr='" + singlePriceStr + '\'' +
                    ", customCoffeeId='" + customCoffeeId + '\'' +
                    ", onlySelfLook='" + onlySelfLook + '\'' +
                    ", isShowOnlySelfLookBtn='" + isShowOnlySelfLookBtn + '\'' +
                    '}';
        }
    }
}
