package com.melrovel.fu.model.yqp;

import java.io.Serializable;

/**
 * Posted when a product of an operate list is tapped; carries the product's router URL.
 */
public class YqpOperateProductItemClickEvent implements Serializable {
    private String routerUrl;

    public YqpOperateProductItemClickEvent(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getRouterUrl() {
        return routerUrl;
    }
}
