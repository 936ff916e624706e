/*
 * A RelativeLayout that inflates a layout with two vertical lists and a detail link, and shows
 * either a list of privilege cash items or a guide list, depending on the bound data. Construction
 * wires each RecyclerView to its own adapter. setPrivilegeCash then stores the bean, fills one
 * adapter and hides the other list. Clicking the detail text records a tracking event and, once
 * data has been set, opens the bean's detail route. The context is cast to
 * WelfareCollectionActivity for the adapters and to Activity for routing, so the view must be
 * created with such an activity as its context.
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
import com.melrovel.fu.adapter.WelfareCollectionPrivilegeCashAdapter;
import com.melrovel.fu.adapter.WelfareCollectionPrivilegeCashGuideAdapter;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class WelfareCollectionPrivilegeCashView extends RelativeLayout {

    private WelfareCollectionPrivilegeCashAdapter privilegeCashAdapter;
    private RecyclerView privilegeCashRecyclerView;

    private WelfareCollectionPrivilegeCashGuideAdapter privilegeCashGuideAdapter;
    private RecyclerView privilegeCashGuideRecyclerView;

    /**
     * Last bean passed to setPrivilegeCash. It stays null until then, and in that case a detail
     * click only sends the tracking event.
     */
    private WelfareCollectionBean.PrivilegeCash privilegeCash;
    private TextView detailTextView;

    public WelfareCollectionPrivilegeCashView(Context context) {
        super(context);
        initView(context);
    }



    public WelfareCollectionPrivilegeCashView(Context context, AttributeSet attrs)     {
        super(context, attrs);
        initView(context);
    }


    public WelfareCollectionPrivilegeCashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * All three constructors share this setup, so every instance gets both lists and the click
     * handler whether it is built in code or inflated from XML.
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_welfare_collection_privilege_cash, this);
        privilegeCashRecyclerView = (RecyclerView) findViewById(R.id.privilegeCashSv);
        privilegeCashGuideRecyclerView = (RecyclerView) findViewById(R.id.privilegeCashGuideSv);
        detailTextView = (TextView)findViewById(R.id.privilegeCashViewDetailText);

        // This cast throws ClassCastException for any context that is not a
        // WelfareCollectionActivity.
        privilegeCashAdapter = new WelfareCollectionPrivilegeCashAdapter((WelfareCollectionActivity)context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置排列方式 是水平方式还是竖直方式
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both lists use the same 12dp gap, converted to pixels for the device density before it
        // is passed to SpaceItemDecoration.
        privilegeCashRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12f)));
        privilegeCashRecyclerView.setLayoutManager(layoutManager);
        privilegeCashRecyclerView.setAdapter(privilegeCashAdapter);

        privilegeCashGuideAdapter = new WelfareCollectionPrivilegeCashGuideAdapter((WelfareCollectionActivity)context, WelfareCollectionPrivilegeCashGuideAdapter.welfareCollectionScene);

        LinearLayoutManager guideLayoutManager = new LinearLayoutManager(context);
        //设置排列方式 是水平方式还是竖直方式
        guideLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privilegeCashGuideRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12f)));
        privilegeCashGuideRecyclerView.setLayoutManager(guideLayoutManager);
        privilegeCashGuideRecyclerView.setAdapter(privilegeCashGuideAdapter);

        detailTextView.setOnClickListener(v -> {
            // The event is sent on every click, even before data arrives. The context serves as
            // the parameter source only when it implements IBiParamSource; otherwise null is
            // passed.
            Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_xiangqing", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
            if (null != privilegeCash){
                Utils.getRouterUtils().openUrl(((Activity) context), privilegeCash.detailRouterUrl);
            }
        });
    }


    /**
     * Hands the same listener to both adapters, so it is wired whichever list setPrivilegeCash
     * later shows.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if(null != privilegeCashAdapter) privilegeCashAdapter.setRefreshListener(refreshListener);
        if(null != privilegeCashGuideAdapter) privilegeCashGuideAdapter.setRefreshListener(refreshListener);

    }


    /**
     * The argument must be non-null, because its needPrivilegeCashGuide field is read straight
     * away.
     */
    public void setPrivilegeCash(WelfareCollectionBean.PrivilegeCash privilegeCash){
        this.privilegeCash = privilegeCash;

        // Only the exact string "0" selects the cash list. Any other value, such as "1" or null,
        // shows the guide list. The hidden list's adapter keeps whatever data it had before.
        if("0".equals(privilegeCash.needPrivilegeCashGuide)){
            privilegeCashAdapter.setPrivilegeCashes(privilegeCash.privilegeCashList);
            privilegeCashAdapter.notifyDataSetChanged();

            privilegeCashGuideRecyclerView.setVisibility(View.GONE);
            privilegeCashRecyclerView.setVisibility(View.VISIBLE);

        }else{
            privilegeCashGuideAdapter.setGuideList(privilegeCash.privilegeCashGuide);
            privilegeCashGuideAdapter.notifyDataSetChanged();

            privilegeCashGuideRecyclerView.setVisibility(View.VISIBLE);
            privilegeCashRecyclerView.setVisibility(View.GONE);

        }


    }


}
