/*
 * Callback that reports a check action at a list position.
 */
package com.melrovel.coffee.activity.shop;

public interface CheckListener {
    void onCheck(int position);
}
