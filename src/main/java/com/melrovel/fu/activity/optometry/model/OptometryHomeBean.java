/*
 * Gson model for a home screen payload: a picture string under "takePicImage" and an article with
 * a URL and a title.
 */
package com.melrovel.fu.activity.optometry.model;

import com.networkbench.com.google.gson.annotations.SerializedName;

public class OptometryHomeBean {
    @SerializedName("takePicImage")
    public String takePicImage;
    @SerializedName("article")
    public Article article;

    public static class Article {
        @SerializedName("url")
        public String url;
        @SerializedName("title")
        public String title;

    }
}
