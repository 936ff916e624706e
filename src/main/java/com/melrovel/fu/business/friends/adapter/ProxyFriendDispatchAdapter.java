/*
 * Lists dream factory entries for dispatch and tracks the chosen entries by their bigVId rather
 * than by position. Taps add or remove the tapped bean in selectedBeans, refresh its checkbox, and
 * report the new count, with a toast once 10 are already chosen. The chosen entries are read back
 * as a comma-joined id string or as a list of works names, and rows can be appended or cleared
 * without touching the selection.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.DreamFactoryListModel;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

public class ProxyFriendDispatchAdapter
        extends RecyclerView.Adapter<ProxyFriendDispatchAdapter.ViewHolder> {

    private List<DreamFactoryListModel.ListBean> items;
    /**
     * Beans in the order they were ticked; both getSelectedIds and getSelectedWorksNames follow
     * this order.
     */
    private ArrayList<DreamFactoryListModel.ListBean> selectedBeans;
    private Context context;

    @Deprecated
    public ProxyFriendDispatchAdapter(Context context, List<DreamFactoryListModel.ListBean> items) {
        super();
        this.context = context;
        this.items = items;
        // A null list becomes an empty one so counting and binding always have a list.
        if (items == null) {
            this.items = new ArrayList<>();
        }
        selectedBeans = new ArrayList<>();
    }

    public void setOnGoodsSelectedListener(OnGoodsSelectedListener onGoodsSelectedListener) {
        this.onGoodsSelectedListener = onGoodsSelectedListener;
    }

    /**
     * Joins selected bigVIds with commas and trims the trailing one: ids "a" and "b" give "a,b",
     * and no selection gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder buffer = new StringBuilder();
        for (DreamFactoryListModel.ListBean t : selectedBeans) {
            buffer.append(t.getBigVId());
            buffer.append(",");
        }
        if (buffer.toString().endsWith(",")) {
            return buffer.subSequence(0, buffer.length() - 1).toString();
        } else {
            return buffer.toString();
        }
    }

    /**
     * Works names in selection order, one entry per selected bean.
     */
    public ArrayList<String> getSelectedWorksNames() {
        ArrayList<String> list = new ArrayList<>();
        for (DreamFactoryListModel.ListBean t : selectedBeans) {
            list.add(t.getWorksName());
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public BYCircleImageView avatar;
        public TextView title;
        public TextView identity;
        public CheckBox selectStatus;
        public TextView goodsText;
        public View root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_dispatch_image);
            title = itemView.findViewById(R.id.tv_dispatch_title);
            identity = itemView.findViewById(R.id.tv_dispatch_identity);
            selectStatus = itemView.findViewById(R.id.cb_dispatch_select_status);
            goodsText = itemView.findViewById(R.id.tv_dispatch_goods_text);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * A null or empty id never counts as selected; otherwise the first bean with an equal bigVId
     * matches.
     */
    private boolean isSelectedId(String bigVId) {
        if (TextUtils.isEmpty(bigVId)) {
            return false;
        }

        for (DreamFactoryListModel.ListBean t : selectedBeans) {
            if (bigVId.equals(t.getBigVId())) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R
                .layout.item_proxy_friend_dispatch, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final DreamFactoryListModel.ListBean bean = items.get(position);
        if (!TextUtils.isEmpty(bean.getAvatarUrl())) {
            GlideUtil.loadImageWithPlaceholderAndError(context, bean.getAvatarUrl(),
                    holder.avatar, R.mipmap
                            .icon_personal_center_avatar_default,
                    R.mipmap.icon_personal_center_avatar_default);
        } else {
            holder.avatar.setImageResource(R.mipmap
                    .icon_personal_center_avatar_default);
        }

        holder.title.setText(bean.getWorksName());
        // INVISIBLE keeps the identity view's space when the text is empty, so row height stays
        // the same.
        if (TextUtils.isEmpty(bean.getIdentity())) {
            holder.identity.setVisibility(View.INVISIBLE);
        } else {
            holder.identity.setVisibility(View.VISIBLE);
            holder.identity.setText(bean.getIdentity());
        }

        holder.goodsText.setText(bean.getDesignText());
        // The tick is worked out from selectedBeans by id, not from the bean's own flag, so a
        // recycled row shows the current selection.
        holder.selectStatus.setChecked(isSelectedId(bean.getBigVId()));
        holder.selectStatus.setClickable(false);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReClickHelper is given 10L here; a rejected tap returns without changing
                // anything.
                if (!ReClickHelper.canClick(10L)) {
                    return;
                }

                // An already chosen entry can always be cleared; a new one is added only while
                // fewer than 10 are chosen, otherwise the limit toast is shown.
                if (isSelectedId(bean.getBigVId()) || (!isSelectedId(bean.getBigVId())) && selectedBeans.size() < 10) {
                    // The flag is set to the opposite of the current id-based state, and the
                    // branch below reads it to decide whether to add or remove.
                    bean.setSelected(!isSelectedId(bean.getBigVId()));
                    holder.selectStatus.setChecked(bean.isSelected());
                    if (bean.isSelected()) {
                        addSelected(bean);
                    } else {
                        removeSelected(bean.getBigVId());
                    }
                    if (onGoodsSelectedListener != null) {
                        // Reports the size of selectedBeans after each accepted toggle.
                        onGoodsSelectedListener.onCountChanged(selectedBeans.size());
                    }
                }else {
                    // The toast says the dream factory selection limit has been reached.
                    BYMyToast.makeShortToast(context,"梦工厂选择已达上限！").show();
                }
            }
        });
    }

    private void addSelected(DreamFactoryListModel.ListBean bean) {
        if (bean == null) {
            return;
        }

        selectedBeans.add(bean);
    }

    /**
     * Empty ids are ignored; otherwise the first bean with that id is removed.
     */
    private void removeSelected(String bigVId) {
        if (TextUtils.isEmpty(bigVId)) {
            return;
        }

        for (DreamFactoryListModel.ListBean t : selectedBeans) {
            if (bigVId.equals(t.getBigVId())) {
                // Breaking right after the removal ends the for-each loop before the iterator runs
                // again, which would otherwise throw ConcurrentModificationException.
                selectedBeans.remove(t);
                break;
            }
        }
    }

    /**
     * Null or empty input adds nothing but still refreshes the list.
     */
    public void addItems(List<DreamFactoryListModel.ListBean> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears only the rows; selectedBeans stays, so earlier choices still appear in getSelectedIds
     * and in the count.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Starts with empty row and selection lists; rows are added later through addItems.
     */
    public ProxyFriendDispatchAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
        selectedBeans = new ArrayList<>();
    }

    public interface OnGoodsSelectedListener {
        void onCountChanged(int size);
    }

    private OnGoodsSelectedListener onGoodsSelectedListener;
}
