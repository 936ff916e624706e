/*
 * Single-field holder for one component id, kept as a string.
 */
package com.melrovel.fu.domain.goodsdetail.model;

public class NotShowComponents {
    /**
     * 默认 被设置为透明或者不显示的 配件ID（该字段存在，则根据该字段隐藏对应的配件）
     */
    public String component_id;
}
