/*
 * Response to a face merge: a result string and a request id, in addition to the inherited error
 * message and time used.
 */
package com.melrovel.fu.business.face.entity.response;

import java.io.Serializable;

/**
 * 人脸合并返回参数model
 */

public class FaceMergeResponseModel extends BaseResponseModel implements Serializable{

    /**
     * result is kept as a plain String, and any further decoding is left to the caller.
     */
    private String result;
    private String request_id;

    public String getRequest_id() {
        return request_id;
    }

    public String getResult() {
        return result;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "FaceMergeResponseModel{" +
                "result='" + result + '\'' +
                ", request_id='" + request_id + '\'' +
                ", error_message='" + error_message + '\'' +
                ", time_used=" + time_used +
                '}';
    }
}
