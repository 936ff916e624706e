/*
 * Fetches the coupons the user has given away and lists them under a header that shows the user's
 * remaining money. Loading works as in the inbox tab: a tagged POST whose callback either rebuilds
 * privilegeItems and refreshes the adapter, or shows the retry view. privilegeItems holds an
 * ItemType.HEADER marker, then SendPrivilege beans, then ItemType.NO_MORE. The header binds from
 * the whole bean rather than from a list item. Each coupon row is clickable as a whole and may
 * expand a section listing up to three coupons received back in return.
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
import com.melrovel.fu.model.privilege.MyPrivilegeOutboxBean;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * 优惠券中心-我赠送的
 */
public class MyPrivilegeOutboxFragment extends BaseFragment {

    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds [HEADER, SendPrivilege..., NO_MORE] when the server returns coupons, and nothing
     * otherwise; any entry that is not a SendPrivilege must be an ItemType.
     */
    private ArrayList privilegeItems = new ArrayList();
    /**
     * Set before the HEADER marker is added, so HeaderHolder.bind always gets a non-null bean;
     * getPolicyUrl reads it too.
     */
    private MyPrivilegeOutboxBean bean;

    /**
     * Ordinals are the view-type ints: HEADER 0, PRIVILEGE 1, NO_MORE 2.
     */
    private enum ItemType {
        HEADER, //头部
        PRIVILEGE, //单个优惠券item
        NO_MORE,   //没有更多优惠券
    }

    @Override
    protected void initData() {
        View rootView = inflateContent(R.layout.fragment_my_privilege_outbox);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before loading, so onBeanLoaded has an adapter to notify.
        recyclerView.setAdapter(adapter = new RecyclerViewAdapter());
        loadPrivileges();
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ItemType.HEADER.ordinal()) {
                return HeaderHolder.create(parent);
            } else if (viewType == ItemType.PRIVILEGE.ordinal()) {
                return PrivilegeHolder.create(parent);
            } else {
                // Any type that is neither HEADER nor PRIVILEGE gets the footer holder.
                return NoMoreHolder.create(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = privilegeItems.get(position);
            int itemType = getItemViewType(position);
            if (itemType == ItemType.HEADER.ordinal()) {
                // The header takes the fragment's bean field, not the list entry, which is only a
                // marker.
                HeaderHolder.bind((HeaderHolder) holder, bean);
            } else if (itemType == ItemType.PRIVILEGE.ordinal()) {
                PrivilegeHolder.bind((PrivilegeHolder) holder, (MyPrivilegeOutboxBean.SendPrivilege) item);
            }
        }

        @Override
        public int getItemCount() {
            return privilegeItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = privilegeItems.get(position);
            // SendPrivilege entries map to PRIVILEGE and every other entry is cast to ItemType and
            // uses its own ordinal. For example, [HEADER, s1, s2, NO_MORE] gives 0, 1, 1, 2.
            return item instanceof MyPrivilegeOutboxBean.SendPrivilege ? ItemType.PRIVILEGE.ordinal() : ((ItemType)item).ordinal();
    }
    }

    @Override
    protected void onRetry() {
        // Reload runs only when ReClickHelper.canClick() allows it.
        if (ReClickHelper.canClick()) {
            loadPrivileges();
        }
    }

    private void loadPrivileges() {
        // Cancels any request still pending under this fragment's tag before posting the next one
        // with the same tag.
        Net.cancelRequests(getTag());
        this.hideNetErrorView();
        this.showLoading3();
        TextParams params = new TextParams();
        // Posted with empty parameters and tagged so that later loads and onDestroyView can cancel
        // it.
        Net.postWithTag(API.myPrivilegeOutbox, params, new GsonCallback(MyPrivilegeOutboxBean.class) {

            // Called from onSuccess after the cast; it hides the loading view and then rebuilds
            // the list.
            public void onBeanSuccess(MyPrivilegeOutboxBean bean) throws Exception {
                MyPrivilegeOutboxFragment.this.hideLoading();
                onBeanLoaded(bean);
            }

            @Override
            public void onSuccess(Object object) throws Exception {
                // The cast relies on the callback having been built with
                // MyPrivilegeOutboxBean.class.
                onBeanSuccess((MyPrivilegeOutboxBean) object);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                MyPrivilegeOutboxFragment.this.hideLoading();
                // Shows the error view that leads to onRetry; the message is shown only when an
                // error object is present.
                MyPrivilegeOutboxFragment.this.showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }


    private void onBeanLoaded(MyPrivilegeOutboxBean bean) {
        // A null bean keeps the earlier list and bean unchanged.
        if (bean == null) {
            return;
        }

        this.bean = bean;

        // With 2 sent coupons the list becomes 4 rows (header, 2 coupons, footer); a null or empty
        // list shows no header and no footer.
        privilegeItems.clear();
        if (bean.privilegeList != null && bean.privilegeList.size() > 0) {
            privilegeItems.add(ItemType.HEADER);
            privilegeItems.addAll(bean.privilegeList);
            privilegeItems.add(ItemType.NO_MORE);
        }
        adapter.notifyDataSetChanged();
    }

    public String getPolicyUrl() {
        // Returns an empty string until a bean has loaded.
        return bean != null ? bean.policyUrl : "";
    }

    /**
     * Header row showing the bean's leftMoney.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView moneyView;

        HeaderHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.tvMoney);
        }

        static HeaderHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_privilege_outbox_header, parent, false);
            return new HeaderHolder(itemView);
        }

        static void bind(HeaderHolder holder, MyPrivilegeOutboxBean bean) {
            // A null or empty leftMoney is shown as "0".
            holder.moneyView.setText(TextUtils.isEmpty(bean.leftMoney) ? "0" : bean.leftMoney);
        }

    }

    /**
     * Row for one coupon the user sent. It keeps the bound SendPrivilege so that a click on the
     * row can open its routerUrl.
     */
    @NBSInstrumented
    private static class PrivilegeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyPrivilegeOutboxBean.SendPrivilege sendPrivilege;

        private View leftView;
        private View rightView;
        private TextView moneyTotalView;
        private TextView descView;
        private TextView receiveStateView;
        private TextView deadlineView;
        private ImageView stateView;
        
        /**
         * Container for up to three FeedbackPrivilegeView slots, plus a "more" text and view shown
         * when there are over three entries.
         */
        private View feedbackView;
        private FeedbackPrivilegeView feedbackView1;
        private FeedbackPrivilegeView feedbackView2;
        private FeedbackPrivilegeView feedbackView3;
        private View moreTextView;
        private View moreView;
        

        PrivilegeHolder(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);

            leftView = itemView.findViewById(R.id.vLeft);
            rightView = itemView.findViewById(R.id.vRight);
            moneyTotalView = (TextView) itemView.findViewById(R.id.tvMoneyTotal);
            descView = (TextView) itemView.findViewById(R.id.tvDesc1);
            receiveStateView = (TextView) itemView.findViewById(R.id.tvReceiveState);
            deadlineView = (TextView) itemView.findViewById(R.id.tvDeadline1);
            stateView = (ImageView) itemView.findViewById(R.id.ivState);

            feedbackView = itemView.findViewById(R.id.vFeedback);
            feedbackView1 = (FeedbackPrivilegeView) itemView.findViewById(R.id.fpv1);
            feedbackView2 = (FeedbackPrivilegeView) itemView.findViewById(R.id.fpv2);
            feedbackView3 = (FeedbackPrivilegeView) itemView.findViewById(R.id.fpv3);
            moreTextView = itemView.findViewById(R.id.tvMore);
            moreView = itemView.findViewById(R.id.vMore);
        }

        static PrivilegeHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_privilege_outbox, parent, false);
            return new PrivilegeHolder(itemView);
        }

        /**
         * Status "1" hides the stamp; "2" shows its own stamp, and any other value, including
         * null, shows the outdated stamp.
         */
        static void bind(PrivilegeHolder holder, MyPrivilegeOutboxBean.SendPrivilege sendPrivilege) {
            holder.sendPrivilege = sendPrivilege;
            holder.moneyTotalView.setText(sendPrivilege.privilegePrice);
            holder.descView.setText(sendPrivilege.describe);
            holder.receiveStateView.setText("已领取 " + sendPrivilege.getDes);
            // The deadline is shown with a suffix saying the coupon can be given until that date.
            holder.deadlineView.setText(sendPrivilege.deadline + "前可赠送");

            if ("1".equals(sendPrivilege.status)) {
                holder.stateView.setVisibility(View.GONE);
            } else {
                holder.stateView.setVisibility(View.VISIBLE);
                if ("2".equals(sendPrivilege.status)) {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_lingguang);
                } else  {
                    holder.stateView.setImageResource(R.drawable.icon_privilege_outdate);
                }
            }

            // A row shows the feedback section only when hasProfit is "1" and receivePrivilegeList
            // is non-null and non-empty; the null check comes before size().
            boolean isFeedback = "1".equals(sendPrivilege.hasProfit) && sendPrivilege.receivePrivilegeList != null && sendPrivilege.receivePrivilegeList.size() > 0;
            if (!isFeedback) {
                // Without feedback, the coupon uses the quan3 backgrounds, with a gray left side
                // for status "3" and red otherwise. Hiding the feedback container also hides its
                // slots, so they are not reset here.
                holder.leftView.setBackgroundResource("3".equals(sendPrivilege.status) ? R.drawable.bg_quan3_gray : R.drawable.bg_quan3_red);
                holder.rightView.setBackgroundResource(R.drawable.bg_quan3_white);
                holder.feedbackView.setVisibility(View.GONE);
            } else {
                // Every slot and the more indicator are hidden first because holders are reused,
                // and then only the needed ones are shown again. For example, 2 entries fill slots
                // 1 and 2 and leave slot 3 and the more indicator hidden; 5 entries fill all three
                // slots and show the more indicator.
                holder.moreView.setVisibility(View.GONE);
                holder.moreTextView.setVisibility(View.GONE);
                holder.feedbackView1.setVisibility(View.GONE);
                holder.feedbackView2.setVisibility(View.GONE);
                holder.feedbackView3.setVisibility(View.GONE);
                // With feedback, the quan2 backgrounds are used, again gray for status "3" and red
                // otherwise.
                holder.leftView.setBackgroundResource("3".equals(sendPrivilege.status) ? R.drawable.bg_quan2_gray : R.drawable.bg_quan2_red);
                holder.rightView.setBackgroundResource(R.drawable.bg_quan2_white);
                holder.feedbackView.setVisibility(View.VISIBLE);

                if (sendPrivilege.receivePrivilegeList.size() >= 1) {
                    holder.feedbackView1.setVisibility(View.VISIBLE);
                    holder.feedbackView1.setData(sendPrivilege.receivePrivilegeList.get(0));
                }
                if (sendPrivilege.receivePrivilegeList.size() >= 2) {
                    holder.feedbackView2.setVisibility(View.VISIBLE);
                    holder.feedbackView2.setData(sendPrivilege.receivePrivilegeList.get(1));
                }
                if (sendPrivilege.receivePrivilegeList.size() >= 3) {
                    holder.feedbackView3.setVisibility(View.VISIBLE);
                    holder.feedbackView3.setData(sendPrivilege.receivePrivilegeList.get(2));
                }
                if (sendPrivilege.receivePrivilegeList.size() > 3) {
                    holder.moreTextView.setVisibility(View.VISIBLE);
                    holder.moreView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (sendPrivilege != null && !TextUtils.isEmpty(sendPrivilege.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) moneyTotalView.getContext(), sendPrivilege.routerUrl);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * Footer row that reuses the inbox tab's no-more layout and has no bind step.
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
        // Cancels requests still pending under this fragment's tag when the view is destroyed.
        Net.cancelRequests(getTag());
    }

}
