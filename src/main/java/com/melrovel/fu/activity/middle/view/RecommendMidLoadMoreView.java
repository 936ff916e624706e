/*
 * Footer for the pull-to-refresh list, inflated by createFooterView, whose state methods switch
 * between a spinner and a "no more" message. The base AbRefreshMoreView supplies footerView and
 * calls initViews and the show methods.
 */
package com.melrovel.fu.activity.middle.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class RecommendMidLoadMoreView extends AbRefreshMoreView {

    private View progressBar;
    private View noMoreView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public RecommendMidLoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // footerView is the inherited view built from createFooterView, so these lookups depend on
        // that layout's ids.
        progressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreView = footerView.findViewById(R.id.tv_recommend_middle_footer_nomore);

        rotateUpAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected void showNoMore() {
        // INVISIBLE rather than GONE keeps the spinner's space, so the footer height does not jump
        // between states.
        progressBar.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        // The no-more text is not touched here, so it keeps whatever visibility the previous state
        // left.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showNormal() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showError() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected View createFooterView(Context context) {
        // Inflated with no parent, so layout parameters on the layout's root element are not
        // applied here.
        return LayoutInflater.from(context).inflate(R.layout.recommend_middle_footer_view, null);
    }

    @Override
    protected void showComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        // Unlike showNoMore, this removes the message entirely.
        noMoreView.setVisibility(View.GONE);
    }

}
