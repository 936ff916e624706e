/*
 * Shows a list of converted privilege records, one inflated row per bean. Callers fill the list
 * through setData, which replaces it, or appendData, which adds a batch. Both call
 * notifyDataSetChanged so the list view redraws. getView then reads the beans by position and
 * fills a ViewHolder cached on each row. The bean's status picks one of two styles for the price
 * block and the button text.
 */
package com.melrovel.fu.business.walk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.AllConvertedPrivilegeBean;

import java.util.List;

public class AllConvertedPrivilegeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AllConvertedPrivilegeBean> data;

    public AllConvertedPrivilegeAdapter(Context context, UseBtnImp useBtnImp) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty batches are ignored and trigger no refresh. The first non-empty batch is kept
     * as the list object itself, so later batches are added into that same list the caller passed
     * in.
     */
    public void appendData(List<AllConvertedPrivilegeBean> data) {
        if(data != null && !data.isEmpty()){
            if(this.data == null) {
                this.data = data;
            }else{
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the list by reference; passing null empties the view because getCount then reports
     * 0.
     */
    public void setData(List<AllConvertedPrivilegeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only reached for positions below getCount, so data is non-null here.
        AllConvertedPrivilegeBean bean = data.get(position);
        AllConvertedPrivilegeAdapter.ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once. Recycled rows carry
        // their ViewHolder in the tag, which saves the findViewById calls on every scroll.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_privilege_all_converted, null);
            holder = new AllConvertedPrivilegeAdapter.ViewHolder();
            holder.layoutPrice = (RelativeLayout)convertView.findViewById(R.id.rlPrice);
            holder.titleText = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.priceText = (TextView)convertView.findViewById(R.id.tvPrice);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.tvSubtitle);
            holder.convertTimeText = (TextView)convertView.findViewById(R.id.tvConvertTime);
            holder.overDateText = (TextView)convertView.findViewById(R.id.tvOverDateTime);
            holder.buttonText = (TextView)convertView.findViewById(R.id.tvBtn);

            convertView.setTag(holder);
        } else {
            holder = (AllConvertedPrivilegeAdapter.ViewHolder)convertView.getTag();
        }

        // Status "1" gets the red price shape and one fixed button text color. Every other value,
        // null included, gets the gray shape and a gray text color. Both branches set every styled
        // property, so a recycled row never keeps the previous row's look.
        if("1".equals(bean.status)) {
            holder.layoutPrice.setBackgroundResource(R.mipmap.combined_shape_red);
            holder.buttonText.setTextColor(Color.parseColor("#9D6AC1"));
            holder.buttonText.setBackgroundResource(R.color.transparent);
        } else {
            holder.layoutPrice.setBackgroundResource(R.mipmap.combined_shape_gray);
            holder.buttonText.setTextColor(Color.parseColor("#BBBBBB"));
            holder.buttonText.setBackgroundResource(R.color.transparent);
        }
        holder.priceText.setText(bean.price);
        holder.titleText.setText(bean.title);
        holder.subtitleText.setText(bean.subtitle);
        holder.convertTimeText.setText(bean.convertDate);
        holder.overDateText.setText(bean.overDate);
        holder.buttonText.setText(bean.statusDes);

        return convertView;
    }
    /**
     * Caches a row's child views between binds and is stored as that row's tag.
     */
    public static class ViewHolder {
        public RelativeLayout layoutPrice;
        public TextView titleText;
        public TextView priceText;
        public TextView subtitleText;
        public TextView convertTimeText;
        public TextView overDateText;
        public TextView buttonText;
    }

    public interface UseBtnImp {

    }
}
