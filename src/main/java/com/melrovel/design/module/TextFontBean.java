/*
 * Plain holder for one font: id, name, URLs, download progress, status and file MD5.
 */
package com.melrovel.design.module;

public class TextFontBean {
    public String fontId;
    public String fontName;
    public String fontUrl;
    public String fontPreviewImageUrl;
    public int downloadProgress;
    public String fontStatus;
    public String fontFileMd5;
}
