/*
 * Shows three recommended products in fixed slots of an inflated layout and routes taps to each
 * product's page. setProductData stores the list, recommendType and source fields, then calls
 * renderProducts. renderProducts fills each slot through bindProduct and attaches a click handler.
 * On tap, the handler records a tracking event when the host is a PageSignPointActivity.
 * jumpToProduct then either runs the join-group jump check or opens the router URL. The Context
 * given to the constructor is kept and cast to Activity when a product is opened.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.JoinGroupChannelPageActivity;
import com.melrovel.fu.activity.yqp.util.JumpCheckUtil;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class YqpChannelThreeProductView extends FrameLayout {

    /**
     * jumpToProduct and openUrl cast this to Activity, so taps need an Activity host.
     */
    protected Context context;

    private View firstProductView;
    private View secondProductView;
    private View thirdProductView;

    private List<YqpChannelResultModel.ZoneListInfo> zoneList;
    /**
     * The click handlers read recommendType, sourceCode, sourceName and loadingBar when tapped,
     * not when bound.
     */
    private int recommendType;
    private String sourceCode;
    private String sourceName;
    private BYLoadingProgressBar loadingBar;

    public YqpChannelThreeProductView(@NonNull Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public YqpChannelThreeProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    /**
     * Skips tracking silently when the view's Context is not a PageSignPointActivity. Every caller
     * here passes a null order.
     */
    private void trackSignPoint(String actionEvent,String order){
        Context context = getContext();
        if(!(context instanceof PageSignPointActivity)){
            return;
        }
        PageSignPointActivity pointActivity = (PageSignPointActivity) context;
        Utils.getBiUtils().getUbUtils().trackUb(actionEvent,order,pointActivity);
    }

    /**
     * An inflation failure is caught and logged, and the slot lookup still runs after it.
     */
    private void inflateView(){
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.yqp_channel_three_rows_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findProductViews();
    }

    private void findProductViews(){
        firstProductView = findViewById(R.id.product1Container);
        secondProductView = findViewById(R.id.product2Container);
        thirdProductView = findViewById(R.id.product3Container);
    }

    /**
     * A null product leaves the slot's earlier contents in place.
     */
    private void bindProduct(YqpChannelResultModel.ZoneListInfo productInfo, View productView) {
        if (productInfo == null) {
            return;
        }

        ImageView productImg = (ImageView) productView.findViewById(R.id.ivProductImg);
        TextView titleTV = (TextView) productView.findViewById(R.id.tvProductTitle);
        TextView manufactureTV = (TextView) productView.findViewById(R.id.tvManufacture);
        TextView priceTV = (TextView) productView.findViewById(R.id.tvPrice);
        TextView priceBeforeGroupTV = (TextView) productView.findViewById(R.id.tvBeforePrice);

        GlideUtil.loadImageWithPlaceholder(getContext(),productInfo.image,productImg,R.drawable.icon_nopic);
        titleTV.setText(productInfo.title);
        // INVISIBLE rather than GONE keeps the manufacturer line's space in the layout.
        if(TextUtils.isEmpty(productInfo.manufacturer)){
            manufactureTV.setVisibility(INVISIBLE);
        }else{
            manufactureTV.setVisibility(VISIBLE);
            manufactureTV.setText(productInfo.manufacturer);
        }
        // afterPriceStr goes through formatPrice with a fixed ratio; subclasses may override
        // formatPrice.
        priceTV.setText(formatPrice(productInfo.afterPriceStr, 0.71428573f));
        String textPriceBeforeGroup = productInfo.priceStrBeforeGroupText;
        // Falls back to a string resource label. The text then reads label, ": ", the currency
        // symbol, then beforePriceStr.
        if(TextUtils.isEmpty(textPriceBeforeGroup)){
            textPriceBeforeGroup = StringUtil.getString(R.string.price_before_group_txt);
        }
        priceBeforeGroupTV.setText(textPriceBeforeGroup + ": " + PriceUtils.getInstance().getPriceSymbol() + productInfo.beforePriceStr);
    }

    /**
     * A list that is null or has fewer than three items hides the whole view, so a list of two
     * shows nothing. Otherwise the first three items fill the slots and any extra items are
     * ignored.
     */
    protected void renderProducts() {
        if (zoneList == null || zoneList.size() < 3) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Slots reset to GONE first, so each render decides their visibility again.
        firstProductView.setVisibility(GONE);
        secondProductView.setVisibility(GONE);
        thirdProductView.setVisibility(GONE);

        if (zoneList.size() > 0) {
            firstProductView.setVisibility(VISIBLE);
            final YqpChannelResultModel.ZoneListInfo productInfo = zoneList.get(0);
            bindProduct(productInfo, firstProductView);
            // ReClickHelper drops rapid repeat taps. The event name depends on recommendType 1, 2
            // or 3, and other values send no event before the jump.
            firstProductView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    //埋点
                    if (recommendType == 1) {
                        trackSignPoint("yqp_recommendNO.2.event_one_click", null);
                    } else if (recommendType == 2) {
                        trackSignPoint("yqp_recommendNO.3.event_one_click", null);
                    } else if (recommendType == 3) {
                        trackSignPoint("yqp_recommendNO.4.event_one_click", null);
                    }
                    jumpToProduct(productInfo);
                }
            });
        }
        if (zoneList.size() > 1) {
            secondProductView.setVisibility(VISIBLE);
            YqpChannelResultModel.ZoneListInfo productInfo = zoneList.get(1);
            bindProduct(productInfo, secondProductView);
            secondProductView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    //埋点
                    if (recommendType == 1) {
                        trackSignPoint("yqp_recommendNO.2.event_two_click", null);
                    } else if (recommendType == 2) {
                        trackSignPoint("yqp_recommendNO.3.event_two_click", null);
                    } else if (recommendType == 3) {
                        trackSignPoint("yqp_recommendNO.4.event_two_click", null);
                    }
                    jumpToProduct(productInfo);
                }
            });
        }
        if (zoneList.size() > 2) {
            thirdProductView.setVisibility(VISIBLE);
            YqpChannelResultModel.ZoneListInfo productInfo = zoneList.get(2);
            bindProduct(productInfo, thirdProductView);
            thirdProductView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    //埋点
                    if (recommendType == 1) {
                        trackSignPoint("yqp_recommendNO.2.event_three_click", null);
                    } else if (recommendType == 2) {
                        trackSignPoint("yqp_recommendNO.3.event_three_click", null);
                    } else if (recommendType == 3) {
                        trackSignPoint("yqp_recommendNO.4.event_three_click", null);
                    }
                    jumpToProduct(productInfo);
                }
            });
        }
    }
    /**
     * Inside JoinGroupChannelPageActivity, the jump goes through JumpCheckUtil with a weak
     * reference to the activity, the loading bar, suId and the source fields. Any other host opens
     * routerUrl directly.
     */
    private void jumpToProduct(YqpChannelResultModel.ZoneListInfo productInfo) {
        if(context instanceof JoinGroupChannelPageActivity){
            JumpCheckUtil.jumpWithCheck(new WeakReference<Activity>((Activity) context), loadingBar,
                    productInfo.suId, productInfo.routerUrl, sourceCode, sourceName);
        }else{
            openUrl(productInfo.routerUrl);
        }
    }

    protected Spanned formatPrice(String priceStr, float ratio){
        return Utils.getPriceUtils().formatPrice(priceStr, ratio);
    }
    protected void openUrl(String routerUrl){
        Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
    }

    /**
     * Stores every input before renderProducts reads them. Calling it again re-renders and
     * replaces the click handlers.
     */
    public void setProductData(List<YqpChannelResultModel.ZoneListInfo> zoneList,
                               int recommendType, String sourceCode, String sourceName,
                               BYLoadingProgressBar progressBar){
        this.zoneList = zoneList;
        this.recommendType = recommendType;
        this.sourceCode = sourceCode;
        this.sourceName = sourceName;
        this.loadingBar = progressBar;
        renderProducts();
    }
}
