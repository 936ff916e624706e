/*
 * Holds a message and a list of reasons, each with an id and a name.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class CancelOrderReason {
    public String message;
    public List<Reason> list;

    public class Reason{
        public int type_id;
        public String type_name;

    }

}
