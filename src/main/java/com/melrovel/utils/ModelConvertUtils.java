/*
 * Copies a model into another class by writing it to JSON with Gson and parsing that JSON as the
 * target type, so fields carry over wherever the JSON names match; callers share one lazily built
 * instance.
 */
package com.melrovel.utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ModelConvertUtils {

    private  static volatile  ModelConvertUtils instance = null;

    public static  ModelConvertUtils getInstance() {
        if(instance == null) {
            synchronized ( ModelConvertUtils.class) {
                if(instance == null) {
                    instance = new  ModelConvertUtils();
                }
            }
        }
        return instance;
    }



    public <SouerceModel, TargetModel> TargetModel convert(SouerceModel souerceModel, Class<TargetModel> targetClass){

        TargetModel targetModel = null;

        if(null == souerceModel) return null;

        // A null source, or any failure while writing or parsing, yields null rather than an
        // exception.
        try {

            Gson gson = new Gson();
            String json = NBSGsonInstrumentation.toJson(gson , souerceModel);

            targetModel = NBSGsonInstrumentation.fromJson(gson , json ,targetClass);

        }catch (Exception e){

        }

        return targetModel;
    }
}
