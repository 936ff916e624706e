/*
 * Shows one or two new-user discount product cards from the template's JSON data. bindData parses
 * the list, hides the view when it is missing or empty, binds each card with bindProductItem, and
 * tracks exposure. Each card's click handler opens the product through openProductDetail and
 * reports a click event whose name depends on scene. When only one item exists, the second slot
 * stays invisible but still takes space, its top and bottom layouts are hidden, and its click
 * handler does nothing.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.template.TemplateDoubleRowsForNewUserDiscountModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateDoubleRowsForNewUserDiscountView extends TemplateBaseView {

    private View product1View;
    private View product2View;

    public TemplateDoubleRowsForNewUserDiscountView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        product1View = findViewById(R.id.product1Container);
        product2View = findViewById(R.id.product2Container);
    }

    @Override
    protected void bindData() {
        final TemplateModel model = templateModel;
        if (model == null || model.data == null) {
            setVisibility(GONE);
            return;
        }
        java.lang.reflect.Type type = new TypeToken<ArrayList<TemplateDoubleRowsForNewUserDiscountModel>>() {
        }.getType();
        List<TemplateDoubleRowsForNewUserDiscountModel> dataList = (List<TemplateDoubleRowsForNewUserDiscountModel>) parseData(type);
        if (dataList == null || dataList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // INVISIBLE rather than GONE keeps both slots' space in the layout, so the unused second
        // slot still takes up its room.
        product1View.setVisibility(INVISIBLE);
        product2View.setVisibility(INVISIBLE);

        // 设置商品数据
        if (dataList.size() > 0) {
            product1View.setVisibility(VISIBLE);
            // 第一项

            TemplateDoubleRowsForNewUserDiscountModel item = dataList.get(0);

            bindProductItem(item, product1View);
            if (pageContainer != null) {
                // Exposure is tracked only when a page container is attached, keyed by the item's
                // routerUrl.
                Utils.getBiUtils().getExpUtils().trackSpot(product1View, item.routerUrl, pageContainer.getBiParamSource());
            }
            product1View.setOnClickListener(v -> {
                openProductDetail(item);
                // scene "3" sends cart_newuser, "4" mine_newuser, "2" hot_newuser, "1"
                // search_newuser and "5" notqj_newuser, all through trackUb. Any other value, null
                // included, sends home_newuser through trackUbUrgent.
                if( "3".equals(scene)){//购物车，字段便于埋点上报
                    Utils.getBiUtils().getUbUtils().trackUb("cart_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("4".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("mine_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("2".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("hot_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("1".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("search_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }else if("5".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("notqj_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }else {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("home_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            });
        }

        if (dataList.size() > 1) {
            product2View.setVisibility(VISIBLE);
            // The top and bottom layouts inside the second card are shown only when a second item
            // exists; the else branch hides them.
            View topLine = product2View.findViewById(R.id.topLayout);
            View bottomLine = product2View.findViewById(R.id.bottomLayout);
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            // 第二项
            TemplateDoubleRowsForNewUserDiscountModel item = dataList.get(1);
            bindProductItem(item, product2View);
            if (pageContainer != null) {
                Utils.getBiUtils().getExpUtils().trackSpot(product2View, item.routerUrl, pageContainer.getBiParamSource());
            }
            product2View.setOnClickListener(v -> {
                // The click handler repeats the first card's scene mapping, so a new scene value
                // must be added in both handlers.
                openProductDetail(item);
                if( "3".equals(scene)){//购物车，字段便于埋点上报
                    Utils.getBiUtils().getUbUtils().trackUb("cart_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("4".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("mine_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("2".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("hot_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else if("1".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("search_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }else if("5".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("notqj_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }else {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("home_newuser.event_click", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }
            });

        } else {
            // 不显示第二个商品
            View topLine = product2View.findViewById(R.id.topLayout);
            View bottomLine = product2View.findViewById(R.id.bottomLayout);
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            // The empty handler replaces any listener from an earlier two-item bind, so the unused
            // slot cannot open a stale item.
            product2View.setOnClickListener(v -> {

            });
        }

    }

    private void bindProductItem(TemplateDoubleRowsForNewUserDiscountModel item, View productView) {
        ImageView imgImg = productView.findViewById(R.id.ivProductImg);

        ProductMarkView productMarkView=productView.findViewById(R.id.productMark);

        LiveGifView liveGif = productView.findViewById(R.id.liveGif);

        TextView titleView = productView.findViewById(R.id.tvProductTitle);
        TextView manufacturerView = productView.findViewById(R.id.tvManufacturer);
        LinearLayout labelsContainer = (LinearLayout) productView.findViewById(R.id.labelContainer);
        TextView priceView = productView.findViewById(R.id.tvPrice);
        TextView originPriceView = productView.findViewById(R.id.tvOriginPrice);
        TextView thirdContentView = productView.findViewById(R.id.tvComment);

        // 商品图片
        GlideUtil.loadImageWithPlaceholder(getContext(), item.image, imgImg, R.drawable.icon_nopic);
        // 商品角标
        productMarkView.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));
        // Live badge visibility follows the item's liveStatus on every bind, so a reused card does
        // not keep an earlier badge.
        liveGif.updateLiveVisibility(item.liveStatus);
        // 主标题
        titleView.setText(item.mainTitle);
        // 子标题
        setTextOrHide(manufacturerView, item.subtitle);
        //　标签
        addLabels(labelsContainer, item.labels);
        // 价格
        priceView.setText(parseHtml(item.newUserPriceStr));
        // 三行文案
        setTextOrHide(thirdContentView, item.thirdContent);
        // 原价
        if(!TextUtils.isEmpty(item.priceStr)) {
            // setFlags replaces all paint flags, so anti-aliasing is combined with strike-through
            // to keep the text smooth.
            originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // For example, priceStr "99" is passed through formatPrice and prefixed with "¥".
            originPriceView.setText(String.format("%s%s", "¥", Utils.getPriceUtils().formatPrice(item.priceStr)));
            originPriceView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the original-price row's height, so cards with and without it stay
            // aligned.
            originPriceView.setVisibility(View.INVISIBLE);
        }

        bindExtraViews(item, productView);
    }

    protected void openProductDetail(TemplateDoubleRowsForNewUserDiscountModel item) {
        String routerUrl = item.routerUrl;
        // Falls back to the goods detail screen by suId when the context is not an Activity or the
        // URL is empty. If suId is empty too, nothing opens.
        if (this.context != null && this.context instanceof Activity && !TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) this.context, routerUrl);
        } else if (!TextUtils.isEmpty(item.suId)) {
            GoodsDetailActivity.start(this.context, item.suId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_for_newuser_discount;
    }
}
