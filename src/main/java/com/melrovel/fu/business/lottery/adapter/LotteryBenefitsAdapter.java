/*
 * Shows a list of benefit groups, where each row has a name, a description and a nested
 * non-scrolling list of rights driven by its own LotteryBenefitsItemAdapter. Callers set the data
 * with setBenefits, which refreshes the list, and register an OnBenefitsClickListener. A click on
 * a right's button inside any nested list is forwarded to that single listener. Rows reuse
 * recycled views through a ViewHolder stored as the view's tag.
 */
package com.melrovel.fu.business.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryBenefitsListModel;
import com.melrovel.view.BYNoScrollListView;

import java.util.List;

public class LotteryBenefitsAdapter extends BaseAdapter {


    public class ViewHolder {
        private TextView typeView;
        private TextView descView;
        private BYNoScrollListView listView;

        public ViewHolder(View convertView) {
            typeView = (TextView) convertView.findViewById(R.id.tv_type);
            descView = (TextView) convertView.findViewById(R.id.tv_dsc);
            listView = (BYNoScrollListView) convertView.findViewById(R.id.list);
        }
    }


    private Context context;
    private LotteryBenefitsItemAdapter itemAdapter;
    private List<LotteryBenefitsListModel.BenefitsListBean> benefits;

    private OnBenefitsClickListener clickListener;

    public LotteryBenefitsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty or null text hides the view with GONE so it takes no space; otherwise the view is made
     * visible again, which matters because a recycled row may have been hidden for a previous
     * item.
     */
    private void setTextOrHide(TextView textView, String content){
        if(!TextUtils.isEmpty(content)){
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    public void setOnBenefitsClickListener(OnBenefitsClickListener listener){
        clickListener = listener;
    }

    public void setBenefits(List<LotteryBenefitsListModel.BenefitsListBean> benefits) {
        this.benefits = benefits;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so the adapter can be attached before setBenefits is
        // called.
        return benefits == null ? 0 : benefits.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryBenefitsListModel.BenefitsListBean bean = benefits.get(position);
        if(bean == null){
            return null;
        }
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_lottery_benefits, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        setTextOrHide(holder.typeView, bean.name);
        setTextOrHide(holder.descView, bean.description);
        // A fresh nested adapter is built on every bind, so the nested list always shows this
        // group's rightsList; the field only keeps the most recently bound one.
        itemAdapter = new LotteryBenefitsItemAdapter(context);
        itemAdapter.setRightsList(bean.rightsList);
        holder.listView.setAdapter(itemAdapter);
        itemAdapter.setOnBtnClickListener(new LotteryBenefitsItemAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean bean) {
                // The outer listener is read when the button is clicked, not at bind time, so a
                // listener set after the rows are drawn still receives clicks.
                if(clickListener != null){
                    clickListener.onBenefitsClick(bean);
                }
            }
        });

        return convertView;
    }

    public interface OnBenefitsClickListener{
        void onBenefitsClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightBean);
    }
}
