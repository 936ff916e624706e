package com.melrovel.app.lib.rn.hot;

/**
 * 单个rn页面信息
 */

public class RNPageBean {

    /**
     * 模块名称
     */
    public String module;
    /**
     * 相对地址
     */
    public String path;
    /**
     * 文件的md5
     */
    public String md5;
}
