/*
 * Supplies the load-more footer for a pull-to-refresh list: it inflates a footer layout and
 * switches a progress bar and a "no more" text between the footer states the base class asks for.
 * initViews reads the inherited footerView, so it relies on that field already holding the footer
 * inflated by createFooterView. After that, each show method only changes the visibility of those
 * two children.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class CategoryMergeLoadMoreView extends AbRefreshMoreView {

    private View footerProgressBar;
    private View noMoreView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public CategoryMergeLoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected View createFooterView(Context context) {
        // The footer is inflated with no parent, so its root layout params are not applied here;
        // attaching it is left to the caller.
        View v = LayoutInflater.from(context).inflate(R.layout.category_merge_footer_view, null);
        return v;
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        footerProgressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreView = footerView.findViewById(R.id.tv_recommend_middle_footer_nomore);
        // Both animations are 180 ms half-turns about the view's own centre (pivot 0.5, 0.5
        // relative to itself), one from 0° to 180° and one back. setFillAfter keeps the end angle
        // after each finishes.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 没有更多数据
     */
    @Override
    protected void showNoMore() {
        // INVISIBLE rather than GONE keeps the progress bar's space, so the footer's height does
        // not jump between states.
        footerProgressBar.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * 正在加载中
     */
    @Override
    protected void showLoading() {
        footerProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 等待加载下一页
     */
    @Override
    protected void showNormal() {
        footerProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 松开加载下一页
     */
    @Override
    protected void showError() {
        footerProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showComplete() {
        footerProgressBar.setVisibility(View.INVISIBLE);
        // Only showNoMore shows the "no more" text and only showComplete hides it. The other states leave
        // it unchanged.
        noMoreView.setVisibility(View.GONE);
    }
}
