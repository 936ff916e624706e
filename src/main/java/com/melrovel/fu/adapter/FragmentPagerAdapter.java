package com.melrovel.fu.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * 页面Fragment一直保留在FragmentManager中的PagerAdapter，页面按makeFragmentName的tag登记，
 * 调用方可以用同一个tag找回已创建的页面。
 */
public abstract class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 与父类登记页面时使用的tag相同
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
