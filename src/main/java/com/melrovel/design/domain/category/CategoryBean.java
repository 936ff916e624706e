/*
 * Contract for a category that exposes an id and a display name.
 */
package com.melrovel.design.domain.category;

public interface CategoryBean {

    /**
     * 分类id
     */
    public String getCategoryId();

    /**
     * 分类名称
     */
    public String getCategoryName();
}
