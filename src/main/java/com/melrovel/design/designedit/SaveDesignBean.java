/*
 * Holds the response of saving a design as public fields that callers read directly: the route and
 * id for viewing it, carousel images, the result and toast text, the success-dialog copy, the
 * images used for sharing and a list of illegal images.
 */
package com.melrovel.design.designedit;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

/**
 * 保存设计bean
 */
public class SaveDesignBean extends BYBaseBean {

    //查看设计路由
    public String routerUrl;

    //设计id
    public String designID;

    //轮播图
    public List<String> carouselImgList;

    public String saveResult;

    public String saveToast;

    /**
     * 保存成功弹窗标题提示文案
     */
    public String saveSuccessTitleTip;

    /**
     * 保存成功弹窗副标提示文案
     */
    public String saveSuccessSubtitleTip;

    /**
     * 分享所需的效果图
     */
    public List<ShareSourceSyntheticImgBean> shareInfoList;

    public List<String> illegalImage;

    /**
     * Left empty, so this bean registers no relation mappings.
     */
    @Override
    protected void initRelationMap() {

    }
}
