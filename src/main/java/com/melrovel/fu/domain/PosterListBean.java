/*
 * Wraps a list of posters, each with a title, image, time, route and id as plain strings.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class PosterListBean {
    public List<PosterList> posterList;

    public static class PosterList {
        public String posterTitle;
        public String image;
        public String posterTime;
        public String routerUrl;
        public String posterId;
    }
}
