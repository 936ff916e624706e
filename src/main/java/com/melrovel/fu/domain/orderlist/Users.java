package com.melrovel.fu.domain.orderlist;

import java.io.Serializable;

/**
 * Holds a user's id, mobile and source. A fixed serialVersionUID keeps stored serialized forms
 * readable as long as the fields stay compatible.
 */
public class Users implements Serializable {

    private static final long serialVersionUID = -4870045621475460859L;

    public long customerId;

    public String mobile;

    public int src;

    @Override
    public String toString() {
        return "Users [customerId=" + customerId + ", mobile=" + mobile
                + ", src=" + src + "]";
    }

}
