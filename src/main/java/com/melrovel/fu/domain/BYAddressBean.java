/*
 * Wraps a list of BYAddress entries together with one extra string field.
 */
package com.melrovel.fu.domain;

import java.util.ArrayList;

public class BYAddressBean {

    public String addExAddrRouterUrl;
    public ArrayList<BYAddress> list;
}
