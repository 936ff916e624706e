/*
 * Feeds a list widget with the strategy entries of a rights rule. setStrategies stores the list
 * and asks for a redraw, and getView fills a recycled or newly inflated row with a one-based
 * number and the entry's key.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.rights.RightsRuleBean;

import java.util.List;

public class RightsStrategyAdapter extends BaseAdapter{

    private Context context;

    public RightsStrategyAdapter(Context context) {
        this.context = context;
    }
    /**
     * Stays null until setStrategies is called, and getCount treats null as an empty list.
     */
    private List<RightsRuleBean.StrategyBean> strategies;

    public void setStrategies(List<RightsRuleBean.StrategyBean> strategies){
        this.strategies=strategies;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before any data arrives.
        return strategies==null?0:strategies.size();
    }

    @Override
    public Object getItem(int position) {
        return strategies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row carries its ViewHolder in the tag set below, so the findViewById lookups
        // run once per row view.
        if (convertView!=null){
            holder= (ViewHolder) convertView.getTag();
        }else {
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_rights_strategy_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        RightsRuleBean.StrategyBean bean=strategies.get(position);
        // Numbering is one-based: the row at position 0 shows 1.
        holder.numberView.setText(String.valueOf(position+1));
        holder.contentView.setText(bean.key);
        return convertView;
    }

    class ViewHolder{
        TextView numberView;
        TextView contentView;
        public ViewHolder(View convertView) {
            numberView=convertView.findViewById(R.id.tv_number);
            contentView=convertView.findViewById(R.id.tv_content);
        }
    }
}
