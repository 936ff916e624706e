/*
 * Shows progress toward a milestone in a bottom-anchored dialog, made of a colored title with done
 * and remaining counts, a list of detail items and an optional tip with a link button. The nested
 * Action is one step of an ActionChain. It fetches the detail for a type from the server, shows
 * the dialog and calls proceed when that dialog is dismissed, or proceeds at once when the fetch
 * fails or returns nothing.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.repurchase.adapter.MilestoneDetailListAdapter;
import com.melrovel.fu.business.repurchase.model.MilestoneDetailDialogBean;
import com.melrovel.fu.constants.API;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

public class MilestoneDetailDialog extends Dialog {

    private TextView titleView;
    private MilestoneDetailListAdapter listAdapter;

    private View tipLayout;
    private TextView tipTitleView;
    private TextView tipContentView;
    private View tipButton;

    public MilestoneDetailDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_milestone_detail_dialog);

        // Full width and content height, anchored at the bottom, so the dialog sits like a bottom
        // sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);      //显示在底部
        getWindow().setWindowAnimations(R.style.TransparentBottomDialog); // 添加动画
        setCancelable(true);

        // Taps on the outer layout cancel the dialog, as does the close icon.
        findViewById(R.id.layout).setOnClickListener(v -> {
            cancel();
        });

        findViewById(R.id.iv_dialog_close).setOnClickListener(v -> {
            cancel();
        });

        titleView = findViewById(R.id.tv_dialog_title);

        RecyclerView recyclerView = findViewById(R.id.rv_milestone_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        listAdapter = new MilestoneDetailListAdapter();
        recyclerView.setAdapter(listAdapter);


        tipLayout = findViewById(R.id.layout_dialog_tip);
        tipTitleView = findViewById(R.id.tv_dialog_tip_title);
        tipContentView = findViewById(R.id.tv_dialog_tip_content);
        tipButton = findViewById(R.id.tv_dialog_btn);
    }

    /**
     * data must not be null. type picks the unit: "1" days, "2" orders, "3" times; any other type
     * leaves the title empty. Counts sit in orange font tags, e.g. type "1" with finishNum 3 and
     * leftNum 2 shows 3 done and 2 to go, both highlighted.
     */
    public void bindData(String type, MilestoneDetailDialogBean data) {
        StringBuilder sb = new StringBuilder();
        if ("1".equals(type)) {
            sb.append("已完成 <font color=#F18333>");
            sb.append(data.finishNum);
            sb.append("</font> 天，还差 <font color=#F18333>");
            sb.append(data.leftNum);
            sb.append("</font> 天");
        } else if ("2".equals(type)) {
            sb.append("已完成 <font color=#F18333>");
            sb.append(data.finishNum);
            sb.append("</font> 单，还差 <font color=#F18333>");
            sb.append(data.leftNum);
            sb.append("</font> 单");
        } else if ("3".equals(type)) {
            sb.append("已完成 <font color=#F18333>");
            sb.append(data.finishNum);
            sb.append("</font> 次，还差 <font color=#F18333>");
            sb.append(data.leftNum);
            sb.append("</font> 次");
        }
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form, which
        // has the same legacy parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleView.setText(Html.fromHtml(sb.toString()));
        }

        listAdapter.setItems(data.list);

        // The tip title and content show only when tip.isShow is "1".
        if (data.tip != null && "1".equals(data.tip.isShow)) {
            tipLayout.setVisibility(View.VISIBLE);

            tipTitleView.setText(data.tip.title);
            tipContentView.setText(data.tip.content);
        } else {
            tipLayout.setVisibility(View.GONE);
        }

        // The button's visibility depends only on routerUrl, apart from isShow; a click opens the
        // link with the activity behind the dialog's context, then cancels.
        if (data.tip == null || TextUtils.isEmpty(data.tip.routerUrl)) {
            tipButton.setVisibility(View.GONE);
        } else {
            tipButton.setVisibility(View.VISIBLE);
            tipButton.setOnClickListener(view -> {
                Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(getContext()), data.tip.routerUrl);
                cancel();
            });
        }
    }

    /**
     * The chain moves on through proceed on failure, on a null response, or when the shown dialog
     * is dismissed.
     */
    public static class Action extends ActionChain {
        private String type;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;

        public Action(String type, Context ctx) {
            this.type = type;
            this.context = ctx;
            // Built once here, so the dialog this step shows hands control back to the chain
            // however it is dismissed: close icon, outside tap or tip button.
            this.dismissListener = d -> proceed();
        }

        @Override
        public void execute() {
            TextSignParams params = new TextSignParams();
            // The same type is sent to the server and then reused by bindData to pick the unit.
            params.put("type", type);

            Net.post(API.milestoneDetail, params, new GsonCallback2<MilestoneDetailDialogBean>(MilestoneDetailDialogBean.class) {
                @Override
                public void onSuccess(MilestoneDetailDialogBean bean) throws Exception {
                    if (bean == null) {
                        proceed();
                        return;
                    }

                    MilestoneDetailDialog dialog = new MilestoneDetailDialog(context);
                    dialog.bindData(type, bean);
                    if (dismissListener != null) {
                        dialog.setOnDismissListener(dismissListener);
                    }
                    dialog.show();
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    proceed();
                }
            });
        }
    }
}
