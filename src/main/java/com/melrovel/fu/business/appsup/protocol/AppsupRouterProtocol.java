/*
 * Handles page navigation for the router module: opening a page and waiting for its result,
 * replacing the current page, counting open pages, jumping to a main tab, going back, and opening
 * a video player. Most methods first check for a host activity and reject empty without one.
 * navigateTo parks the callback until the opened page returns, while getPagesCount, switchTab and
 * navigateBack resolve right away.
 */
package com.melrovel.fu.business.appsup.protocol;


import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import org.json.JSONObject;

@AppsupModule(name = "router")
public class AppsupRouterProtocol {

    @AppsupMethod(name = "navigateTo")
    public static void startActivityForResult(JSONObject jsonObject, AppsupCallback appsupCallback) {
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }

        String url = jsonObject.optString("url");
        // The fixed request code 1 is used both to open the page and to store the callback, so the
        // two match.
        Utils.getRouterUtils().openUrlForResult(appsupCallback.getActivity(), url, 1);
        appsupCallback.putCallback(1);
    }

    @AppsupMethod(name = "redirectTo")
    public static void redirectActivityForResult(JSONObject jsonObject, AppsupCallback appsupCallback) {
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }

        // The current activity is finished before the new url is opened, and it is still used as
        // the context for opening it.
        appsupCallback.getActivity().finish();
        String url = jsonObject.optString("url");
        Utils.getRouterUtils().openUrl(appsupCallback.getActivity(), url);
    }

    @AppsupMethod(name = "getPagesCount")
    public static void pageCounts(JSONObject jsonObject, AppsupCallback appsupCallback) {
        // The count is the size of the ActivityUtils activity list, sent as a decimal string.
        int size = ActivityUtils.getActivityList().size();
        appsupCallback.resolve(String.valueOf(size));
    }

    @AppsupMethod(name = "switchTab")
    public static void home(JSONObject jsonObject, AppsupCallback appsupCallback) {
        String name = jsonObject.optString("name");
        // A missing name reads as an empty string and, like any unknown name, opens the product
        // home.
        switch (name) {
            case "home":
                Utils.getRouterUtils().openProductHome(appsupCallback.getActivity(), "");
                break;
            case "category":
                Utils.getRouterUtils().openProductCategory(appsupCallback.getActivity());
                break;
            case "cart":
                Utils.getRouterUtils().openShopCart(appsupCallback.getActivity());
                break;
            case "personal":
                Utils.getRouterUtils().openMyAccount(appsupCallback.getActivity());
                break;
            default:
                Utils.getRouterUtils().openProductHome(appsupCallback.getActivity(), "");
                break;
        }
        appsupCallback.resolveEmpty();
    }

    @AppsupMethod(name = "navigateBack")
    public static void finish(JSONObject jsonObject, AppsupCallback appsupCallback) {
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }
        // Finishes only the current activity, then resolves empty.
        appsupCallback.getActivity().finish();
        appsupCallback.resolveEmpty();
    }

    @AppsupMethod(name = "navigateToPlayer")
    public static void navigateToPlayer(JSONObject jsonObject, AppsupCallback appsupCallback) {
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }
        String videoUrl = jsonObject.optString("videoUrl");
        String coverImageUrl = jsonObject.optString("coverImageUrl");
        // The player is opened with the video and cover URLs from the page; a missing one is
        // passed as an empty string.
        Utils.getRouterUtils().openFullPlay(appsupCallback.getActivity(), videoUrl, coverImageUrl, null);
    }
}
