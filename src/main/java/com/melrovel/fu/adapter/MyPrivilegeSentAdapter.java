/*
 * Binds a list of sent (outbox) privileges into list rows, showing the amount in a SumWidget along
 * with status, deadline and description texts. The status codes "1", "2" and "3" choose the
 * button's label, visibility and colours and the amount's background image. When an entry has a
 * routerUrl, tapping either the row or its button records a "privilege_wallet_share" event and
 * opens that URL. setPrivileges swaps the list and triggers a rebind.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.MyPrivilegeOutboxBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class MyPrivilegeSentAdapter extends BaseAdapter {
    private Context context;
    private List<MyPrivilegeOutboxBean.SendPrivilege> privileges;

    public MyPrivilegeSentAdapter(Context context, List<MyPrivilegeOutboxBean.SendPrivilege> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    public void setPrivileges(List<MyPrivilegeOutboxBean.SendPrivilege> privileges) {
        this.privileges = privileges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes the list is non-null; there is no guard against null.
        return privileges.size();
    }

    @Override
    public Object getItem(int i) {
        return privileges.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyPrivilegeOutboxBean.SendPrivilege privilege = privileges.get(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_privilege_send, viewGroup, false);
            holder = new ViewHolder();
            holder.groupView = view.findViewById(R.id.cl_group);
            holder.moneyView = view.findViewById(R.id.view_money);
            holder.descView = view.findViewById(R.id.tv_desc);
            holder.btnStatusView = view.findViewById(R.id.tv_btn_status);
            holder.deadlineView = view.findViewById(R.id.tv_deadline);
            holder.xbDescView = view.findViewById(R.id.tv_xb_desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The raw price string is shown as-is. Only its text size depends on length: 27 when
        // StringUtil reports a long price, 32 otherwise.
        holder.moneyView.setText(privilege.privilegePrice);
        if (StringUtil.isLongPrice(privilege.privilegePrice)) {
            holder.moneyView.setSumTextSize(27);
        } else {
            holder.moneyView.setSumTextSize(32);
        }
        holder.descView.setText(!TextUtils.isEmpty(privilege.gotStatusDesc) ? privilege.gotStatusDesc : "");
        holder.deadlineView.setText(!TextUtils.isEmpty(privilege.deadlineDesc) ? privilege.deadlineDesc : "");
        holder.xbDescView.setText(!TextUtils.isEmpty(privilege.xbDes) ? privilege.xbDes : "");
        // Status "1" shows the "发到亲友群" button in the purple outline style, status "2" hides the
        // button, and status "3" shows a grey "已过期" label on white.
        if ("1".equals(privilege.status)) {
            holder.btnStatusView.setText("发到亲友群");
            holder.btnStatusView.setVisibility(View.VISIBLE);
            holder.btnStatusView.setBackgroundResource(R.drawable.shape_rectangle_stroke_7f4395);
            holder.btnStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_7f4395));
        } else if ("2".equals(privilege.status)) {
            holder.btnStatusView.setVisibility(View.GONE);
        } else if ("3".equals(privilege.status)) {
            holder.btnStatusView.setVisibility(View.VISIBLE);
            holder.btnStatusView.setText("已过期");
            holder.btnStatusView.setBackgroundResource(R.color.white);
            holder.btnStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
        }
        // Only expired entries (status "3") get the grey amount background and grey description
        // text. Every other status uses red and dark grey.
        holder.moneyView.setBackgroundResource("3".equals(privilege.status) ?
                R.mipmap.gray_privilege_left_bg : R.mipmap.red_privilege_left_bg);
        // The extra description appears only for status "1" when the text is non-empty.
        holder.xbDescView.setVisibility("1".equals(privilege.status) && !TextUtils.isEmpty(privilege.xbDes) ? View.VISIBLE : View.GONE);
        holder.descView.setTextColor("3".equals(privilege.status) ?
                ContextCompat.getColor(context, R.color.color_bbbbbb) : ContextCompat.getColor(context, R.color.color_4a4a4a));
        // Row and button open the same routerUrl. Without one, the listeners are cleared.
        if (!TextUtils.isEmpty(privilege.routerUrl)) {
            // The URL is copied into a local variable so each lambda opens the URL of this row,
            // not one from a later bind.
            String url = privilege.routerUrl;
            view.setOnClickListener(v -> {
                // The tracking call runs before the re-click check, so every tap is recorded even
                // when navigation is throttled.
                Utils.getBiUtils().getUbUtils().trackUb("privilege_wallet_share", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                if (!ReClickHelper.canClick()) {
                    return;
                }
                Utils.getRouterUtils().openUrl((Activity) context, url);
            });
            holder.btnStatusView.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils().trackUb("privilege_wallet_share", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                if (!ReClickHelper.canClick()) {
                    return;
                }
                Utils.getRouterUtils().openUrl((Activity) context, url);
            });
        } else {
            view.setOnClickListener(null);
            // setOnClickListener(null) alone leaves the view clickable, so clickability is cleared
            // explicitly. Without this, a recycled row would still react to taps. The other branch
            // makes the views clickable again through setOnClickListener.
            view.setClickable(false);
            holder.btnStatusView.setOnClickListener(null);
            holder.btnStatusView.setClickable(false);
        }
        return view;
    }

    /**
     * Holds the row's looked-up views and is stored as the row's tag.
     */
    static class ViewHolder {
        private View groupView;
        private SumWidget moneyView;
        private TextView descView;
        private TextView btnStatusView;
        private TextView deadlineView;
        private TextView xbDescView;
    }
}
