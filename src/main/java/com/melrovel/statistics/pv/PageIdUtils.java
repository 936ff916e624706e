/*
 * Derives a page id for a class from PageRecorder's recorded page name, falling back to the
 * class's simple name.
 */
package com.melrovel.statistics.pv;

import android.text.TextUtils;

import com.example.pagerecord.PageRecorder;

public class PageIdUtils {

    /**
     * 提供缺省的处理
     */
    public static String getPageId(Class<?> clazz) {
        if (clazz == null) {
            return "";
        }
        String pageName = PageRecorder.getPageName(clazz);
        // Example: a class named HomeActivity with no recorded name gets the id HomeActivity.
        return TextUtils.isEmpty(pageName) ? clazz.getSimpleName() : pageName;
    }

    public static boolean hasPageName(Class<?> clazz){
        return clazz!=null&& !TextUtils.isEmpty(PageRecorder.getPageName(clazz));
    }



}
