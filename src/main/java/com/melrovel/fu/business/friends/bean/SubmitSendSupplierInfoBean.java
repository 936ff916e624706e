/*
 * Response that carries a toast message and a list of share image entries.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class SubmitSendSupplierInfoBean {

    public String toast;
    /**
     * 跟sharelist一样的结构
     */
    public List<ShareSourceSyntheticImgBean> shareInfoList;
}
