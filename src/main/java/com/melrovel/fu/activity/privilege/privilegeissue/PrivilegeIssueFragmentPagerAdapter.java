/*
 * Builds one PrivilegeIssueFragment page for each tag, sharing the privilege id, types, sort list
 * and order source across all pages. Each page takes its own tag code, isWntj flag and an isTag
 * value derived from the tag. instantiateItem removes any fragment already stored under the page's
 * tag before the base class looks it up. Together with POSITION_NONE, this makes every
 * instantiation build a fresh fragment from getItem with current arguments.
 */
package com.melrovel.fu.activity.privilege.privilegeissue;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.melrovel.fu.domain.PrivilegeIssueBean;

import java.util.ArrayList;

public class PrivilegeIssueFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private String privilegeId;
    private String privilegeType;
    private String orderSource;
    private String privilegeCommonType;
    private ArrayList<PrivilegeIssueBean.TagV2Bean> tagList;
    private ArrayList<PrivilegeIssueBean.SortV2Bean> sortList;

    public PrivilegeIssueFragmentPagerAdapter(FragmentManager fm, String privilegeId, String privilegeType, String privilegeCommonType, ArrayList<PrivilegeIssueBean.TagV2Bean> tagList, ArrayList<PrivilegeIssueBean.SortV2Bean> sortList, String orderSource) {
        super(fm);
        this.fragmentManager = fm;
        this.privilegeId = privilegeId;
        this.privilegeType = privilegeType;
        this.privilegeCommonType = privilegeCommonType;
        this.tagList = tagList;
        this.sortList = sortList;
        this.orderSource = orderSource;
    }

    /**
     * The tag FragmentPagerAdapter adds each page's fragment under (the fragment's own request tag).
     * For example, viewId 2131 and id 0 give "android:switcher:2131:0".
     */
    public static String makeFragmentName(int viewId, long id) {

        return "android:switcher:" + viewId + ":" + id;

    }

    @Override
    public int getCount() {
        // A null tag list gives zero pages.
        if (tagList == null) {
            return 0;
        }
        return tagList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // isTag is "1" when the tag's pclk is non-empty and "0" otherwise.
        String isTag = TextUtils.isEmpty(tagList.get(position).pclk) ? "0" : "1";
        boolean isWntj = tagList.get(position).isWntj();
        String tagCode = tagList.get(position).code;
        return PrivilegeIssueFragment.newInstance(privilegeId, privilegeType, privilegeCommonType, isWntj, isTag, tagCode, sortList, orderSource);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are cut to their first four characters, so "ABCDEF" shows as "ABCD"; the name
        // must not be null.
        String title = tagList.get(position % tagList.size()).name;
        if (title.length() > 4) {
            title = title.substring(0, 4);
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        String name = makeFragmentName(container.getId(), itemId);
        // The base adapter looks fragments up under this same name, so removing the match and
        // running the transaction at once makes it call getItem for a new fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        return super.instantiateItem(container, position);
    }

    /**
     * The id equals the position, so each fragment's tag is keyed by its position.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so notifyDataSetChanged rebuilds all of them.
        return POSITION_NONE;
    }

}
