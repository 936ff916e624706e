/*
 * Lists a user's custom coffees for management, each row showing an image, a name, prices and a
 * privacy indicator. The adapter keeps its own list, which replaceBeans, addBeans and removeBean
 * change before rebinding every row. Taps are throttled by ReClickHelper and passed to a
 * ManageCoffeeDelListener: the delete label reports a delete, the image reports a restore, and the
 * privacy toggle reports the item with its position. A bind with a payload refreshes only the
 * privacy views.
 */
package com.melrovel.coffee.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.interfaces.ManageCoffeeDelListener;
import com.melrovel.coffee.model.CustomManageCoffeeRespBean;
import com.melrovel.coffee.viewholder.ProductViewHolder;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CoffeeManageAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    private Context context;
    private ManageCoffeeDelListener delListener;
    /**
     * Own list: the constructor and replaceBeans copy references into it, so later edits to the
     * caller's list do not show here.
     */
    private List<CustomManageCoffeeRespBean.CoffeeItemModelBean> beanList = new ArrayList<>();

    public CoffeeManageAdapter(Context context, List<CustomManageCoffeeRespBean.CoffeeItemModelBean> beans) {
        this.context = context;
        replaceBeans(beans);
    }


    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_custom_coffee_manage_item,parent,false));
    }

    /**
     * Clears, then adds. addBeans notifies even for null or empty input, so replaceBeans(null)
     * leaves an empty list that is redrawn.
     */
    public void replaceBeans(List<CustomManageCoffeeRespBean.CoffeeItemModelBean> beans) {
        beanList.clear();
        addBeans(beans);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any payload, whatever it holds, takes the short path that only re-applies the privacy
        // state. With no payload, the superclass falls through to the full two-argument bind.
        if(payloads.size()>0){
            if("1".equals(beanList.get(position).onlySelfLook)){
                holder.secretLabel.setVisibility(View.VISIBLE);
                holder.onlySelfLookView.setSelfLook(true);
            }else {
                holder.secretLabel.setVisibility(View.GONE);
                holder.onlySelfLookView.setSelfLook(false);
            }
        }else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int finalPosition) {
        CustomManageCoffeeRespBean.CoffeeItemModelBean


                bean = beanList.get(finalPosition);

        if(bean != null){
            GlideUtil.loadCircleImage(context,
                    bean.customCoffeeImageUrl,
                    holder.coffeeImage,
                    R.drawable.icon_nopic);

            // A missing name hides the label with INVISIBLE, which keeps its space, while the
            // missing prices below use GONE.
            if(TextUtils.isEmpty(bean.customCoffeeName)){
                holder.coffeeNameLabel.setVisibility(View.INVISIBLE);
            }else{
                holder.coffeeNameLabel.setText(bean.customCoffeeName);
                holder.coffeeNameLabel.setVisibility(View.VISIBLE);
            }

            // The price block shows if either price exists. For example, no total but a single
            // price gives a visible block with only the single-price label.
            boolean hasPriceInfo = false;
            Spanned total = Utils.getPriceUtils().toPriceSpanned(bean.totalPriceStr);
            if(total != null){
                hasPriceInfo = true;
                holder.totalPriceLabel.setText(total);
                holder.totalPriceLabel.setVisibility(View.VISIBLE);
            }else {
                holder.totalPriceLabel.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.singlePriceStr)){
                hasPriceInfo = true;
                holder.singlePriceLabel.setText(bean.singlePriceStr);
                holder.singlePriceLabel.setVisibility(View.VISIBLE);
            }else {
                holder.singlePriceLabel.setVisibility(View.GONE);
            }

            if(hasPriceInfo){
                holder.priceInfoLayout.setVisibility(View.VISIBLE);
            }else {
                holder.priceInfoLayout.setVisibility(View.GONE);
            }

            // Listeners are attached again on each bind, because a recycled holder would otherwise
            // keep the lambda for its previous item.
            holder.deleteLabel.setOnClickListener(view -> {
                if(ReClickHelper.canClick()){
                    if(delListener!= null){
                        delListener.onDeleteItem(bean);
                    }
                }
            });

            holder.coffeeImage.setOnClickListener(view -> {

                if(ReClickHelper.canClick()){
                    if(null != delListener){
                        delListener.onRestoreItem(bean);
                    }
                }
            });


            // Same privacy logic as the payload path in the three-argument bind; the two must
            // change together.
            if("1".equals(bean.onlySelfLook)){
                holder.secretLabel.setVisibility(View.VISIBLE);
                holder.onlySelfLookView.setSelfLook(true);
            }else {
                holder.secretLabel.setVisibility(View.GONE);
                holder.onlySelfLookView.setSelfLook(false);
            }

            // A static flag applies to every row at once. When it is off, the click listener is
            // also cleared, so a recycled holder keeps no earlier handler.
            if(CustomManageCoffeeRespBean.CoffeeItemModelBean.isShowOnlySelfLookBtn){

                holder.onlySelfLookView.setVisibility(View.VISIBLE);
                // The listener receives the position as of this bind, alongside the bean itself.
                final int finalPosition1 = finalPosition;
                holder.onlySelfLookView.setOnClickListener(view -> {
                    if(ReClickHelper.canClick()){
                        if(null != delListener){
                            delListener.onDeleteItemAt(bean,finalPosition1);
                        }
                    }
                });
            }else {
                holder.onlySelfLookView.setVisibility(View.GONE);
                holder.onlySelfLookView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Ids equal positions, so an id names a slot rather than an item and changes when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDelListener(ManageCoffeeDelListener delListener) {
        this.delListener = delListener;
    }

    public void addBeans(List<CustomManageCoffeeRespBean.CoffeeItemModelBean> beans) {
        if(beans != null && !beans.isEmpty()){
            beanList.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to bean, then rebinds every row.
     */
    public void removeBean(CustomManageCoffeeRespBean.CoffeeItemModelBean bean) {
        beanList.remove(bean);
        notifyDataSetChanged();
    }
}
