/*
 * Builds a dropdown category picker for the privilege coupon page that attaches itself to the
 * activity's content frame as soon as it is created. initViews inflates the layout and sizes a
 * four-column grid from the tag count. It then wires the adapter's check callback and the overlay
 * and search taps, and adds the view to android.R.id.content with top padding. show() fades the
 * mask in and slides the list down, and hide() reverses both. An end flag on each closing animator
 * makes the view remove itself only after both have finished. The two animator fields are the
 * shared state behind isAnimating(), which stops a second hide() and new item checks
 * mid-animation.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MultiItemsFlowForPrivilegeIssueAdapter;
import com.melrovel.fu.domain.PrivilegeIssueBean;

import java.util.List;

/**
 *
 * @Description: 专属领券页的分类选择下拉列表
 */
public class MultiItemsFlowForPrivilegeIssueView extends FrameLayout {

    /**
     * Host callbacks. onItemChecked gets the adapter position before hide() starts the close.
     * onOverlayClicked runs after a tap on this view's own area has called hide(), even when
     * hide() returned early because an animation was running.
     */
    public interface OnCategoryItemClickedListener {

        /**
         * 图层被点击
         */
        void onOverlayClicked();
        /**
         * item被选中、要刷新界面了
         * @param position
         */
        void onItemChecked(int position);

    }

    /**
     * Called on each tap of the search row wired up in initViews.
     */
    public interface OnSearchClickedListener {

        /**
         * search 搜索被点击
         */
        void onSearchClicked();

    }

    /**
     * Public and read only when an event arrives, so it may be set after create(). While null,
     * item checks and overlay taps just close the picker.
     */
    public OnCategoryItemClickedListener categoryItemClickedListener;
    public OnSearchClickedListener searchClickedListener;

    private RecyclerView recyclerView;
    private FrameLayout maskLayout;
    private LinearLayout listContainer;
    /**
     * Replaced on every show() and hide() call and nulled by detachSelf(). isAnimating() reads
     * both.
     */
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translationAnimator;

    /**
     * Recycler height in pixels computed in initViews. hide() slides the container up by this
     * much, and show() starts it this far above its resting place.
     */
    private int listHeight;
    /**
     * The activity's content frame this view was added to. detachSelf() removes the view from
     * here.
     */
    private FrameLayout parentLayout;

    //两个动画是否已分别结束，都结束后才移除自身
    private boolean maskAnimationDone = false;
    private boolean listAnimationDone = false;

    private LinearLayout searchViewLayout;
    private TextView searchHintText;

    /**
     * Private so instances come from create(). Construction already attaches the view to the
     * activity.
     */
    private MultiItemsFlowForPrivilegeIssueView(Activity context,
                                                List<PrivilegeIssueBean.TagV2Bean> tags,
                                                int selectPosition,
                                                int listTopHeight) {
        super(context);
        initViews(context, tags, selectPosition, listTopHeight);
    }

    /**
     * Replaces any earlier search listener. A null argument makes search taps do nothing.
     */
    public void setmOnSearchClickedListener(OnSearchClickedListener listener) {
        searchClickedListener = listener;
    }

    /**
     * Called by whichever hide animator ends last. Nulling both animators makes isAnimating()
     * report false from then on.
     */
    private void detachSelf() {
        setVisibility(GONE);
        parentLayout.removeView(this);
        alphaAnimator = null;
        translationAnimator = null;
    }

    /**
     * The row's click listener is already set in initViews, so making the row visible is all it
     * takes for taps to reach searchClickedListener.
     */
    public void showSearchView(){
        if(searchViewLayout != null){
            searchViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * tags must not be null, since its size sets the grid height. selectPosition is handed to the
     * adapter as the initially selected item.
     */
    private void initViews(Activity context,
                           List<PrivilegeIssueBean.TagV2Bean> tags,
                           int selectPosition,
                           int listTopHeight) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_items_flow, this, true);
        maskLayout = findViewById(R.id.fl_container);
        listContainer = findViewById(R.id.ll_container);
        recyclerView = findViewById(R.id.recyclerView);
        searchViewLayout = findViewById(R.id.ll_multi_menu_search_view);
        searchHintText = findViewById(R.id.tvSearchHint);

        // Rows for four columns, rounded up. 10 tags give 10 / 4 = 2 with remainder 2, so 3 rows.
        // An empty list gives 0 rows.
        int rows = tags.size() / 4;
        if (tags.size() % 4 > 0) {
            rows += 1;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // 44 dp per row plus 16 dp, converted to pixels and rounded by adding 0.5 before the cast.
        // 3 rows give 148 dp, which is 444 px at a density of 3.0. With 0 rows the list is still
        // 16 dp tall.
        params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rows * 44 + 16,
                context.getResources().getDisplayMetrics()) + 0.5f);
        listHeight = params.height;
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        recyclerView.setLayoutParams(params);
        // The span count of 4 must match the divisor used for rows above, or the fixed height will
        // not fit the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        MultiItemsFlowForPrivilegeIssueAdapter adapter = new MultiItemsFlowForPrivilegeIssueAdapter(context);
        // A check notifies the host first and then closes the picker. canCheck reports false while
        // either animator runs.
        adapter.checkedListener = new MultiItemsFlowForPrivilegeIssueAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (categoryItemClickedListener != null) {
                    categoryItemClickedListener.onItemChecked(position);
                }
                MultiItemsFlowForPrivilegeIssueView.this.hide();
            }

            @Override
            public boolean canCheck() {
                return !MultiItemsFlowForPrivilegeIssueView.this.isAnimating();
            }
        };
        // Tags and selection are set before the adapter is attached, and notifyDataSetChanged
        // makes it bind them.
        adapter.tags = tags;
        adapter.selectedPosition = selectPosition;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Attaching here puts the view in the hierarchy as soon as create() returns, before show()
        // is called.
        parentLayout = findContentView(context);
        parentLayout.addView(this);
        // Top padding pushes the mask and list down by listTopHeight pixels. Taps in the strip
        // above them land on this view itself and close it like overlay taps.
        setPadding(0, listTopHeight, 0, 0);
        // Unlike the item path, this listener does not check isAnimating() itself. hide() returns
        // early mid-animation, but onOverlayClicked is still called.
        setOnClickListener((v) -> {
            hide();
            if (this.categoryItemClickedListener != null) {
                this.categoryItemClickedListener.onOverlayClicked();
            }
        });

        searchViewLayout.setOnClickListener((v) -> {
            if(searchClickedListener != null){
                searchClickedListener.onSearchClicked();
            }
        });


        // The hint is set in code, overriding any text the layout gives the view.
        String searchHintStr = "请输入要搜索的商品";
        searchHintText.setText(searchHintStr);


    }

    /**
     * Each call builds and attaches a new instance. show() must still be called to run the opening
     * animation.
     */
    public static MultiItemsFlowForPrivilegeIssueView create(Activity context,
                                                             List<PrivilegeIssueBean.TagV2Bean> tags,
                                                             int selectPosition,
                                                             int listTopHeight) {
        return new MultiItemsFlowForPrivilegeIssueView(context,
                tags, selectPosition, listTopHeight);
    }

    /**
     * Fades the mask alpha from 0.4 to 0 and slides listContainer up by listHeight, both over 300
     * ms, then removes the view. The early return keeps a second call from overwriting the fields
     * while the first pair still runs.
     */
    public void hide() {
        //动画执行中直接返回
        if (isAnimating()) {
            return;
        }
        alphaAnimator = ObjectAnimator.ofFloat(maskLayout, ALPHA, 0.4f, 0f);
        translationAnimator = ObjectAnimator.ofFloat(listContainer, TRANSLATION_Y, 0, -listHeight);
        alphaAnimator.setDuration(300);
        translationAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Whichever of the two end callbacks runs second sees the other flag already true
                // and detaches, so removal waits for both animations in either order.
                maskLayout.setVisibility(INVISIBLE);
                maskAnimationDone = true;
                if (listAnimationDone) {
                    detachSelf();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the recycler rather than listContainer. show() makes it visible again when
                // its slide starts.
                recyclerView.setVisibility(INVISIBLE);
                listAnimationDone = true;
                if (maskAnimationDone) {
                    detachSelf();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
        translationAnimator.start();
    }

    /**
     * Mirror of hide(): mask alpha goes from 0 to 0.4 and listContainer moves from -listHeight to
     * 0, both over 300 ms. There is no isAnimating() check, so each call starts a new pair.
     */
    public void show(@Nullable Runnable runnable) {
        alphaAnimator = ObjectAnimator.ofFloat(maskLayout, ALPHA, 0f, 0.4f);
        translationAnimator = ObjectAnimator.ofFloat(listContainer, TRANSLATION_Y, -listHeight, 0f);
        alphaAnimator.setDuration(300);
        translationAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the fade starts, undoing the INVISIBLE an earlier hide()
                // left on the mask.
                maskLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                recyclerView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
        translationAnimator.start();
        // runnable runs 300 ms later, the same as the animation length, so it runs about when the
        // list has slid into place.
        if (runnable != null) {
            postDelayed(runnable, 300);
        }
    }

    /**
     * False before the first show(), once both animators have finished, and after detachSelf() has
     * nulled them.
     */
    public boolean isAnimating() {
        return (alphaAnimator != null && alphaAnimator.isRunning())
                || (translationAnimator != null && translationAnimator.isRunning());
    }

    /**
     * android.R.id.content is the activity's content frame. The generic findViewById result is
     * assigned as FrameLayout.
     */
    private FrameLayout findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }


}
