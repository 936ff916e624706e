/*
 * Single-method callback that hands over a path together with an int result.
 */
package com.melrovel.helper;

public interface DownLoadListener {

    void onResult(String path, int result);
}
