/*
 * Supplies one RecommendMiddleBlockFragment per tab label to a ViewPager through
 * FragmentStatePagerAdapter. Each page's first argument is either the tab's own topic id or the
 * shared scene, depending on useTopicId, and each page also receives the adapter-wide topic id,
 * its tab id, the refresh flag and the source. setPrimaryItem keeps the fragment currently shown
 * and calls the change listener only when the shown position moves.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment;
import com.melrovel.fu.domain.middlepage.TabLabelBean;

import java.util.List;

public class RecommendMiddleFragmentAdapter extends FragmentStatePagerAdapter {
    private List<TabLabelBean> tabLabels;
    private boolean useTopicId;
    private String scene;
    private String topicId;
    private boolean enableRefresh;
    private String source;
    private IPageContainer pageContainer;

    private Fragment primaryFragment;
    /**
     * -1 means no page has been shown yet, so the first setPrimaryItem call counts as a change.
     */
    private int primaryPosition = -1;

    public OnFragmentChangedListener fragmentChangedListener;

    public RecommendMiddleFragmentAdapter(FragmentManager fm, String topicId, List<TabLabelBean> tabLabels, String scene, boolean useTopicId, boolean enableRefresh, String source) {
        super(fm);
        this.topicId = topicId;
        this.scene = scene;
        this.tabLabels = tabLabels;
        this.useTopicId = useTopicId;
        this.enableRefresh = enableRefresh;
        this.source = source;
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
        // Example: with useTopicId false, every page receives scene as its first argument while
        // the tab id still differs per page. The page container is read at creation, so it has to
        // be set before the pager asks for pages.
        RecommendMiddleBlockFragment fragment = RecommendMiddleBlockFragment.newInstance(useTopicId ? tabLabels.get(position).topicId : scene, topicId, tabLabels.get(position).getTabId(), enableRefresh, source);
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

        // Updated on every call, even when the position is unchanged, so getPrimaryFragment
        // returns the fragment passed most recently.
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

    /**
     * The listener field is also public, so assigning it directly has the same effect as this
     * setter.
     */
    public void setOnFragmentChangedListener(OnFragmentChangedListener listener) {
        this.fragmentChangedListener = listener;
    }

    public interface OnFragmentChangedListener {
        void onFragmentChanged();
    }
}
