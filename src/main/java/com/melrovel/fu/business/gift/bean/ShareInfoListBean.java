/*
 * Wraps the share entries, each a ShareSourceSyntheticImgBean from the shared domain package.
 */
package com.melrovel.fu.business.gift.bean;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class ShareInfoListBean {

    // 直接复用 ShareSourceSyntheticImgBean
    public List<ShareSourceSyntheticImgBean> shareInfoList;
}
