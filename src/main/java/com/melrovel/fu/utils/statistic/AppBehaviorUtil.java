/*
 * Sends fixed user-behaviour events for the bottom tabs, app resume and start, the update prompt
 * buttons, the home message centre and the home category entries. Every method follows the same
 * path. The context becomes the event's parameter source only when it implements IBiParamSource,
 * and is null otherwise. The event code then goes to the shared UB tracker with no description.
 */
package com.melrovel.fu.utils.statistic;

import android.content.Context;

import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class AppBehaviorUtil {

    /**
     * The instanceof check lets any Context be passed, such as an application context; the tracker
     * then receives a null source instead of the call failing with a ClassCastException.
     */
    public static void trackCategoryTab(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.btmtab.category", null, src);
    }

    public static void trackHomeTab(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.btmtab.home", null, src);
    }

    public static void trackMineTab(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.btmtab.mine", null, src);
    }

    public static void trackShopcartTab(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.btmtab.shopcart", null, src);
    }

    public static void trackResume(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.resume", null, src);
    }

    public static void trackStart(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.start", null, src);
    }

    public static void trackUpdateCancel(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.updatemsg.cancel", null, src);
    }

    public static void trackUpdateConfirm(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("app.updatemsg.confirm", null, src);
    }

    public static void trackMsgCenter(Context dest){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("home.msgcenter", null, src);
    }

    /**
     * The index is appended to the code unchanged, so index 2 produces home_category.cate1.2; no
     * range check is made.
     */
    public static void trackHomeCategory(Context dest, int index){
        IBiParamSource src = dest instanceof IBiParamSource ? (IBiParamSource) dest : null;
        Utils.getBiUtils().getUbUtils().trackUb("home_category.cate1." + index, null, src);
    }
}
