/*
 * Plain holder linking a font's id, name and download URL to its local file path.
 */
package com.melrovel.design.module;

public class DownloadFontLocal {
    public String fontId;
    public String fontUrl;
    public String localPath;
    public String fontName;
}
