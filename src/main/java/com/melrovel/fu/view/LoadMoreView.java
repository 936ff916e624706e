/*
 * A load-more footer for a pulled list: it shows a progress bar while loading and a no-more
 * container when nothing is left. It plugs into AbRefreshMoreView by supplying the footer layout
 * from createFooterView and binding views in initViews. initViews reads footerView, so it relies
 * on the base class having stored the view that createFooterView returned. Each show* override
 * sets the visibility of the two views for one list state.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class LoadMoreView extends AbRefreshMoreView {
    private View progressBar; 
    private View noMoreContainer;
    private TextView noMoreText;
    private Animation rotateUpAnimation, rotateDownAnimation;

    public LoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected View createFooterView(Context context) {
        // With a null root, the layout_* attributes on the footer layout's root element are
        // ignored until a parent adds the view with its own params.
        return LayoutInflater.from(context).inflate(R.layout.load_more_footer_view, null);
    }

    @Override
    protected void initViews() {
        progressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreContainer = footerView.findViewById(R.id.footer_nomore);
        noMoreText = footerView.findViewById(R.id.tvNoMore);

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so both rotations turn about the view's
        // centre over 180ms, and fillAfter keeps the final angle.
        rotateUpAnimation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    protected void showNoMore() {
        progressBar.setVisibility(View.INVISIBLE);
        noMoreContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        noMoreContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showNormal() {
        // INVISIBLE keeps the footer's space; showComplete and showError use GONE for the no-more
        // container, which removes its space.
        progressBar.setVisibility(View.INVISIBLE);
        noMoreContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showComplete() {
        progressBar.setVisibility(View.INVISIBLE);
        noMoreContainer.setVisibility(View.GONE);
    }

    @Override
    protected void showError() {
        progressBar.setVisibility(View.INVISIBLE);
        noMoreContainer.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the no-more container is coloured, not the whole footer.
        noMoreContainer.setBackgroundColor(color);
    }
    
    public void setNoMoreText(String title) {
        noMoreText.setText(title);
    }
}
