/*
 * Binds a moment card model into one of two inflated layouts: a goods card for card types "1",
 * "2", "4" and "5", and a profile card for type "3"; any other type leaves the views as they were.
 * Every constructor calls initView, which inflates the layout and caches the child views, so
 * bindData can assume they exist. bindData toggles visibility, loads images, sizes the watermark
 * label and, when a time preference is shown, runs a countdown timer held in a field. The existing
 * timer is stopped before it is replaced and whenever either card path hides the countdown, so a
 * stale timer does not keep writing to the countdown text.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentCardInfoModel;
import com.melrovel.fu.business.gift.view.BYAvatarListView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;

public class MomentItemCardView extends FrameLayout {


    /**
     * Context kept from initView and used for image loading on the goods path; the profile path
     * uses getContext() instead.
     */
    private Context context;
    private RelativeLayout goodsLayout;
    private ImageView cardImage;
    private TextView contentText;
    private TextView contentInShowerText;
    private LinearLayout designLabelLayout;
    private FrameLayout cardDesignLayout;
    private TextView designLabelText;
    private TextView designLabelRightText;
    private ImageView arrowImage;
    private ViewGroup bigVLayout;
    private ImageView bigVBgImage;
    private BYCircleImageView bigVAvatar;
    private TextView bigVNickname;
    private TextView bigVIdentity;
    private TextView bigVInfo;
    private ImageView invalidImage;

    private RelativeLayout timePreferenceLayout;
    private TextView timePreferenceText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView timeTipText;
    private TextView leftTimeText;
    private TextView friendBuyTipText;
    private BYAvatarListView avatarList;
    private View bottomLayout;
    /**
     * The only countdown this view keeps: replaced on each goods bind that shows a time
     * preference, and stopped on binds that hide it.
     */
    private BYCountDownTimer countDownTimer;

    public MomentItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public MomentItemCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MomentItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Feed variant: binds with inShower false, so the plain content text and the feed arrow icon
     * are used.
     */
    public void setData(MomentCardInfoModel momentCardInfo) {
        bindData(momentCardInfo, false);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout;
     * calling this again would add a second copy of the layout.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_friend_moment_card, this, true);
        this.context = context;
        goodsLayout = findViewById(R.id.rlFriendCardGoods);
        cardImage = findViewById(R.id.imgCard);
        contentText = findViewById(R.id.tvCardContent);
        contentInShowerText = findViewById(R.id.tvCardContentInShower);
        designLabelLayout = findViewById(R.id.llCardDesignLabel);
        cardDesignLayout = findViewById(R.id.card_design_layout);
        designLabelText = findViewById(R.id.tvCardDesignLabel);
        designLabelRightText = findViewById(R.id.tvCardDesignLabelRight);
        arrowImage = findViewById(R.id.imgCardArrow);

        bigVLayout = findViewById(R.id.llFriendCardBigV);
        bigVBgImage = findViewById(R.id.ivCardBigVBg);
        bigVAvatar = findViewById(R.id.ivCardBigVAvatar);
        bigVNickname = findViewById(R.id.tvCardBigVNickname);
        bigVIdentity = findViewById(R.id.tvCardBigVIdentity);
        bigVInfo = findViewById(R.id.tvCardBigVInfo);
        invalidImage = findViewById(R.id.invalid);
        timePreferenceLayout = findViewById(R.id.layout_time_preference);
        timePreferenceText = findViewById(R.id.text);
        priceText = findViewById(R.id.price);
        originalPriceText = findViewById(R.id.price_original);
        // Strike-through is OR-ed into the existing paint flags, so the other flags the TextView
        // already uses are kept.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        leftTimeText = findViewById(R.id.left_time);
        timeTipText = findViewById(R.id.time_tip);
        friendBuyTipText = findViewById(R.id.friendBuyTip);
        avatarList = findViewById(R.id.avater_list);
        bottomLayout = findViewById(R.id.layout_bottom);
    }

    /**
     * 在动态流与晒单双channel内共用，参数说明：
     *
     * @param inShower 是否在晒单中打开，因为晒单中显示效果与动态流中有区别
     */
    public void bindData(MomentCardInfoModel momentCardInfo, boolean inShower) {
        // A null model returns at once, leaving whatever the previous bind displayed.
        if (momentCardInfo == null) {
            return;
        }
        if ("1".equals(momentCardInfo.cardType) || "2".equals(momentCardInfo.cardType)
                || "4".equals(momentCardInfo.cardType) || "5".equals(momentCardInfo.cardType)) {
            goodsLayout.setVisibility(View.VISIBLE);
            bigVLayout.setVisibility(View.GONE);

            // bg_nopic is shown while the image loads.
            BYImageLoaderUtil.loadImageWithPlaceholder(context, momentCardInfo.imgUrl, cardImage, R.drawable.bg_nopic);
            if (TextUtils.isEmpty(momentCardInfo.watermark)) {
                designLabelLayout.setVisibility(View.GONE);
            } else {
                // Label width in dp: 105 whenever friend-buy text also needs room, even for a
                // manufacturer watermark; otherwise 212 for a manufacturer watermark and 200 for
                // any other.
                if (!TextUtils.isEmpty(momentCardInfo.friendBuyText)) {
                    setLayoutWidth(cardDesignLayout,105);
                } else if ("1".equals(momentCardInfo.isManufacturerWatermark)) {
                    // 厂家水印

                    setLayoutWidth(cardDesignLayout, 212);
                } else {
                    setLayoutWidth(cardDesignLayout,200);
                }
                // The background depends only on the manufacturer flag, independently of the width
                // chosen above.
                if ("1".equals(momentCardInfo.isManufacturerWatermark)) {
                    // 厂家水印
                    designLabelLayout.setBackgroundResource(R.drawable.bg_moment_item_card_watermark);
                } else {
                    designLabelLayout.setBackgroundResource(R.drawable.bg_round_corner_5px_d8c19e);
                }
                designLabelLayout.setVisibility(View.VISIBLE);
                designLabelText.setText(momentCardInfo.watermark);
                designLabelRightText.setText(momentCardInfo.watermarkRightStr);
            }
            // Each branch sets both text views and the arrow icon, so switching modes on the same
            // view leaves no leftover state.
            if (inShower) {
                contentText.setVisibility(View.GONE);
                contentInShowerText.setVisibility(View.VISIBLE);
                contentInShowerText.setText(momentCardInfo.name);
                arrowImage.setBackgroundResource(R.mipmap.icon_image_list_card_more);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(momentCardInfo.name);
                contentInShowerText.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.mipmap.icon_moment_list_card_more);
            }
            // The avatar row is shown only if there is tip text and a non-empty avatar list.
            if (!TextUtils.isEmpty(momentCardInfo.friendBuyText)) {
                friendBuyTipText.setVisibility(VISIBLE);
                friendBuyTipText.setText(momentCardInfo.friendBuyText);
                if (!CollectionUtils.isEmpty(momentCardInfo.friendBuyAvatarList)) {
                    avatarList.setVisibility(VISIBLE);
                    avatarList.setAvatarImgUrlList(momentCardInfo.friendBuyAvatarList);
                } else {
                    avatarList.setVisibility(GONE);
                }
            } else {
                friendBuyTipText.setVisibility(GONE);
                avatarList.setVisibility(GONE);
            }
            // Bottom row is hidden only when there is neither a watermark nor friend-buy text.
            if (TextUtils.isEmpty(momentCardInfo.watermark) && TextUtils.isEmpty(momentCardInfo.friendBuyText)) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
            }

            // Needs both a non-null time preference and isShow equal to "1"; otherwise the whole
            // block is hidden.
            if (momentCardInfo.timePreference != null && "1".equals(momentCardInfo.timePreference.isShow)) {
                timePreferenceLayout.setVisibility(VISIBLE);
                timePreferenceText.setText(momentCardInfo.timePreference.text);
                priceText.setText(PriceUtils.getInstance().formatPrice(momentCardInfo.timePreference.price, 1, 0.75f));
                // Only the original price gets the currency symbol prepended.
                originalPriceText.setText(PriceUtils.getInstance().getPriceSymbol() + PriceUtils.getInstance().formatPrice(momentCardInfo.timePreference.originalPrice));
                originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Zeroed first, so text from an earlier bind is not shown before the new timer's
                // first update.
                leftTimeText.setText("00:00:00.0");
                // hasLeftTime only controls whether the countdown is visible; the timer below is
                // started in both cases.
                if (momentCardInfo.timePreference.hasLeftTime()) {
                    leftTimeText.setVisibility(VISIBLE);
                    timeTipText.setVisibility(VISIBLE);
                } else {
                    leftTimeText.setVisibility(GONE);
                    timeTipText.setVisibility(GONE);
                }
                // Stops the previous timer before the field is overwritten; without this, the old
                // timer could keep updating leftTimeText alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
                (countDownTimer = new BYCountDownTimer(momentCardInfo.timePreference.getLeftTime(), 100L) {
                    @Override
                    protected void updateDisplay(String day, String hour, String minute, String second, String tenMills) {
                        // The day value passed in is not displayed.
                        leftTimeText.setText(hour + ":" + minute + ":" + second + "." + tenMills);
                    }

                    @Override
                    public void onFinish() {
                        // On finish, the text goes back to the same zero string used before the
                        // start.
                        leftTimeText.setText("00:00:00.0");
                    }
                }).start();
            } else {
                timePreferenceLayout.setVisibility(GONE);
                if (countDownTimer != null) {
                    countDownTimer.stop();
                }
            }

            // 是否失效
            if ("1".equals(momentCardInfo.isInvalid) || "1".equals(momentCardInfo.isDelete)) {
                invalidImage.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
                goodsLayout.setBackgroundResource(R.drawable.bg_round_corner_4px_f8f8f8);
            } else {
                invalidImage.setVisibility(View.GONE);
                // On a valid card the arrow appears only when there is no friend-buy text.
                arrowImage.setVisibility(TextUtils.isEmpty(momentCardInfo.friendBuyText) ? VISIBLE : GONE);
                goodsLayout.setBackgroundResource(R.drawable.bg_round_corner_4px_fef6ea);
            }
            // The cast needs both background resources above to be shape drawables; mutate() gives
            // this view its own copy, so the radius changes below do not affect other views using
            // the same resource.
            GradientDrawable gradientDrawable = (GradientDrawable) goodsLayout.getBackground().mutate();
            int top = BYSystemHelper.dpToPx(2.0f);
            // Reads the visibility set in the time preference block, so it must stay after it.
            // Radii are four x/y pairs clockwise from top-left: with the time preference shown,
            // the result is square top corners and 2 dp bottom corners; otherwise all four corners
            // are 2 dp.
            if (timePreferenceLayout.getVisibility() == VISIBLE) {
                gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, top, top, top, top});
            } else {
                gradientDrawable.setCornerRadii(new float[]{top, top, top, top, top, top, top, top});
            }
            goodsLayout.setBackground(gradientDrawable);
        } else if ("3".equals(momentCardInfo.cardType)) {//名片
            goodsLayout.setVisibility(View.GONE);
            timePreferenceLayout.setVisibility(GONE);
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            bigVLayout.setVisibility(View.VISIBLE);
            // The avatar falls back to the default personal-center avatar.
            BYImageLoaderUtil.loadImageWithPlaceholder(getContext(), momentCardInfo.headImage, bigVAvatar, R.mipmap.icon_personal_center_avatar_default);
            //设置圆角背景
            int radius = ConvertUtils.dp2px(3);
            final float approximatePx = 25;
            // The background is a blurred, rounded copy of the same head image with 3 dp corners,
            // and image_friend_feed_card is the fallback.
            BYImageLoaderUtil.loadBlurRoundImage(getContext(), momentCardInfo.headImage, bigVBgImage, radius, approximatePx, R.mipmap.image_friend_feed_card);

            bigVNickname.setText(momentCardInfo.name);
            // The identity row shows only when subName is non-empty; its left icon depends on
            // identityType.
            if (!TextUtils.isEmpty(momentCardInfo.subName)) {
                bigVIdentity.setVisibility(VISIBLE);
                bigVIdentity.setText(momentCardInfo.subName);
                if ("2".equals(momentCardInfo.identityType)) {
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_friend_moment_v_nomal);
                    drawableLeft.setBounds(0, 0, ConvertUtils.dp2px(14), ConvertUtils.dp2px(14));
                    // This call sizes the icon by its intrinsic size, whereas the branches below
                    // keep the 14 dp bounds set just before.
                    bigVIdentity.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                } else if ("6".equals(momentCardInfo.identityType) || "3".equals(momentCardInfo.identityType)) {
                    //企业
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_friend_identity_enterprise);
                    drawableLeft.setBounds(0, 0, ConvertUtils.dp2px(14), ConvertUtils.dp2px(14));
                    bigVIdentity.setCompoundDrawables(drawableLeft, null, null, null);
                } else if ("4".equals(momentCardInfo.identityType)) {
                    //店主
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_friend_identity_shop);
                    drawableLeft.setBounds(0, 0, ConvertUtils.dp2px(14), ConvertUtils.dp2px(14));
                    bigVIdentity.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    // Other identity types clear the icon, so one left over from a previous bind
                    // is removed.
                    bigVIdentity.setCompoundDrawables(null, null, null, null);
                }
            } else {
                bigVIdentity.setVisibility(GONE);
            }

            // Description row is hidden when empty.
            if (!TextUtils.isEmpty(momentCardInfo.description)) {
                bigVInfo.setVisibility(VISIBLE);
                bigVInfo.setText(momentCardInfo.description);
            } else {
                bigVInfo.setVisibility(GONE);
            }
        }
    }

    //按 dp 设置布局宽度
    private void setLayoutWidth(FrameLayout designRelativeLayout, int width) {
        ViewGroup.LayoutParams layoutParams=designRelativeLayout.getLayoutParams();
        layoutParams.width= BYSystemHelper.dpToPx(width);
        designRelativeLayout.setLayoutParams(layoutParams);
    }

}
