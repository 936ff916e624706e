/*
 * Holds a spacer's height and colour, both kept as strings.
 */
package com.melrovel.fu.model.template;

public class TemplateSpaceModel {
    public String height;   //分割高度
    public String color;   //分割颜色
}
