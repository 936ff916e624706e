/*
 * Feeds a swipeable list of cart products; each row shows an image, title, specification, either a
 * styled price or a problem message, and a quantity control. getView inflates a row or reuses a
 * recycled one, hands the row's slide view to bindSlide once when the row is inflated, and passes
 * it to setSlidePosition on every bind. It then fills the row through bindHolder. Quantity changes
 * and confirmed deletions from the row's BuyTwoReturnOneAddView go to a single
 * NumberChangeListener together with the row position, so the owner can update the list and pass
 * it back through setProductList.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideBaseAdapter;
import com.melrovel.fu.activity.collection.view.slideTouchView.SlideTouchView;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneAddView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopcartAdapterForMefy extends SlideBaseAdapter {

    /**
     * Used to inflate rows, load images and read the typeface string resources.
     */
    private Context context;

    /**
     * Starts empty. setProductList replaces it with the caller's own list object, which is stored
     * as is.
     */
    private List<BuyTwoReturnOneShopcartModel.ProductListBean> productList;

    public ShopcartAdapterForMefy(Context context) {
        this.context = context;
        this.productList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list set through setProductList counts as empty, so the list asks for no rows.
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopcartAdapterForMefy.ViewHolder holder;
        // A recycled row carries its ViewHolder as the tag set below, so the findViewById lookups
        // run only once per inflated view.
        if (convertView != null) {
            holder = (ShopcartAdapterForMefy.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_for_mefy, null);
            holder = new ShopcartAdapterForMefy.ViewHolder();
            holder.slideTouchView = (SlideTouchView) convertView.findViewById(R.id.mSlideTouchView);
            holder.productImage = (ImageView) convertView.findViewById(R.id.ivProductImg);
            holder.subTitle = (TextView) convertView.findViewById(R.id.tvProductSubTitle);
            holder.mainTitle = (TextView) convertView.findViewById(R.id.tvProductMainTitle);
            holder.invalidText = (TextView) convertView.findViewById(R.id.tvInvalid);
            holder.invalidLayout = (FrameLayout) convertView.findViewById(R.id.flInvalid);
            holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.problemText = (TextView) convertView.findViewById(R.id.tvProblemMessage);
            holder.addView = (BuyTwoReturnOneAddView) convertView.findViewById(R.id.buyTwoReturnOneAddView);
            convertView.setTag(holder);
            // bindSlide runs only for newly inflated rows. setSlidePosition runs on every bind
            // because a recycled row can come back at another position.
            bindSlide(holder.slideTouchView);
        }
        setSlidePosition(holder.slideTouchView, position);

        bindHolder(holder, productList.get(position));
        // A new listener replaces the one from the row's previous binding, so callbacks report the
        // position of this binding and not a stale one left over from recycling.
        holder.addView.setShopcartNumberChangeListener(new BuyTwoReturnOneAddView.ShopcartNumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                // Events are dropped while no listener is set.
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChanged(position, number);
                }
            }

            @Override
            public void onDeleteConfirmed() {
                if (numberChangeListener != null) {
                    numberChangeListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the whole list and redraws at once.
     */
    public void setProductList(List<BuyTwoReturnOneShopcartModel.ProductListBean> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }

    /**
     * Fills one row from one bean. Each title is hidden when its text is empty, and the price and
     * the problem message take turns in the same spot.
     */
    private void bindHolder(ViewHolder holder, BuyTwoReturnOneShopcartModel.ProductListBean bean) {
        if (bean != null) {
            GlideUtil.loadImageWithPlaceholder(context, bean.image, holder.productImage, R.drawable.icon_nopic);
            if (!TextUtils.isEmpty(bean.title)) {
                holder.mainTitle.setVisibility(View.VISIBLE);
                holder.mainTitle.setText(bean.title);
            } else {
                holder.mainTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.specification)) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(bean.specification);
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }
            // saleStatus "0" shows the invalid overlay. Any other value, including null, hides it.
            if ("0".equals(bean.saleStatus)) {
                holder.invalidLayout.setVisibility(View.VISIBLE);
            } else {
                holder.invalidLayout.setVisibility(View.GONE);
            }
            // For example, saleStatus "0" with a non-empty problemIdentification shows only the
            // message. saleStatus "0" with no message, or any other status, shows the price
            // instead.
            if ("0".equals(bean.saleStatus) && !TextUtils.isEmpty(bean.problemIdentification)) {
                holder.problemText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.GONE);
                holder.problemText.setText(bean.problemIdentification);
            } else {
                holder.problemText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                // Builds the price from two spans that share the color #FF7773: a yen sign at 13dp
                // in the RegularStyle typeface, then the price string at 19dp in the MediumStyle
                // typeface.
                Spanny spanny = new Spanny();
                spanny.appendWithSpans("\u00a5", new ForegroundColorSpan(Color.parseColor("#FF7773")),
                        new TypefaceSpan(context.getResources().getString(R.string.RegularStyle)),
                        new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getContext(), 13)));
                spanny.appendWithSpans(bean.price, new ForegroundColorSpan(Color.parseColor("#FF7773")),
                        new TypefaceSpan(context.getResources().getString(R.string.MediumStyle)),
                        new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getContext(), 19)));
                holder.priceText.setText(spanny);
            }
            // The quantity is set on every bind, so a recycled row does not keep the count of
            // another product.
            holder.addView.setNumberView(bean.selectedQuantity);
        }
    }

    /**
     * Caches the child views of one row; it is stored as the row's tag when the row is inflated.
     */
    static class ViewHolder {
        SlideTouchView slideTouchView;
        ImageView productImage;
        TextView mainTitle;
        TextView subTitle;
        TextView invalidText;
        FrameLayout invalidLayout;
        TextView priceText;
        TextView problemText;
        BuyTwoReturnOneAddView addView;
    }

    /**
     * One receiver for the quantity and delete events of all rows.
     */
    private NumberChangeListener numberChangeListener;

    public void setNumberChangeListener(NumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    /**
     * Positions are captured at bind time and index into the list last passed to setProductList.
     */
    public interface NumberChangeListener {
        void onNumberChanged(int position, int number);
        void onDelete(int position);
    }

    /**
     * Reports R.id.tv_delete to SlideBaseAdapter as the only clickable id in a row.
     */
    @Override
    public int[] getClickableIds() {
        return new int[]{
                R.id.tv_delete
        };
    }
}
