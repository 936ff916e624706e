/*
 * Carries a list of areas, each pairing an id string with a display name.
 */
package com.melrovel.fu.domain;

import java.util.ArrayList;

public class AreaBean {

    public static class AreaInfo {

        public String addrId;
        public String addrName;
    }

    public ArrayList<AreaInfo> list;
}
