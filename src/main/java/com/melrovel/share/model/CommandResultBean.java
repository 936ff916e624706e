/*
 * Plain serializable holder for a command result: type, tip text, navigation-silent flag, router
 * link, subtype, image link and an optional product.
 */
package com.melrovel.share.model;

import java.io.Serializable;

public class CommandResultBean implements Serializable {
    //类型
    public String type;
    //提示内容
    public String tipContent;
    //导航静默开关
    public String navSilent;
    //路由链接
    public String routerUrl;
    //子类型
    public String subType;
    //商品信息
    public CommandProduct product;
    //图片链接
    public String imageUrl;

    /**
     * Also Serializable, which default serialization of the outer bean needs whenever product is
     * non-null.
     */
    public static class CommandProduct implements Serializable {
        //标题
        public String title;
        //厂名
        public String manufacturer;
        //价格
        public String priceStr;
        //图片链接
        public String imageUrl;
    }
}
