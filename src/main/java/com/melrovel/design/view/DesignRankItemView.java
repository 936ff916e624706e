/*
 * Renders one entry of a ranked list of designs: a rank badge, the author, the main image, like
 * and comment counts, and an optional area that shows avatars of users who liked the design and up
 * to three hot comments. setData stores the model and lays all of this out. updatePraise,
 * updateCommentPraise and onClick read that stored model, so setData has to run before them. Taps
 * go to a DesignRankItemViewListener, which only the listener constructor sets. The main image
 * opens an image route through ARouter, and the comment-count tip opens DesignCommentListActivity.
 * Like state comes from a separate praise map keyed by design id, not from setData.
 */
package com.melrovel.design.view;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.design.module.PraiseModel;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.DesignRankItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedHashMap;

@NBSInstrumented
public class DesignRankItemView extends FrameLayout implements View.OnClickListener {

    /**
     * onCommentItemClick fires when the like area inside one of the three comment rows is tapped,
     * and passes that row's comment.
     */
    public interface DesignRankItemViewListener {
        void onLikeClick(DesignRankItemModel item);
        void onCommentClick(DesignRankItemModel item);
        void onCommentItemClick(CommentItemModel item);
        void onShareClick(DesignRankItemModel item);
    }

    private View rankView;
    private ImageView rankIcon;
    private TextView rankDesc;
    private TextView rankAfter20Desc;
    private ImageView userAvatar;
    private TextView userName;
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
     * Any nonzero value both blocks the onLikeClick callback and shows the disabled like icon.
     */
    private int displayMode = 0; // 0:可正常点赞，1：置灰点赞按钮

    private DesignRankItemModel rankItemModel;

    private DesignRankItemViewListener listener;


    public DesignRankItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DesignRankItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DesignRankItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The other constructors leave listener null. With a null listener, taps on like, comment and
     * share do nothing, while image and comment-tip taps still navigate.
     */
    public DesignRankItemView(@NonNull Context context, DesignRankItemViewListener listener) {
        super(context);
        init(context);
        this.listener = listener;
    }

    private void bindComment(RankCommentItemView itemView, CommentItemModel model) {
        itemView.setData(model);
    }

    /**
     * 显示热评
     */
    private void showHotComments(boolean showComments) {
        // Called with true only when hotCommentList is non-empty. With three or more comments only
        // the first three show. The divider under the last visible row appears only when the
        // view-all tip follows it. For example, 2 hot comments with commentCount 5 show rows one
        // and two, and row two gets a divider.
        if(showComments) {
            int hotCommentSize = rankItemModel.hotCommentList.size();

            // The view-all link appears only when there are more comments than the three rows
            // hold. Its visibility must be set before the row branches below read it.
            if(rankItemModel.commentCount <= 3) {
                designCommentCountTip.setVisibility(View.GONE);
            } else {
                designCommentCountTip.setVisibility(View.VISIBLE);
                designCommentCountTip.setText("查看全部"+rankItemModel.commentCount+"条评论 >");
            }

            if(hotCommentSize == 1) {
                commentOneView.setVisibility(View.VISIBLE);
                commentTwoView.setVisibility(View.GONE);
                commentThreeView.setVisibility(View.GONE);

                commentOneView.setBottomLineVisible(designCommentCountTip.getVisibility() == View.VISIBLE);

                bindComment(commentOneView, rankItemModel.hotCommentList.get(0));
            } else if(hotCommentSize == 2) {
                commentOneView.setVisibility(View.VISIBLE);
                commentTwoView.setVisibility(View.VISIBLE);
                commentThreeView.setVisibility(View.GONE);

                commentOneView.setBottomLineVisible(true);
                commentTwoView.setBottomLineVisible(designCommentCountTip.getVisibility() == View.VISIBLE);

                bindComment(commentOneView, rankItemModel.hotCommentList.get(0));
                bindComment(commentTwoView, rankItemModel.hotCommentList.get(1));
            } else {
                commentOneView.setVisibility(View.VISIBLE);
                commentTwoView.setVisibility(View.VISIBLE);
                commentThreeView.setVisibility(View.VISIBLE);

                commentOneView.setBottomLineVisible(true);
                commentTwoView.setBottomLineVisible(true);

                if(designCommentCountTip.getVisibility() != View.VISIBLE) {
                    commentThreeView.setBottomLineVisible(false);
                } else {
                    commentThreeView.setBottomLineVisible(true);
                }

                bindComment(commentOneView, rankItemModel.hotCommentList.get(0));
                bindComment(commentTwoView, rankItemModel.hotCommentList.get(1));
                bindComment(commentThreeView, rankItemModel.hotCommentList.get(2));
            }
        } else {
            designCommentCountTip.setVisibility(View.GONE);
            commentOneView.setVisibility(View.GONE);
            commentTwoView.setVisibility(View.GONE);
            commentThreeView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any other method, because every view field is found here in the inflated
     * layout.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.design_rank_item_view_indesign, this, true);

        rankView = findViewById(R.id.rankView);
        rankIcon = findViewById(R.id.rankIcon);
        rankDesc = findViewById(R.id.rankDesc);
        rankAfter20Desc = findViewById(R.id.rankAfter20Desc);
        userName = findViewById(R.id.userName);
        userAvatar = findViewById(R.id.userAvatar);
        designImage = findViewById(R.id.designImage);
        likeView = findViewById(R.id.likeView);
        likeIcon = findViewById(R.id.likeIcon);
        likeCount = findViewById(R.id.likeCount);
        commentView = findViewById(R.id.commentView);
        commentCount = findViewById(R.id.commentCount);
        shareBtn = findViewById(R.id.shareBtn);

        avatarOrCommentView = findViewById(R.id.avatarOrCommentView);
        avatarPraiseView = findViewById(R.id.avatarPraiseView);
        avatarFlowView = findViewById(R.id.avatarFlowView);
        avatarCommentLine = findViewById(R.id.avatarCommentLine);
        commentOneView = findViewById(R.id.commentOneView);
        commentTwoView = findViewById(R.id.commentTwoView);
        commentThreeView = findViewById(R.id.commentThreeView);
        designCommentCountTip = findViewById(R.id.designCommentCountTip);

        displayOptions =
                ImageLoaderUtil.newOptionsBuilder()
                        .displayer(new RoundedBitmapDisplayer(200))
                        .showImageOnLoading(R.drawable.icon_person)
                        .showImageForEmptyUri(R.drawable.icon_person)
                        .showImageOnFail(R.drawable.icon_person)
                        .build();

        avatarOrCommentView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        designImage.setOnClickListener(this);

        // Each row's listener reads that row's comment field at tap time, so it always reports the
        // comment from the latest bind.
        commentOneView.likeView.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if(listener != null) {
                    listener.onCommentItemClick(commentOneView.comment);
                }

                NBSActionInstrumentation.onClickEventExit();
            }

        });

        commentTwoView.likeView.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if(listener != null) {
                    listener.onCommentItemClick(commentTwoView.comment);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        });

        commentThreeView.likeView.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if(listener != null) {
                    listener.onCommentItemClick(commentThreeView.comment);
                }

                NBSActionInstrumentation.onClickEventExit();
            }

        });

        designCommentCountTip.setOnClickListener(this);
    }

    /**
     * pos is zero-based. pos 0 to 2 show medal icons, pos 3 to 19 show a generic badge with pos +
     * 1, and pos 20 and above hide the badge and show text instead. For example, pos 24 gives
     * "第25名". A null model only records displayMode and a null rankItemModel, and leaves the views
     * as they were.
     */
    public void setData(DesignRankItemModel model, int pos, int displayMode) {
        this.displayMode = displayMode;
        rankItemModel = model;
        if (model != null) {
            if (pos == 0) {
                rankView.setVisibility(View.VISIBLE);
                rankAfter20Desc.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_first); // 第一名
                rankDesc.setText("");
            } else if (pos == 1) {
                rankView.setVisibility(View.VISIBLE);
                rankAfter20Desc.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_second); // 第二名
                rankDesc.setText("");
            } else if (pos == 2) {
                rankView.setVisibility(View.VISIBLE);
                rankAfter20Desc.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_third); // 第三名
                rankDesc.setText("");
            } else if(pos <= 19) {
                rankView.setVisibility(View.VISIBLE);
                rankAfter20Desc.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.icon_rank_other);
                rankDesc.setText(String.valueOf(pos + 1));
            } else {
                rankView.setVisibility(View.GONE);
                rankAfter20Desc.setVisibility(View.VISIBLE);
                rankAfter20Desc.setText("第" + String.valueOf(pos + 1) + "名");
            }

            if (!TextUtils.isEmpty(model.userName)) {
                userName.setText(model.userName);
            } else {
                userName.setText("");
            }

            ImageLoaderUtil.displayImage(model.userAvatar, userAvatar, displayOptions);

            if (!TextUtils.isEmpty(model.mainImg)) {
                ImageLoaderUtil.displayDefaultImage(model.mainImg, designImage);
            } else {
                ImageLoaderUtil.displayDefaultImage("", designImage);
            }

            // A count of 0 shows a label instead of the number.
            if(model.commentCount == 0) {
                commentCount.setText("评论");
            } else {
                commentCount.setText(String.valueOf(model.commentCount));
            }


            boolean showPraiseAvatars = false;
            if(rankItemModel.praiseUserList != null && rankItemModel.praiseUserList.size() > 0) {
                showPraiseAvatars = true;
            }
            boolean showHotComments = false;
            if(rankItemModel.hotCommentList != null && rankItemModel.hotCommentList.size() > 0) {
                showHotComments = true;
            }

            // When there are neither avatars nor comments the whole section is hidden, and
            // showHotComments is not called, so the comment rows keep their previous state inside
            // the hidden parent.
            if(!showPraiseAvatars && !showHotComments) {
                avatarOrCommentView.setVisibility(View.GONE);
            } else {
                avatarOrCommentView.setVisibility(View.VISIBLE);

                // The divider between avatars and comments appears only when both are shown.
                if(showPraiseAvatars && showHotComments) {
                    avatarCommentLine.setVisibility(View.VISIBLE);
                } else {
                    avatarCommentLine.setVisibility(View.GONE);
                }

                if(showPraiseAvatars) {

                    avatarPraiseView.setVisibility(View.VISIBLE);
                    avatarFlowView.setData(rankItemModel.praiseUserList);


                    // The cast assumes avatarPraiseView sits in a LinearLayout. The 12 dp bottom
                    // margin separates the avatars from the comments below and is removed when no
                    // comments follow.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatarPraiseView.getLayoutParams();
                    if(showHotComments) {
                        lp.bottomMargin = BYSystemHelper.dp2px(getContext(), 12f);
                    } else {
                        lp.bottomMargin = 0;
                    }
                    avatarPraiseView.setLayoutParams(lp);
                } else {
                    avatarPraiseView.setVisibility(View.GONE);
                }

                showHotComments(showHotComments);
            }
        }
    }

    /**
     * A map entry for this designId overrides both the model's praiseCount and the liked state.
     * With no entry the view uses the model's count and shows the item as not liked. Any
     * displayMode other than 0 shows the disabled icon whatever the liked state is.
     */
    public void updatePraise(LinkedHashMap<String, PraiseModel> praiseMap) {
        int praiseCount = rankItemModel.praiseCount;
        boolean praised = false;

        PraiseModel praiseModel = praiseMap.get(rankItemModel.designId);
        if (praiseModel != null) {
            praised = praiseModel.isPraise;
            praiseCount = praiseModel.praiseCount;
        }
        if (displayMode == 0) {
            if (praised) {
                likeIcon.setImageResource(R.mipmap.icon_like_sel_large);
            } else {
                likeIcon.setImageResource(R.mipmap.icon_like_unsel_large);
            }
        } else {
            likeIcon.setImageResource(R.mipmap.icon_like_cannotsel);
        }
        if(praiseCount == 0) {
            likeCount.setText("喜欢");
        } else {
            likeCount.setText(String.valueOf(praiseCount));
        }
    }

    /**
     * Follows the same row rule as showHotComments, so only the rows that were bound are
     * refreshed. Each row gets the whole map.
     */
    public void updateCommentPraise(LinkedHashMap<String, PraiseModel> praiseMap) {
        boolean showHotComments = false;
        if(rankItemModel.hotCommentList != null && rankItemModel.hotCommentList.size() > 0) {
            showHotComments = true;
        }

        if(showHotComments) {
            int hotCommentSize = rankItemModel.hotCommentList.size();
            if(hotCommentSize == 1) {
                commentOneView.updatePraise(praiseMap);
            } else if(hotCommentSize == 2) {
                commentOneView.updatePraise(praiseMap);
                commentTwoView.updatePraise(praiseMap);
            } else {
                commentOneView.updatePraise(praiseMap);
                commentTwoView.updatePraise(praiseMap);
                commentThreeView.updatePraise(praiseMap);
            }
        }
    }

    /**
     * Dispatches on view id, and the NBSActionInstrumentation enter and exit calls wrap every
     * branch. The main image is passed as both imageUrl and shareImageUrl.
     */
    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.likeView) {
            if (listener != null && displayMode == 0) {
                listener.onLikeClick(rankItemModel);
            }
        } else if (v.getId() == R.id.commentView
                || v.getId() == R.id.avatarOrCommentView) {
            if (listener != null) {
                listener.onCommentClick(rankItemModel);
            }
        } else if (v.getId() == R.id.shareBtn) {
            if (listener != null) {
                listener.onShareClick(rankItemModel);
            }
        } else if (v.getId() == R.id.designImage) {
            ARouter.getInstance().build("/model/model/modelImage").withString("imageUrl", rankItemModel.mainImg)
                    .withString("designId", rankItemModel.designId).withString("shareImageUrl", rankItemModel.mainImg)
                    .withString("suId", rankItemModel.suId).navigation(getContext());
        } else if (v.getId() == R.id.designCommentCountTip) {

            // Casts the context to Activity, so this view must be created with an Activity context
            // for the tip tap to work.
            DesignCommentListActivity.launch((Activity)getContext(), rankItemModel.designId);

        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
