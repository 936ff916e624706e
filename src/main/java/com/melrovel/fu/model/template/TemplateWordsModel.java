/*
 * Holds the title, the subtitle, their colours and a route for a text-only template.
 */
package com.melrovel.fu.model.template;

public class TemplateWordsModel {
    public String mainTitle;  //主标题
    public String mainTitleColor;  //主标题颜色
    public String subtitle;  //副标题
    public String subtitleColor;  //副标题颜色
    public String routerUrl;
}
