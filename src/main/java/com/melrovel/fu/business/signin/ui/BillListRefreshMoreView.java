/*
 * Moves the footer of a pull-to-load list between its states by switching two child views. The
 * loading state shows only the load-more view, and the no-more state shows only the no-more view.
 * The complete, normal and error states show neither. createFooterView inflates the footer layout,
 * and initViews then looks up its children.
 */
package com.melrovel.fu.business.signin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pullRecycleView.AbRefreshMoreView;

public class BillListRefreshMoreView extends AbRefreshMoreView {
    private View footerProgressBar, noMoreView, loadMoreView;
    private Animation expandAnimation, collapseAnimation;

    public BillListRefreshMoreView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // These lookups read the inherited footerView, so it must already hold the footer inflated
        // by createFooterView.
        footerProgressBar = footerView.findViewById(R.id.footer_progressbar);
        noMoreView = footerView.findViewById(R.id.layout_bill_no_more_view);
        loadMoreView = footerView.findViewById(R.id.layout_bill_load_more_view);

        // Each rotation turns half a circle about the view's centre in 180 ms, one forward and one
        // back, and setFillAfter keeps the final angle after it ends.
        expandAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        expandAnimation.setDuration(180);
        expandAnimation.setFillAfter(true);
        collapseAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        collapseAnimation.setDuration(180);
        collapseAnimation.setFillAfter(true);
    }

    @Override
    protected void showNoMore() {
        // Load-more is GONE here, so the no-more view takes its place in the layout.
        loadMoreView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLoading() {
        loadMoreView.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    /**
     * The complete, normal and error states set load-more to INVISIBLE rather than GONE, so it still
     * takes layout space while no-more is removed.
     */
    @Override
    protected void showComplete() {
        loadMoreView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void showNormal() {
        loadMoreView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    protected void showError() {
        loadMoreView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.GONE);
    }

    @Override
    protected View createFooterView(Context context) {
        // Inflating with a null parent returns the layout's root unattached, and the root
        // element's layout_ attributes are ignored.
        return LayoutInflater.from(context).inflate(
                R.layout.layout_bill_list_foot_view, null);
    }

}
