/*
 * Receives channel clicks from a ShareDialog; ShareDataLoaderV2 implements it to start a share.
 */
package com.melrovel.share;

import android.view.View;

public interface OnShareItemClickListener {
    /*
     * onItemClick点击不同的分享渠道的回调
     */
    void onItemClick(int pos, View v, ShareDialog shareDialog);
}
