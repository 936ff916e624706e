/*
 * Renders one entry of a design ranking list: rank badge, author name and round avatar, main
 * design image, like and comment counters, and an optional block with praising users' avatars and
 * up to three hot comments. A caller first passes a model and a zero-based position to bindData.
 * It then applies like state through updatePraise and comment like state through
 * updateCommentPraise, both keyed by ids into maps the caller owns. onClick routes taps by view
 * id: most go to the listener given to the two-argument constructor, while the comment-count tip
 * and the design image start activities directly from this view's context.
 */
package com.melrovel.fu.design.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ModelImageActivity;
import com.melrovel.fu.design.activity.DesignCommentListActivity;
import com.melrovel.fu.design.model.PraiseModel;
import com.melrovel.fu.model.mine.CommentItemModel;
import com.melrovel.fu.model.mine.DesignRankItemModel;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedHashMap;

@NBSInstrumented
public class DesignRankItemView extends FrameLayout implements View.OnClickListener {

    //view
    private View rankView;
    private ImageView rankIcon;
    private TextView rankDesc;
    private TextView rankAfter20Desc;
    private TextView userName;
    private ImageView userAvatar;
    private ImageView designImage;
    private View likeView;
    private ImageView likeIcon;
    private TextView likeCount;
    private View commentView;
    private TextView commentCount;
    private View shareBtn;

    private View avatarOrCommentView;
    private View avatarPraiseView;
    private AvatarFlowView avatarFlowView;
    private View avatarCommentLine;
    private RankCommentItemView commentOneView;
    private RankCommentItemView commentTwoView;
    private RankCommentItemView commentThreeView;
    private TextView designCommentCountTip;

    private DisplayImageOptions displayOptions;
    /**
     * Set only by the constructor that takes a listener; with the other three constructors it
     * stays null and every listener-bound click is dropped.
     */
    private DesignRankItemViewListener listener;
    /**
     * Holds the model from the latest bindData call. updatePraise, updateCommentPraise and onClick
     * read it, so bindData must have run with a non-null model first.
     */
    private DesignRankItemModel itemModel;
    /**
     * At 0 the user can like the design; any other value shows the not-selectable like icon and
     * ignores taps on the like area.
     */
    private int mode = 0;

    public DesignRankItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public DesignRankItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DesignRankItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public DesignRankItemView(@NonNull Context context,DesignRankItemViewListener listener) {
        super(context);
        initViews(context);
        // Assigned after initViews, but the handlers registered there read this field only at
        // click time, so the late assignment still takes effect.
        this.listener = listener;
    }

    protected void initViews(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.design_rank_item_view,this,true);
        rankView = findViewById(R.id.rankView);
        rankIcon = (ImageView) findViewById(R.id.rankIcon);
        rankDesc = (TextView) findViewById(R.id.rankDesc);
        rankAfter20Desc = (TextView) findViewById(R.id.rankAfter20Desc);
        userName = (TextView) findViewById(R.id.userName);
        userAvatar = (ImageView) findViewById(R.id.userAvatar);
        designImage = (ImageView) findViewById(R.id.designImage);
        likeView = findViewById(R.id.likeView);
        likeIcon = (ImageView) findViewById(R.id.likeIcon);
        likeCount = (TextView) findViewById(R.id.likeCount);
        commentView = findViewById(R.id.commentView);
        commentCount = (TextView) findViewById(R.id.commentCount);
        shareBtn = findViewById(R.id.shareBtn);

        avatarOrCommentView = findViewById(R.id.avatarOrCommentView);
        avatarPraiseView = findViewById(R.id.avatarPraiseView);
        avatarFlowView = (AvatarFlowView) findViewById(R.id.avatarFlowView);
        avatarCommentLine = findViewById(R.id.avatarCommentLine);

        commentOneView = (RankCommentItemView) findViewById(R.id.commentOneView);
        commentTwoView = (RankCommentItemView) findViewById(R.id.commentTwoView);
        commentThreeView = (RankCommentItemView) findViewById(R.id.commentThreeView);
        designCommentCountTip = (TextView) findViewById(R.id.designCommentCountTip);

        // Avatar options: round the bitmap with a 200-pixel corner radius, and show the person
        // icon while loading, for an empty URI and on failure.
        displayOptions = ImageLoaderUtil.newOptionsBuilder().displayer(new RoundedBitmapDisplayer(200)).showImageOnLoading(R.drawable.icon_person).showImageForEmptyUri(R.drawable.icon_person).showImageOnFail(R.drawable.icon_person).build();

        // These five views share onClick, which tells them apart by id.
        avatarOrCommentView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        designImage.setOnClickListener(this);

        // Each hot-comment row forwards the comment model it currently holds, so a tap reports
        // whatever comment the last bind put into that row.
        commentOneView.contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCommentClick(commentOneView.commentModel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commentTwoView.contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCommentClick(commentTwoView.commentModel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commentThreeView.contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onCommentClick(commentThreeView.commentModel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        designCommentCountTip.setOnClickListener(this);
    }

    /**
     * Binds a model at a zero-based list position; mode is stored for updatePraise and onClick. A
     * null model is stored too, but every child view keeps its previous content. Like state is not
     * set here; updatePraise sets it.
     */
    public void bindData(DesignRankItemModel model,int position, int mode) {
        this.mode = mode;
        this.itemModel = model;
        if (model != null) {
            //rank
            if (position == 0) {
                rankView.setVisibility(VISIBLE);
                rankAfter20Desc.setVisibility(GONE);
                rankIcon.setImageResource(R.drawable.icon_first);;
                rankDesc.setText("");
            } else if (position == 1) {
                rankView.setVisibility(VISIBLE);
                rankAfter20Desc.setVisibility(GONE);
                rankIcon.setImageResource(R.drawable.icon_second);;
                rankDesc.setText("");
            } else if (position == 2) {
                rankView.setVisibility(VISIBLE);
                rankAfter20Desc.setVisibility(GONE);
                rankIcon.setImageResource(R.drawable.icon_third);
                rankDesc.setText("");
            } else if (position <= 19) {
                rankView.setVisibility(VISIBLE);
                rankAfter20Desc.setVisibility(GONE);
                rankIcon.setImageResource(R.drawable.icon_rank_other);
                rankDesc.setText(String.valueOf(position + 1));
            } else {
                rankView.setVisibility(GONE);
                rankAfter20Desc.setVisibility(VISIBLE);
                rankAfter20Desc.setText("第" + String.valueOf(position + 1) + "名");
            }
            //name
            if (!TextUtils.isEmpty(model.userName)) {
                userName.setText(model.userName);
            } else {
                userName.setText("");
            }
            //avatar
            ImageLoaderUtil.displayImage(model.userAvatar, userAvatar, displayOptions);
            //大图
            if (!TextUtils.isEmpty(model.mainImg)) {
                ImageLoaderUtils.displayWithDefault(model.mainImg,designImage);
            } else {
                ImageLoaderUtils.displayWithDefault("",designImage);
            }
            //评论数
            if (model.commentCount == 0) {
                commentCount.setText("评论");
            } else {
                commentCount.setText(String.valueOf(model.commentCount));
            }
            // The lower block is hidden when there are no praising users and no hot comments; the
            // separator line shows only when both are present.
            boolean hasPraise = this.itemModel.praiseUserList != null && this.itemModel.praiseUserList.size() > 0;
            boolean hasComment = this.itemModel.hotCommentList != null && this.itemModel.hotCommentList.size() > 0;
            if (!hasPraise && !hasComment) {
                avatarOrCommentView.setVisibility(GONE);
            } else {
                avatarOrCommentView.setVisibility(VISIBLE);
                if (hasPraise && hasComment) {
                    avatarCommentLine.setVisibility(VISIBLE);
                } else {
                    avatarCommentLine.setVisibility(GONE);
                }

                if (hasPraise) {
                    avatarPraiseView.setVisibility(VISIBLE);
                    avatarFlowView.setData(this.itemModel.praiseUserList);
                    // The cast requires avatarPraiseView's parent to be a LinearLayout. The 12dp
                    // bottom margin spaces the avatars from the comments below it and drops to 0
                    // when no comments follow.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)avatarPraiseView.getLayoutParams();
                    if (hasComment) {
                        layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(),12);
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                    avatarPraiseView.setLayoutParams(layoutParams);
                } else {
                    avatarPraiseView.setVisibility(GONE);
                }

                // When only praise exists this is called with false, which hides the tip and all
                // three comment rows.
                showHotComments(hasComment);
            }
        }
    }

    /**
     * Looks up this design's id in praiseMap. An entry overrides both the liked flag and the
     * count; without one, the model's praiseCount is used and the icon shows as not liked. For
     * example, a model count of 5 and an entry with isPraise true and count 6 show the selected
     * icon and "6" in mode 0.
     */
    public void updatePraise(LinkedHashMap<String, PraiseModel> praiseMap) {
        int count = itemModel.praiseCount;
        PraiseModel praiseModel = praiseMap.get(itemModel.designId);
        boolean isPraise = false;
        if (praiseModel != null) {
            isPraise = praiseModel.isPraise;
            count = praiseModel.praiseCount;
        }
        if (mode == 0) {
            if (isPraise) {
                likeIcon.setImageResource(R.drawable.icon_like_sel_large);
            } else {
                likeIcon.setImageResource(R.drawable.icon_like_unsel_large);
            }
        } else {
            // Outside mode 0 the icon ignores the liked flag, but the count still follows the map.
            likeIcon.setImageResource(R.drawable.icon_like_cannotsel);
        }
        // A count of zero shows the label "喜欢" instead of a number.
        if (count == 0) {
            likeCount.setText("喜欢");
        } else {
            likeCount.setText(String.valueOf(count));
        }
    }

    /**
     * Passes the map to as many comment rows as showHotComments made visible; any list of three or
     * more updates all three rows. Returns early when the model has no hot comments.
     */
    public void updateCommentPraise(LinkedHashMap<String, PraiseModel> commentPraiseMap) {
        boolean hasComment = this.itemModel.hotCommentList != null && this.itemModel.hotCommentList.size() > 0;
        if (!hasComment) {
            return;
        }
        int count = this.itemModel.hotCommentList.size();
        if (count == 1) {
            commentOneView.updatePraise(commentPraiseMap);
        } else if (count == 2) {
            commentOneView.updatePraise(commentPraiseMap);
            commentTwoView.updatePraise(commentPraiseMap);
        } else {
            commentOneView.updatePraise(commentPraiseMap);
            commentTwoView.updatePraise(commentPraiseMap);
            commentThreeView.updatePraise(commentPraiseMap);
        }
    }

    /**
     * Shows up to three hot comments from itemModel. Call it with true only when hotCommentList is
     * non-null and non-empty, as bindData does.
     */
    private void showHotComments(boolean show) {
        if (show) {
            int size = this.itemModel.hotCommentList.size();
            // The tip for the full list appears only when the model's total exceeds three, e.g. a
            // total of 8 gives "查看全部8条评论 >". Its visibility is set before the rows because their
            // dividers read it.
            if (this.itemModel.commentCount<=3) {
                designCommentCountTip.setVisibility(GONE);
            } else {
                designCommentCountTip.setVisibility(VISIBLE);
                designCommentCountTip.setText("查看全部"+this.itemModel.commentCount+"条评论 >");
            }
            // Every shown row except the last gets a divider; the last one has a divider only when
            // the tip sits beneath it.
            if (size == 1) {
                commentOneView.setVisibility(VISIBLE);
                commentTwoView.setVisibility(GONE);
                commentThreeView.setVisibility(GONE);
                commentOneView.setDividerVisible(designCommentCountTip.getVisibility()==VISIBLE);
                bindComment(commentOneView,this.itemModel.hotCommentList.get(0));
            } else if (size == 2) {
                commentOneView.setVisibility(VISIBLE);
                commentTwoView.setVisibility(VISIBLE);
                commentThreeView.setVisibility(GONE);
                commentOneView.setDividerVisible(true);
                commentTwoView.setDividerVisible(designCommentCountTip.getVisibility()==VISIBLE);
                bindComment(commentOneView,this.itemModel.hotCommentList.get(0));
                bindComment(commentTwoView,this.itemModel.hotCommentList.get(1));
            } else {
                commentOneView.setVisibility(VISIBLE);
                commentTwoView.setVisibility(VISIBLE);
                commentThreeView.setVisibility(VISIBLE);
                commentOneView.setDividerVisible(true);
                commentTwoView.setDividerVisible(true);
                if (designCommentCountTip.getVisibility()!=VISIBLE) {
                    commentThreeView.setDividerVisible(false);
                } else {
                    commentThreeView.setDividerVisible(true);
                }
                bindComment(commentOneView,this.itemModel.hotCommentList.get(0));
                bindComment(commentTwoView,this.itemModel.hotCommentList.get(1));
                bindComment(commentThreeView,this.itemModel.hotCommentList.get(2));
            }
        } else {
            designCommentCountTip.setVisibility(GONE);
            commentOneView.setVisibility(GONE);
            commentTwoView.setVisibility(GONE);
            commentThreeView.setVisibility(GONE);
        }
    }

    private void bindComment(RankCommentItemView view,CommentItemModel model) {
        view.setData(model);
    }

    /**
     * The switch runs between a trace-engine enter call and its matching exit call.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Both the comment button and the praise/comment block report the whole item to the
            // listener.
            case R.id.avatarOrCommentView:
            case R.id.commentView:
                if (listener != null) {
                    listener.onCommentAreaClick(itemModel);
                }
                break;
            case R.id.designCommentCountTip:
                // Opens the comment list without going through the listener; the cast needs this
                // view's context to be an Activity.
                DesignCommentListActivity.showMessage((Activity) getContext(),itemModel.designId);
                break;
            case R.id.shareBtn:
                if (listener != null) {
                    listener.onShareClick(itemModel);
                }
                break;
            case R.id.designImage:
                // Starts the image screen with mainImg as both the first and fourth argument, plus
                // designId and suId; the same Activity-context cast applies.
                ModelImageActivity.start((Activity)getContext(),itemModel.mainImg,itemModel.designId,itemModel.mainImg,itemModel.suId);
                break;
            case R.id.likeView:
                // Likes are reported only in mode 0, matching the icon choice in updatePraise.
                if (listener != null && mode == 0) {
                    listener.onLikeClick(itemModel);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callbacks for the listener set through the two-argument constructor. Each receives the model
     * bound at the time of the click; onCommentClick instead receives the tapped row's comment.
     */
    public interface DesignRankItemViewListener {

        void onCommentClick(CommentItemModel commentData);

        void onLikeClick(DesignRankItemModel itemModel);

        void onCommentAreaClick(DesignRankItemModel itemModel);

        void onShareClick(DesignRankItemModel itemModel);
    }
}
