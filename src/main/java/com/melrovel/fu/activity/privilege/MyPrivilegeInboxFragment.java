/*
 * Fetches the coupons the user has received and shows them as a list. initData inflates the
 * content, attaches the adapter and starts the first load. loadPrivileges posts a request tagged
 * with the fragment's tag, and its callback either rebuilds privilegeItems and refreshes the
 * adapter, or shows the error view that onRetry reloads from. privilegeItems holds Privilege beans
 * followed by one NO_MORE marker, and the adapter picks each row's layout by checking an item's
 * class. onDestroyView cancels any request still pending under the tag.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.melrovel.fu.model.privilege.MyPrivilegeInboxBean;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * 优惠券中心-我收到的
 */
public class MyPrivilegeInboxFragment extends BaseFragment {
    /**
     * Assigned in initData before the first request is posted, so onBeanLoaded always has an
     * adapter to notify.
     */
    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Raw list mixing Privilege beans with a trailing ItemType.NO_MORE marker; it stays empty when
     * the server returns no coupons.
     */
    private ArrayList privilegeItems = new ArrayList();
    /**
     * Last bean delivered to onBeanLoaded; null until the first successful load, which makes
     * getPolicyUrl return an empty string.
     */
    private MyPrivilegeInboxBean bean;

    /**
     * Ordinals serve as RecyclerView view-type ints (PRIVILEGE 0, NO_MORE 1); creating and reading
     * the type both go through ordinal(), so they stay consistent.
     */
    private enum ItemType {
        PRIVILEGE, //单个优惠券item
        NO_MORE,   //没有更多优惠券
    }

    @Override
    protected void initData() {
        View rootView = inflateContent(R.layout.fragment_my_privilege_inbox);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before loadPrivileges runs, so the list starts empty and fills
        // when the response arrives.
        recyclerView.setAdapter(adapter = new RecyclerViewAdapter());
        loadPrivileges();
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than PRIVILEGE gets the static footer holder.
            if (viewType == ItemType.PRIVILEGE.ordinal()) {
                return ViewHolder.create(parent);
            } else {
                return NoMoreHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = privilegeItems.get(position);
            // Only coupon rows need binding; the NO_MORE footer has nothing to fill in.
            if (getItemViewType(position) == ItemType.PRIVILEGE.ordinal()) {
                ViewHolder.bind((ViewHolder) holder, (MyPrivilegeInboxBean.Privilege) item);
            }
        }

        @Override
        public int getItemCount() {
            return privilegeItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any item that is not a Privilege counts as the footer; for example [p1, p2, NO_MORE]
            // gives types 0, 0, 1.
            Object item = privilegeItems.get(position);
            return item instanceof MyPrivilegeInboxBean.Privilege ? ItemType.PRIVILEGE.ordinal() : ItemType.NO_MORE.ordinal();
        }
    }

    @Override
    protected void onRetry() {
        // Retry goes through only when ReClickHelper.canClick() allows it, so repeated taps on the
        // error view do not queue several loads.
        if (ReClickHelper.canClick()) {
            loadPrivileges();
        }
    }

    private void loadPrivileges() {
        // Drops any request still pending under this fragment's tag before a new one is posted
        // with the same tag.
        Net.cancelRequests(getTag());
        this.hideNetErrorView();
        this.showLoading3();
        TextParams params = new TextParams();
        // Posted with empty parameters; the tag passed last lets both the next load and
        // onDestroyView cancel this request.
        Net.postWithTag(API.myPrivilegeInbox, params, new GsonCallback(MyPrivilegeInboxBean.class) {

            // Not an override; onSuccess casts the parsed object and calls this method, which
            // hides the loading view before handing the bean on.
            public void onBeanSuccess(MyPrivilegeInboxBean bean) throws Exception {
                MyPrivilegeInboxFragment.this.hideLoading();
                onBeanLoaded(bean);
            }

            @Override
            public void onSuccess(Object object) throws Exception {
                // The cast relies on the callback having been built with
                // MyPrivilegeInboxBean.class.
                onBeanSuccess((MyPrivilegeInboxBean) object);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                MyPrivilegeInboxFragment.this.hideLoading();
                // The error view is where onRetry is triggered; the error text is shown only when
                // a BYError object is supplied.
                MyPrivilegeInboxFragment.this.showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }


    private void onBeanLoaded(MyPrivilegeInboxBean bean) {
        // A null bean leaves the earlier list and bean in place; the loading view has already been
        // hidden by the caller.
        if (bean == null) {
            return;
        }

        this.bean = bean;

        // The list is rebuilt from scratch on each load. For example, 3 coupons give 4 rows (3
        // coupons plus the footer); a null or empty privilegeList leaves 0 rows and no footer.
        privilegeItems.clear();
        if (bean.privilegeList != null && bean.privilegeList.size() > 0) {
            privilegeItems.addAll(bean.privilegeList);
            privilegeItems.add(ItemType.NO_MORE);
        }

        adapter.notifyDataSetChanged();
    }

    public String getPolicyUrl() {
        // Returns the policyUrl from the last loaded bean, or an empty string before any load has
        // succeeded.
        return bean != null ? bean.policyUrl : "";
    }

    /**
     * Row for one received coupon. It keeps the bound Privilege so that a click on the use button
     * can read that coupon's status and router URL.
     */
    @NBSInstrumented
    private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyPrivilegeInboxBean.Privilege privilege;

        private View leftView;
        private TextView moneyView;
        private TextView offView;
        private TextView descView;
        private TextView deadlineView;
        private TextView useView;
        private ImageView stateView;

        ViewHolder(View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.vLeft);
            moneyView = (TextView) itemView.findViewById(R.id.tvMoney);
            offView = (TextView) itemView.findViewById(R.id.tvOff);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            deadlineView = (TextView) itemView.findViewById(R.id.tvDeadline);
            useView = (TextView) itemView.findViewById(R.id.tvUse);
            stateView = (ImageView) itemView.findViewById(R.id.ivState);

            // Only the use button is clickable, not the whole row.
            useView.setOnClickListener(this);
        }

        static ViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_privilege_inbox, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Status "1" gives a red coupon with a visible use button. Any other status, including
         * null, turns the coupon gray, hides the button and shows a stamp: "2", "3" and "4" each
         * have their own icon and everything else shares the last one. Both branches set every
         * view they change, because holders are reused across rows.
         */
        static void bind(ViewHolder holder, MyPrivilegeInboxBean.Privilege privilege) {
            holder.privilege = privilege;
            holder.moneyView.setText(privilege.privilegePrice);
            holder.offView.setText(privilege.privilegeTitle);
            holder.descView.setText(privilege.describe);
            holder.deadlineView.setText("有效期至：" + privilege.deadline);

            if ("1".equals(privilege.status)) {
                holder.leftView.setBackgroundResource(R.drawable.bg_quan1_red);
                holder.useView.setVisibility(View.VISIBLE);
                holder.stateView.setVisibility(View.GONE);
            } else {
                holder.leftView.setBackgroundResource(R.drawable.bg_quan1_gray);
                holder.useView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                if ("2".equals(privilege.status)) {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_dongjie);
                } else if ("3".equals(privilege.status)) {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_shiyong);
                } else if ("4".equals(privilege.status)) {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_outdate);
                } else {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_shixiao);
                }

            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (!ReClickHelper.canClick()) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (privilege != null && "1".equals(privilege.status)) {
                if (!TextUtils.isEmpty(privilege.searchPageRouterUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) useView.getContext(), privilege.searchPageRouterUrl);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * Static footer shown after the last coupon; it has no bind step.
     */
    private static class NoMoreHolder extends RecyclerView.ViewHolder {

        NoMoreHolder(View itemView) {
            super(itemView);
        }

        static NoMoreHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_privilege_inbox_no_more, parent, false);
            return new NoMoreHolder(itemView);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Net.cancelRequests(getTag());
    }

}
