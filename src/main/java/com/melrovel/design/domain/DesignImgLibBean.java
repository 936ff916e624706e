/*
 * Turns a category-grouped image library into two views that are built on first access. One is an
 * array of short category labels in list order; the other maps each category id to its full image
 * URLs.
 */
package com.melrovel.design.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 打印图案素材库
 *
 */
public class DesignImgLibBean {

    public ArrayList<ImgLibBean> imgLib;

    /**
     * 图案列表及分类显示
     */
    public class ImgLibBean {
        public String categoryID;
        public String categoryName;
        public ArrayList<ImgBean> imgList;
    }

    /**
     * 图案图片url
     */
    public class ImgBean {
        public String imgURL;
        public String imgThumbURL;
    }

    /*****额外处理及判定*****/
    private String[] categoryName;
    private HashMap<String, LinkedList<String>> imgPathMap = new HashMap<>();
    private boolean init = false;

    public String[] getCategoryName(){
        if(!init) init();
        return categoryName;
    }

    public HashMap<String, LinkedList<String>> getImgPathMap(){
        if(!init) init();
        return imgPathMap;
    }

    /**
     * 处理取出imgList里面的数据转化为本地的字符串数组和hashmap
     */
    public void init(){
        // Sized from imgLib, so imgLib and each category's imgList and categoryName must be
        // non-null.
        categoryName = new String[imgLib.size()];
        for(ImgLibBean im : imgLib){
            LinkedList<String> imgPath = new LinkedList<>();
            for(ImgBean i : im.imgList){
                imgPath.add(i.imgURL);
            }
            // Names longer than two characters keep only their first two, e.g. a four-character
            // name becomes its first two characters.
            categoryName[imgLib.indexOf(im)] = im.categoryName.length()>2?im.categoryName.substring(0,2):im.categoryName;
            // If a categoryID repeats, only the last category's paths are kept.
            imgPathMap.put(im.categoryID, imgPath);
        }
        init = true;
    }
}
