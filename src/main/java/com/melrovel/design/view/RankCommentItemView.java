/*
 * Binds one ranked comment into an inflated layout: avatar, name, text, time, like state and a
 * block of replies. setData must run first, because updatePraise reads the bound comment's ID and
 * count. updatePraise can then be called again with a map of like states keyed by comment ID, so a
 * local like overrides the count from the server. Replies go to a RankSubCommentWithExpendView,
 * and a "total replies" tip is shown when the comment is collapsed and has more than two replies.
 */
package com.melrovel.design.view;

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
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.PraiseModel;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.SubCommentItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedHashMap;
import java.util.List;

public class RankCommentItemView extends FrameLayout {
    /**
     * Set by setData; updatePraise needs it to be non-null.
     */
    public CommentItemModel comment;

    private ImageView avatarView;
    private TextView userNameView;
    /**
     * Public so outside code can reach the like area directly, for example to attach its own click
     * handling.
     */
    public View likeView;
    private ImageView likeIconView;
    private TextView likeCountView;
    private TextView contentView;
    private TextView timeView;
    private View replyView;
    private RankSubCommentWithExpendView subCommentList;
    private TextView expandTipView;
    private View bottomLineView;
    private DisplayImageOptions avatarOptions;

    public RankCommentItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public RankCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Protected so a subclass can override it; every constructor calls it exactly once, after the
     * superclass constructor.
     */
    protected void initViews(Context context) {
        // Passing this with attachToRoot true puts the layout's views straight inside this
        // FrameLayout, so findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.comment_item_rank_view_indesign, this, true);
        avatarView = (ImageView) findViewById(R.id.avatar);
        userNameView = (TextView) findViewById(R.id.userName);
        likeView = findViewById(R.id.likeView);
        likeIconView = (ImageView) findViewById(R.id.likeIcon);
        likeCountView = (TextView) findViewById(R.id.likeCount);
        contentView = (TextView) findViewById(R.id.content);
        timeView = (TextView) findViewById(R.id.commentTime);
        replyView = findViewById(R.id.replyView);
        subCommentList = (RankSubCommentWithExpendView) findViewById(R.id.subCommentList);
        expandTipView = (TextView) findViewById(R.id.expandTip);
        bottomLineView = findViewById(R.id.rankCommentBottomLine);

        // The 200 rounding radius on the displayer is large enough to make ordinary avatar images
        // round; the person icon covers the loading, empty-URL and failed cases.
        avatarOptions = ImageLoaderUtil.newOptionsBuilder()
                .displayer(new RoundedBitmapDisplayer(200))
                .showImageOnLoading(R.drawable.icon_person)
                .showImageForEmptyUri(R.drawable.icon_person)
                .showImageOnFail(R.drawable.icon_person)
                .build();
    }

    /**
     * 更新点赞数
     */
    public void updatePraise(LinkedHashMap<String, PraiseModel> praiseMap) {
        // Starts from the comment's own count and switches to the map's entry only when one exists
        // for this comment ID. Example: praiseCount 5 with a map entry {isPraise true, praiseCount
        // 6} shows the selected icon and "6".
        boolean isLike = false;
        int likeCnt = comment.praiseCount;
        PraiseModel model = praiseMap.get(comment.commentID);

        if (model != null) {
            isLike = model.isPraise;
            likeCnt = model.praiseCount;
        }

        if (isLike) {
            likeIconView.setImageResource(R.mipmap.icon_like_sel_large);
        } else {
            likeIconView.setImageResource(R.mipmap.icon_like_unsel_large);
        }
        // A count of zero shows a fixed label instead of the digit 0.
        if (likeCnt == 0) {
            likeCountView.setText("喜欢");
        } else {
            likeCountView.setText(String.valueOf(likeCnt));
        }
    }

    public void setBottomLineVisible(boolean isShow) {
        if (isShow) {
            bottomLineView.setVisibility(VISIBLE);
        } else {
            bottomLineView.setVisibility(GONE);
        }
    }

    /**
     * A null comment is stored but leaves all views showing whatever they showed before.
     */
    public void setData(CommentItemModel comment) {
        this.comment = comment;

        if (comment != null) {
            ImageLoaderUtil.displayImage(comment.avatar, avatarView, avatarOptions);

            // Empty fields are set to "" explicitly so a reused view never keeps text from an
            // earlier comment.
            if (!TextUtils.isEmpty(comment.name)) {
                userNameView.setText(comment.name);
            } else {
                userNameView.setText("");
            }

            if (!TextUtils.isEmpty(comment.content)) {
                contentView.setText(comment.content);
            } else {
                contentView.setText("");
            }

            if (!TextUtils.isEmpty(comment.time)) {
                timeView.setText(comment.time);
            } else {
                timeView.setText("");
            }

            int replyCount = comment.commentReplyCount;

            // Visibility of the reply block is driven by commentReplyCount, not by the size of
            // subCommenList; an empty or null list then hides the inner list itself in
            // setComments.
            if (replyCount > 0) {
                replyView.setVisibility(View.VISIBLE);

                List<SubCommentItemModel> list = comment.subCommenList;

                // Example: collapsed with replyCount 5 shows the tip with 5 in it; expanded, or
                // with 1 or 2 replies, hides it.
                if (!comment.isExpand && replyCount > 2) {
                    expandTipView.setVisibility(View.VISIBLE);
                    expandTipView.setText("共" + replyCount + "条回复 >");
                } else {
                    expandTipView.setVisibility(View.GONE);
                }

                // The tip's visibility is passed on so the reply list adds a bottom gap above the
                // tip only when the tip is shown.
                subCommentList.setComments(list, comment.isExpand, expandTipView.getVisibility() == View.VISIBLE);
            } else {
                replyView.setVisibility(View.GONE);
            }
        }
    }
}
