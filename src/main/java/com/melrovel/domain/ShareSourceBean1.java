/*
 * Extends the common share fields with a mini program URL, a rating, a review count, supplier
 * details and an image list; these fields have no SerializedName, so Gson uses the field names as
 * keys.
 */
package com.melrovel.domain;

import java.io.Serializable;
import java.util.List;

public class ShareSourceBean1 extends ShareSourceBean implements Serializable {
    public String shareMiniUrl;// 小程序分享URL

    public String starNum;// 星级

    public String productNum;// 评论数量

    public String supplierName; // 供应商名称

    public String supplierIconUrl; // 供应商图标

    public List<String> images;
}
