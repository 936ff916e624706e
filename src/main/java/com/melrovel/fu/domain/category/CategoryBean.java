/*
 * Read-only contract exposing a category's id and display name as strings.
 */
package com.melrovel.fu.domain.category;

public interface CategoryBean {
    String getCategoryId();

    String getCategoryName();
}
