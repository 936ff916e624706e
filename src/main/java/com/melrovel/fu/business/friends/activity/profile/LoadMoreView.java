/*
 * Footer for the paged moment list that switches between a progress spinner and a no-more-data
 * block as the base AbRefreshMoreView reports load states. createFooterView supplies the inflated
 * footer layout, and initViews looks up the progress bar, the no-more block with its text and a
 * blank spacer. The fragment toggles the spacer through setBlankVisible.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class LoadMoreView extends AbRefreshMoreView {

    private TextView noMoreText;
    private View footerProgressBar;
    private View footerNoMore;
    private View blankView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public LoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(){
        this.footerProgressBar = this.footerView.findViewById(R.id.footer_progressbar);
        this.footerNoMore = this.footerView.findViewById(R.id.footer_nomore);
        this.noMoreText = this.footerView.findViewById(R.id.tvNoMore);

        this.rotateUpAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        this.rotateUpAnimation.setDuration(180L);
        this.rotateUpAnimation.setFillAfter(true);
        this.rotateDownAnimation = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        this.rotateDownAnimation.setDuration(180L);
        this.rotateDownAnimation.setFillAfter(true);

        blankView = findView(R.id.viewBlank);
    }

    /**
     * The progress bar becomes INVISIBLE rather than GONE in each state but loading, so the footer
     * keeps its space.
     */
    @Override
    protected void showNoMore() {
        this.footerProgressBar.setVisibility(View.INVISIBLE);
        this.footerNoMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        this.footerProgressBar.setVisibility(View.VISIBLE);
        this.footerNoMore.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showNormal() {
        this.footerProgressBar.setVisibility(View.INVISIBLE);
        this.footerNoMore.setVisibility(View.INVISIBLE);
    }

    /**
     * Error and complete hide the no-more block with GONE, so it takes no space, while the normal
     * state only makes it INVISIBLE.
     */
    @Override
    protected void showError() {
        this.footerProgressBar.setVisibility(View.INVISIBLE);
        this.footerNoMore.setVisibility(View.GONE);
    }

    @Override
    protected void showComplete() {
        this.footerProgressBar.setVisibility(View.INVISIBLE);
        this.footerNoMore.setVisibility(View.GONE);
    }

    /**
     * Shows or removes the blank spacer; the list fragment passes its host's isBlankVisible, or
     * false without a host.
     */
    public void setBlankVisible(boolean isVisible) {
        if (isVisible) {
            blankView.setVisibility(VISIBLE);
        } else {
            blankView.setVisibility(GONE);
        }
    }

    public void setNoMoreText(String text) {
        noMoreText.setText(text);
    }

    @Override
    protected View createFooterView(Context context) {
        // Inflated with a null parent, so the layout params on the layout's root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_friend_profile_load_more_footer_view, null);
        return view;
    }

}
