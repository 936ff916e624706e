/*
 * One page of the special-page response, with its title and its ordered components.
 */
package com.melrovel.fu.business.specialpage.bean;

import java.util.List;

public class SpecialListBean {

    public List<SpecialItemBean> list;
    public String title;
}
