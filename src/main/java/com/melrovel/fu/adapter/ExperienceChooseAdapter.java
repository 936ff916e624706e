/*
 * Backs a list of experience tickets the user can tick, showing each row as selectable, selected
 * or blocked. The adapter keeps its own list of selected tickets, seeded in the constructor and
 * read back through getSelectedItems. getView works out each row's state from that list. The click
 * handler on a row's check area adds or removes that row's ticket and then redraws every row,
 * because picking one ticket changes the state of other rows from the same supplier.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ExperienceChooseAdapter extends BaseAdapter {

    private Context context;

    private List<ExperienceInfo> items;
    /**
     * This is always a fresh list owned by the adapter, and the constructor copies the caller's
     * entries into it, so toggling rows leaves the list passed in unchanged.
     */
    private List<ExperienceInfo> selectedItems = new ArrayList<>();

    public ExperienceChooseAdapter(Context context, List<ExperienceInfo> items, List<ExperienceInfo> selectedItems) {
        this.context = context;
        this.items = items;
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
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
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_experience, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_experience);
            viewHolder.useRangeText = (TextView) convertView.findViewById(R.id.tv_use_range);
            viewHolder.useDateText = (TextView) convertView.findViewById(R.id.tv_use_date);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.conditionPriceText = (TextView) convertView.findViewById(R.id.tv_condition_price);

            viewHolder.leftLayout = convertView.findViewById(R.id.ll_experience_left);
            viewHolder.cannotUseText = (TextView) convertView.findViewById(R.id.tv_cannot_use);
            viewHolder.checkedLayout = (View) convertView.findViewById(R.id.ll_experience_checked);
            convertView.setTag(viewHolder);
        }

        final ExperienceInfo info = items.get(position);
        viewHolder.priceText.setText(info.priceStr);
        viewHolder.useRangeText.setText(info.useRangeText);
        viewHolder.useDateText.setText(info.useTimeText);
        viewHolder.conditionPriceText.setText("（满" + info.conditionPriceStr + "可用）");

        // 体验券状态判断：0：可使用，1：不可使用，2：选中
        int ticketState = 0;
        // The first selected ticket that matches this row decides its state. With selected
        // {supplierId A, ticketId t1}, row {A, t1} is 2, row {A, t2} is 1 because one supplier
        // allows only one ticket, and row {B, t3} stays 0.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                // A selected entry with an empty supplierId marks only its own row as selected, so
                // it disables no row.
                if (isSameUnsuppliedTicket(selectedItems.get(i), info)) {
                    ticketState = 2;
                    break;
                }
                if (!TextUtils.isEmpty(selectedItems.get(i).supplierId) && selectedItems.get(i).supplierId.equals(info.supplierId)) {
                    if (!TextUtils.isEmpty(selectedItems.get(i).ticketId) && selectedItems.get(i).ticketId.equals(info.ticketId)) {
                        ticketState = 2;
                    } else {
                        ticketState = 1;
                    }
                    break;
                }
            }
        }

        // Each state sets visibility, check and background again because a recycled row still
        // shows the previous row's state. State 1 leaves the check box alone, since its whole
        // check area is hidden.
        switch (ticketState) {
            case 0:// 可使用
                viewHolder.cannotUseText.setVisibility(View.GONE);
                viewHolder.checkedLayout.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(false);
                viewHolder.leftLayout.setBackgroundResource(R.drawable.icon_coupon_normal);
                break;
            case 1:// 不可使用
                viewHolder.checkedLayout.setVisibility(View.GONE);
                viewHolder.cannotUseText.setVisibility(View.VISIBLE);
                viewHolder.leftLayout.setBackgroundResource(R.drawable.icon_coupon_disable);
                break;
            case 2:// 选中
                viewHolder.cannotUseText.setVisibility(View.GONE);
                viewHolder.checkedLayout.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(true);
                viewHolder.leftLayout.setBackgroundResource(R.drawable.icon_coupon_normal);
                break;
        }

        // The listener is replaced on each bind so that it captures the ticket of the row now
        // shown, not the ticket this view held before.
        viewHolder.checkedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (selectedItems != null) {
                    int selectPosition = -1;
                    // Looks for this ticket in the selection. Meeting another ticket from the same
                    // supplier ends the click with no change, which keeps a blocked row blocked.
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (isSameUnsuppliedTicket(info, selectedItems.get(i))) {
                            selectPosition = i;
                            break;
                        }
                        if (!TextUtils.isEmpty(info.supplierId)
                                && !TextUtils.isEmpty(selectedItems.get(i).supplierId)
                                && info.supplierId.equals(selectedItems.get(i).supplierId)) {
                            if (!TextUtils.isEmpty(info.ticketId)
                                    && !TextUtils.isEmpty(selectedItems.get(i).ticketId)
                                    && info.ticketId.equals(selectedItems.get(i).ticketId)) {
                                selectPosition = i;
                                break;
                            } else {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                        }
                    }

                    // Toggles the ticket: a found ticket is removed, otherwise it is added. For
                    // example, a selection [t1] becomes [] on clicking t1, and [t1, t3] on
                    // clicking t3 from another supplier.
                    if (selectPosition >= 0 && selectPosition < selectedItems.size()) {
                        selectedItems.remove(selectPosition);
                    } else {
                        selectedItems.add(info);
                    }

                } else {
                    selectedItems = new ArrayList<>();
                    selectedItems.add(info);
                }

                // Redraws all rows, since adding or removing one ticket switches other rows of the
                // same supplier between states 0 and 1.
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's live list, not a copy, so later clicks keep changing what the caller
     * holds.
     */
    public List<ExperienceInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * True only when neither ticket has a supplierId and they are the same object or share a
     * non-empty ticketId. Two unsupplied tickets with empty ticketIds match only if they are one
     * object.
     */
    private boolean isSameUnsuppliedTicket(ExperienceInfo a, ExperienceInfo b) {
        return TextUtils.isEmpty(a.supplierId) && TextUtils.isEmpty(b.supplierId)
                && (a == b || (!TextUtils.isEmpty(a.ticketId) && a.ticketId.equals(b.ticketId)));
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView priceText;
        TextView useRangeText;
        TextView useDateText;
        TextView conditionPriceText;

        View leftLayout;
        TextView cannotUseText;
        View checkedLayout;
    }

}
