/*
 * One comment with its ids, time, text, follow-up and tag text, replies, praise state, and product
 * image and description. It also holds a paths list and an imageUpload map, both of which start
 * empty rather than null.
 */
package com.melrovel.fu.domain.comment;

import com.melrovel.fu.domain.CommentReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentInfo {

    public String pid;
    public String create_time;
    public List<CommentReplyBean> reply;
    public String commentType;
    public String showShareType;
    public String visibleType;
    public String tagCmtText;
    public String showPraise;   //点赞置灰（0-不显示点赞，1-显示点赞状态默认，2-显示未点赞状态，置灰）
    public String praiseFlag;
    public int praiseNumber;


    public String detailid;

    public String product_img; //商品大图地址


    public String content;
    public String img;
    public List<String> paths = new ArrayList<String>();
    public HashMap<String, String> imageUpload = new HashMap<String, String>();
    public String product_desc;   //商品描述

    public String addContent;   //用户追评
    public String tagCmt;   //打标签评论
    public String tipText;
    public String tipImage;
}
