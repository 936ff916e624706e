/*
 * Lazily builds one shared Gson that serializes only @Expose fields, using double-checked locking
 * so concurrent first calls create it once.
 */
package com.melrovel.netreport.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class GsonUtil {
    private GsonUtil() {
    }

    //volatile的意义就是当它变量修饰时，它读的内容永远都是来源于线程外部，它写的内容也永远会写在线程外部
    private volatile static Gson gson;


    public static Gson getGson() {
        if (gson == null){
            synchronized (GsonUtil.class){
                // The second check stops a thread that waited on the lock from building another
                // instance.
                if (gson == null) {
                    gson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()//只支持指定加了注解的字段，不加（@Expose）注解则会排除该字段
                            .create();
                }
            }
        }
        return gson;
    }
}
