/*
 * Shows one earthquake's details on a Baidu map and in text views, and lets the user share them.
 * setLayout binds the views, setEvent attaches the click and retry listeners, and setGlobalData
 * injects the routed type and eventId and then posts the detail request. A successful reply draws
 * the epicenter marker and up to two shaded radius circles, then fills the text, or shows the
 * error view if any of six fields is blank. The share button posts a second request with the same
 * two parameters and opens a share dialog from the returned list. The MapView receives the resume,
 * pause and destroy events, and NBS calls wrap the lifecycle and key events for monitoring.
 */
package com.melrovel.fu.business.earthquake.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.domain.ShareInfoDataModel;
import com.melrovel.fu.R;
import com.melrovel.fu.business.earthquake.model.EarthquakeInfoModel;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/market/earthquake/detail")
@NBSInstrumented
public class EarthquakeDetailActivity extends BYBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView eventNameView;
    private TextView levelView;
    private TextView depthView;
    private TextView timeView;
    private TextView coordinatesView;
    NetErrorView netErrorView;
    BYLoadingProgressBar loadingBar;

    BaiduMap baiduMap;
    private MapView mapView;

    /**
     * type and eventId are filled by the ARouter injection in setGlobalData. They are sent
     * unchanged as the only parameters of both requests, and they are null until inject runs.
     */
    @Autowired
    public String type;
    @Autowired
    public String eventId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_earthquake_detail);

        mapView = findViewById(R.id.map);
        // The BaiduMap is taken once and reused for every overlay and camera change. A retry
        // clears it before redrawing.
        baiduMap = mapView.getMap();

        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.action);
        eventNameView = (TextView) findViewById(R.id.event_name);
        levelView = (TextView) findViewById(R.id.text_level);
        depthView = (TextView) findViewById(R.id.text_deep);
        timeView = (TextView) findViewById(R.id.text_time);
        coordinatesView = (TextView) findViewById(R.id.text_coordinates);
        loadingBar = findViewById(R.id.loading_bar);
        netErrorView = findViewById(R.id.net_error_view);
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Retry repeats the whole detail request. The map overlays from an earlier try are
        // cleared first.
        netErrorView.setRetryClickListener(v -> { baiduMap.clear(); loadQuakeDetail(); });
    }

    @Override
    protected void setGlobalData() {
        // inject must run before loadQuakeDetail, or the request is posted with null type and
        // eventId.
        ARouter.getInstance().inject(this);
        loadQuakeDetail();
    }

    private void loadQuakeDetail() {
        // The loading bar is shown before the post and hidden again in both onSuccess and onFail,
        // so every reply ends with it gone.
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("eventId", eventId);
        Net.post(API.earthquakeInfo, params, new GsonCallback2<EarthquakeInfoModel>(EarthquakeInfoModel.class) {
            @Override
            public void onSuccess(EarthquakeInfoModel model) throws Exception {
                // Both views are hidden on any success, even when the blank-field check below
                // shows the error view again.
                loadingBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);

                try {
                    // The distance is scaled to metres before the int cast, so the fraction is
                    // kept. For example, "2.7" km gives 2700 m. A
                    // null or non-numeric field throws, the exception is swallowed, and the map is
                    // left undrawn while the text below still fills in.
                    drawEpicenter(Double.parseDouble(model.latitude), Double.parseDouble(model.longitude),                            (int)(Float.parseFloat(model.distanceL3) * 1000), (int)(Float.parseFloat(model.distanceL5) * 1000));

                }catch (Exception e){}


                // If any of these six fields is blank, the error view is shown and the text views
                // keep their earlier contents. The map may already carry overlays drawn just
                // above.
                if (TextUtils.isEmpty(model.epicenter) || TextUtils.isEmpty(model.depth) || TextUtils.isEmpty(model.startAt) || TextUtils.isEmpty(model.longitude) || TextUtils.isEmpty(model.latitude) || TextUtils.isEmpty(model.magnitude)) {
                    netErrorView.setVisibility(View.VISIBLE);
                    return;
                }

                eventNameView.setText(model.epicenter);
                depthView.setText(model.depth);
                timeView.setText(model.startAt);
                coordinatesView.setText("经度 " + BYNumberHelper.formatWithPattern(model.longitude, "0.0")+"  纬度 "+BYNumberHelper.formatWithPattern(model.latitude, "0.0"));
                levelView.setText(model.magnitude);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                // On failure the error view stays visible so the user can retry. The toast appears
                // only when there is a non-empty message.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler, so the exit call runs whether or not
        // the tap is accepted.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // When canClick returns false, the tap is ignored and neither action runs.
        if(ReClickHelper.canClick()){
            switch (v.getId()){
                case R.id.back:
                    onBackPressed();
                    break;
                case R.id.action:
                    loadShareInfo();
                    // The tracking event is sent as soon as the share request is posted, whatever
                    // that request later returns.
                    Utils.getBiUtils().getUbUtils().trackUb("earthquake_detail.event_share","",this);
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Posts the same type and eventId to the share endpoint and, on success, passes the returned
     * list to the share dialog. A failure only hides the loading bar and may show a toast; it does
     * not show the error view, so the page stays as it was.
     */
    private void loadShareInfo() {
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("eventId", eventId);
        Net.post(API.earthquakeShareInfo, params, new GsonCallback2<ShareInfoDataModel>(ShareInfoDataModel.class) {
            @Override
            public void onSuccess(ShareInfoDataModel shareInfoDataModel) throws Exception {
                loadingBar.setVisibility(View.GONE);
                Utils.getShareUtils().showShareDialogWithList(EarthquakeDetailActivity.this, shareInfoDataModel.shareInfoList, true);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingBar.setVisibility(View.GONE);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EarthquakeDetailActivity.class.getName());
        super.onResume();
        // The MapView gets its own resume, pause and destroy calls so that it follows the
        // activity's lifecycle.
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Adds a marker at the point, then a circle of level3Radius and one of level5Radius in metres,
     * each only when the radius is positive. It then zooms by level3Radius and centres on the
     * point. Overlays accumulate across calls, which is why retry clears the map first.
     */
    private void drawEpicenter(double latitude, double longitude, int level3Radius, int level5Radius) {
        LatLng point = new LatLng(latitude, longitude);

        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_earthquake_location_red);

        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point)
                .icon(bitmap)
                .draggable(true).flat(true).alpha(1);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        //范围圈颜色
        if (level3Radius > 0) {
            // The two fill colours differ only in their top (alpha) byte, so the level-5 circle is
            // drawn slightly more opaque than the level-3 one.
            int circleColor = 0x14F24646;
            CircleOptions circleOption = new CircleOptions().center(point)
                    .radius(level3Radius).fillColor(circleColor);
            baiduMap.addOverlay(circleOption);
        }

        if (level5Radius > 0) {
            int circleColor2 = 0x1FF24646;
            CircleOptions circleOption2 = new CircleOptions().center(point)
                    .radius(level5Radius).fillColor(circleColor2);
            baiduMap.addOverlay(circleOption2);
        }

        // The ternary keeps level3Radius whenever it is zero or more, so 14 is used only for a
        // negative radius. A radius of 0 gives a factor of 0 and zoom 13.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoomLevelFor(level3Radius >=0 ? level3Radius : 14));
        baiduMap.setMapStatus(update);

        // Centring is applied as a separate status update after the zoom.
        MapStatusUpdate update2 = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.setMapStatus(update2);



    }

    /**
     * Divides the distance by 3 and returns the zoom of the first threshold the quotient reaches,
     * so larger distances zoom further out. For example, 90000 m gives 30000, which returns 8;
     * 15000 m gives 5000, which returns 11; 2700 m gives 900, below every threshold, which returns
     * 13.
     */
    private float zoomLevelFor(float distanceMeters) {
        // 根据距离粗略换算一个zoom值，保证覆盖范围与距离匹配
        float factor = distanceMeters / 3f;
        if (factor >= 100000) {
            return 6.0f;
        } else if (factor >= 50000) {
            return 7.0f;
        } else if (factor >= 25000) {
            return 8.0f;
        } else if (factor >= 20000) {
            return 9.0f;
        } else if (factor >= 10000) {
            return 10.0f;
        } else if (factor >= 5000) {
            return 11.0f;
        } else if (factor >= 2000) {
            return 12.0f;
        }
        return 13.0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the base class's onCreate
        // work falls inside the traced interval.
        NBSTraceEngine.startTracing(EarthquakeDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EarthquakeDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EarthquakeDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EarthquakeDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EarthquakeDetailActivity.class.getName());
        super.onStop();
    }
}
