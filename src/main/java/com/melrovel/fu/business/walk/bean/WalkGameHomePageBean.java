/*
 * Walking game home page data: a top image and a list of game cards, each with its own texts,
 * button, route and share targets.
 */
package com.melrovel.fu.business.walk.bean;

import com.melrovel.domain.ShareSourceBean;

import java.util.List;

public class WalkGameHomePageBean {
    public List<GameList> gameList;
    public String topImageUrl;
    public static class GameList {
        public String title;
        public String subTitle;
        public String imageUrl;
        public String type;
        public String isNewUser;
        public String tip;
        public String btnText;
        public String routerUrl;
        public List<ShareSourceBean> shareList;
    }
}
