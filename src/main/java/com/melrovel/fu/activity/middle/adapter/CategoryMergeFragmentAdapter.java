/*
 * Supplies one CategoryMergeFragment per tab label to a ViewPager, through
 * FragmentStatePagerAdapter so pages off screen can have their fragment destroyed and its state
 * saved. Each page receives the tab's topic id, tab id and index, plus the scene and header flag
 * given at construction and the page container set beforehand. setPrimaryItem records the fragment
 * currently shown and notifies the change listener only when the shown position differs from the
 * last one.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.activity.middle.ui.CategoryMergeFragment;
import com.melrovel.fu.domain.middlepage.TabLabelBean;

import java.util.List;

public class CategoryMergeFragmentAdapter extends FragmentStatePagerAdapter {
    private List<TabLabelBean> tabLabels;
    private boolean showHeader;
    private String scene;
    private IPageContainer pageContainer;

    private Fragment primaryFragment;
    /**
     * -1 marks that no page has been made primary yet, so the first setPrimaryItem call counts as
     * a change and fires the listener.
     */
    private int primaryPosition = -1;

    public OnFragmentChangedListener fragmentChangedListener;

    public CategoryMergeFragmentAdapter(FragmentManager fm, List<TabLabelBean> tabLabels, String scene, boolean showHeader) {
        super(fm);
        this.tabLabels = tabLabels;
        this.showHeader = showHeader;
        this.scene = scene;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    @Override
    public int getCount() {
        return tabLabels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The last argument is true when there are zero or one tab labels. The page container is
        // read when the fragment is created, so setPageContainer must be called before the pager
        // asks for pages, or earlier pages get whatever was set then.
        CategoryMergeFragment fragment = CategoryMergeFragment.newInstance(tabLabels.get(position).topicId, tabLabels.get(position).getTabId(), tabLabels.get(position).tabIndex, scene, showHeader, tabLabels.size() <= 1);
        fragment.setPageContainer(pageContainer);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabLabels.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager calls this again and again for the same page, so the fragment reference is
        // refreshed on each call while the listener fires only when the position changes.
        primaryFragment = (Fragment) object;
        if (primaryPosition != position) {
            primaryPosition = position;
            if (fragmentChangedListener != null) {
                fragmentChangedListener.onFragmentChanged();
            }
        }
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
        this.fragmentChangedListener = listener;
    }

    public interface OnFragmentChangedListener {
        void onFragmentChanged();
    }
}
