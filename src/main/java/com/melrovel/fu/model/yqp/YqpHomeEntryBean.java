/*
 * Plain holder for home entry data: an animation interval string, a floating tip text and a list
 * of YqpEntryBean items, each with avaterUrl, content, nickname and routerUrl.
 */
package com.melrovel.fu.model.yqp;

import java.util.List;

public class YqpHomeEntryBean {

    public String animationInterval;

    public String yqpFloatOpenTip;//首页悬浮按钮弹框文案

    public List<YqpEntryBean> list;

    public static class YqpEntryBean{

        public String avaterUrl;

        public String content;

        public String nickname;

        public String routerUrl;
    }
}
