/*
 * Builds the header shown above a moment list, made of a new-message reminder and a horizontally
 * scrolling row of recommended accounts with an optional title bar and a drag-to-open footer.
 * Callers push data in through setBigVRecommendData and setNewMessageData, and each of these first
 * makes its section visible. Tapping a recommended item posts a jump check. When the server
 * returns a router URL, the item is held in pendingRecommendBean, and a later refreshBigVAttention
 * call re-queries it and then either updates its attention status or removes it. Items are removed
 * from the adapter's list in place, and the recommend section is hidden once that list is empty.
 */
package com.melrovel.fu.business.friends.activity.moment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.BigVAttentionBean;
import com.melrovel.fu.business.friends.bean.BigVJumpCheckRespBean;
import com.melrovel.fu.business.friends.bean.BigVRecommend.BigVRecommendBean;
import com.melrovel.fu.business.friends.bean.BigVRecommend.BigVRecommendListBean;
import com.melrovel.fu.business.friends.bean.RedDotNumberReminderModel;
import com.melrovel.fu.business.friends.custom.CommonItemDecoration;
import com.melrovel.fu.business.friends.view.HomeFriendNewMessageView;
import com.melrovel.fu.business.friends.view.drag.DragContainer;
import com.melrovel.fu.business.friends.view.drag.footer.BezierFooterDrawer;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class MomentListHeadView extends LinearLayout {

    private RecyclerView bigVRecyclerView; //达人推荐

    private HomeFriendNewMessageView newMessageView; //新消息提醒

    private LinearLayout bigVRecommendLayout; //达人推荐列表

    //推荐列表标题栏
    private View recommendTitleLayout;
    private TextView recommendTitle;
    private TextView recommendMore;
    private ImageView recommendMoreIcon;
    private DragContainer dragContainer;
    private BigVAdapter bigVAdapter;

    /**
     * Target of both the title-bar link and the footer drag. It is set only by
     * setBigVRecommendData, so it stays null until recommend data arrives.
     */
    private String bigVListRouterUrl;
    private IBigVRecommendGoneListener goneListener;
    /**
     * Item whose router URL checkBigVJump opened. refreshBigVAttention reads it and clears it only
     * after a successful response.
     */
    private BigVRecommendBean pendingRecommendBean;


    public MomentListHeadView(Context context) {
        super(context);
        initView(context);
    }

    public MomentListHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MomentListHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View getBigVRecommendView() {
        return bigVRecommendLayout;
    }

    /**
     * Makes the section visible first, then hides both the list and its container again if the
     * adapter has no items. An empty list therefore leaves the section gone without notifying
     * goneListener. Scrolling to 0 resets the row after the data swap. The title bar is hidden
     * only when both titles are empty; otherwise the arrow icon follows the entrance title alone.
     */
    public void setBigVRecommendData(BigVRecommendListBean data) {
        setBigVRecommendVisibility(VISIBLE);
        bigVListRouterUrl = data.bigVListRouterUrl;
        bigVAdapter.setData(data.recommendList);
        bigVRecyclerView.setVisibility(bigVAdapter.getItemCount() > 0 ? VISIBLE : View.GONE);
        bigVRecommendLayout.setVisibility(bigVAdapter.getItemCount() > 0 ? VISIBLE : View.GONE);
        bigVRecyclerView.scrollToPosition(0);
        if (TextUtils.isEmpty(data.recommendTitle) && TextUtils.isEmpty(data.bigVListEntranceTitle)) {
            recommendTitleLayout.setVisibility(GONE);
        } else {
            recommendTitleLayout.setVisibility(VISIBLE);
            recommendTitle.setText(data.recommendTitle);
            recommendMore.setText(data.bigVListEntranceTitle);
            recommendMoreIcon.setVisibility(TextUtils.isEmpty(data.bigVListEntranceTitle) ? GONE : VISIBLE);
        }
    }

    public void setBigVRecommendGoneListener(IBigVRecommendGoneListener listener) {
        goneListener = listener;
    }

    /**
     * Only GONE notifies goneListener. The empty-list paths elsewhere in this class set the
     * layout's visibility directly, so they never reach the listener.
     */
    public void setBigVRecommendVisibility(int visibility) {
        bigVRecommendLayout.setVisibility(visibility);
        // Re-measures this header so that its new height is laid out.
        requestLayout();
        if (visibility == GONE && goneListener != null) {
            goneListener.onGone();
        }
    }

    public void setNewMessageData(RedDotNumberReminderModel.NewMessageInfo data) {
        setNewMessageVisibility(VISIBLE);
        newMessageView.setData(data);
    }

    public void setNewMessageVisibility(int visibility) {
        newMessageView.setVisibility(visibility);
        requestLayout();
    }

    /**
     * Every constructor calls this. It inflates the layout into this view with attach set, so each
     * call adds the inflated children again.
     */
    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_moment_list_head, this, true);
        bigVRecommendLayout = findViewById(R.id.llMomentListHeadRecommendBigV);
        bigVRecyclerView = findViewById(R.id.recyclerViewMomentListHeadRecommendBigV);
        newMessageView = findViewById(R.id.homeNewMessageViewMomentHead);

        recommendTitleLayout = findViewById(R.id.recommend_title_layout);
        recommendTitle = findViewById(R.id.recommend_title);
        recommendMore = findViewById(R.id.recommend_more);
        // Opens the URL stored by the most recent setBigVRecommendData, passing 112. The footer
        // drag at the end of this method does the same.
        recommendMore.setOnClickListener(v -> Utils.getRouterUtils().openUrlForResult((Activity) context, bigVListRouterUrl, 112));
        recommendMoreIcon = findViewById(R.id.recommend_more_icon);

        dragContainer = findViewById(R.id.pull_layout);
        bigVAdapter = new BigVAdapter(getContext());
        bigVAdapter.setOnRecyclerItemClickListener(item -> {
            // Example: identityType "6" with friendId 42 gives "is_star=1&dvuid=42", and any other
            // identityType gives is_star=0. The context is passed as a parameter source only when
            // it implements IBiParamSource.
            String bi_param = "is_star=" + ("6".equals(item.identityType) ? "1" : "0")
                    + "&dvuid=" + item.friendId;
            Utils.getBiUtils().getUbUtils().trackUb("feed_star", bi_param, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            checkBigVJump(item);
        });
        bigVRecyclerView.addItemDecoration(new CommonItemDecoration(BYSystemHelper.dpToPx(2.0F), 0,
                BYSystemHelper.dpToPx(12.0F), 0,
                BYSystemHelper.dpToPx(12.0F), 0));
        // The global-layout listener below casts this manager to LinearLayoutManager, so replacing
        // it with another type breaks that listener.
        bigVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bigVRecyclerView.setAdapter(bigVAdapter);

        // The footer drawer is built once and reused. The layout listener switches it on and off
        // instead of rebuilding it.
        BezierFooterDrawer.Builder builder = new BezierFooterDrawer.Builder(getContext(), getContext().getResources().getColor(R.color.color_f0f0f0));
        builder.setDragDistance(65.0F);
        builder.setNormalText("\u67e5\u770b\u66f4\u591a");
        builder.setReleaseText("\u67e5\u770b\u66f4\u591a");
        builder.setIcon((Drawable)null);
        builder.setIconSize(0);
        builder.setTextColor(getResources().getColor(R.color.color_999999));
        builder.setTextOffset(0.0F);
        BezierFooterDrawer footerDrawer = builder.build();

        // Only allow the drag-to-see-more footer when the list doesn't fully fit on screen
        bigVRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Runs on every layout pass. Example with 5 items: if positions 0 and 4 are both
                // fully visible, the whole row fits and the footer is removed; if only 0 to 3 fit,
                // the footer is set. With 0 items, the first position is RecyclerView.NO_POSITION
                // rather than 0, so the footer stays set.
                int lastVisiblePosition = ((LinearLayoutManager) bigVRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = ((LinearLayoutManager) bigVRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0 && lastVisiblePosition == bigVRecyclerView.getLayoutManager().getItemCount() - 1) {
                    dragContainer.setFooterDrawer(null);
                } else {
                    dragContainer.setFooterDrawer(footerDrawer);
                }
            }
        });
        // Set before the first layout pass. The listener may remove it once the item sizes are
        // known.
        dragContainer.setFooterDrawer(footerDrawer);
        dragContainer.setDragBegin(false);
        dragContainer.setDragListener(() -> Utils.getRouterUtils().openUrlForResult((Activity) context, bigVListRouterUrl, 112));
    }

    /**
     * Gives every item a right offset, and gives a left offset only to adapter position 0, so the
     * outer edges match the gaps between items.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Posts friendId, scene "1" and the item's position. The two response fields act
     * independently, and one response can trigger both. A non-empty toast string removes the item
     * from the row and hides the section if it was the last one. A router URL opens that page with
     * 111 and records the item for refreshBigVAttention.
     */
    private void checkBigVJump(BigVRecommendBean item) {
        TextSignParams params = new TextSignParams();
        params.addParam("friendId", item.friendId);
        params.addParam("scene", "1");
        params.addParam("position", item.position);
        Net.post(API.BIG_V_JUMP_CHECK, params, new GsonCallback2<BigVJumpCheckRespBean>(BigVJumpCheckRespBean.class) {
            @Override
            public void onSuccess(BigVJumpCheckRespBean data) throws Exception {
                if (!TextUtils.isEmpty(data.toastStr)) {
                    BYMyToast.makeShortToast(getContext(), data.toastStr).show();
                    bigVAdapter.bigVList.remove(item);
                    bigVAdapter.notifyDataSetChanged();
                    if (bigVAdapter.getItemCount() == 0) {
                        bigVRecyclerView.setVisibility(GONE);
                        bigVRecommendLayout.setVisibility(GONE);
                    }
                }
                if (!TextUtils.isEmpty(data.routerUrl)) {
                    pendingRecommendBean = item;
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), data.routerUrl, 111);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only shows its message, and only when the message is non-empty. The
                // row is left unchanged.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        });
    }

    /**
     * Does nothing when no item is pending. When isBigV is "1", it copies the new attentionStatus
     * onto the held item and redraws. Any other value, including null, removes the item and hides
     * the section when the row becomes empty.
     */
    public void refreshBigVAttention() {
        if (pendingRecommendBean != null) {
            TextSignParams params = new TextSignParams();
            params.addParam("friendId", pendingRecommendBean.friendId);
            Net.post(API.BIG_V_ATTENTION, params, new GsonCallback2<BigVAttentionBean>(BigVAttentionBean.class) {
                @Override
                public void onSuccess(BigVAttentionBean data) throws Exception {
                    if ("1".equals(data.isBigV)) {
                        pendingRecommendBean.attentionStatus = data.attentionStatus;
                        bigVAdapter.notifyDataSetChanged();
                    } else {
                        bigVAdapter.bigVList.remove(pendingRecommendBean);
                        bigVAdapter.notifyDataSetChanged();
                        if (bigVAdapter.getItemCount() == 0) {
                            bigVRecyclerView.setVisibility(GONE);
                            bigVRecommendLayout.setVisibility(GONE);
                        }
                    }
                    // Cleared only on success. After a failure the item stays pending, so a
                    // repeated call retries the same friendId.
                    pendingRecommendBean = null;
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                }
            });
        }
    }


    public interface IBigVRecommendGoneListener {
        void onGone();
    }

}
