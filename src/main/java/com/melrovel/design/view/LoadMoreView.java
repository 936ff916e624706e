/*
 * Supplies the footer for a pull-to-refresh list's load-more state. createFooterView inflates the
 * footer layout. initViews looks up its spinner and no-more text in the inherited footerView, so
 * it only works once that layout is in place. The show* overrides toggle just those two views for
 * the normal, loading, complete, error and no-more states.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melrovel.base.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class LoadMoreView extends AbRefreshMoreView {
    private View progressBar, noMoreView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public LoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        progressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreView =  footerView.findViewById(R.id.tv_recommend_middle_footer_nomore);

        // Rotates 180 degrees about the view's centre (pivot at half width and half height) over
        // 180 ms. Fill-after keeps the end angle when it finishes.
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);

        // The reverse turn, from 180 back to 0 degrees, with the same pivot, duration and fill.
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected void showNoMore() {
        // INVISIBLE rather than GONE keeps the spinner's space, so the footer does not shift when
        // the text appears.
        progressBar.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        // Only shows the spinner; a no-more text set earlier stays visible alongside it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showComplete() {
        // Completion and failure only hide the spinner; a no-more text already shown stays until
        // showNormal.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showNormal() {
        progressBar.setVisibility(View.INVISIBLE);
        // GONE removes the no-more text from layout, unlike the spinner, which keeps its space.
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    protected View createFooterView(Context context) {
        // With a null parent, the layout root's XML layout_* attributes are not applied to the
        // returned view.
        return  LayoutInflater.from(context).inflate(
                R.layout.recommend_middle_footer_view, null);
    }
}
