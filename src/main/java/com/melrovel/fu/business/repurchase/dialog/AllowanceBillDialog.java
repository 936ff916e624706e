/*
 * Shows a bottom-anchored, paged list of allowance bill records loaded from the server in pages of
 * 20. The constructor builds the views and immediately requests the first page, and later pages
 * are requested when the pull list reports load-more. Each page's records are appended to one list
 * that the inner adapter reads directly, and the loading flag keeps a single request in flight.
 * The page counter advances only after a non-empty page, and an empty page turns load-more off for
 * good.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.melrovel.fu.business.repurchase.bean.AllowanceBillListBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AllowanceBillDialog extends Dialog {

    private TextView titleView;
    private PullRecyclerView pullRecyclerView;
    private BYLoadingProgressBar loadingBar;
    private AllowanceBillAdapter adapter;

    /**
     * Guards loadBills against overlapping requests. It is set before each request and cleared in
     * both the success and the failure callback.
     */
    boolean loading;

    /**
     * The same list instance is handed to the adapter, so appending here and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<AllowanceBillListBean.AllowanceBillInfo> bills = new ArrayList<>();

    /**
     * Count of pages already loaded; each request asks for the next one, so 0 means nothing has
     * loaded yet.
     */
    private int pageIndex = 0;

    public AllowanceBillDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews(context);
    }

    private void initViews(Context context){

        setContentView(R.layout.dialog_allowance_bills);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Sends a close tracking event and then dismisses. The activity found from the context is
        // cast to IBiParamSource for the tracking call.
        findViewById(R.id.close).setOnClickListener(view -> {
            Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_shiyongjilu_fuceng_guanbi", null, (IBiParamSource) ActivityUtils.getActivityByContext(context));
            dismiss();
        });


        pullRecyclerView = findViewById(R.id.list);
        this.pullRecyclerView.setBackgroundResource(R.color.white);
        loadingBar = findViewById(R.id.loading);
        titleView = findViewById(R.id.title);

        adapter = new AllowanceBillAdapter(bills);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        pullRecyclerView.setLayoutManager(llm);

        int pad = BYSystemHelper.dpToPx(10f);
        pullRecyclerView.addItemDecoration(new CommonItemDecoration(0, pad, 0, pad, 0, pad));
        // Only load-more is used; pull-to-refresh is off, so onRefresh below is left empty.
        pullRecyclerView.setRefreshEnabled(false);
        pullRecyclerView.setLoadMoreEnabled(true);

        pullRecyclerView.setLoadMoreView(new SimpleRefreshMoreView(context));
        pullRecyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadBills();
            }
        });

        pullRecyclerView.setAdapter(adapter);


        // Requests the first page as soon as the dialog is built, before show is called.
        loadBills();

    }

    private void loadBills() {
        // A second call while a request is pending is dropped rather than queued, for example a
        // load-more fired during the initial load.
        if (loading) {
            return;
        }
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);


        TextSignParams params = new TextSignParams();
        // Server pages are 1-based. With pageIndex 0 this sends page 1, and after one non-empty
        // page it sends page 2.
        params.put("pageIndex", String.valueOf(pageIndex + 1));
        params.put("pageSize", "20");

        Net.postWithTag(API.ALLOWANCE_BILL_LIST, params, new GsonCallback2<AllowanceBillListBean>(AllowanceBillListBean.class) {
            @Override
            public void onSuccess(AllowanceBillListBean result) throws Exception {
                // The flag is cleared and the load-more state finished before any early return, so
                // a null result still allows the next attempt.
                loading = false;
                loadingBar.setVisibility(View.GONE);
                pullRecyclerView.finishLoading();


                if (result == null) {
                    return;
                }

                // The title is taken only from the first page's response.
                if (pageIndex == 0) {
                    titleView.setText(result.title);
                }

                // A non-empty page is appended and pageIndex advances. For example, 20 rows on
                // page 1 leave pageIndex at 1 with 20 rows showing.
                if (result.list != null && !result.list.isEmpty()) {
                    bills.addAll(result.list);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                } else {
                    // An empty or missing list is read as the end: load-more is disabled and the
                    // no-more-data footer is shown, so no further pages are requested.
                    pullRecyclerView.setLoadMoreEnabled(false);
                    pullRecyclerView.setLoadMoreState(0);
                    pullRecyclerView.showNoMoreData();
                }

            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure leaves pageIndex unchanged, so the next load-more retries the same
                // page.
                loading = false;
                loadingBar.setVisibility(View.GONE);
                pullRecyclerView.finishLoading();
            }
        },AllowanceBillDialog.class);
    }

    public class AllowanceBillAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<AllowanceBillListBean.AllowanceBillInfo> bills;


        public AllowanceBillAdapter(List<AllowanceBillListBean.AllowanceBillInfo> bills) {
            this.bills = bills;
            if (this.bills == null) {
                this.bills = new ArrayList<>();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final AllowanceBillListBean.AllowanceBillInfo info = bills.get(position);

            holder.titleView.setText(info.title);
            holder.timeView.setText(info.time);
            // The sign is "-" only when signBit is exactly "0"; any other value, including null,
            // shows "+". For example, signBit "0" with priceStr "5.00" gives "-¥5.00".
            holder.priceView.setText(("0".equals(info.signBit) ? "-" : "+") + "\u00A5" + info.priceStr);
            // The lower line of each row shows the order id.
            holder.subTitleView.setText(info.orderId);

        }

        @Override
        public int getItemCount() {
            return bills.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allowance_bill, parent, false));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView priceView;
        public TextView subTitleView;


        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.price);
            subTitleView = itemView.findViewById(R.id.sub_title);
        }
    }


}
