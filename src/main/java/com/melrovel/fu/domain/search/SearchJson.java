/*
 * Builds the request body for a search call. The caller gives sid, query, page index and sch, and
 * the constructor fills platform, device and login details from app singletons. toString writes
 * all of the public fields out as JSON with Gson.
 */
package com.melrovel.fu.domain.search;

import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.Utils;
import com.networkbench.com.google.gson.Gson;

/**
 *
 * 描述：搜索请求参数结构
 */

public class SearchJson {

    public String sid;
    public String query;
    public int pageIndex;
    public String sch;
    public String platform;
    public String uuid;
    /**
     * Stays empty for guests, since only a logged-in user overwrites it.
     */
    public String uid = "";
    public String appVersion;
    public String avn;
    public String device;
    public String osVersion;

    public SearchJson(String sid, String query, int pageIndex, String sch){

        this.sid = sid;
        this.query = query;
        this.pageIndex = pageIndex;
        this.sch = sch;

        this.platform = BYAppCenter.getInstance().getPlatform();
        // 设备码
        this.uuid = Utils.getBiUtils().getUuid();
        // Read at construction time, so a request built before login keeps the empty uid.
        if(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
            this.uid = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
        }
        this.appVersion = BYAppCenter.getInstance().getDeviceId();
        this.avn = BYAppCenter.getInstance().getVersionCode() + "";
        this.device = BYAppCenter.getInstance().getMacAddress();
        this.osVersion = BYAppCenter.getInstance().getUniqueId();
    }

    @Override
    public String toString() {
        // A default Gson writes each field under its Java name and leaves out fields that are
        // null.
        String result = new Gson().toJson(this);
        return result;
    }

}
