/*
 * Builds a dropdown category picker for CategoryInfo items, with a search row, that attaches
 * itself to the activity's content frame when created with an Activity context. show() fades the
 * mask in and slides listContainer down. hide() reverses both, and the view removes itself once
 * both end flags are set. An item tap notifies the host and closes the picker, an overlay tap
 * closes it and notifies the host, and a search-row tap goes to searchClickedListener. The
 * animator fields shared by show(), hide() and detachSelf() back isAnimating(), which blocks
 * overlay taps, repeated hides and item checks mid-animation. A non-Activity context leaves the
 * view unattached, and detachSelf() allows for that.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MultiYapItemsFlowAdapter;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.List;

public class MultiNewUserItemsFlowView extends FrameLayout {


    /**
     * Host callbacks. onItemChecked fires before the close starts. onOverlayClicked fires only
     * when hide() runs; overlay taps during an animation are ignored.
     */
    public interface OnCategoryItemClickedListener{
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
     * Called on each tap of the search row. It can be set through setmOnSearchClickedListener or
     * the public field.
     */
    public interface OnSearchClickedListener{
        /**
         * search 搜索被点击
         */
        void onSearchClicked();
    }

    /**
     * Public and read at event time, so the host can set it after create(). While null, checks and
     * overlay taps only close the picker.
     */
    public OnCategoryItemClickedListener categoryItemClickedListener;
    public OnSearchClickedListener searchClickedListener;

    private RecyclerView recyclerView;
    private FrameLayout maskLayout;
    private LinearLayout listContainer;
    /**
     * Replaced on every show() and hide() and nulled in detachSelf(). isAnimating() reads both.
     */
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translationAnimator;

    /**
     * Slide distance in pixels used by show() and hide().
     */
    private int listHeight;
    /**
     * Null when the context was not an Activity. detachSelf() checks for that.
     */
    private FrameLayout parentLayout;
    //两个动画是否已分别结束，都结束后才移除自身
    private boolean maskAnimationDone = false;
    private boolean listAnimationDone = false;

    private LinearLayout searchViewLayout;

    /**
     * Private so instances come from create(). Construction also attaches the view when the
     * context allows it.
     */
    private MultiNewUserItemsFlowView(Context context, List<YqpChannelResultModel.CategoryInfo> tags, int selectPosition, int listTopHeight) {
        super(context);
        initViews(context, tags, selectPosition, listTopHeight);
    }

    /**
     * Replaces any earlier search listener. Passing null makes search taps do nothing.
     */
    public void setmOnSearchClickedListener(OnSearchClickedListener listener) {
        searchClickedListener = listener;
    }

    /**
     * Fades the mask alpha from 0.4 to 0 and moves listContainer up by listHeight, 300 ms each.
     * The early return while either animator runs keeps a second call from overwriting the fields
     * of the running pair.
     */
    public void hide() {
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
                // The second end callback to run sees the other flag true and detaches, so removal
                // waits for both animations in either order.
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
                // Hides the recycler rather than its container. show() makes it visible again when
                // the slide starts.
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
     * tags go straight to the adapter. Unlike the other pickers, no row count or height is derived
     * from them here, so the grid's height comes from the layout.
     */
    private void initViews(Context context, List<YqpChannelResultModel.CategoryInfo> tags,
                           int selectPosition,
                           int listTopHeight) {

        LayoutInflater.from(context).inflate(R.layout.view_multi_items_new_user_flow, this, true);
        maskLayout = findViewById(R.id.fl_container);
        listContainer = findViewById(R.id.ll_container);
        recyclerView = findViewById(R.id.recyclerView);
        searchViewLayout = findViewById(R.id.ll_multi_menu_search_view);
        // Four columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        final MultiYapItemsFlowAdapter adapter = new MultiYapItemsFlowAdapter(context);
        // The host is told of the check before hide() starts. canCheck reports false while either
        // animator runs.
        adapter.checkedListener=new MultiYapItemsFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (categoryItemClickedListener!=null) {
                    categoryItemClickedListener.onItemChecked(position);
                }
                MultiNewUserItemsFlowView.this.hide();
            }

            @Override
            public boolean canCheck() {
                return !isAnimating();
            }
        };
        // Data is set before the adapter is attached, and notifyDataSetChanged then makes it bind
        // the categories and selection.
        adapter.tags = tags;
        adapter.selectedPosition = selectPosition;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With a non-Activity context, findContentView returns null, so the view is not attached
        // and parentLayout stays null.
        FrameLayout parent= findContentView(context);
        parentLayout = parent;
        if (null!=parent) {
            parent.addView(this);
        }
        // Top padding moves the mask and list down by listTopHeight pixels. Taps in the strip
        // above them reach this view's own click listener.
        setPadding(0, listTopHeight, 0, 0);
        setOnClickListener((v) -> {
            if (isAnimating()) {
                return;
            }
            hide();
            if (this.categoryItemClickedListener != null) {
                this.categoryItemClickedListener.onOverlayClicked();
            }
        });

        // Search taps do not close the picker. They only forward to searchClickedListener.
        searchViewLayout.setOnClickListener((v) -> {
            if(searchClickedListener != null){
                searchClickedListener.onSearchClicked();
            }
        });

    }

    /**
     * Accepts any Context, but only an Activity context gets the view attached. show() still has
     * to be called to animate it in.
     */
    public static MultiNewUserItemsFlowView create(Context context, List<YqpChannelResultModel.CategoryInfo> tags,
                                                   int selectPosition,
                                                   int listTopHeight) {
        return new MultiNewUserItemsFlowView(context,
                tags, selectPosition, listTopHeight);
    }


    /**
     * False before the first show(), after both animators finish, and after detachSelf() clears
     * them.
     */
    public boolean isAnimating() {
        return (null != alphaAnimator && alphaAnimator.isRunning()) || (null != translationAnimator && translationAnimator.isRunning());
    }

    /**
     * Reverse of hide(): mask alpha goes from 0 to 0.4 and listContainer moves from -listHeight to
     * 0 over 300 ms. It has no isAnimating() check, so every call starts a new pair.
     */
    public void show(@Nullable Runnable runnable){
        alphaAnimator = ObjectAnimator.ofFloat(maskLayout, ALPHA, 0f, 0.4f);
        translationAnimator = ObjectAnimator.ofFloat(listContainer, TRANSLATION_Y, -listHeight, 0f);
        alphaAnimator.setDuration(300);
        translationAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting visibility at the start undoes the INVISIBLE that a previous hide() left
                // on the mask.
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
        // Posted 300 ms out, the same as the animation length, so runnable runs about when the
        // list has settled.
        if (runnable != null) {
            postDelayed(runnable, 300);
        }
    }

    /**
     * Being public, it also lets a host remove the picker at once without animation. The null
     * check covers a view that was never attached.
     */
    public void detachSelf() {
        setVisibility(GONE);
        if (parentLayout != null) {
            parentLayout.removeView(this);
        }
        alphaAnimator = null;
        translationAnimator = null;
    }

    /**
     * Returns the activity's content frame for an Activity and null for any other Context, such as
     * an application context.
     */
    private FrameLayout findContentView(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        } else {
            return null;
        }
    }
}
