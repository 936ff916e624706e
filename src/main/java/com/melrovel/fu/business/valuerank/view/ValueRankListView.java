/*
 * Shows one paged ranking list for a first and second category pair, plus a floating follow panel
 * pinned to the bottom of the activity content. setCategories resets state and requests page 1;
 * each page is appended to rankItems, load-more asks for the page after the last one the server
 * reported, and after page 1 succeeds the follow list fills the panel. A generation counter drops
 * responses from before the latest reset. Scrolling hides the panel and restores it a second after
 * it stops. Tapping a row or follow item checks that user, then opens the returned route or toasts
 * and reloads.
 */
package com.melrovel.fu.business.valuerank.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.valuerank.model.ValueRankCheckVBean;
import com.melrovel.fu.business.valuerank.model.ValueRankFollowBean;
import com.melrovel.fu.business.valuerank.model.ValueRankListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

public class ValueRankListView extends FrameLayout {

    private PullRecyclerView rankList;

    private NetErrorView netErrorView;
    private View listNoDataContainer;
    private BYLoadingProgressBar loadingView;
    /**
     * Outer frame of the follow panel; the pre-draw listener shifts it every frame so its bottom
     * matches the bottom of contentView.
     */
    private View followContainerOutLine;
    /**
     * Inner panel that hideFollowPanel and restoreFollowPanel slide down and back by translation.
     */
    private View followContainer;
    private TextView followTitle;
    private RecyclerView followList;

    /**
     * Every row loaded since the last refresh, in page order; the adapter receives a copy after
     * each page.
     */
    private ArrayList<ValueRankListBean.ValueRankItem> rankItems;
    private ArrayList<ValueRankFollowBean.ValueRankFollowItem> followItems;

    private RankItemAdapter rankAdapter;
    private final FollowAdapter followAdapter;

    private String firstCategoryId;
    private String secondCategoryId;
    private String requestTag;
    /**
     * Page index reported by the last successful response, not necessarily the one requested;
     * load-more requests pageIndex + 1.
     */
    private int pageIndex;
    private int pageSize = 20;

    /**
     * Root content view of the host activity, found only when the context is an Activity; while
     * null the panel is not repositioned.
     */
    private View contentView;

    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so it runs only while this
     * view is attached.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Bumped by each refresh; loadPage captures it and its callbacks return early if it changed.
     * E.g. a page 3 request sent at generation 2 that answers after a refresh to 3 is ignored, so
     * old rows never land in the cleared list.
     */
    private int loadGeneration;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    public ValueRankListView(Context context) {
        super(context);
        if (context instanceof Activity) {
            contentView = ((Activity) context).findViewById(android.R.id.content);
        }
        LayoutInflater.from(context).inflate(R.layout.view_value_rank_list, this);
        rankList = findViewById(R.id.rankList);
        netErrorView = findViewById(R.id.netErrorView);
        listNoDataContainer = findViewById(R.id.listNoDataContainer);
        loadingView = findViewById(R.id.loadingView);
        followContainerOutLine = findViewById(R.id.followContainerOutLine);
        followContainer = findViewById(R.id.followContainer);
        followTitle = findViewById(R.id.followTitle);
        followList = findViewById(R.id.followList);

        loadingDialog = new LoadingDialog(getContext());

        rankItems = new ArrayList<>();
        rankAdapter = new RankItemAdapter();
        LoadMoreView loadMoreView = new LoadMoreView(getContext());
        loadMoreView.setBackgroundColor(0xFFF7F7F7);
        rankList.setLoadMoreView(loadMoreView);
        // Load-more is on and pull-to-refresh is off; reloading from page 1 goes through refresh
        // instead.
        rankList.setLoadMoreEnabled(true);
        rankList.setRefreshEnabled(false);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankList.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadPage(pageIndex + 1);
            }
        });
        // With no item animator, the full rebinds from notifyDataSetChanged are not animated.
        rankList.setItemAnimator(null);
        rankList.setAdapter(rankAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        followList.setLayoutManager(layoutManager);
        followAdapter = new FollowAdapter();
        followList.setAdapter(followAdapter);


        // Runs before every frame so the panel stays pinned to the content bottom while this view
        // moves in the window.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            int h = -1;

            @Override
            public boolean onPreDraw() {
                if (contentView == null) {
                    return true;
                }
                int top = followContainerOutLine.getTop();
                int yInWindow = getYInWindow(ValueRankListView.this);
                h = followContainerOutLine.getHeight();
                int py2 = getYInWindow(contentView);
                int h2 = contentView.getHeight();
                // Target top in this view's coordinates that puts the outline's bottom at the
                // content view's bottom: content window y plus content height, minus outline
                // height, minus this view's window y. E.g. content at 0 with height 2000, this
                // view at 300 and an outline height of 200 give 1500; a current top of 1200 yields
                // an offset of 300.
                int y1 = py2 + h2 - h - yInWindow;

                int offset = y1 - top;
                // Shifting by the difference from the current top lands on the target whatever
                // earlier offsets did; returning true lets the frame draw.
                followContainerOutLine.offsetTopAndBottom(offset);
                return true;
            }
        };

        // State changes report dy 0, which handleScroll treats as stopped and so schedules the
        // restore; onScrolled passes the real dy.
        rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isDragScroll = recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                handleScroll(0, isDragScroll);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isDragScroll = recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                handleScroll(dy, isDragScroll);
            }
        });

        // Retry requests page 1 again; the error view shows only when no rows are loaded, so there
        // is nothing to clear first.
        netErrorView.setRetryClickListener(v -> loadPage(1));
    }

    /**
     * At most one queued panel animation, set when hide or restore is asked for while the opposite
     * 200 ms animation runs; the finished animation's delayed callback runs it once and then
     * clears it.
     */
    private Runnable pendingAction;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Empties both lists and requests page 1; the generation bump makes the response of any
     * request already in flight be ignored.
     */
    private void refresh() {
        loadGeneration++;
        pageIndex = 1;
        rankItems.clear();
        rankAdapter.clear();
        loadPage(1);
    }

    /**
     * Each flag stays set for the 200 ms animation and is cleared by a postDelayed of the same
     * length, so one animation never starts while the other runs.
     */
    private boolean isAnimatingUp = false;
    private boolean isAnimatingDown = false;

    /**
     * Translates the panel by top minus its current y, returning it to its layout top, e.g. top
     * 1500 and y 1700 give -200. If it is already there or already moving up, nothing moves and
     * any queued action is dropped; during a hide animation the restore is queued instead.
     */
    private void restoreFollowPanel() {
        int originalY = (int) followContainer.getY();
        int top = followContainer.getTop();
        int delta = top - originalY;
        if (isAnimatingUp == false && top != followContainer.getY()) {
            if (isAnimatingDown == true) {
                pendingAction = this::restoreFollowPanel;
            } else {
                isAnimatingUp = true;
                followContainer.animate()
                        .translationYBy(delta)
                        .setDuration(200)
                        .start();
                followContainer.postDelayed(() -> {
                    isAnimatingUp = false;
                    runPendingAction();
                }, 200);
            }
        } else {
            pendingAction = null;
        }
    }


    private void showLoading() {
        loadingView.setVisible(true);
    }

    /**
     * The dialog is shown only when not showing and cancelled only when showing, so repeated calls
     * do nothing extra.
     */
    private void showLoadingDialog() {
        if (loadingDialog.isShowing() == false) {
            loadingDialog.show();
        }
    }

    private void showNetError() {
        netErrorView.setVisibility(VISIBLE);
    }

    private void showNoData() {
        listNoDataContainer.setVisibility(VISIBLE);
    }

    /**
     * Moves the panel down by its own height to top + height, e.g. top 1500 and height 200 target
     * 1700. If it is already there or already moving down, nothing moves and any queued action is
     * dropped; during a restore animation the hide is queued instead.
     */
    private void hideFollowPanel() {
        int top = followContainer.getTop();
        int tY = top + followContainer.getHeight();
        int delta = tY - top;
        if (isAnimatingDown == false && tY != followContainer.getY()) {
            if (isAnimatingUp == true) {
                // 下滑动画执行后面，而动画已经不允许打断。
                pendingAction = this::hideFollowPanel;
            } else {
                isAnimatingDown = true;
                followContainer.animate()
                        .translationYBy(delta)
                        .setDuration(200)
                        .start();
                followContainer.postDelayed(() -> {
                    isAnimatingDown = false;
                    runPendingAction();
                }, 200);
            }
        } else {
            pendingAction = null;
        }
    }

    private void hideLoading() {
        loadingView.setVisible(false);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void hideNetError() {
        netErrorView.setVisibility(GONE);
    }

    private void hideNoData() {
        listNoDataContainer.setVisibility(GONE);
    }

    private boolean isRankEmpty() {
        return rankItems == null || rankItems.size() == 0;
    }

    /**
     * Uses the same category pair as the rank list and is called only after a first-page success.
     */
    private void loadFollowList() {
        TextSignParams params = new TextSignParams();
        params.addParam("selectFirstCategoryId", firstCategoryId);
        params.addParam("selectSecondCategoryId", secondCategoryId);
        Net.post(API.VALUE_RANK_FOLLOW_LIST, params, new GsonCallback2<ValueRankFollowBean>(ValueRankFollowBean.class) {
            @Override
            public void onSuccess(ValueRankFollowBean response) throws Exception {
                onFollowLoaded(response);
            }

            @Override
            public void onFail(BYError e) throws Exception {

            }
        });
    }

    /**
     * Window y of the view, taken from the second element that getLocationInWindow fills.
     */
    private int getYInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Kept as one instance so removeCallbacks can cancel a restore that is still pending.
     */
    private Runnable restoreFollowRunnable = () -> {
        restoreFollowPanel();
    };

    /**
     * Any movement hides the panel and cancels the pending restore. A restore is then scheduled
     * 1000 ms out unless the user is dragging with movement: during a drag the panel stays hidden
     * and the drag-end state change (dy 0) schedules it, while during a fling each scroll re-posts
     * it, so it appears a second after the last scroll.
     */
    private void handleScroll(int dy, boolean isDragScroll) {
        // 有滚动的话，立刻隐藏面板
        if (dy != 0) {
            hideFollowPanel();
            // 面板已隐藏，所以需要取消显示面板的操作
            removeCallbacks(restoreFollowRunnable);
        }
        // 非拖动或滚动停止时，延迟1000ms恢复面板
        if (isDragScroll == false || dy == 0) {
            postDelayed(restoreFollowRunnable, 1000);
        }
    }

    /**
     * Entry for scrolls forwarded from the pager; the same hide and restore rules apply.
     */
    public void onScroll(int y, boolean isDragScroll) {
        handleScroll(y, isDragScroll);
    }


    /**
     * A non-empty page is appended and load-more re-enabled; an empty page shows the no-data view
     * only when nothing was loaded before, hiding the list as INVISIBLE so it keeps its layout
     * space.
     */
    private void onRankListLoaded(ValueRankListBean response) {
        if (response != null && response.list != null && response.list.size() > 0) {
            rankList.setVisibility(VISIBLE);
            rankList.setLoadMoreEnabled(true);
            rankItems.addAll(response.list);
            rankAdapter.setItems(rankItems);
        } else {
            if (isRankEmpty()) {
                rankList.setVisibility(INVISIBLE);
                showNoData();
            }
        }

        // Load-more stops on an empty page or when the reported page index reaches the page count,
        // e.g. page 3 of 3.
        if (response == null || response.list == null || response.list.size() == 0) {
            rankList.showNoMoreData();
            rankList.setLoadMoreEnabled(false);
            rankList.setLoadMoreState(0);
        } else if (response.getPageIndex() >= response.getPageCount()) {
            rankList.showNoMoreData();
            rankList.setLoadMoreEnabled(false);
            rankList.setLoadMoreState(0);
        }

    }


    /**
     * Called when the pager creates this page; it starts the first load right away through
     * refresh.
     */
    public void setCategories(String firstCategoryId, String secondCategoryId, String requestTag) {
        this.firstCategoryId = firstCategoryId;
        this.secondCategoryId = secondCategoryId;
        this.requestTag = requestTag;
        refresh();
    }

    private void loadPage(int page) {
        // 列表为空时显示加载中
        if (rankItems.size() == 0) {
            showLoading();
        }
        hideNetError();
        hideNoData();
        // Captured so the follow panel is fetched only after a first-page success.
        boolean isFirstPageLoading = page == 1;
        final int generation = loadGeneration;
        TextSignParams params = new TextSignParams();
        params.addParam("selectFirstCategoryId", firstCategoryId);
        params.addParam("selectSecondCategoryId", secondCategoryId);
        params.addParam("pageIndex", Integer.toString(page));
        params.addParam("pageSize", Integer.toString(pageSize));
        Net.postWithTag(API.VALUE_RANK_LIST, params, new GsonCallback2<ValueRankListBean>(ValueRankListBean.class) {
            @Override
            public void onSuccess(ValueRankListBean response) throws Exception {
                if (generation != loadGeneration) {
                    return;
                }
                hideLoading();
                rankList.finishLoading();
                // The indicators are stopped before the null check so a null response does not
                // leave them running.
                if (response == null) {
                    return;
                }
                pageIndex = response.getPageIndex();
                onRankListLoaded(response);
                if (isFirstPageLoading) {
                    loadFollowList();
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (generation != loadGeneration) {
                    return;
                }
                hideLoading();
                rankList.finishLoading();
                showError(e);
                // Rows already shown stay visible on failure; the full error view appears only
                // when the list is empty.
                if (isRankEmpty()) {
                    showNetError();
                }
            }
        }, requestTag);
    }

    /**
     * A null response leaves the panel untouched. A non-empty list shows the panel and gives the
     * rank list 100 dp of bottom padding so its last rows can scroll clear of it, with left and
     * right padding set to 0; an empty or null list hides the panel.
     */
    private void onFollowLoaded(ValueRankFollowBean response) {
        if (response == null) {
            return;
        }
        followItems = response.list;
        if (followItems != null && followItems.size() != 0) {
            followContainer.setVisibility(VISIBLE);
            // 内边距
            int paddingTop = rankList.getPaddingTop();
            // 给悬浮面板腾出位置
            rankList.setPadding(0, paddingTop, 0, BYSystemHelper.dpToPx(100.0F));

            followTitle.setText(response.title);
            followAdapter.setItems(response.list);
        } else {
            followContainer.setVisibility(GONE);
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Blocks with a dialog while asking the server about a user. A non-empty route URL is opened
     * when the context is an Activity; otherwise an optional toast is shown and the list reloads
     * from page 1. A failure shows the error message when there is one.
     */
    private void checkFriend(String friendId, String identityType) {
        showLoadingDialog();
        TextSignParams params = new TextSignParams();
        params.addParam("friendId", friendId);
        params.addParam("identityType", identityType);
        Net.postWithTag(API.VALUE_RANK_CHECK_FRIEND, params, new GsonCallback2<ValueRankCheckVBean>(ValueRankCheckVBean.class) {
            @Override
            public void onSuccess(ValueRankCheckVBean response) {
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.routerUrl)) {
                    if (getContext() instanceof Activity) {
                        Utils.getRouterUtils().openUrl(((Activity) getContext()), response.routerUrl);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.toastStr)) {
                        BYMyToast.makeShortToast(getContext(), response.toastStr).show();
                    }
                    refresh();
                }
            }

            @Override
            public void onFail(BYError e) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), e.getMessage()).show();
                }
            }
        }, requestTag);
    }

    private void showError(BYError e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            BYMyToast.makeShortToast(getContext(), e.getMessage()).show();
        }
    }

    private class FollowAdapter extends RecyclerView.Adapter<FollowViewHolder> {
        private ArrayList<ValueRankFollowBean.ValueRankFollowItem> items = new ArrayList<>();

        /**
         * Copies into its own list, so later changes to the caller's list show only on the next
         * call; items must be non-null for addAll.
         */
        public void setItems(ArrayList<ValueRankFollowBean.ValueRankFollowItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FollowViewHolder holder = new FollowViewHolder(
                    LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_follow_item, null)
            );
            return holder;
        }
    }

    private class FollowViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickNameView;
        private TextView rankView;
        private TextView contributeView;


        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nickNameView = itemView.findViewById(R.id.nickName);
            rankView = itemView.findViewById(R.id.rank);
            contributeView = itemView.findViewById(R.id.contributeDsc);
        }

        public void bind(ValueRankFollowBean.ValueRankFollowItem item) {
            GlideUtil.loadCircleImage(getContext(), item.avatarUrl, avatarView,
                    R.mipmap.icon_personal_center_avatar_default);
            nickNameView.setText(item.nickname);
            rankView.setText(item.rankDsc);
            contributeView.setText(item.subTitle);
            // Set again on each bind so a recycled holder acts on the item it currently shows.
            itemView.setOnClickListener(v -> checkFriend(item.userId, item.identityType));
        }
    }


    private class RankItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private ArrayList<ValueRankListBean.ValueRankItem> items = new ArrayList<>();

        public void setItems(ArrayList<ValueRankListBean.ValueRankItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Called by refresh together with clearing rankItems, so both lists are empty before page
         * 1 loads.
         */
        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(new ValueRankListItemView(
                    getContext()
            ));
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private ValueRankListItemView rankItemView;

        public ViewHolder(ValueRankListItemView itemView) {
            super(itemView);
            rankItemView = itemView;
        }

        public void bind(ValueRankListBean.ValueRankItem item) {
            rankItemView.setData(item);
            rankItemView.setOnClickListener(v -> {
                checkFriend(item.userId, item.identityType);
                // The host context is passed as the tracking source only when it implements
                // IBiParamSource; otherwise null is passed.
                IBiParamSource source = null;
                if ((getContext() instanceof IBiParamSource)) {
                    source = (IBiParamSource) getContext();
                }
                Utils.getBiUtils().getUbUtils().trackUb("jzbang_dabang.event_btacb_button", "", source);
            });
        }
    }
}
