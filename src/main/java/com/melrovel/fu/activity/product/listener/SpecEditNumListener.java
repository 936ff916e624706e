/*
 * A single callback with no arguments, onEditNum, so implementers can react to a number edit.
 */
package com.melrovel.fu.activity.product.listener;

public interface SpecEditNumListener {
    void onEditNum();
}
