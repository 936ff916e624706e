/*
 * Drives the unused-deduction tab. initData inflates the layout and attaches a vertical coupon
 * list and a horizontal list to two adapters; setData then shows one of three states: the coupon
 * lists, an activity-over panel, or a tappable empty-guide image, plus an optional banner. The
 * bean passed to setData is kept in deductionData, and the click handlers read it later, so
 * setData has to run before those views are tapped. Guide failures and adapter refresh callbacks
 * all go through notifyActivityRefresh, which asks a hosting MyDeductionActivity to load its data
 * again.
 */
package com.melrovel.fu.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.MyDeductionActivity;
import com.melrovel.fu.adapter.WelfareCollectionDeductionAdapter;
import com.melrovel.fu.adapter.WelfareCollectionXBuyDeductionAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.mine.MyDeductionBean;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.fu.view.SpaceItemDecoration;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 类名称: UnuseDeductionFragment
 * 类描述：可用抵扣券Fragment
 */

public class UnuseDeductionFragment extends BaseFragment {

    private RecyclerView deductionRecyclerView;
    /**
     * Holds the coupons from xPriceDeductionList and scrolls horizontally, unlike
     * deductionRecyclerView.
     */
    private RecyclerView xBuyDeductionRecyclerView;
    /**
     * Caption above the horizontal list, built from xPriceLabel and cut to at most 6 characters.
     */
    private TextView fromXBuyTextView;
    private RelativeLayout deductionListLayout;
    private ImageView noDeductionImageView;
    private ImageView adImageView;
    /**
     * Shown only when there are no usable coupons and guideType is "0".
     */
    private RelativeLayout deductionActiveOverLayout;

    private WelfareCollectionDeductionAdapter deductionAdapter;
    private WelfareCollectionXBuyDeductionAdapter xBuyDeductionAdapter;

    /**
     * The last bean given to setData; it stays null until then and is read by the banner click and
     * by jumpToGuide.
     */
    private MyDeductionBean deductionData;

    /**
     * 根据引导类型请求并跳转到对应引导页
     */
    private void jumpToGuide(){
        // guideType "1" asks the server for a guide router and opens it. "2" asks for a status and
        // opens the router only when the status is "1". Any other value does nothing. In both
        // branches a failed request shows the error message, if there is one, and reloads.
        WelfareCollectionBean.Deduction deduction = deductionData.unusedTabInfo;
        if(deduction == null){
            return;
        }
        if("1".equals(deductionData.unusedTabInfo.guideType)) {
            // The request is tagged with the host's net tag, so the host must be a BYBaseActivity
            // or this cast throws.
            NetApi.requestXBuyGuideRouter(new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                @Override
                public void onSuccess(XBuyStatusBean t) {
                    // A null body on success is dropped without a toast or a reload.
                    if (t != null) {
                        Utils.getRouterUtils().openUrl(getActivity(), t.routerUrl);
                    }
                }

                @Override
                public void onFail(BYError error) {
                    if (error != null) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                    notifyActivityRefresh();
                }
            },  ((BYBaseActivity)getActivity()).getNetTag());
        }else if("2".equals(deductionData.unusedTabInfo.guideType)){
            NetApi.requestXBuyStatus(new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                @Override
                public void onSuccess(XBuyStatusBean t) {
                    if (t != null) {
                        // Only status "1" navigates; any other status, null included, shows the
                        // server's toast text and reloads the activity's data.
                        if("1".equals(t.status)) {
                            Utils.getRouterUtils().openUrl(getActivity(), t.routerUrl);
                        }else{
                            BYMyToast.makeShortToast(getContext(), t.toast).show();
                            notifyActivityRefresh();
                        }
                    }
                }

                @Override
                public void onFail(BYError error) {
                    if (error != null) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                    notifyActivityRefresh();
                }
            },  ((BYBaseActivity)getActivity()).getNetTag());
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        adImageView.setOnClickListener(v -> {
            // Logs the banner click, passing the host as the parameter source only if it
            // implements IBiParamSource.
            Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_button_huikuika","",getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :null);
            // setData makes the banner visible only when routerUrl is non-empty, so a visible
            // banner has a target.
            Utils.getRouterUtils().openUrl(getActivity(), deductionData.welfareInfo.routerUrl);
        });
        noDeductionImageView.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_kapian","",getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :null);
            // This image is visible only in the no-coupon guide state, so jumpToGuide runs only in
            // that state.
            jumpToGuide();
        });
        // Both adapters reload through the activity, so an item action in either list refreshes
        // the whole tab.
        deductionAdapter.setOnRefreshListener(() -> notifyActivityRefresh());
        xBuyDeductionAdapter.setOnRefreshListener(() -> notifyActivityRefresh());
    }

    /**
     * 通知activity刷新数据
     */
    private void notifyActivityRefresh() {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached (the activity is null) or hosted by any other
        // activity.
        if(activity != null && activity instanceof MyDeductionActivity){
            ((MyDeductionActivity) activity).loadData();
        }
    }

    @Override
    protected void initData() {
        // All views and both adapters must exist before bindListeners, which attaches to them.
        View rootView = inflateContent(R.layout.fragment_unuse_deduction);
        fromXBuyTextView = rootView.findViewById(R.id.fromXBuyText);
        deductionRecyclerView = rootView.findViewById(R.id.deductionSv);
        deductionListLayout = rootView.findViewById(R.id.deductionListLayout);
        noDeductionImageView = rootView.findViewById(R.id.noDeducitonIv);
        xBuyDeductionRecyclerView = rootView.findViewById(R.id.xBuyDeductionSv);
        deductionActiveOverLayout = rootView.findViewById(R.id.deductionActiveOverLayout);
        adImageView = rootView.findViewById(R.id.adIv);
        // Both adapters get the same source tag, "FROM_DEDUCTION_LIST".
        deductionAdapter = new WelfareCollectionDeductionAdapter((BYBaseActivity) getActivity(),"FROM_DEDUCTION_LIST");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Adds 12dp of space between items; the horizontal list below uses the same spacing.
        deductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getActivity(), 12.0F)));
        deductionRecyclerView.setLayoutManager(layoutManager);
        deductionRecyclerView.setAdapter(deductionAdapter);
        xBuyDeductionAdapter = new WelfareCollectionXBuyDeductionAdapter((BYBaseActivity) getActivity(), "FROM_DEDUCTION_LIST");
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        xBuyDeductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getActivity(), 12.0F)));
        xBuyDeductionRecyclerView.setLayoutManager(layoutManager2);
        xBuyDeductionRecyclerView.setAdapter(xBuyDeductionAdapter);
        bindListeners();
    }

    public void setData(MyDeductionBean data){
        this.deductionData = data;
        // data must be non-null; it is stored first so the click handlers see the newest bean.
        WelfareCollectionBean.Deduction deduction = data.unusedTabInfo;
        MyDeductionBean.WelfareInfo welfareInfo = data.welfareInfo;
        // The banner needs both imageUrl and routerUrl, so an image without a target stays hidden.
        if(welfareInfo != null && !TextUtils.isEmpty(welfareInfo.imageUrl) && !TextUtils.isEmpty(welfareInfo.routerUrl)){
            adImageView.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadRoundImage(getActivity(),deductionData.welfareInfo.imageUrl,adImageView, BYSystemHelper.dpToPx(5.0F));
        }else{
            adImageView.setVisibility(View.GONE);
        }
        // 有可用券时展示券列表
        if(deduction != null && !"0".equals(deduction.hasAvailableDeduction)){
            deductionActiveOverLayout.setVisibility(View.GONE);
            deductionListLayout.setVisibility(View.VISIBLE);
            noDeductionImageView.setVisibility(View.GONE);
            List<WelfareCollectionBean.DeductionInfo> reachList = deduction.deductionList;
            // An empty or null list hides only this list; the list layout stays visible for the
            // horizontal section.
            if(reachList != null && reachList.size() > 0){
                deductionRecyclerView.setVisibility(View.VISIBLE);
                deductionAdapter.setDeductionList(deduction.deductionList);
                deductionAdapter.notifyDataSetChanged();
            }else{
                deductionRecyclerView.setVisibility(View.GONE);
            }
            List<WelfareCollectionBean.DeductionInfo> beOverdueList = deduction.xPriceDeductionList;
            if(beOverdueList != null && beOverdueList.size() > 0){
                fromXBuyTextView.setVisibility(View.VISIBLE);
                xBuyDeductionRecyclerView.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(deduction.xPriceLabel)){
                    // For example, label "Buy {x}" with xPriceValue "9.9" becomes "Buy 9.9", 7
                    // characters, which is cut to "Buy 9.".
                    if(deduction.xPriceLabel.contains("{x}")){
                        String tempTitle = deduction.xPriceLabel.replace("{x}",deduction.xPriceValue);
                        if(tempTitle.length() > 6) {
                            tempTitle = tempTitle.substring(0, 6);
                        }
                        fromXBuyTextView.setText(tempTitle);
                    }else{
                        String tempTitle = deduction.xPriceLabel;
                        if(tempTitle.length() > 6) {
                            tempTitle = tempTitle.substring(0, 6);
                        }
                        fromXBuyTextView.setText(tempTitle);
                    }
                }else{
                    // INVISIBLE rather than GONE keeps the caption's space while the horizontal
                    // list is still shown.
                    fromXBuyTextView.setVisibility(View.INVISIBLE);
                }
                xBuyDeductionAdapter.setDeductionList(deduction.xPriceDeductionList);
                xBuyDeductionAdapter.notifyDataSetChanged();
            } else {
                fromXBuyTextView.setVisibility(View.GONE);
                xBuyDeductionRecyclerView.setVisibility(View.GONE);
            }
        }else {
            // 无可用券
            if (deduction != null) {
                // With a null unusedTabInfo neither branch runs, so the views keep whatever state
                // they had before.
                if ("0".equals(deduction.guideType)) {
                    // 显示活动已结束页
                    deductionActiveOverLayout.setVisibility(View.VISIBLE);
                    deductionListLayout.setVisibility(View.GONE);
                    noDeductionImageView.setVisibility(View.GONE);
                } else {
                    // 显示无券引导图
                    Utils.getBiUtils().getUbUtils().trackUb("lijianjin_liebiaoye_kapian_show","",getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :null);
                    deductionActiveOverLayout.setVisibility(View.GONE);
                    deductionListLayout.setVisibility(View.GONE);
                    noDeductionImageView.setVisibility(View.VISIBLE);
                    BYImageLoaderUtil.loadRoundImage(getActivity(), data.unusedTabInfo.emptyGuideImage, noDeductionImageView, BYSystemHelper.dpToPx(5.0F));
                }
            }
        }
    }

    @Override
    protected void onRetry() {

    }
}
