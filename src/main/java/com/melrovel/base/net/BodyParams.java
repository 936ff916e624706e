/*
 * Params that send a raw byte array as the request body; form parameters and files throw, so
 * setBody is the only data path while headers still work.
 */
package com.melrovel.base.net;

import java.util.Map;

/**
 * 以二进制的形式提交网络请求
 */
public class BodyParams extends BaseParams {

    private byte[] body;

    public BodyParams() {
        // An empty array rather than null, so a request without setBody sends an empty body.
        this.body = new byte[0];
    }

    @Override
    public Map<String, byte[]> getFiles() {
        throw new RuntimeException("不支持file参数，请使用FileParams");
    }

    /**
     * 设置body的数据
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public Map<String, String> getParams() {
        throw new RuntimeException("BodyParams 设置body中数据使用setBody方法");
    }

    @Override
    public Params addParam(String key, String value) {
        throw new RuntimeException("BodyParams 设置body中数据使用setBody方法");
    }
}
