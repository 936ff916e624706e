/*
 * Carries the id returned after a selection post is published.
 */
package com.melrovel.fu.business.friends.bean;

/**
 * 精选发布结果
 * +-----------------------------------------------------------------------
 * | 精选发布结果
 * +-----------------------------------------------------------------------
 */
public class PostSelectResultBean {

    public String selectId;
}
