/*
 * Carries the result dialog of a grab action and maps a reward type code to the drawable resource
 * shown on success.
 */
package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 追踪-抢夺
 */
public class TrackGrabBean {

    /**
     * 抢夺结果弹窗
     */
    public DialogInfo dialogInfo;

    public static class DialogInfo{
        public String context;
        public String router;
        public String btnTitle;
        public String privilegeId;
    }

    /**
     * Filled once by the static initializer with five keys, "1" to "5", each bound to a drawable
     * resource id; being private, nothing else writes to it.
     */
    private static Map<String,Integer> mResultResMap = new HashMap<String,Integer>();

    static {
        mResultResMap.put("1",R.drawable.popup_succeed_cantuancard_img);
        mResultResMap.put("2",R.drawable.popup_succeed_fanxiancard_img);
        mResultResMap.put("3",R.drawable.popup_succeed_quanminpinka_img);
        mResultResMap.put("4",R.drawable.popup_succeed_tuquanjin_img);
        mResultResMap.put("5",R.drawable.popup_succeed_jinbi_img);
    }

    /**
     * Callers must pass one of the keys "1" to "5": the map lookup is unboxed to int, so a null or
     * unknown type such as "6" throws instead of returning.
     */
    public static int getResultSucResByType(String type){
        return mResultResMap.get(type);
    }
}
