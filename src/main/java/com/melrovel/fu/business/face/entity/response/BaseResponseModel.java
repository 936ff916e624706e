/*
 * Base for the detect and merge responses: an error message string and a time_used count.
 */
package com.melrovel.fu.business.face.entity.response;

import java.io.Serializable;

/**
 * 人脸接口的基础返回参数
 */

public class BaseResponseModel implements Serializable{

    /**
     * These fields are public, and the subclass toString methods read error_message and time_used
     * directly.
     */
    public String error_message;//错误信息
    public int time_used;

    public String getError_message() {
        return error_message;
    }

    public int getTime_used() {
        return time_used;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }

    @Override
    public String toString() {
        return "BaseResponseModel{" +
                "error_message='" + error_message + '\'' +
                ", time_used=" + time_used +
                '}';
    }
}
