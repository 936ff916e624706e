package com.melrovel.fu.business.friends.bean;

public class RankExplainBean {

    /**
     * Only "1" shows the image. imageUrl matters only in that case.
     */
    public String isShow; //是否显示 ：1：显示 0：不显示
    public String imageUrl; //图片url
}
