/*
 * Shows a bottom-anchored list of allowance groups fetched once from the server. Each group row
 * holds a nested, non-scrolling list of its individual allowances. The constructor builds the
 * views and fires the single request; groups with no allowances are dropped before display, and
 * the list view is hidden when none remain. The time of the successful reply is stored in openTime
 * so that each allowance's countdown can be reduced by the time passed since loading. Group
 * buttons dismiss the dialog, and when the host is AllowanceChannelActivity they also collapse its
 * app bar; allowance buttons open the item's router URL.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.custom.CommonItemDecoration;
import com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity;
import com.melrovel.fu.business.repurchase.bean.AllowanceListBean;
import com.melrovel.fu.business.repurchase.view.AllowanceCountDownView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AllowanceListDialog extends Dialog {

    private TextView titleView;
    private PullRecyclerView pullRecyclerView;
    private BYLoadingProgressBar loadingBar;
    private AllowanceListAdapter adapter;

    /**
     * Keeps loadGroups from sending a second request while one is pending. It is cleared in both
     * callbacks.
     */
    boolean loading;

    /**
     * Shared with the adapter by reference; loadGroups appends here and then notifies the adapter.
     */
    private List<AllowanceListBean.AllowanceGroupInfo> groups = new ArrayList<>();

    /**
     * The elapsedRealtime value, in milliseconds, at the moment the list data arrived. The
     * countdowns subtract the time passed since then.
     */
    public long openTime;

    /**
     * Assigned after initViews returns. It is read later by click handlers in the nested adapters.
     */
    Context context;

    public AllowanceListDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context){

        setContentView(R.layout.dialog_allowance_list);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        findViewById(R.id.close).setOnClickListener(view -> {
            Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_keyongjintie_fuceng_guanbi", null, (IBiParamSource) ActivityUtils.getActivityByContext(context));
            dismiss();
        });

        // Tapping the space area dismisses the dialog without the tracking event that the close
        // button sends.
        findViewById(R.id.space).setOnClickListener(view -> {
            dismiss();
        });


        pullRecyclerView = findViewById(R.id.list);
        loadingBar = findViewById(R.id.loading);
        titleView = findViewById(R.id.title);

        adapter = new AllowanceListAdapter(groups);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        int pad16dp = BYSystemHelper.dpToPx(16f);
        int pad12dp = BYSystemHelper.dpToPx(12f);
        // Spacing of 16dp and 12dp is passed to CommonItemDecoration for the gaps around the group
        // rows.
        pullRecyclerView.addItemDecoration(new CommonItemDecoration(pad16dp,pad12dp,pad16dp,pad12dp,pad16dp,pad12dp));

        pullRecyclerView.setLayoutManager(llm);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setRefreshEnabled(false);
        // Both refresh and load-more are off, because the endpoint is called once and takes no
        // paging parameters.
        pullRecyclerView.setLoadMoreEnabled(false);


        loadGroups();
    }


    /**
     * Sends one signed request with no parameters and fills groups from the reply. It is called
     * only from initViews, so groups is filled once per dialog.
     */
    private void loadGroups() {
        if (loading) {
            return;
        }
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);


        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.ALLOWANCE_LIST, params, new GsonCallback2<AllowanceListBean>(AllowanceListBean.class) {
            @Override
            public void onSuccess(AllowanceListBean result) throws Exception {
                loading = false;
                loadingBar.setVisibility(View.GONE);


                if (result == null) {
                    return;
                }

                // Taken just before rows are bound. For example, a leftTime of 60000 that is bound
                // 5000 ms later shows 55000 remaining.
                openTime = SystemClock.elapsedRealtime();

                titleView.setText(result.title);
                // Keeps only non-null groups that have a non-empty allowanceList. For example,
                // three groups where one has an empty list yield two rows.
                if (result.list != null && !result.list.isEmpty()) {

                    for (int i = 0; i < result.list.size(); i++) {
                        AllowanceListBean.AllowanceGroupInfo item = result.list.get(i);
                        if (item != null && item.allowanceList != null && !item.allowanceList.isEmpty()) {
                            groups.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    pullRecyclerView.setLoadMoreEnabled(false);
                }
                // This check runs after filtering, so a reply whose groups are all empty still
                // hides the list.
                if (adapter.getItemCount() == 0) {
                    pullRecyclerView.setVisibility(View.GONE);
                }else {
                    pullRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only clears the loading state; nothing retries automatically, because
                // load-more is off.
                loading = false;
                loadingBar.setVisibility(View.GONE);

            }
        },AllowanceListDialog.class);
    }


    public class AllowanceListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<AllowanceListBean.AllowanceGroupInfo> groups;


        public AllowanceListAdapter(List<AllowanceListBean.AllowanceGroupInfo> groups) {
            this.groups = groups;
            if (this.groups == null) {
                this.groups = new ArrayList<>();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final AllowanceListBean.AllowanceGroupInfo info = groups.get(position);

            // The prefix is the group's status text followed by a spaced yen sign.
            holder.priceTagView.setText(info.statusText + " \u00A5 ");

            // Double.valueOf serves only as a check. A numeric priceStr goes through
            // PriceUtils.formatPrice with factor 0.53f, while a null or non-numeric value throws
            // and is shown as the raw text.
            try {
                Double.valueOf(info.priceStr);
                holder.priceView.setText(PriceUtils.getInstance().formatPrice(info.priceStr, 0.53f));
            } catch (Exception e) {
                holder.priceView.setText(info.priceStr);
            }

            if (!TextUtils.isEmpty(info.btnText)) {
                holder.buttonView.setVisibility(View.VISIBLE);
                holder.buttonView.setText(info.btnText);
                holder.buttonView.setOnClickListener(view -> {
                    // Taps rejected by ReClickHelper.canClick are ignored.
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    Object activity = ActivityUtils.getActivityByContext(getContext());
                    // The use event is tracked and the app bar collapsed only when the dialog sits
                    // on an AllowanceChannelActivity; the dialog is dismissed in every case.
                    if (activity instanceof AllowanceChannelActivity) {
                        Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_keyongjintie_fuceng_qushiyong", "", (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                        ((AllowanceChannelActivity)context).collapseAppBar();
                    }
                    AllowanceListDialog.this.dismiss();
                });
            }else {
                holder.buttonView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.tipText)) {
                holder.tipView.setText(info.tipText);
                holder.tipView.setVisibility(View.VISIBLE);
            }else {
                holder.tipView.setVisibility(View.GONE);
            }

            // A new AllowanceStatusAdapter is set on every bind, so a recycled row always shows
            // the allowances of its current position.
            holder.listView.setAdapter(new AllowanceStatusAdapter(info.allowanceList));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allwance_list, parent, false));
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView buttonView;
        public TextView tipView;
        public TextView priceView;
        public TextView priceTagView;
        public BYNoScrollListView listView;


        public ViewHolder(View itemView) {
            super(itemView);
            buttonView = itemView.findViewById(R.id.btn);
            tipView = itemView.findViewById(R.id.tip);
            priceView = itemView.findViewById(R.id.price);
            priceTagView = itemView.findViewById(R.id.price_tag);
            listView = itemView.findViewById(R.id.list);
        }
    }


    /**
     * Adapter for the nested list of one group. Inside it, ViewHolder refers to its own inner
     * class, not the RecyclerView holder above.
     */
    public class AllowanceStatusAdapter extends BaseAdapter {

        private List<AllowanceListBean.AllowanceInfo> allowances;


        public AllowanceStatusAdapter(List<AllowanceListBean.AllowanceInfo> allowances) {
            this.allowances = allowances;
            if (this.allowances == null) {
                this.allowances = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return allowances.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            // Uses convertView reuse: a row is inflated and tagged with its holder only once, and
            // later binds read the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allowance_status, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final AllowanceListBean.AllowanceInfo info = allowances.get(position);
            holder.priceView.setText("\u00A5" + info.priceStr);

            // The expiring tag is shown only when willExpireTag is exactly "1".
            holder.tagExpireView.setVisibility("1".equals(info.willExpireTag) ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(info.btnText)) {
                holder.buttonView.setVisibility(View.VISIBLE);
                holder.buttonView.setText(info.btnText);
                holder.buttonView.setOnClickListener(view -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }
                    // The button does nothing when routerUrl is empty. Otherwise the dialog's
                    // context is cast to Activity to open the URL.
                    if (!TextUtils.isEmpty(info.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) context,info.routerUrl);
                    }
                });
            }else{
                holder.buttonView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.expireTime)) {
                holder.expireView.setText(info.expireTime);
                holder.expireView.setVisibility(View.VISIBLE);
            }else {
                holder.expireView.setVisibility(View.GONE);
            }

            // leftTime is parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException. It is treated as milliseconds, the same unit as
            // elapsedRealtime.
            if (!TextUtils.isEmpty(info.leftTime)) {
                // remaining time minus the time elapsed since the list was loaded
                long left = Long.valueOf(info.leftTime) - (SystemClock.elapsedRealtime() - openTime);
                // A positive remainder starts the countdown from that value and pauses it at once;
                // zero or less resets the view instead. For example, 3000 left with 4000 elapsed
                // gives -1000, so the view is reset.
                if (left > 0) {
                    holder.countDownView.startCountDown(left + "",0);
                    holder.countDownView.pause();
                }else{
                    holder.countDownView.reset();
                }
                holder.countDownView.setVisibility(View.VISIBLE);
            }else {
                holder.countDownView.setVisibility(View.GONE);
            }

            return convertView;
        }


        public class ViewHolder {


            public TextView priceView;
            public TextView tagExpireView;
            public TextView buttonView;
            public AllowanceCountDownView countDownView;
            public TextView expireView;


            public ViewHolder(View view) {

                priceView = view.findViewById(R.id.price);
                tagExpireView = view.findViewById(R.id.tag_expire);
                buttonView = view.findViewById(R.id.btn);
                countDownView = view.findViewById(R.id.tip);
                expireView = view.findViewById(R.id.expire);
            }
        }
    }
}
