/*
 * Shows a paged list of a profile's moments inside a host activity that implements
 * IFriendsProfile. onAttach keeps the host, onCreate fills the routed fields and registers for
 * event-bus events, and initData builds the views and adapter and then calls reloadData.
 * reloadData clears the page cursor, hands the host's header views to the adapter and calls
 * loadMoments, which posts one page request keyed by startMomentId. Its success callback either
 * replaces or appends the adapter data, moves the cursor to the last moment returned and redraws
 * the empty state. The event handlers drop moments that other screens report as gone.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.UserDeleteMomentEvent;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.melrovel.fu.business.vlive.model.RemoveProfileLiveItemEvent;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：个人主页的动态列表
 */
@Route(path = "/friend/moment/listFragment")
public class FriendsMomentListFragment extends BaseFragment {

    /**
     * Empty, or null when the argument is absent, means no friend id is sent and the adapter falls
     * back to the logged-in user's id.
     */
    @Autowired
    public String friendId = "";
    @Autowired
    public String identityType = "";
    /**
     * Sent with every page request; the footer threshold of 10 in the success callback uses the
     * same number.
     */
    private String pageSize = "10";
    /**
     * Paging cursor: empty asks for the first page, and after each non-empty page it holds the
     * momentId of that page's last item.
     */
    private String startMomentId = "";
    /**
     * Copied from each response and sent back on the next request; a null value is sent as "".
     */
    private String productPointIndex;
    /**
     * Copied from each response's isAuthorized; "1" selects the plain no-moments empty state
     * rather than the permission prompt.
     */
    private String authorizedFlag = "1";

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyAction;
    private BYLoadingProgressBar loadingBar;

    private NetErrorView netErrorView;

    private PullRecyclerView recyclerView;

    private LoadMoreView loadMoreView;
    private MomentListRecyclerAdapter adapter;

    private IFriendsProfile friendsProfile;

    @Override
    protected void initData() {
        inflateContent(R.layout.fragment_friend_moment_list);
        recyclerView = contentLayout.findViewById(R.id.list);

        emptyLayout = contentLayout.findViewById(R.id.empty_layout);
        emptyImage = contentLayout.findViewById(R.id.empty_img);
        emptyText = contentLayout.findViewById(R.id.empty_text);
        emptyAction = contentLayout.findViewById(R.id.empty_action);

        // The cast requires the list's parent in this layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerView.setLayoutParams(layoutParams);

        //页面的加载中与失败view
        loadingBar = contentLayout.findViewById(R.id.loading_bar);
        netErrorView = contentLayout.findViewById(R.id.net_error_view);
        // Retry runs the full reload, so the cursor resets and the first page is fetched again.
        netErrorView.setRetryClickListener(v -> reloadData());

        //附加一些参数的列表数据适配器
        adapter = new MomentListRecyclerAdapter(getContext());
        // Without a host profile the type defaults to "2", the same default loadMoments and
        // refreshEmptyState use.
        adapter.setTypeFromString(friendsProfile != null ? friendsProfile.getProfileType() : "2");
        if (!TextUtils.isEmpty(friendId)) {
            adapter.setFriendId(friendId);
        } else if (LoginUser.getInstance(getContext()).isLoggedIn()) {
            adapter.setFriendId(LoginUser.getInstance(BYApplication.getInstance()).getUserInfo().userID);

        }
        adapter.setLoadingBar(loadingBar);
        // When a delete leaves the list empty, the cursor is cleared so loadMoments fetches the
        // first page again rather than the page after a removed item.
        adapter.setOnDeleteListener(new MomentListRecyclerAdapter.OnDeleteListener() {
            @Override
            public void onItemsRemain() {
            }

            @Override
            public void onItemsEmpty() {
                startMomentId = "";
                loadMoments();
            }
        });
        // 初始化footer
        loadMoreView = new LoadMoreView(getActivity());
        // The footer's blank spacer follows the host's isBlankVisible and is hidden when there is
        // no host.
        loadMoreView.setBlankVisible(friendsProfile != null && friendsProfile.isBlankVisible());
        recyclerView.setLoadMoreView(loadMoreView);

        // Pull-to-refresh is off; reaching the end calls onLoadMore, which fetches the next page
        // from the current cursor.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoments();
            }
        });
        // A null item animator turns off RecyclerView's change animations for inserts and
        // removals.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        recyclerView.setAdapter(adapter);

        afterViewsBound();
        reloadData();
    }

    private void afterViewsBound() {
    }

    /**
     * Reloads from the first page. It dereferences friendsProfile without a null check, so the
     * host activity must implement IFriendsProfile; without an interaction the adapter's
     * interaction view is cleared.
     */
    public void reloadData() {
        //前置准备
        startMomentId = "";
        if (friendsProfile.hasInteraction()) {
            adapter.setInteractionView(friendsProfile.getInteractionView());
        } else {
            adapter.setInteractionView((FriendProfileInteractionView) null);
        }
        adapter.setHomeEntryView(friendsProfile.getHomeEntryView());
        adapter.setLiveListView(friendsProfile.getLiveListView());

        loadMoments();
    }

    public void loadMoments() {
        // Cancels any request still pending under this fragment's tag before a new one is posted,
        // so an older page response is not applied after the cursor changed.
        Net.cancelRequests(getNetTag());
        //翻页时不展示loading
        if (TextUtils.isEmpty(startMomentId)) {
            setLoadingVisible(true);
        }

        TextSignParams params = new TextSignParams();
        params.put("type", friendsProfile != null ? friendsProfile.getProfileType() : "2");
        if (!TextUtils.isEmpty(friendId)) {
            params.put("friendId", friendId);
        }
        // identityType is sent only for profile type "3".
        if (friendsProfile != null && friendsProfile.getProfileType().equals("3")) {
            params.put("identityType", identityType);
        }
        params.put("startMomentId", startMomentId);
        params.put("pageSize", pageSize);

        if (TextUtils.isEmpty(productPointIndex)) {
            params.put("productPointIndex", "");
        } else {
            params.put("productPointIndex", productPointIndex);
        }

        Net.postWithTag(API.FRIEND_MOMENT_LIST, params, new GsonCallback2<MomentListModel>(MomentListModel.class) {
            @Override
            public void onSuccess(MomentListModel data) {
                // Each moment's live-state bean gets initTime called before the data reaches the
                // adapter.
                if (data.friendsMomentList != null && data.friendsMomentList.size() > 0) {
                    for (MomentInfoModel momentInfo : data.friendsMomentList) {
                        LiveStateBaseBean liveStateBaseBean = momentInfo.vLiveInfo;
                        if (liveStateBaseBean != null) {
                            liveStateBaseBean.initTime();
                        }
                    }
                }
                setLoadingVisible(false);
                setErrorState(false);
                if (recyclerView != null) {
                    recyclerView.finishLoading(true);
                }
                data.recordRequestTime();
                // startMomentId is updated only further down, so here it still holds the cursor
                // this request used; empty means a first page, which replaces the data, reenables
                // paging and scrolls to the top.
                if (TextUtils.isEmpty(startMomentId)) {
                    adapter.setData(data);
                    recyclerView.setLoadMoreEnabled(true);
                    recyclerView.scrollToPosition(0);
                } else {
                    adapter.appendData(data);
                }
                // A non-empty page moves the cursor to its last momentId. An empty page stops
                // paging, and the "no more" footer appears only when the adapter already holds 10
                // or more entries; with 4 entries paging stops without that footer.
                if (data.friendsMomentList != null && data.friendsMomentList.size() > 0) {
                    startMomentId = data.friendsMomentList.get(data.friendsMomentList.size() - 1).momentId;
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                    if (adapter.getDataList().size() >= 10) {
                        recyclerView.showNoMoreData();
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.setLoadMoreState(0);
                    }
                }
                productPointIndex = data.productPointIndex;
                authorizedFlag = data.isAuthorized;
                refreshEmptyState();
            }

            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (recyclerView != null) {
                    recyclerView.finishLoading(false);
                }
                // A failure shows the error view only when the adapter holds at most 3 items, the
                // same count refreshEmptyState treats as no moments, so a failed later page keeps
                // the loaded list visible.
                if (adapter.getItemCount() <= 3) {
                    setErrorState(true);
                }
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setLoadingVisible(boolean visible) {
        loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The error view and the list are never shown together: showing one hides the other.
     */
    private void setErrorState(boolean visible) {
        netErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the fragment through its route so the two values land in its arguments bundle, where
     * the generated injector reads them in onCreate.
     */
    public static FriendsMomentListFragment newInstance(String friendId, String identityType) {
        Postcard card = ARouter.getInstance().build("/friend/moment/listFragment");
        card.withString("friendId", friendId);
        card.withString("identityType", identityType);
        return (FriendsMomentListFragment) card.navigation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements IFriendsProfile; otherwise friendsProfile stays
        // null and reloadData and refreshEmptyState will fail when they use it.
        if (context instanceof IFriendsProfile) {
            friendsProfile = (IFriendsProfile) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills friendId and identityType from the arguments through the generated injector, then
        // registers for event-bus events, which onDestroy unregisters.
        ARouter.getInstance().inject(this);
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Removes the moment carried by the event, but only once the adapter has data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeItemByRoomId(RemoveProfileLiveItemEvent item) {
        if(adapter == null) {
            return;
        }
        if (adapter.getDataList() != null && adapter.getDataList().size() > 0) {
            adapter.onMomentUnavailable(item.momentID);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDeleteMoment(UserDeleteMomentEvent event) {
        // Only delete events of type 2 or 3 remove a moment from this list.
        if (event.type == 2 || event.type == 3) {
            adapter.onMomentUnavailable(event.momentId);
        }
    }

    @Override
    protected void onRetry() {

    }

    /**
     * Picks the empty state: when the host shows an interaction view it takes over and the local
     * empty layout stays hidden; otherwise the local layout shows when the adapter holds 3 items
     * or fewer.
     */
    private void refreshEmptyState() {
        final String profileType = friendsProfile != null ? friendsProfile.getProfileType() : "2";
        //他的交互区优先
        if (friendsProfile.hasInteraction() && null != friendsProfile.getInteractionView()) {
            emptyLayout.setVisibility(View.GONE);
            //交互显示就不显示空态
            if (adapter != null && adapter.getItemCount() > 3) {
                friendsProfile.getInteractionView().hideEmptyView();
            } else {
                friendsProfile.getInteractionView().showEmptyState(profileType, authorizedFlag);
            }
        } else if (adapter != null && adapter.getItemCount() > 3) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            // An authorized profile, or any type "3" profile, gets the plain no-moments state;
            // otherwise a permission prompt opens the moment settings page with request code 101.
            if ("1".equals(authorizedFlag) || "3".equals(profileType)) {
                //有权限时的空态
                emptyText.setText("暂无动态");
                emptyImage.setImageResource(R.drawable.img_empty_dynamic_new);
                emptyAction.setVisibility(View.GONE);
            } else {
                //暂未授权
                emptyText.setText("未开启授权权限，暂不支持查看个人动态");
                emptyImage.setImageResource(R.drawable.icon_no_promission);
                emptyAction.setVisibility(View.VISIBLE);
                emptyAction.setOnClickListener(v -> Utils.getRouterUtils().openUrlForResult(getActivity(), "/friend/moment/setting", 101));
            }
        }
    }

}
