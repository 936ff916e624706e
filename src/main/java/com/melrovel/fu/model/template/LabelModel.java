package com.melrovel.fu.model.template;

/**
 * Label style and text. All three colors are kept as received strings.
 */
public class LabelModel {

    public String color; //标签背景色
    public String textColor; //标签字体颜色
    public String roundColor; //标签圆角
    public String content;  //标签文字
}
