package com.melrovel.base.net;

import java.util.Map;

/**
 * 网络请求参数：表单参数、文件、body和请求头
 */
public interface Params {

    /**
     * 构造时调用，向请求头加入通用的参数
     */
    void addCommonParams(Map<String, String> map);

    Params addParam(String key, String value);

    Params put(String key, String value);

    Params addHeaders(Map<String, String> headers);

    Map<String, String> getHeaders();

    Map<String, String> getParams();

    Map<String, byte[]> getFiles();

    byte[] getBody();
}
