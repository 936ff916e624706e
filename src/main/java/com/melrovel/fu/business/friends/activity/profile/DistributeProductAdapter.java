/*
 * Renders a mixed RecyclerView list of design products, externally built views and template rows,
 * and tracks which products the user has picked for distribution. setItems supplies DataWrapper
 * entries, and each entry's type chooses both the holder that onCreateViewHolder builds and the
 * branch that onBindViewHolder runs. Product rows share one selectedKeys set, keyed by each bean's
 * toDistributeString. Check box changes add or remove keys, stop at 100, and report the new count
 * through OnActionListener; joinSelected turns the set into one string. Delete, share, gift and
 * buy taps go to the listener along with the row's bound position.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.distribute.DesignProductImageDialog;
import com.melrovel.fu.business.friends.activity.distribute.DistributeDesignProductActivity;
import com.melrovel.fu.business.friends.bean.profile.DesignListModel;
import com.melrovel.fu.business.friends.view.TemplateSingleRowsForSupplierProfileView;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 分发商品列表适配器
 */
public class DistributeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that callers must put in DataWrapper.type; any other value gets a blank
     * placeholder row from onCreateViewHolder.
     */
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_INJECT_VIEW = 2;
    private static final int TYPE_VGOODS = 3;//v商品

    /**
     * The caller's list is kept as given rather than copied, and null counts as an empty list.
     */
    private List<DataWrapper> items;
    private LayoutInflater inflater;
    /**
     * Holds the distribute keys of the checked products. Nothing here clears it, so selections
     * survive later setItems calls.
     */
    private HashSet<String> selectedKeys;
    private OnActionListener listener;
    private Context context;
    private IPageContainer pageContainer;

    public static interface OnActionListener {
        void onDelete(DesignListModel.DesignListBean design, int pos);
        void onShare(DesignListModel.DesignListBean design, int pos);
        void onBuy(DesignListModel.DesignListBean design, int pos);
        void onGift(DesignListModel.DesignListBean design, int pos);
        void onSelectionChanged(int selected);
    }

    /**
     * Only the field that matches type is read: design for product rows, view for injected rows
     * and template for template rows.
     */
    public static class DataWrapper {
        public int type;
        public DesignListModel.DesignListBean design;
        /**
         * Package-private, so only code in this package can supply an injected view.
         */
        View view;//注入式布局
        public TemplateModel template;
    }

    public DistributeProductAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        selectedKeys = new HashSet<>();
        context = ctx;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setOnActionListener(OnActionListener l) {
        this.listener = l;
    }

    /**
     * Redraws every row; the current selection is left as it is.
     */
    public void setItems(List<DataWrapper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list returns 0, which falls through to the placeholder holder.
        if (items != null && items.size() > position) {
            return items.get(position).type;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataWrapper wrapper = items.get(position);
        if (wrapper.type == TYPE_PRODUCT) {
            ProductViewHolder pholder = (ProductViewHolder) holder;
            pholder.bind(wrapper.design, position);
        }else if (wrapper.type == TYPE_INJECT_VIEW){
            // A recycled FrameLayout may still hold another injected view, so it is emptied first.
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            viewGroup.removeAllViews();
            // A View can have only one parent and addView throws IllegalStateException if it is
            // still attached, for example to a FrameLayout recycled from another position, so it
            // is detached first.
            if (wrapper.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) wrapper.view.getParent()).removeView(wrapper.view);
            }
            viewGroup.addView(wrapper.view);
        }else if (wrapper.type == TYPE_VGOODS) {
            TemplateHolder tHolder = (TemplateHolder) holder;
            tHolder.bindTemplate(items.get(position).template);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        if (i == TYPE_PRODUCT) {
            // Inflating with a null parent discards the layout params on the root of the XML
            // layout.
            View v = inflater.inflate(R.layout.item_friend_profile_design_list, null);
            return new ProductViewHolder(v);
        }else if (i == TYPE_INJECT_VIEW) {
            FrameLayout frameLayout = new FrameLayout(context);
            return new RecyclerView.ViewHolder(frameLayout) {
            };
        }else if (i == TYPE_VGOODS) {
            View v = new TemplateSingleRowsForSupplierProfileView(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TemplateHolder(v);
        }
        return new RecyclerView.ViewHolder(new View(context)) { };

    }

    /**
     * Joins the keys in HashSet iteration order, which is not the order they were selected. For
     * example {"a","b"} can give "a,b" or "b,a", and an empty set gives "".
     */
    public String joinSelected() {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = selectedKeys.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    private class TemplateHolder extends RecyclerView.ViewHolder {

        public TemplateHolder(View v) {
            super(v);
        }

        public void bindTemplate(TemplateModel templateModel) {
            // The divider appears only when the row is not first in the adapter (position greater
            // than 0). The tracking callback passes the context as IBiParamSource only when it
            // implements that interface, and null otherwise.
            if (itemView != null && itemView instanceof TemplateSingleRowsForSupplierProfileView) {
                ((TemplateSingleRowsForSupplierProfileView) itemView).setData(templateModel);
                ((TemplateSingleRowsForSupplierProfileView) itemView).setDividerVisible(getAdapterPosition() > 0);
                ((TemplateSingleRowsForSupplierProfileView) itemView).setPageContainer(pageContainer);
                ((TemplateSingleRowsForSupplierProfileView) itemView).setStatisticsListener(
                        params -> Utils.getBiUtils().getUbUtils().trackUb("profile_Vgoods", "type=4",
                                (context instanceof IBiParamSource) ? (IBiParamSource) context : null));
            }
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        ImageView deleteImage;
        ImageView shareImage;
        TextView manufacturerText;
        TextView titleText;
        TextView priceText;
        View noPublishTag;
        CheckBox distributeCheckBox;
        ImageView giftImage;
        TextView buyText;
        TextView invalidText;
        TextView checkText;
        TextView statusLabel;

        /**
         * Click lambdas read this field at tap time, so they report the position from the latest
         * bind.
         */
        private int position = -1;
        ProductViewHolder(View v) {
            super(v);
            productImage = v.findViewById(R.id.imgProduct);
            deleteImage = v.findViewById(R.id.imgDelete);
            shareImage = v.findViewById(R.id.imgShare);
            giftImage = v.findViewById(R.id.imgGift);
            manufacturerText = v.findViewById(R.id.manufacturer);
            titleText = v.findViewById(R.id.tvTitle);
            priceText = v.findViewById(R.id.tvPrice);
            noPublishTag = v.findViewById(R.id.tvNoPublishTag);
            distributeCheckBox = v.findViewById(R.id.distribute);
            giftImage = v.findViewById(R.id.imgGift);
            buyText = v.findViewById(R.id.buy);
            invalidText = v.findViewById(R.id.invalid);
            checkText = v.findViewById(R.id.check);
            statusLabel = v.findViewById(R.id.status_label);
        }

        public void bind(DesignListModel.DesignListBean bean, int pos) {
            position = pos;

            //控制显示删除图标 (分发设计商品页面不显示)
            if (bean.isShowDelete() && !(ActivityUtils.getActivityByContext(context) instanceof DistributeDesignProductActivity)) {
                deleteImage.setVisibility(View.VISIBLE);
            }else {
                deleteImage.setVisibility(View.GONE);
            }

            // 控制显示 购买 按钮
            buyText.setVisibility(bean.isShowBuy() ? View.VISIBLE:View.GONE);
            //控制 CheckBox
            distributeCheckBox.setVisibility(View.VISIBLE);
            // The old listener is removed before the recycled check box is restored. Otherwise
            // setChecked would fire the previous row's listener and change selectedKeys for the
            // wrong bean.
            distributeCheckBox.setOnCheckedChangeListener(null);
            distributeCheckBox.setChecked(selectedKeys.contains(bean.toDistributeString()));
            //控制 分享 图标
            shareImage.setVisibility(bean.isShowShare()?View.VISIBLE:View.GONE);
            //控制 赠送 图标
            giftImage.setVisibility(bean.isShowGift()?View.VISIBLE:View.GONE);
            //控制显示 已失效
            invalidText.setVisibility(bean.isShowInvalid()?View.VISIBLE:View.GONE);
            //未失效时控制显示 check 按钮
            checkText.setVisibility(bean.isShowInvalid()?View.GONE:(bean.isShowCheck()?View.VISIBLE:View.GONE));

            //商品图片
            GlideUtil.loadCircleImage(context, bean.image ,productImage, R.drawable.icon_nopic);
            //代厂名称
            manufacturerText.setText(bean.manufacturer);
            //设计标题
            titleText.setText(bean.mainTitle);
            //价格
            priceText.setText(Utils.getPriceUtils().formatPrice(bean.priceStr, 0.625f));
            //已失效 相关字段颜色
            if (bean.isShowInvalid()) {
                // Both branches set colors because a recycled view keeps the greyed-out colors of
                // an invalid product it showed before.
                titleText.setTextColor(context.getResources().getColor(R.color.cccccc));
                priceText.setTextColor(context.getResources().getColor(R.color.cccccc));
                manufacturerText.setTextColor(context.getResources().getColor(R.color.cccccc));
            }else {
                titleText.setTextColor(0xff4a4a4a);
                priceText.setTextColor(0xfff7a701);
                manufacturerText.setTextColor(0xffbf9e6b);
            }

            //是否显示  “待发布” 标签
            if(bean.isShowNoPublish()){
                noPublishTag.setVisibility(View.VISIBLE);
            }else {
                noPublishTag.setVisibility(View.GONE);
            }

            //显示 'hasDistributed' 标签
            statusLabel.setVisibility(bean.isShowHasDistributed()?View.VISIBLE:View.GONE);

            deleteImage.setOnClickListener(v -> {
                // When canClick returns false the tap is dropped, which stops repeated actions
                // from quick taps.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onDelete(bean, position);
                }
            });

            shareImage.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onShare(bean, position);
                }
            });

            productImage.setOnClickListener(view -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // Shows the product image in a dialog, not through the listener.
                new DesignProductImageDialog(bean.image, context).show();
            });

            itemView.setOnClickListener(view -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // Tapping the row only flips the check box. Its change listener below then does
                // the selection bookkeeping, so that logic lives in one place.
                distributeCheckBox.setChecked(!distributeCheckBox.isChecked());
            });

            distributeCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    // The cap refuses a new key once 100 distinct keys are held. A key already in
                    // the set is still accepted, since adding it again changes nothing. Example:
                    // with 100 keys and a new product, the toast appears and the box is unchecked.
                    if (selectedKeys.size() < 100 || selectedKeys.contains(bean.toDistributeString())) {
                        selectedKeys.add(bean.toDistributeString());
                    }else {
                        BYMyToast.makeShortToast(context, "分发商品选择已达上限！").show();
                        // Unchecking re-enters this listener with isChecked false. Removing the
                        // missing key does nothing, but onSelectionChanged fires a second time
                        // with the same count.
                        compoundButton.setChecked(false);
                    }
                }else {
                    selectedKeys.remove(bean.toDistributeString());
                }
                //监听 选中项变化
                if (listener != null) {
                    // Reports the set size after every change, including refused ones.
                    listener.onSelectionChanged(selectedKeys.size());
                }
            });

            giftImage.setOnClickListener(view -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onGift(bean, position);
                }
            });

            buyText.setOnClickListener(view -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onBuy(bean, position);
                }
            });

        }

    }
}
