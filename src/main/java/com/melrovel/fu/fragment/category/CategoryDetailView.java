/*
 * Shows one category's detail: a pull-enabled scroll view holding a header image and one
 * SubCategoryGroupView per sub-category, and each group builds rows of three items. setData stores
 * the data and pull flags, then starts an AsyncTask whose onPreExecute empties this frame and
 * whose post-execute step rebuilds the content, re-adds the scroll view and only then loads
 * images. Clicks on the header, and on item cells forwarded through onItemClick, go to the
 * registered OnCategoryClickListener together with the current categoryList. A load still in
 * progress is cancelled when new data arrives or the view leaves the window.
 */
package com.melrovel.fu.fragment.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.CategoryBean;
import com.melrovel.fu.fragment.category.view.PullHeadFootView;
import com.melrovel.fu.fragment.category.view.PullScrollView;
import com.melrovel.fu.fragment.category.view.SubCategoryGroupView;
import com.melrovel.view.FixRatioImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 分类详情
 */
public class CategoryDetailView extends FrameLayout  {

    /**
     * Shared header image options: cached in memory and on disk, decoded as RGB_565, corners
     * rounded by 8 pixels, with the same placeholder drawable shown while loading, for an empty
     * URI and on failure.
     */
    public static final DisplayImageOptions roundedImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.transparent_bg_big_failed)
            .showImageOnLoading(R.drawable.transparent_bg_big_failed)
            .showImageOnFail(R.drawable.transparent_bg_big_failed)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(8))
            .build();

    private PullScrollView pullScrollView;
    private View contentView;
    private FixRatioImageView headerImage;
    private LinearLayout subCategoryContainer;

    /**
     * Supplied by the constructor and handed to the scroll view in bindListeners, so it must be
     * known before initViews runs.
     */
    private PullScrollView.OnPullListener pullListener; // 上拉下拉监听
    private OnCategoryClickListener categoryClickListener;    // 分类条目点击监听

    /**
     * Current data; when it is null, populateViews hides the whole content view and leaves the
     * pull flags untouched.
     */
    private CategoryBean.CategoryList categoryList;
    private boolean canPullUp;
    private boolean canPullDown;

    public CategoryDetailView(@NonNull Context context, PullScrollView.OnPullListener pullListener) {
        super(context);
        this.pullListener = pullListener;
        initViews();
    }


    private void initViews() {
        pullScrollView = new PullScrollView(getContext());      // 整体布局
        pullScrollView.setVerticalScrollBarEnabled(false);
        pullScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Head and foot views are attached before the content view is created and set.
        setupPullViews();   // 设置下拉控件

        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_category_detail, null);
        headerImage = (FixRatioImageView) contentView.findViewById(R.id.imgHead);
        subCategoryContainer = (LinearLayout) contentView.findViewById(R.id.layoutSubCategoryList);

        pullScrollView.setConentView(contentView);

        bindListeners();
    }


    /**
     * 绑定展现视图和数据之间的监听关系
     */
    private void bindListeners() {
        // 设置上拉下拉监听
        pullScrollView.setOnPullListener(pullListener);

        // 点击顶部图片跳转
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler; the listener gets
                // the header of whatever categoryList is current when the click happens, not when
                // the listener was bound.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (categoryClickListener != null) {
                    categoryClickListener.onHeaderClick(categoryList.header);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /*
        设置上拉下拉控件
     */
    private void setupPullViews() {
        // 设置拉起视图
        PullHeadFootView headFootView = new PullHeadFootView(getContext());
        // Two separate PullHeadFootView instances are made: the head view gets pull type 2 and the
        // foot view pull type 1.
        headFootView.setPullType(2);
        pullScrollView.setHeadView(headFootView);

        // 设置拉下视图
        headFootView = new PullHeadFootView(getContext());
        headFootView.setPullType(1);
        pullScrollView.setFootView(headFootView);

        // The maximum pull distance is 1.3 times the pull view height, truncated to int: a 100 px
        // dimension gives 130 px, and 77 px gives 100 (100.1 truncated).
        pullScrollView.setActionMaxHeight((int) (getResources()
                .getDimensionPixelOffset(R.dimen.pull_view_height) * 1.3));
    }


    private void populateViews() {
        // Data present shows the content; each part is then shown or hidden on its own null or
        // empty check.
        if (categoryList == null) {
            contentView.setVisibility(INVISIBLE);
        } else {
            contentView.setVisibility(VISIBLE);
            // A null header hides the image, and loadImages relies on this visibility to know the
            // header can be read.
            if (categoryList.header == null) {
                headerImage.setVisibility(GONE);
            } else {
                headerImage.setVisibility(VISIBLE);
            }
            if (categoryList.subCategoryList == null
                    || categoryList.subCategoryList.isEmpty()) {
                subCategoryContainer.setVisibility(GONE);
            } else {
                subCategoryContainer.setVisibility(VISIBLE);
                // Old groups are removed first, so repeated setData calls replace the groups
                // instead of stacking them.
                subCategoryContainer.removeAllViews();
                SubCategoryGroupView groupView;                     // 显示数据新建tab
                for (int i = 0; i < categoryList.subCategoryList.size(); i++) {
                    groupView = new SubCategoryGroupView(this);
                    groupView.setData(categoryList.subCategoryList.get(i));
                    subCategoryContainer.addView(groupView);
                }
            }
            // The pull flags reach the scroll view only when data is present.
            pullScrollView.setCanPullDown(canPullDown);
            pullScrollView.setCanPullUp(canPullUp);
        }
    }


    /**
     * 后台任务完成后填充数据，添加滑动布局并加载图片
     */
    private void startLoading() {
        if (loadTask != null) {
            // cancel(false) lets a running background step finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the stale task never builds views.
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return populateInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background step; removing pullScrollView here
                // is required because onDataReady adds it again, and adding a view that already
                // has a parent throws IllegalStateException.
                removeAllViews();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onDataReady(aVoid);
            }

            // Returns null without doing work; all view building happens on the main thread in
            // onDataReady.
            protected Void populateInBackground(Void... unused) {
                return null;
            }

            protected void onDataReady(Void data) {
                // Reads the field, so the check applies to the most recently started task.
                if (!loadTask.isCancelled()) {
                    populateViews();
                    addView(pullScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // Images are requested only after the views are built and attached, so every
                    // loadImages step sees final visibility.
                    loadImages();
                }
            }
        }.execute();
    }


    private void loadImages() {
        // Visible here means the header is non-null, as set in populateViews.
        if (headerImage.getVisibility() == View.VISIBLE) {
            ImageLoaderUtil.displayImage(categoryList.header.image, headerImage, roundedImageOptions);      //加载顶部图片
        }

        // Each group forwards to its rows, and each row loads only its visible cells.
        for (int i = 0; i < subCategoryContainer.getChildCount(); i++) {
            if (subCategoryContainer.getChildAt(i) instanceof SubCategoryGroupView) {
                ((SubCategoryGroupView) subCategoryContainer.getChildAt(i)).loadImages();   //加载每个item的图片
            }
        }
    }


    /**
     * 某一个 分类条目 被点击
     */
    public void onItemClick(CategoryBean.CategoryList.SubCategoryList.ItemList item) {
        // Nothing is sent when no listener is set; the index comes from categoryList's own lookup
        // of the clicked item.
        if (categoryClickListener != null) {
            categoryClickListener.onItemClick(categoryList,
                    categoryList.getItemListIndexInCategoryList(item),
                    item);
        }
    }


    private AsyncTask<Void, Void, Void> loadTask;

    /**
     * 设置渲染数据，刷新整个分类展现
     */
    public void setData(CategoryBean.CategoryList categoryList, boolean canPullDown, boolean canPullUp) {
        // The fields are assigned before startLoading so the task's post-execute step reads the
        // new values.
        this.categoryList = categoryList;
        this.canPullDown = canPullDown;
        this.canPullUp = canPullUp;
        startLoading();         // 滑动布局开始刷新数据
    }

    public PullScrollView getPullScrollView() {
        return pullScrollView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a pending or running task is cancelled; a finished one has nothing left to
        // suppress.
        if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.PENDING
                || loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
            loadTask.cancel(false);
        }
        super.onDetachedFromWindow();
    }

    /*
        CategoryDetailView 点击事件监听接口
     */
    public interface OnCategoryClickListener {
        void onHeaderClick(CategoryBean.CategoryList.Header header);
        void onItemClick(CategoryBean.CategoryList categoryList,
                         int index,
                         CategoryBean.CategoryList.SubCategoryList.ItemList item);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }
}
