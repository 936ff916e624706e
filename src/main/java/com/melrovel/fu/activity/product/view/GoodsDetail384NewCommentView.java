/*
 * Shows the product-comment block of a goods detail page. setData either hides the whole view for
 * null input, shows a "no comments yet" state, or shows the comment count, praise rate and one
 * featured comment. Each of the three constructors runs initView, which inflates the layout and
 * routes three clickable areas into onClick. onClick forwards those taps to the listener stored by
 * setListener. setData only changes the visibility and text of existing children, so it can be
 * called again with new data at any time.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.BestComment;
import com.melrovel.fu.model.goodsDetail.SimpleCommentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoodsDetail384NewCommentView extends FrameLayout implements View.OnClickListener {

    /**
     * hasCommentView and noCommentView are switched as a pair by setData, so for non-null data
     * exactly one of them is visible.
     */
    private View hasCommentView;
    private TextView commentCount;

    /**
     * Visible only when the featured comment exists and has a non-empty rank.
     */
    private View bestCommentView;
    private ImageView avatarImage;
    private ImageView avatarMarkImage;
    private TextView userNameText;
    private TextView commentContentText;

    private View jumpToCommentListView;

    private View noCommentView;
    /**
     * In the no-comment state this view shows a partly grayed prompt as its title, with its info
     * text cleared.
     */
    private GoodsDetailJumpView commentJumpView;

    private TextView praiseRateText; // 好评率

    private View titleContainer;
    /**
     * May be null; every callback in onClick is null-checked before use.
     */
    private GoodsDetail384NewCommentViewListener listener;

    private TextView socialRelationText;

    /**
     * Tapping the list entry or the title fires onCommentListClick and then onCommentClick, in
     * that order; tapping commentJumpView fires only onCommentClick.
     */
    public interface GoodsDetail384NewCommentViewListener {
        void onCommentClick();

        void onCommentListClick();
    }


    public GoodsDetail384NewCommentView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetail384NewCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetail384NewCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout children of this FrameLayout, which is why
     * findViewById on this finds them. Only three views get the click handler; the featured
     * comment area itself is not clickable here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_384_new_comment_view, this, true);
        hasCommentView = findViewById(R.id.hasCommentView);
        commentCount = (TextView) findViewById(R.id.commentCount);
        bestCommentView = findViewById(R.id.bestCommentView);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        avatarMarkImage = (ImageView) findViewById(R.id.ivGoodsDetailCommentAvatarMark);
        userNameText = (TextView) findViewById(R.id.userName);
        commentContentText = (TextView) findViewById(R.id.commentContent);
        jumpToCommentListView = findViewById(R.id.jumpToCommentList);
        noCommentView = findViewById(R.id.noCommentView);
        commentJumpView = (GoodsDetailJumpView) findViewById(R.id.commentJumpView);
        praiseRateText = (TextView) findViewById(R.id.praiseRateDsc);
        titleContainer = findViewById(R.id.titleContainer);
        socialRelationText = (TextView) findViewById(R.id.tvGoodsDetailSocialRelation);

        jumpToCommentListView.setOnClickListener(this);
        commentJumpView.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.jumpToCommentList: {
                if (listener != null) {
                    listener.onCommentListClick();
                }

                if (listener != null) {
                    listener.onCommentClick();
                }
                break;
            }
            case R.id.commentJumpView: {
                if (listener != null) {
                    listener.onCommentClick();
                }
                break;
            }
            case R.id.titleContainer: {
                if (listener != null) {
                    listener.onCommentListClick();
                }

                if (listener != null) {
                    listener.onCommentClick();
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * A null argument hides the whole view and leaves all child views as they were.
     */
    public void setData(SimpleCommentInfo simpleCommentInfo) {
        if (simpleCommentInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only an empty string or the exact text "0" counts as no comments; any other string, for
        // example "00", takes the has-comment branch.
        if (TextUtils.isEmpty(simpleCommentInfo.allCommentCount) || "0".equals(simpleCommentInfo.allCommentCount)) {
            hasCommentView.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("商品评价(暂无，购买后记得来评价哦)");
            // The span runs from index 4 to the end, so the first four characters (the section
            // title) keep their default color and the parenthesised hint after them turns gray.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_gray_808080)), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            commentJumpView.setTitle(spannableString);
            commentJumpView.setInfo("");
        } else {
            hasCommentView.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);

            // The count is shown as the raw string from the model, with no number formatting.
            commentCount.setText(simpleCommentInfo.allCommentCount);
            if (TextUtils.isEmpty(simpleCommentInfo.praiseRate)) {
                praiseRateText.setVisibility(View.GONE);
            } else {
                praiseRateText.setVisibility(View.VISIBLE);
                praiseRateText.setText(simpleCommentInfo.praiseRate);
            }

            BestComment bestComment = simpleCommentInfo.bestComment;
            // A missing featured comment, or one with an empty rank, hides the featured block. The
            // fields below are read through simpleCommentInfo.bestComment, which is the same
            // object as bestComment.
            if (bestComment != null && !TextUtils.isEmpty(bestComment.rank)) {
                bestCommentView.setVisibility(View.VISIBLE);
                // An empty avatar URL clears avatarImage, so no earlier avatar stays.
                ImageLoaderUtil.displayImage(simpleCommentInfo.bestComment.avatarUrl, avatarImage, ImageLoaderUtil.roundedOptions);
                updateIdentityIcon(simpleCommentInfo.bestComment.userIdentity);
                userNameText.setText(simpleCommentInfo.bestComment.nickname);
                commentContentText.setText(simpleCommentInfo.bestComment.content);
                //添加社交关系
                if (!TextUtils.isEmpty(simpleCommentInfo.bestComment.socialRelation)) {
                    // The label is hidden again when the relation is empty, so text from an
                    // earlier setData call does not stay visible.
                    socialRelationText.setVisibility(VISIBLE);
                    socialRelationText.setText(simpleCommentInfo.bestComment.socialRelation);
                } else {
                    socialRelationText.setVisibility(GONE);
                }
            } else {
                bestCommentView.setVisibility(View.GONE);
            }
        }

    }


    public void setListener(GoodsDetail384NewCommentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Maps "1" and "2" to two badge images. "0", null and any other value hide the badge; null is
     * handled because the string literal is always the receiver of equals.
     */
    private void updateIdentityIcon(String userIdentity) {
        if ("0".equals(userIdentity)) {
            avatarMarkImage.setVisibility(GONE);
        } else if ("1".equals(userIdentity)) {
            avatarMarkImage.setVisibility(VISIBLE);
            avatarMarkImage.setImageResource(R.mipmap.icon_friend_identity_bigv);
        } else if ("2".equals(userIdentity)) {
            avatarMarkImage.setVisibility(VISIBLE);
            avatarMarkImage.setImageResource(R.mipmap.icon_friend_identity_friend);
        } else {
            avatarMarkImage.setVisibility(GONE);
        }
    }

}
