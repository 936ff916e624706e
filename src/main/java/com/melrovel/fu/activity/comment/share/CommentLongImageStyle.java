/*
 * Builds a long shareable image of one review. The constructors inflate a fixed layout into this
 * template view and look up its child views once, and renderLongImage then fills them from plain
 * strings. Rendering first checks that the product image, product name, nickname and mini-program
 * code are all non-empty. If any one is missing and a listener was given, the view reports a
 * failed render and stops. Otherwise the product picture and the code load through the base view's
 * loadImage, the avatar loads through a placeholder loader, and the optional parts are shown or
 * hidden on each call.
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
import com.melrovel.fu.view.SatisfiedTypeView;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

/**
 * 评论分享 长图样式
 */
public class CommentLongImageStyle extends BaseTemplateView {

    /**
     * Chains through the two-argument constructor to the three-argument one, so initView runs
     * exactly once whichever constructor is used.
     */
    public CommentLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    private ImageView goodsPic;//商品图片
    private TextView manufacturer;//商品生产厂商
    private TextView goodsName;//商品名
    private TextView praiseRateLabel;
    private TextView praiseRate;//商品好评率
    private BYCircleImageView avatar;//用户头像
    private ImageView identity;//用户身份
    private TextView nickName;//用户昵称
    private SatisfiedTypeView satisfiedType;//用户评价类型
    private TextView comment;//评论内容
    private ImageView minicode;//小程序码

    /**
     * Inflates with this view as the attached root, so the lookups below search the inflated
     * children. It must finish before renderLongImage, which writes to these fields.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_share_long_image_style, this);
        goodsPic = findViewById(R.id.ivCommentShareSGoodsPic);
        manufacturer = findViewById(R.id.tvCommentShareSGoodsManufacturer);
        goodsName = findViewById(R.id.tvCommentShareSGoodsName);
        praiseRateLabel = findViewById(R.id.tvCommentShareSGoodsPraiseRateLabel);
        praiseRate = findViewById(R.id.tvCommentShareSGoodsPraiseRate);

        avatar = findViewById(R.id.ivCommentShareAvatar);
        identity = findViewById(R.id.ivCommentShareIdentity);
        nickName = findViewById(R.id.tvCommentShareNickName);
        satisfiedType = findViewById(R.id.satisfiedTypeViewCommentShare);
        comment = findViewById(R.id.tvCommentShareComment);

        minicode = findViewById(R.id.ivCommentShareMinicode);
    }

    public CommentLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * 渲染长图
     *
     * @param _goodsPic        商品图片
     * @param _manufacturer    商品生产厂商
     * @param _goodsName       商品名
     * @param _praiseRate      商品好评率
     * @param _avatar          用户头像
     * @param _nickName        用户昵称
     * @param _identity        用户身份
     * @param _satisfiedType   用户评价类型
     * @param _comment         评论文案
     * @param _minicode        小程序码
     * @param onRenderListener 渲染监听
     */
    public void renderLongImage(String _goodsPic, String _manufacturer, String _goodsName, String _praiseRate,
                                String _avatar, String _nickName, String _identity, String _satisfiedType,
                                String _comment, String _minicode, OnRenderListener onRenderListener) {
        // The listener is stored before the empty-field check, so it is registered even when the
        // call returns early.
        setRenderListener(onRenderListener);

        boolean needHideGoodsPic = TextUtils.isEmpty(_goodsPic);
        boolean needHideGoodsName = TextUtils.isEmpty(_goodsName);
        boolean needHideNickName = TextUtils.isEmpty(_nickName);
        boolean needHideMinicode = TextUtils.isEmpty(_minicode);

        // The early return needs a non-null listener. Without one, missing values do not stop
        // rendering, and the steps below run with them.
        if ((needHideGoodsPic || needHideGoodsName || needHideNickName || needHideMinicode) && onRenderListener != null) {
            onRenderListener.onRenderResult(false, null);
            return;
        }

        // 商品图片
        loadImage(_goodsPic, goodsPic);
        // 用户头像
        BYImageLoaderUtil.loadImageWithPlaceholder(getContext(), _avatar, avatar, R.mipmap.icon_personal_center_avatar_default);

        // 商品名
        goodsName.setText(_goodsName);
        // 商品生产厂商
        manufacturer.setText(_manufacturer);

        // 商品好评率
        if (!TextUtils.isEmpty(_praiseRate)) {
            praiseRate.setText(_praiseRate);
            praiseRate.setVisibility(VISIBLE);
            praiseRateLabel.setVisibility(VISIBLE);
        } else {
            // The label and the value hide together, so an empty rate leaves no label on its own.
            praiseRate.setVisibility(GONE);
            praiseRateLabel.setVisibility(GONE);
        }

        // 用户身份
        if (!TextUtils.isEmpty(_identity) && "1".equals(_identity)) {
            // Only the exact string "1" shows the badge; null, empty or any other value hides it.
            identity.setVisibility(VISIBLE);
        } else {
            identity.setVisibility(GONE);
        }

        // 用户昵称
        nickName.setText(_nickName);

        // 用户评论类型
        if (!TextUtils.isEmpty(_satisfiedType) && "1".equals(_satisfiedType)) {
            // The type view is only ever given "1"; any other value hides the view instead of
            // setting a different type.
            satisfiedType.setType("1");
            satisfiedType.setVisibility(VISIBLE);
        } else {
            satisfiedType.setVisibility(GONE);
        }

        // 评论
        comment.setText(_comment);

        // 小程序二维码
        if (!TextUtils.isEmpty(_minicode)) {
            // When a listener was given, the early check has already required a code. This guard
            // matters for calls made without a listener.
            loadImage(_minicode, minicode);
        }
    }
}
