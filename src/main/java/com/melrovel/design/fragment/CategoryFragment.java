/*
 * Shows one category's design images as a paged list of three-image rows and, when an image is
 * tapped, downloads it and hands its file path back to the hosting activity. The category id from
 * the arguments is both the request parameter and the value passed to Net.cancelRequests.
 * onActivityCreated calls refresh, which either rebinds rows already held or calls loadPage.
 * loadPage's callback stores the server's page index and count, merges the rows into items and
 * rebinds the adapter. Downloads are tracked in the static ImageLibActivity.downloadingItems
 * collection, so a tap on an item already downloading starts nothing.
 */
package com.melrovel.design.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.R;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.design.activity.ImageLibActivity;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.module.ImageItemBean;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.helper.DownLoadListener;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 按分类展示设计图片列表的fragment
 */
public final class CategoryFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * XListView
     */
    private XListView listView;
    /**
     * 声明一个Adapter对象
     */
    private CategoryProductAdapter adapter;

    /**
     * 设计集合
     */
    private List<ImageItemBean.DoubleImageItem> items;
    /**
     * 设计的当前页和总页数
     */
    private int pageIndex, pageCount;

    /**
     * 标识不是第一次点击加载更多，不让加载更多的网络请求并发
     */
    private boolean loadingMore;

    /**
     * 加载失败且没有数据时的标识
     */
    private boolean loadFailed;

    /**
     * 从外部传入的categoryId,用作接口请求参数
     */
    private String categoryId;

    /**
     * The bundle is kept as the fragment arguments, so categoryId is restored in onCreate when the
     * fragment is recreated. The bundle must not be null.
     */
    public static CategoryFragment newInstance(Bundle bundle) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(bundle);
        // Also set directly, so the id is present before onCreate reads it again from the
        // arguments.
        fragment.categoryId = bundle.getString("current_category_id");
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh dereferences listView, so initContent must already have run by this point.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("current_category_id");
        }
        // Paging starts at page 1, and appendItems clears the rows whenever the stored page index
        // is 1.
        pageIndex = 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by categoryId, the same tag that onRefresh and onLoadMore use.
        Net.cancelRequests(categoryId);
        // A cancelled load-more must not block load-more after the view is recreated.
        loadingMore = false;
    }

    /**
     * 下载并保存图片，跳转
     */
    private void downloadImage(ImageItemBean.ImageItem item, String url) {
        // The file name derived from the URL is the cache key. If that file already exists in the
        // download directory, no new download starts.
        String fileName = MapFileUtil.getFileName(url);
        String dir = MapFileUtil.getDownloadDir(getContext());

        String filePath = FileUtil.fileExistsIn(dir, fileName) ? new java.io.File(dir, fileName).getAbsolutePath() : null;
        //已经下载过的直接返回图片路径
        if (!TextUtils.isEmpty(filePath)) {
            // The image is handed back only when ReClickHelper.canClick allows it and the item is
            // not in downloadingItems.
            if (ReClickHelper.canClick() && !ImageLibActivity.downloadingItems.contains(item)) {
                ImageLibActivity.downloadingItems.remove(item);
                item.downLoadCompleted();
                // The local path goes back to the calling activity under the "image_file" extra,
                // and the activity closes with the bottom-out animation.
                Intent intent = new Intent();
                intent.putExtra("image_file", filePath);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0, R.anim.activity_bottom_out);
            }
        } else {
            //判断网络是否可用
            if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                ImageLibActivity.downloadingItems.remove(item);
                item.downLoadCancel();
                BYMyToast.makeShortToast(getContext(), "网络异常，请稍后重试").show();
            } else {
                //启动线程下载图片
                if (!ImageLibActivity.downloadingItems.contains(item)) {
                    // The item is added before the task starts, so a second tap finds it in
                    // downloadingItems and starts nothing. onPostExecute removes it again on
                    // success or failure.
                    ImageLibActivity.downloadingItems.add(item);
                    DownLoadTask task = new DownLoadTask(item);
                    // These three strings arrive in doInBackground as params[0], params[1] and
                    // params[2]: the URL, the directory and the file name.
                    task.executeOnExecutor(BYVolleyHelper.getThreadPool(), url, dir, fileName);
                }
            }
        }
    }

    /**
     * 下载图片的异步任务
     */
    @SuppressLint("StaticFieldLeak")
    private class DownLoadTask extends AsyncTask<String, Integer, String[]> {
        /**
         * The tapped item. It receives progress, completion or cancel calls and is the key removed
         * from downloadingItems.
         */
        private ImageItemBean.ImageItem item;

        private DownLoadTask(ImageItemBean.ImageItem item) {
            this.item = item;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (item != null) {
                try {
                    // getActivity() returns null once the fragment is detached; the resulting
                    // exception is caught and printed rather than thrown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            item.updateProgress(progress[0]);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String[] doInBackground(String... params) {
            String downUrl = params[0];
            String imageFile = BYDownloadHelper.download(downUrl, params[1], params[2], new DownLoadListener() {
                @Override
                public void onResult(String url, int rate) {
                    // called on the download thread; onProgressUpdate switches to the UI thread itself
                    onProgressUpdate(rate);
                }
            });
            // The result is [url, saved path]. onPostExecute treats a null array or an empty entry
            // as a failed download.
            String result[] = new String[2];
            result[0] = downUrl;
            result[1] = imageFile;
            return result;
        }

        @Override
        protected void onPostExecute(String result[]) {
            // Any exception raised while notifying the item or showing the toast is printed and
            // swallowed.
            try {
                //下载失败，结果为空或地址为空
                if (result == null || TextUtils.isEmpty(result[0]) || TextUtils.isEmpty(result[1])) {
                    ImageLibActivity.downloadingItems.remove(item);
                    if (item != null) {
                        item.downLoadCancel();
                    }
                    BYMyToast.makeShortToast(getContext(), "网络异常，请稍后重试").show();
                } else {//否则下载成功，此时已经完全停止
                    if (item != null) {
                        ImageLibActivity.downloadingItems.remove(item);
                        item.downLoadCompleted();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void appendItems(ArrayList<ImageItemBean.DoubleImageItem> result) {
        // The rows of page 1 replace the list, while later pages are added after it. For example,
        // page 3 follows the rows of pages 1 and 2, and a refresh answered with page 1 drops them
        // all first.
        if (items == null) items = new ArrayList<>();
        if (pageIndex == 1) items.clear();
        items.addAll(result);
    }

    @Override
    protected void initContent() {
        findViews(inflateContent(com.melrovel.design.R.layout.fragment_category_detail_indesign));
        initListView();
    }

    @Override
    protected void onRetry() {
        listView.setVisibility(View.GONE);
        hideNetErrorView();
        showLoading3();
        // Reloads pageIndex, which is the last page the server confirmed, or 1 before any success.
        loadPage(pageIndex);
    }

    /**
     * 查找控件
     */
    private void findViews(View rootView) {
        listView = (XListView) rootView.findViewById(com.melrovel.design.R.id.lv_category);
    }

    /**
     * 初始化监听
     */
    private void initListView() {
        // Both pull refresh and load-more start disabled. updateLoadMoreState enables load-more
        // once a response reports more pages than the current one.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        //如果下拉刷新，将之前的网络请求取消
        Net.cancelRequests(categoryId);
        // Clearing the flag lets a load-more cancelled here be started again later.
        loadingMore = false;
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // A second load-more while one is running is ignored. The flag is cleared by onRefresh,
        // handleSuccess, onFail and onDestroyView.
        if (loadingMore)
            return;
        //上拉加载更多，将之前的网络请求取消
        Net.cancelRequests(categoryId);
        loadingMore = true;
        // Requests the page after the last confirmed one. The pageIndex field changes only when
        // the response arrives.
        loadPage(pageIndex + 1);
    }

    private void updateLoadMoreState() {
        int index = pageIndex;
        int count = pageCount;
        // For example, pageIndex 2 of pageCount 5 enables load-more. Page 5 of 5, or pageCount
        // still 0 before any response, disables it.
        if (count == 0 || index >= count) {
            listView.setPullLoadEnable(false);
        }
        if (index < count) {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void showLoading3() {
        loadingBar.setLoadText("正在加载...");
        super.showLoading3();
    }

    /**
     * Asks for 30 images of page pageIndex and passes categoryId again as the last argument, the
     * same value that Net.cancelRequests receives. The parameter shadows the field, which is why
     * the callback writes CategoryFragment.this.pageIndex.
     */
    public void loadPage(int pageIndex) {
        NetApi.getCategoryImages(categoryId, pageIndex, 30, new GsonCallback(ImageItemBean.class) {
            public void handleSuccess(ImageItemBean imageItemBean) {
                // Stops both list indicators first, whatever the response holds.
                finishLoading();
                ArrayList<ImageItemBean.DoubleImageItem> result = new ArrayList<ImageItemBean.DoubleImageItem>();
                // A null bean still reaches appendItems with an empty list and leaves the page
                // index and count unchanged.
                if (imageItemBean != null) {
                    //将当前页设置适配数据
                    imageItemBean.getShowData(result, getContext());
                    pageCount = imageItemBean.getPageCount();
                    CategoryFragment.this.pageIndex = imageItemBean.getPageIndex();
                }
                //将给当前页添加到全局数据
                appendItems(result);
                setupAdapter();
                // Only a first page scrolls back to the top, so appended pages keep the scroll
                // position.
                if (CategoryFragment.this.pageIndex == 1) {
                    listView.setSelection(0);
                }

                // Clearing loadFailed means a later refresh with no rows loads again instead of
                // showing the error view.
                loadFailed = false;
                loadingMore = false;
                hideLoading();
            }

            @Override
            public void onFail(BYError error) {
                showMessage(error.getMessage());
                finishLoading();
                hideLoading();
                loadingMore = false;
                //如果全局list为null或者长度为0，则显示重新加载界面
                if (items == null || items.size() == 0) {
                    showNetErrorView();
                    loadFailed = true;
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                // The callback was built with ImageItemBean.class, and the delivered object is
                // cast to that type here.
                handleSuccess((ImageItemBean) o);
            }
        }, categoryId);
    }

    public void refresh() {
        if (items == null || items.size() == 0) {
            //没数据的时候，判断是不是加载失败了
            if (loadFailed) {
                showNetErrorView();
            } else {
                listView.setVisibility(View.GONE);
                showLoading3();
                hideNetErrorView();
                loadPage(pageIndex);
            }
        } else {
            //有数据的时候
            hideNetErrorView();
            // Rows already loaded, for example after the view is recreated, are only rebound and
            // no request is made.
            setupAdapter();
        }
    }

    public void setupAdapter() {
        // This runs before the null check, so the load-more state is updated even before any rows
        // exist.
        updateLoadMoreState();
        if (items != null) {
            listView.setVisibility(View.VISIBLE);
            // The adapter is created once, and later calls only notify it. After the view is
            // recreated the adapter already exists but the new list view has none, so setAdapter
            // below attaches it again.
            if (adapter == null) {
                adapter = new CategoryProductAdapter(items, getActivity(), new CategoryProductAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(ImageItemBean.ImageItem item) {
                        int count = ImageLibActivity.downloadingItems.size();
                        // Taps are ignored while five or more downloads are in progress across the
                        // shared collection.
                        if (count < 5) {
                            downloadImage(item, item.getImageUrl());
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
        }
    }

    public void finishLoading() {
        // Both indicators are stopped because either a refresh or a load-more may have been
        // running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
