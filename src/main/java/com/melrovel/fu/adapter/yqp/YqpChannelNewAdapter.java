/*
 * Shows channel zones as product cards in a RecyclerView, each with an image, titles, group price,
 * pre-group price and an optional privilege line. setData serves both the constructor and later
 * refreshes. It stores the zones and works out once whether any zone has a privilege text. That
 * flag sets every card's height, so all cards grow or shrink together. Each bind also resets the
 * card's right margin so only the last card carries extra spacing. Taps open the zone's router
 * link, through JumpCheckUtil when hosted in JoinGroupChannelPageActivity, and directly with a
 * tracking event elsewhere.
 */
package com.melrovel.fu.adapter.yqp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.JoinGroupChannelPageActivity;
import com.melrovel.fu.activity.yqp.util.JumpCheckUtil;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class YqpChannelNewAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * The zone list is kept by reference; a null or empty list gives no cards.
     */
    private List<YqpChannelResultModel.ZoneListInfo> zones;
    //是否有特权，动态处理item高度
    private boolean hasPrivilege = false;
    private String channelCode;
    private String channelName;
    /**
     * The loading bar is only handed on to JumpCheckUtil on the checked jump path; this adapter
     * does not show or hide it.
     */
    private BYLoadingProgressBar loadingBar;

    public YqpChannelNewAdapter(Context context, List<YqpChannelResultModel.ZoneListInfo> zones, String channelCode,
                                String channelName,BYLoadingProgressBar loadingBar) {
        this.context = context;
        setData(zones, channelCode, channelName, loadingBar);
    }

    public void setData(List<YqpChannelResultModel.ZoneListInfo> zones, String channelCode,
                        String channelName,BYLoadingProgressBar loadingBar){
        // hasPrivilege is recomputed here, before notifyDataSetChanged. The height is applied again
        // in onBindViewHolder, so holders that already exist follow the new value.
        this.zones = zones;
        // The flag is reset first, so removing the only zone with a privilege text shrinks the
        // cards again. The loop skips null entries and stops at the first zone with a non-empty
        // privilegeDes.
        hasPrivilege = false;
        if (zones != null && zones.size() > 0) {
            Iterator<YqpChannelResultModel.ZoneListInfo> iterator = zones.iterator();
            while (iterator.hasNext()) {
                YqpChannelResultModel.ZoneListInfo zoneListInfo = iterator.next();
                if(zoneListInfo != null){
                    if(!TextUtils.isEmpty(zoneListInfo.privilegeDes)){
                        hasPrivilege = true;
                        break;
                    }
                }
            }
        }
        this.channelCode = channelCode;
        this.channelName = channelName;
        this.loadingBar = loadingBar;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return zones == null ? 0 : zones.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ProductViewHolder) { // 商品展示
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            ViewGroup.LayoutParams itemLp = productViewHolder.rootView.getLayoutParams();
            // When hasPrivilege is true every card is 224dp tall, otherwise 204dp, converted to
            // pixels for this context.
            itemLp.height = BYSystemHelper.dp2px(context, hasPrivilege ? 224.0F : 204.0F);
            productViewHolder.rootView.setLayoutParams(itemLp);
            adjustLastItemMargin(productViewHolder,i);
            // Null zones still take the height and margin set above; only their content and click
            // binding is skipped.
            final YqpChannelResultModel.ZoneListInfo zoneListInfo = zones.get(i);
            if (zoneListInfo != null) {
                productViewHolder.rootView.setOnClickListener(v -> {
                    if (context != null && context instanceof Activity) {
                        // A tap acts only when routerUrl is non-empty and ReClickHelper.canClick()
                        // returns true.
                        if(!TextUtils.isEmpty(zoneListInfo.routerUrl) && ReClickHelper.canClick()){
                            if(context instanceof JoinGroupChannelPageActivity){     //进行前置跳转校验逻辑
                                // JumpCheckUtil gets the Activity only through a WeakReference. It
                                // also gets the loading bar, suId, routerUrl, and the channel code
                                // and name kept by setData.
                                JumpCheckUtil.jumpWithCheck(new WeakReference<>((Activity)context),loadingBar,
                                        zoneListInfo.suId,zoneListInfo.routerUrl,channelCode,channelName);
                            }else{  //处于其他场景下直接跳转
                                // The event is sent with a null page id before the link opens.
                                // sendSignPoint drops it unless the context is a
                                // PageSignPointActivity.
                                sendSignPoint("yqp_recommendNO.1.event_all_click",null);
                                Utils.getRouterUtils().openUrl((Activity)context,zoneListInfo.routerUrl);
                            }
                        }
                    }
                });
                //主标题
                productViewHolder.mainTitleTxt.setText(zoneListInfo.title + "");
                //副标题
                if (TextUtils.isEmpty(zoneListInfo.manufacturer)) {
                    productViewHolder.subTitleTxt.setVisibility(View.GONE);
                } else {
                    productViewHolder.subTitleTxt.setVisibility(View.VISIBLE);
                    productViewHolder.subTitleTxt.setText(zoneListInfo.manufacturer);
                }
                //展示图
                GlideUtil.loadCircleImage(context,zoneListInfo.image,productViewHolder.imageView, R.drawable.icon_nopic);

                //拼团价
                productViewHolder.priceDesTxt.setText(Utils.getPriceUtils().formatPrice(zoneListInfo.afterPriceStr));
                // When the zone has no label of its own, the price_before_group_txt string
                // resource is used instead.
                String temp = TextUtils.isEmpty(zoneListInfo.priceStrBeforeGroupText) ? StringUtil.getString(R.string.price_before_group_txt) : zoneListInfo.priceStrBeforeGroupText;
                //拼团前价格
                productViewHolder.beforePriceTxt.setText(temp + ": " + PriceUtils.getInstance().getPriceSymbol() + zoneListInfo.beforePriceStr);
                //是否有特权
                if(TextUtils.isEmpty(zoneListInfo.privilegeDes)){
                    productViewHolder.privilegeTxt.setVisibility(View.GONE);
                }else{
                    productViewHolder.privilegeTxt.setVisibility(View.VISIBLE);
                    productViewHolder.privilegeTxt.setText(zoneListInfo.privilegeDes);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yqp_channel_new_custom, viewGroup, false);
        //有特权描述时item高度更高
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)view.getLayoutParams();
        lp.height = BYSystemHelper.dp2px(context,hasPrivilege ? 224.0F : 204.0F);
        view.setLayoutParams(lp);
        ProductViewHolder productViewHolder = new ProductViewHolder(view);
        // The margin is read from the freshly inflated params before any bind changes them.
        // adjustLastItemMargin uses it to restore the normal margin when a holder that was last is
        // reused at another position.
        productViewHolder.defaultRightMargin = lp.rightMargin;
        return productViewHolder;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView mainTitleTxt;
        private TextView priceDesTxt;
        private TextView subTitleTxt;
        private TextView beforePriceTxt;
        private TextView privilegeTxt;
        private View rootView;
        private int defaultRightMargin;

        public ProductViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = view.findViewById(R.id.ivProductImg);
            mainTitleTxt = view.findViewById(R.id.tvProductMainTitle);
            priceDesTxt = view.findViewById(R.id.tvProductPriceDes);
            subTitleTxt = view.findViewById(R.id.tvProductSubTitle);
            beforePriceTxt = view.findViewById(R.id.tvProductBeforePriceDes);
            privilegeTxt = view.findViewById(R.id.tvProductPricePrivilege);
        }

    }

    // 最后一个item加10dp的间隔
    private void adjustLastItemMargin(ProductViewHolder productViewHolder, int position) {
        // Only the last position gets the extra 10dp right margin; others get the inflated margin.
        ViewGroup.LayoutParams layoutParams = productViewHolder.rootView.getLayoutParams();
        // Params of any other type are left untouched. With five zones, position 4 is the last,
        // since getItemCount() - 1 is 4.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams) layoutParams).rightMargin = position == getItemCount() - 1
                    ? BYSystemHelper.dp2px(productViewHolder.rootView.getContext(), 10.0F)
                    : productViewHolder.defaultRightMargin;
            productViewHolder.rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * trackUb takes the host Activity as a PageSignPointActivity, so in any other context the
     * event is not sent.
     */
    private void sendSignPoint(String eventIdName,String pageId){
        if (context instanceof PageSignPointActivity) {
            Utils.getBiUtils().getUbUtils().trackUb(eventIdName, pageId, (PageSignPointActivity) context);
        }
    }
}
