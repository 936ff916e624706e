package com.melrovel.fu.domain.middlepage;

import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.activity.middle.IntModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging and share fields common to the middle-page responses. Each page type flattens its own
 * data into the list rows through getShowData.
 */
public abstract class BasePageInfo {

    //是否展示分享；null 展示；1 展示；其他数值 不展示
    public String shareable;

    public ShareInfoBean shareInfo;

    //分享界面主标题
    public String listTitle;

    public List<ShareSourceBean> shareInfoList;

    public int pageIndex;
    public int pageSize;
    public int pageCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public List<ShareSourceBean> getShareInfoList() {
        return shareInfoList;
    }

    public String getListTitle() {
        return listTitle;
    }

    /**
     * Null or "1" shows sharing. Any other value, such as "0", hides it.
     */
    public boolean isShowShare() {
        return shareable == null || shareable.equals("1");
    }

    /**
     * Appends this page's rows to showItems and advances model.count by the products added.
     */
    public abstract List<Object> getShowData(ArrayList<Object> showItems, IntModel model);
}
