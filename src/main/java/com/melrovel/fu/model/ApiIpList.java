/*
 * Keeps a fixed list of API server addresses, built on the first call to getApiIpList and returned
 * as that same list on later calls.
 */
package com.melrovel.fu.model;

import java.util.ArrayList;
import java.util.List;

public class ApiIpList {
    private static List<String> ipList;

    public static List<String> getApiIpList() {
        if (ipList == null) {
            ipList = new ArrayList<>();
            ipList.add("203.0.113.1");
            ipList.add("203.0.113.2");
            ipList.add("203.0.113.3");
            ipList.add("203.0.113.4");
        }
        return ipList;
    }
}
