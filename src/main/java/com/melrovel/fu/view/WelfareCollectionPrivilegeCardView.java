/*
 * Shows the privilege-card section with a single vertical RecyclerView. It switches between two
 * adapters of the same type, one for guide cards and one for the user's cards. setPrivilegeCard
 * picks the adapter from needPrivilegeCardGuide, fills it and attaches it. The detail link opens
 * the stored bean's detailRouterUrl. setOnRefreshListener forwards the listener to both adapters,
 * so the attached one always has it.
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

import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.adapter.WelfareCollectionPrivilegeCardAdapter;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class WelfareCollectionPrivilegeCardView extends RelativeLayout {

    public Context context;

    private TextView viewDetailText;
    private RecyclerView privilegeCardRecyclerView;

    private WelfareCollectionPrivilegeCardAdapter privilegeCardAdapter;
    private WelfareCollectionPrivilegeCardAdapter privilegeGuideAdapter;

    /**
     * Holds the last bean from setPrivilegeCard. The detail click returns early while it is null.
     */
    private WelfareCollectionBean.PrivilegeCard privilegeCard;

    public WelfareCollectionPrivilegeCardView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_welfare_collection_privilege_card, this);

        privilegeCardRecyclerView = findViewById(R.id.privilegeCardRv);
        viewDetailText = findViewById(R.id.privilegeCardViewDetailText);

        // The card adapter uses the flags false, false, and the guide adapter below uses true,
        // false.
        privilegeCardAdapter = new WelfareCollectionPrivilegeCardAdapter((WelfareCollectionActivity) context,false,false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeCardRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12.0F)));
        privilegeCardRecyclerView.setLayoutManager(linearLayoutManager);
        privilegeCardRecyclerView.setAdapter(privilegeCardAdapter);

        privilegeGuideAdapter = new WelfareCollectionPrivilegeCardAdapter((WelfareCollectionActivity) context,true,false);
        // This replaces the card adapter just attached, so the list starts with the guide adapter
        // until setPrivilegeCard chooses one.
        privilegeCardRecyclerView.setAdapter(privilegeGuideAdapter);

        bindDetailClick();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (privilegeCardAdapter!=null){
            privilegeCardAdapter.setRefreshListener(refreshListener);
        }
        if (privilegeGuideAdapter!=null){
            privilegeGuideAdapter.setRefreshListener(refreshListener);
        }
    }

    public WelfareCollectionPrivilegeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WelfareCollectionPrivilegeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void bindDetailClick() {
        // The tracking event is sent on every tap, even before a bean is bound.
        viewDetailText.setOnClickListener(v -> {

            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_tequanka_xiangqing", "", context instanceof IBiParamSource? (IBiParamSource) context:null);

            if (privilegeCard == null) {
                return;
            }
            Utils.getRouterUtils().openUrl((Activity) context, privilegeCard.detailRouterUrl);
        });
    }

    /**
     * Expects a non-null bean, because needPrivilegeCardGuide is read before the later null
     * checks.
     */
    public void setPrivilegeCard(WelfareCollectionBean.PrivilegeCard privilegeCard) {
        this.privilegeCard = privilegeCard;

        // Only "1" selects guide mode. The value "0", null or any other value shows
        // privilegeCardList.
        if ("1".equals(privilegeCard.needPrivilegeCardGuide)) { //0：不引导取卡 1：引导取卡
            //引导取卡
            if (privilegeCard != null && privilegeCard.privilegeCardGuide != null
                    && privilegeCard.privilegeCardGuide.size() > 0) {
                privilegeCardRecyclerView.setVisibility(View.VISIBLE);
                privilegeGuideAdapter.setPrivilegeCards(privilegeCard.privilegeCardGuide);
                // setAdapter runs on each bind, so switching between modes swaps the list's
                // source. An empty list hides the RecyclerView and leaves the adapter attached as
                // it was.
                privilegeCardRecyclerView.setAdapter(privilegeGuideAdapter);
                privilegeGuideAdapter.notifyDataSetChanged();
            } else {
                privilegeCardRecyclerView.setVisibility(View.GONE);
            }

        } else {
            // Card mode mirrors guide mode, filling privilegeCardAdapter and attaching it in its
            // place.
            if (privilegeCard != null && privilegeCard.privilegeCardList != null
                    && privilegeCard.privilegeCardList.size() > 0) {
                privilegeCardRecyclerView.setVisibility(View.VISIBLE);
                privilegeCardAdapter.setPrivilegeCards(privilegeCard.privilegeCardList);
                privilegeCardRecyclerView.setAdapter(privilegeCardAdapter);
                privilegeCardAdapter.notifyDataSetChanged();
            } else {
                privilegeCardRecyclerView.setVisibility(View.GONE);
            }
        }
    }

}
