/*
 * Payload for one upload: the per-endpoint beans, their summed request and error counts, and the
 * start and end of the batch window. buildBody reads these fields directly.
 */
package com.melrovel.netreport.model;

import com.melrovel.netreport.dao.bean.NetUrlBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class NetUrlRequestModel {

    /**
     * 一次上传的数据
     */
    @Expose
    public List<NetUrlBean> data;

    /**
     * 所有数据请求数
     */
    @Expose
    public int requestCount;

    /**
     * 所有数据报错数
     */
    @Expose
    public int errorCount;

    /**
     * 这一批数据的起始时间
     */
    @Expose
    public long startTimestamp;

    /**
     * 这一批数据的终止时间
     */
    @Expose
    public long endTimestamp;
}
