/*
 * Holds submitted shop profile values: name, phone, description, identity, a list of domain
 * strings, and head and cover image URLs.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class GivenShopInfo {
    public String name;
    public String phone;//本次赠送链条填写的手机号码
    public String describe;
    public String identity;
    public String identityTypeText;
    public List<String> domains;//领域
    public String headImgUrl;//头像
    public String coverImgUrl;//封面
}
