/*
 * Holds a banner list, which HomeNewListModel inherits by extending this class.
 */
package com.melrovel.fu.model.home;

import java.util.List;

public class HomeBannerModel {
    public List<ClickInfoModel> banners;
}
