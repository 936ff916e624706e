/*
 * Shows the report list, one row per ReportListModel.ItemBean, with time, goods name, status,
 * feedback and finish time. String flags on each item decide whether the feedback block, the
 * evaluate button and the re-edit button appear. Button taps first report an analytics event
 * through UBReportUtils with the page container. They then either open ReportFeedBackDialog for
 * the report id or open a router URL taken from the item. setItems replaces the list and rebinds
 * every row.
 */
package com.melrovel.fu.activity.report.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.bean.ReportListModel;
import com.melrovel.fu.activity.report.dialog.ReportFeedBackDialog;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportHolder> {

    private final IPageContainer pageContainer;
    private final Activity activity;
    /**
     * Starts empty rather than null, so getItemCount works before the first setItems.
     */
    private List<ReportListModel.ItemBean> items = new ArrayList<>();

    public ReportListAdapter(Activity activity, IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
        this.activity = activity;
    }

    /**
     * A null argument is ignored and the current list is kept; otherwise the given list is kept by
     * reference and every row is rebound.
     */
    public void setItems(List<ReportListModel.ItemBean> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReportHolder holder = new ReportHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_list, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
        final ReportListModel.ItemBean itemBean = items.get(position);
        holder.reportTimeText.setText(itemBean.reportTime);
        holder.goodsNameText.setText(itemBean.goodsName);
        holder.statusText.setText(itemBean.reportStatusName);
        holder.feedbackContentText.setText(itemBean.feedbackContent);
        holder.finishTimeText.setText(itemBean.updateTime);

        // StringUtils.isEmpty treats null and empty alike, so the feedback block is hidden in
        // either case.
        if (StringUtils.isEmpty((CharSequence) itemBean.feedbackContent)) {
            holder.feedbackLayout.setVisibility(View.GONE);
        } else {
            holder.feedbackLayout.setVisibility(View.VISIBLE);
        }
        // Status code "4" is drawn grey (0xFF999999), and every other code, null included, is
        // drawn red (0xFFF24646); StringUtils.equals accepts null.
        if (StringUtils.equals("4", itemBean.reportStatusCode)) {
            holder.statusText.setTextColor(0xFF999999);
        } else {
            holder.statusText.setTextColor(0xFFF24646);
        }

        // The flag "0" means show; any other value, null included, hides the button.
        if(StringUtils.equals("0",itemBean.isShowComment)){
            holder.evaluateText.setVisibility(View.VISIBLE);
        }else{
            holder.evaluateText.setVisibility(View.GONE);
        }
        if(StringUtils.equals("0",itemBean.isShowReEdit)){
            holder.reEditText.setVisibility(View.VISIBLE);
        }else{
            holder.reEditText.setVisibility(View.GONE);
        }

        // Listeners are set in the same branches as visibility and cleared when a button is
        // hidden, so a recycled holder never carries an earlier item's action onto a hidden
        // button.
        if (StringUtils.equals("0", itemBean.isShowComment)) {
            holder.evaluateText.setVisibility(View.VISIBLE);
            ReClickHelper.setOnClickListener(holder.evaluateText, (v) -> {
                UBReportUtils.reportEvent("hg_myreport_appraise", "", pageContainer);
                // A new dialog is built for each tap and given only the report id.
                ReportFeedBackDialog dialog = new ReportFeedBackDialog(activity);
                dialog.setReportId(itemBean.reportId);
                dialog.show();
            });
        } else {
            holder.evaluateText.setVisibility(View.GONE);
            holder.evaluateText.setOnClickListener(null);
        }
        if (StringUtils.equals("0", itemBean.isShowReEdit)) {
            holder.reEditText.setVisibility(View.VISIBLE);
            // Re-edit and detail both navigate through the router with URLs taken from the item
            // itself.
            ReClickHelper.setOnClickListener(holder.reEditText, (v) -> {
                UBReportUtils.reportEvent("hg_myreport_compile", "", pageContainer);
                Utils.getRouterUtils().openUrl(activity, itemBean.reportEditRouter);
            });
        } else {
            holder.reEditText.setVisibility(View.GONE);
            holder.reEditText.setOnClickListener(null);
        }
        // The detail button is always active, so its listener is replaced on every bind with one
        // that captures this row's item.
        ReClickHelper.setOnClickListener(holder.detailText, (v) -> {
            UBReportUtils.reportEvent("hg_myreport_details", "", pageContainer);
            Utils.getRouterUtils().openUrl(activity, itemBean.reportDetailRouter);
        });
    }

    /**
     * Looks up the row's views once per holder; the feedback block is a ConstraintLayout that is
     * shown or hidden as one unit.
     */
    protected static class ReportHolder extends RecyclerView.ViewHolder {

        private final TextView reportTimeText;
        private final TextView goodsNameText;
        private final TextView statusText;
        private final TextView feedbackContentText;
        private final TextView finishTimeText;
        private final TextView reEditText;
        private final TextView evaluateText;
        private final TextView detailText;
        private final ConstraintLayout feedbackLayout;

        public ReportHolder(View itemView) {
            super(itemView);
            reportTimeText = itemView.findViewById(R.id.tvItemReportTime);
            goodsNameText = itemView.findViewById(R.id.tvItemReportName);
            feedbackContentText = itemView.findViewById(R.id.tvItemReportBackContent);
            finishTimeText = itemView.findViewById(R.id.tvItemReportFinishTime);

            reEditText = itemView.findViewById(R.id.tvItemReportReEdit);
            evaluateText = itemView.findViewById(R.id.tvItemReportEvaluate);
            detailText = itemView.findViewById(R.id.tvItemReportDetail);
            statusText = itemView.findViewById(R.id.tvItemReportStatus);

            feedbackLayout = itemView.findViewById(R.id.clItemReportFeedBack);
        }
    }
}
