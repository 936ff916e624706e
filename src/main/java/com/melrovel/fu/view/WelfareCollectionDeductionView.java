/*
 * Shows the deduction section of a welfare collection page. setDeduction stores the bean and picks
 * a mode: a list mode, with a vertical main list, a horizontal X-buy list and a label of at most 6
 * characters, or a guide mode, with a guide image or an "activity over" text. The click handlers
 * read the stored bean when tapped. A click on the guide image makes one of two network requests,
 * chosen by guideType. Each request then opens a returned router URL, or shows a toast and calls
 * the OnRefreshListener, which is kept here and also handed to both adapters.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.adapter.WelfareCollectionDeductionAdapter;
import com.melrovel.fu.adapter.WelfareCollectionXBuyDeductionAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

public class WelfareCollectionDeductionView extends RelativeLayout {

    /**
     * The context given to the constructor. Casts in this class require it to be the host
     * activity.
     */
    private Context context;

    private TextView viewDetailText;
    private RecyclerView deductionRecyclerView, xBuyDeductionRecyclerView;
    private RelativeLayout deductionListLayout;

    private RelativeLayout deductionGuideLayout;
    private ImageView deductionGuideImage;
    private RelativeLayout activeOverLayout;//活动已结束
    private TextView activeOverText;//活动已结束

    private WelfareCollectionDeductionAdapter deductionAdapter;

    /**
     * Holds the last bean passed to setDeduction. It is null until then, and each click handler
     * checks for that before routing.
     */
    private WelfareCollectionBean.Deduction deduction;
    /**
     * Kept so that the guide-click network callbacks can ask the page to reload after a failure.
     */
    private OnRefreshListener refreshListener;

    //X-buy
    private WelfareCollectionXBuyDeductionAdapter xBuyDeductionAdapter;
    private TextView fromXBuyText;//价格保护金下面文案

    public WelfareCollectionDeductionView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Forwards the listener to both adapters and stores it for the callbacks in handleGuideClick.
     * Every constructor runs initView first, so both adapters exist by the time a caller gets
     * here.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (deductionAdapter != null) {
            deductionAdapter.setOnRefreshListener(refreshListener);
        }
        if(xBuyDeductionAdapter!=null){
            xBuyDeductionAdapter.setOnRefreshListener(refreshListener);
        }
        this.refreshListener = refreshListener;
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view, finds the children
     * and wires two adapters. The casts to WelfareCollectionActivity and BYBaseActivity mean that
     * building this view under any other context throws ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_welfare_collection_deduction, this);

        deductionRecyclerView = findViewById(R.id.deductionSv);
        xBuyDeductionRecyclerView = findViewById(R.id.xBuyDeductionSv);
        viewDetailText = findViewById(R.id.deductionViewDetailText);
        deductionListLayout = findViewById(R.id.deductionListLayout);
        deductionGuideLayout = findViewById(R.id.deductionGuideLayout);
        deductionGuideImage = findViewById(R.id.deductionGuideIv);
        activeOverLayout = findViewById(R.id.deductionActiveOverLayout);
        activeOverText = findViewById(R.id.deductionActiveOverText);
        fromXBuyText = findViewById(R.id.fromXBuyText);

        deductionAdapter = new WelfareCollectionDeductionAdapter((WelfareCollectionActivity) context, "FROM_WELFARE_COLLECTION");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both lists get a 12dp gap, converted to pixels for the screen density before it is
        // passed to SpaceItemDecoration.
        deductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12.0F)));
        deductionRecyclerView.setLayoutManager(linearLayoutManager);
        deductionRecyclerView.setAdapter(deductionAdapter);

        // The X-buy items scroll horizontally, while the main deduction list is vertical.
        xBuyDeductionAdapter = new WelfareCollectionXBuyDeductionAdapter((BYBaseActivity) context, "FROM_WELFARE_COLLECTION");
        LinearLayoutManager xBuyLinearLayoutManager = new LinearLayoutManager(context);
        xBuyLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xBuyDeductionRecyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(context, 12.0F)));
        xBuyDeductionRecyclerView.setLayoutManager(xBuyLinearLayoutManager);
        xBuyDeductionRecyclerView.setAdapter(xBuyDeductionAdapter);

        // Listeners are bound only once. They read the deduction field at click time, so a later
        // setDeduction call needs no rebinding.
        bindClickListeners();
    }

    public WelfareCollectionDeductionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WelfareCollectionDeductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void bindClickListeners() {

        // The tracking event is sent on every tap, even before any bean is set. The context goes
        // in as the parameter source only if it implements IBiParamSource.
        viewDetailText.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_lijianjin_xiangqing", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);

            if (deduction == null) {
                return;
            }

            Utils.getRouterUtils().openUrl((Activity) context, deduction.detailRouterUrl);
        });

        deductionGuideImage.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils()
                    .trackUbUrgent("fuli_jiheye_lijianjin_kapian", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);

            handleGuideClick();

        });

    }

    /**
     * Branches on guideType. Type "1" shows a loading state, calls NetApi.getK8 and opens the
     * returned routerUrl. Type "2" calls NetApi.getL8 with no loading state. Any other type, or a
     * missing bean or guide, does nothing. In both branches a failed request shows its error
     * message, when there is one, and then calls the refresh listener.
     */
    private void handleGuideClick() {
        if (deduction == null || deduction.deductionGuide == null) {
            return;
        }

        if ("1".equals(deduction.deductionGuide.guideType)) {
            //1. 需要购买「采购-X」折扣卡
            TitleBarActivity titleBarActivity = (TitleBarActivity) context;
            titleBarActivity.showLoading3();
            NetApi.getK8(new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                @Override
                public void onSuccess(XBuyStatusBean result) {
                    // Loading is hidden first in both callbacks, so a null result still clears the
                    // spinner.
                    titleBarActivity.hideLoading();
                    if (result == null) {
                        return;
                    }
                    Utils.getRouterUtils().openUrl((Activity) context, result.routerUrl);
                }

                @Override
                public void onFail(BYError error) {
                    titleBarActivity.hideLoading();
                    if (error != null) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, titleBarActivity.getNetTag());
        } else if ("2".equals(deduction.deductionGuide.guideType)) {
            //2. 发起助力请求
            NetApi.getL8(new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
                @Override
                public void onSuccess(XBuyStatusBean result) {
                    if (result == null) {
                        return;
                    }
                    // A status of "1" opens the returned page. Any other status, including null,
                    // shows result.toast and calls the refresh listener.
                    if ("1".equals(result.status)) {
                        //助力成功
                        Utils.getRouterUtils().openUrl((Activity) context, result.routerUrl);
                    } else {
                        //助力失败
                        BYMyToast.makeShortToast(getContext(), result.toast).show();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }

                }

                @Override
                public void onFail(BYError error) {
                    if (error != null) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, ((BYBaseActivity) context).getNetTag());
        }

    }

    /**
     * Expects a non-null bean, because its fields are read at once. The value of
     * needDeductionGuide picks the mode: "0" is list mode, "1" is guide mode, and any other value
     * hides both layouts.
     */
    public void setDeduction(WelfareCollectionBean.Deduction deduction) {
        this.deduction = deduction;
        // Only "1" shows the detail link. INVISIBLE keeps the link's space in the layout.
        if ("1".equals(deduction.showViewDetail)) {
            viewDetailText.setVisibility(View.VISIBLE);
        } else {
            viewDetailText.setVisibility(View.INVISIBLE);
        }

        if ("0".equals(deduction.needDeductionGuide)) {
            deductionListLayout.setVisibility(View.VISIBLE);
            deductionGuideLayout.setVisibility(View.GONE);

            // When the main list has items, the X-buy label is hidden first. The X-buy block below
            // shows it again only if xPriceDeductionList has items.
            if (deduction.deductionList != null && deduction.deductionList.size() > 0) {
                deductionRecyclerView.setVisibility(View.VISIBLE);
                fromXBuyText.setVisibility(View.GONE);
                deductionAdapter.setDeductionList(deduction.deductionList);
                deductionAdapter.notifyDataSetChanged();
            } else {
                deductionRecyclerView.setVisibility(View.GONE);
            }

            if (deduction.xPriceDeductionList != null && deduction.xPriceDeductionList.size() > 0) {
                xBuyDeductionRecyclerView.setVisibility(View.VISIBLE);
                fromXBuyText.setVisibility(View.VISIBLE);
                xBuyDeductionRecyclerView.setVisibility(View.VISIBLE);

                // The label is xPriceLabel with every "{x}" replaced by xPriceValue, then cut to
                // its first 6 characters. For example, the label "Save {x}" with the value "30"
                // gives "Save 30", which is 7 characters and is cut to "Save 3". An empty label
                // hides the text but keeps its space.
                if (!TextUtils.isEmpty(deduction.xPriceLabel)) {
                    if (deduction.xPriceLabel.contains("{x}")) {
                        String amountResult = deduction.xPriceLabel.replace("{x}", deduction.xPriceValue);
                        if (amountResult.length() > 6) {
                            amountResult = amountResult.substring(0, 6);//多出部分截取
                        }
                        fromXBuyText.setText(amountResult);

                    } else {
                        String amountResult = deduction.xPriceLabel;
                        if (amountResult.length() > 6) {
                            amountResult = amountResult.substring(0, 6);//多出部分截取
                        }
                        fromXBuyText.setText(amountResult);
                    }
                } else {
                    fromXBuyText.setVisibility(View.INVISIBLE);
                }

                xBuyDeductionAdapter.setDeductionList(deduction.xPriceDeductionList);
                xBuyDeductionAdapter.notifyDataSetChanged();
            } else {
                xBuyDeductionRecyclerView.setVisibility(View.GONE);
            }
        } else if ("1".equals(deduction.needDeductionGuide)) {
            // Guide mode hides the whole list area. What shows inside the guide layout depends on
            // deductionGuide.
            deductionListLayout.setVisibility(View.GONE);
            deductionGuideLayout.setVisibility(View.VISIBLE);

            // If deductionGuide is null, the guide layout is shown and its two children keep
            // whatever visibility they had before.
            if (deduction.deductionGuide != null) {//0：活动已结束 1：需前往采购助力 2：可助力拆卡
                // Type "0" shows the "activity over" block. If noDeductionDesc is empty, the text
                // keeps what it already showed.
                if ("0".equals(deduction.deductionGuide.guideType)) {
                    deductionGuideImage.setVisibility(View.GONE);
                    activeOverLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(deduction.deductionGuide.noDeductionDesc)) {
                        activeOverText.setText(deduction.deductionGuide.noDeductionDesc);
                    }
                } else if ("1".equals(deduction.deductionGuide.guideType) || "2".equals(deduction.deductionGuide.guideType)) {
                    //曝光
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("fuli_jiheye_lijianjin_kapian_show", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    // Types "1" and "2" are the ones that handleGuideClick acts on. Each bind in
                    // this state sends the exposure event above and loads backgroudImage with
                    // corners rounded by 5dp.
                    deductionGuideImage.setVisibility(View.VISIBLE);
                    activeOverLayout.setVisibility(View.GONE);
                    BYImageLoaderUtil.loadRoundImage(context, deduction.deductionGuide.backgroudImage, deductionGuideImage, BYSystemHelper.dpToPx(5.0F));
                    activeOverLayout.setVisibility(View.GONE);

                } else {
                    // Unknown guide types hide both children, which leaves the guide layout shown
                    // but empty.
                    deductionGuideImage.setVisibility(View.GONE);
                    activeOverLayout.setVisibility(View.GONE);
                }

            }
        } else {
            // For any other value of needDeductionGuide, only the detail link, whose state was set
            // above, can still show.
            deductionListLayout.setVisibility(View.GONE);
            deductionGuideLayout.setVisibility(View.GONE);

        }
    }

}
