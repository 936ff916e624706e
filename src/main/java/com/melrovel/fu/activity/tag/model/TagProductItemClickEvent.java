package com.melrovel.fu.activity.tag.model;

/**
 * Posted on the event bus when a product item of the tag list is tapped; it carries the item's
 * router URL.
 */
public class TagProductItemClickEvent {
    private final String routerUrl;

    public TagProductItemClickEvent(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getRouterUrl() {
        return routerUrl;
    }
}
