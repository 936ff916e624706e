/*
 * Share source that extends ShareSourceBean with the texts and image URLs for a long image: three
 * image-and-text pairs, two more texts and a list of goods image URLs, all Serializable as
 * strings.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.domain.ShareSourceBean;

import java.io.Serializable;
import java.util.List;

public class YqpLongImageShareBean extends ShareSourceBean implements Serializable{

    public String firstImgUrl;
    public String firstContent;

    public String secondImgUrl;
    public String secondContent;

    public String thirdImgUrl;
    public String thirdContent;

    public String fourthContent;

    public String fifthContent;

    public List<String> goodsImgUrl;
}
