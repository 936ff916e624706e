/*
 * Fills a RecyclerView with a mixed list of RightBean rows: rows flagged isTitle render as section
 * headers, and all others render as coffee entries with a picture, name, sales text, prices, a
 * secret label, a like counter and an edit view. ClassifyHolder looks up only the views for its
 * own row type and binds them from the bean. Tapping the like area on an entry not yet liked
 * reports it through ClassifyListener.onPraise and logs a tracking event. The caller can then call
 * refreshLikeState, which sends payload-only updates so that visible rows of the same coffee
 * redraw just their like icon and count.
 */
package com.melrovel.coffee.activity.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.adapter.RvAdapter;
import com.melrovel.coffee.adapter.RvHolder;
import com.melrovel.coffee.adapter.RvListener;
import com.melrovel.coffee.customview.CoffeeShopEditView;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<RightBean> {
    private View animEndView;
    private ClassifyListener classifyListener;
    FrameLayout contentFrame;

    ClassifyDetailAdapter(Context context, List<RightBean> data, ClassifyListener listener) {
        super(context, data, listener);
        classifyListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows use view type 0 and coffee rows use 1; the same numbers select the layout in
        // getItemLayoutRes and the views in ClassifyHolder.
        return items.get(position).isTitle ? 0 : 1;
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.item_title : R.layout.item_coffee_shop_right_list;
    }

    @Override
    protected RvHolder createViewHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, classifyListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RvHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, so a non-empty list whose first payload is neither ups
        // nor epa leaves the row untouched, while an empty list hands off to RvAdapter's full
        // binding.
        if (payloads.size() > 0) {
            if ("ups".equals(payloads.get(0))) {// 刷新同一咖啡其他条目的点赞状态
                ClassifyHolder classifyHolder = (ClassifyHolder) holder;
                classifyHolder.praiseStatusView.setImageResource("1".equals(items.get(position).hasLike) ? R.mipmap.coffee_icon_praise_selected : R.mipmap.coffee_icon_praise_nomal);
                classifyHolder.praiseNumberView.setText(items.get(position).likeNumberLabel);
            } else if ("epa".equals(payloads.get(0))) {// 刷新被点击条目的点赞状态
                RightBean data = items.get(position);
                ClassifyHolder classifyHolder = (ClassifyHolder) holder;
                classifyHolder.praiseStatusView.setImageResource("1".equals(data.hasLike) ? R.mipmap.coffee_icon_praise_selected : R.mipmap.coffee_icon_praise_nomal);
                classifyHolder.praiseNumberView.setText(data.likeNumberLabel);
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Walks only the rows currently on screen and notifies those whose customCoffeeId equals
     * likeType; the cast requires a LinearLayoutManager. Example: with visible rows 3 to 7,
     * clickPosition 5 and rows 4 and 5 sharing the id, row 5 gets epa, row 4 gets ups and the
     * others are not notified.
     */
    void refreshLikeState(RecyclerView rv, @NonNull String likeType, int clickPosition) {
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int startPosition = manager.findFirstVisibleItemPosition();
        int endPosition = manager.findLastVisibleItemPosition();
        for (int i = startPosition; i <= endPosition; i++) {
            if (likeType.equals(items.get(i).customCoffeeId)) {
                if (clickPosition == i) {
                    notifyItemChanged(i, "epa");
                } else {
                    notifyItemChanged(i, "ups");
                }
            }
        }
    }

    /**
     * Each row's CoffeeShopEditView receives this view when it is bound, so rows that are already
     * bound keep the old value until they are bound again.
     */
    public void setAnimEndView(View view) {
        animEndView = view;
    }

    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView titleView;

        View customContent;
        ImageView pictureView;
        TextView nameView, saleView, singlePriceView, totalPriceView;
        View dividerView, secretLabelView;
        LinearLayout praiseLayout;
        ImageView praiseStatusView,praiseAddView;
        TextView praiseNumberView;
        CoffeeShopEditView editView;

        ClassifyHolder(View view, int viewType, ClassifyListener listener) {
            super(view, viewType, listener);
            // Only the views for this holder's type are looked up, and the other type's fields
            // stay null, which is why bind switches on the same type.
            switch (viewType) {
                case 0:
                    titleView = view.findViewById(R.id.tv_custom_coffee_title);
                    break;
                case 1:
                    customContent = view.findViewById(R.id.rl_custom_coffee_content);
                    pictureView = view.findViewById(R.id.img_shop_item_picture);
                    nameView = view.findViewById(R.id.tv_shop_item_name);
                    saleView = view.findViewById(R.id.tv_shop_item_sale);
                    totalPriceView = view.findViewById(R.id.tv_shop_item_total_price);
                    singlePriceView = view.findViewById(R.id.tv_shop_item_single_price);
                    dividerView = view.findViewById(R.id.view_divider);
                    secretLabelView = view.findViewById(R.id.vSecretLabel);
                    praiseLayout = view.findViewById(R.id.llPraiseLabel);
                    praiseStatusView = view.findViewById(R.id.ivPraiseStatus);
                    praiseAddView = view.findViewById(R.id.ivPraiseAdd);
                    praiseNumberView = view.findViewById(R.id.tvPraiseNumber);
                    editView = view.findViewById(R.id.coffeeShopEditView);
                    break;
                default:
            }
        }

        @Override
        public void bind(RightBean data, int position) {
            // The type comes from the adapter for the bound position, not from the holder's
            // constructor argument.
            switch (ClassifyDetailAdapter.this.getItemViewType(position)) {
                case 0:
                    titleView.setText(data.titleName);
                    break;
                case 1:
                    setTextOrHide(nameView, data.customCoffeeName);
                    GlideUtil.loadCircleImage(context, data.customCoffeeImageUrl, pictureView, R.mipmap.icon_nopic);
                    setTextOrHide(saleView, data.coffeeSoldDesc);
                    setTextOrHide(singlePriceView, data.singlePriceStr);
                    setTextOrHide(totalPriceView, Utils.getPriceUtils().formatPrice(data.totalPriceStr));
                    totalPriceView.setText(Utils.getPriceUtils().formatPrice(data.totalPriceStr));
                    dividerView.setVisibility(data.isGroupLastPosition ? View.GONE : View.VISIBLE);
                    // The hasLike, isSecret and showLike flags count as set only when they equal
                    // the string 1; null or any other value is treated as off.
                    praiseStatusView.setImageResource("1".equals(data.hasLike) ? R.mipmap.coffee_icon_praise_selected : R.mipmap.coffee_icon_praise_nomal);
                    secretLabelView.setVisibility("1".equals(data.isSecret) ? View.VISIBLE : View.GONE);
                    praiseNumberView.setText(data.likeNumberLabel);
                    editView.setData(data);
                    editView.setAnimEndView(animEndView);
                    praiseLayout.setVisibility("1".equals(data.showLike) ? View.VISIBLE : View.GONE);
                    // The click handler captures the position and bean of this bind, and those
                    // values are what onPraise receives.
                    praiseLayout.setOnClickListener(view -> {
                        // Nothing happens when no listener is set, when ReClickHelper.canClick()
                        // returns false, or when the entry is already liked.
                        if (classifyListener != null && ReClickHelper.canClick() && !"1".equals(data.hasLike)) {
                            classifyListener.onPraise(position, data);
                            // The adapter's context is passed as the tracking parameter source
                            // only if it implements IBiParamSource; otherwise null is passed.
                            IBiParamSource biParamSource = context instanceof IBiParamSource ? (IBiParamSource) context : null;
                            Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_give_good", null, biParamSource);
                        }
                    });
                    break;
                default:
            }
        }

        /**
         * Empty or null text hides the view without clearing its earlier text, and non-empty text
         * makes the view visible again after an earlier hide.
         */
        private void setTextOrHide(TextView tv, CharSequence s) {
            if (!TextUtils.isEmpty(s)) {
                tv.setText(s);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the like callback to RvListener; the adapter passes the same listener to RvAdapter and
     * to each holder.
     */
    public interface ClassifyListener extends RvListener {
        void onPraise(int position, RightBean data);
    }
}
