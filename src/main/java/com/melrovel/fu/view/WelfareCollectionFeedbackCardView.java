/*
 * Shows the feedback-card section of the welfare collection page. setFeedbackCard stores the bean
 * and then hides the whole view, shows a guide image whose tap opens a route, or shows the
 * usable-card area. That area holds a horizontal deduction list and a vertical privilege-card
 * list. Click handlers read the stored bean when tapped, and setOnRefreshListener only forwards
 * the listener to the two adapters.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.adapter.WelfareCollectionFeedbackDeductionAdapter;
import com.melrovel.fu.adapter.WelfareCollectionPrivilegeCardAdapter;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.view.ratioview.RatioImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class WelfareCollectionFeedbackCardView extends RelativeLayout {

    private Context context;

    private TextView feedbackCardViewDetailText;
    private RecyclerView feedbackDeductionRecyclerView, feedbackPrivilegeCardRecyclerView;
    private RelativeLayout usableFeedbackCardLayout;
    private RatioImageView guideImage;
    private TextView descText;

    private WelfareCollectionFeedbackDeductionAdapter feedbackDeductionAdapter;
    private WelfareCollectionPrivilegeCardAdapter privilegeCardAdapter;

    /**
     * Holds the last bean from setFeedbackCard. Both click handlers return early, after tracking,
     * while it is null.
     */
    private WelfareCollectionBean.FeedbackCard feedbackCard;

    public WelfareCollectionFeedbackCardView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Nothing is stored here; only the two adapters receive the listener.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
         if (feedbackDeductionAdapter!=null){
             feedbackDeductionAdapter.setOnRefreshListener(refreshListener);
         }
         if (privilegeCardAdapter!=null){
             privilegeCardAdapter.setRefreshListener(refreshListener);
         }
    }

    /**
     * Run by every constructor. The casts to WelfareCollectionActivity mean that creating this
     * view under any other context throws ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_welfare_collection_feedback_card, this);

        usableFeedbackCardLayout = findViewById(R.id.usableFeedbackCardLayout);
        feedbackDeductionRecyclerView = findViewById(R.id.feedbackDeductionSv);
        feedbackPrivilegeCardRecyclerView = findViewById(R.id.feedbackPrivilegeCardSv);
        feedbackCardViewDetailText = findViewById(R.id.feedbackCardViewDetailText);
        descText = findViewById(R.id.descText);
        guideImage = findViewById(R.id.guideIv);

        feedbackDeductionAdapter = new WelfareCollectionFeedbackDeductionAdapter((WelfareCollectionActivity) context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Deductions scroll horizontally, while privilege cards below stack vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        feedbackDeductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12.0F)));
        feedbackDeductionRecyclerView.setLayoutManager(linearLayoutManager);
        feedbackDeductionRecyclerView.setAdapter(feedbackDeductionAdapter);

        // Built with the flags false and true. WelfareCollectionPrivilegeCardView builds the same
        // adapter type with false, false for cards and true, false for guides.
        privilegeCardAdapter = new WelfareCollectionPrivilegeCardAdapter((WelfareCollectionActivity) context,false,true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        feedbackPrivilegeCardRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12.0F)));
        feedbackPrivilegeCardRecyclerView.setLayoutManager(linearLayoutManager2);
        feedbackPrivilegeCardRecyclerView.setAdapter(privilegeCardAdapter);

        bindClickListeners();
    }

    public WelfareCollectionFeedbackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WelfareCollectionFeedbackCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void bindClickListeners() {
        // The tracking event is sent before the null check, so it fires even when no bean has been
        // bound yet.
        feedbackCardViewDetailText.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_huikuika_xiangqing", "", context instanceof IBiParamSource? (IBiParamSource) context:null);
            if (feedbackCard == null){
                return;
            }
            Utils.getRouterUtils().openUrl((Activity) context, feedbackCard.detailRouterUrl);
        });

        // Opens the guide's routerUrl. Without a bean or a guide, the tap only sends the tracking
        // event.
        guideImage.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_huikuika_kapian", "", context instanceof IBiParamSource? (IBiParamSource) context:null);
            if (feedbackCard == null || feedbackCard.feedabckCardGuide == null){
                return;
            }
            Utils.getRouterUtils().openUrl((Activity) context, feedbackCard.feedabckCardGuide.routerUrl);
        });
    }

    /**
     * A null bean is stored but changes no views, so the previous display stays on screen.
     */
    public void setFeedbackCard(WelfareCollectionBean.FeedbackCard feedbackCard) {
        this.feedbackCard = feedbackCard;
        if (feedbackCard == null){
            return;
        }
        if ("1".equals(feedbackCard.showViewDetail)){
            feedbackCardViewDetailText.setVisibility(VISIBLE);
        }else {
            feedbackCardViewDetailText.setVisibility(View.INVISIBLE);
        }

        // A card is usable unless this value is exactly "0". With no usable card and
        // canBuyFeedbackCard set to "0", the whole view is hidden and the method stops.
        if ("0".equals(feedbackCard.hasUsableFeedbackCard)) {//"hasUsableFeedbackCard":"0/1" 0：没有可用卡片，去购买; 1:  有可用卡片
            if ("0".equals(feedbackCard.canBuyFeedbackCard)){//"canBuyFeedbackCard":"0/1" 0：没有可用卡片，无法购买   1:  没有可用卡片，可去购买
                setVisibility(GONE);
                return;
            }
            // In the purchase-guide state the description is cleared, and an exposure event is
            // sent each time this state is bound.
            descText.setText("");
            //购买卡展示引导
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_huikuika_kapian_show", "", context instanceof IBiParamSource? (IBiParamSource) context:null);
            guideImage.setVisibility(View.VISIBLE);
            usableFeedbackCardLayout.setVisibility(View.GONE);
            // Without a guide object the image is still made visible, but no new picture is loaded
            // into it.
            if (feedbackCard.feedabckCardGuide != null) {
                ImageLoaderUtil.displayDiskOnly(feedbackCard.feedabckCardGuide.backgroudImage, guideImage);
            }
        } else {//"hasUsableFeedbackCard":"0/1" 0：没有可用卡片，去购买; 1:  有可用卡片
            // Any value other than "0", including null, lands here and shows rewardTypeDesc with
            // the usable-card area.
            descText.setText(feedbackCard.rewardTypeDesc);
            guideImage.setVisibility(View.GONE);
            usableFeedbackCardLayout.setVisibility(View.VISIBLE);

            // Each list is shown and refreshed only when it has items; a null or empty list hides
            // its RecyclerView.
            if (feedbackCard.deductionList != null && feedbackCard.deductionList.size() > 0) {
                feedbackDeductionRecyclerView.setVisibility(View.VISIBLE);
                feedbackDeductionAdapter.setDeductionList(feedbackCard.deductionList);
                feedbackDeductionAdapter.notifyDataSetChanged();
            } else {
                feedbackDeductionRecyclerView.setVisibility(View.GONE);
            }

            if (feedbackCard.privilegeCardList != null && feedbackCard.privilegeCardList.size() > 0) {
                feedbackPrivilegeCardRecyclerView.setVisibility(View.VISIBLE);
                privilegeCardAdapter.setPrivilegeCards(feedbackCard.privilegeCardList);
                privilegeCardAdapter.notifyDataSetChanged();
            } else {
                feedbackPrivilegeCardRecyclerView.setVisibility(View.GONE);
            }
        }
    }

}
