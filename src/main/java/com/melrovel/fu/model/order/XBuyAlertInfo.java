/*
 * Holds a dialog's title, its highlighted title word, an intro text, and a list of cards, each
 * with an amount label and an image.
 */
package com.melrovel.fu.model.order;

import java.util.List;

public class XBuyAlertInfo {
    public String title;//标题
    public String titleParam;//标题颜色高亮词（白色字体）
    public String introduce;//说明

    public List<CardInfo> list;

    public class CardInfo{
        public String priceStr;//金额文案
        public String bgImgUrl;//图片链接
    }
}
