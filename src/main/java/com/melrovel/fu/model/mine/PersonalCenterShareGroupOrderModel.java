/*
 * Holds a link, an image, button text, remaining time and a list of share sources.
 */
package com.melrovel.fu.model.mine;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class PersonalCenterShareGroupOrderModel {

    public String routerUrl;
    public String image;
    public String btnText;
    public String leftTime;
    public List<ShareSourceBean> shareInfoList;

}
