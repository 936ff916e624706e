/*
 * Plain serializable data holder that adds three ordered image-URL and text pairs to the fields
 * inherited from ShareSourceBean.
 */
package com.melrovel.fu.business.valuerank.model;

import com.melrovel.domain.ShareSourceBean;

import java.io.Serializable;

public class LongImageValueRankBean extends ShareSourceBean implements Serializable {
    public String firstImgUrl;
    public String firstContent;
    public String secondImgUrl;
    public String secondContent;
    public String thirdImgUrl;
    public String thirdContent;
}
