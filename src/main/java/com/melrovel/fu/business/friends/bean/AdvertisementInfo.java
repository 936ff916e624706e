/*
 * Serializable record of one advertisement, with public string fields, an image list and a helper
 * that picks a badge icon by identity type.
 */
package com.melrovel.fu.business.friends.bean;

import android.text.TextUtils;

import com.melrovel.fu.R;

import java.io.Serializable;
import java.util.List;

/**
 * 单个广告的数据模型
 */
public class AdvertisementInfo implements Serializable {

    public String advertisementId;
    public String advertisementType;
    public String title;
    public String adTitle;
    public String adSubTitle;
    public String routerUrl;
    public String friendId;
    public String coverImageUrl;
    public String avatarUrl;
    public String identityType;
    public String descriptionStr;
    public String exposureRouterUrl;
    public List<String> imgList;

    /**
     * "2" gives the V icon, "3" and "6" share the official icon and "4" gives the shop icon; null,
     * empty or any other value returns -1, which is not a resource id.
     */
    public int getResIdByIdentifyType() {
        if (TextUtils.isEmpty(identityType)) {
            return -1;
        }
        switch (identityType) {
            case "2":
                return R.mipmap.icon_moment_list_friend_v;
            case "3":
            case "6":
                return R.mipmap.icon_friend_official;
            case "4":
                return R.mipmap.icon_friend_shop;
            default:
                return -1;
        }
    }

}
