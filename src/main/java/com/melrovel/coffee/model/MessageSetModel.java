/*
 * Lists message settings, each with a name, type and status kept as strings.
 */
package com.melrovel.coffee.model;

import java.util.ArrayList;

public class MessageSetModel {


    public ArrayList<MessageSetBean> messageSet;

    public static class MessageSetBean {
        public String messageName;
        public String messageType;
        public String messageStatus;
    }
}
