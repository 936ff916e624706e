package com.melrovel.fu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 大图浏览的分页适配器，每页一个图片Fragment；setFragments换成删减后的列表
 */
public class BYImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public BYImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are removed from the list, so every page is rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
