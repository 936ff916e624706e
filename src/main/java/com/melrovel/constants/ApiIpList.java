/*
 * Lazily fills one shared list of API host addresses on the first call and returns that same list
 * on every later call.
 */
package com.melrovel.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口ip列表
 */
public class ApiIpList {
    private static List<String> ipList;

    public static List<String> getIpList(){
        if (ipList == null){
            ipList = new ArrayList<>();
            // With melrovel.api.base set (see API.chooseBase), the API server is that host only.
            String base = System.getProperty("melrovel.api.base");
            if (base != null && !base.isEmpty()) {
                // A malformed base makes URI.create throw after ipList is assigned, so later calls
                // return the empty list; a base with no host part adds null.
                ipList.add(java.net.URI.create(base).getHost());
                return ipList;
            }
            ipList.add("203.0.113.194");
            ipList.add("203.0.113.199");
            ipList.add("203.0.113.212");
            ipList.add("203.0.113.197");
        }
        // Callers get the shared list itself, so changes they make are seen by every later caller.
        return ipList;
    }

}
