/*
 * Builds a card-style share image of one review. The constructors inflate the layout into this
 * template view, and renderCard fills it in. Only the nickname is required: if it is empty and a
 * listener was given, the render is reported as failed and no field is set. The avatar loads
 * through the base view's fallback loader with the default avatar. The product picture loads last,
 * after every text and visibility change.
 */
package com.melrovel.fu.activity.comment.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.view.RoundCornerFixRatioImageView;
import com.melrovel.fu.view.SatisfiedTypeView;
import com.melrovel.share.templatelayout.BaseTemplateView;

/**
 * 评论分享 卡片样式
 */
public class CommentShareCardStyle extends BaseTemplateView {

    private ImageView avatar;//用户头像
    private RoundCornerFixRatioImageView goodsPic;//商品图片
    private TextView nickName;//用户昵称
    private ImageView identity;//用户身份标签
    private SatisfiedTypeView satisfiedType;//用户评论类型
    private TextView comment;//用户评论
    private TextView manufacturer;//商品生产厂商标识词
    private TextView praiseRate;//商品好评率

    /**
     * All constructors chain to the three-argument one, so the views are looked up once before any
     * renderCard call.
     */
    public CommentShareCardStyle(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_share_card_style, this);
        avatar = findViewById(R.id.ivCommentShareAvatar);
        goodsPic = findViewById(R.id.ivGoods);
        nickName = findViewById(R.id.tvCommentShareNickName);
        identity = findViewById(R.id.ivCommentShareIdentity);
        satisfiedType = findViewById(R.id.satisfiedTypeViewCommentShare);
        comment = findViewById(R.id.tvCommentShareComment);
        manufacturer = findViewById(R.id.tvCommentShareSGoodsManufacturer);
        praiseRate = findViewById(R.id.tvCommentShareSGoodsPraiseRate);
    }

    public CommentShareCardStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentShareCardStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 渲染卡片
     *
     * @param srcAvatar        用户头像
     * @param srcGoodsPic      商品图片
     * @param srcNickName      用户昵称
     * @param srcIdentity      用户身份
     * @param srcSatisfiedType 用户评论类型
     * @param srcComment       评论内容
     * @param srcManufacturer  生产厂商标识词
     * @param srcPraiseRate    商品好评率
     * @param onRenderListener 渲染监听
     */
    public void renderCard(String srcAvatar, String srcGoodsPic, String srcNickName, String srcIdentity,
                           String srcSatisfiedType, String srcComment, String srcManufacturer,
                           String srcPraiseRate, OnRenderListener onRenderListener) {
        // The listener is stored before the nickname check, so it is kept even on the early
        // return.
        setRenderListener(onRenderListener);

        // The early return needs a listener. With a null listener, an empty nickname does not stop
        // rendering.
        if (TextUtils.isEmpty(srcNickName) && onRenderListener != null) {
            onRenderListener.onRenderResult(false, null);
            return;
        }

        // 头像
        loadImageWithFallback(srcAvatar, avatar, R.mipmap.icon_personal_center_avatar_default);

        // 名称
        nickName.setText(srcNickName);

        // 用户评论类型
        if (!TextUtils.isEmpty(srcSatisfiedType) && "1".equals(srcSatisfiedType)) {
            // Only "1" shows the type view, with a text size of 12 applied each time; any other
            // value hides it.
            satisfiedType.setType("1");
            satisfiedType.setTextSize(12f);
            satisfiedType.setVisibility(VISIBLE);
        } else {
            satisfiedType.setVisibility(GONE);
        }

        // 用户身份
        if (!TextUtils.isEmpty(srcIdentity) && "1".equals(srcIdentity)) {
            // The badge shows only for the exact string "1"; null, empty and any other value hide
            // it.
            identity.setVisibility(VISIBLE);
        } else {
            identity.setVisibility(GONE);
        }

        // 评论
        comment.setText(srcComment);

        // 生厂商标识词
        manufacturer.setText(srcManufacturer);

        // 商品好评率
        if (!TextUtils.isEmpty(srcPraiseRate)) {
            // The rate follows a fixed prefix, so "98%" is shown as "好评率98%".
            praiseRate.setText(String.format("好评率%s", srcPraiseRate));
            praiseRate.setVisibility(VISIBLE);
        } else {
            // Hidden when empty, so the prefix never appears without a rate.
            praiseRate.setVisibility(GONE);
        }

        // 商品图片
        loadImage(srcGoodsPic, goodsPic);
    }

}
