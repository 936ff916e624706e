/*
 * Pairs a resource bag type code with the path of its zip file on local storage.
 */
package com.melrovel.domain;

public class DownloadSdkLocalZip {
    public String bagType;//1基础库，2AR，3玻璃镜，4贴图
    public String localZipPath;//本地zip路径
}
