package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

/**
 * Load-more footer for the new-product lists. It shows a progress bar while a page loads and a
 * "no more" text once the list is exhausted.
 */
public class NewProductLoadMoreView extends AbRefreshMoreView {

    private View footerProgressBar;
    private View noMoreView;

    public NewProductLoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected View createFooterView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.category_merge_footer_view, null);
    }

    @Override
    protected void initViews() {
        footerProgressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreView = footerView.findViewById(R.id.tv_recommend_middle_footer_nomore);
    }

    @Override
    protected void showNoMore() {
        footerProgressBar.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        footerProgressBar.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void showNormal() {
        footerProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError() {
        footerProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showComplete() {
        footerProgressBar.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.GONE);
    }
}
