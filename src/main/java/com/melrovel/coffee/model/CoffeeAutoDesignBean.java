/*
 * Inputs for auto-creating a design: a header image, a QR code colour and a list of ingredient
 * images.
 */
package com.melrovel.coffee.model;

import java.util.ArrayList;

/**
 * 自动创建形象的时候
 */
public class CoffeeAutoDesignBean {

    public String userHeaderImg;//主要是头像

    public String qrCodeColor;//二维码的颜色

    public ArrayList<CoffeeModelInfoBean.ImageBean> customCoffeeImageList;//原料图
}
