/*
 * Contract a profile host activity fulfils for its embedded moment list: FriendsMomentListFragment
 * reads the profile type, friend id and header views through it, and uses a host only when the
 * attaching context implements it.
 */
package com.melrovel.fu.business.friends.activity.profile;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.business.friends.view.ProfileLiveListView;

/**
 * 类描述：个人主页
 */
public interface IFriendsProfile extends IPageContainer {
    /**
     * Sent as "type" with each moment request; "3" also adds identityType and always shows the
     * plain empty state.
     */
    String getProfileType();

    /**
     * The profile's identity type.
     */
    String getIdentityType();

    String getFriendId();

    boolean isBlankVisible();

    int getPageCount();

    /**
     * When true, the list fragment puts getInteractionView into the adapter and lets it own the
     * empty state.
     */
    boolean hasInteraction();

    FriendProfileInteractionView getInteractionView();

    ProfileLiveListView getLiveListView();

    FriendHomeEntryView getHomeEntryView();

    void onHeaderUpdated();

    void onProfileChanged();

    void refreshHeader();

    boolean isPrivateProfile();
}
