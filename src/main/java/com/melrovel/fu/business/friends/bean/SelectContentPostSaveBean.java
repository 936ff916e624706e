/*
 * Gathers the product, text, photo list and a string-to-string photo map for saving a selection
 * post.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectContentPostSaveBean {

    public SelectPostProductItemBean product;
    public String content;
    public ArrayList<String> photos;
    public HashMap<String,String> photoMap;
}
