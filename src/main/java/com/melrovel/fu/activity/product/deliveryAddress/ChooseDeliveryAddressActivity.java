/*
 * Lets the user pick a delivery region in three steps, province, city and area, and then submits
 * the pick. Loading the provinces fills the first list. Tapping a province loads its cities, and
 * tapping a city loads its areas. Each successful load records the choice on the address bar,
 * moves its indicator on and shows the next list. Tapping an area sends the three ids held by the
 * address bar through NetApi.getDeliveryInfo, and on success the screen returns RESULT_OK and
 * closes. The bar's tabs switch back to a list that is already loaded without loading it again.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.view.DeliveryAddressBar;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.statistics.BYBaseService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * ARouter can open this screen by this path, and the startForResult helpers open it too. Either
 * way the caller learns of success only through RESULT_OK, because no data Intent is put in the
 * result.
 */
@Route(path = "/account/address/addExpriseAddress")
@NBSInstrumented
public class ChooseDeliveryAddressActivity extends TitleBarActivity {
    /**
     * Holds the chosen province, city and area. The area handler reads all three ids back from it,
     * so it is where earlier choices are kept.
     */
    private DeliveryAddressBar addressBar;
    private FrameLayout containerLayout;

    /**
     * Three lists share one container, and the show methods keep exactly one of them visible at a
     * time.
     */
    private PlaceListView provinceListView;
    private PlaceListView cityListView;
    private PlaceListView areaListView;

    /**所有省级*/
    private List<BYAddressProvince> provinceList;

    /**
     * Cities of the most recently chosen province; replaced on each successful city load.
     */
    private List<BYAddressCity> cityList;

    /**
     * Areas of the most recently chosen city. It is set to null when a new province's cities
     * arrive, so taps on the old area list are ignored until a city is chosen.
     */
    private List<BYAddressArea> areaList;

    /**
     * Created in setGlobalData just before the first load, so nothing may call the load methods
     * earlier.
     */
    private BYAddressServiceI addressService;

    /**
     * The three show methods share one pattern: hide the other two lists, show this one, and give
     * it fresh data only when start is true. The address bar tabs pass false, so the list shows
     * whatever it last held and going back to the provinces costs no request.
     */
    private void showAreaList(boolean start) {
        provinceListView.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
        areaListView.setVisibility(View.VISIBLE);
        if (start) {
            areaListView.setData(areaList);
        }
    }

    private void showCityList(boolean start) {
        provinceListView.setVisibility(View.GONE);
        cityListView.setVisibility(View.VISIBLE);
        areaListView.setVisibility(View.GONE);
        if (start) {
            cityListView.setData(cityList);
        }
    }

    private void showProvinceList(boolean start) {
        provinceListView.setVisibility(View.VISIBLE);
        cityListView.setVisibility(View.GONE);
        areaListView.setVisibility(View.GONE);
        if (start) {
            provinceListView.setData(provinceList);
        }
    }

    /**
     * Shows the loading indicator and fetches all provinces. On success it stores them and fills
     * the province list. On failure it only hides the indicator and shows the error text, leaving
     * the lists as they were.
     */
    private void loadProvinces() {
        showLoading3();
        addressService.loadProvinces(
                this,
                new BYBaseService.OnServiceRespListener<List<BYAddressProvince>>() {
                    @Override
                    public void onSuccess(List<BYAddressProvince> result) {
                        provinceList = result;
                        showProvinceList(true);
                        hideLoading();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        showMessage(error.getMessage());
                    }
                }
        );
    }

    @Override
    protected void setEvent() {
        // Each list's handler ignores taps while its backing list is null or empty. Otherwise it
        // maps the tapped position straight to the element at that index.
        provinceListView.setPlaceSelectListener(new PlaceListView.OnPlaceSelectListener() {
            @Override
            public void onPlaceSelect(View view, int position) {
                if (provinceList == null || provinceList.isEmpty()) {
                    return;
                }

                BYAddressProvince province = provinceList.get(position);
                selectProvince(province);
            }
        });

        cityListView.setPlaceSelectListener(new PlaceListView.OnPlaceSelectListener() {
            @Override
            public void onPlaceSelect(View view, int position) {
                if (cityList == null || cityList.isEmpty()) {
                    return;
                }

                BYAddressCity city = cityList.get(position);
                selectCity(city);
            }
        });

        areaListView.setPlaceSelectListener(new PlaceListView.OnPlaceSelectListener() {
            @Override
            public void onPlaceSelect(View view, int position) {
                if (areaList == null || areaList.isEmpty()) {
                    return;
                }

                BYAddressArea area = areaList.get(position);
                addressBar.setArea(area);
                addressBar.setIndicatorState(false, false, true);

                // Reading the ids back from the bar relies on setProvince and setCity having run
                // in the earlier success callbacks. The area list only gets data after both have
                // run.
                String provinceId = addressBar.getProvince().getProvinceId();
                String cityId = addressBar.getCity().getCityId();
                String areaId = addressBar.getArea().getAreaId();
                saveAddress(provinceId, cityId, areaId);
            }
        });

        // Tab taps only switch the visible list; they neither move the indicator nor reload
        // anything.
        addressBar.setOnAddressClickListener(new DeliveryAddressBar.OnAddressClickListener() {
            @Override
            public void onProvinceClick() {
                showProvinceList(false);
            }

            @Override
            public void onCityClick() {
                showCityList(false);
            }

            @Override
            public void onAreaClick() {
                showAreaList(false);
            }
        });
    }

    /**
     * setLayout must have run first, because this uses the address bar found there. The service is
     * built before loadProvinces, which needs it.
     */
    @Override
    protected void setGlobalData() {
        addressService = new BYAddressServiceImpl();
        // Puts the indicator on its first stage, the same flag pattern the province step uses,
        // before any data arrives.
        addressBar.setIndicatorState(true, false, false);
        loadProvinces();
    }

    /**
     * Looks up every view the rest of the class uses; the ids must exist in the layout inflated
     * here.
     */
    @Override
    protected void setLayout() {
        setTitle("配送地址");
        inflateContent(R.layout.activity_choose_delivery_address);
        addressBar = (DeliveryAddressBar) findViewById(R.id.addressBar);
        containerLayout = (FrameLayout) findViewById(R.id.container);
        provinceListView = (PlaceListView) findViewById(R.id.provinceLV);
        cityListView = (PlaceListView) findViewById(R.id.cityLV);
        areaListView =  (PlaceListView) findViewById(R.id.areaLV);
    }

    /**
     * Starts the picker for a result from an activity. The caller's onActivityResult gets
     * RESULT_OK once an area has been saved.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChooseDeliveryAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity version, but built from the fragment's context so that the result goes
     * back to the fragment.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ChooseDeliveryAddressActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the three ids to NetApi.getDeliveryInfo with null in the fourth position, where the
     * list screen passes an address id instead. Success hides the loading indicator, reports
     * RESULT_OK and closes. Failure shows the error through showError and keeps the screen open,
     * so another area can be tapped.
     */
    private void saveAddress(final String provinceId, final String cityId, final String areaId) {
        showLoading3();
        NetApi.getDeliveryInfo(
                new JsonCallback(){
                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(BYError error) {
                        showError(error);
                    }
                },
                provinceId,
                cityId,
                areaId,
                null,
                getTag()
        );
    }

    /**
     * A null province only shows a prompt. Otherwise the province's cities are loaded. Only after
     * they arrive is the province recorded on the bar, the indicator moved to the city stage and
     * areaList cleared, so a failed load leaves the previous choice intact.
     */
    private void selectProvince(final BYAddressProvince province) {
        if (province == null) {
            showMessage("请先选择省");
            return;
        }

        showLoading3();
        addressService.loadCities(
                this,
                province.getProvinceId(),
                new BYBaseService.OnServiceRespListener<List<BYAddressCity>>() {
                    @Override
                    public void onSuccess(List<BYAddressCity> cities) {
                        addressBar.setProvince(province);
                        addressBar.setIndicatorState(false, true, false);
                        cityList = cities;
                        areaList = null;
                        showCityList(true);
                        hideLoading();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        showMessage(error.getMessage());
                    }
                }
        );
    }

    /**
     * Mirrors selectProvince one level down: areas are loaded by city id. The city is recorded on
     * the bar and the indicator moved to the area stage only on success.
     */
    private void selectCity(final BYAddressCity city) {
        if (city == null) {
            showMessage("请先选择市");
            return;
        }

        showLoading3();

        showLoading3();

        addressService.loadAreas(
                this,
                city.getCityId(),
                new BYBaseService.OnServiceRespListener<List<BYAddressArea>>() {
                    @Override
                    public void onSuccess(List<BYAddressArea> areas) {
                        addressBar.setCity(city);
                        addressBar.setIndicatorState(false, false, true);
                        areaList = areas;
                        showAreaList(true);
                        hideLoading();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        showMessage(error.getMessage());
                    }
                }
        );
    }

    /**
     * The lifecycle overrides below wrap each superclass call in the performance-monitoring
     * agent's begin and end hooks, keyed by this class name. The screen's own behaviour comes from
     * the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ChooseDeliveryAddressActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChooseDeliveryAddressActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChooseDeliveryAddressActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChooseDeliveryAddressActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChooseDeliveryAddressActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChooseDeliveryAddressActivity.class.getName());
        super.onStop();
    }
}
