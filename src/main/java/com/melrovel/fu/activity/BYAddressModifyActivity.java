/*
 * Runs the screen for adding a new delivery address or editing an existing one, chosen by the
 * "isEdit" intent extra. The region is picked through a chain of province, city and area dialogs:
 * each list comes from the address service, and each pick clears the lower levels before the next
 * list is requested. A location fix can fill the region on its own (new addresses with permission
 * already granted), or, from the location button, offer a dialog of nearby addresses fetched from
 * the server. The dialogs, the location fill and the form all write into the single `address`
 * object, and the save button's enabled state is recomputed from it and the text fields after each
 * change. Saving validates the fields, calls add or update on the service, and finishes with
 * RESULT_OK on success.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.model.address.AddressPoiModel;
import com.melrovel.fu.sdks.lbs.BaiduLocation;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.fu.ui.BYAddressDialog;
import com.melrovel.fu.ui.BYPoiAddressDialog;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

/**
 * 添加或编辑收货地址，包含定位功能
 */
@NBSInstrumented
public class BYAddressModifyActivity extends BYBaseActivity implements
        View.OnClickListener {

    /**
     * 页面头部标题栏
     */
    private TextView titleView;
    /**
     * 保存按钮
     */
    private TextView saveButton;
    /**
     * 地址编辑栏
     */
    private EditText addressEdit;
    /**
     * 收货人姓名编辑栏
     */
    private EditText nameEdit;
    /**
     * 收货人手机号
     */
    private PhoneEditText phoneEdit;
    /**
     * 派送区域文本框
     */
    private TextView regionView;
    /**
     * 默认地址复选框
     */
    private CheckBox defaultCheckBox;

    /**
     * 当前操作的地址对象
     */
    private BYAddress address;
    /**
     * 是否是编辑已有地址的模式
     */
    private boolean editMode;

    /**
     * 收货地址业务实现对象
     */
    private BYAddressServiceI addressService;

    /**
     * 省份对话框
     */
    private Dialog provinceDialog;
    /**
     * 城市对话框
     */
    private Dialog cityDialog;
    /**
     * 区县对话框
     */
    private Dialog areaDialog;

    /**
     * 页面加载状态提示遮罩
     */
    private BYLoadingProgressBar loadingBar;

    /**
     * 定位按钮
     */
    private ImageView locationButton;
    /**
     * 删除按钮
     */
    private ImageView deleteButton;

    /**
     * Last location fix from requestLocation; requestPoiAddresses reads its longitude and
     * latitude, and a failed fix sets it back to null.
     */
    private BDLocation location;

    /**
     * Guard that keeps only one nearby-address request in flight; it is set before the post and
     * cleared in both the success and the failure callback.
     */
    private boolean requestingPoi;

    /**
     * Obtained in setGlobalData; checked for an enabled GPS or network provider before locating
     * and again in onResume.
     */
    private LocationManager locationManager;

    /**
     * 已跳转到系统定位服务设置页
     */
    private boolean pendingGpsSettings;
    /**
     * The doorplate row is shown only when adding; its text is appended to the address on save
     * only in add mode.
     */
    private View doorplateLine;
    private View doorplateView;
    private EditText doorplateEdit;

    /**
     * Reports the key to the tracing hooks, then leaves handling to the base class.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYAddressModifyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wraps super.onCreate between the tracing start and create-end hooks, so the base class's
     * setup falls inside the trace.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYAddressModifyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Restart, start and stop only add tracing hooks around the base implementations.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYAddressModifyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYAddressModifyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYAddressModifyActivity.class.getName());
        super.onStop();
    }

    /**
     * Loads the cities of the selected province and opens the city dialog with them. A province
     * must already be chosen, otherwise it only shows a toast. The loading mask covers the request
     * and is hidden in both callbacks; on failure the server's message is shown and the chain
     * stops.
     */
    private void requestCities() {
        if (address.getProvinceInfo().isEmpty()) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_province_first).show();
            return;
        }
        showLoading();
        addressService.loadCities(this, address.getProvinceInfo().getProvinceId(), new BYBaseService.OnServiceRespListener<List<BYAddressCity>>() {
            @Override
            public void onSuccess(List<BYAddressCity> cities) {
                hideLoading();
                showCityDialog(cities);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
            }
        });
    }

    /**
     * First step of the region chain, started by tapping the region text. Provinces are loaded
     * with the mask shown, then handed to the province dialog.
     */
    private void requestProvinces() {
        showLoading();
        addressService.loadProvinces(this, new BYBaseService.OnServiceRespListener<List<BYAddressProvince>>() {
            @Override
            public void onSuccess(List<BYAddressProvince> provinces) {
                hideLoading();
                showProvinceDialog(provinces);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
            }
        });
    }

    /**
     * 更新省、市、区的显示
     */
    private void updateRegionText() {
        // Builds "province  city  area" with two spaces between the parts, for example "A  B  C".
        StringBuilder sb = new StringBuilder();
        sb.append(address.getProvinceInfo().getProvinceName());
        sb.append("  ");
        String cityName = address.getCityInfo().getCityName();
        // The city part is left out when its name equals either of the two fixed strings, so such
        // a city gives "A  C".
        if (!cityName.equals("\u5e02\u8f96\u533a") && !cityName.equals("\u53bf")) {
            sb.append(cityName);
            sb.append("  ");
        }
        sb.append(address.getAreaInfo().getAreaName());
        regionView.setText(sb.toString());
        // Region completeness is part of isInputValid, so each region change also refreshes the
        // save button.
        updateSaveButton();
    }

    /**
     * 根据填写的收货信息是否完整来确定保存按钮是否可用
     */
    private void updateSaveButton() {
        // setEnabled is called only when the state actually changes.
        boolean enabled = isInputValid();
        if (enabled && !saveButton.isEnabled()) {
            saveButton.setEnabled(true);
        } else if (!enabled && saveButton.isEnabled()) {
            saveButton.setEnabled(false);
        }
    }

    /**
     * 检测输入的收货信息是否完整
     */
    private boolean isInputValid() {
        // Valid only when all of these hold: a trimmed name; a phone that is digits only with at
        // least 11 characters (10 digits fail, 11 pass); non-empty province, city and area; a
        // non-empty area id; and a trimmed address text. The area id is checked separately because
        // only that id is sent when saving.
        if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())
                && !TextUtils.isEmpty(phoneEdit.getTrimedText().trim())
                && TextUtils.isDigitsOnly(phoneEdit.getTrimedText().trim())
                && phoneEdit.getTrimedText().length() >= 11
                && !address.getProvinceInfo().isEmpty()
                && !address.getCityInfo().isEmpty()
                && !address.getAreaInfo().isEmpty()
                && !TextUtils.isEmpty(address.getAreaInfo().getAreaId()) &&
                !TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            // This limit covers only the address field; saveForm checks it again after the
            // doorplate text is appended, so the button can be enabled while saving is still
            // rejected.
            if (addressEdit.getText().toString().trim().length() <= 120) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // ReClickHelper drops rapid repeat clicks; the exit hook must run on that early return as
        // well, so that each enter hook is paired.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            // Hides the keyboard before validating, then records a tracking event whose name
            // depends on the mode, whether or not the save passed validation.
            case R.id.bt_right:
                BYSystemHelper.hideSoftInput(this);
                saveForm();
                Utils.getBiUtils().getUbUtils().trackUb(editMode ?
                        "edit_address_save_button_click" : "add_address_save_button_click", null, this);
                break;
            case R.id.bt_back:
                // Cancelling returns RESULT_CANCELED with no data.
                BYPageJumpHelper.finishWithResult(this.ct, null, Activity.RESULT_CANCELED);
                break;
            case R.id.region:
                BYSystemHelper.hideSoftInput(this);
                requestProvinces();
                break;
            case R.id.address_location:
                // When both the GPS and the network provider are off, a prompt is shown instead of
                // locating. Button index 0 opens the system location settings and sets
                // pendingGpsSettings, so onResume can retry; any other index only closes the
                // dialog. If no activity handles the settings intent, the exception is caught and
                // a toast is shown.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    PromptManager.showRectDialogWithListener(this, "\u5b9a\u4f4d\u670d\u52a1\u672a\u5f00\u542f\uff0c\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u201c\u5b9a\u4f4d\u670d\u52a1\u201d", "\u7acb\u5373\u5f00\u542f", "\u6682\u4e0d", new PromptManager.DialogListener() {
                        @Override
                        public void onIndexedButtonClick(Dialog dialog, int position) {
                            dialog.dismiss();
                            switch (position) {
                                case 0: {
                                    try {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                        pendingGpsSettings = true;
                                    } catch (Exception e) {
                                        BYMyToast.makeShortToast(BYAddressModifyActivity.this, "\u8be5\u578b\u53f7\u624b\u673a\u6682\u4e0d\u652f\u6301\uff0c\u8bf7\u624b\u52a8\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\u5f00\u542f\u5b9a\u4f4d").show();
                                    }
                                    break;
                                }
                            }
                        }
                    }).show();
                    break;
                }
                Utils.getBiUtils().getUbUtils().trackUb("account_cancellation_entry_button", "", this);
                // After the location permission is granted, it locates with autoFillAddress false,
                // so the result is offered in the nearby-address dialog instead of filling the
                // region silently.
                AndPermissionUtils.getInstance().requestLocationPermission(this, () -> requestLocation(false));
                break;
            case R.id.address_delete:
                // Clearing the text fires the address watcher, which hides this delete button and
                // disables saving.
                addressEdit.getText().clear();
                addressEdit.requestFocus();
                // 延迟弹出软键盘
                addressEdit.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(addressEdit, 0);
                }, 300);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Loading mask toggles, called around every service and network request.
     */
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    public void showLoading() {
        loadingBar.setVisible(true);
    }

    /**
     * 定位当前位置并请求附近地址
     */
    public void requestLocation(boolean autoFillAddress) {
        // A new BaiduLocation is made on each call. On a fix it stores the location, asks for
        // nearby addresses (passing autoFillAddress through) and stops locating; on failure it
        // shows a toast, clears the location and also stops, so one request never keeps the
        // locator running.
        BaiduLocation baiduLocation = new BaiduLocation();
        baiduLocation.startLocation(new BaiduLocation.OnLocationListener() {
            @Override
            public void onLocationReceived(BDLocation bdLocation) {
                location = bdLocation;
                requestPoiAddresses(autoFillAddress);
                baiduLocation.stopLocation();
            }

            @Override
            public void onLocationFail() {
                BYMyToast.makeShortToast(getApplicationContext(), "\u672a\u83b7\u53d6\u5230\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f").show();
                location = null;
                baiduLocation.stopLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses each dialog that was created, so no dialog window outlives the destroyed
        // activity.
        if (provinceDialog != null) {
            provinceDialog.dismiss();
        }
        if (cityDialog != null) {
            cityDialog.dismiss();
        }
        if (areaDialog != null) {
            areaDialog.dismiss();
        }
        if (poiDialog != null) {
            poiDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYAddressModifyActivity.class.getName());
        super.onResume();
        // Runs only after the user was sent to the location settings and at least one provider is
        // now on. It replays a tap on the location button so the same permission and locate path
        // runs, then clears the flag so later resumes do nothing. If the providers are still off,
        // the flag stays set and a later resume can retry.
        if (pendingGpsSettings && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            locationButton.performClick();
            pendingGpsSettings = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        regionView.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the delete button only while the address field has text; the isShown
                // checks skip redundant visibility changes.
                if (s.length() > 0 && !deleteButton.isShown()) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else if (s.length() == 0 && deleteButton.isShown()) {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        });
        // One watcher shared by the phone and name fields, only to refresh the save button after
        // each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSaveButton();
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void setGlobalData() {
        // A user who is not logged in is sent away before any extra is read or the service is
        // created.
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            BYPageJumpHelper.finishActivity(this.ct);
            return;
        }

        // In edit mode the "address" extra must hold a serialized BYAddress; its region, default
        // flag and text fields fill the form, and the doorplate row is hidden.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        if (editMode) {
            titleView.setText(getString(R.string.address_manage_modify));
            doorplateView.setVisibility(View.GONE);
            doorplateLine.setVisibility(View.GONE);
            address = (BYAddress) getIntent().getSerializableExtra("address");
            defaultCheckBox.setChecked(address.isDefault());
            nameEdit.setText(address.getReceiverName());
            phoneEdit.setText(address.getReceiverPhone());
            addressEdit.setText(address.getAddress());
            if (!TextUtils.isEmpty(addressEdit.getText())) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            updateRegionText();
        } else {
            titleView.setText(getString(R.string.address_manage_add));
            doorplateView.setVisibility(View.VISIBLE);
            doorplateLine.setVisibility(View.VISIBLE);
            // When getLoginType2 returns 0, the phone field starts with the account's mobile
            // number.
            if (LoginUser.getInstance(BYApplication.getContext()).getLoginType2() == 0) {
                phoneEdit.setText(LoginUser.getInstance(BYApplication.getContext()).getUserInfo().mobile);
            }
            // New addresses start as the default address with an empty BYAddress.
            defaultCheckBox.setChecked(true);
            address = new BYAddress();
        }

        addressService = new BYAddressServiceImpl();

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Auto-locating runs only for new addresses and only if the permission is already granted,
        // so opening the screen never prompts for it; autoFill true fills only the region.
        if (!editMode && AndPermissionUtils.getInstance().hasLocationPermission()) {
            requestLocation(true);
        }

        // Puts the cursor at the end of any prefilled name.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    protected void setLayout() {
        // Binds every view that later methods use; the name and phone fields get 9 dp of padding
        // on all sides, converted to pixels.
        setContentView(R.layout.activity_add_address);
        titleView = (TextView) findViewById(R.id.tv_title);
        defaultCheckBox = (CheckBox) findViewById(R.id.set_default_address);
        nameEdit = (EditText) findViewById(R.id.editConsignee);
        phoneEdit = (PhoneEditText) findViewById(R.id.editPhone);
        regionView = (TextView) findViewById(R.id.region);
        addressEdit = (EditText) findViewById(R.id.address);
        saveButton = (TextView) findViewById(R.id.bt_right);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        int padding = BYSystemHelper.dp2px(ct, 9.0F);
        nameEdit.setPadding(padding, padding, padding, padding);
        phoneEdit.setPadding(padding, padding, padding, padding);
        locationButton = (ImageView) findViewById(R.id.address_location);
        deleteButton = (ImageView) findViewById(R.id.address_delete);
        doorplateLine = findViewById(R.id.address_doorplate_line);
        doorplateView = findViewById(R.id.address_doorplate);
        doorplateEdit = (EditText) findViewById(R.id.address_doorplate_edit);
    }

    /**
     * 在保存或更新后回到调用者界面的方法
     */
    protected void goBackAfterSave() {
        // Finishes with RESULT_OK and no data after a successful add or update.
        BYPageJumpHelper.finishWithResult(ct, null, Activity.RESULT_OK);
    }

    protected void showProvinceDialog(final List<BYAddressProvince> provinces) {
        // The current province id, or "" when none is chosen, is passed to the dialog as the
        // selection.
        String provinceId = address != null
                && !address.getProvinceInfo().isEmpty() ? address
                .getProvinceInfo().getProvinceId() : "";
        provinceDialog = new BYAddressDialog(this.ct, "\u8bf7\u9009\u62e9\u7701", provinces,
                provinceId, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A new province clears city and area because they belonged to the old one;
                // updateRegionText then disables saving, and the chain moves on to the cities.
                address.setProvinceInfo(provinces.get(position));
                address.getCityInfo().reset();
                address.getAreaInfo().reset();
                updateRegionText();
                requestCities();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        provinceDialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or an outside touch in add mode resets the text to the prompt and
        // clears city and area, but keeps the province; in edit mode the previous region stays as
        // it was.
        provinceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (!editMode) {
                    regionView.setText(R.string.please_select);
                    address.getCityInfo().reset();
                    address.getAreaInfo().reset();
                    updateSaveButton();
                }
            }
        });
        provinceDialog.show();
    }

    protected void showCityDialog(final List<BYAddressCity> cities) {
        // Preselects the current city id, or "" when none is chosen.
        String cityId = address != null && !address.getCityInfo().isEmpty() ? address
                .getCityInfo().getCityId() : "";
        cityDialog = new BYAddressDialog(this.ct, "\u8bf7\u9009\u62e9\u5e02", cities, cityId,
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // A new city clears only the area, then requests the areas of this city.
                        address.setCityInfo(cities.get(position));
                        address.getAreaInfo().reset();
                        updateRegionText();
                        requestAreas();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
        cityDialog.setCanceledOnTouchOutside(true);
        // Cancelling in either mode shows the prompt text and clears the area while keeping
        // province and city; the save button is not recomputed here.
        cityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                regionView.setText(R.string.please_select);
                address.getAreaInfo().reset();
            }
        });
        cityDialog.show();
    }

    protected void showAreaDialog(final List<BYAddressArea> areas) {
        // Preselects the current area id, or "" when none is chosen.
        String areaId = address != null && !address.getAreaInfo().isEmpty() ? address
                .getAreaInfo().getAreaId() : "";
        areaDialog = new BYAddressDialog(this.ct, "\u8bf7\u9009\u62e9\u533a\u53bf", areas, areaId,
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // Picking an area completes the chain; updateRegionText may now enable
                        // saving if the other fields are valid.
                        address.setAreaInfo(areas.get(position));
                        updateRegionText();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });
        areaDialog.setCanceledOnTouchOutside(true);
        // Cancelling changes only the shown text; the stored area is kept.
        areaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                regionView.setText(R.string.please_select);
            }
        });
        areaDialog.show();
    }

    /**
     * Needs both a province and a city, each checked with its own toast, then loads the areas by
     * city id.
     */
    private void requestAreas() {
        if (address.getProvinceInfo().isEmpty()) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_province_first).show();
            return;
        }
        if (address.getCityInfo().isEmpty()) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_city_first).show();
            return;
        }

        showLoading();
        addressService.loadAreas(this, address.getCityInfo().getCityId(), new BYBaseService.OnServiceRespListener<List<BYAddressArea>>() {
            @Override
            public void onSuccess(List<BYAddressArea> areas) {
                hideLoading();
                showAreaDialog(areas);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
            }
        });
    }

    /**
     * 验证表单项并提交
     */
    private void saveForm() {
        // Checks run in order: name, phone, region, address, then length. Each failure shows a
        // toast, focuses the field where there is one, and returns without submitting. Values that
        // passed are already written into address before a later check fails.
        String name = nameEdit.getText().toString().trim();
        if (name.equals("")) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_empty_name).show();
            nameEdit.requestFocus();
            return;
        }
        address.setReceiverName(name);

        String phone = phoneEdit.getTrimedText().trim();
        if (BYStringHelper.isEmpty(phone)) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_empty_phone).show();
            phoneEdit.requestFocus();
            return;
        } else if (!TextUtils.isDigitsOnly(phone) && phoneEdit.getTrimedText().length() < 11) {
            BYMyToast.makeToastFromResource(this, R.string.feedback_phone_invalid_tips).show();
            phoneEdit.requestFocus();
            return;
        }
        address.setReceiverPhone(phone);

        if (address.getProvinceInfo().isEmpty()
                || address.getCityInfo().isEmpty()
                || address.getAreaInfo().isEmpty()) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_empty_location).show();
            return;
        }
        String addressText = addressEdit.getText().toString().trim();
        if (BYStringHelper.isEmpty(addressText)) {
            BYMyToast.makeToastFromResource(this, R.string.address_err_empty_address).show();
            addressEdit.requestFocus();
            return;
        }
        // The doorplate text is joined with no separator, for example "Road 5" and "Room 201" give
        // "Road 5Room 201".
        if (!editMode && !TextUtils.isEmpty(doorplateEdit.getText().toString().trim())) {
            addressText += doorplateEdit.getText().toString().trim();
        }

        // The limit applies to the joined text: 110 characters of address plus 15 of doorplate
        // make 125 and are rejected. The message depends on the mode.
        if (addressText.length() > 120) {
            BYMyToast.makeToastFromResource(this, editMode ? R.string.address_err_too_long_address_modify : R.string.address_err_too_long_address_add).show();
            addressEdit.requestFocus();
            return;
        }
        address.setAddress(addressText);

        submitAddress(address);
    }

    /**
     * 发送网络请求，保存表单数据到服务器
     *
     * @param address 需要保存的数据对象
     */
    private void submitAddress(BYAddress address) {
        // Both paths send the default-checkbox state, name, phone, area id, address text and zip
        // code; only the update also sends the address id. On success the screen finishes with
        // RESULT_OK; on failure the message is shown and the form stays open.
        showLoading();
        if (editMode) {
            addressService.updateAddress(address.getAddressId(), defaultCheckBox
                            .isChecked(), address.getReceiverName(), address.getReceiverPhone(), address.getAreaInfo()
                            .getAreaId(), address.getAddress(), address.getZipCode(),
                    new BYBaseService.OnServiceRespListener<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            hideLoading();
                            goBackAfterSave();
                        }

                        @Override
                        public void onFail(BYError error) {
                            hideLoading();
                            BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
                        }
                    });

        } else {
            addressService.addAddress(defaultCheckBox.isChecked(), address
                            .getReceiverName(), address.getReceiverPhone(), address.getAreaInfo()
                            .getAreaId(), address.getAddress(), address.getZipCode(),
                    new BYBaseService.OnServiceRespListener<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            hideLoading();
                            goBackAfterSave();
                        }

                        @Override
                        public void onFail(BYError error) {
                            hideLoading();
                            BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
                        }
                    });
        }

    }

    private void requestPoiAddresses(boolean autoFillAddress) {
        // Posts the coordinates as strings made by concatenating the doubles, so 116.40 becomes
        // "116.4".
        showLoading();
        if (requestingPoi) {
            return;
        }
        requestingPoi = true;
        TextSignParams signParams = new TextSignParams();
        signParams.put("longitude", location.getLongitude() + "");
        signParams.put("latitude", location.getLatitude() + "");
        Net.post(API.ADDRESS_POI,
                signParams,
                new GsonCallback2<AddressPoiModel>(AddressPoiModel.class) {

                    @Override
                    public void onSuccess(AddressPoiModel t) {
                        hideLoading();
                        requestingPoi = false;
                        // A null model is ignored. An auto-fill result is applied only outside
                        // edit mode; a manual request opens the nearby-address dialog.
                        if (t != null) {
                            if (autoFillAddress) {
                                if (!editMode) {
                                    fillAddressFromPoi(t);
                                }
                            } else {
                                showPoiDialog(t);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        requestingPoi = false;
                        // A failure with a null message still clears the flag and mask, but shows
                        // no toast.
                        if (error.getMessage() != null) {
                            BYMyToast.makeShortToast(BYAddressModifyActivity.this, error.getMessage()).show();
                        }
                    }
                });
    }

    /**
     * Overwrites the ids and names of all three region levels in place, then refreshes the text
     * and save button; the address text is left unchanged.
     */
    private void fillAddressFromPoi(AddressPoiModel t) {
        address.getProvinceInfo().setProvinceId(t.provinceId);
        address.getProvinceInfo().setProvinceName(t.provinceName);
        address.getCityInfo().setCityId(t.cityId);
        address.getCityInfo().setCityName(t.cityName);
        address.getAreaInfo().setAreaId(t.areaId);
        address.getAreaInfo().setAreaName(t.areaName);
        updateRegionText();
    }

    /**
     * Kept so showPoiDialog can replace it and onDestroy can dismiss it.
     */
    Dialog poiDialog;

    private void showPoiDialog(final AddressPoiModel poiModel) {
        // Closes a dialog that is still showing, so only one nearby-address dialog is open at a
        // time.
        if (poiDialog != null && poiDialog.isShowing()) {
            poiDialog.dismiss();
        }
        poiDialog = new BYPoiAddressDialog(this, "\u6839\u636e\u5b9a\u4f4d\u83b7\u53d6\u9644\u8fd1\u5730\u5740",
                poiModel.poiList, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The region comes from the model itself, shared by all of its entries; the
                // address text becomes the entry's address followed by its title with no
                // separator.
                fillAddressFromPoi(poiModel);
                address.setAddress(poiModel.poiList.get(position).address
                        + poiModel.poiList.get(position).title);
                addressEdit.setText(address.getAddress());
                // In edit mode the cursor goes to the end of the address field; when adding, focus
                // moves to the doorplate field for the unit number, and the delayed keyboard opens
                // on that same field.
                if (editMode) {
                    addressEdit.requestFocus();
                    addressEdit.setSelection(addressEdit.getText().length());
                } else {
                    doorplateEdit.requestFocus();
                    doorplateEdit.setSelection(doorplateEdit.getText().length());
                }
                // 延迟弹出软键盘
                addressEdit.postDelayed(() -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editMode ? addressEdit : doorplateEdit, 0);
                }, 300);
                NBSActionInstrumentation.onItemClickExit();
            }

        });
        poiDialog.show();
    }

}
