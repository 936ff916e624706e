/*
 * Builds and lays out the parts shared by the lottery status views: receiver fields, winner and
 * participant portrait rows, a clickable participant title, and image loading. Each bind method
 * first resets its target views to hidden and empty, then shows only what the data supports, so a
 * view can be rebound with new data without leftovers. Portrait rows get one inflated item per
 * entry, and items from the sixth on get a top margin. The flexbox is then narrowed with
 * fitLayoutWidth so that it is exactly five items wide.
 */
package com.melrovel.fu.business.lottery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * 专为LotteryStatusView系列排版、绑定数据的帮助类
 */
public class LotteryStatusViewHelper {

    /**
     * Used to inflate items, convert dp to pixels and load drawables. In openParticipantRouter it
     * is cast to Activity, so the helper needs an Activity context for the title click to work.
     */
    private Context context;

    public LotteryStatusViewHelper(Context context) {
        this.context = context;
    }


    /**
     * Measures with a zero spec, which is MeasureSpec.UNSPECIFIED, so each child reports its
     * natural width. The container width is then set to the sum of the first endIndex children's
     * widths plus their left and right margins. For example, seven 40px items with 4px margins on
     * each side give 5 × 48 = 240px, the width of the first five only; three such items give
     * 144px.
     */
    private void fitLayoutWidth(int endIndex, FlexboxLayout container) {
        container.measure(0,0);
        int wrapWidth = 0;
        int itemCount = Math.min(endIndex, container.getChildCount());
        for (int i = 0; i < itemCount; i++) {
            View childItem = container.getChildAt(i);
            wrapWidth += childItem.getMeasuredWidth()
                    + ((FlexboxLayout.LayoutParams) childItem.getLayoutParams()).getMarginLeft()
                    + ((FlexboxLayout.LayoutParams) childItem.getLayoutParams()).getMarginRight();
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = wrapWidth;
        container.setLayoutParams(layoutParams);
    }


    /**
     * Clears old items before adding, so repeated binds do not stack up. Items at index 5 and
     * beyond get a 16dp top margin, the gap for the second and later rows of five. The team label
     * shows only when isFormTeam is exactly "1".
     */
    private void addParticipantViews(FlexboxLayout container, List<LotteryDetailBean.ParticipantArray> participantArray) {
        container.removeAllViews();
        for (int i = 0; i < participantArray.size(); i++) {
            LotteryDetailBean.ParticipantArray participantItem = participantArray.get(i);

            View itemView = LayoutInflater.from(context).inflate(R.layout.view_lottery_participant, container, false);
            if (i >= 5) {
                FlexboxLayout.LayoutParams addLayoutParam = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
                addLayoutParam.topMargin = BYSystemHelper.dp2px(context, 16.0F);
                itemView.setLayoutParams(addLayoutParam);
            }

            ImageView portrait = itemView.findViewById(R.id.portrait);
            View teamLabel = itemView.findViewById(R.id.teamLabel);
            loadImageWithPlaceholder(portrait, participantItem.headPic, R.drawable.icon_team_user_default_photo);
            teamLabel.setVisibility("1".equals(participantItem.isFormTeam) ? View.VISIBLE : View.GONE);
            container.addView(itemView);
        }
        //拟合FlexboxLayout的宽度
        fitLayoutWidth(5, container);
    }


    /**
     * Builds the row the same way as addParticipantViews, and adds a nickname under each portrait
     * that is hidden when empty.
     */
    private void addWinnerViews(FlexboxLayout container, List<LotteryDetailBean.WinnerArray> winnerArray) {
        container.removeAllViews();
        for (int i = 0; i < winnerArray.size(); i++) {
            LotteryDetailBean.WinnerArray winnerItem = winnerArray.get(i);

            View itemView = LayoutInflater.from(context).inflate(R.layout.view_lottery_winner_item, container, false);
            if (i >= 5) {
                FlexboxLayout.LayoutParams addLayoutParam = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
                addLayoutParam.topMargin = BYSystemHelper.dp2px(context, 16.0F);
                itemView.setLayoutParams(addLayoutParam);
            }

            ImageView winnerPortrait = itemView.findViewById(R.id.portrait);
            loadImageWithPlaceholder(winnerPortrait, winnerItem.headPic, R.drawable.icon_team_user_default_photo);
            TextView nickName = itemView.findViewById(R.id.nickName);
            setTextOrHide(nickName, winnerItem.nickName);
            View teamLabel = itemView.findViewById(R.id.teamLabel);
            teamLabel.setVisibility("1".equals(winnerItem.isFormTeam) ? View.VISIBLE : View.GONE);

            container.addView(itemView);
        }
        //拟合FlexboxLayout的宽度
        fitLayoutWidth(5, container);
    }


    /**
     * A null acceptInfo changes nothing. Otherwise the name, the phone and the address are each
     * shown with their text, or hidden when empty.
     */
    public void bindAcceptInfo(View view, LotteryDetailBean.AcceptInfo acceptInfo) {
        if (acceptInfo != null) {
            TextView receiverName = view.findViewById(R.id.receiverName);
            setTextOrHide(receiverName, acceptInfo.receiverName);
            TextView receiverPhone = view.findViewById(R.id.receiverPhone);
            setTextOrHide(receiverPhone, acceptInfo.receiverPhone);
            TextView address = view.findViewById(R.id.receiverAddress);
            setTextOrHide(address, acceptInfo.address);
        }
    }


    public void bindWinners(View noWinnerView, FlexboxLayout winnerContainer, List<LotteryDetailBean.WinnerArray> winners) {
        //重置并隐藏所有子View
        noWinnerView.setVisibility(View.GONE);
        winnerContainer.setVisibility(View.GONE);
        winnerContainer.removeAllViews();

        // Exactly one of the two views ends up visible: the empty-state view for a null or empty
        // list, and the winner row otherwise.
        if (winners == null || winners.size() == 0) {
            noWinnerView.setVisibility(View.VISIBLE);
        } else {
            winnerContainer.setVisibility(View.VISIBLE);
            addWinnerViews(winnerContainer, winners);
        }
    }


    public void loadImage(ImageView imageView, String imgUrl) {
        loadImageWithPlaceholder(imageView, imgUrl, R.drawable.icon_nopic);
    }

    /**
     * Loading is delegated to GlideUtil with the image view's own context; loadImage is the same
     * call with the generic no-picture placeholder.
     */
    public void loadImageWithPlaceholder(ImageView imageView, String imgUrl, int placeholderId) {
        GlideUtil.loadImageWithPlaceholder(imageView.getContext(), imgUrl, imageView, placeholderId);
    }


    public void bindParticipant(TextView titleView, FlexboxLayout participantContainer, LotteryDetailBean.ParticipantInfo participantInfo) {
        //重置并隐藏所有子View
        titleView.setVisibility(View.GONE);
        titleView.setOnClickListener(null);
        participantContainer.setVisibility(View.GONE);
        participantContainer.removeAllViews();

        // A null participantInfo leaves both views hidden after the reset. The title appears only
        // with non-empty text, and gets the right arrow and a click listener only when a router
        // URL is also present. The compound drawables are cleared first so that a rebind without a
        // URL drops an earlier arrow.
        if (participantInfo != null) {
            if (!TextUtils.isEmpty(participantInfo.participantTitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(participantInfo.participantTitle);
                //先清空
                titleView.setCompoundDrawables(null, null, null, null);
                //显示右箭头
                if (!TextUtils.isEmpty(participantInfo.participantRouterUrl)) {
                    Drawable drawable = context.getDrawable(R.drawable.icon_arrow_right);
                    // setCompoundDrawables draws with the drawable's existing bounds, so they are
                    // set to the intrinsic size first; without this the arrow would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    titleView.setCompoundDrawables(null, null, drawable,null);

                    titleView.setOnClickListener(v -> openParticipantRouter(participantInfo, v));
                }
            }


            if (participantInfo.participantArray != null && participantInfo.participantArray.size() > 0) {
                participantContainer.setVisibility(View.VISIBLE);
                addParticipantViews(participantContainer, participantInfo.participantArray);
            }
        }
    }

    /**
     * 有内容的话就显示并绑定，没有就隐藏
     */
    public void setTextOrHide(TextView textView, CharSequence text) {
        // Hiding keeps the previous text in the view; that text is replaced only the next time
        // non-empty text arrives.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    final void openParticipantRouter(LotteryDetailBean.ParticipantInfo participantInfo, View view) {
        // The URL is checked again at click time, and the router opens it from the helper's
        // context cast to Activity.
        if (!TextUtils.isEmpty(participantInfo.participantRouterUrl)) {
            Utils.getRouterUtils().openUrl((Activity)this.context, participantInfo.participantRouterUrl);
        }
    }

    public void bindPortraitUrls(FlexboxLayout container, List<String> portraitUrls) {
        //重置并隐藏子View
        container.setVisibility(View.GONE);
        container.removeAllViews();

        // For a null or empty list, the container stays hidden and empty from the reset above.
        if (portraitUrls == null || portraitUrls.size() == 0) {
            return;
        }

        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < portraitUrls.size(); i++) {
            String url = portraitUrls.get(i);

            //加载布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_lottery_participant, container, false);

            //超过一行，上边距 16
            if (i >= 5) {
                FlexboxLayout.LayoutParams addLayoutParam = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
                addLayoutParam.topMargin = BYSystemHelper.dp2px(context, 16.0F);
                itemView.setLayoutParams(addLayoutParam);
            }

            //绑定数据
            ImageView portrait = itemView.findViewById(R.id.portrait);
            View teamLabel = itemView.findViewById(R.id.teamLabel);
            loadImageWithPlaceholder(portrait, url, R.drawable.icon_team_user_default_photo);
            teamLabel.setVisibility(View.GONE);//不展示标签

            container.addView(itemView);
        }

        //如果超过了5个就只保留前5个的宽度
        fitLayoutWidth(5, container);
    }
}
