/*
 * Text label with its content and three color fields, used by product entries.
 */
package com.melrovel.design.mydesign.model;

public class LabelModel {
    public String content;
    public String roundColor;
    public String textColor;
    public String color;

}
