/*
 * Renders the product page's review block from a SimpleCommentInfo. setData chooses between a
 * has-reviews panel and an empty panel, then fills the header count and praise rate. When a ranked
 * best comment exists, it also fills that comment's author, time, text, satisfaction type and
 * picture strip. Taps on the has-reviews panel, on a picture item, or on the picture strip without
 * dragging all go to hasCommentView.performClick, which reaches onClick and then the
 * GoodsDetailCommentViewListener set through setListener. The picture strip reuses one
 * CommentPicAdapter and one spacing decoration across repeated setData calls, and touchDownX,
 * touchDownY and touchMoved are state shared by the strip's touch listener.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.ui.BestCommentDividerDecoration;
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.melrovel.fu.view.SatisfiedTypeView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商详页的评价展示
 */

@NBSInstrumented
public class GoodsDetailCommentView extends FrameLayout implements View.OnClickListener {
    /**
     * Panel shown when the review count is non-empty and not "0"; every tap path in this view ends
     * in a click on it.
     */
    private View hasCommentView;
    /**
     * Shown instead of hasCommentView when allCommentCount is empty or "0".
     */
    private View noCommentView;
    private TextView commentCount;
    /**
     * Sub-panel for the best comment, hidden when bestComment is null or has an empty rank.
     */
    private View bestCommentView;
    //头像
    private ImageView avatarImage;
    //头像角标
    private ImageView identityMarkView;
    //用户昵称
    private TextView userNameText;
    //用户评论内容
    private TextView commentContentView;
    //满意度
    private SatisfiedTypeView satisfiedTypeView;
    //好评率
    private TextView praiseRateView;

    private TextView commentTimeView;
    //用户等级
    private ImageView userLevelView;
    //用户评论带的图片
    private RecyclerView commentPicContainer;
    private View commentPicLayout;
    //社交关系
    private TextView socialRelationView;
    /**
     * Receives onCommentClick; while it is null, taps do nothing beyond the instrumentation calls.
     */
    private GoodsDetailCommentViewListener listener;
    /**
     * Created lazily by setCommentPics and reused by each later call.
     */
    private CommentPicAdapter picAdapter;

    public GoodsDetailCommentView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by all three constructors. Inflating with attachToRoot true makes the layout's views
     * children of this FrameLayout, so the findViewById calls on this view find them right after.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_comment_view, this, true);
        hasCommentView = findViewById(R.id.hasCommentView);
        commentCount = (TextView) findViewById(R.id.commentCount);
        bestCommentView = findViewById(R.id.bestCommentView);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        identityMarkView = findViewById(R.id.ivGoodsDetailCommentAvatarMark);
        userNameText = (TextView) findViewById(R.id.userName);
        commentContentView = (TextView) findViewById(R.id.commentContent);
        noCommentView = findViewById(R.id.noCommentView);
        satisfiedTypeView = (SatisfiedTypeView) findViewById(R.id.satisfiedTypeView);
        praiseRateView = (TextView) findViewById(R.id.praiseRateDsc);
        commentTimeView = findViewById(R.id.commentTime);
        userLevelView = findViewById(R.id.userLevel);
        commentPicContainer = findViewById(R.id.commentPicContainer);
        commentPicLayout = findViewById(R.id.commentPicLayout);
        socialRelationView = findViewById(R.id.tvGoodsDetailSocialRelation);
        // Only hasCommentView gets this view as its click listener, so this registration is the
        // only route into onClick.
        hasCommentView.setOnClickListener(this);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null input hides the whole view. An empty or "0" allCommentCount shows the empty state and
     * returns early, so the best-comment fields keep their earlier values. The header number is
     * allCommentCount, the same count that picks which state is shown.
     */
    public void setData(SimpleCommentInfo data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(data.allCommentCount) || "0".equals(data.allCommentCount)) {
            hasCommentView.setVisibility(GONE);
            noCommentView.setVisibility(VISIBLE);
            return;
        }
        hasCommentView.setVisibility(VISIBLE);
        noCommentView.setVisibility(GONE);
        commentCount.setText(data.allCommentCount);
        // An empty praise rate hides the view, so no text from an earlier call stays visible.
        if (TextUtils.isEmpty(data.praiseRate)) {
            praiseRateView.setVisibility(GONE);
        } else {
            praiseRateView.setVisibility(VISIBLE);
            praiseRateView.setText(data.praiseRate);
        }
        // A best comment counts only if its rank is non-empty; a non-null bestComment with an
        // empty rank is hidden the same way as a missing one.
        if (data.bestComment != null && !TextUtils.isEmpty(data.bestComment.rank)) {
            //有优质评价
            bestCommentView.setVisibility(VISIBLE);
            // An empty avatarUrl clears avatarImage, so no earlier avatar stays.
            ImageLoaderUtil.displayImage(data.bestComment.avatarUrl, avatarImage, ImageLoaderUtil.roundedOptions);
            setIdentityMark(data.bestComment.userIdentity);
            userNameText.setText(data.bestComment.nickname);
            if (!TextUtils.isEmpty(data.bestComment.socialRelation)) {
                socialRelationView.setVisibility(VISIBLE);
                socialRelationView.setText(data.bestComment.socialRelation);
            } else {
                socialRelationView.setVisibility(GONE);
            }

            setUserLevelIcon(data.bestComment.userLevel);
            // Builds the time, then two spaces, then the specification. Time "A" with
            // specification "B" gives "A  B"; only "B" gives "B"; only "A" gives "A  " with
            // trailing spaces; neither gives an empty line.
            String commentTime = "";
            if (!TextUtils.isEmpty(data.bestComment.commentTimeStr)) {
                commentTime = data.bestComment.commentTimeStr + "  ";
            }
            if (!TextUtils.isEmpty(data.bestComment.specification)) {
                commentTime = commentTime + data.bestComment.specification;
            }
            commentTimeView.setText(commentTime);
            commentContentView.setText(data.bestComment.content);
            // Hides the strip when the list is null or empty.
            setCommentPics(data.bestComment.commentPics);
            satisfiedTypeView.setType(data.bestComment.tagCmt);
        } else {
            bestCommentView.setVisibility(GONE);
        }
    }

    /**
     * Reached when hasCommentView is clicked, either by a real tap or through the performClick
     * calls from the picture strip and its items. It forwards to the listener only if one is set.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.hasCommentView) {
            if (listener != null) {
                listener.onCommentClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(GoodsDetailCommentViewListener listener) {
        this.listener = listener;
    }

    /**
     * 用户身份角标:1 大V用户,2 朋友,其他不显示
     */
    private void setIdentityMark(String identity) {
        // Any value other than "1" or "2", including null, hides the mark; the "0" branch has the
        // same effect as the final else.
        if ("0".equals(identity)) {
            identityMarkView.setVisibility(GONE);
        } else if ("1".equals(identity)) {
            identityMarkView.setVisibility(VISIBLE);
            identityMarkView.setImageResource(R.mipmap.icon_friend_identity_bigv);
        } else if ("2".equals(identity)) {
            identityMarkView.setVisibility(VISIBLE);
            identityMarkView.setImageResource(R.mipmap.icon_friend_identity_friend);
        } else {
            identityMarkView.setVisibility(GONE);
        }
    }

    /**
     * Maps "0" through "5" to a level drawable. The -1 start marks no match, and a matched
     * resource id is positive, so the resId > 0 test shows the icon only for those six values and
     * hides it for anything else, null included.
     */
    private void setUserLevelIcon(String userLevel) {
        int resId = -1;
        if ("1".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v1;
        } else if ("2".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v2;
        } else if ("3".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v3;

        } else if ("4".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v4;
        } else if ("5".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v5;
        } else if ("0".equals(userLevel)) {
            resId = R.drawable.icon_user_level_v;
        }
        if (resId > 0) {
            userLevelView.setVisibility(VISIBLE);
            userLevelView.setImageResource(resId);
        } else {
            userLevelView.setVisibility(GONE);
        }
    }

    /**
     * Used by the picture strip's touch listener: the DOWN position and whether the finger has
     * since moved beyond the touch slop.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;
    private boolean touchMoved;

    /**
     * Adapter for the horizontal picture strip. It keeps its own list, so later changes to the
     * caller's list do not reach bound items.
     */
    public class CommentPicAdapter extends RecyclerView.Adapter {
        private ArrayList<String> pics;
        private Context context;

        public CommentPicAdapter(Context context) {
            this.context = context;
            pics = new ArrayList<>();
        }

        /**
         * Clears the list, then copies the new one in; null leaves the adapter empty. Callers must
         * still notify the adapter, as setCommentPics does.
         */
        public void setPics(List<String> pics) {
            this.pics.clear();
            if (pics != null) {
                this.pics.addAll(pics);
            }
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder always returns a PicHolder, so this check always passes.
            if (viewHolder instanceof PicHolder) {
                ((PicHolder) viewHolder).bindPic(pics.get(i));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Uses attachToRoot false because RecyclerView adds the item view itself.
            return new PicHolder(LayoutInflater.from(context).inflate(R.layout.view_best_comment_pic_item, viewGroup, false));
        }

        private class PicHolder extends RecyclerView.ViewHolder {
            private ImageView picView;

            public PicHolder(View itemView) {
                super(itemView);
                picView = itemView.findViewById(R.id.imgPic);
                // Item taps forward to hasCommentView, so tapping a picture acts the same as
                // tapping the panel.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasCommentView != null) {
                            hasCommentView.performClick();
                        }
                    }
                });
            }

            public void bindPic(String url) {
                // Loads the URL with a 2 dp corner radius converted to pixels and shows bg_nopic
                // as the placeholder.
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), url, picView, (float) ConvertUtils.dp2px(2.0F), R.drawable.bg_nopic);
            }
        }
    }

    public interface GoodsDetailCommentViewListener {
        public void onCommentClick();
    }

    /**
     * Called from setData for each best comment. The listeners and layout manager are replaced on
     * every call, while the decoration check and the lazily built adapter keep repeat calls from
     * stacking spacing or creating new adapters.
     */
    private void setCommentPics(List<String> pics) {
        if (pics == null || pics.size() == 0) {
            commentPicContainer.setVisibility(GONE);

            return;
        }
        commentPicContainer.setVisibility(VISIBLE);
        // A click on the strip's own area outside any item also goes to hasCommentView.
        commentPicContainer.setOnClickListener(v -> {
            if (hasCommentView != null) {
                hasCommentView.performClick();
            }
        });
        // Returns false so the RecyclerView still gets every event and can scroll. An UP with no
        // move beyond the slop counts as a tap: with a 16 px slop, a 10 px drift keeps touchMoved
        // false and the UP clicks hasCommentView, while a 20 px swipe sets it and the UP does
        // nothing.
        commentPicContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchMoved = false;
                        touchDownX = x;
                        touchDownY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int deltaX = x - touchDownX;
                        final int deltaY = y - touchDownY;
                        if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                            touchMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!touchMoved && hasCommentView != null) {
                            hasCommentView.performClick();
                        }
                        touchMoved = false;
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        LinearLayoutManager managerPics = new LinearLayoutManager(getContext());
        managerPics.setOrientation(LinearLayoutManager.HORIZONTAL);
        commentPicContainer.setLayoutManager(managerPics);
        //图片间距
        if (commentPicContainer.getItemDecorationCount() == 0) {
            commentPicContainer.addItemDecoration(new BestCommentDividerDecoration(BYSystemHelper.dp2px(getContext(), 4f)));
        }
        if (picAdapter == null) {
            picAdapter = new CommentPicAdapter(getContext());
        }
        picAdapter.setPics(pics);
        // The same adapter is set again each time, and notifyDataSetChanged then redraws it with
        // the new list.
        commentPicContainer.setAdapter(picAdapter);
        picAdapter.notifyDataSetChanged();
    }
}
