/*
 * Drives the earthquake early-warning home screen: a status header whose look depends on a
 * server-side open state and on local permissions, and a paged list of earthquake reports filtered
 * by sort order and area. loadHeaderData stores openState, which refreshStatusUi, startLocation
 * and getAlarmParam all read, and refreshStatusUi is re-run after header loads, location fixes,
 * resume, permission grants and some EventBus events. loadList pages through the server list using
 * sortType, areaName and pageIndex, appending into earthquakeList, the same list object the inner
 * adapter reads. While the page is open a handler loop asks for a fresh location every 5 seconds,
 * and the location service is switched to frequent locating in setEvent and back in onDestroy.
 */
package com.melrovel.fu.business.earthquake.activity;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.earthquake.dialog.EarthquakeIntroduceDialog;
import com.melrovel.fu.business.earthquake.dialog.EarthquakePermissionDialog;
import com.melrovel.fu.business.earthquake.dialog.EarthquakeStatusDialog;
import com.melrovel.fu.business.earthquake.model.EarthQuakeGuideBean;
import com.melrovel.fu.business.earthquake.model.EarthQuakeStatusDialogModel;
import com.melrovel.fu.business.earthquake.model.EarthquakeHeaderModel;
import com.melrovel.fu.business.earthquake.model.EarthquakeInfoModel;
import com.melrovel.fu.business.earthquake.model.EarthquakeListResultModel;
import com.melrovel.fu.business.earthquake.model.EarthquakeStatusEvent;
import com.melrovel.fu.business.earthquake.service.EarthquakeLocationService;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.fu.business.earthquake.view.MultiEarthquakeFlowView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.engine.impl.BYAppUpdateEngineImpl;
import com.melrovel.fu.sdks.lbs.BaiduLocation;
import com.melrovel.fu.view.LoadMoreView;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.permission.AndPermission;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/market/earthquake/home")
@NBSInstrumented
public class EarthquakeHomeActivity extends BYBaseActivity implements View.OnClickListener {
    ArgbEvaluator evaluator = new ArgbEvaluator();
    LinearLayoutManager layoutManager;
    EarthquakePermissionDialog permissionDialog;

    MultiEarthquakeFlowView flowView;
    View errorLayout;
    private String routeUrl;

    /**
     * Sort key sent to the server: "0" is chosen by the time tab and "1" by the level tab; it
     * starts at "0" to match the time tab being selected in setEvent.
     */
    public String sortType = "0";
    /**
     * Empty means no area filter; it is sent as-is in the list request and shown as "全部" in the
     * sort bar.
     */
    public String areaName = "";
    private String infoImageUrl;
    /**
     * Number of the next page to request, 1-based; it only advances after a non-empty page
     * arrives, so a failed request retries the same page.
     */
    public int pageIndex = 1;
    public int pageSize = 15;
    /**
     * Set while a list request is in flight; it blocks load-more requests but not page-1 reloads.
     */
    private boolean isLoading;
    private List<EarthquakeInfoModel> earthquakeList = new ArrayList<>();
    private EarthquakeAdapter adapter;
    private EarthquakeIntroduceDialog introduceDialog;
    /**
     * Server-side alarm state from the header request; "0" is treated as closed, and any other
     * value as open by refreshStatusUi.
     */
    private String openState = "0";
    /**
     * Guards startLocation so the 5-second loop cannot start a second location request before the
     * first one reports back.
     */
    private boolean isLocating;
    /**
     * Position of the chosen area in the stored area list, or -1 for none; passed to the filter
     * panel so it can mark the current choice.
     */
    private int selectedAreaIndex = -1;
    BaiduLocation locationHelper;
    private NetErrorView netErrorView;
    // Requests the location again every 5 seconds while the page is open
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                 // startLocation returns at once when the alarm is closed or a request is still
                 // running, so ticks in those states do nothing.
                 startLocation();
                 sendEmptyMessageDelayed(1,5000);
            }
        }
    };


    private boolean isFirstShow = true;
    private View titleLayout;
    private TextView titleView;
    private TextView actionView;
    private ImageView backButton;
    private TextView organizationView;
    private ImageView switchStatusImage;
    private TextView switchText;
    private ImageView singleStatusImage;
    private TextView statusText;
    private ImageView introduceIcon;
    private TextView demoText;
    private TextView gpsText;
    private View sortLayout;
    private View gpsTipLayout;
    private View messageTipLayout;
    private TextView gpsTipAction;
    private TextView messageTipAction;
    private AppBarLayout appBarLayout;
    private PullRecyclerView listView;
    private ImageView switchCircleSpread;
    private ImageView switchCircle;
    private TextView sortTimeView;
    private TextView sortLevelView;
    private TextView sortAreaView;
    private View sortTopLine;

    /**
     * Purple arrow while the area panel is open, gray otherwise; callers must set areaFilterOpen
     * before asking for it.
     */
    private Drawable getAreaArrowDrawable() {
        if (areaFilterOpen) {
            return getResources().getDrawable(R.drawable.icon_screen_arrow_purple);
        } else {
            return getResources().getDrawable(R.drawable.icon_screen_arrow_gray);
        }
    }

    /**
     * Caches every header, tip and list view once after the layout is set; later methods such as
     * setEvent and refreshStatusUi use these fields without null checks.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        titleView = findViewById(R.id.title);
        actionView = findViewById(R.id.action);
        backButton = findViewById(R.id.back);
        organizationView = findViewById(R.id.text_organization);
        switchStatusImage = findViewById(R.id.image_switch_status);
        switchText = findViewById(R.id.text_switch);
        singleStatusImage = findViewById(R.id.image_single_status);
        statusText = findViewById(R.id.text_status);
        introduceIcon = findViewById(R.id.icon_introduce);
        demoText = findViewById(R.id.text_demo);
        gpsText = findViewById(R.id.text_gps);
        gpsTipLayout = findViewById(R.id.tip_gps_layout);
        messageTipLayout = findViewById(R.id.tip_message_layout);
        gpsTipAction = findViewById(R.id.tip_gps_action);
        messageTipAction = findViewById(R.id.tip_message_action);
        sortLayout = findViewById(R.id.sort_layout);
        appBarLayout = findViewById(R.id.mainAppBarLayout);
        listView = findViewById(R.id.list_earthquake);
        switchCircleSpread = findViewById(R.id.switch_circle_spread);
        switchCircle = findViewById(R.id.switch_circle);
        sortTimeView = findViewById(R.id.sort_time);
        sortLevelView = findViewById(R.id.sort_level);
        sortAreaView = findViewById(R.id.sort_area);
        netErrorView = findViewById(R.id.net_error_view);
        sortTopLine = findViewById(R.id.sort_top_line);
    }

    /**
     * Opens this app's system details page, where the user can change permissions; a failure to
     * start it is only printed, so the click simply has no effect.
     */
    private void openAppSettings() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long area names are cut to three characters plus an ellipsis: a 5-character name "ABCDE"
     * shows as "ABC...", while a 4-character name is shown whole. The selected state highlights
     * the tab whenever a filter is active.
     */
    private void updateAreaText() {
        if (!TextUtils.isEmpty(areaName)) {
            sortAreaView.setSelected(true);
            if (areaName.length() > 4) {
                sortAreaView.setText(areaName.substring(0, 3) + "...");
            } else {
                sortAreaView.setText(areaName);
            }
        } else {
            sortAreaView.setSelected(false);
            sortAreaView.setText("全部");
        }
        // Re-fetches the arrow each time so it follows the current areaFilterOpen value.
        sortAreaView.setCompoundDrawablesWithIntrinsicBounds(null, null, getAreaArrowDrawable(), null);

    }

    /**
     * Rebuilds the header for one of three states: closed (openState "0"), open with both
     * notification and location permission, or open but missing at least one of them. The same
     * split drives getAlarmParam's 0, 1 and 2 values.
     */
    private void refreshStatusUi() {
        if ("0".equals(openState)) {
            updateStatusViews(false);
            statusText.setText("地震预警未开启");
            switchText.setText("点击开启");
            switchStatusImage.setImageResource(R.drawable.icon_earthquake_closed);
            updateTipLayouts(false);
            gpsText.setVisibility(View.GONE);
            switchCircle.setVisibility(View.GONE);
            // Clears both ring animations so a closed alarm shows no motion left over from an
            // earlier open state.
            switchCircleSpread.clearAnimation();
            switchCircle.clearAnimation();
        } else {
            if (AndPermissionUtils.getInstance().hasNotificationPermission(getApplicationContext()) && AndPermissionUtils.getInstance().hasLocationPermission()) {
                updateTipLayouts(false);
                // Existing animations are cleared before new ones start, since this method runs
                // often (every location fix and resume) and should restart them cleanly rather
                // than stack.
                switchCircle.clearAnimation();
                switchCircleSpread.clearAnimation();


                Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.earthquake_rotate);
                switchCircle.startAnimation(animation1);
                AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.earthquake_spread);
                // The spread animation is forced to restart forever so the pulsing ring keeps
                // going for as long as the alarm is open.
                animSet.setRepeatMode(Animation.RESTART);
                animSet.setRepeatCount(Animation.INFINITE);
                switchCircleSpread.startAnimation(animSet);
                switchCircle.setVisibility(View.VISIBLE);

                // A stored "endTime" later than now means an alert is still in effect, so the
                // header shows the alarm message with the switch text instead of the single open
                // icon.
                if (EarthSharedferenceUtils.getLong("endTime") > System.currentTimeMillis()) {
                    updateStatusViews(false);
                    switchText.setText("有警报");
                    switchStatusImage.setImageResource(R.drawable.icon_earthquake_open);
                    statusText.setText("附近有地震发生");
                } else {
                    updateStatusViews(true);
                    singleStatusImage.setImageResource(R.drawable.icon_earthquake_open);
                    statusText.setText("地震预警已开启");
                }
                // Removing any pending tick before posting a new one keeps exactly one 5-second
                // loop alive; without it each call here would start another chain of location
                // requests.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,5000);

                if (!TextUtils.isEmpty(EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.longitudeKey) + "") &&
                        !TextUtils.isEmpty(EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.latitudeKey) + "")) {
                    // Shows the coordinates stored by startLocation, which are already rounded to
                    // two decimals.
                    gpsText.setText("GPS: 经度 " + EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.longitudeKey) + "°  纬度 " + EarthSharedferenceUtils.getFloat(EarthSharedferenceUtils.latitudeKey) + "°");
                    gpsText.setVisibility(View.VISIBLE);
                } else {
                    gpsText.setVisibility(View.GONE);
                }

            } else {
                // Open on the server but a permission is missing: tips for the missing permissions
                // appear and the switch offers to reopen.
                updateTipLayouts(true);
                updateStatusViews(false);
                switchCircle.setVisibility(View.GONE);
                statusText.setText("地震预警未正常运行");
                switchText.setText("重新开启");
                switchStatusImage.setImageResource(R.drawable.icon_earthquake_closed);
                switchCircle.clearAnimation();
                switchCircleSpread.clearAnimation();
            }
        }
    }



    /**
     * Sends the new alarm state ("1" on, "0" off) to the server. On success it shows the status
     * dialog for turning on or a toast for turning off, then reloads the header so openState and
     * the UI follow the server.
     */
    private void updateSwitchState(final String s) {
        TextSignParams params = new TextSignParams();
        params.put("state", s);
        Net.post(API.earthquakeUpdateState, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                if ("1".equals(s)) {
                    showStatusDialog(0);
                }
                if ("0".equals(s)) {
                    BYMyToast.makeShortToast(getApplicationContext(), "地震预警已关闭").show();
                }
                loadHeaderData();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    // Uses the application context for the toast, so it can still be shown if the
                    // callback arrives after the page is gone.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        });
    }

    // Top of the content area on screen, used to place the area filter panel
    private int getTopOffset() {
        int top = 0;
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            top = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            // A zero top means the content view has not been laid out yet, so the top of the
            // visible window frame (below the status bar) is used instead.
            if (top == 0) {
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                return rect.top;
            }
        }
        return top;
    }


    /**
     * Fetches the header and copies its state, route URL and info image URL into fields before
     * redrawing the status. The page-show tracking event is sent only on the first successful
     * load, so later reloads after switch changes do not count again. A failure leaves the
     * previous state and the network error view as they were.
     */
    private void loadHeaderData() {
        Net.postWithTag(API.earthquakeHeader, new TextSignParams(), new GsonCallback2<EarthquakeHeaderModel>(EarthquakeHeaderModel.class) {
            @Override
            public void onSuccess(EarthquakeHeaderModel earthquakeHeaderModel) throws Exception {
                // A successful header response proves the network is back, so the offline view
                // shown by setEvent is hidden here.
                netErrorView.setVisibility(View.GONE);
                openState = earthquakeHeaderModel.openState;
                routeUrl = earthquakeHeaderModel.resourceRouteUrl;
                infoImageUrl = earthquakeHeaderModel.earthQuakeInfoImageUrl;
                refreshStatusUi();
                if (isFirstShow) {
                    Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_show_page", getAlarmParam(), EarthquakeHomeActivity.this);
                    isFirstShow = false;
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
            }
        }, getNetTag());
    }

    /**
     * Requests one page of the list with the current sort, area and page number. Page 1 replaces
     * the list and later pages append to it; an empty later page turns off load-more and shows the
     * no-more footer. Example: with pageSize 15, a first reply of 15 items sets pageIndex to 2,
     * and a later empty reply at page 3 ends paging.
     */
    private void loadList() {
        // A page-1 request is let through even while another request runs, so changing the sort or
        // area always reloads at once; only load-more calls are dropped.
        if (isLoading && pageIndex != 1) {
            return;
        }
        isLoading = true;
        TextSignParams params = new TextSignParams();
        params.put("sortType", sortType);
        params.put("areaName", areaName);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        Net.postWithTag(API.earthquakeList, params, new GsonCallback2<EarthquakeListResultModel>(EarthquakeListResultModel.class) {
            @Override
            public void onSuccess(EarthquakeListResultModel listResultModel) {
                isLoading = false;
                // Ends the pull-to-load spinner on both the success and failure paths so the list
                // never stays stuck in its loading state.
                listView.finishLoading(true);
                if (listResultModel != null && listResultModel.infoList != null && listResultModel.infoList.size() > 0) {
                    if (pageIndex == 1) {
                        earthquakeList.clear();
                    }
                    earthquakeList.addAll(listResultModel.infoList);
                    pageIndex += 1;
                    adapter.notifyDataSetChanged();
                    listView.setLoadMoreEnabled(true);
                } else {
                    // An empty first page means no results for this filter, so the old rows are
                    // cleared rather than kept.
                    if (pageIndex == 1) {
                        earthquakeList.clear();
                    } else {
                        listView.setLoadMoreEnabled(false);
                        listView.setLoadMoreState(0);
                        listView.showNoMoreData();
                    }
                    adapter.notifyDataSetChanged();
                }
                // The error layout replaces the list whenever it holds no rows, whether from an
                // empty first page or an empty filter result.
                if (earthquakeList.size() == 0) {
                    showErrorLayout(true);
                } else {
                    showErrorLayout(false);
                }
            }

            @Override
            public void onFail(BYError byError) {
                isLoading = false;
                listView.finishLoading(false);
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), byError.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Starts one location request when the alarm is open and location permission is granted. The
     * fix is rounded to two decimals and stored with the city name, then the header is redrawn and
     * the request is stopped. Example: latitude 39.9042 becomes 3990.42, rounds to 3990 and is
     * stored as 39.9.
     */
    private void startLocation() {

        if (isLocating || "0".equals(openState)) {
            return;
        }
        isLocating = true;
        // The flag is reset before returning so a later tick can try again once permission is
        // granted.
        if (!AndPermissionUtils.getInstance().hasLocationPermission()) {
            isLocating = false;
            return;
        }

        locationHelper = new BaiduLocation();
        locationHelper.startLocation(new BaiduLocation.OnLocationListener() {
            @Override
            public void onLocationReceived(BDLocation location) {
                EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.latitudeKey, (float) (Math.round(location.getLatitude() * 100)) / 100);
                EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.longitudeKey, (float) (Math.round(location.getLongitude() * 100)) / 100);
                EarthSharedferenceUtils.putString(EarthSharedferenceUtils.cityNameKey, location.getCity());
                isLocating = false;
                refreshStatusUi();
                locationHelper.stopLocation();
            }

            @Override
            public void onLocationFail() {
                isLocating = false;
                locationHelper.stopLocation();
            }
        });

    }

    /**
     * Builds the tracking parameter from the alarm state: "eqalarm_open=1" when open with both
     * permissions, "2" when open but a permission is missing, and "0" otherwise.
     */
    private String getAlarmParam() {
        String p = "";
        if ("1".equals(openState)) {
            if (AndPermissionUtils.getInstance().hasNotificationPermission(getApplicationContext()) && AndPermissionUtils.getInstance().hasLocationPermission()) {
                p = "eqalarm_open=1";
            } else {
                p = "eqalarm_open=2";
            }
        } else {
            p = "eqalarm_open=0";
        }
        return p;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeated taps are ignored; each early return still calls onClickEventExit so every
        // enter call is matched by an exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.action:
                if (!TextUtils.isEmpty(routeUrl)) {
                    Utils.getRouterUtils().openUrl(this, routeUrl);
                }
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_introduction", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.icon_introduce:
                if (introduceDialog == null) {
                    introduceDialog = new EarthquakeIntroduceDialog(EarthquakeHomeActivity.this, infoImageUrl);
                }
                introduceDialog.show();
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_detail_dialog_button", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.sort_area:
                // The area panel is opened after a 20 ms delay; if it is already open only the
                // arrow is refreshed, so a second tap does not stack another panel.
                appBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (areaFilterOpen) {
                            sortAreaView.setCompoundDrawablesWithIntrinsicBounds(null, null, getAreaArrowDrawable(), null);
                        } else {
                            showAreaFilter(EarthSharedferenceUtils.getAreas());
                        }
                    }
                }, 20);

                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_list_tab3", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.sort_level:
                // Tapping the sort that is already active does nothing, which avoids a needless
                // reload.
                if (sortType.equals("1")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                sortTimeView.setSelected(false);
                sortLevelView.setSelected(true);
                sortType = "1";
                // Resetting to page 1 makes loadList replace the rows and bypass the in-flight
                // guard.
                pageIndex = 1;
                loadList();
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_list_tab2", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.sort_time:
                if (sortType.equals("0")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                sortTimeView.setSelected(true);
                sortLevelView.setSelected(false);
                sortType = "0";
                pageIndex = 1;
                loadList();
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_list_tab1", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.switch_layout:
                // With the alarm closed, it is turned on only if both location and notification
                // permission are granted; otherwise the permission guide is fetched and shown.
                if ("0".equals(openState)) {
                    if (AndPermissionUtils.getInstance().hasLocationPermission() &&
                            AndPermissionUtils.getInstance().hasNotificationPermission(EarthquakeHomeActivity.this)) {
                        updateSwitchState("1");
                    } else {
                        showPermissionGuide();
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_open_button", getAlarmParam(), EarthquakeHomeActivity.this);

                } else {
                    if (AndPermissionUtils.getInstance().hasLocationPermission() &&
                            AndPermissionUtils.getInstance().hasNotificationPermission(EarthquakeHomeActivity.this)) {
                        // While an alert is still in effect, tapping the switch replays the stored
                        // earthquake event instead of showing the status dialog.
                        if (EarthSharedferenceUtils.getLong("endTime") > System.currentTimeMillis()) {
                            BYAppUpdateEngineImpl.handleEarthquakeMessage(EarthSharedferenceUtils.getString(EarthSharedferenceUtils.earthquakeEventKey), false);
                        } else {
                            showStatusDialog(1);
                            Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_close_button", getAlarmParam(), EarthquakeHomeActivity.this);
                        }
                    } else {
                        showPermissionGuide();
                        Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_reopen_button", getAlarmParam(), EarthquakeHomeActivity.this);
                    }
                }
                break;
            case R.id.text_demo:
                PromptManager.showCenterContentTwoButtonDialog(EarthquakeHomeActivity.this, "提示", "即将要进行演示，预警播报会播放声音，请注意！", "取消", null, "预警测试", button -> EarthquakeWarnActivity.startDemo(EarthquakeHomeActivity.this)).show();
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_show_button", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.tip_gps_action:
                // If location was permanently refused, the only way to grant it is through system
                // settings; otherwise the runtime request is shown and the header redrawn when it
                // returns.
                if (AndPermission.hasDenied(this, AndPermissionUtils.LOCATION)) {
                    openAppSettings();
                } else {
                    AndPermissionUtils.getInstance().requestLocationPermission(this, () -> {
                        refreshStatusUi();
                    });
                }
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_gps_button", getAlarmParam(), EarthquakeHomeActivity.this);
                break;
            case R.id.tip_message_action:
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_push_button", getAlarmParam(), EarthquakeHomeActivity.this);
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                // Notification permission is not requested at runtime here; the user is sent to
                // the app settings page, and onResume redraws the header on return.
                startActivity(i);

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and switches the location service from frequent
        // back to normal locating. Then it drops every pending handler message, which ends the
        // 5-second loop.
        EventBusUtil.unregister(this);
        EarthquakeLocationService.INSTANCE.startLocating();
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(EarthquakeStatusEvent event) {
        if (event.type == 1) {
            updateSwitchState("0");
        } else if (event.type == 2) {
            showStatusDialog(0);
            loadHeaderData();
        } else if (event.type == 3) {
            // Collapsing without animation moves the sort bar to its final place at once, so the
            // position measured 20 ms later is the collapsed one.
            appBarLayout.setExpanded(false, false);
            updateTitleStyle(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    sortLayout.getLocationOnScreen(location);
                    // Same placement as in showAreaFilter: the bottom of the sort bar in content
                    // coordinates, minus 2 dp of overlap.
                    int top = location[1] + sortLayout.getHeight() - getTopOffset() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
                    flowView.setPaddingTop(top);
                }
            }, 20);
            Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_list_search", getAlarmParam(), EarthquakeHomeActivity.this);
        } else if (event.type == 4) {
            refreshStatusUi();
        }
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EarthquakeHomeActivity.class.getName());
        super.onResume();
        // Permissions can change while the user is in system settings, so the header and any open
        // permission dialog are refreshed each time the page returns.
        refreshStatusUi();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.refreshStatus();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        introduceIcon.setOnClickListener(this);
        messageTipAction.setOnClickListener(this);
        gpsTipAction.setOnClickListener(this);
        demoText.setOnClickListener(this);
        sortAreaView.setOnClickListener(this);
        sortTimeView.setOnClickListener(this);
        sortLevelView.setOnClickListener(this);
        findViewById(R.id.switch_layout).setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
            // The title switches to its dark-on-white style once the header has scrolled more than
            // 60 pixels, and back to white-on-purple above that.
            updateTitleStyle(Math.abs(verticalOffset) > 60);
        });
        EventBusUtil.register(this);
        EarthquakeLocationService.INSTANCE.startFrequentLocating();

        sortTimeView.setSelected(true);
        sortLevelView.setSelected(false);
        sortAreaView.setSelected(false);

        // When offline at start the error view is shown and its retry reloads both header and
        // list; loadHeaderData hides it again on success.
        if (!BYNetworkHelper.isNetworkAvailable(getApplicationContext())) {
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.setRetryClickListener(v -> {
                loadHeaderData();
                loadList();
            });
        } else {
            netErrorView.setVisibility(View.GONE);
        }
        // Sends the first tick with no delay, so a location request is tried as soon as the page
        // is set up.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void setGlobalData() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        LoadMoreView loadMoreView = new LoadMoreView(this);
        loadMoreView.setBackgroundColor(getResources().getColor(R.color.white));
        loadMoreView.setNoMoreText("没有更多地震资讯");
        listView.setRefreshEnabled(false);
        listView.setLoadMoreView(loadMoreView);
        listView.setLoadMoreEnabled(true);
        listView.setPullListener(new PullListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the page in pageIndex; loadList drops it if a request is
                // already running.
                loadList();
            }

            @Override
            public void onRefresh() {
            }
        });

        listView.setLayoutManager(layoutManager);

        DividerItemDecoration ditems = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        ditems.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_withe_12dp));
        listView.addItemDecoration(ditems);

        // The adapter keeps this same list object, so loadList's clear and addAll show up after
        // notifyDataSetChanged without handing over a new list.
        adapter = new EarthquakeAdapter(earthquakeList);
        listView.setAdapter(adapter);

        loadHeaderData();
        loadList();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_earthquake_home);
        initViews();
    }

    /**
     * Looks up the error view on first use, then shows exactly one of the list and the error view.
     */
    private void showErrorLayout(boolean show) {
        if (errorLayout == null) {
            errorLayout = findViewById(R.id.errorLayout);
        }
        if (show) {
            listView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the permission guide content (type "2") and shows it in a dialog that is built once
     * and reused. If the reply carries no alertInfo, the dialog is dismissed right after being
     * shown.
     */
    private void showPermissionGuide() {
        NetApi.requestEarthquakeGuide("2", new GsonCallback2<EarthQuakeGuideBean>(EarthQuakeGuideBean.class) {
            @Override
            public void onSuccess(EarthQuakeGuideBean earthQuakeGuideBean) throws Exception {
                if (permissionDialog == null) {
                    permissionDialog = new EarthquakePermissionDialog(EarthquakeHomeActivity.this);
                }
                permissionDialog.show();
                if (earthQuakeGuideBean.alertInfo != null) {
                    permissionDialog.bindAlertInfo(earthQuakeGuideBean.alertInfo);
                } else {
                    permissionDialog.dismiss();
                }


            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), byError.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * Each tip appears only when tips are wanted and its own permission is missing. If at least
     * one tip shows, the line above the sort bar turns plain white; otherwise it uses the image
     * background.
     */
    private void updateTipLayouts(boolean showTips) {
        boolean needShowEndTips = false;
        if (showTips && !AndPermissionUtils.getInstance().hasNotificationPermission(getApplicationContext())) {
            messageTipLayout.setVisibility(View.VISIBLE);
            needShowEndTips = true;
        } else {
            messageTipLayout.setVisibility(View.GONE);
        }
        if (showTips && !AndPermissionUtils.getInstance().hasLocationPermission()) {
            gpsTipLayout.setVisibility(View.VISIBLE);
            needShowEndTips = true;
        } else {
            gpsTipLayout.setVisibility(View.GONE);
        }
        if (needShowEndTips) {
            sortTopLine.setBackgroundColor(getResources().getColor(R.color.white));

        } else {
            sortTopLine.setBackgroundResource(R.drawable.img_earthquake_white_sort_bg);
        }
    }

    /**
     * true shows only the single status icon; false shows the switch image with its text instead.
     */
    private void updateStatusViews(boolean onlySingleShow) {
        if (onlySingleShow) {
            switchText.setVisibility(View.GONE);
            switchStatusImage.setVisibility(View.GONE);
            singleStatusImage.setVisibility(View.VISIBLE);
        } else {
            switchText.setVisibility(View.VISIBLE);
            switchStatusImage.setVisibility(View.VISIBLE);
            singleStatusImage.setVisibility(View.GONE);
        }
    }

    /**
     * small gives the collapsed style (dark text and back icon on white); otherwise white text on
     * the purple bar.
     */
    private void updateTitleStyle(boolean small) {
        if (small) {
            titleView.setTextColor(getResources().getColor(R.color.color_333333));
            actionView.setTextColor(getResources().getColor(R.color.color_333333));
            backButton.setImageResource(R.drawable.icon_back_black);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            titleView.setTextColor(getResources().getColor(R.color.white));
            actionView.setTextColor(getResources().getColor(R.color.white));
            backButton.setImageResource(R.drawable.icon_back_white);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_784CFA));
        }
    }

    /**
     * Asks the server for the dialog title and message and shows the dialog with the given status
     * only when both are non-empty; status 0 is used after turning the alarm on and 1 from the
     * switch while it is open. Failures only show the error message as a toast.
     */
    private void showStatusDialog(int status) {
        Net.post(API.earthquakeStatusDialog, new TextSignParams(), new GsonCallback2<EarthQuakeStatusDialogModel>(EarthQuakeStatusDialogModel.class) {
            @Override
            public void onSuccess(EarthQuakeStatusDialogModel earthQuakeStatusDialogModel) throws Exception {
                if (earthQuakeStatusDialogModel != null && !TextUtils.isEmpty(earthQuakeStatusDialogModel.title)
                        && !TextUtils.isEmpty(earthQuakeStatusDialogModel.message)) {
                    new EarthquakeStatusDialog(EarthquakeHomeActivity.this, status, earthQuakeStatusDialogModel.title, earthQuakeStatusDialogModel.message).show();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {

                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), byError.getMessage()).show();
                }
            }
        });
    }


    /**
     * True while the area panel is shown; read by the arrow icon and by the sort_area click to
     * decide whether to open a new panel.
     */
    boolean areaFilterOpen;

    /**
     * Opens the area panel just below the sort bar. Example: a bar at screen y 600 with height
     * 120, a content top of 72 and 2 dp equal to 6 px gives a top of 642. Picking an area reloads
     * page 1 with that area name; picking -1 clears the filter but leaves the flag open.
     */
    public void showAreaFilter(List<String> titles) {
        areaFilterOpen = true;
        int[] location = new int[2];
        sortLayout.getLocationOnScreen(location);
        int top = location[1] + sortLayout.getHeight() - getTopOffset() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics());
        flowView = MultiEarthquakeFlowView.create(getContext(), titles, selectedAreaIndex, top);
        flowView.categoryItemClickedListener = new MultiEarthquakeFlowView.OnCategoryItemClickedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position == -1) {
                    areaName = "";
                } else {
                    // The position indexes the same stored area list that the sort_area click
                    // passed in as titles, so both lists must be read from the same source.
                    areaName = (String) EarthSharedferenceUtils.getAreas().get(position);
                }
                pageIndex = 1;
                loadList();
                selectedAreaIndex = position;
                // Only a real area choice marks the panel closed; the "all" choice (-1) keeps
                // areaFilterOpen true.
                if (position >= 0) {
                    areaFilterOpen = false;
                }
                updateAreaText();
            }

            @Override
            public void onContainerClicked() {
                // A tap outside the items closes the panel without changing the filter.
                areaFilterOpen = false;
                updateAreaText();
            }
        };
        flowView.showPanel(() -> {
        });
        // Runs after areaFilterOpen was set true, so the arrow turns purple while the panel is
        // open.
        updateAreaText();

    }

    @Override
    public void onCreate(Bundle bundle) {
        // The lifecycle overrides from here on only wrap the superclass calls with
        // performance-monitor begin and end hooks.
        NBSTraceEngine.startTracing(EarthquakeHomeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EarthquakeHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EarthquakeHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EarthquakeHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EarthquakeHomeActivity.class.getName());
        super.onStop();
    }


    /**
     * Binds each earthquake report to a row and opens its route URL when tapped. It reads the
     * activity's list directly, so all row changes come from loadList.
     */
    class EarthquakeAdapter extends RecyclerView.Adapter<EarthquakeAdapter.ViewHolder> {
        private List<EarthquakeInfoModel> items;

        public EarthquakeAdapter(List<EarthquakeInfoModel> items) {
            this.items = items;
            // A null list is replaced with an empty one so getItemCount never fails.
            if (this.items == null) {
                this.items = new ArrayList<EarthquakeInfoModel>();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earthquake_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            EarthquakeInfoModel model = items.get(position);
            // Missing fields are shown as empty text; the depth gets its "深度" prefix only when a
            // value exists.
            holder.titleView.setText(TextUtils.isEmpty(model.epicenter) ? "" : model.epicenter);
            holder.levelView.setText(TextUtils.isEmpty(model.magnitude) ? "" : model.magnitude);
            holder.depthView.setText(TextUtils.isEmpty(model.depth) ? "" : "深度" + model.depth);
            holder.timeView.setText(TextUtils.isEmpty(model.startAt) ? "" : model.startAt);
            // Row taps use the same double-tap guard as the page's other clicks; the route opens
            // only when the report has a URL, but the tap is tracked either way.
            holder.itemView.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (!TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) holder.itemView.getContext(), model.routerUrl);
                }
                Utils.getBiUtils().getUbUtils().trackUb("earthquake_home.event_list_item", getAlarmParam(), getBiParamSource());
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView levelView;
            public TextView titleView;
            public TextView depthView;
            public TextView timeView;

            public ViewHolder(View itemView) {
                super(itemView);
                levelView = itemView.findViewById(R.id.level);
                titleView = itemView.findViewById(R.id.title);
                depthView = itemView.findViewById(R.id.depth);
                timeView = itemView.findViewById(R.id.time);
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it changes whenever rows are inserted or the
            // list is reloaded.
            return position;
        }


    }
}
