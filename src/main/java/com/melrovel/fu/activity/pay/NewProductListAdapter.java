/*
 * Shows "new product" rows in a list, one YqpNewProductItemView per YqpDayProductItemModel, and
 * opens a row's routerUrl through the app router when the row is tapped. The owner fills the list
 * with clearItems and addItems, then calls notifyDataSetChanged itself, because neither method
 * notifies the list; getView binds each row by position from the same list.
 */
package com.melrovel.fu.activity.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.activity.yqp.view.YqpNewProductItemView;
import com.melrovel.fu.model.yqp.YqpDayProductItemModel;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewProductListAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    /**
     * May hold models from several pages; clearItems and addItems both rebuild it if it is null,
     * so getCount and appends never see a null list.
     */
    protected List<YqpDayProductItemModel> items = new ArrayList<>();

    public NewProductListAdapter(Activity act) {
        this.activity = act;
    }

    /**
     * Empties the list in place, or makes a new one if it is null; the view is not refreshed until
     * notifyDataSetChanged is called.
     */
    public void clearItems() {
        if (items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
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
        YqpNewProductItemView itemView;
        // The click listener is attached only when a row is first created; a recycled convertView
        // already carries it, so rebinding with setData is enough.
        if (convertView == null) {
            itemView = new YqpNewProductItemView(activity);
            itemView.setOnClickListener(this);
        } else {
            itemView = (YqpNewProductItemView) convertView;
        }
        // position is always below getCount, so items.get cannot go out of range for rows the list
        // asks for.
        itemView.setData(items.get(position));
        return itemView;
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the handling so the instrumentation can time the click.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view instanceof YqpNewProductItemView) {
            YqpDayProductItemModel data = ((YqpNewProductItemView)view).data;
            // Rows with no bound model or an empty routerUrl do nothing when tapped.
            if (data != null && !TextUtils.isEmpty(data.routerUrl)) {
                Utils.getRouterUtils().openUrl(activity,data.routerUrl);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Appends after existing rows, so calling it once per page builds a growing list; a null list
     * is ignored.
     */
    public void addItems(List<YqpDayProductItemModel> itemList) {
        if (itemList == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(itemList);
    }
}
