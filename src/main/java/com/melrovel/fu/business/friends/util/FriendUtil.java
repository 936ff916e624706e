package com.melrovel.fu.business.friends.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;

/**
 * Helpers shared by the friends screens.
 */
public class FriendUtil {

    /**
     * Badge of an identity type: "2" big V, "3" and "6" official, "4" shop. Other or empty types have
     * no badge and give null. The drawable has its bounds set, so it can go to setCompoundDrawables.
     */
    public static Drawable getIdentityDrawable(Context context, String identityType) {
        if (context == null || TextUtils.isEmpty(identityType)) {
            return null;
        }
        int resId;
        switch (identityType) {
            case "2":
                resId = R.mipmap.icon_moment_list_friend_v;
                break;
            case "3":
            case "6":
                resId = R.mipmap.icon_friend_official;
                break;
            case "4":
                resId = R.mipmap.icon_friend_shop;
                break;
            default:
                return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
