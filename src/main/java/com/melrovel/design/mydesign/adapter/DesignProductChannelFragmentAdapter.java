/*
 * Supplies a view pager with one DesignProductChannelFragment per tab, built from that tab's tabId
 * and titled with its title, so the page count always equals the size of the tab list given to the
 * constructor.
 */
package com.melrovel.design.mydesign.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrovel.design.mydesign.fragment.DesignProductChannelFragment;
import com.melrovel.design.mydesign.model.DesignProductChannelTabModel;

import java.util.List;

public class DesignProductChannelFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and never null-checked, so a null list fails in getCount.
     */
    private List<DesignProductChannelTabModel.TabBean.TabListBean> tabs;

    public DesignProductChannelFragmentAdapter(FragmentManager fm, List<DesignProductChannelTabModel.TabBean.TabListBean> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return DesignProductChannelFragment.newInstance(tabs.get(position).tabId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
