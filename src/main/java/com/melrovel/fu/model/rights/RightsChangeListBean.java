/*
 * Page of replacement candidates reusing RightsBean entries, plus the entry being replaced.
 */
package com.melrovel.fu.model.rights;

import java.util.List;

public class RightsChangeListBean {
    public String pageIndex; //下一页页码

    public List<RightsBean.RightsListBean> rightsList;
    public RightsBean.RightsListBean beReplacedRights;//被替换权益
}
