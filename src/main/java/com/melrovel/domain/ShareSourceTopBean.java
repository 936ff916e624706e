/*
 * Holds the share dialog's top icon and title; the Java names differ from the JSON keys
 * shareDialogIcon and shareDialogTitle.
 */
package com.melrovel.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 分享弹窗title：分享图或者分享图顶部的普通图标和标题
 */

public class ShareSourceTopBean {
    @SerializedName("shareDialogIcon")
    public String shareTopIcon; // 顶部图标
    @SerializedName("shareDialogTitle")
    public String shareTopTitle; // 顶部标题
}
