/*
 * One feed page, holding a page count and index, a goods feed and ad blocks.
 */
package com.melrovel.fu.model.home;

import java.util.List;

public class HomeNewFeedModel {

    public int pageCount;//总页数
    public int pageIndex;//当前页index
    public HomeFeedModel feed;//单品
    public List<HomeBlockModel> blockList;//广告


}
