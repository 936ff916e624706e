/*
 * Drives the used-deduction tab: initData inflates the layout and attaches a
 * WelfareCollectionDeductionAdapter, built with the extra true argument, to a
 * NoScrollRecyclerView. setData stores the bean, shows or hides the banner, and shows either the
 * used-coupon list or an empty layout. The banner's click handler reads the stored bean, so it
 * depends on setData having run.
 */
package com.melrovel.fu.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.WelfareCollectionDeductionAdapter;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.mine.MyDeductionBean;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;

/**
 * 类名称: UsedDeductionFragment
 * 类描述：已使用抵扣券Fragment
 */

public class UsedDeductionFragment extends BaseFragment {

    private NoScrollRecyclerView usedDeductionRecyclerView;
    private ImageView adImageView;
    private LinearLayout noDeductionLayout;

    private WelfareCollectionDeductionAdapter deductionAdapter;

    /**
     * The last bean given to setData; it may be null, and the banner click reads it.
     */
    private MyDeductionBean deductionData;

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        adImageView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button_huikuika","",getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :null);
            // Only reached when setData found a non-empty routerUrl, since the banner is otherwise
            // hidden.
            Utils.getRouterUtils().openUrl(getActivity(), deductionData.welfareInfo.routerUrl);
        });
    }

    @Override
    protected void initData() {
        View rootView = inflateContent(R.layout.fragment_used_deduction);
        usedDeductionRecyclerView = rootView.findViewById(R.id.usedDeductionRv);
        adImageView = rootView.findViewById(R.id.adIv);
        noDeductionLayout = rootView.findViewById(R.id.noDeductionLayout);
        // Same adapter class as the unused tab, with the same "FROM_DEDUCTION_LIST" source tag
        // plus the true argument.
        deductionAdapter = new WelfareCollectionDeductionAdapter((BYBaseActivity)getActivity(),true,"FROM_DEDUCTION_LIST");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Puts 12dp of space between used coupons.
        usedDeductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getActivity(), 12.0F)));
        usedDeductionRecyclerView.setLayoutManager(layoutManager);
        usedDeductionRecyclerView.setAdapter(deductionAdapter);
        // Must follow the lookups above, because the listener attaches to adImageView.
        bindListeners();
    }

    public void setData(MyDeductionBean data){
        this.deductionData = data;
        // Tolerates a null bean; the banner needs both imageUrl and routerUrl to be shown.
        if(deductionData != null && deductionData.welfareInfo != null && !TextUtils.isEmpty(deductionData.welfareInfo.imageUrl) && !TextUtils.isEmpty(deductionData.welfareInfo.routerUrl)){
            adImageView.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadRoundImage(getActivity(),deductionData.welfareInfo.imageUrl,adImageView, BYSystemHelper.dpToPx(5.0F));
        }else{
            adImageView.setVisibility(View.GONE);
        }
        // A null bean, a missing usedTabInfo, or a null or empty list all show the empty layout in
        // place of the list.
        if(data == null || data.usedTabInfo == null || data.usedTabInfo.deductionList == null || data.usedTabInfo.deductionList.size() <= 0){
            usedDeductionRecyclerView.setVisibility(View.GONE);
            noDeductionLayout.setVisibility(View.VISIBLE);
        }else{
            usedDeductionRecyclerView.setVisibility(View.VISIBLE);
            noDeductionLayout.setVisibility(View.GONE);
            // The adapter gets the list itself, and notifyDataSetChanged redraws every row.
            deductionAdapter.setDeductionList(data.usedTabInfo.deductionList);
            deductionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {

    }
}
