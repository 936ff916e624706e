package com.melrovel.fu.model.about;

import java.util.List;

/**
 * 关于我们一级界面实体model
 */
public class AboutUsModel {

    /**
     * title 为空时 不展示界面标题
     */
    public String title;

    /**
     * cell列表
     */
    public List<AboutUsItemBean> list;

    /**
     * 底部品牌口号(为空不展示)
     */
    public String slogan;

    /**
     * 底部版权文案(为空不展示)
     */
    public String copyright;
}
