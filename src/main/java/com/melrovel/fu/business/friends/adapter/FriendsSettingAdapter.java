/*
 * Shows a list of authorization settings, each row holding a title, an optional description and a
 * switch button whose selected state reflects the item's authorization flag. setItems copies the
 * entries into a list the adapter owns. A tap on a switch only forwards the item and its index to
 * the registered listener, and changes neither the item nor the switch. The switch shows a new
 * state only after updateAuthorization writes a new flag into the held item and rebinds that one
 * row.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.FriendsSettingModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FriendsSettingAdapter extends RecyclerView.Adapter<FriendsSettingAdapter.ViewHolder> {

    /**
     * Never null after construction; setItems copies entries into this list, so adding or removing
     * entries in the caller's list later does not change the rows.
     */
    private List<FriendsSettingModel.CustomAuth> items;
    private ICheckBoxClickListener checkBoxClickListener;

    public interface ICheckBoxClickListener {

        /**
         * 开关点击事件回调
         * @param item 项目信息
         * @param indexInList 项目在列表中的索引
         */
        void onCheckBoxClick(FriendsSettingModel.CustomAuth item, int indexInList);
    }

    public FriendsSettingAdapter() {
        items = new ArrayList<>();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCheckBoxClickListener(ICheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(),LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_setting_item, parent, false));
    }

    /**
     * Clears and then refills the held list, so a null or empty argument leaves no rows, and the
     * full refresh still runs.
     */
    public void setItems(List<FriendsSettingModel.CustomAuth> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新项目授权状态
     * @param isAuth 授权状态，"1" 表示已授权
     * @param indexInList 索引
     */
    public void updateAuthorization(String isAuth, int indexInList) {
        // indexInList must fall within the held list, or get throws IndexOutOfBoundsException;
        // only the row at that index is redrawn.
        items.get(indexInList).isAuthorized = isAuth;
        notifyItemChanged(indexInList);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subTitleView;
        private ImageButton switchButton;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_setting_title);
            subTitleView = itemView.findViewById(R.id.item_setting_suTitle);
            switchButton = itemView.findViewById(R.id.item_setting_switch);
        }

        private void bind(FriendsSettingModel.CustomAuth setting, int position) {
            if(!TextUtils.isEmpty(setting.settingTitle)){
                titleView.setText(setting.settingTitle);
            }
            if (!TextUtils.isEmpty(setting.settingDesc)) {
                // The description row is shown or collapsed on every bind, so a recycled row never
                // keeps an old description.
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(setting.settingDesc);
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            // Only the exact string "1" selects the switch; null, "0" or any other value binds it
            // unselected.
            if("1".equals(setting.isAuthorized)){
                switchButton.setSelected(true);
            }else{
                switchButton.setSelected(false);
            }

            // The listener is replaced on each bind and captures the position at bind time.
            // setItems refreshes every row, so the captured index stays in step with the held
            // list.
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The enter and exit instrumentation calls bracket the callback, so any code
                    // added to this click must stay between them.
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (checkBoxClickListener != null) {
                        checkBoxClickListener.onCheckBoxClick(setting, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
