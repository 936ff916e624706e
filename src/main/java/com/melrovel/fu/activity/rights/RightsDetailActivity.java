package com.melrovel.fu.activity.rights;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.fu.activity.rights.dialog.RightsReplaceListDialog;
import com.melrovel.fu.adapter.rights.RightsDetailAdapter;
import com.melrovel.fu.adapter.rights.view.RightsDetailHeader;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.rights.CheckRightsChangeStatusBean;
import com.melrovel.fu.model.rights.RightsConversionModel;
import com.melrovel.fu.model.rights.RightsDetailModel;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

/**
 * 权益详情: the rights header (status, countdown, product), the friends who helped and the help
 * record, with a share button at the bottom. The header's actions come back here: a rights tap
 * opens the replacement list, router taps open their pages, and a status change is checked with
 * the server. rightsId and toastSign are filled in by ARouter.
 */
public class RightsDetailActivity extends TitleBarActivity implements RightsDetailHeader.RightsDetailHeaderClick {

    public static final String RIGHTS_DETAIL_URL = API.buildAppApiUrl("/rights/detail.do");

    public String rightsId;
    public String toastSign;

    private ListView listView;
    private TextView bottomButton;
    private RightsDetailModel detailModel;
    private RightsDetailAdapter adapter;

    @Override
    protected void setLayout() {
        ARouter.getInstance().inject(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        listView.setDividerHeight(0);
        column.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomButton = new TextView(this);
        bottomButton.setGravity(Gravity.CENTER);
        bottomButton.setTextColor(0xFFFFFFFF);
        bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bottomButton.setBackgroundColor(0xFFFF3637);
        bottomButton.setVisibility(View.GONE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
        column.addView(bottomButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        addContentView(column);
    }

    @Override
    protected void setGlobalData() {
        setTitle("权益详情");
        loadDetail();
    }

    @Override
    protected void setEvent() {
        bottomButton.setOnClickListener(v -> share());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadDetail();
    }

    /**
     * A failure shows the error view, whose retry loads again.
     */
    private void loadDetail() {
        hideNetErrorView();
        TextSignParams params = new TextSignParams();
        if (rightsId != null) {
            params.put("rightsId", rightsId);
        }
        if (toastSign != null) {
            params.put("toastSign", toastSign);
        }
        Net.postWithTag(RIGHTS_DETAIL_URL, params, new GsonCallback2<RightsDetailModel>(RightsDetailModel.class) {
            @Override
            public void onSuccess(RightsDetailModel model) throws Exception {
                hideLoading();
                if (model == null) {
                    return;
                }
                bindDetail(model);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
            }
        }, getNetTag());
    }

    private void bindDetail(RightsDetailModel model) {
        detailModel = model;
        if (model.rights != null && !TextUtils.isEmpty(model.rights.rightsTitle)) {
            setTitle(model.rights.rightsTitle);
        }
        adapter = new RightsDetailAdapter(this, model);
        if (model.rights != null) {
            adapter.setLeftNumHint(model.rights.leftNumHint);
        }
        listView.setAdapter(adapter);
        if (!TextUtils.isEmpty(model.btnTitle) && model.shareList != null && !model.shareList.isEmpty()) {
            bottomButton.setText(model.btnTitle);
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    /**
     * The first share toast is shown once per load, then cleared.
     */
    private void share() {
        if (detailModel == null || detailModel.shareList == null || detailModel.shareList.isEmpty()) {
            return;
        }
        if (detailModel.rights != null && !TextUtils.isEmpty(detailModel.rights.firstShareToast)) {
            BYMyToast.makeShortToast(this, detailModel.rights.firstShareToast).show();
            detailModel.rights.firstShareToast = null;
        }
        Utils.getShareUtils().showShareListWithCancel(this, detailModel.shareList, () -> {
        }, true);
    }

    @Override
    public void onRightsClick(RightsDetailModel.Rights rights) {
        if (rights == null) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("rightsId", rights.rightsId == null ? "" : rights.rightsId);
        params.put("rightsType", rights.rightsType == null ? "" : rights.rightsType);
        Net.postWithTag(API_REPLACE_LIST, params, new GsonCallback2<RightsConversionModel>(RightsConversionModel.class) {
            @Override
            public void onSuccess(RightsConversionModel conversion) throws Exception {
                if (conversion == null) {
                    return;
                }
                if (conversion.productList != null && !conversion.productList.isEmpty()) {
                    new RightsReplaceListDialog(RightsDetailActivity.this, conversion, RightsDetailActivity.this::loadDetail).show();
                } else if (!TextUtils.isEmpty(conversion.routerUrl)) {
                    Utils.getRouterUtils().openUrl(RightsDetailActivity.this, conversion.routerUrl);
                } else if (!TextUtils.isEmpty(conversion.toast)) {
                    BYMyToast.makeShortToast(RightsDetailActivity.this, conversion.toast).show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(RightsDetailActivity.this, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    private static final String API_REPLACE_LIST = com.melrovel.fu.constants.API.RIGHTS_REPLACE_LIST;

    @Override
    public void onProductRouter(String routerUrl) {
        if (!TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl(this, routerUrl);
        }
    }

    @Override
    public void onRouterUrl(String routerUrl) {
        if (!TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl(this, routerUrl);
        }
    }

    /**
     * Asks the server about the change; "1" (changed) or "2" (failed) reloads the page, and the
     * server's toast is shown either way.
     */
    @Override
    public void onStatusChanged(String status) {
        if (detailModel == null || detailModel.rights == null) {
            return;
        }
        NetApi.checkRightsChangeStatus(detailModel.rights.rightsId, status, new GsonCallback2<CheckRightsChangeStatusBean>(CheckRightsChangeStatusBean.class) {
            @Override
            public void onSuccess(CheckRightsChangeStatusBean result) throws Exception {
                if (result == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.toast)) {
                    BYMyToast.makeShortToast(RightsDetailActivity.this, result.toast).show();
                }
                if ("1".equals(result.rightsChangeStatus) || "2".equals(result.rightsChangeStatus)) {
                    loadDetail();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, getNetTag());
    }

    @Override
    public void onRightsPending() {
        BYMyToast.makeShortToast(this, "权益处理中，请稍候").show();
    }

    @Override
    public void onCountDownFinish() {
        loadDetail();
    }

    /**
     * Called when a replacement has gone through, so the page shows the new rights.
     */
    public interface RefreshInterface {
        void refresh();
    }
}
