/*
 * Wraps a list of TextFontBean entries in one public field.
 */
package com.melrovel.design.module;

import java.util.List;

public class TextFontListBean {
    public List<TextFontBean> textFontList;
}
