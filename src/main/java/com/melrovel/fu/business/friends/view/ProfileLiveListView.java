/*
 * Shows a friend's live streams in a horizontal list, switches to a single standalone item view
 * when there is exactly one entry, and hides itself when empty. setData installs the first page.
 * Reaching the end of the list triggers loadData, which posts friendId, pageSize and pageIndex and
 * appends the returned page. Once a page comes back short or empty, it shows an end footer and
 * turns load-more off. Deletions arrive from item views through onDelete or from a
 * RemoveProfileLiveItemEvent, which is received only while the view is attached. Detaching cancels
 * requests sent with this view's tag.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.app.lib.ui.recyclerview.widget.SimpleRefreshHorizontalFooter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.profile.ProfileLiveAdapter;
import com.melrovel.fu.business.friends.bean.ProfileLiveBean;
import com.melrovel.fu.business.friends.bean.profile.LiveListBean;
import com.melrovel.fu.business.vlive.model.RemoveProfileLiveItemEvent;
import com.melrovel.fu.business.vlive.view.LiveItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * type    ：好友直播列表
 */
@Deprecated
public class ProfileLiveListView extends FrameLayout implements LiveItemView.DelLiveItem {

    private List<ProfileLiveBean> liveList = new ArrayList<>();
    private String friendId;
    private int pageSize = 10;
    /**
     * Sent with each load-more request and replaced by the pageIndex in each successful non-empty
     * response; setData resets it to 2.
     */
    private int pageIndex = 2;

    /**
     * Returns the held list itself rather than a copy, so callers that edit it change what the
     * view holds.
     */
    public List<ProfileLiveBean> getData(){
        return liveList;
    }
    private SmartRefreshHorizontal refreshLayout;
    private RecyclerView recyclerView;
    private LiveItemView singleItemView;
    private ProfileLiveAdapter adapter;

    public ProfileLiveListView(@NonNull Context context) {
        this(context, null);
    }

    public ProfileLiveListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtil.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels requests posted with the per-instance tag set in initView.
        Net.cancelRequests(getTag());
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeItemByRoomID(RemoveProfileLiveItemEvent removeProfileLiveItemEvent) {
        if (liveList != null && liveList.size() > 0 && !TextUtils.isEmpty(removeProfileLiveItemEvent.roomID)) {
            onDelete(removeProfileLiveItemEvent.roomID);
        }
    }

    public void setData(List<ProfileLiveBean> liveList) {
        // Null or empty input hides the whole view and leaves the previously held list and adapter
        // as they were.
        if (liveList == null || liveList.size() == 0){
            setVisibility(GONE);
            return;
        }
        for (ProfileLiveBean profileLiveBean : liveList) {
            profileLiveBean.initTime();
        }
        setVisibility(VISIBLE);
        // Turns load-more back on, because showLoadMoreFooter turns it off after the last page of
        // a previous data set.
        refreshLayout.setEnableLoadMore(true);
        if (liveList != null && liveList.size() > 0) {
            // Keeps the caller's list instance, so later appends and removals also change the
            // caller's list.
            this.liveList = liveList;
            // A single entry uses the standalone item view instead of the list, pinned when isTop
            // is "1".
            if (liveList.size() == 1) {
                refreshLayout.setVisibility(GONE);
                singleItemView.setVisibility(VISIBLE);
                singleItemView.bindData(liveList.get(0), false);
                singleItemView.setTop("1".equals(liveList.get(0).isTop));
            } else {
                refreshLayout.setVisibility(VISIBLE);
                singleItemView.setVisibility(GONE);

                if (adapter == null) {
                    adapter = new ProfileLiveAdapter();
                    recyclerView.setAdapter(adapter);
                }
                // 初始化pageIndex为2，默认从第二页开始请求加载更多
                pageIndex = 2;
                // Dropping the end footer lets a fresh data set page again.
                adapter.removeFooter();
                adapter.setItems(this.liveList);
                adapter.setDelLiveItemListener(this);
            }
        }
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }


    public void initView(Context context) {
        // Makes the network tag unique per instance through hashCode, so cancelRequests on detach
        // affects only this view's requests.
        setTag(ProfileLiveListView.class.getSimpleName() + "net_tag_" + hashCode());
        LayoutInflater.from(context).inflate(R.layout.view_profile_livelist, this, true);
        refreshLayout = findViewById(R.id.srlRefresh);
        recyclerView = findViewById(R.id.rvLive);
        singleItemView = findViewById(R.id.singleItemView);
        singleItemView.setDelLiveItem(this);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Refresh is disabled above, so paging is the only pull action, and it fetches the next
        // page.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> loadData());
    }

    private void showLoadMoreFooter() {
        // Turns off further load-more requests and appends a 168×150 dp footer marking the end of
        // the list.
        refreshLayout.setEnableLoadMore(false);
        SimpleRefreshHorizontalFooter simpleRefreshHorizontalFooter = new SimpleRefreshHorizontalFooter(getContext());
        simpleRefreshHorizontalFooter.setLayoutParams(new ViewGroup.LayoutParams(BYSystemHelper.dp2px(getContext(), 168.0F), BYSystemHelper.dp2px(getContext(), 150.0F)));
        adapter.setFooter(simpleRefreshHorizontalFooter);
    }

    private void removeItem(final int index) {
        // An out-of-range index is ignored.
        if (index >= liveList.size()) {
            return;
        }
        liveList.remove(index);
        if (adapter != null) {
            // The data list shrinks immediately, but the adapter's removal is posted to the
            // calling thread's looper and runs after the current call returns.
            new Handler().post(() -> adapter.removeItem(index));
        }
        // 数据列表为空时隐藏整个视图
        if (liveList.size() == 0) {
            setVisibility(GONE);
        }
    }

    public void appendData(List<ProfileLiveBean> liveList) {
        for (ProfileLiveBean profileLiveBean : liveList) {
            profileLiveBean.initTime();
        }
        refreshLayout.setEnableLoadMore(true);
        if (liveList != null && liveList.size() > 0) {
            refreshLayout.setVisibility(VISIBLE);
            singleItemView.setVisibility(GONE);

            // New items are merged into the held list, and the whole list is handed back to the
            // adapter.
            this.liveList.addAll(liveList);
            adapter.setItems(this.liveList);
        }
    }

    private void loadData() {
        TextSignParams params = new TextSignParams();
        params.put("friendId", friendId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));

        Net.postWithTag(API.friendLiveList, params, new GsonCallback2<LiveListBean>(LiveListBean.class) {
            @Override
            public void onSuccess(LiveListBean liveListBean) {
                // Stops the loading indicator before inspecting the response, whatever it
                // contains.
                refreshLayout.finishLoadMore();
                if (liveListBean != null && liveListBean.vLineInfo != null && liveListBean.vLineInfo.size() != 0) {
                    pageSize = liveListBean.pageSize;
                    pageIndex = liveListBean.pageIndex;
                    appendData(liveListBean.vLineInfo);
                    // A short page ends paging; for example, with pageSize 10 and 4 items
                    // returned, the 4 are appended and then the footer is shown.
                    if (liveListBean.vLineInfo.size() < liveListBean.pageSize) {
                        showLoadMoreFooter();
                    }
                } else {
                    // A null or empty response is treated as the end of the list.
                    showLoadMoreFooter();
                }
            }

            @Override
            public void onFail(BYError error) {
                // Failure stops the indicator but leaves load-more on, so scrolling to the end
                // again retries. A toast appears only when the error has a message.
                refreshLayout.finishLoadMore();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, getTag());
    }

    @Override
    public void onDelete(String roomID) {
        if (liveList == null || liveList.size() == 0 || TextUtils.isEmpty(roomID)) {
            return;
        }

        // Removes only the first entry whose roomID matches.
        for (int i = 0; i < liveList.size(); i++) {
            // 找到目标项，根据索引进行删除
            if (liveList.get(i).roomID.equals(roomID)) {
                removeItem(i);
                break;
            }
        }
        // One remaining entry moves from the horizontal list to the standalone item view, matching
        // the layout setData picks for a single entry.
        if (liveList.size() == 0) {
            setVisibility(GONE);
        } else if (liveList.size() == 1) {
            refreshLayout.setVisibility(GONE);
            singleItemView.bindData(liveList.get(0), false);
            singleItemView.setVisibility(VISIBLE);
        }
    }
}
