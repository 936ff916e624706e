/*
 * Receives item taps as the clicked view's id and the adapter position.
 */
package com.melrovel.coffee.adapter;

public interface RvListener {

    void onItemClick(int viewId, int position);
}
