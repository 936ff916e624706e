/*
 * Holds a list of products for the privilege page. Every value is a string except labels, a list
 * of LabelModel, and hasPrivilege.
 */
package com.melrovel.fu.domain;

import com.melrovel.fu.model.template.LabelModel;

import java.util.ArrayList;

public class PrivilegeProductListBean {
    public ArrayList<Product> list;
    public static class Product{
        public String suid;//"373a4d274fbb4a389a241af5a311ac4e",
        public String manufacturer;//"ANTARCTICA/南极人",
        public String goodsName;//"南极人男士睡衣春秋季男式全棉长袖纯棉家居服套装春秋薄款男10093",
        public String goodsPrice;//"79",
        public String friendBuyStr;//"103217人好友买过",
        public String routerUrl;//"innerRouter/product/270fc4878b9811e58c8a008cfa5696c7",
        public String isTop;//1,
        public ArrayList<LabelModel> labels;//"",
        public String imageUrl;//商品图片
        public String positiveCount;//每日签到用
        public String isChoiceness;//精选标签
        public String isShowPrivilege;//是否展示专属特权标签
        public String privilegeUsePrice;//"1", //特权金额/100 特权额度
        public String privilegeUsePriceNum;//"2.67", //特权金额/375 需要使用特权次数
        /**
         * A primitive boolean, so a missing key leaves it false.
         */
        public boolean hasPrivilege; //是否有特权
    }

}
