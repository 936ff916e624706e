package com.melrovel.base.net;

import java.util.Map;

/**
 * 只含文本参数的网络请求参数；文件和body请分别使用FileParams、BodyParams
 */
public class TextParams extends BaseParams {

    @Override
    public Map<String, byte[]> getFiles() {
        throw new RuntimeException("不支持file参数，请使用FileParams");
    }

    @Override
    public byte[] getBody() {
        throw new RuntimeException("不支持在body中设置字符串，请使用BodyParams");
    }
}
