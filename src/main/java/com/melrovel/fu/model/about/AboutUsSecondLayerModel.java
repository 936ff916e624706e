package com.melrovel.fu.model.about;

import java.util.List;

/**
 * 关于我们二级界面model
 */
public class AboutUsSecondLayerModel {

    /**
     * 界面标题 为空时 不展示界面标题
     */
    public String title;

    /**
     * cell列表
     */
    public List<AboutUsItemBean> list;

}
