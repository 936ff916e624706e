/*
 * Holds two guide flags and two guide image URLs, checked against the string constants below, and
 * turns itself into JSON with Gson.
 */
package com.melrovel.design.designedit.guide;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DesignGuideBean {


    //是否显示初始引导
    public String isShowInitGuide;
    //是否显示编辑引导
    public String isShowEditGuide;

    //初始引导url
    public String initGuidePicUrl;
    //编辑引导url
    public String editGuidePicUrl;
    //不显示引导
    public static final String NOT_SHOW_GUIDE = "0";
    //显示引导
    public static final String SHOW_GUIDE = "1";
    //初始引导
    public static final String GUIDE_TYPE_INIT = "1";
    //编辑引导
    public static final String GUIDE_TYPE_EDIT = "2";

    /**
     * True only when isShowEditGuide equals "0" (NOT_SHOW_GUIDE). A null or "1" flag gives false.
     */
    public boolean isShownEditGuide() {
        return NOT_SHOW_GUIDE.equals(isShowEditGuide);
    }

    public boolean isShownInitGuide() {
        return NOT_SHOW_GUIDE.equals(isShowInitGuide);
    }

    /**
     * Builds a new Gson on each call and serializes the public instance fields through the
     * monitoring wrapper. Static constants are skipped.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }

}
