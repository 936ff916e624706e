/*
 * Group detail page for a together-group order. It takes the order id, customer status and source
 * from the intent, sets the page title, and rebuilds the list header each time a group model is
 * bound. For a group whose status is "1", it registers a share result listener that is cleared in
 * onDestroy. In that case it may also show a share dialog at most once per key per day, using
 * YqpSharedPrefInfo to remember the key and day.
 */
package com.melrovel.fu.activity.yqp;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.fu.activity.yqp.dialog.YqpGroupDetailShareDialog;
import com.melrovel.fu.activity.yqp.util.YqpSharedPrefInfo;
import com.melrovel.fu.activity.yqp.view.YqpGroupDetailHeaderView;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.share.ShareResultListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.ui.BYMyToast;

@Route(path = "/product/togetherGroup/detail")
public class YqpGroupDetailActivity extends YqpGroupDetailBaseActivity {


    String orderId;
    String customerStatus;
    /**
     * Shows the success toast whatever result code arrives; bindGroupModel registers it with the
     * global manager.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void onShareResult(int result) {
            BYMyToast.makeShortToast(YqpGroupDetailActivity.this, "分享成功").show();
        }
    };

    /**
     * Source of the launch, from the "router_from" extra; it decides whether the share dialog can
     * appear and under which key it is remembered.
     */
    String mFrom;

    @Override
    protected void bindGroupModel(YqpTogetherGroupModel model) {
        // Removing the old header first keeps repeated binds from stacking headers in the list.
        if (headerView != null) {
            newProductList.removeHeaderView(headerView);
        }
        headerView = new YqpGroupDetailHeaderView(this);
        // When the header's countdown ends, loadGroupDetail runs again.
        headerView.setOnCountDownFinishListener(() -> loadGroupDetail());
        headerView.setData(model);
        newProductList.addHeaderView(headerView);

        if (model == null || model.shareDialogInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(groupModel.shareDialogInfo.shareDialogDetailContent)) {
            return;
        }

        if (model.groupInfo != null && "1".equals(model.groupInfo.groupStatus)) {
            ShareResultListenerManager.setListener(shareResultListener);
            // Skips the dialog for message and push launches and their _27 variants, and when the
            // group id or current day is missing.
            if (!TextUtils.isEmpty(model.groupInfo.groupId) && !TextUtils.isEmpty(model.shareDialogInfo.currentDay)
                    && !"message".equals(mFrom) && !"push".equals(mFrom)
                    && !"message_27".equals(mFrom) && !"push_27".equals(mFrom)) {
                // Example: group "G1" opened from push_29 gives the key "orderId:G1(push)", and
                // from elsewhere "orderId:G1", so the two are counted apart.
                String type = "orderId:" + model.groupInfo.groupId;
                if ("message_29".equals(mFrom) || "push_29".equals(mFrom)) {
                    type = type + "(push)";
                }
                //每天清除sp
				if (!model.shareDialogInfo.currentDay.equals(YqpSharedPrefInfo.getInstance(this).getCurrentDay())) {
					YqpSharedPrefInfo.getInstance(this).clearAll();
				}
                // If the dialog was already shown for this key today, stop here; otherwise the key
                // and day are stored before showing, so a later bind on the same day returns at
                // this check.
                if (model.shareDialogInfo.currentDay.equals(YqpSharedPrefInfo.getInstance(this).getGroupDetailShowDialog(type))) {
                    return;
                }
                YqpSharedPrefInfo.getInstance(this).setGroupDetailShowDialog(type, model.shareDialogInfo.currentDay);
				YqpSharedPrefInfo.getInstance(this).setCurrentDay(model.shareDialogInfo.currentDay);
                YqpGroupDetailShareDialog dialog = new YqpGroupDetailShareDialog(this);
                dialog.setShareInfo(model.shareDialogInfo, model.isShareTimeLineClose());
                dialog.setListener(new YqpGroupDetailShareDialog.YqpGroupDetailShareDialogListener() {
                    @Override
                    public void onWechatShareClick() {
                        // headerView is read at click time, so a bind that happens before the
                        // click uses the new header.
                        if (headerView != null) {
                            headerView.loadShareImages();
                        }
                    }

                    @Override
                    public void onTimelineShareClick() {
                        if (headerView != null) {
                            headerView.shareLongImage();
                        }
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the global share listener so the manager no longer points at this finishing
        // activity.
        if (shareResultListener != null) {
            ShareResultListenerManager.clearListener();
        }
        super.onDestroy();
    }

    //初始化 intent 数据
    @Override
    protected void setGlobalData() {
        // Same extras the ARouter injector reads; they are set before super.setGlobalData() runs.
        orderId = getIntent().getStringExtra("orderId");
        customerStatus = getIntent().getStringExtra("customerStatus");

        mFrom = getIntent().getStringExtra("router_from");
        super.setGlobalData();
    }

    //初始化ui
    @Override
    protected void setLayout() {
        // Called after super.setLayout(), so this title replaces any set during the base layout.
        super.setLayout();

        setTitle("一起拼");
    }

    @Override
    public String getCustomerStatus() {
        return customerStatus;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

}
