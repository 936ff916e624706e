/*
 * Converts an object of one model type into another by serializing it to JSON with Gson and
 * parsing that JSON as the target class. Fields therefore match only by their serialized names.
 * getInstance hands out a lazily created shared instance.
 */
package com.melrovel.share.util;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description : json转换工具类
 */
@NBSInstrumented
public class ModelConvertUtils {

    private static volatile ModelConvertUtils instance;
    public ModelConvertUtils(){}

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built object, and the lock makes getInstance create at most one.
     */
    public static ModelConvertUtils getInstance(){
        if(instance == null){
            synchronized (ModelConvertUtils.class){
                if(instance == null){
                    instance = new ModelConvertUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 1、@Expose表示不进行json与对象的转换
     * 2、对象必须要有一个空的构造函数，若无其值为null
     * 3、构造函数若有参数初始化，则必须有一个没有参数的构造函数，否则转换时报错
     * 4、若默认值为"",则转换对象时该字段为null
     * 5、不确定设置什么字段，共用保证返回值字段完整，每个model定义要全面
     * 目前存在问题 当对象中某一个字段与json中返回某一个字段完全不一样明 会出现转换异常，或某个字段值不准确
     */
    public <SouerceModel,TargetModel> TargetModel convert(SouerceModel source, Class<TargetModel> clazz){
        // A null source returns null, and so does any exception while serializing or parsing, so
        // callers cannot tell the two cases apart.
        if (source==null){
            return null;
        }
        try {
            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson, source);
            TargetModel targetModel = NBSGsonInstrumentation.fromJson(gson, json, clazz);

            return targetModel;
        }catch (Exception e){
            return null;
        }
    }




}
