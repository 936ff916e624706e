package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.GivenShopDesignInfoBean;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

/**
 * Grid of the domains a new customer can be given. A tap flips the domain's isSelected between "1"
 * and "0" (only when editable) and then runs the change callback.
 */
public class ProxyDomainAdapter extends BaseAdapter {

    private final Context context;
    private final List<GivenShopDesignInfoBean.Domain> domains;
    private final boolean editable;
    private final Runnable onSelectChanged;

    public ProxyDomainAdapter(Context context, List<GivenShopDesignInfoBean.Domain> domains, boolean editable, Runnable onSelectChanged) {
        this.context = context;
        this.domains = domains;
        this.editable = editable;
        this.onSelectChanged = onSelectChanged;
    }

    @Override
    public int getCount() {
        return domains == null ? 0 : domains.size();
    }

    @Override
    public GivenShopDesignInfoBean.Domain getItem(int position) {
        return domains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView itemView;
        if (convertView instanceof CheckedTextView) {
            itemView = (CheckedTextView) convertView;
        } else {
            itemView = new CheckedTextView(context);
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 30)));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(12f);
        }
        final GivenShopDesignInfoBean.Domain domain = getItem(position);
        itemView.setText(domain.domainName);
        boolean selected = "1".equals(domain.isSelected);
        itemView.setChecked(selected);
        itemView.setTextColor(context.getResources().getColor(selected ? R.color.color_fc5c5c : R.color.color_333333));
        itemView.setEnabled(editable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                domain.isSelected = "1".equals(domain.isSelected) ? "0" : "1";
                notifyDataSetChanged();
                if (onSelectChanged != null) {
                    onSelectChanged.run();
                }
            }
        });
        return itemView;
    }
}
