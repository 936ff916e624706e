/*
 * Shows a map centred on the device's location and marks nearby shops found by a keyword search,
 * nearest first. setGlobalData creates the map handle, the POI search and the location client, and
 * it starts locating only when a network is available. setEvent then attaches listeners to those
 * objects, so it needs them to exist first. A location fix turns on the my-location layer and
 * starts the nearby search, whose result replaces the map overlay; tapping a marker opens an info
 * window and tapping the map closes it. A missing network or a failed fix leads to a
 * non-cancelable dialog whose button closes the page. The lifecycle methods forward to the map
 * view and release the SDK objects.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.ui.BYPromptManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 附近验光配镜地图
 */
public class BYGlassesMapActivity extends BYBaseActivity implements
		View.OnClickListener, BDLocationListener, OnGetPoiSearchResultListener,
		BaiduMap.OnMapClickListener {
	/**
	 * 搜索半径
	 */
	private static final int SEARCH_RADIUS = 10000;
	/**
	 * 搜索关键字
	 */
	private static final String KEY_WORD = "\u9a8c\u5149\u914d\u955c";

	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private PoiSearch poiSearch;
	private Dialog noNetworkDialog;
	private Dialog noPermissionDialog;
	/**
	 * Inflated once without a parent and reused for every info window; showInfoWindow rewrites its
	 * three text views before each display.
	 */
	private View infoView;
	private InfoWindow infoWindow;
	private TextView nameTextView;
	private TextView addrTextView;
	private TextView telTextView;

	@SuppressLint("InflateParams")
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_map);

		((TextView) findViewById(R.id.tv_title))
				.setText(getString(R.string.glasses_map_title));

		mapView = (MapView) findViewById(R.id.bmapView);
		infoView = LayoutInflater.from(this).inflate(
				R.layout.view_glasses_map_info, null);
		nameTextView = (TextView) infoView.findViewById(R.id.tv_name);
		addrTextView = (TextView) infoView.findViewById(R.id.tv_addr);
		telTextView = (TextView) infoView.findViewById(R.id.tv_tel);
	}

	@Override
	protected void setGlobalData() {
		baiduMap = mapView.getMap();
		poiSearch = PoiSearch.newInstance();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode, bd09ll coordinate type and device direction; the direction later
		// feeds the arrow of the my-location layer.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setNeedDeviceDirect(true);

		// Without a network the client is never started, so onReceiveLocation never runs and the
		// dialog's button is what closes the page.
		if (!BYNetworkHelper.isNetworkAvailable(this)) {
			showNoNetworkDialog();
		} else {
			locationClient.setLocOption(option);
			locationClient.start();
			// Asks for a fix right after starting; the result arrives in onReceiveLocation.
			locationClient.requestLocation();
		}
	}

	@Override
	protected void setEvent() {
		findViewById(R.id.bt_back).setOnClickListener(this);
		baiduMap.setOnMapClickListener(this);
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bt_back:
			BYPageJumpHelper.finishActivityBottom(ct);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onMapClick(LatLng point) {
		// Tapping an empty spot on the map closes any open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// A null location, or any type other than a GPS, offline or network fix, counts as
		// failure; the map is hidden and the permission dialog then closes the page.
		if (!isLocationSuc(bdLocation)) {
			mapView.setVisibility(View.GONE);
			showNoPermissionDialog();
		} else {
			location(bdLocation);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result and RESULT_NOT_FOUND both show the no-result toast; errors other than
		// NO_ERROR fall through and leave the map unchanged.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToast(R.string.glasses_map_noresult);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Old markers are cleared so a repeated search does not stack overlays; the new
			// overlay also becomes the marker click listener, which sends taps to
			// BYPoiOverlay.onPoiClick.
			baiduMap.clear();
			PoiOverlay poiOverlay = new BYPoiOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(poiOverlay);
			poiOverlay.setData(result);
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	/**
	 * 显示无网络提示对话框
	 */
	private void showNoNetworkDialog() {
		noNetworkDialog = BYPromptManager.createConfirmDialog(
				ct,
				getString(R.string.glasses_map_nonetwork_msg),
				getString(R.string.confirm),
				new BYPromptManager.OnButtonClickListener() {
					@Override
					public void onButtonClick(Dialog dialog) {
						// 关闭页面
						BYPageJumpHelper.finishActivityBottom(BYGlassesMapActivity.this.ct);
					}
				});
		// Not cancelable, so back or an outside tap cannot dismiss it and leave an empty page;
		// only its button, which finishes the activity, closes it.
		noNetworkDialog.setCancelable(false);
		noNetworkDialog.show();
	}

	/**
	 * 显示无权限提示对话框
	 */
	private void showNoPermissionDialog() {
		noPermissionDialog = BYPromptManager
				.createTitleConfirmDialog(
						ct,
						getString(R.string.glasses_map_permission_fail_title),
						getString(R.string.glasses_map_permission_fail_msg),
						getString(R.string.confirm),
						new BYPromptManager.OnButtonClickListener() {
							@Override
							public void onButtonClick(Dialog dialog) {
								// 关闭页面
								BYPageJumpHelper.finishActivityBottom(BYGlassesMapActivity.this.ct);
							}
						});
		noPermissionDialog.setCancelable(false);
		noPermissionDialog.show();
	}

	/**
	 * 定位是否成功
	 */
	private boolean isLocationSuc(BDLocation location) {
		if (location != null) {
			int locType = location.getLocType();
			// Only these three fix types count as success; every other locType returns false.
			return locType == BDLocation.TypeGpsLocation
					|| locType == BDLocation.TypeOffLineLocation
					|| locType == BDLocation.TypeNetWorkLocation;
		}

		return false;
	}

	/**
	 * 显示信息窗
	 */
	private void showInfoWindow(PoiInfo poi) {
		// 显示信息窗
		nameTextView.setVisibility(!BYStringHelper.isEmpty(poi.name) ? View.VISIBLE : View.GONE);
		// Visibility follows the raw fields while the text comes from formatted string resources,
		// so an empty address hides its line instead of showing a bare label.
		addrTextView.setVisibility(!BYStringHelper.isEmpty(poi.address) ? View.VISIBLE : View.GONE);
		telTextView.setVisibility(!BYStringHelper.isEmpty(poi.phoneNum) ? View.VISIBLE : View.GONE);
		nameTextView.setText(BYStringHelper.ToDBC(poi.name));
		addrTextView.setText(BYStringHelper.ToDBC(String.format(getString(R.string.glasses_map_info_addr), poi.address)));
		telTextView.setText(BYStringHelper.ToDBC(String.format(getString(R.string.glasses_map_info_tel), poi.phoneNum)));
		// Anchored at poi.location with a pixel y offset read from dimens.
		infoWindow = new InfoWindow(infoView, poi.location, getResources()
				.getDimensionPixelSize(R.dimen.glasses_map_info_yoffset));
		baiduMap.showInfoWindow(infoWindow);
	}

	/**
	 * 根据当前位置进行定位
	 */
	private void location(BDLocation location) {
		// 开启定位功能
		baiduMap.setMyLocationEnabled(true);
		// 以当前位置为定位点
		MyLocationData myLocationData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// The accuracy radius and direction from the fix are drawn by the my-location layer
		// enabled just above.
		baiduMap.setMyLocationData(myLocationData);
		// 配置定位图层显示方式
		MyLocationConfiguration locationConfig = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
		// FOLLOWING keeps the camera on the user's position as new data arrives; true turns the
		// direction arrow on, and null keeps the default marker.
		baiduMap.setMyLocationConfigeration(locationConfig);
		// 进行搜索
		searchPoi(location);
	}

	/**
	 * 搜索附近的POI
	 */
	private void searchPoi(BDLocation location) {
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// Up to 20 results in a single page, within SEARCH_RADIUS of the fix and sorted nearest
		// first; they arrive asynchronously in onGetPoiResult.
		poiSearch.searchNearby(new PoiNearbySearchOption().keyword(KEY_WORD)
				.location(ll).sortType(PoiSortType.distance_from_near_to_far)
				.radius(SEARCH_RADIUS).pageCapacity(20));
	}

	private class BYPoiOverlay extends PoiOverlay {

		public BYPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// index is a position in the result's full POI list, so it maps directly to the
			// PoiInfo shown; returning true marks the tap as handled.
			showInfoWindow(getPoiResult().getAllPoi().get(index));
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView is told of the activity's resume and pause through these forwarded calls.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same exit as the on-screen back button.
		BYPageJumpHelper.finishActivityBottom(ct);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Either dialog is null unless its failure happened.
		if (noNetworkDialog != null) {
			noNetworkDialog.dismiss();
		}
		if (noPermissionDialog != null) {
			noPermissionDialog.dismiss();
		}
		if (locationClient != null) {
			// Unregistering and stopping the client ends location callbacks, so no later fix
			// reaches the map after teardown.
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		// The location layer is switched off before mapView.onDestroy releases the map.
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
	}
}
