/*
 * Holds a page payload: a background image URL, share options, a title, and a header
 * recommendation block whose entries each turn themselves into a list item through trans().
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.business.friends.item.DreamFactoryCardItem;

import java.util.List;

public class DreamFactoryCombineBean {
    public String bgImgUrl;

    public List<ShareSourceBean> shareTypeInfoList;

    /**
     * 头部工厂推荐内容
     */
    public RecFactoryInfoBean recFactoryInfo;

    public static class RecFactoryInfoBean{
        public String title;
        public List<ListBean> list;
    }

    public static class ListBean{
        public String avatarUrl;
        public String identityType;
        public String identityDesc;
        public String name;
        public String intro;
        public String sourceType;
        public String routerUrl;

        /**
         * Wraps this entry in a new DreamFactoryCardItem on every call, giving the adapter a
         * BaseItem for it.
         */
        public BaseItem trans() {
            return new DreamFactoryCardItem(this);
        }
    }

    public String title;
}
