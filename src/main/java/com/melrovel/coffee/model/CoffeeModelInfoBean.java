/*
 * Template data for a design screen: text font entries, image entries, button and tip texts, a
 * shop id, a login router URL, a QR code colour and two guide flags.
 */
package com.melrovel.coffee.model;

import java.util.ArrayList;

public class CoffeeModelInfoBean {

    /**
     * Image-type codes kept as strings, so they are compared with equals rather than ==.
     */
    public static final String COFFEE_LABEL = "0";//咖啡标签
    public static final String QR_CODE_IMAGE = "1";//咖啡图片二维码
    public static final String BAR_CODE = "2";// 条形码

    public ArrayList<FontBean> text;//字体
    public ArrayList<ImageBean> image;//image图片集合
    public String isShowSecretRadio;

    public String coffeeShopId;//咖啡店id

    public String btnMessage;//按钮文案
    public String tipsMessage;//提示文案
    public String channelLoginRouterUrl;//有渠道登录界面逻辑进入登录界面
    public String qrCodeColor;//二维码的颜色


    public String isNeedShowTextGuide;//是否需要展示文字引导
    public String isNeedShowImageGuide;//是否需要展示头像引导

    /**
     * Image entry whose size and type fields are strings, so callers parse the sizes before using
     * them as numbers.
     */
    public static class ImageBean {
        public String imageUrl;//图片路径
        public String height;
        public String width;
        public String imageType;
    }

    /**
     * Font entry with a download path, a name and three size strings for standard, large and
     * medium use.
     */
    public static class FontBean {
        public String fontUrl; //字体路径
        public String fontName;
        public String fontSize; //标准字体尺寸
        public String bigFontSize; //大号字体尺寸
        public String middleSize;//假设咖啡尺寸为中杯

    }
}
