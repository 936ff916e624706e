/*
 * Holds one custom input step: its hint texts, the entered value, a character limit, a position
 * kept as two strings, and the design images shown with it. getSpotX and getSpotY parse those
 * position strings and throw NumberFormatException when they are not integers.
 */
package com.melrovel.fu.business.appsup.model;

import java.util.List;

public class SecondCustomInfo {
    //设计提示
    public String designHint;
    //输入提示
    public String tip;
    //设计标题
    public String title;
    //输入框占位符
    public String placeholder;
    //输入框的值
    public String value;
    //X坐标
    public String pointX;
    //Y坐标
    public String pointY;
    //限制输入字符个数
    public int limit;
    //相关设计图片
    public List<DesignImageInfo> images;

    public int getSpotX() {
        return Integer.valueOf(pointX);
    }

    public int getSpotY() {
        return Integer.valueOf(pointY);
    }

    public static class DesignImageInfo {
        public String imageUrl;//图片URL
        public String designAngleStr;//设计视角
        public String title;//预览页面显示的设计视角
        public String thumbnailUrl;//图片缩略图
    }
}
