/*
 * Describes one item by view id, image resource id, label and a row and column position, all
 * assigned by its only constructor.
 */
package com.melrovel.share.model;

public class ShareItemInfo {
    //id
    public int vId;
    //图片id
    public int imgResId;
    //名称
    public String text;

    public int row;
    public int column;

    public ShareItemInfo(int id, int imgId, String name, int row, int column){
        this.vId = id;
        this.imgResId = imgId;
        this.text = name;
        this.row = row;
        this.column = column;
    }
}
