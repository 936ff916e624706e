/*
 * Lets the user change a coffee shop's avatar and name. The shop id comes from the "coffeeShopId"
 * extra; loadShopInfo fetches the shop, and showShopInfo fills in the avatar and the name. The
 * name row opens ModifyShopNameDialog, whose onInputComplete sends the new name and reloads the
 * shop on success. The avatar row opens a bottom popup: a camera photo or a gallery pick goes on
 * to CropImageActivity, and coming back from it reloads the shop. All requests share getTag(), and
 * each new load or update first cancels any still pending.
 */
package com.melrovel.coffee.activity.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.customview.ModifyShopNameDialog;
import com.melrovel.coffee.model.CoffeeShopInfoBean;
import com.melrovel.permission.AndPermission;
import com.melrovel.permission.runtime.Permission;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.UriUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.Objects;

@Route(path = "/coffee/shop/shopSetting")
@NBSInstrumented
/**
 * 营业厅设置
 * */
public class ShopSettingActivity extends TitleBarActivity implements View.OnClickListener, ModifyShopNameDialog.InputCompleteCallback {
    /**
     * Anchor view for the photo popup.
     */
    private LinearLayout rootLayout;
    private BYCircleImageView shopImageView;//营业厅头
    private TextView shopNameView;//营业厅名称
    /**
     * Rebuilt on each showPhotoPopup call; the popup buttons in onClick dismiss the latest
     * instance.
     */
    private PopupWindow popupWindow;
    /**
     * 营业厅的Id
     */
    @Autowired
    String coffeeShopId;
    /**
     * Kept so that updateShopName can dismiss it once the new name is saved; replaced on each
     * showModifyNameDialog call.
     */
    private ModifyShopNameDialog modifyNameDialog;

    /**
     * 判断是否有存储权限
     */
    private boolean hasStoragePermission() {
        // External storage is used only when the storage group is granted and the media is
        // mounted. launchCamera and the camera result both call this, so they agree on the photo's
        // folder only if the answer has not changed in between.
        return AndPermission.isGranted(this, Permission.Group.STORAGE) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 加载营业厅信息
     */
    private void loadShopInfo() {
        // Cancelling first drops any pending tagged request, so only the newest load or update
        // delivers a result.
        Net.cancelRequests(getTag());
        hideNetErrorView();
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        Net.postWithTag(CoffeeApi.coffeeShopInfo, params, new GsonCallback2<CoffeeShopInfoBean>(CoffeeShopInfoBean.class) {
            @Override
            public void onSuccess(CoffeeShopInfoBean object) {
                hideLoading();
                showShopInfo(object);
            }

            @Override
            public void onFail(BYError error) {
                // A failure shows the error view, and also the error's message when an error
                // object is passed.
                showNetErrorView();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 设置初始化
     */
    @Override
    protected void setGlobalData() {
        // Reads the same extra that ARouter injection fills, so the id is taken from the Intent
        // here as well.
        coffeeShopId = getIntent().getStringExtra("coffeeShopId");
        loadShopInfo();
    }

    /**
     * 显示修改弹窗
     */
    private void showModifyNameDialog() {
        // Prefilled with the name currently on screen; a new dialog is created on every call.
        modifyNameDialog = new ModifyShopNameDialog(this, shopNameView.getText().toString());
        modifyNameDialog.show();
        // The activity itself is the callback, so a confirmed input arrives in onInputComplete.
        modifyNameDialog.setInputCompleteCallback(this);
    }

    /**
     * 展示选择图片的弹窗
     */
    private void showPhotoPopup() {
        View popupWindowView = LayoutInflater.from(ShopSettingActivity.this).inflate(R.layout.select_photo_popup_window_bottom, null);
        // Full-screen size makes popupWindowView cover the whole screen, so a tap outside the
        // buttons lands on it and closes the popup.
        popupWindow = new PopupWindow(popupWindowView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(0x99000000);
        popupWindow.setBackgroundDrawable(colorDrawable);

        //点击弹窗空白的地方隐藏
        popupWindowView.setOnClickListener((v) -> popupWindow.dismiss());
        //拍照
        popupWindowView.findViewById(R.id.btn_pop_photo).setOnClickListener(this);
        //从相册选择
        popupWindowView.findViewById(R.id.btn_pop_album).setOnClickListener(this);
        //取消
        popupWindowView.findViewById(R.id.btn_pop_cancel).setOnClickListener(this);

        // Shown at the bottom over rootLayout; the three buttons are routed to onClick.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 调起裁剪界面
     */
    private void startCropActivity(String imgPath) {
        // The crop screen receives the image path and the shop id, and its result returns under
        // request code 7002.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("coffeeShopId", coffeeShopId);
        startActivityForResult(intent, 7002);

    }

    /**
     * 更新营业厅的名称
     *
     * @param coffeeShopId 营业厅的id
     * @param shopName     营业厅的名称
     */
    private void updateShopName(String coffeeShopId, String shopName) {
        // Same cancel-first rule as loadShopInfo, so a pending load cannot answer after this
        // update.
        Net.cancelRequests(getTag());
        hideNetErrorView();
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("coffeeShopId", coffeeShopId);
        params.put("newShopName", shopName);
        Net.postWithTag(CoffeeApi.updateCoffeeShopName, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object object) {
                // On success the dialog closes and the shop is reloaded, so the shown name comes
                // from the server; on failure only a message is shown and the dialog stays open.
                hideLoading();
                showMessage("修改店铺名称成功");
                if (modifyNameDialog != null) {
                    modifyNameDialog.dismiss();
                }
                loadShopInfo();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 打开相机拍照，照片存为shopHeader.jpg
     */
    private void launchCamera() {
        // The photo file is always shopHeader.jpg, so a new photo overwrites the old one; request
        // code 15 brings the result back to onActivityResult.
        File rootFile = hasStoragePermission() ? Environment.getExternalStorageDirectory() : getFilesDir();
        File file = new File(rootFile, "shopHeader.jpg");
        AndPermissionUtils.getInstance().chooseImageFromCamera(this, file, 15);
    }

    /**
     * 初始化顶部菜单
     */
    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setTitleColor(ContextCompat.getColor(this, R.color.color_4a4a4a));
        titleBar.setLeftBtnImageResource(R.drawable.icon_back);
        titleBar.setTitle("店铺设置");
        titleBar.setOnBackListener((view -> {
            // Leaving through the title bar reports RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
        }));
        titleBar.setDividerShow(false);
    }

    private void initViews3() {
        rootLayout = findViewById(R.id.ll_root);
        View rl_shop_image_of_setting = findViewById(R.id.rl_shop_image_of_setting);
        View rl_shop_name_of_setting = findViewById(R.id.rl_shop_name_of_setting);
        // Both rows are handled in onClick.
        rl_shop_image_of_setting.setOnClickListener(this);
        rl_shop_name_of_setting.setOnClickListener(this);
        shopNameView = findViewById(R.id.tv_shop_name_of_setting);
        shopImageView = findViewById(R.id.img_shop_image_of_setting);
    }

    /**
     * Clicks are wired in initViews3 and showPhotoPopup, so nothing is needed here.
     */
    @Override
    protected void setEvent() {

    }

    @Override
    public void onInputComplete(String content) {
        // Uses the shop id this screen was opened with.
        updateShopName(coffeeShopId, content);
    }

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15://拍照回来
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path launchCamera wrote to; both pick the folder through
                    // hasStoragePermission.
                    File file = hasStoragePermission() ? Environment.getExternalStorageDirectory() : getFilesDir();
                    startCropActivity(new File(file, "shopHeader.jpg").getAbsolutePath());
                }
                break;
            case 16://相册回来
                if (resultCode == RESULT_OK) {
                    // requireNonNull throws if the gallery result carries no Uri.
                    String filePath = UriUtils.getFilePathFromUri(getContentResolver(), Objects.requireNonNull(data.getData()));
                    startCropActivity(filePath);
                }
                break;
            case 7002://裁剪界面回来
                // Both a 7001 result and a cancel reload the shop; any other crop result leaves
                // the screen as it is.
                if (resultCode == 7001) {
                    loadShopInfo();
                } else if (resultCode == RESULT_CANCELED) {
                    loadShopInfo();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Tracing hooks bracket the click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.rl_shop_image_of_setting) {
            //点击更换营业厅头像埋点
            Utils.getBiUtils().getUbUtils().trackUb("shop_setting_image", null, this);
            showPhotoPopup();
        } else if (id == R.id.rl_shop_name_of_setting) {
            //点击更改营业厅名称埋点
            Utils.getBiUtils().getUbUtils().trackUb("shop_setting_name", null, this);
            showModifyNameDialog();
        } else if (id == R.id.btn_pop_photo) {
            // Each popup button closes the popup before it acts.
            popupWindow.dismiss();
            launchCamera();
        } else if (id == R.id.btn_pop_album) {
            popupWindow.dismiss();
            AndPermissionUtils.getInstance().chooseImageFromGallery(this, 16);
        } else if (id == R.id.btn_pop_cancel) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_setting_coffee_shop_page);
        // initTitleBar and initViews3 look up views in the inflated layout, so they must follow
        // inflateContent.
        initTitleBar();
        initViews3();
    }

    /**
     * 显示营业厅信息
     */
    private void showShopInfo(CoffeeShopInfoBean model) {
        if (null != model) {
            String event = "shop_setting_view";
            // An empty shop id is reported as "0"; for example, a null id gives coffee_shop_id=0.
            String params = "is_coffee=1&coffee_shop_id=" + (TextUtils.isEmpty(coffeeShopId) ? "0" : coffeeShopId);
            Utils.getBiUtils().getUbUtils().trackUb(event, params, this);
            // The placeholder shows while the image loads.
            GlideUtil.loadImageWithPlaceholder(this, model.getShopImageUrl(), shopImageView, R.mipmap.icon_store_normal);
            // An empty name leaves the previously shown text in place.
            if (!TextUtils.isEmpty(model.getShopName())) {
                shopNameView.setText(model.getShopName());
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These lifecycle overrides only add performance-tracing hooks around the super calls.
        NBSTraceEngine.startTracing(ShopSettingActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShopSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShopSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShopSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShopSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShopSettingActivity.class.getName());
        super.onStop();
    }

}
