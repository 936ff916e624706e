/*
 * Shows one rank type's paged list of designs from the server, with local like counts for designs
 * and their hot comments and with image sharing. onRefresh and onLoadMore post the page request
 * and parse the reply. They merge the items through onItemsLoaded and appendItems, which also seed
 * the two like-state maps, and then redraw through refreshHeader and refreshAdapter. The adapter
 * reads rankItems and both maps directly, so they must be updated before the list is notified.
 * Loading starts only after onCreate has read the arguments, onCreateView has bound the views and
 * onActivityCreated has called refreshView, and onDestroyView cancels every request tagged with
 * this fragment.
 */
package com.melrovel.design.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.R;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.design.constants.API;
import com.melrovel.design.image_task.CompositeShareImageAsyncTask;
import com.melrovel.design.module.DesignShareInfo;
import com.melrovel.design.module.PraiseModel;
import com.melrovel.design.module.SuccessfulModel;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.DesignRankItemModel;
import com.melrovel.design.module.mine.DesignRankListModel;
import com.melrovel.design.view.DesignRankItemView;
import com.melrovel.design.view.RankHeaderView;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ShareDialog;
import com.melrovel.ui.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public class DesignRankFragment extends Fragment implements DesignRankItemView.DesignRankItemViewListener, XListView.IXListViewListener {

    /**
     * One-based page number. onRefresh resets it to 1, and onLoadMore raises it before sending and
     * lowers it again on failure.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size, sent as the pageSize parameter of every list request.
     */
    private final int pageSize = 20;
    protected List<DesignRankItemModel> rankItems = new ArrayList<>();
    /**
     * Like state per design ID. appendItems creates an entry only when the ID is absent, so a
     * locally toggled state outlives later refreshes. Each row reads it in getView.
     */
    private LinkedHashMap<String, PraiseModel> designPraises = new LinkedHashMap<>();
    /**
     * Like state per comment ID, kept the same way as designPraises for the hot comments of loaded
     * designs.
     */
    private LinkedHashMap<String, PraiseModel> commentPraises = new LinkedHashMap<>();

    private BaseListAdapter adapter;

    /**
     * Set while a list request is in flight. onRefresh and onLoadMore do nothing while it is true.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * loadFailed and emptyShown stay on the fragment, so refreshView can restore the error or
     * empty state when the view is recreated.
     */
    private boolean loadFailed = false;
    private boolean emptyShown = false;


    private View loadingView;
    private NetErrorView netErrorView;

    private XListView listView;
    private RankHeaderView headerView;
    private String rankType;
    /**
     * Read from the arguments and passed to every row as the third setData argument.
     */
    private int position;

    /**
     * Banner from the latest successful refresh, drawn by the header view.
     */
    private DesignRankListModel.Banner banner;
    private View emptyView;
    private ShareDialog shareDialog;
    /**
     * Latest composite share image. The share dialog's click handler reads this field when
     * clicked, not when the dialog is created.
     */
    private Bitmap shareBitmap;

    /**
     * The rank type travels under the key "date". For example, page 2 gives pageIndex "2" and
     * pageSize "20".
     */
    private MelrovelTextParams buildParams(int pageIndex, int pageSize) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("date", rankType);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * Keeps no copy of its own: counts and rows come straight from the fragment's lists, so
     * callers must change rankItems before notifying.
     */
    class BaseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rankItems == null ? 0 : rankItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are cast directly, which relies on every row this adapter creates
            // being a DesignRankItemView.
            DesignRankItemView view = null;
            if (convertView != null) {
                view = (DesignRankItemView) convertView;
            } else {
                view = new DesignRankItemView(getActivity(), DesignRankFragment.this);
            }
            // Row data is taken by position from rankItems; getItem and getItemId are not
            // involved.
            view.setData(rankItems.get(position), position, DesignRankFragment.this.position);
            // The shared maps supply the current like state after the row's data has been set.
            view.updatePraise(designPraises);
            view.updateCommentPraise(commentPraises);
            return view;
        }
    }


    /**
     * Values are stored both in the arguments and in the fields. onCreate reads them again from
     * the arguments, so a fragment recreated through the no-argument constructor gets them back.
     * data must not be null.
     */
    public static DesignRankFragment newInstance(Bundle data) {
        DesignRankFragment fragment = new DesignRankFragment();
        fragment.setArguments(data);
        fragment.rankType = data.getString("rank_type");
        fragment.position = data.getInt("position", 0);
        return fragment;
    }

    @Override
    public void onCommentItemClick(CommentItemModel item) {
        togglePraiseComment(item);
    }

    /**
     * Flips the like state before the server answers. For example, count 5 and not liked becomes
     * count 6 and liked, and the request carries status "1". The lookup assumes appendItems has
     * already created an entry for this comment ID; both callbacks leave the toggled state as it
     * is.
     */
    private void togglePraiseComment(CommentItemModel commentItem) {
        if (commentItem != null) {
            PraiseModel model = commentPraises.get(commentItem.commentID);
            if (model.isPraise) {
                model.praiseCount--;
                model.isPraise = false;
            } else {
                model.praiseCount++;
                model.isPraise = true;
            }
            praiseComment(model.isPraise, commentItem.commentID);
            // true makes refreshAdapter call notifyDataSetChanged, so the scroll position is kept.
            refreshAdapter(true);
        }
    }

    //评论点赞
    private void praiseComment(boolean praiseStatus, String commentID) {
        // praiseStatus is "1" when the comment is now liked and "0" when it is not. Tagging the
        // request with the fragment lets onDestroyView cancel it.
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("commentID", commentID);
        if (praiseStatus) {
            params.put("praiseStatus", "1");
        } else {
            params.put("praiseStatus", "0");
        }

        Net.postWithTag(API.praiseCommentUrl,
                params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    protected SuccessfulModel parseJson(String string) throws Exception {
                        SuccessfulModel item = null;
                        try {
                            Gson gson = new Gson();
                            item = NBSGsonInstrumentation.fromJson(gson, string, mClazz);
                        } catch (Exception e) {
                        }
                        return item;
                    }

                    @Override
                    public void onSuccess(SuccessfulModel item) throws Exception {
                    }

                    @Override
                    public void onFail(BYError byError) {
                    }
                }, this);
    }

    @Override
    public void onLikeClick(DesignRankItemModel item) {
        togglePraiseDesign(item);
    }

    /**
     * Same optimistic flip as for comments, keyed by design ID. The entry comes from appendItems
     * when the design was loaded.
     */
    private void togglePraiseDesign(DesignRankItemModel item) {
        if (item != null) {
            PraiseModel model = designPraises.get(item.designId);
            if (model.isPraise) {
                model.praiseCount--;
                model.isPraise = false;
            } else {
                model.praiseCount++;
                model.isPraise = true;
            }
            praiseDesign(item.designId, model.isPraise);
            refreshAdapter(true);
        }
    }

    /**
     * Sends the logged-in user's avatar URL, or an empty string when no one is logged in, along
     * with "1" for liked or "0" for unliked.
     */
    private void praiseDesign(String itemId, boolean isPraised) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("designID", itemId);
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            params.put("userAvatar", LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().avaterUrl);
        } else {
            params.put("userAvatar", "");
        }


        if (isPraised) {
            params.put("praiseStatus", "1");
        } else {
            params.put("praiseStatus", "0");
        }

        Net.postWithTag(API.DESIGN_PRAISE,
                params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    protected SuccessfulModel parseJson(String string) throws Exception {
                        SuccessfulModel item = null;
                        try {
                            Gson gson = new Gson();
                            item = NBSGsonInstrumentation.fromJson(gson, string, mClazz);
                        } catch (Exception e) {
                        }
                        return item;
                    }

                    @Override
                    public void onSuccess(SuccessfulModel item) throws Exception {
                    }

                    @Override
                    public void onFail(BYError byError) {
                    }
                }, this);
    }

    @Override
    public void onCommentClick(DesignRankItemModel item) {
        DesignCommentListActivity.launch(getActivity(), item.designId);
    }

    /**
     * Runs in two stages: fetch the share info for this design, then composite the main image with
     * the QR code into a bitmap and offer the share dialog. The progress view shown here is hidden
     * on every failure path and when compositing ends.
     */
    @Override
    public void onShareClick(final DesignRankItemModel item) {
        setProgressVisible(true);
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("designId", item.designId);
        Net.postWithTag(API.DESIGN_SHARE_INFO, params, new GsonCallback<DesignShareInfo>(DesignShareInfo.class) {

            @Override
            protected DesignShareInfo parseJson(String string) throws Exception {
                DesignShareInfo info = null;
                try {
                    Gson gson = new Gson();
                    info = NBSGsonInstrumentation.fromJson(gson, string, mClazz);
                } catch (Exception e) {
                }
                return info;
            }

            @Override
            public void onSuccess(DesignShareInfo info) throws Exception {
                // A null info means the reply could not be parsed, so progress is hidden and a
                // share-failed toast is shown.
                if (info == null) {
                    setProgressVisible(false);
                    BYMyToast.makeShortToast(getActivity(), "分享失败").show();
                    return;
                }
                shareImage(item.mainImg, info.rqcodeImageUrl);
            }

            @Override
            public void onFail(BYError byError) {
                setProgressVisible(false);
                BYMyToast.makeShortToast(getActivity(), byError.getMessage()).show();
            }
        }, this);
    }

    /**
     * The task receives the main image URL first and the QR code URL second.
     */
    private void shareImage(String mainImageUrl, String qrCodeUrl) {
        CompositeShareImageAsyncTask task = new CompositeShareImageAsyncTask(getActivity(), new CompositeShareImageAsyncTask.CompositeListener() {

            @Override
            public void onPrepare() {
            }

            @Override
            public void onComplete(Bitmap bitmap) {
                // Stored before the null check. A null bitmap still overwrites the previous one,
                // but then the dialog is not shown.
                shareBitmap = bitmap;
                setProgressVisible(false);
                if (shareBitmap == null) {
                    BYMyToast.makeShortToast(getActivity(), "分享失败").show();
                } else {
                    showShareDialog();
                }
            }
        });
        task.execute(mainImageUrl, qrCodeUrl);
    }

    private void showShareDialog() {
        // The dialog and its listener are built once and reused. The listener reads shareBitmap at
        // click time, so later shares send their own image.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Positions 0, 1 and 2 choose the channel key passed to ShareFactory. Any
                    // other position shares nothing.
                    switch (position) {
                        case 0:
                            ShareFactory.createShare(getActivity(), "pengYouQuan").shareBitmap(shareBitmap);
                            break;
                        case 1:
                            ShareFactory.createShare(getActivity(), "weiXin").shareBitmap(shareBitmap);
                            break;
                        case 2:
                            ShareFactory.createShare(getActivity(), "weiBo").shareBitmap(shareBitmap);
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Reloads from page 1 unless a request is already running. Non-empty data replaces the list,
     * rebuilds the header, and redraws with an invalidate and a jump to the top. An unparsable
     * reply shows the empty view when nothing is loaded, and otherwise toasts and keeps the old
     * rows.
     */
    @Override
    public void onRefresh() {
        if (!isLoading()) {
            setLoading(true);
            pageIndex = 1;
            Net.postWithTag(API.RANK_LIST, buildParams(pageIndex, pageSize), new GsonCallback<DesignRankListModel>(
                            DesignRankListModel.class) {

                        @Override
                        protected DesignRankListModel parseJson(
                                String string) throws Exception {
                            DesignRankListModel item = null;
                            try {
                                Gson gson = new Gson();
                                item = NBSGsonInstrumentation.fromJson(gson, string, mClazz);
                            } catch (Exception e) {
                            }
                            return item;
                        }

                        @Override
                        public void onSuccess(
                                DesignRankListModel item) throws Exception {
                            // Progress is hidden first because refreshView and reload show it
                            // before the refresh starts.
                            setProgressVisible(false);
                            listView.stopRefresh();
                            if (item != null) {
                                showNetError(false);
                                updatePaging(item);
                                banner = item.banner;
                                // false means replace, but an empty or null designList leaves the
                                // current rows in place.
                                onItemsLoaded(false, item.designList);
                                refreshHeader();
                                refreshAdapter(false);
                            } else {
                                if (rankItems.size() == 0) {
                                    refreshAdapter(false);
                                } else {
                                    BYMyToast.makeShortToast(getActivity(), "网络异常，请稍后重试")
                                            .show();
                                }
                            }
                            // Cleared only after the list has been redrawn, so no new request can
                            // start during the redraw.
                            setLoading(false);
                        }

                        @Override
                        public void onFail(BYError byError) {
                            setProgressVisible(false);
                            setLoading(false);
                            listView.stopRefresh();
                            if (rankItems.size() == 0) {
                                showNetError(true);
                            }
                            BYMyToast.makeShortToast(getActivity(), byError.getMessage())
                                    .show();
                        }

                    }, this);

        }
    }

    protected void removeHeaderView(View header) {
        listView.removeHeaderView(header);
    }

    protected void addHeaderView(View header) {
        listView.addHeaderView(header);
    }

    /**
     * Clears the shared list in place, because the adapter holds no reference of its own.
     */
    protected void clearItems() {
        if (rankItems != null && rankItems.size() != 0) {
            rankItems.clear();
        }
    }

    /**
     * Requests the next page. For example, from page 2 it asks for page 3; on failure pageIndex
     * goes back to 2, so the next attempt asks for 3 again. An unparsable reply turns off both
     * pull and auto loading. Unlike onRefresh, this path writes the loading flag directly.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading()) {
            setLoading(true);
            pageIndex++;
            Net.postWithTag(API.RANK_LIST, buildParams(pageIndex, pageSize), new GsonCallback<DesignRankListModel>(
                            DesignRankListModel.class) {

                        @Override
                        protected DesignRankListModel parseJson(
                                String string) throws Exception {
                            DesignRankListModel item = null;
                            try {
                                Gson gson = new Gson();
                                item = NBSGsonInstrumentation.fromJson(gson, string, mClazz);
                            } catch (Exception e) {
                            }
                            return item;
                        }

                        @Override
                        public void onSuccess(
                                DesignRankListModel item) throws Exception {
                            listView.stopLoadMore();
                            if (item != null) {
                                showNetError(false);
                                updatePaging(item);
                                onItemsLoaded(true, item.designList);
                                refreshAdapter(true);
                            } else {
                                setHasMore(false);
                                listView.setAutoLoadEnable(false);
                            }
                            loading = false;
                        }

                        @Override
                        public void onFail(BYError byError) {
                            loading = false;
                            listView.stopLoadMore();
                            pageIndex--;
                            BYMyToast.makeShortToast(getActivity(), byError.getMessage())
                                    .show();
                        }

                    }, this);
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private boolean isLoading() {
        return loading;
    }

    /**
     * Keeps the field and the list's pull-load footer in step.
     */
    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        listView.setPullLoadEnable(hasMore);
    }

    /**
     * More pages exist only while the current page is below pageCount. For example, with pageCount
     * 3, page 2 leaves loading on and page 3 turns it off.
     */
    protected void updatePaging(DesignRankListModel result) {
        if (pageIndex < result.pageCount) {
            setHasMore(true);
        } else {
            setHasMore(false);
        }
    }

    protected void setProgressVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * loadFailed is recorded alongside the view state, so refreshView can show the error view
     * again after the view is recreated.
     */
    protected void showNetError(boolean show) {
        if (show) {
            netErrorView.setVisibility(View.VISIBLE);
            loadFailed = true;
        } else {
            loadFailed = false;
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds like state only for IDs not yet in the maps. For example, a design liked locally from
     * 10 to 11 keeps 11 even if a refresh returns 10. Items are appended without a duplicate
     * check, and designList must not be null; the caller checks this.
     */
    public void appendItems(List<DesignRankItemModel> designList) {
        for (int i = 0; i < designList.size(); i++) {
            DesignRankItemModel item = designList.get(i);
            if (designPraises.get(item.designId) == null) {
                PraiseModel model = new PraiseModel();
                model.isPraise = false;
                model.praiseCount = item.praiseCount;
                designPraises.put(item.designId, model);
            }

            if (item.hotCommentList != null && item.hotCommentList.size() > 0) {
                for (int j = 0; j < item.hotCommentList.size(); j++) {
                    CommentItemModel model = item.hotCommentList.get(j);
                    if (commentPraises.get(model.commentID) == null) {
                        PraiseModel pm = new PraiseModel();
                        pm.isPraise = false;
                        pm.praiseCount = model.praiseCount;
                        commentPraises.put(model.commentID, pm);
                    }
                }
            }
        }
        rankItems.addAll(designList);
    }


    /**
     * encroach true appends a page, false replaces the list. Both cases leave the list unchanged
     * when items is null or empty.
     */
    protected void onItemsLoaded(boolean encroach,
                                 List<DesignRankItemModel> items) {
        if (encroach) {
            if (items != null && items.size() > 0) {
                appendItems(items);
            }
        } else {
            if (items != null && items.size() > 0) {
                clearItems();
                appendItems(items);
            }
        }
    }

    /**
     * The old header is removed before the new one is added, so the list never carries more than
     * one. The new header is built from the current banner.
     */
    protected void refreshHeader() {
        if (headerView != null) {
            removeHeaderView(headerView);
        }
        headerView = new RankHeaderView(getActivity());
        headerView.setData(banner);
        addHeaderView(headerView);
    }

    /**
     * Switches between the empty view and the list, and creates the adapter on the first call. A
     * later call with false invalidates and scrolls to the top, while true only notifies a change.
     */
    public void refreshAdapter(boolean encroach) {
        if (rankItems.size() == 0) {
            emptyShown = true;
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyShown = false;
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new BaseListAdapter();
        } else {
            if (encroach) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
                listView.setSelection(0);
            }
        }
        // The adapter is attached only when the list has none. A recreated list therefore gets the
        // existing adapter and its rows back.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Pull-to-refresh is turned off, so refreshes come only from the first load and the retry
     * button. Pull-load starts from the hasMore state kept on the fragment.
     */
    private void initViews(View contentView) {
        listView = (XListView) contentView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        emptyView = contentView.findViewById(R.id.emptyView);
        loadingView = contentView.findViewById(R.id.loadingView);
        netErrorView = (NetErrorView) contentView.findViewById(R.id.netErrorView);
        netErrorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reload();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(hasMore);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * Shows progress and asks the list to start a refresh. It does nothing if the views are not
     * bound yet.
     */
    private void reload() {
        if (listView != null) {
            setProgressVisible(true);
            listView.autoRefresh();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Restores the rank type and position from the arguments, which also works when the system
        // recreates the fragment.
        Bundle args = getArguments();
        if (args != null) {
            rankType = args.getString("rank_type");
            position = args.getInt("position", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.degisn_rank_fragment_indesign, container, false);
        initViews(contentView);
        NBSTraceEngine.exitMethod();
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView();
    }

    /**
     * When rows already exist, it redraws them without a request. Otherwise it restores a
     * remembered error or empty state, and only when neither was recorded does it start the first
     * load.
     */
    private void refreshView() {
        if (rankItems != null && rankItems.size() > 0) {
            refreshHeader();
            refreshAdapter(true);
        } else {
            if (loadFailed) {
                // The empty view and list are hidden so that only the error view shows.
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.INVISIBLE);
                showNetError(true);
            } else if (emptyShown) {
                refreshAdapter(true);
            } else {
                setProgressVisible(true);
                onRefresh();
            }
        }
    }

    /**
     * The loading flag is cleared because cancelled requests may never call back, and the next
     * onRefresh after the view is recreated would otherwise be skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setLoading(false);
        Net.cancelRequests(this);
    }

}
