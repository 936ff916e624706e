/*
 * Serializable event carrying a router URL and a position, both fixed in the constructor because
 * the class has only getters.
 */
package com.melrovel.fu.model.yqp;

import java.io.Serializable;

public class YqpOperateMergeProductItemClickEvent implements Serializable {
    private String routerUrl;
    private int pos;


    public YqpOperateMergeProductItemClickEvent(String routerUrl, int pos) {
        this.routerUrl = routerUrl;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public String getRouterUrl() {
        return routerUrl;
    }


    @Override
    public String toString() {
        return "YqpOperateMergeProductItemClickEvent{" +
                "routerUrl='" + routerUrl + '\'' +
                ", pos=" + pos +
                '}';
    }
}
