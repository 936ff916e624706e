/*
 * Wraps the list of synthetic share image entries used for sharing.
 */
package com.melrovel.coffee.model;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

/**
 * @desc：分享内容
 */
public class CoffeeShareBean {

    public List<ShareSourceSyntheticImgBean> shareInfoList;

}
