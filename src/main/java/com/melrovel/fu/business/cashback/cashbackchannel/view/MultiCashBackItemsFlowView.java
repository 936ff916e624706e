/*
 * A dropdown overlay that adds itself to the host Activity's content frame at a given top margin,
 * with a dimming mask, a four-column category grid and a search input. create builds and attaches
 * the view; the caller then runs animateShow to fade in the mask and slide the grid down. A
 * category pick, a non-blank search or a tap on the overlay runs animateHide, and once both hide
 * animations end, dismiss removes the view. Callers receive results through the public
 * OnCategoryItemClickedListener and OnCashBackSearchClickedListener fields.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.MultiCashBackItemsFlowAdapter;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.view.decoration.GridSpaceItemDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.List;

public class MultiCashBackItemsFlowView extends FrameLayout {

    private FrameLayout mask;
    private LinearLayout contentContainer;
    private RecyclerView recyclerView;

    /**
     * Grid height in pixels, capped at 200 dp; also the slide distance for both animations.
     */
    private int contentHeight;
    public OnCategoryItemClickedListener categoryItemClickedListener;
    public OnCashBackSearchClickedListener cashBackSearchClickedListener;

    private ObjectAnimator fadeAnimator;
    private ObjectAnimator slideAnimator;
    private FrameLayout parentLayout;

    /**
     * Set by the two hide animations, so dismiss runs only once both have finished.
     */
    private boolean fadeEnded = false;
    private boolean slideEnded = false;
    private CashbackSearchInputView searchInput;

    private MultiCashBackItemsFlowView(Context context, List<YqpChannelResultModel.CategoryInfo> childCategories,
                                       int currentItem, int maginTop, String searchText) {
        super(context);
        initView(context, childCategories, currentItem, maginTop, searchText);
    }

    public void setmOnCashBackSearchClickedListener(OnCashBackSearchClickedListener listener) {
        this.cashBackSearchClickedListener = listener;
    }

    /**
     * Does nothing while either animator runs, so repeated taps cannot start a second hide. Fades
     * the mask from 0.4 to 0 and slides the content up by contentHeight, both over 300 ms.
     */
    public void animateHide() {

        if (isAnimating()) {
            return;
        }
        fadeAnimator = ObjectAnimator.ofFloat(mask, View.ALPHA, 0.4f, 0);
        slideAnimator = ObjectAnimator.ofFloat(contentContainer,
                View.TRANSLATION_Y, 0, -contentHeight);
        fadeAnimator.setDuration(300);
        slideAnimator.setDuration(300);
        fadeAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Whichever animation ends second finds the other flag set and removes the view.
                mask.setVisibility(View.INVISIBLE);
                fadeEnded = true;
                if (slideEnded) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setVisibility(View.INVISIBLE);
                slideEnded = true;
                if (fadeEnded) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        fadeAnimator.start();
        slideAnimator.start();
    }

    public void showSearch() {
        if (searchInput != null) {
            searchInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the grid, sizes it from the category count, then attaches this view to the content
     * frame.
     */
    private void initView(Context context, List<YqpChannelResultModel.CategoryInfo> childCategories,
                          int currentItem, int topMargin, String searchText) {
        LayoutInflater.from(context).inflate(R.layout.view_muti_items_cash_back_flow, this, true);
        mask = findViewById(R.id.fl_container);
        contentContainer = findViewById(R.id.ll_container);
        recyclerView = findViewById(R.id.recyclerView);
        searchInput = findViewById(R.id.cashBackSearch);
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setSearchText(searchText);
        }
        // Rows are the category count divided by 4, rounded up: 10 categories give 2 full rows
        // plus 2 left over, so 3 rows of 40 dp, 120 dp. Six or more rows exceed the 200 dp cap,
        // which then applies.
        int count = childCategories.size() / 4;
        int left = childCategories.size() % 4;
        if (left > 0) {
            count++;
        }
        LinearLayout.LayoutParams listLp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        int contentHeight = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40 * count,
                context.getResources().getDisplayMetrics()) + 0.5f);
        listLp.height = contentHeight;
        if (listLp.height > BYSystemHelper.dpToPx(200)) {
            listLp.height = BYSystemHelper.dpToPx(200);
        }
        this.contentHeight = listLp.height;
        recyclerView.setLayoutParams(listLp);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        MultiCashBackItemsFlowAdapter flowAdapter = new MultiCashBackItemsFlowAdapter(context);
        // A pick forwards the adapter position before hiding; isSelectable blocks picks while an
        // animation runs.
        flowAdapter.checkedListener = new MultiCashBackItemsFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemSelected(int idx) {
                if (categoryItemClickedListener != null) {
                    categoryItemClickedListener.onItemClicked(idx);
                }
                animateHide();
            }

            @Override
            public boolean isSelectable() {
                return !isAnimating();
            }
        };
        flowAdapter.categories = childCategories;
        flowAdapter.selectedPosition = currentItem;
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(context, 10, 12, false);
        itemDecoration.setFooterCount(0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(flowAdapter);
        flowAdapter.notifyDataSetChanged();
        parentLayout = findContentLayout(context);
        if (parentLayout != null) {
            // Must happen before getLayoutParams, which returns the FrameLayout params of the
            // content frame only once this view is added to it.
            parentLayout.addView(this);
        }
        LayoutParams params = (LayoutParams) this.getLayoutParams();
        params.topMargin = topMargin;
        this.setLayoutParams(params);
        // Taps reaching this frame while no animation runs hide the dropdown and report onDismiss.
        this.setOnClickListener(v -> {
            if (isAnimating()) {
                return;
            }
            animateHide();
            if (categoryItemClickedListener != null) {
                categoryItemClickedListener.onDismiss();
            }
        });
        searchInput.setOnActionListener(new CashbackBaseSearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyword) {
                // The tap is tracked before the keyword check, so blank searches are counted too;
                // a blank keyword then returns without hiding, and others are trimmed and
                // forwarded.
                Utils.getBiUtils().getUbUtils()
                        .trackUb("fanxian_home.event_fenlei_shearch_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
                    return;
                }
                if (cashBackSearchClickedListener != null) {
                    cashBackSearchClickedListener.onSearch(keyword.trim());
                }
                animateHide();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputClick() {

            }
        });
    }

    public static MultiCashBackItemsFlowView create(Context context,
                                                    List<YqpChannelResultModel.CategoryInfo> childCategories,
                                                    int currentItem, int topMargin, String searchText) {
        return new MultiCashBackItemsFlowView(context, childCategories, currentItem, topMargin, searchText);
    }

    /**
     * True while either animator exists and is running; && binds before ||.
     */
    public boolean isAnimating() {
        return fadeAnimator != null && fadeAnimator.isRunning() || slideAnimator
                        != null && slideAnimator.isRunning();
    }

    /**
     * Does not check isAnimating, unlike animateHide. The mask and grid become visible when their
     * animations start, and the optional runnable is posted after 300 ms, the animation length.
     */
    public void animateShow(@Nullable final Runnable runnable) {
        fadeAnimator = ObjectAnimator.ofFloat(mask, View.ALPHA, 0f, 0.4f);
        slideAnimator = ObjectAnimator.ofFloat(contentContainer,
                View.TRANSLATION_Y, -contentHeight, 0);
        fadeAnimator.setDuration(300);
        slideAnimator.setDuration(300);
        fadeAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        fadeAnimator.start();
        slideAnimator.start();
        if (runnable != null) {
            postDelayed(runnable, 300);
        }
    }

    /**
     * Clearing the animators makes isAnimating return false after removal.
     */
    public void dismiss() {
        this.setVisibility(GONE);
        parentLayout.removeView(this);
        fadeAnimator = null;
        slideAnimator = null;
    }

    /**
     * Returns null for a non-Activity context, in which case the view is never attached.
     */
    private FrameLayout findContentLayout(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * onItemClicked receives the adapter position of the picked category; onDismiss fires only for
     * taps on the overlay itself.
     */
    public interface OnCategoryItemClickedListener {

        void onItemClicked(int position);

        void onDismiss();
    }

    public interface OnSearchClickedListener {
    }

    public void setmOnSearchClickedListener(OnSearchClickedListener listener) {
    }

    public interface OnCashBackSearchClickedListener {

        void onSearch(String searchKey);
    }
}
