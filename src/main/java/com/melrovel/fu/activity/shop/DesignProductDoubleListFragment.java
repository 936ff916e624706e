/*
 * Shows one category of a design shop's products as a paged list in which each row holds either a
 * selling-point text or a pair of products side by side. Loading starts in initData2, which reads
 * the shop and category ids from the arguments and asks PageDataHelper for page 1. Its server
 * callbacks then replace or append items in LvAdapter and switch the list's load-more footer on or
 * off. The refreshing and loadingMore flags, together with one shared network tag, keep a refresh
 * and a load-more from running at the same time. Like and comment taps in a row go through
 * DoubleItemHolder, which updates the item in place and posts the new praise state.
 */
package com.melrovel.fu.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.shop.DesignShopProductListBean;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设计师商品列表
 */
@Deprecated
public final class DesignProductDoubleListFragment extends BaseFragment implements XListView.IXListViewListener {

    private View emptyView;
    private XListView listView;

    /**
     * Both ids come from the arguments in initData2 and default to "" when absent. categoryId is
     * also appended to getTag() to form the tag that every request here is posted and cancelled
     * under.
     */
    private String categoryId, designShopId;

    /**
     * refreshing and loadingMore stop a second request of the same kind from starting. hasNetError
     * remembers that the first load failed, so a later initData2 shows the error view again
     * instead of reloading. loadedOnce turns true after the first success, and later failures then
     * leave the current list in place.
     */
    private boolean refreshing, loadingMore, hasNetError, loadedOnce;

    private PageDataHelper pageHelper = new PageDataHelper();
    private LvAdapter adapter;

    private void setListeners() {
        listView.setXListViewListener(this);
    }

    /**
     * Used by both success and failure callbacks, whatever kind of request finished, so it clears
     * both flags and stops both the refresh and load-more indicators.
     */
    private void finishLoading() {
        hideLoading();
        refreshing = false;
        loadingMore = false;
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Cancellation works on the shared tag, so it drops every request issued under it, including
     * page requests and praise posts, not only the load-more.
     */
    private void cancelLoadMore() {
        if (loadingMore) {
            Net.cancelRequests(getTag() + categoryId);
            listView.stopLoadMore();
            loadingMore = false;
        }
    }

    private void cancelRefresh() {
        if (refreshing) {
            Net.cancelRequests(getTag() + categoryId);
            listView.stopRefresh();
            refreshing = false;
        }
    }

    /**
     * Both pull-to-load and auto-load follow hasMore, so the footer disappears once the last page
     * has arrived. Before any page has loaded both page counters are 0, so loading stays off.
     */
    private void updateLoadState() {
        listView.setPullLoadEnable(pageHelper.hasMore());
        listView.setAutoLoadEnable(pageHelper.hasMore());
    }

    public void showList() {
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // listView must already be bound by bindViews when this runs, because initData2 touches it
        // on every path.
        initData2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any page or praise request still in flight so its callback does not touch views
        // that are gone.
        Net.cancelRequests(getTag() + categoryId);
    }

    @Override
    public void onRefresh() {
        // A refresh already running is left alone. A running load-more is cancelled first because
        // its page would be appended after the fresh page 1.
        if (refreshing)
            return;
        cancelLoadMore();
        refreshing = true;
        pageHelper.loadFirstPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRetry() {
        // Hides the list and error view and shows the loading indicator, then reloads from page 1
        // just as the first load does.
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        hasNetError = false;
        showLoading3();
        pageHelper.loadFirstPage();
    }

    @Override
    protected void initData() {
        View rootView = inflateContent(R.layout.fragment_design_products);
        bindViews(rootView);
        setListeners();

        // Sets only the bottom padding of the loading bar to 320dp and keeps the other three sides
        // as they were.
        loadingBar.setPadding(loadingBar.getPaddingLeft(), loadingBar.getPaddingTop(),
                loadingBar.getPaddingRight(), BYSystemHelper.dp2px(getContext(), 320));
    }

    /**
     * There are three paths. If the adapter still holds items, for example after the view was
     * rebuilt around a kept adapter, it only shows the list again. If the first load failed it
     * shows the error view again without a new request. Otherwise it reads the ids and starts the
     * first-page load.
     */
    public void initData2() {
        if (adapter != null && adapter.items.size() > 0) {
            hideNetErrorView();
            showList();
            return;
        }

        if (hasNetError) {
            showNetErrorView();
            return;
        }

        designShopId = getArguments().getString("design_shop_id", "");
        categoryId = getArguments().getString("current_category_id", "");
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        showLoading3();
        pageHelper.loadFirstPage();
    }

    /**
     * Keeps the paging position reported by the server. pageIndex is the last page received and
     * pageCount is the total number of pages. Both start at 0, so no next page is offered until a
     * response arrives.
     */
    private class PageDataHelper {
        private int pageIndex = 0;
        private int pageCount = 0;

        /**
         * Example: after a response with pageIndex 2 and pageCount 5, this asks for page 3.
         */
        private void loadNextPage() {
            requestPage(pageIndex + 1);
        }

        private void requestPage(final int page) {
            BaseParams params = new MelrovelTextParams();
            params.put("pageIndex", page + "");
            // The page size is fixed at 20, sent as a string like every other parameter.
            params.put("pageSize", "20");
            params.put("designShopId", designShopId);
            params.put("categoryId", categoryId);
            Net.postWithTag(API.DESIGN_SHOP_PRODUCT_LIST, params, new GsonCallback<DesignShopProductListBean>(DesignShopProductListBean.class) {
                @Override
                public void onSuccess(DesignShopProductListBean bean) throws Exception {
                    finishLoading();
                    loadedOnce = true;
                    hideNetErrorView();
                    hasNetError = false;
                    if (bean != null) {
                        // The page number is taken from the response rather than from the
                        // requested page, so the server decides where paging continues.
                        pageIndex = bean.pageIndex;
                        pageCount = bean.pageCount;
                        // Whether to replace or append depends on the requested page: page 1
                        // replaces the whole list and any other page is appended. A null bean
                        // clears the loading flags but leaves the list and the footer state
                        // unchanged.
                        if (page == 1)
                            replaceItems(bean.getFormattedItemList());
                        else
                            appendPage(bean.getFormattedItemList());
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    finishLoading();
                    showMessage(error.getMessage());
                    // The error view is shown only if nothing has ever loaded. After that,
                    // failures just show the message and the existing list stays.
                    if (!loadedOnce) {
                        showNetErrorView();
                        hasNetError = true;
                    }
                }
            }, getTag() + categoryId);
        }

        private void loadFirstPage() {
            requestPage(1);
        }

        private boolean hasMore() {
            // Example: pageIndex 5 with pageCount 5 gives false and hides the load-more footer;
            // pageIndex 0 with pageCount 0 also gives false.
            return pageIndex < pageCount;
        }
    }

    /**
     * An empty or null page adds nothing, but the footer state is still updated from the new page
     * counters.
     */
    private void appendPage(List<Object> items) {
        loadingMore = false;
        if (items != null && items.size() > 0) {
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
        updateLoadState();
    }

    private void bindViews(View rootView) {
        emptyView = rootView.findViewById(R.id.tvNop);
        listView = (XListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        // Pull-to-refresh is turned off, and pull-to-load stays off until the first response shows
        // that more pages exist.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);

        // An existing adapter is kept so its items survive a rebuilt view, and initData2 relies on
        // this to skip reloading.
        if (adapter == null) {
            adapter = new LvAdapter();
        }
        listView.setAdapter(adapter);
    }

    /**
     * The argument keys written here are the ones initData2 reads back.
     */
    public static DesignProductDoubleListFragment newInstance(String designShopId, String categoryId) {
        Bundle args = new Bundle();
        args.putString("design_shop_id", designShopId);
        args.putString("current_category_id", categoryId);
        DesignProductDoubleListFragment fragment = new DesignProductDoubleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // A running refresh is cancelled because the two requests share one tag and one set of
        // page counters. The loading flag is set only when another page actually exists.
        if (loadingMore)
            return;
        cancelRefresh();
        if (pageHelper.hasMore()) {
            loadingMore = true;
            pageHelper.loadNextPage();
        }
    }

    private void replaceItems(List<Object> items) {
        refreshing = false;
        // An empty first page clears the adapter, hides the list and shows the empty view in its
        // place.
        if (items == null || items.size() == 0) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.clearItems();
            adapter.addItems(items);
            showList();
        }
        updateLoadState();
    }

    /**
     * Holds a mixed list whose elements are either a String selling point or a Pair of two product
     * items. The element's class alone decides which row layout is used.
     */
    private class LvAdapter extends BaseAdapter {
        private ArrayList<Object> items = new ArrayList<>();

        private int itemWidth;
        private int itemHeight;

        public LvAdapter() {
            // Two square cells share the screen width with three 6dp gaps. Example: 1080px wide at
            // 3x density gives 6dp = 18px, so (1080 - 54) / 2 = 513px for both width and height.
            itemWidth = (BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 6) * 3) / 2;
            itemHeight = itemWidth;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // getCount returns the list size, so the positions passed in stay below it and the
            // modulo returns the same index.
            return items.get(i % items.size());
        }

        /**
         * Any element that is not a String is treated as a product pair. The enum ordinals, 0 and
         * 1, are the type ids and stay within getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            Object o = getItem(position);
            if (o instanceof String) {
                return ViewType.SELLINGPOINT.ordinal();
            } else {
                return ViewType.DOUBLEITEM.ordinal();
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view always comes back with the same type, so the holder cast on its tag
            // matches the layout that was inflated for it.
            if (getItemViewType(i) == ViewType.SELLINGPOINT.ordinal()) {
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selling_point, null);
                    view.setTag(new SellingPointHolder(view));
                }
                SellingPointHolder holder = (SellingPointHolder) view.getTag();
                String sellingPoint = (String) items.get(i);
                holder.sellingPointText.setText(sellingPoint);
            } else {
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_double_design_product_item, null);
                    view.setTag(new DoubleItemHolder(view));
                }
                DoubleItemHolder holder = (DoubleItemHolder) view.getTag();
                // Non-String elements are expected to be product pairs. This cast is unchecked, so
                // any other element class would fail here.
                Pair<DesignShopProductListBean.Item, DesignShopProductListBean.Item> pair = (Pair<DesignShopProductListBean.Item, DesignShopProductListBean.Item>) items.get(i);

                // Both halves start hidden so a recycled row does not show stale products.
                // INVISIBLE keeps the space, so a lone left item still takes only half the row.
                holder.leftContainer.setVisibility(View.INVISIBLE);
                holder.rightContainer.setVisibility(View.INVISIBLE);

                if (pair != null && pair.first != null) {
                    DesignShopProductListBean.Item left = pair.first;
                    holder.leftItem = left;
                    holder.leftContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayDefaultImage(left.imageUrl, holder.leftImage);
                    holder.leftLikeIcon.setSelected(left.isPraise);
                    holder.leftTitle.setText(left.title);
                    holder.leftPrice.setText("¥ " + left.price);
                    holder.leftComment.setText("评论" + left.commentCount);
                    holder.leftLikeCount.setText("喜欢" + left.getPraiseCountStr());
                }

                if (pair != null && pair.second != null) {
                    DesignShopProductListBean.Item right = pair.second;
                    holder.rightItem = right;
                    holder.rightContainer.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayDefaultImage(right.imageUrl, holder.rightImage);
                    holder.rightLikeIcon.setSelected(right.isPraise);
                    holder.rightTitle.setText(right.title);
                    holder.rightPrice.setText("¥ " + right.price);
                    holder.rightComment.setText("评论" + right.commentCount);
                    holder.rightLikeCount.setText("喜欢" + right.getPraiseCountStr());
                }
            }
            return view;
        }

        private void clearItems() {
            items.clear();
        }

        private void addItems(List<Object> items) {
            this.items.addAll(items);
        }

        @Override
        public int getViewTypeCount() {
            return ViewType.values().length;
        }

        /**
         * One holder serves as the click listener for all six clickable views in a row. leftItem
         * and rightItem are updated on every bind, so clicks act on the product shown now.
         */
        @NBSInstrumented
        private class DoubleItemHolder implements View.OnClickListener {
            private DesignShopProductListBean.Item leftItem;
            private DesignShopProductListBean.Item rightItem;

            private View leftContainer;
            private ImageView leftImage;
            private ImageView leftLikeIcon;
            private TextView leftTitle;
            private TextView leftPrice;
            private TextView leftComment;
            private TextView leftLikeCount;
            private View rightContainer;
            private ImageView rightImage;
            private ImageView rightLikeIcon;
            private TextView rightTitle;
            private TextView rightPrice;
            private TextView rightComment;
            private TextView rightLikeCount;

            @Override
            public void onClick(View v) {
                // Every path out of onClick, including the early return for a rejected repeat tap,
                // calls onClickEventExit to match this enter call.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                switch (v.getId()) {
                    case R.id.vCommentLeft:
                        openComments(leftItem);
                        break;
                    case R.id.vCommentRight:
                        openComments(rightItem);
                        break;
                    case R.id.ivLikeLeft:
                        toggleLike(leftItem, v);
                        break;
                    case R.id.ivLikeRight:
                        toggleLike(rightItem, v);
                        break;
                    case R.id.vLeft:
                        openProduct(leftItem);
                        break;
                    case R.id.vRight:
                        openProduct(rightItem);
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            private DoubleItemHolder(View rootView) {
                leftContainer = rootView.findViewById(R.id.vLeft);
                leftImage = (ImageView) rootView.findViewById(R.id.ivLeft);
                leftLikeIcon = (ImageView) rootView.findViewById(R.id.ivLikeLeft);
                leftTitle = (TextView) rootView.findViewById(R.id.tvTitleLeft);
                leftPrice = (TextView) rootView.findViewById(R.id.tvPriceLeft);
                leftComment = (TextView) rootView.findViewById(R.id.tvCommentLeft);
                leftLikeCount = (TextView) rootView.findViewById(R.id.tvLikeLeft);
                rightContainer = rootView.findViewById(R.id.vRight);
                rightImage = (ImageView) rootView.findViewById(R.id.ivRight);
                rightLikeIcon = (ImageView) rootView.findViewById(R.id.ivLikeRight);
                rightTitle = (TextView) rootView.findViewById(R.id.tvTitleRight);
                rightPrice = (TextView) rootView.findViewById(R.id.tvPriceRight);
                rightComment = (TextView) rootView.findViewById(R.id.tvCommentRight);
                rightLikeCount = (TextView) rootView.findViewById(R.id.tvLikeRight);

                // The images get the square size worked out in the adapter's constructor.
                leftImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                rightImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

                leftLikeIcon.setOnClickListener(this);
                rightLikeIcon.setOnClickListener(this);
                rootView.findViewById(R.id.vCommentLeft).setOnClickListener(this);
                rootView.findViewById(R.id.vCommentRight).setOnClickListener(this);
                leftContainer.setOnClickListener(this);
                rightContainer.setOnClickListener(this);
            }

            /**
             * The update is done on the client first. The praise flag and count change locally and
             * the list redraws at once, then postPraise sends the new state without waiting for
             * its result. Tapping again reverses both the flag and the count.
             */
            private void toggleLike(DesignShopProductListBean.Item item, View likeIcon) {
                if (item == null)
                    return;
                // flips the praise state and adjusts the counter accordingly
                if (item.isPraise ^= true) {
                    item.increasePraiseCount();
                } else {
                    item.decreasePraiseCount();
                }
                adapter.notifyDataSetChanged();
                showMessage(item.isPraise ? "点赞成功" : "取消点赞成功");
                postPraise(item.designID, item.isPraise);
            }

            private void openProduct(DesignShopProductListBean.Item item) {
                // Items with no router URL do nothing when tapped.
                if (item == null || TextUtils.isEmpty(item.routerUrl))
                    return;
                Utils.getRouterUtils().openUrl(getActivity(), item.routerUrl);
            }

            private void openComments(DesignShopProductListBean.Item item) {
                if (item == null)
                    return;
                DesignCommentListActivity.launch(getActivity(), item.designID);
            }
        }

        private class SellingPointHolder {
            private TextView sellingPointText;

            private SellingPointHolder(View rootView) {
                sellingPointText = (TextView) rootView.findViewById(R.id.tvSellingPoint);
            }
        }
    }

    /**
     * The praise state is sent as "1" or "0". When nobody is logged in, userAvatar is sent as an
     * empty string. The post uses the same tag as page requests, so cancelling those also cancels
     * this.
     */
    private void postPraise(String designId, boolean isPraised) {
        BaseParams params = new MelrovelTextParams();
        params.put("designID", designId);
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            params.put("userAvatar", LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().avaterUrl);
        } else {
            params.put("userAvatar", "");
        }
        if (isPraised) {
            params.put("praiseStatus", "1");
        } else {
            params.put("praiseStatus", "0");
        }
        Net.postWithTag(API.DESIGN_PRAISE, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject t) throws Exception {

            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, getTag() + categoryId);
    }

    /**
     * The ordinals serve as the adapter's view-type ids and values().length as its type count.
     * Adding or reordering constants changes both.
     */
    private enum ViewType {
        SELLINGPOINT,
        DOUBLEITEM,
    }
}
