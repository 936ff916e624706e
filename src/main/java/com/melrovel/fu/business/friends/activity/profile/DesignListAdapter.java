/*
 * Drives a RecyclerView whose rows come from a list of DataWrapper entries, each entry's type
 * choosing one of three row kinds: a product card, a FrameLayout hosting a prebuilt view, or a
 * supplier template view. getItemViewType hands the wrapper's type to onCreateViewHolder, and
 * onBindViewHolder switches on the same type to bind. Product card taps go to an OnActionListener
 * together with the row position. distributeSet is shared by every product row and holds the
 * products selected for distribution, up to 100.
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
import com.melrovel.fu.business.friends.bean.profile.DesignListModel;
import com.melrovel.fu.business.friends.view.TemplateSingleRowsForSupplierProfileView;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.HashSet;
import java.util.List;

public class DesignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Stored as passed by setDataList, not copied, so removeProduct removes from the caller's
     * list.
     */
    private List<DataWrapper> dataList;
    private IPageContainer pageContainer;
    private DesignListAdapter.OnActionListener actionListener;

    /**
     * Keys are DesignListBean.toDistributeString() values; the set is created once in the
     * constructor and setDataList does not clear it, so selections outlive a data refresh.
     */
    private HashSet<String> distributeSet;

    class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * Saved by bind so the click lambdas read this.position and report the position of the
         * item last bound to this holder.
         */
        private int position = -1;//位置
        View dividerView;
        ImageView productImage;
        ImageView deleteImage;
        ImageView shareImage;
        ImageView giftImage;
        TextView manufacturerView;//生产厂商
        TextView titleView;
        TextView priceView;
        View noPublishTag;

        CheckBox distributeCheck;

        TextView statusLabel;

        TextView buyView;

        TextView invalidView;
        TextView checkView;

        ProductViewHolder(View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.viewDivider);
            productImage = itemView.findViewById(R.id.imgProduct);
            deleteImage = itemView.findViewById(R.id.imgDelete);
            shareImage = itemView.findViewById(R.id.imgShare);
            giftImage = itemView.findViewById(R.id.imgGift);
            manufacturerView = itemView.findViewById(R.id.manufacturer);
            titleView = itemView.findViewById(R.id.tvTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            noPublishTag = itemView.findViewById(R.id.tvNoPublishTag);

            distributeCheck = itemView.findViewById(R.id.distribute);
            giftImage = itemView.findViewById(R.id.imgGift);

            buyView = itemView.findViewById(R.id.buy);
            invalidView = itemView.findViewById(R.id.invalid);
            checkView = itemView.findViewById(R.id.check);
            statusLabel = itemView.findViewById(R.id.status_label);
        }

        /**
         * Called from onBindViewHolder with dividerVisiable true for every position from 1 up, so
         * only the first row has no divider. Each visibility and text color is set both ways
         * because holders are reused for other products.
         */
        public void bind(DesignListModel.DesignListBean data, boolean dividerVisiable, int position) {
            dividerView.setVisibility(dividerVisiable ? View.VISIBLE : View.GONE);
            this.position = position;
            if (data.isShowDelete()) {
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                deleteImage.setVisibility(View.GONE);
            }

            buyView.setVisibility(data.isShowBuy() ? View.VISIBLE : View.GONE);

            // The distribute checkbox is set GONE on each bind, whatever the data says.
            distributeCheck.setVisibility(View.GONE);
            shareImage.setVisibility(data.isShowShare() ? View.VISIBLE : View.GONE);
            giftImage.setVisibility(data.isShowGift() ? View.VISIBLE : View.GONE);

            invalidView.setVisibility(data.isShowInvalid() ? View.VISIBLE : View.GONE);
            // An invalid product hides the check view even when isShowCheck is true.
            checkView.setVisibility(!data.isShowInvalid() && data.isShowCheck() ? View.VISIBLE : View.GONE);
            GlideUtil.loadCircleImage(context,
                    data.image, productImage, R.drawable.icon_nopic);
            manufacturerView.setText(data.manufacturer);
            titleView.setText(data.mainTitle);
            priceView.setText(Utils.getPriceUtils().formatPrice(
                    data.priceStr, 0.625F));
            // Invalid products get grey title, price and maker text; otherwise the fixed colors
            // are written back, which a reused holder needs after it has shown an invalid product.
            if (data.isShowInvalid()) {
                titleView.setTextColor(context.getResources().getColor(R.color.cccccc));
                priceView.setTextColor(context.getResources().getColor(R.color.cccccc));
                manufacturerView.setTextColor(context.getResources().getColor(R.color.cccccc));
            } else {
                titleView.setTextColor(0xff4a4a4a);
                priceView.setTextColor(0xfff7a701);
                manufacturerView.setTextColor(0xffbf9e6b);
            }

            if (data.isShowNoPublish()) {
                noPublishTag.setVisibility(View.VISIBLE);
            } else {
                noPublishTag.setVisibility(View.GONE);
            }


            statusLabel.setVisibility(data.isShowHasDistributed() ? View.VISIBLE : View.GONE);

            // Listeners are replaced on each bind so they capture the current data; each forwards
            // only after ReClickHelper.canClick() allows it and only when an actionListener is
            // set.
            deleteImage.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onDeleteClick(data, this.position);
                }
            });
            shareImage.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onShareClick(data, this.position);
                }
            });
            // A tap on the image runs the row's own listener through callOnClick, so it takes the
            // same gate and onItemClick path.
            productImage.setOnClickListener(v -> {
                itemView.callOnClick();
            });
            itemView.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onItemClick(data, this.position);
                }
            });
            distributeCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Adding is allowed below 100 entries or when this product's key is already in
                    // the set. With 100 keys, checking a new product shows a toast and calls
                    // setChecked(false), which re-enters this listener with false; the remove
                    // finds nothing and the reported count stays 100.
                    if (distributeSet.size() < 100 || distributeSet.contains(data.toDistributeString())) {
                        distributeSet.add(data.toDistributeString());
                    } else {
                        BYMyToast.makeShortToast(context, "分发商品选择已达上限！").show();
                        buttonView.setChecked(false);
                    }
                } else {
                    distributeSet.remove(data.toDistributeString());
                }
                // Called after every toggle, including the rejected one above, with the current
                // set size.
                if (actionListener != null) {
                    actionListener.onDistributeCountChanged(distributeSet.size());
                }
            });
            giftImage.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }

                if (actionListener != null) {
                    actionListener.onGiftClick(data, this.position);
                }
            });
            // Buy reports onItemClick, the same callback as tapping the row.
            buyView.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }

                if (actionListener != null) {
                    actionListener.onItemClick(data, this.position);
                }
            });
        }
    }


    public DesignListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        distributeSet = new HashSet<>();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past its end yields 0, which onCreateViewHolder answers with
        // an empty View.
        if (dataList != null && dataList.size() > position)
            return dataList.get(position).type;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches dataWrapper.type because getItemViewType returned that same
        // type; a mismatched cast would throw.
        DesignListAdapter.DataWrapper dataWrapper = dataList.get(position);
        switch (dataWrapper.type) {
            case DataWrapper.TYPE_PRODUCT:
                ((DesignListAdapter.ProductViewHolder) holder).bind(dataWrapper.product, position >= 1, position);
                break;
            case DataWrapper.TYPE_SINGLE:
                // A single row hosts a prebuilt view and its old child is removed first. A view
                // can have only one parent, so dataWrapper.view is detached from any previous
                // parent before it is added.
                ViewGroup viewGroup = (ViewGroup) holder.itemView;
                viewGroup.removeAllViews();
                if (dataWrapper.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) dataWrapper.view.getParent()).removeView(dataWrapper.view);
                }
                viewGroup.addView(dataWrapper.view);
                break;
            case DataWrapper.TYPE_TEMPLATE:
                ((DesignListAdapter.TemplateHolder) holder).bindTemplate(dataList.get(position).template);
                break;
            default:
                break;
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder {

        public TemplateHolder(View itemView) {
            super(itemView);
        }

        /**
         * The divider is hidden for the first adapter position. pageContainer is read at bind
         * time, so setPageContainer must be called before rows are bound for them to receive it.
         */
        public void bindTemplate(TemplateModel templateModel) {
            // onCreateViewHolder builds a TemplateSingleRowsForSupplierProfileView for every
            // template holder, so this guard returns only for other item views.
            if (itemView == null || !(itemView instanceof TemplateSingleRowsForSupplierProfileView)) {
                return;
            }
            ((TemplateSingleRowsForSupplierProfileView) itemView).setData(templateModel);
            ((TemplateSingleRowsForSupplierProfileView) itemView).setDividerVisible(getAdapterPosition() > 0);
            ((TemplateSingleRowsForSupplierProfileView) itemView).setPageContainer(pageContainer);
            ((TemplateSingleRowsForSupplierProfileView) itemView).setStatisticsListener(v -> {
                // Passes the context as the parameter source when it implements IBiParamSource,
                // otherwise null.
                Utils.getBiUtils().getUbUtils().trackUb("profile_Vgoods", "type=4",
                        context instanceof IBiParamSource ? (IBiParamSource) context : null);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == DataWrapper.TYPE_PRODUCT) {
            // Inflated with a null parent, so layout_ attributes on the layout's root are not
            // applied and the layout manager supplies the params.
            View view = inflater.inflate(R.layout.item_friend_profile_design_list, null);
            return new DesignListAdapter.ProductViewHolder(view);
        } else if (viewType == DataWrapper.TYPE_SINGLE) {
            // An empty container; onBindViewHolder puts the wrapper's view into it.
            FrameLayout frameLayout = new FrameLayout(context);
            return new RecyclerView.ViewHolder(frameLayout) {
            };
        } else if (viewType == DataWrapper.TYPE_TEMPLATE) {
            // Built in code, so its params are set here: full width, and the height of its
            // content.
            View view = new TemplateSingleRowsForSupplierProfileView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TemplateHolder(view);
        }
        // Fallback for type 0 and any unknown type; the default branch of onBindViewHolder leaves
        // it blank.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Positions passed to these callbacks are adapter positions, which count single and template
     * rows as well as products.
     */
    public interface OnActionListener {

        void onDeleteClick(DesignListModel.DesignListBean item, int position);

        void onShareClick(DesignListModel.DesignListBean item, int position);

        /**
         * Receives distributeSet's size after each checkbox change.
         */
        void onDistributeCountChanged(int size);

        void onItemClick(DesignListModel.DesignListBean item, int position);

        void onGiftClick(DesignListModel.DesignListBean item, int position);
    }


    public void setActionListener(DesignListAdapter.OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Replaces the list and redraws every row; a null list gives zero rows.
     */
    public void setDataList(List<DataWrapper> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * Requires setDataList to have been called with a non-null list. Product wrappers are matched
     * by equals; if several match, the last one found is removed, and all rows are then redrawn.
     */
    void removeProduct(DesignListModel.DesignListBean product) {
        DesignListAdapter.DataWrapper remove = null;
        for (DesignListAdapter.DataWrapper dw : dataList) {
            if (dw.type == DesignListAdapter.DataWrapper.TYPE_PRODUCT
                    && dw.product.equals(product)) {
                remove = dw;
            }
        }
        dataList.remove(remove);
        notifyDataSetChanged();
    }

    /**
     * Only the field matching type is read: product for TYPE_PRODUCT, view for TYPE_SINGLE,
     * template for TYPE_TEMPLATE.
     */
    public static class DataWrapper {
        public static final int TYPE_PRODUCT = 1;//各种商品
        public static final int TYPE_SINGLE = 2;//单行
        public static final int TYPE_TEMPLATE = 3;//供货商,单行类型

        public int type;
        public DesignListModel.DesignListBean product;
        /**
         * Package-private; the same View instance is moved into whichever FrameLayout holder binds
         * it.
         */
        View view;
        public TemplateModel template;

    }
}
