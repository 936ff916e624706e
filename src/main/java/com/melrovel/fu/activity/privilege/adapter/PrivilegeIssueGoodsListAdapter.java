/*
 * Shows privilege products in a RecyclerView, or a single placeholder row when the product list is
 * empty. getItemCount and getItemViewType both read the list size, so an empty list yields one row
 * of type 0 and a non-empty list yields one type-1 row per product. onCreateViewHolder and
 * onBindViewHolder branch on that same type. Product rows fill in text, image, the first label and
 * the deduction line, hide optional fields that are empty, and on click report analytics and open
 * the product's router URL. The placeholder's visibility comes from emptyVisibility, which
 * setEmptyVisibility changes before it rebinds every row.
 */
package com.melrovel.fu.activity.privilege.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.List;

/********************************************************************************
 * <p>
 * 功能描述: 商品列表adapter
 * <p>
 ********************************************************************************/
public class PrivilegeIssueGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //商品数据列表
    private List<PrivilegeProductListBean.Product> products;

    /**
     * Used for click analytics and routing; it is passed on as IBiParamSource or Activity only
     * when it actually is one.
     */
    private Context context;

    //空白View的visibility
    private int emptyVisibility = View.INVISIBLE;

    /**
     * The list is kept by reference, so later edits by the caller appear after a notify call; a
     * null list fails in getItemCount.
     */
    public PrivilegeIssueGoodsListAdapter(Context context, List<PrivilegeProductListBean.Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        //如果商品列表有数据的话，返回商品列表数据的总条目，否则显示空布局
        return products.size() > 0 ? products.size() : 1;
    }

    //根据返回的列表生成空白布局还是商品列表
    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position, so every row in
        // one state shares one type.
        if (products.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the list size, which matches the type the holder was created with as
        // long as the list has not changed since the last notify.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Position maps straight to the list index because no header or footer rows are added
            // when products exist.
            final PrivilegeProductListBean.Product product = products.get(position);
            if (product != null) {
                //商品标题
                productViewHolder.titleView.setText(product.goodsName);
                //商品现价
                productViewHolder.priceView.setText(product.goodsPrice);

                //商品图
                GlideUtil.loadImageWithPlaceholder(holder.itemView.getContext(), product.imageUrl,
                        productViewHolder.productImage, R.drawable.icon_nopic);
                //标签
                if (product.labels != null && !product.labels.isEmpty()) {
                        productViewHolder.choiceTag.setVisibility(View.VISIBLE);
                        // Only the first label is drawn, styled by bindLabels.
                        bindLabels(productViewHolder.choiceTag, product.labels);
                } else {
                    productViewHolder.choiceTag.setVisibility(View.GONE);
                }
                //底部减免金额描述
                if (parseFloatValue(product.privilegeUsePriceNum) <= 0){
                    productViewHolder.privilegeInfoView.setVisibility(View.GONE);
                } else {
                    // The original string is shown rather than the parsed float, so "5.50" shows
                    // as "特权金减5.50元".
                    productViewHolder.privilegeInfoView.setText("特权金减" + product.privilegeUsePriceNum + "元");
                    productViewHolder.privilegeInfoView.setVisibility(View.VISIBLE);
                }

                //生产厂商
                if(!TextUtils.isEmpty(product.manufacturer)){
                    productViewHolder.manufacturerView.setVisibility(View.VISIBLE);
                    productViewHolder.manufacturerView.setText(product.manufacturer);
                } else {
                    productViewHolder.manufacturerView.setVisibility(View.GONE);
                }
                //已帮好友购
                if(!TextUtils.isEmpty(product.friendBuyStr)){
                    productViewHolder.friendBuyView.setVisibility(View.VISIBLE);
                    productViewHolder.friendBuyView.setText(product.friendBuyStr);
                } else {
                    productViewHolder.friendBuyView.setVisibility(View.GONE);
                }
                //好评
                if(!TextUtils.isEmpty(product.positiveCount)){
                    productViewHolder.goodEvaluateView.setVisibility(View.VISIBLE);
                    productViewHolder.goodEvaluateView.setText(product.positiveCount);
                } else {
                    productViewHolder.goodEvaluateView.setVisibility(View.GONE);
                }

                //去商详
                productViewHolder.itemView.setOnClickListener(v -> {

                    //商品item“点击量”
                    Utils.getBiUtils().getUbUtils().trackUb("couponsend_commodity", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    //顶部TOP商品点击量
                    if ("1".equals(product.isTop)) {
                        // Counted only when isTop is exactly "1", and always in addition to the
                        // general item click.
                        Utils.getBiUtils().getUbUtils().trackUb("tqjsuccess_top_goods", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
                    }

                    // Routing needs an Activity; with any other context the click only records
                    // analytics.
                    if (context instanceof Activity) {
                        Utils.getRouterUtils().openUrl((Activity) context, product.routerUrl);
                    }

                });

                //商品item的曝光
                Utils.getBiUtils().getExpUtils().trackSpot(holder.itemView, product.routerUrl, context instanceof IBiParamSource ? (IBiParamSource) context : null);

            }
        } else if (viewType == 0) {
            //显示普通空白布局
            TextView commonEmptyView = ((TextView) holder.itemView.findViewById(R.id.tv_walk_product_list_empty_privilege));
            // The text is set on every bind, so the layout's own text for this view is always
            // replaced.
            commonEmptyView.setText("该分类已被抢光了～");
            //设置空布局的visibility
            commonEmptyView.setVisibility(this.emptyVisibility);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View commenEmptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout_of_product_list, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough for
            // the placeholder row.
            return new RecyclerView.ViewHolder(commenEmptyView) {
            };
        }
        // Every type other than 0 gets a product holder.
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_issue_goods_list, parent, false));
    }

    //用于商品item的ViewHolder
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView titleView;
        private SumWidget priceView;
        private TextView goUseButton;
        private TextView choiceTag;
        private TextView privilegeInfoView;
        private TextView manufacturerView;
        private TextView goodEvaluateView;
        private TextView friendBuyView;

        /**
         * Each view is looked up once per holder, so binding does not repeat findViewById.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.ivProductImg);
            titleView = itemView.findViewById(R.id.tvProductTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            goUseButton = itemView.findViewById(R.id.btnGoUse);
            choiceTag = (TextView) itemView.findViewById(R.id.tv_choice_tag);
            privilegeInfoView = (TextView) itemView.findViewById(R.id.tvProductPrivilegeInfo);
            manufacturerView =(TextView) itemView.findViewById(R.id.tvManufacturer);
            goodEvaluateView = (TextView) itemView.findViewById(R.id.tvGoodEvaluate);
            friendBuyView = (TextView) itemView.findViewById(R.id.tvFriendBuy);
        }
    }


    /**
     * 设置空白布局的visibility
     */
    public void setEmptyVisibility(int emptyVisibility) {
        // A full refresh is needed so the placeholder row is rebound with the new value; product
        // rows are rebound as well.
        this.emptyVisibility = emptyVisibility;
        notifyDataSetChanged();
    }

    //将String转换成float类型
    private float parseFloatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            // -1 rather than 0, so the caller's <= 0 test treats a missing amount as no deduction.
            return -1;
        }
        float fValue = -1;
        try {
            // "12.5" gives 12.5f; "abc" throws, the exception is caught, and -1 is returned.
            fValue = Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }
        return fValue;
    }

    //显示标签
    protected void bindLabels(TextView textView, List<LabelModel> visibleLabels) {
        // The caller only calls this with a non-empty list, so index 0 exists.
        LabelModel label = visibleLabels.get(0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(BYSystemHelper.dp2px(textView.getContext(), 1));
        // White is the text color unless the label gives one that parses.
        int textColor = textView.getContext().getResources().getColor(R.color.white);

        // Color.parseColor throws on an unknown color string; because all three parses share this
        // try, one failure skips the ones after it. For example, a bad fill color leaves no stroke
        // and white text, while the text and sizing below are still applied.
        try {
            if (!TextUtils.isEmpty(label.color)) {
                gradientDrawable.setColor(Color.parseColor(label.color));
            }
            if (!TextUtils.isEmpty(label.roundColor)) {
                int storeColor = Color.parseColor(label.roundColor);
                // At least 1px, so a half-dp stroke that rounds to 0 on low-density screens is
                // still drawn.
                int storeWidth = Math.max(1, BYSystemHelper.dp2px(textView.getContext(), 0.5f));
                gradientDrawable.setStroke(storeWidth, storeColor);
            }
            if (!TextUtils.isEmpty(label.textColor)) {
                textColor = Color.parseColor(label.textColor);
            }
        } catch (Exception e) {
        }
        textView.setText(label.content);
        textView.setBackgroundDrawable(gradientDrawable);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses sp, so this is 9sp.
        textView.setTextSize(9);
        textView.setIncludeFontPadding(false);
        // 2dp of horizontal and 1dp of vertical padding around the label text.
        textView.setPadding(BYSystemHelper.dp2px(textView.getContext(), 2), BYSystemHelper.dp2px(textView.getContext(), 1),
                BYSystemHelper.dp2px(textView.getContext(), 2), BYSystemHelper.dp2px(textView.getContext(), 1));
    }
}
