/*
 * Adapts a mixed list of section titles, product rows, template models, category info blocks and
 * ready-made Views for a ListView. getItemViewType maps each item's runtime class to a type id
 * from 0 to 9. getView then works in two passes. The first pass builds a view when none is
 * recycled, caching child views in a holder for types 0 to 2. The second pass binds the item at
 * that position. Product clicks are read back from view tags and holder positions and reported
 * through ItemClickListener. Type 3 rows return a shared container, and attachToContainer moves a
 * placeholder view into it.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.CategoryInfoBean;
import com.melrovel.fu.domain.category.CategoryProductBean;
import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.domain.middlepage.NewProductBean;
import com.melrovel.fu.domain.middlepage.NewProductDoubleRowBean;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.HomeCategoryInfoView;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;
import com.melrovel.fu.view.PrivilegeView;
import com.melrovel.fu.view.ProductItemView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CategoryProductAdapter extends BaseListAdapter<Object> {

    private ItemClickListener itemClickListener;
    private int itemWidth;
    private int itemHeight;
    /**
     * Read only when a type-0 row is inflated, so a recycled header keeps the icon visibility it
     * was built with.
     */
    private boolean hideIcons;//为true时隐藏分类标题两侧的图标

    /**
     * Reapplied to the header text on every bind, so a change through setTitleColor reaches a row
     * once it is bound again.
     */
    private int titleColor = Color.parseColor("#333333");
    /**
     * These three views serve only type-3 rows: containerView is returned as the row itself, and
     * placeholderView is moved into extraContainer.
     */
    private ViewGroup extraContainer;
    private ViewGroup containerView;
    private View placeholderView;

    public CategoryProductAdapter(List<Object> items, boolean hideIcons, Context context, ItemClickListener itemClickListener) {
        super(items, context);
        this.itemClickListener = itemClickListener;
        this.hideIcons = hideIcons;

        itemWidth= BYSystemHelper.getScreenWidth(context);
        // Height keeps a 184:360 ratio against the screen width, and multiplying before dividing
        // avoids integer truncation. Example: a 1080px screen at density 3 gives 1080 * 552 / 1080
        // = 552px.
        itemHeight=itemWidth* BYSystemHelper.dp2px(context, 184f)/BYSystemHelper.dp2px(context, 360f);

    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every id from getItemViewType to lie below this count; the ids used are 0
        // to 9.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run top to bottom, so an item matching an earlier class gets that earlier id. The
        // TemplateModel test comes after every bean check, and any unmatched object falls through
        // to 3.
        Object item = items.get(position);
        if (item instanceof String) {
            return 0;
        }
        if (item instanceof DoubleProduct){
            return 1;
        }
        if (item instanceof ProductItem) {
            return 2;
        }
        if (item instanceof NewProductBean.TemplateProductListBean.SingleTemplateBean) {
            return 4;
        }
        if (item instanceof NewProductDoubleRowBean.TemplateProductListBean.SingleTemplateBean) {
            return 6;
        }


        if(item instanceof CategoryInfoBean.CategoryItemBean){
            return 7;
        }

        if(item instanceof  CategoryProductBean.TemplateBean){
            return 8;
        }
        if(item instanceof View){
            return 9;
        }

        if(item instanceof TemplateModel){
            return 5;
        }

        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // Only the holder matching itemType is filled; the other two stay null and the binding
        // switch never reads them.
        ViewHolder0 viewHolder0 = null;
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        Object data = items.get(position);

        if (convertView == null) {
            switch (itemType) {
                case 0:
                    convertView = View.inflate(context, R.layout.fragment_category_detail_item, null);
                    viewHolder0 = new ViewHolder0();
                    viewHolder0.categoryNameView = (TextView) convertView.findViewById(R.id.tv_third_category_name);
                    viewHolder0.leftIconView = (ImageView) convertView.findViewById(R.id.iv_classify_left);
                    viewHolder0.rightIconView = (ImageView) convertView.findViewById(R.id.iv_classify_right);
                    convertView.setTag(viewHolder0);
                    // Because visibility is set only here, changing hideIcons later does not
                    // affect rows that already exist.
                    viewHolder0.leftIconView.setVisibility(hideIcons ? View.GONE : View.VISIBLE);
                    viewHolder0.rightIconView.setVisibility(hideIcons ? View.GONE : View.VISIBLE);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.layout_double_product_item, null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.leftItemView = (ProductItemView) convertView.findViewById(R.id.leftItemView);
                    viewHolder1.rightItemView = (ProductItemView) convertView.findViewById(R.id.rightItemView);
                    convertView.setTag(viewHolder1);
                    // The listeners capture the holder rather than the data. A click then reports
                    // whatever position and ProductItem tag the recycled row was last bound to.
                    final  ViewHolder1 rowHolder = viewHolder1;
                    viewHolder1.leftItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(rowHolder.position, (ProductItem) rowHolder.leftItemView.getTag());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    viewHolder1.rightItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(rowHolder.position, (ProductItem) rowHolder.rightItemView.getTag());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.layout_product_item, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.titleView = (TextView) convertView.findViewById(R.id.tv_product_title);
                    viewHolder2.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);
                    viewHolder2.salePointView = (TextView) convertView.findViewById(R.id.tv_product_sale_point);
                    viewHolder2.markView = (ProductMarkView) convertView.findViewById(R.id.pmtvProductMark);
                    viewHolder2.privilegeView = (PrivilegeView) convertView.findViewById(R.id.privilegeMark);
                    viewHolder2.imageView = (ImageView) convertView.findViewById(R.id.iv_category_product_image);
                    viewHolder2.topView = convertView.findViewById(R.id.topView);
                    //重新计算产品图片大小
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(itemWidth,itemHeight);
                    // The product image is resized to the full-width, ratio-preserving box
                    // computed in the constructor, once per inflated row.
                    viewHolder2.imageView.setLayoutParams(layoutParams);
                    convertView.setTag(viewHolder2);
                    final ViewHolder2 itemHolder = viewHolder2;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(itemHolder.position, (ProductItem) itemHolder.imageView.getTag());
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                case 3:
                    // Before handing out the shared container, any previous child of
                    // extraContainer is removed and the placeholder is re-added, leaving it as the
                    // only child. This happens only when no view is being recycled.
                    if(extraContainer != null && placeholderView != null){
                        extraContainer.removeAllViews();
                        attachToContainer(placeholderView);
                    }
                    convertView = containerView != null ? containerView : new View(context);
                    break;
                case 4:
                    // Types 5 and 6 request the same template view type; type 4 requests a
                    // different one.
                    convertView = TemplateViewProvider.createViewByType(context,16);
                    break;
                case 5:
                    convertView = TemplateViewProvider.createViewByType(context,14);
                    break;
                case 6:
                    convertView = TemplateViewProvider.createViewByType(context,14);
                    break;
                case 7:
                    convertView = new HomeCategoryInfoView(context);
                    break;
                case 8:
                    // For type 8, the view kind comes from the model's own templateType. If the
                    // item is not a TemplateModel, no view is created here.
                    Object object = items.get(position);
                    if(object instanceof  TemplateModel) {
                        TemplateModel data1 = (TemplateModel) object;
                        convertView = TemplateViewProvider.createViewByType(context, data1.templateType); //新建view
                    }
                    break;
                case 9:
                    //列表项本身就是View，直接将其展示即可
                    Object data1 = items.get(position);
                    // The list item is itself the row, so no inflation or holder is needed.
                    if(data1 instanceof View){
                        convertView = (View) data1;
                    }
                    break;
            }

        } else {
            // Only types 0 to 2 carry a holder tag. Recycled views of the other types are reused
            // as they are and refreshed in the binding pass.
            if (itemType == 0) {
                viewHolder0 = (ViewHolder0) convertView.getTag();
            } else if (itemType == 1){
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else if (itemType == 2){
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
        }

        switch (itemType) {
            case 0:
                String categoryName = (String) data;
                viewHolder0.categoryNameView.setTextColor(titleColor);
                viewHolder0.categoryNameView.setText(categoryName);
                break;
            case 1:
                final DoubleProduct item = (DoubleProduct) data;
                viewHolder1.leftItemView.setData(item.leftItem);
                // INVISIBLE rather than GONE keeps the empty half reserved, so the left card stays
                // at half width when the row has an odd item.
                if ( item.rightItem == null){
                    viewHolder1.rightItemView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder1.rightItemView.setVisibility(View.VISIBLE);
                    viewHolder1.rightItemView.setData(item.rightItem);
                }
                // The tags and position are refreshed on every bind because the click listeners
                // read them at click time. The right tag becomes null when there is no right item.
                viewHolder1.leftItemView.setTag(item.leftItem);
                viewHolder1.position = position;
                viewHolder1.rightItemView.setTag(item.rightItem);
                break;
            case 2:
                if (!(data instanceof ProductItem)) {
                    break;
                }
                final ProductItem productItem = (ProductItem) data;
                viewHolder2.titleView.setText(productItem.getTitle());
                viewHolder2.priceView.setText("¥" + productItem.priceStr);
                viewHolder2.salePointView.setText(productItem.getSalePoint());
                limitTitleWidth(productItem, viewHolder2.titleView);

                // Of all the mark types parsed from isShowIcon, only YQP_NORMAL is shown; every
                // other value collapses to NONE.
                viewHolder2.markView.setMarkType(ProductMarkView.parseMarkType(productItem.isShowIcon) == ProductMarkView.MarkType.YQP_NORMAL
                        ? ProductMarkView.MarkType.YQP_NORMAL : ProductMarkView.MarkType.NONE);

                // The privilege badge shows only when isPrivilege is exactly "1"; null, empty or
                // any other value hides it.
                if(TextUtils.isEmpty(productItem.isPrivilege) || !productItem.isPrivilege.equals("1")){
                    viewHolder2.privilegeView.setVisibility(View.GONE);
                }else {
                    viewHolder2.privilegeView.setVisibility(View.VISIBLE);
                }
                ImageLoaderUtil.displayStretched(productItem.getImageUrl(), viewHolder2.imageView);
                // Both branches set the background and topView, so a recycled row never carries
                // over the previous item's look.
                if (productItem.isShowLine){
                    convertView.setBackgroundResource(R.drawable.bg_content);
                    viewHolder2.topView.setVisibility(View.GONE);
                } else{
                    convertView.setBackgroundColor(Color.WHITE);
                    viewHolder2.topView.setVisibility(View.VISIBLE);
                }
                viewHolder2.imageView.setTag(productItem);
                viewHolder2.position = position;
                break;
            case 4:
                // Template rows bind by handing the whole model to the template view, which lays
                // itself out.
                if (convertView instanceof TemplateBaseView) {
                    TemplateBaseView mTemplateBaseView = (TemplateBaseView) convertView;
                    mTemplateBaseView.setData((TemplateModel) items.get(position));
                }
                break;
            case 5:
                if (convertView instanceof TemplateBaseView) {
                    TemplateBaseView mTemplateBaseView = (TemplateBaseView) convertView;
                    mTemplateBaseView.setData((TemplateModel) items.get(position));
                }
                break;
            case 6:
                if (convertView instanceof TemplateBaseView) {
                    TemplateBaseView mTemplateBaseView = (TemplateBaseView) convertView;
                    mTemplateBaseView.setData((TemplateModel) items.get(position));
                }
                break;
            case 7:
                if(convertView instanceof  HomeCategoryInfoView){
                    HomeCategoryInfoView categoryInfoView = (HomeCategoryInfoView) convertView;
                    categoryInfoView.setData((CategoryProductBean.CategoryItemBean) items.get(position));
                }
                break;
            case 8:
                if(convertView instanceof  TemplateBaseView){
                    TemplateBaseView mTemplateBaseView = (TemplateBaseView) convertView;
                    mTemplateBaseView.setData((TemplateModel) items.get(position));
                }
                break;
            case 9:
                // The item View is reassigned even when a recycled view was passed in, so each
                // position shows its own View object.
                if (data instanceof View) {
                    convertView = (View) data;
                }
                break;
        }
        return convertView;
    }

    /**
     * Only affects type-0 headers bound after the call; headers already on screen keep their color
     * until rebound.
     */
    public void setTitleColor(int titleColor){
        this.titleColor = titleColor;
    }

    /**
     * Holds views for a section title row (type 0).
     */
    private class ViewHolder0 {
        private TextView categoryNameView;
        private ImageView leftIconView;
        private ImageView rightIconView;
    }

    /**
     * Holds views for a two-product row (type 1). The position field is updated on each bind so
     * the click listeners report the current row.
     */
    private class ViewHolder1 {
        private ProductItemView leftItemView;
        private ProductItemView rightItemView;
        private int position;
    }

    /**
     * Holds views for a single product row (type 2). The image view's tag holds the bound
     * ProductItem for the click listener.
     */
    private class ViewHolder2 {
        private ImageView imageView;
        private TextView titleView;
        private TextView priceView;
        private TextView salePointView;
        private ProductMarkView markView;
        private PrivilegeView privilegeView;
        private View topView;
        private int position;
    }

    /**
     * Receives the row position and the tapped ProductItem from type-1 and type-2 rows.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, ProductItem productItem);
    }

    /**
     * Reserves room beside the title for the mark (52dp) and the privilege badge (64dp), plus a
     * 26dp margin. Example: at density 3 on a 1080px screen with both shown, the max width is 1080
     * - 78 - (156 + 192) = 654px.
     */
    private void limitTitleWidth(ProductItem productItem, TextView titleView){
        int privilegeWidth = 0;
        int yqdWidth = (ProductMarkView.parseMarkType(productItem.isShowIcon) == ProductMarkView.MarkType.YQP_NORMAL ? BYSystemHelper.dp2px(context, 52f) : 0);
        int crossPriceWidth = ("1".equals(productItem.isPrivilege) ? BYSystemHelper.dp2px(context, 64f) : 0);
        int width = privilegeWidth + yqdWidth + crossPriceWidth;
        int margin = BYSystemHelper.dp2px(context, 26f);
        if(width != 0){
            titleView.setMaxWidth(BYSystemHelper.getScreenWidth(context) - margin - width);
        } else {
            // Lifting the limit is needed because a recycled TextView would otherwise keep a
            // narrower max width from its previous item.
            titleView.setMaxWidth(Integer.MAX_VALUE);
        }

    }

    /**
     * Does nothing unless extraContainer exists, is empty and a view is given, so at most one
     * child is added.
     */
    public void attachToContainer(View view){
        if(extraContainer != null && extraContainer.getChildCount() == 0 && view != null){
            // A View can have only one parent, so it is detached from its current ViewGroup first.
            // If the parent is not a ViewGroup, nothing is added.
            ViewParent parent = view.getParent();
            if(parent != null){
                if(parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(view);
                    extraContainer.addView(view);
                }
            }else{
                extraContainer.addView(view);
            }
        }
    }


}
