/*
 * Shows a list of lottery records as rows. Callers pass MyLotteryListModel.LotteryListBean items
 * through setItems or addItems, and each of these calls notifyDataSetChanged. The framework then
 * calls getCount, getItem and getView to build the rows. getView inflates item_my_lottery_record
 * only when no row is given to reuse, and keeps that row's child views in a ViewHolder stored as
 * the row's tag, so later binds skip findViewById. Every bind resets the tag strip, the button and
 * the person tag, because a recycled row still carries the previous item's state.
 */
package com.melrovel.fu.business.lottery.adapter.mylottery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.MyLotteryListModel;
import com.melrovel.fu.business.lottery.utils.LotteryUtils;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecordLotteryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the list passed to setItems itself, not a copy, so addItems appends into the caller's
     * list; it stays null until the first setItems or addItems call.
     */
    private List<MyLotteryListModel.LotteryListBean> items;

    public RecordLotteryListAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public void setItems(List<MyLotteryListModel.LotteryListBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_lottery_record, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.button = (TextView) convertView.findViewById(R.id.tvBtn);
            holder.tagPerson = (TextView)convertView.findViewById(R.id.tvTagPerson);
            holder.status = (TextView)convertView.findViewById(R.id.tvStatus);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowLayout);
            // Tag spacing comes from 12.0f horizontally and 4.0f vertically through
            // BYSystemHelper.dp2px. It is set only when the row is first inflated, because the
            // same FlowLayout is reused afterwards.
            holder.flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 12.0f));
            holder.flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 4.0f));
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        final MyLotteryListModel.LotteryListBean item = getItem(position);
        GlideUtil.loadCircleImage(context, item.image, holder.image, R.drawable.base_bg_default_image);
        // A recycled row still holds the previous item's tag views; without clearing them, the
        // tags of several items would pile up in one row.
        if (holder.flowLayout.getChildCount() > 0) {
            holder.flowLayout.removeAllViews();
        }
        if (item.lotteryConfig != null && item.lotteryConfig.size() > 0) {
            for (int i = 0; i < item.lotteryConfig.size(); i ++) {
                holder.flowLayout.addView(LotteryUtils.createTagView(context, item.lotteryConfig.get(i)));
            }
        }
        holder.title.setText(item.lotteryName);
        // The button shows only when eventDes has text, and is set to GONE otherwise so a recycled
        // row does not keep the last item's button. The click handler casts context to Activity,
        // so the adapter needs an Activity context whenever such a button can be tapped.
        if (!TextUtils.isEmpty(item.eventDes)) {
            holder.button.setText(item.eventDes);
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setOnClickListener(v -> {
                Utils.getRouterUtils().openUrl((Activity) context, item.eventRouterUrl);
            });
        }
        else {
            holder.button.setVisibility(View.GONE);
        }
        holder.status.setText(item.statusDes);

        // The person tag shows only when lotteryType is exactly "2"; null, empty, or any other
        // value such as "1" hides it.
        if (TextUtils.isEmpty(item.lotteryType) || !item.lotteryType.equals("2")) {
            holder.tagPerson.setVisibility(View.GONE);
        }
        else {
            holder.tagPerson.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Appends a page of items. A null page is ignored, and a missing list is created first, so
     * appending works even before setItems.
     */
    public void addItems(List<MyLotteryListModel.LotteryListBean> list) {
        if (list == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MyLotteryListModel.LotteryListBean getItem(int position) {
        // Expects items to be non-null and position to be below getCount(); otherwise the list
        // call throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView button;
        public FlowLayout flowLayout;
        public TextView tagPerson;
        public TextView status;
    }

}
