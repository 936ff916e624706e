/*
 * Carries one page of converted privilege records together with its paging counters.
 */
package com.melrovel.fu.business.walk.bean;

import java.util.List;

public class AllConvertedPrivilegeModel {
    public int pageCount;
    public int pageIndex;
    public List<AllConvertedPrivilegeBean> list;
}
