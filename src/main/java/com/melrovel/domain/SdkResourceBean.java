/*
 * Wraps the list of resource bag descriptions that are fetched for download.
 */
package com.melrovel.domain;

import java.util.ArrayList;

public class SdkResourceBean {
    public ArrayList<DownloadSdkResourceModel> bagList;//拉取的所有下载资源包
}
