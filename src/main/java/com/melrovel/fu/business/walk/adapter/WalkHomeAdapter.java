/*
 * Drives the walk home list, which stacks three fixed rows above a product section. Row 0 is the
 * privilege convert layout, row 1 a header view, row 2 a condition view, and rows from 3 on are
 * products or a single empty-state row. privilegeId decides whether privilege or yqp products are
 * shown; only bindModel sets it, and while it is null or empty the adapter is in yqp mode. Every
 * data or view change calls notifyDataSetChanged, so getCount and getItemViewType are
 * re-evaluated.
 */
package com.melrovel.fu.business.walk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpConditionView;
import com.melrovel.fu.business.walk.activity.home.PrivilegeConditionView;
import com.melrovel.fu.business.walk.activity.home.WalkHomePrivilegeExclusiveHeader;
import com.melrovel.fu.business.walk.activity.home.WalkHomePrivilegeConvertLayout;
import com.melrovel.fu.business.walk.bean.WalkHomeModel;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.yqp.YqpChannelListResultModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 比遛首页产品列表adapter
 */
public class WalkHomeAdapter extends BaseAdapter {

    /**
     * Used for inflation, image loading and click routing. The click handlers cast it to Activity,
     * and the privilege click also casts it to IBiParamSource.
     */
    private Context context;

    private LayoutInflater inflater;
    /**
     * Created in the constructor and returned as row 0 on every bind, so the same view instance is
     * reused rather than recycled.
     */
    private WalkHomePrivilegeConvertLayout convertLayout;
    private View headerView;
    /**
     * Inflated once and shared by the empty-state row in both modes; getView toggles which of its
     * two messages is visible.
     */
    private View emptyView;
    private PrivilegeConditionView privilegeConditionView;
    /**
     * May stay null until the first add or set call; getCount and getItemViewType treat null like
     * an empty list.
     */
    private List<PrivilegeProductListBean.Product> privilegeProducts;
    private YqpConditionView yqpConditionView;
    /**
     * Created in the constructor and afterwards only cleared or appended to, so it is never null.
     */
    private List<YqpChannelListResultModel.ProductInfo> yqpProducts;

    public WalkHomeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        convertLayout = new WalkHomePrivilegeConvertLayout(context);
        emptyView = inflater.inflate(R.layout.empty_layout_of_product_list, null);
        yqpProducts = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored and triggers no refresh. The first batch becomes the list
     * object itself and later batches are added into it, so the caller's first list grows with
     * each append.
     */
    public void addPrivilegeProducts(List<PrivilegeProductListBean.Product> items) {
        if (items == null || items.isEmpty()) return;
        if (this.privilegeProducts == null) {
            this.privilegeProducts = items;
        } else {
            this.privilegeProducts.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty selects the yqp product section; any other value selects the privilege
     * section.
     */
    private String privilegeId;
    /**
     * A null or empty list keeps the current products but still refreshes. A non-empty list
     * replaces the contents by copying.
     */
    public void setYqpProducts(List<YqpChannelListResultModel.ProductInfo> yqpProducts) {
        if(yqpProducts != null && !yqpProducts.isEmpty()) {
            this.yqpProducts.clear();
            this.yqpProducts.addAll(yqpProducts);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts a fixed row in place: the exclusive header goes to row 1, a privilege or yqp condition
     * view to row 2 of its mode. Adding the same view again just refreshes.
     */
    public void addHeaderItem(View item) {
        if (item instanceof WalkHomePrivilegeExclusiveHeader) {
            headerView = item;
        } else if (item instanceof PrivilegeConditionView) {
            privilegeConditionView = (PrivilegeConditionView) item;
        } else if (item instanceof YqpConditionView) {
            yqpConditionView = (YqpConditionView) item;
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list by reference; in privilege mode a null or empty list shows the
     * empty-state row.
     */
    public void setPrivilegeProducts(List<PrivilegeProductListBean.Product> privilegeProducts) {
        this.privilegeProducts = privilegeProducts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three fixed rows plus either one row per product or one empty-state row. For example, in
        // yqp mode with 5 products the count is 8, with products at rows 3 to 7. With no products
        // the count is 4 and row 3 is the empty row.
        if(TextUtils.isEmpty(privilegeId)) {
            return 3 + (yqpProducts == null || yqpProducts.isEmpty() ? 1 : yqpProducts.size());
        }
        return 3 + (privilegeProducts == null || privilegeProducts.isEmpty() ? 1 : privilegeProducts.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps recycled views per type, so a recycled type-3 row is only handed to
        // another type-3 bind and never to a yqp row.
        return 7;
    }

    // 0: convert layout, 1: header, 2/5: condition views, 3/6: product items, 4: empty view
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }if (position == 2 && !TextUtils.isEmpty(this.privilegeId)) {
            return 2;
        } else if(position == 2 && TextUtils.isEmpty(this.privilegeId)) {
            return 5;
        } else if (!TextUtils.isEmpty(this.privilegeId) && privilegeProducts != null && !privilegeProducts.isEmpty()) {
            return 3;
        } else if(TextUtils.isEmpty(this.privilegeId) && (yqpProducts == null || yqpProducts.isEmpty())) {
            return 4;
        }else if(!TextUtils.isEmpty(this.privilegeId) && (privilegeProducts == null || privilegeProducts.isEmpty())) {
            return 4;
        } else if(TextUtils.isEmpty(this.privilegeId)) {
            return 6;
        }
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The fixed rows and the empty row return shared single instances and ignore convertView;
        // only the two product types inflate and recycle rows.
        switch (getItemViewType(position)) {
            case 0:
                view = convertLayout;
                break;
            case 1:
                // A missing header or condition view is replaced by a blank View, so the row still
                // exists and the product rows keep their positions.
                view = (headerView != null) ? headerView : new View(context);
                break;
            case 2:
                view = (privilegeConditionView != null) ? privilegeConditionView : new View(context);
                break;
            case 3:
                PrivilegeViewHolder privilegeViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege_obtain_suc, parent, false);
                    privilegeViewHolder = new PrivilegeViewHolder(convertView);
                    convertView.setTag(privilegeViewHolder);
                } else {
                    privilegeViewHolder = (PrivilegeViewHolder) convertView.getTag();
                }
                // The first product sits at row 3, so its index is position minus 3; for example,
                // row 5 shows product 2.
                PrivilegeProductListBean.Product product = privilegeProducts.get(position - 3);
                if (product != null) {
                    privilegeViewHolder.titleText.setText(product.goodsName);
                    privilegeViewHolder.priceWidget.setText(product.goodsPrice);
                    privilegeViewHolder.descText.setText(product.privilegeUsePrice);
                    GlideUtil.loadImageWithPlaceholder(context, product.imageUrl, privilegeViewHolder.productImage, R.drawable.icon_nopic);
                    // Each tag shows only when its flag is exactly "1". Every optional view has
                    // its visibility set in both branches because a recycled row may still show
                    // the previous product's state.
                    privilegeViewHolder.choiceTag.setVisibility(!TextUtils.isEmpty(product.isChoiceness) && "1".equals(product.isChoiceness) ? View.VISIBLE : View.GONE);
                    privilegeViewHolder.privilegeTag.setVisibility(!TextUtils.isEmpty(product.isShowPrivilege) && "1".equals(product.isShowPrivilege) ? View.VISIBLE : View.GONE);
                    privilegeViewHolder.choiceTag.setText("精选");
                    privilegeViewHolder.privilegeTag.setText("特权金");
                    if(!TextUtils.isEmpty(product.manufacturer)) {
                        privilegeViewHolder.manufacturerText.setVisibility(View.VISIBLE);
                        privilegeViewHolder.manufacturerText.setText(product.manufacturer);
                    }else {
                        privilegeViewHolder.manufacturerText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(product.positiveCount)) {
                        privilegeViewHolder.evaluateText.setVisibility(View.VISIBLE);
                        privilegeViewHolder.evaluateText.setText(product.positiveCount);
                    }else {
                        privilegeViewHolder.evaluateText.setVisibility(View.GONE);
                    }

                    // The listener is replaced on every bind, so a recycled row opens the current
                    // product's routerUrl and logs the tracking event with the page as parameter
                    // source. The instrumentation enter and exit calls wrap the handler body.
                    privilegeViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Utils.getRouterUtils().openUrl((Activity) context, product.routerUrl);
                            Utils.getBiUtils().getUbUtils().trackUb("biyaowalk_exchange_use_01", null, (IBiParamSource) context);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                view = convertView;
                break;
            case 4:
                view = emptyView;
                // The visible message follows the current mode. Both messages are set each time
                // because the one empty view is shared.
                if(TextUtils.isEmpty(this.privilegeId)) {
                    emptyView.findViewById(R.id.tv_walk_product_list_empty_yqp).setVisibility(View.VISIBLE);
                    emptyView.findViewById(R.id.tv_walk_product_list_empty_privilege).setVisibility(View.GONE);
                } else {
                    emptyView.findViewById(R.id.tv_walk_product_list_empty_yqp).setVisibility(View.GONE);
                    emptyView.findViewById(R.id.tv_walk_product_list_empty_privilege).setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                view = (yqpConditionView != null) ? yqpConditionView : new View(context);
                break;
            case 6:
                ProductViewHolder holder = null;
                if(convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yqp_channel_info_list_hook, parent, false);
                    holder = new ProductViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ProductViewHolder) convertView.getTag();
                }

                // Uses the same offset as the privilege rows: the product index is position minus
                // 3.
                final YqpChannelListResultModel.ProductInfo item = yqpProducts.get(position - 3);
                if(item != null) {
                    GlideUtil.loadImageWithPlaceholder(context, item.image, holder.productImage, R.drawable.icon_nopic);
                    // setTextOrHide hides a field whose text is empty, so a missing price, title,
                    // manufacturer or comment collapses instead of leaving a blank.
                    holder.setTextOrHide(holder.priceText, Utils.getPriceUtils().formatPrice(item.afterPriceStr));
                    holder.setLabels(holder.labelContainer, item.labels);
                    holder.setTextOrHide(holder.titleText, item.title);
                    holder.setTextOrHide(holder.subTitleText, item.manufacturer);
                    holder.setTextOrHide(holder.thirdContentText, item.commentInfo);
                    // Builds the before-price from the resource label, a full-width colon, the
                    // price symbol and the raw price string. It is set even when that string is
                    // empty.
                    holder.beforePriceText.setText(StringUtil.getString(R.string.price_before_group_txt) + "：" + PriceUtils.getInstance().getPriceSymbol() + item.beforePriceStr);

                    // Opens the product's routerUrl only when the context is an Activity and the
                    // URL is non-empty; otherwise the tap does nothing.
                    holder.buttonText.setOnClickListener(v->{
                        if(context != null && context instanceof Activity && !TextUtils.isEmpty(item.routerUrl)) {
                            Utils.getRouterUtils().openUrl((Activity)context, item.routerUrl);
                        }
                    });
                }
                view = convertView;
                break;
            default:
                view = new View(context);
        }
        return view;
    }

    /**
     * Passes the model's privilege fields and the two callbacks to the convert layout. It then
     * stores privilegeId, which switches the product section between yqp and privilege mode on the
     * refresh that follows.
     */
    public void bindModel(WalkHomeModel model, WalkHomePrivilegeConvertLayout.ConvertPrivilegeImp convertPrivilegeImp,
                          WalkHomePrivilegeConvertLayout.TotalConvertPrivilegeImp totalConvertPrivilegeImp) {
        convertLayout.bindData(model.privilegeTips, model.privilegeSubtips, model.privilegeUsed, model.privilegeRouter,
                model.privilegeList, convertPrivilegeImp, totalConvertPrivilegeImp);
        this.privilegeId = model.privilegeId;
        notifyDataSetChanged();

    }

    public List<PrivilegeProductListBean.Product> getPrivilegeProducts() {
        return privilegeProducts;
    }

    /**
     * Holds the child views of a privilege product row; it is created once per inflated row and
     * kept in the row's tag.
     */
    public class PrivilegeViewHolder {
        public ImageView productImage;
        public TextView titleText;
        public SumWidget priceWidget;
        public TextView descText;
        public TextView useButton;
        public TextView choiceTag;
        public TextView privilegeTag;
        public TextView manufacturerText;
        public TextView evaluateText;

        public PrivilegeViewHolder(View convertView) {
            productImage = (ImageView) convertView.findViewById(R.id.ivProductImg);
            titleText = (TextView) convertView.findViewById(R.id.tvProductTitle);
            priceWidget = (SumWidget) convertView.findViewById(R.id.tvPrice);
            descText = (TextView) convertView.findViewById(R.id.tvPrivilegeDes);
            useButton = (TextView) convertView.findViewById(R.id.btnGoUse);
            choiceTag = (TextView) convertView.findViewById(R.id.tv_choice_tag);
            privilegeTag = (TextView) convertView.findViewById(R.id.tv_privilege_tag);
            privilegeTag = (TextView) convertView.findViewById(R.id.tv_privilege_tag);
            manufacturerText = (TextView) convertView.findViewById(R.id.tvManufacturer);
            evaluateText = (TextView) convertView.findViewById(R.id.tvGoodEvaluate);
        }

    }

    /**
     * Holds the child views of a yqp product row and renders its labels and optional text; it is
     * kept in the row tag for reuse.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView priceText;
        public TextView beforePriceText;
        public LinearLayout labelContainer;
        public TextView titleText;
        public TextView subTitleText;
        public TextView thirdContentText;
        public TextView buttonText;

        public ProductViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.ivProductImg);
            priceText = (TextView) view.findViewById(R.id.tvProductPriceDes);
            beforePriceText = (TextView) view.findViewById(R.id.tvProductBeforePriceDes);
            labelContainer = (LinearLayout) view.findViewById(R.id.labelContainer);
            titleText = (TextView) view.findViewById(R.id.tvProductMainTitle);
            thirdContentText = (TextView) view.findViewById(R.id.tvProductThirdContent);
            subTitleText = (TextView) view.findViewById(R.id.tvProductSubTitle);
            buttonText = (TextView) view.findViewById(R.id.tvProductBtn);
        }

        /**
         * Clears the container first because a recycled row still holds the previous product's
         * labels. A null or empty list hides the container.
         */
        protected void setLabels(LinearLayout labelContainer, List<LabelModel> label) {
            labelContainer.removeAllViews();
            if (label != null && label.size() != 0) {
                labelContainer.setVisibility(View.VISIBLE);


                for (int i = 0; i < label.size(); i++) {
                    LabelModel tag = label.get(i);
                    // Each label gets its own drawable, so colors set for one label do not affect
                    // the others.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(BYSystemHelper.dp2px(context, 1.0F));
                    int textColor = context.getResources().getColor(R.color.white);
                    // Parsing stops at the first invalid color, so the attributes after it keep
                    // their defaults. For example, with an invalid fill color the stroke is
                    // skipped and the text stays white.
                    try {
                        if (!TextUtils.isEmpty(tag.color)) {
                            gradientDrawable.setColor(Color.parseColor(tag.color));
                        }
                        if (!TextUtils.isEmpty(tag.roundColor)) {
                            int roundCorlor = Color.parseColor(tag.roundColor);
                            // The stroke is kept at least one pixel wide even if 0.5dp converts to
                            // 0.
                            gradientDrawable.setStroke(Math.max(1, BYSystemHelper.dp2px(context, 0.5F)), roundCorlor);
                        }
                        if (!TextUtils.isEmpty(tag.textColor)) {
                            textColor = Color.parseColor(tag.textColor);
                        }
                    } catch (Exception e) {

                    }

                    TextView textView = new TextView(context);
                    textView.setText(tag.content);
                    textView.setBackgroundDrawable(gradientDrawable);
                    textView.setTextColor(textColor);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(9);
                    textView.setIncludeFontPadding(false);
                    textView.setPadding(BYSystemHelper.dp2px(context, 2.0F), BYSystemHelper.dp2px(context, 1.0F), BYSystemHelper.dp2px(context, 2.0F), BYSystemHelper.dp2px(context, 1.0F));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every label after the first gets a 4dp left gap, while the first sits flush.
                    if (i > 0) {
                        lp.leftMargin = BYSystemHelper.dp2px(context, 4.0F);
                    }
                    labelContainer.addView(textView, lp);
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }

        }

        /**
         * Null or empty text hides the view. Both branches set visibility, so a recycled row is
         * corrected either way.
         */
        protected void setTextOrHide(TextView view, CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Replaces row 1 directly; a null header falls back to a blank row in getView.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row-2 view used in privilege mode.
     */
    public void setPrivilegeConditionView(PrivilegeConditionView privilegeConditionView) {
        this.privilegeConditionView = privilegeConditionView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row-2 view used in yqp mode.
     */
    public void setYqpConditionView(YqpConditionView yqpConditionView) {
        this.yqpConditionView = yqpConditionView;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing yqp list. Null or empty input changes nothing and triggers no
     * refresh.
     */
    public void addYqpProducts(List<YqpChannelListResultModel.ProductInfo> products) {

        if (products != null && !products.isEmpty()) {
            this.yqpProducts.addAll(products);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the convert layout's last measured height to the height in the header's layout params.
     * It needs a header that has layout params and a convert layout that has been measured.
     */
    public int getHeaderHeight() {
        return convertLayout.getMeasuredHeight() + headerView.getLayoutParams().height;
    }
}
