/*
 * Shows a product's user comments in a paged list with two tabs: all comments (type 0) and
 * comments with images (type 1). Each tab has its own cached adapter. Loading starts when the host
 * activity reports this page as selected, or when a tab is clicked for the first time.
 * loadComments allows one request at a time, and its callback stores the page in that tab's
 * adapter and updates the header counts. It then calls onDataRefresh, which chooses between the
 * empty layout and the list and either swaps or refreshes the list adapter. The fragment must be
 * created through newInstance and hosted by ProductDetailActivity, because onCreate reads its
 * arguments and loadComments casts the activity.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentBean;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.view.FixRatioImageView;
import com.melrovel.fu.view.RankView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.view.BYNoScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class CommentFragment extends Fragment implements View.OnClickListener, IBaseView, ProductDetailActivity.OnPageSelectedListener {

    /**
     * Product identifier read from the "su_id" argument in onCreate and sent with every comment
     * request.
     */
    private String suId;

    private LinearLayout noCommentLayout;
    private RelativeLayout commentsLayout;
    private XListView listView;
    private NetErrorView errorView;
    private BYLoadingProgressBar loadingBar;
    private ImageView topButton;

    private View headerView;
    private TextView avgRankText;
    private RadioGroup typeGroup;
    private RadioButton allButton;
    private RadioButton imageButton;

    /**
     * Header values copied from the most recent response; onDataRefresh writes them into the
     * average-score text and the two tab labels.
     */
    private String avgScore;
    private int commentCount;
    private int imageCommentCount;

    /**
     * Selected tab: 0 for all comments, 1 for comments with images, as set in onClick; it is also
     * the key into adapters.
     */
    private int currentType = 0;
    private CommentAdapter currentAdapter;
    /**
     * One adapter per tab type, kept for the fragment's life so that returning to a tab redisplays
     * its cached pages without a request. A missing key is read as "never loaded" by
     * onPageSelected, onClick and handleBean.
     */
    private Map<Integer, CommentAdapter> adapters = new TreeMap<Integer, CommentAdapter>();
    /**
     * True while a request is in flight; loadComments drops any call made while it is set, and
     * both callbacks clear it when they finish.
     */
    private boolean loading = false;

    /**
     * Stores the id under "su_id", which onCreate reads back; a fragment created any other way has
     * no arguments, and getArguments() then returns null in onCreate.
     */
    public static CommentFragment newInstance(String suId) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("su_id", suId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by exitMethod at the end of
        // onCreateView.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        suId = getArguments().getString("su_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No request is made here; the first load waits for onPageSelected or a tab click.
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        bindViews(view);
        initHeader();
        // Pull refresh and load-more start enabled; onDataRefresh later turns load-more off when
        // the current tab has no further pages.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        initListeners();
        NBSTraceEngine.exitMethod();
        return view;
    }

    private void bindViews(View view) {
        noCommentLayout = (LinearLayout) view.findViewById(R.id.fc_layout_no_comment);
        listView = (XListView) view.findViewById(R.id.fc_lvi_comment);
        errorView = (NetErrorView) view.findViewById(R.id.fc_error_vi);
        loadingBar = (BYLoadingProgressBar) view.findViewById(R.id.fc_loading);
        topButton = (ImageView) view.findViewById(R.id.fc_imgvi_gotop);
        commentsLayout = (RelativeLayout) view.findViewById(R.id.fc_layout_comments);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_comment, null);
        avgRankText = (TextView) headerView.findViewById(R.id.txt_avg_rank);
        typeGroup = (RadioGroup) headerView.findViewById(R.id.rdogp_type);
        allButton = (RadioButton) headerView.findViewById(R.id.rdobtn_all);
        imageButton = (RadioButton) headerView.findViewById(R.id.rdobtn_image);
        // The header holds the average score and the tab buttons, so it scrolls with the rows. It
        // is attached here, before onDataRefresh sets any adapter, which ListView required on
        // older platform versions.
        listView.addHeaderView(headerView);
    }

    private void initListeners() {
        listView.setOnScrollListener(new OnScrollYListener(listView) {
            @Override
            protected void onScrollY(int y) {
                // The go-to-top button appears once the scroll offset passes twice the screen
                // height, and hides again below it.
                if (y > BYScreenHelper.getScreenHeight(BYApplication.getAppContext()) * 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });
        topButton.setOnClickListener(this);
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry reloads the current tab from page 1 with the loading bar, which also makes
                // handleBean refresh the header counts.
                loadComments(currentType, 1, true, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 and replaces the tab's rows without the loading
                // bar; reset alone is enough for handleBean to refresh the header counts.
                loadComments(currentType, 1, true, false);
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one stored: after pages 1 and 2 the adapter
                // holds pageIndex 2, so page 3 is requested. If no adapter exists yet, getAdapter
                // creates one whose pageIndex 0 makes this request page 1.
                loadComments(currentType, getAdapter(currentType).getPageIndex() + 1, false, false);
            }
        });
        allButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    /**
     * Creates the adapter lazily. Any call here, including the ones from onDataRefresh(), makes the tab count
     * as loaded for the later null checks.
     */
    private CommentAdapter getAdapter(int type) {
        CommentAdapter adapter = adapters.get(type);
        if (adapter == null) {
            adapter = new CommentAdapter(getActivity());
            adapters.put(type, adapter);
        }
        return adapter;
    }

    @Override
    public void showNetErrorView() {
        errorView.setVisible(true);
    }

    /**
     * reset clears the tab's rows and records page 1; otherwise the response is appended.
     * loadingBar shows the loading overlay. The response is always stored under type, even if
     * currentType has changed by the time it arrives.
     */
    public void loadComments(final int type, int pageIndex, final boolean reset, final boolean loadingBar) {
        // Calls made during a request are dropped, not queued. A tab switch during a request is
        // instead caught up by the check in handleBean after the response.
        if (loading) {
            return;
        }
        loading = true;
        if (loadingBar) {
            showLoading3();
        }
        // The host activity's getTag() result is passed as the last argument; the cast requires
        // this fragment to be hosted by ProductDetailActivity.
        NetApi.loadCommentsByType(type, suId, pageIndex, new GsonCallback<CommentBean>(CommentBean.class) {
            @Override
            public void onSuccess(CommentBean result) throws Exception {
                handleBean(result);
            }

            public void handleBean(CommentBean result) {
                CommentFragment.this.hideLoading();
                // The average score is overwritten on every success, including appended pages.
                CommentFragment.this.avgScore = result.getAvgScore();
                // A response is stored in its own tab's adapter, even if the user has since left
                // that tab.
                // Header counts come only from first-page loads; appended pages leave them
                // unchanged.
                if (reset || loadingBar) {
                    CommentFragment.this.commentCount = result.getCmtCount();
                    CommentFragment.this.imageCommentCount = result.getImageCmtCount();
                }
                CommentAdapter adapter = getAdapter(type);
                if (reset) {
                    adapter.clear();
                    adapter.addComments(result.commentList);
                    // On reset the page index is forced to 1 rather than taken from the response;
                    // appended pages record the server's pageIndex so that onLoadMore asks for the
                    // next one.
                    adapter.setPageInfo(1, result.pageCount);
                } else {
                    adapter.addComments(result.commentList);
                    adapter.setPageInfo(result.pageIndex, result.pageCount);
                }
                // The user switched to a tab that was never loaded while this request was in
                // flight, so that tab is loaded now.
                if (type != currentType && adapters.get(currentType) == null) {
                    // loading must be cleared first, or the guard at the top of loadComments would
                    // drop this follow-up request. The screen is not redrawn for the finished tab;
                    // onDataRefresh runs when the new tab's load completes.
                    loading = false;
                    loadComments(currentType, 1, true, true);
                    return;
                }
                // Reached when the response's tab is current or the current tab already has an
                // adapter; onDataRefresh draws from currentType's adapter in both cases.
                CommentFragment.this.onDataRefresh();
                loading = false;
            }

            @Override
            public void onFail(BYError error) {
                CommentFragment.this.hideLoading();
                CommentFragment.this.showMessage(error.getMessage());
                // Both list indicators are stopped because the failure may come from either a pull
                // refresh or a load-more.
                listView.stopLoadMore();
                listView.stopRefresh();
                // The full-screen error view appears only when no adapter exists for this tab yet;
                // otherwise the rows already shown stay and only the toast message appears.
                if (adapters.get(type) == null) {
                    CommentFragment.this.showNetErrorView();
                } else {
                    CommentFragment.this.hideNetErrorView();
                }
                loading = false;
            }
        }, ((ProductDetailActivity) getActivity()).getTag());
    }

    @Override
    public void showToast2(int resId) {
        // Both toast methods check getActivity() because a response can arrive after the fragment
        // is detached, when it returns null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BYMyToast.makeToastFromResource(activity, resId).show();
        }
    }

    @Override
    public void showMessage(String text) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BYMyToast.makeShortToast(activity, text).show();
        }
    }

    @Override
    public void hideNetErrorView() {
        errorView.setVisible(false);
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void onDataRefresh() {
        // A successful redraw clears any error view left from an earlier failure.
        if (errorView.getVisibility() == View.VISIBLE) {
            hideNetErrorView();
        }
        // The empty state depends only on the all-comments tab (type 0), so the list stays visible
        // on the image tab as long as type 0 has rows.
        if (getAdapter(0).getCount() == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
            commentsLayout.setVisibility(View.GONE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
            commentsLayout.setVisibility(View.VISIBLE);
            listView.stopRefresh();
            listView.stopLoadMore();
            avgRankText.setText(avgScore);
            // A tab button is hidden when its count is zero; counts above 999 are shown through
            // formatCount.
            if (commentCount > 0) {
                allButton.setVisibility(View.VISIBLE);
                allButton.setText("全部(" + formatCount(commentCount) + ")");
            } else {
                allButton.setVisibility(View.GONE);
            }
            if (imageCommentCount > 0) {
                imageButton.setVisibility(View.VISIBLE);
                imageButton.setText("有图(" + formatCount(imageCommentCount) + ")");
            } else {
                imageButton.setVisibility(View.GONE);
            }
            // Load-more is offered only while the current tab has pages left: pageIndex 2 of
            // pageCount 3 keeps it on, while 3 of 3 turns it off.
            if (getAdapter(currentType).hasMore()) {
                listView.setAutoLoadEnable(true);
                listView.setPullLoadEnable(true);
            } else {
                listView.setAutoLoadEnable(false);
                listView.setPullLoadEnable(false);
            }
            // When the list already shows this tab's adapter, that adapter is only notified of the
            // new rows. After a tab switch, the other tab's adapter is installed and remembered in
            // currentAdapter instead.
            if (currentAdapter != null && currentAdapter == getAdapter(currentType)) {
                currentAdapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(getAdapter(currentType));
                currentAdapter = getAdapter(currentType);
            }
        }
    }

    @Override
    public void onPageSelected() {
        // Called by the host activity when this page becomes visible. It starts a load only before
        // any adapter exists for the current tab, so later visits reuse the cached rows.
        if (adapters.get(currentType) == null) {
            loadComments(currentType, 1, true, true);
        }
    }

    private String formatCount(int count) {
        // For example, 1000 gives "999+", and 999 gives "999".
        if (count > 999) {
            return "999+";
        } else {
            return count + "";
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fc_imgvi_gotop:
                listView.setSelection(0);
                break;
            case R.id.rdobtn_all:
                // A tab is loaded with the loading bar on its first selection; later selections
                // redraw from its cached adapter. If a request is already in flight, this load is
                // dropped, and handleBean loads the tab when that request returns.
                currentType = 0;
                if (adapters.get(currentType) == null) {
                    loadComments(currentType, 1, true, true);
                } else {
                    onDataRefresh();
                }
                break;
            case R.id.rdobtn_image:
                currentType = 1;
                if (adapters.get(currentType) == null) {
                    loadComments(currentType, 1, true, true);
                } else {
                    onDataRefresh();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Holds the rows and paging state of one tab. loadComments appends pages to it or clears them
     * on reset; pageIndex is the last page stored and pageCount the total reported by the server.
     */
    private static class CommentAdapter extends BaseAdapter {
        private List<CommentBean.CommentList> items = new ArrayList<CommentBean.CommentList>();
        private Activity activity;
        private long createTime;
        /**
         * Both start at 0, so hasMore is false until the first response calls setPageInfo.
         */
        private int pageIndex = 0;
        private int pageCount = 0;

        public CommentAdapter(Activity activity) {
            this.activity = activity;
            createTime = System.currentTimeMillis();
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageInfo(int pageIndex, int pageCount) {
            this.pageIndex = pageIndex;
            this.pageCount = pageCount;
        }

        public void addComments(List<CommentBean.CommentList> comments) {
            items.addAll(comments);
        }

        public boolean hasMore() {
            return pageIndex < pageCount;
        }

        public void clear() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated and given a holder only when the list has no recycled view to
            // reuse. For that reason, bindComment must set or reset every field a holder shows on
            // each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, parent, false);
                viewHolder = new ViewHolder(activity, createTime);
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bindComment((CommentBean.CommentList) getItem(position));
            return convertView;
        }

        /**
         * Caches one row's views and image options and draws one comment into them; since rows are
         * recycled, bindComment sets the visibility of every optional section each time.
         */
        static class ViewHolder {
            Activity activity;
            final long createTime;
            ImageView avatarView;
            TextView userNameText;
            RankView rankView;
            TextView commentText;
            BYNoScrollGridView imagesGrid;
            TextView sizeDesText;
            TextView timeText;
            LinearLayout topLateLayout;
            TextView topLateTimeText;
            TextView topLateContentText;
            LinearLayout replyLayout;
            LinearLayout supplierReplyLayout;
            TextView supplierReplyText;
            LinearLayout platformReplyLayout;
            TextView platformReplyText;
            LinearLayout bottomLateLayout;
            TextView bottomLateTimeText;
            TextView bottomLateContentText;
            CommonAdapter<String> imageAdapter;
            ArrayList<String> imageUrls = new ArrayList<String>();

            DisplayImageOptions avatarOptions;
            DisplayImageOptions imageOptions;

            public ViewHolder(Activity activity, long createTime) {
                this.activity = activity;
                this.createTime = createTime;
                // Avatars are drawn through a rounded displayer with radius 200 and show the
                // person icon while loading, for an empty URI and on failure; comment images use
                // the default image in the same three cases.
                avatarOptions = ImageLoaderUtil.newOptionsBuilder().displayer(
                        new RoundedBitmapDisplayer(200))
                        .showImageOnLoading(R.drawable.icon_person)
                        .showImageForEmptyUri(R.drawable.icon_person)
                        .showImageOnFail(R.drawable.icon_person).build();
                imageOptions = ImageLoaderUtil.newOptionsBuilder()
                        .showImageOnLoading(R.drawable.base_bg_default_image)
                        .showImageForEmptyUri(R.drawable.base_bg_default_image)
                        .showImageOnFail(R.drawable.base_bg_default_image).build();
            }

            /**
             * Returns how far elapsedTime lies after currentTime, in the largest whole unit,
             * truncated. A difference of 90,000,000 ms is 25 hours, so day is 1 and the result is
             * "1" plus the day suffix; 5,400,000 ms gives 1 hour. A difference under one second,
             * including zero, gives 1 second.
             */
            private String formatElapsed(long elapsedTime, long currentTime) {
                // If the second time is later than the first, the duration text is empty and the
                // title reads without one.
                if (currentTime > elapsedTime) {
                    return "";
                }
                long time = elapsedTime - currentTime;
                int day = (int) (time / 1000 / 60 / 60 / 24);
                if (day >= 1) {
                    return day + "天";
                }
                int hour = (int) (time / 1000 / 60 / 60);
                if (hour >= 1) {
                    return hour + "小时";
                }
                int minute = (int) (time / 1000 / 60);
                if (minute >= 1) {
                    return minute + "分钟";
                }
                int second = (int) (time / 1000);
                if (second >= 1) {
                    return second + "秒";
                }
                return "1秒";
            }

            /**
             * Wraps the duration in the follow-up title; callers pass the follow-up's time first
             * and the original comment's time second.
             */
            public String buildLateTitle(long longTime, long time) {
                return "用户" + formatElapsed(longTime, time) + "后追评:";
            }

            public void bindViews(View convertView) {
                avatarView = (ImageView) convertView.findViewById(R.id.ic_imgvi_avator);
                userNameText = (TextView) convertView.findViewById(R.id.ic_txt_user_name);
                rankView = (RankView) convertView.findViewById(R.id.rankvi_rank);
                commentText = (TextView) convertView.findViewById(R.id.ic_txt_comment);
                imagesGrid = (BYNoScrollGridView) convertView.findViewById(R.id.ic_grvi_comment_images);
                sizeDesText = (TextView) convertView.findViewById(R.id.txt_size_des);
                timeText = (TextView) convertView.findViewById(R.id.ic_txt_comment_time);
                topLateLayout = (LinearLayout) convertView
                        .findViewById(R.id.ic_layout_top_late_comment);
                topLateTimeText = (TextView) convertView
                        .findViewById(R.id.ic_txt_top_late_comment_time);
                topLateContentText = (TextView) convertView
                        .findViewById(R.id.ic_txt_top_late_comment_content);
                replyLayout = (LinearLayout) convertView.findViewById(R.id.layout_reply);
                supplierReplyLayout = (LinearLayout) convertView.findViewById(R.id.layout_supplier_reply);
                supplierReplyText = (TextView) convertView.findViewById(R.id.txt_supplier_reply);
                platformReplyLayout = (LinearLayout) convertView.findViewById(R.id.layout_platform_reply);
                platformReplyText = (TextView) convertView.findViewById(R.id.txt_platform_reply);
                bottomLateLayout = (LinearLayout) convertView
                        .findViewById(R.id.ic_layout_bottom_late_comment);
                bottomLateTimeText = (TextView) convertView
                        .findViewById(R.id.ic_txt_bottom_late_comment_time);
                bottomLateContentText = (TextView) convertView
                        .findViewById(R.id.ic_txt_bottom_late_comment_content);
            }

            public void bindComment(CommentBean.CommentList comment) {
                ImageLoaderUtil.displayImage(comment.getUserAvatar(),
                        avatarView, avatarOptions);
                userNameText.setText(comment.getSecretUserName());
                rankView.setRank(String.valueOf(comment.rank));
                commentText.setText(comment.comment);
                // The list is cleared and refilled on every bind because the holder is reused
                // across comments. The image adapter and the click listener both read this same
                // list, so a tap opens the current comment's images.
                imageUrls.clear();
                if (comment.hasImages()) {
                    imageUrls.addAll(comment.imageList);
                    imagesGrid.setVisibility(View.VISIBLE);
                    // A new image adapter is built for each bind with images, over the shared URL
                    // list.
                    imageAdapter = new CommonAdapter<String>(activity,
                            R.layout.item_image, imageUrls) {

                        @Override
                        public void freshViews(com.melrovel.fu.adapter.ViewHolder holder, int position,
                                               String item) {
                            bindImage(holder, position, item);
                        }

                        public void bindImage(com.melrovel.fu.adapter.ViewHolder holder, int position,
                                              String item) {
                            FixRatioImageView imageView = (FixRatioImageView) holder
                                    .getView(R.id.ii_imgvi);
                            imageView.setRatio(1);
                            ImageLoaderUtil.displayImage(
                                    item, imageView, imageOptions);
                        }
                    };
                    imagesGrid.setAdapter(imageAdapter);
                    imagesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            NBSActionInstrumentation.onItemClickEnter(view, i, this);
                            // Opens the image viewer at the tapped index, passing the grid and the
                            // full URL list.
                            ImageShowerOfFragmentActivity.startWithGrid(activity, imagesGrid, imageUrls, i, false);
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                } else {
                    imagesGrid.setVisibility(View.GONE);
                }
                sizeDesText.setText(comment.sizeDes);
                timeText.setText(comment.getTime());

                // The reply block shows if either reply exists. Each reply section is then toggled
                // on its own, so a recycled row doesn't keep the previous comment's other reply.
                if (comment.hasBusinessReply() || comment.hasPlatformReply()) {
                    replyLayout.setVisibility(View.VISIBLE);
                    if (comment.hasBusinessReply()) {
                        supplierReplyLayout.setVisibility(View.VISIBLE);
                        supplierReplyText.setText(comment.businessReply.comment);
                    } else {
                        supplierReplyLayout.setVisibility(View.GONE);
                    }
                    if (comment.hasPlatformReply()) {
                        platformReplyLayout.setVisibility(View.VISIBLE);
                        platformReplyText.setText(comment.platformReply.comment);
                    } else {
                        platformReplyLayout.setVisibility(View.GONE);
                    }
                } else {
                    replyLayout.setVisibility(View.GONE);
                }

                // The user's follow-up goes in the top slot when it was posted before the reply it
                // is compared with. It goes in the bottom slot otherwise, and also when there is
                // no reply at all.
                if (comment.hasLateComment()) {
                    if (!comment.hasBusinessReply() && !comment.hasPlatformReply()) {
                        topLateLayout.setVisibility(View.GONE);
                        bottomLateLayout.setVisibility(View.VISIBLE);
                        bottomLateTimeText.setText(this.buildLateTitle(
                                comment.userReply.getTime(), comment.getLongTime()));
                        bottomLateContentText.setText(comment.userReply.comment);
                    } else if (comment.hasBusinessReply() && !comment.hasPlatformReply()) { // 只有商家回复
                        // Equal times put the follow-up in the bottom slot; the same holds for the
                        // platform-only case below.
                        if (comment.businessReply.getTime() <= comment.userReply.getTime()) {
                            topLateLayout.setVisibility(View.GONE);
                            bottomLateLayout.setVisibility(View.VISIBLE);
                            bottomLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            bottomLateContentText.setText(comment.userReply.comment);
                        } else {
                            topLateLayout.setVisibility(View.VISIBLE);
                            bottomLateLayout.setVisibility(View.GONE);
                            topLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            topLateContentText.setText(comment.userReply.comment);
                        }
                    } else if (comment.hasPlatformReply() && !comment.hasBusinessReply()) { // 只有平台回复
                        if (comment.platformReply.getTime() <= comment.userReply.getTime()) {
                            topLateLayout.setVisibility(View.GONE);
                            bottomLateLayout.setVisibility(View.VISIBLE);
                            bottomLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            bottomLateContentText.setText(comment.userReply.comment);
                        } else {
                            topLateLayout.setVisibility(View.VISIBLE);
                            bottomLateLayout.setVisibility(View.GONE);
                            topLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            topLateContentText.setText(comment.userReply.comment);
                        }
                    } else if (comment.hasBusinessReply() && comment.hasPlatformReply()) {
                        // With both replies, the follow-up is compared with the earlier one. For
                        // example, business at 100, platform at 50 and follow-up at 80 give
                        // replyTime 50; 80 is not below 50, so the follow-up goes to the bottom
                        // slot.
                        long replyTime = Math.min(comment.businessReply.getTime(), comment.platformReply.getTime());
                        if (comment.userReply.getTime() < replyTime) {
                            topLateLayout.setVisibility(View.VISIBLE);
                            bottomLateLayout.setVisibility(View.GONE);
                            topLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            topLateContentText.setText(comment.userReply.comment);
                        } else {
                            topLateLayout.setVisibility(View.GONE);
                            bottomLateLayout.setVisibility(View.VISIBLE);
                            bottomLateTimeText.setText(this.buildLateTitle(
                                    comment.userReply.getTime(), comment.getLongTime()));
                            bottomLateContentText.setText(comment.userReply.comment);
                        }
                    }
                } else {
                    // Both slots are hidden explicitly so that a recycled row doesn't keep the
                    // previous comment's follow-up.
                    topLateLayout.setVisibility(View.GONE);
                    bottomLateLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Instrumentation hooks: the fragment session starts in onStart and stops in onPause with
        // the fragment's current visibility.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
    }
}
