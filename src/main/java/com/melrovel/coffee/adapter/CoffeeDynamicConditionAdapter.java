/*
 * Binds a list of activity entries, each row showing an avatar, a coffee image, a nickname, a time
 * and an action text. The caller fills the list through a public field. Each bind looks up the
 * entry at its position and loads both images through GlideUtil.
 */
package com.melrovel.coffee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.model.CoffeeDynamicConditionBean;
import com.melrovel.coffee.viewholder.DynamicConditionHolder;

import java.util.ArrayList;

public class CoffeeDynamicConditionAdapter extends RecyclerView.Adapter<DynamicConditionHolder> {

    /**
     * Null reads as an empty list. After changing it the caller must notify the adapter itself,
     * since nothing here does.
     */
    public ArrayList<CoffeeDynamicConditionBean> conditionBeans;
    private Context context;
    public CoffeeDynamicConditionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicConditionHolder holder, int position) {
        CoffeeDynamicConditionBean conditionBean =  conditionBeans.get(position);
        // The avatar load passes the default profile image as its placeholder; the coffee image
        // load passes none.
        GlideUtil.loadImageWithPlaceholder(context, conditionBean.headImgUrl, holder.avatarImage,R.mipmap.icon_personal_center_avatar_default);
        GlideUtil.loadImage(this.context, conditionBean.coffeeImgUrl, holder.designCoffeeImage);
        holder.nickNameLabel.setText(conditionBean.nickName);
        holder.timeLabel.setText(conditionBean.time);
        holder.actionLabel.setText(conditionBean.action);
    }

    @Override
    public int getItemCount() {
        return conditionBeans == null ? 0 : conditionBeans.size();
    }

    @NonNull
    @Override
    public DynamicConditionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DynamicConditionHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_condition_view,parent,false));
    }
}
