package com.melrovel.fu.business.face.entity;

import java.io.File;
import java.io.Serializable;

/**
 * @desc:  合成数据实体
 */
public class FaceMergeTplModel implements Serializable {

    /**
     * 模板图链接
     */
    public String tplImgUrl;

    /**
     * 模板图本地文件
     */
    public File tplImgFile;

    /**
     * 模板图本地文件path
     */
    public String tplImgPath;

    /**
     * 模版上的位置 top,left,width,height
     */
    public String tplRectangle;

    /**
     * For logging only. File.toString yields its path, and tplRectangle stays the raw
     * comma-separated top,left,width,height string, not parsed.
     */
    @Override
    public String toString() {
        return "FaceMergeTplModel{" +
                "tplImgUrl='" + tplImgUrl + '\'' +
                ", tplImgFile=" + tplImgFile +
                ", tplImgPath='" + tplImgPath + '\'' +
                ", tplRectangle='" + tplRectangle + '\'' +
                '}';
    }
}
