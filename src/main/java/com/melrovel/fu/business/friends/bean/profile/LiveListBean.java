/*
 * Wraps one page of live entries with its page index and page size. Gson fills the field named
 * vLineInfo from the JSON key vLiveList.
 */
package com.melrovel.fu.business.friends.bean.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>
 * 此类是对于获取列表的包装类
 * <p>
 * 其实就是在里面多插入一个list而已
 */
public class LiveListBean {
    @SerializedName("vLiveList")
    public List<com.melrovel.fu.business.friends.bean.ProfileLiveBean> vLineInfo;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
}
