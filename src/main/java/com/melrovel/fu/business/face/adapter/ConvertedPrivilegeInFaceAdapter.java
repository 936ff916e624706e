/*
 * ListView adapter that renders ConvertedPrivilegeBean rows from a list it holds by reference,
 * reusing each row's child views through a tagged ViewHolder. setItems installs the list and
 * appendItems adds later pages into it, and both refresh the view through notifyDataSetChanged.
 */
package com.melrovel.fu.business.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.ConvertedPrivilegeBean;

import java.util.ArrayList;

public class ConvertedPrivilegeInFaceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Null until setItems runs. While it is null, getCount reports 0.
     */
    private ArrayList<ConvertedPrivilegeBean> items;

    public ConvertedPrivilegeInFaceAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns without effect while no list is set, so a page appended before setItems is lost. A
     * null page is also ignored.
     */
    public void appendItems(ArrayList<ConvertedPrivilegeBean> items){
        if(this.items == null || items==null){
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself rather than a copy, so appendItems later grows the caller's
     * list object.
     */
    public void setItems(ArrayList<ConvertedPrivilegeBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        ViewHolder viewHolder;
        ConvertedPrivilegeBean data = items.get(position);
        // On first use, inflates the row and caches its child views in a ViewHolder tag. Recycled
        // rows read the tag back instead of searching again.
        if(convertView==null){
            convertView = this.inflater.inflate(R.layout.item_privilege_converted_in_face,null);
            viewHolder = new ViewHolder();
            viewHolder.couponLayout = convertView.findViewById(R.id.rlPrice);
            viewHolder.titleText = convertView.findViewById(R.id.tvTitle);
            viewHolder.priceText = convertView.findViewById(R.id.tvPrice);
            viewHolder.subtitleText = convertView.findViewById(R.id.tvSubtitle);
            viewHolder.convertTimeText = convertView.findViewById(R.id.tvConvertTime);
            viewHolder.overDateText = convertView.findViewById(R.id.tvOverDateTime);
            viewHolder.statusText = convertView.findViewById(R.id.tvBtn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status "1" picks the active coupon background. Any other value, including null, picks
        // the disabled one.
        if("1".equals(data.status)){
            viewHolder.couponLayout.setBackgroundResource(R.mipmap.img_tequanjin_coupon);
        }else{
            viewHolder.couponLayout.setBackgroundResource(R.mipmap.img_coupon_disable);
        }
        viewHolder.priceText.setText(data.priceStr);
        viewHolder.titleText.setText(data.title);
        viewHolder.subtitleText.setText(data.subtitle);
        viewHolder.convertTimeText.setText(data.convertDate);
        viewHolder.overDateText.setText(data.overDate);
        viewHolder.statusText.setText(data.statusDes);
        return convertView;
    }

    public static class ViewHolder{
        public TextView priceText;
        public TextView titleText;
        public TextView subtitleText;
        public RelativeLayout couponLayout;
        public TextView convertTimeText;
        public TextView overDateText;
        public TextView statusText;
    }
}
