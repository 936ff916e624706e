/*
 * Renders the rights inside one benefit group as a list that mixes plain title rows and card rows,
 * choosing the layout from each item's type string. setRightsList supplies the data and
 * setOnBtnClickListener supplies the callback. getView binds each card according to its type and
 * sends the card button's click through one of four per-type handlers, all of which pass the item
 * to the same listener. Prices are parsed as numbers to choose the text size and formatting.
 */
package com.melrovel.fu.business.lottery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryBenefitsListModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LotteryBenefitsItemAdapter extends BaseAdapter {

    /**
     * Holds the card layout's child views so a recycled card row need not look them up again; only
     * card rows use it, while title rows keep a bare TextView.
     */
    public class ViewHolder{
        TextView priceView;
        TextView discountRuleView;
        TextView ruleView;
        TextView timeView;
        TextView btnView;

        View leftBgView;
        View rightBgView;

        LinearLayout middleLayout;
        LinearLayout leftLayout;

        public ViewHolder(View convertView) {
            priceView = (TextView) convertView.findViewById(R.id.price);
            discountRuleView = (TextView) convertView.findViewById(R.id.discountRule);
            ruleView = (TextView) convertView.findViewById(R.id.rule);
            timeView = (TextView) convertView.findViewById(R.id.time);
            btnView = (TextView) convertView.findViewById(R.id.btn);
            leftBgView = (View) convertView.findViewById(R.id.leftBg);
            rightBgView = (View) convertView.findViewById(R.id.rightBg);
            middleLayout = (LinearLayout) convertView.findViewById(R.id.middleLayout);
            leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
        }
    }

    private Context context;
    private List<LotteryBenefitsListModel.BenefitsListBean.RightsListBean> rightsList;

    private OnBtnClickListener clickListener;

    public LotteryBenefitsItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * priceStr must parse as a double, since Double.valueOf throws for null or non-numeric text. A
     * value with a fractional part, such as "12.5" (12.5 != 12), gets 27sp text and the 0.55/0.44
     * formatting; a whole value such as "12" or "12.0" gets 32sp and 0.0/0.47.
     */
    private void setPriceText(TextView priceView, String priceStr){
        double price = Double.valueOf(priceStr);
        if (price != (int)price) {
            priceView.setTextSize(27.0f);
            priceView.setText(Utils.getPriceUtils().formatPrice(priceStr, 0.55f, 0.44f));
        } else {
            priceView.setTextSize(32.0f);
            priceView.setText(Utils.getPriceUtils().formatPrice(priceStr, 0.0f, 0.47f));
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener){
        clickListener = listener;
    }

    /**
     * Replaces null with an empty list so the count and later get calls work. It does not call
     * notifyDataSetChanged, so it takes effect only when the list next asks for views; the outer
     * adapter calls it before setAdapter.
     */
    public void setRightsList(List<LotteryBenefitsListModel.BenefitsListBean.RightsListBean> rightsList) {
        this.rightsList = rightsList;
        if(this.rightsList == null){
            this.rightsList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return rightsList == null ? 0 : rightsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let the list recycle title rows and card rows separately, so a convertView
     * handed to getView always has the layout its type needs.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" marks a title row (view type 0); every other type, including null or unknown
        // values, becomes a card row (view type 1).
        return "1".equals(rightsList.get(position).type) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LotteryBenefitsListModel.BenefitsListBean.RightsListBean bean = rightsList.get(position);
        if(bean == null){
            return null;
        }
        ViewHolder holder;
        if(getItemViewType(position) == 0){
            TextView titleView;
            // The title row is a plain TextView tagged with itself, so on reuse the cast of the
            // tag returns that same TextView. The separate view types keep a card layout from ever
            // arriving here.
            if(convertView == null) {
                titleView = new TextView(context);
                titleView.setTag(titleView);
                convertView = titleView;
            }else{
                titleView = (TextView)convertView.getTag();
            }
            titleView.setText(bean.name);
            titleView.setTextSize(13);
            titleView.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
            // 4dp of padding above and 8dp below separate the title from the cards around it.
            titleView.setPadding(0, BYSystemHelper.dp2px(context, 4f), 0, BYSystemHelper.dp2px(context, 8f));

        }
        else {
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lottery_gift_get, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Experience cards show the left icon and the price block along with the discount
            // line.
            if("2".equals(bean.type)){//体验规则
                holder.leftBgView.setVisibility(View.VISIBLE);
                holder.leftBgView.setBackground(context.getDrawable(R.drawable.ic_benefits_experience));
                holder.middleLayout.setPadding(BYSystemHelper.dp2px(context, 8f), 0, 0, 0);
                holder.leftLayout.setVisibility(View.VISIBLE);
                // The time tip appears only when non-empty. Visibility is set in both branches
                // because the view may be reused from a row that hid or showed it.
                if(!TextUtils.isEmpty(bean.timeTip)) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(bean.timeTip);
                }else{
                    holder.timeView.setVisibility(View.GONE);
                }
                holder.discountRuleView.setVisibility(View.VISIBLE);
                holder.rightBgView.setBackgroundColor(context.getResources().getColor(R.color.white));
                setPriceText(holder.priceView, bean.priceStr);
                holder.discountRuleView.setText(bean.discount);
                holder.ruleView.setText(bean.rules);
                holder.btnView.setText(bean.btnText);
                // The button is hidden when it has no label, so a card without an action shows no
                // empty button.
                holder.btnView.setVisibility(!TextUtils.isEmpty(bean.btnText) ? View.VISIBLE : View.GONE);
                // Each bind sets a new listener that captures this row's bean, replacing the one
                // left by whatever item the view showed before.
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onExperienceClick(bean, v);
                    }
                });
            }else if("3".equals(bean.type)){//礼品规则
                // Gift cards hide the left price block and icon, show the name and rules in the
                // middle over a gift background, and use 24dp of left padding instead of 8dp.
                holder.leftBgView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightBgView.setBackground(context.getResources().getDrawable(R.drawable.icon_lottery_gift_right_bg));
                holder.middleLayout.setPadding(BYSystemHelper.dp2px(context, 24f), 0, 0, 0);
                holder.ruleView.setText(bean.name);
                holder.timeView.setText(bean.rules);
                holder.btnView.setText(bean.btnText);
                holder.btnView.setVisibility(!TextUtils.isEmpty(bean.btnText) ? View.VISIBLE : View.GONE);
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGiftClick(bean, v);
                    }
                });
            }else if("4".equals(bean.type)){//权益
                // Rights cards match the experience layout but hide the discount line.
                holder.leftBgView.setVisibility(View.VISIBLE);
                holder.leftBgView.setBackground(context.getDrawable(R.drawable.ic_benefits_rights));
                holder.middleLayout.setPadding(BYSystemHelper.dp2px(context, 8f), 0, 0, 0);
                holder.leftLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.timeTip)) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(bean.timeTip);
                }else{
                    holder.timeView.setVisibility(View.GONE);
                }
                holder.discountRuleView.setVisibility(View.GONE);
                holder.rightBgView.setBackgroundColor(context.getResources().getColor(R.color.white));
                setPriceText(holder.priceView, bean.priceStr);
                holder.ruleView.setText(bean.rules);
                holder.btnView.setText(bean.btnText);
                holder.btnView.setVisibility(!TextUtils.isEmpty(bean.btnText) ? View.VISIBLE : View.GONE);
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightsClick(bean, v);
                    }
                });
            }else if("5".equals(bean.type)){//特权
                // Privilege cards use the same layout as rights cards, with a different icon.
                holder.leftBgView.setVisibility(View.VISIBLE);
                holder.leftBgView.setBackground(context.getDrawable(R.drawable.ic_benefits_priviledge));
                holder.middleLayout.setPadding(BYSystemHelper.dp2px(context, 8f), 0, 0, 0);
                holder.leftLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bean.timeTip)) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(bean.timeTip);
                }else{
                    holder.timeView.setVisibility(View.GONE);
                }
                holder.discountRuleView.setVisibility(View.GONE);
                holder.rightBgView.setBackgroundColor(context.getResources().getColor(R.color.white));
                setPriceText(holder.priceView, bean.priceStr);
                holder.ruleView.setText(bean.rules);
                holder.btnView.setText(bean.btnText);
                holder.btnView.setVisibility(!TextUtils.isEmpty(bean.btnText) ? View.VISIBLE : View.GONE);
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivilegeClick(bean, v);
                    }
                });
            }else{
                // Unknown card types get blank texts, a hidden button and no click listener, so a
                // recycled card does not keep the previous item's content or action.
                holder.priceView.setText("");
                holder.discountRuleView.setText("");
                holder.ruleView.setText("");
                holder.timeView.setText("");
                holder.btnView.setText("");
                holder.btnView.setVisibility(View.GONE);
                holder.btnView.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * All four per-type handlers forward the item unchanged to the same listener and ignore the
     * clicked view; with no listener set, a click does nothing.
     */
    final void onPrivilegeClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightBean, View view){
        if(clickListener != null){
            clickListener.onBtnClick(rightBean);
        }
    }

    final void onRightsClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightBean, View view){
        if(clickListener != null){
            clickListener.onBtnClick(rightBean);
        }
    }

    final void onGiftClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightBean, View view){
        if(clickListener != null){
            clickListener.onBtnClick(rightBean);
        }
    }

    final void onExperienceClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightBean, View view){
        if(clickListener != null){
            clickListener.onBtnClick(rightBean);
        }
    }

    public interface OnBtnClickListener{
        void onBtnClick(LotteryBenefitsListModel.BenefitsListBean.RightsListBean rightsBean);
    }

}
