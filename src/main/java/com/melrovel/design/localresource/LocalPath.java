/*
 * Lists bundled scene folders for each product model as paths relative to ROOT_PATH, which is
 * fixed when the enum loads from the external storage directory plus a melrovel folder.
 */
package com.melrovel.design.localresource;

import android.os.Environment;

public enum LocalPath {


    Iphone_X("/test_model/iphone_x/scene"),//iphonex手机壳
    New_Shoe_2("/test_model/new_shoe_2/scene"),//新2面鞋
    Shoe_2_Old("/test_model/shoe_2_old/scene"),//老2面鞋
    Shoe_4_Old("/test_model/shoe_4_old/scene"),//老4面鞋
    T_Shirt_Old("/test_model/T_shirt_old/scene"),//老T恤
    Bolster_Old("/test_model/bolster_old/scene"),//老抱枕

    ROOT_PATH(Environment.getExternalStorageDirectory().getAbsolutePath() + "/melrovel")//根目录


    ;

    private String path;

    LocalPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
