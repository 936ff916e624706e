/*
 * Supplies a view pager with one MyDesignFragment per tab, created from the tab's tabId, the
 * source string and the page position, and titled with the tab's title. The page container stored
 * by setPageContainer is handed to each fragment when getItem creates it, so it needs to be set
 * before the pager asks for pages.
 */
package com.melrovel.design.mydesign.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.design.mydesign.fragment.MyDesignFragment;
import com.melrovel.design.mydesign.model.MyDesignTabInfo;

import java.util.List;

public class MyDesignFragmentAdapter extends FragmentStatePagerAdapter {
    private List<MyDesignTabInfo.TabListBean> tabs;
    /**
     * Null until setPageContainer is called, and passed to fragments as it is.
     */
    private IPageContainer pageContainer;
    private String source;

    public MyDesignFragmentAdapter(FragmentManager fm, List<MyDesignTabInfo.TabListBean> tabs, String source) {
        super(fm);
        this.tabs = tabs;
        this.source = source;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The page index is passed along so the fragment knows which tab it fills.
        MyDesignFragment fragment = MyDesignFragment.newInstance(tabs.get(position).tabId, source, position);
        fragment.setPageContainer(pageContainer);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
