/*
 * Drives a three-level picker of province, city and area, fetching each level from
 * NetApi.getAreaList with a level code (2, 3 or 4) and the parent's addrId. The host calls setup
 * to supply the source id and activity, then loadProvinces. Picking a province loads its cities,
 * picking a city loads its areas, and picking an area reports all three ids to onAreaSelected. The
 * three selected fields hold the chain and change only after a fetch succeeds. They feed
 * updateSelectionViews, which redraws the tab headers, while showTab chooses which of the three
 * lists is visible. Each fetch shows a loading bar and, on failure, a toast.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.AreaBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.drew.lang.annotations.NotNull;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class AddressChooseView extends FrameLayout {

    /**
     * Set by setup and used only as the context for error toasts; inflation uses the constructor's
     * context instead.
     */
    private Context activity;

    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /**
     * Current choice per level; each new selection clears the levels below it, and loadProvinces
     * clears all three.
     */
    private AreaBean.AreaInfo selectedProvince;
    private AreaBean.AreaInfo selectedCity;
    private AreaBean.AreaInfo selectedArea;

    private View loadingBar;
    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;

    private View provinceContainer;
    private View cityContainer;
    private View areaContainer;

    private OnEventListener listener;
    private Context context;

    /**
     * Passed as the first argument of every area request; it stays null until setup runs.
     */
    private String sourceId;

    /**
     * Handed to every getAreaList call as its last argument.
     */
    private final String tag = AddressChooseView.class.getSimpleName();

    private AdapterView.OnItemClickListener provinceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            Object addrValue = provinceAdapter.getItem(position);
            if (!(addrValue instanceof AreaInfoWrapper)) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            AreaInfoWrapper wrapper = (AreaInfoWrapper) addrValue;
            // Tapping the province already chosen does nothing, not even a tab switch; any other
            // province starts a level-3 request for its children.
            if (selectedProvince == null || !selectedProvince.addrId.equals(wrapper.area.addrId)) {//如果不是重复选择
                requestAreas(sourceId, "3", wrapper.area.addrId, new OnDataCallBack() {
                    @Override
                    public void onDataLoaded(AreaBean areaBean) {
                        // Selection state changes only inside the success callback, so a failed
                        // request or a null result leaves the previous province, its highlight and
                        // the visible tab as they were.
                        selectedProvince = wrapper.area;
                        selectedCity = null;
                        selectedArea = null;

                        updateSelectionViews();

                        // Clearing every flag before setting the tapped one leaves exactly one
                        // highlighted province. The wrapper is the same object the adapter holds,
                        // so notifyDataSetChanged repaints it.
                        for (AreaInfoWrapper info : provinceAdapter.getItems()) { //遍历已有的省，找到省中选的哪一个，改选中状态
                            info.selected = false;
                        }
                        wrapper.selected = true;
                        provinceAdapter.notifyDataSetChanged();

                        // Switches to the city list and replaces its rows with fresh, unselected
                        // wrappers for the new province.
                        showTab("3");
                        ArrayList<AreaInfoWrapper> items = toWrappers(areaBean.list);
                        cityAdapter.setItems(items);
                    }
                });
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            Object addrValue = cityAdapter.getItem(position);
            if (!(addrValue instanceof AreaInfoWrapper)) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }

            AreaInfoWrapper wrapper = (AreaInfoWrapper) addrValue;
            // Same pattern one level down: a new city requests level 4 with the city's addrId and,
            // on success, clears only the area choice.
            if (selectedCity == null || !selectedCity.addrId.equals(wrapper.area.addrId)) { //不重复选择
                requestAreas(sourceId, "4", wrapper.area.addrId, new OnDataCallBack() {
                    @Override
                    public void onDataLoaded(AreaBean areaBean) {
                        selectedCity = wrapper.area;
                        selectedArea = null;
                        updateSelectionViews();

                        for (AreaInfoWrapper info : cityAdapter.getItems()) {
                            info.selected = false;
                        }
                        wrapper.selected = true;
                        cityAdapter.notifyDataSetChanged();

                        showTab("4");
                        ArrayList<AreaInfoWrapper> items = toWrappers(areaBean.list);
                        areaAdapter.setItems(items);
                    }
                });
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            Object addrValue = areaAdapter.getItem(position);
            if (!(addrValue instanceof AreaInfoWrapper)) {
                NBSActionInstrumentation.onItemClickExit();
                return;
            }
            AreaInfoWrapper wrapper = (AreaInfoWrapper) addrValue;
            // No request here: the area is the last level, so the choice is stored and the three
            // ids are reported at once.
            selectedArea = wrapper.area;
            updateSelectionViews();

            if (listener != null) {
                // The province and city ids come from the fields set by the earlier successful
                // loads.
                listener.onAreaSelected(selectedProvince.addrId,selectedCity.addrId,selectedArea.addrId);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };


    /**
     * Inflating in the constructor makes the views exist at once, but requests still need setup to
     * have supplied sourceId and the toast context.
     */
    public AddressChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    private void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    /**
     * Resets all three headers, then reveals them as a cascade: the province header always shows,
     * the city header only once a province is chosen, and the area header only once a city is
     * chosen. The first unset level shows the prompt text with setSelected(true). Example: a set
     * province and a null city give the province name, then the city header with the selected
     * prompt, and a hidden area header.
     */
    private void updateSelectionViews() { //更新已选择视图
        TextView provinceNameTv = (TextView) provinceContainer.findViewById(R.id.tvAreaName);
        provinceNameTv.setText("");
        provinceNameTv.setSelected(false);
        provinceContainer.setVisibility(GONE);

        TextView cityNameTv = (TextView) cityContainer.findViewById(R.id.tvAreaName);
        cityNameTv.setText("");
        cityNameTv.setSelected(false);
        cityContainer.setVisibility(GONE);

        TextView areaNameTv = (TextView) areaContainer.findViewById(R.id.tvAreaName);
        areaNameTv.setText("");
        areaNameTv.setSelected(false);
        areaContainer.setVisibility(GONE);

        provinceContainer.setVisibility(VISIBLE);
        if (selectedProvince != null) {
            provinceNameTv.setText(selectedProvince.addrName);
            cityContainer.setVisibility(VISIBLE);

            if (selectedCity != null) {
                cityNameTv.setText(selectedCity.addrName);
                areaContainer.setVisibility(VISIBLE);

                if (selectedArea != null) {
                    areaNameTv.setText(selectedArea.addrName);
                } else {
                    areaNameTv.setText("请选择");
                    areaNameTv.setSelected(true);
                }
            } else {
                cityNameTv.setText("请选择");
                cityNameTv.setSelected(true);
            }
        } else {
            provinceNameTv.setText("请选择");
            provinceNameTv.setSelected(true);
        }
    }

    private void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_addr_choose_layout, this);
        // Back and close only forward to the listener; this view does not hide itself.
        findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onBack();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping a header only switches the visible list; it neither reloads data nor clears
        // selections.
        provinceContainer = findViewById(R.id.provinceContainer);
        provinceContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTab("2");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        cityContainer = findViewById(R.id.cityContainer);
        cityContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTab("3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        areaContainer = findViewById(R.id.areaContainer);
        areaContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showTab("4");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        provinceList = (ListView) findViewById(R.id.provinceList);
        cityList = (ListView) findViewById(R.id.cityList);
        areaList = (ListView) findViewById(R.id.areaList);

        provinceAdapter = new AreaAdapter();
        cityAdapter = new AreaAdapter();
        areaAdapter = new AreaAdapter();

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);

        // The click listeners are field initializers, so they already exist when initView assigns
        // them.
        provinceList.setOnItemClickListener(provinceItemClickListener);
        cityList.setOnItemClickListener(cityItemClickListener);
        areaList.setOnItemClickListener(areaItemClickListener);

        loadingBar = findViewById(R.id.loadingBar);
    }

    /**
     * Must run before loadProvinces or any tap that triggers a request, since requestAreas reads
     * sourceId and showError uses this activity.
     */
    public void setup(@NotNull String sidebarId, BYBaseActivity activity) {
        this.activity = activity;
        this.sourceId = sidebarId;
    }

    public void setBackVisible(boolean visible) {
        findViewById(R.id.btnBack).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 请求省份数据
     */
    public void loadProvinces() {
        // Level 2 is requested with the parent id "-1". Success wipes every selection, so calling
        // this again restarts the picker from the top.
        requestAreas(sourceId, "2", "-1",
                new OnDataCallBack() {
                    @Override
                    public void onDataLoaded(AreaBean areaBean) {
                        selectedProvince = null;
                        selectedCity = null;
                        selectedArea = null;

                        updateSelectionViews();

                        showTab("2");
                        ArrayList<AreaInfoWrapper> items = toWrappers(areaBean.list);
                        provinceAdapter.setItems(items);
                    }
                });
    }

    /**
     * @param type 2, 省级列表界面 3, 地市列表界面 4, 区县列表界面
     */
    private void showTab(String type) {
        // All three lists and header underlines are hidden first, so exactly one pair is visible
        // afterwards; an unknown type leaves everything hidden.
        provinceList.setVisibility(GONE);
        provinceContainer.findViewById(R.id.line).setVisibility(GONE);
        cityList.setVisibility(GONE);
        cityContainer.findViewById(R.id.line).setVisibility(GONE);
        areaList.setVisibility(GONE);
        areaContainer.findViewById(R.id.line).setVisibility(GONE);

        if ("2".equals(type)) {
            provinceList.setVisibility(VISIBLE);
            provinceContainer.findViewById(R.id.line).setVisibility(VISIBLE);
        } else if ("3".equals(type)) {
            cityList.setVisibility(VISIBLE);
            cityContainer.findViewById(R.id.line).setVisibility(VISIBLE);
        } else if ("4".equals(type)) {
            areaList.setVisibility(VISIBLE);
            areaContainer.findViewById(R.id.line).setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the loading bar before the call and hides it in both outcomes. A success with a null
     * result hides the bar but skips the callback, leaving the view unchanged, and a failure is
     * routed to showError.
     */
    private void requestAreas(String sidbarId, String addrType, String pId, OnDataCallBack callback) {
        showLoading();
        NetApi.getAreaList(new GsonCallback<AreaBean>(AreaBean.class) {
            @Override
            public void onSuccess(final AreaBean result) throws Exception {
                hideLoading();
                if (result != null) {
                    if (callback != null) {
                        callback.onDataLoaded(result);
                    }
                }
            }

            @Override
            public void onFail(final BYError error) throws Exception {
                hideLoading();
                showError(error);
            }
        }, sidbarId, addrType, pId, tag);
    }

    private interface OnDataCallBack {
        void onDataLoaded(AreaBean result);
    }

    /**
     * Events for the host: a completed three-level choice, the back button and the close button.
     */
    public interface OnEventListener {
        void onAreaSelected(String provinceId, String cityId, String regionId);

        void onBack();

        void onClose();
    }

    /**
     * Pairs a server area with a local highlight flag, so the selection mark lives in the
     * adapter's rows rather than in AreaBean.
     */
    private static class AreaInfoWrapper {
        boolean selected;
        AreaBean.AreaInfo area;
    }

    private class AreaAdapter extends BaseAdapter {
        private ArrayList<AreaInfoWrapper> items = new ArrayList<>();

        public void setItems(ArrayList<AreaInfoWrapper> items) {
            // A null list is replaced by an empty one so getCount never sees null. A non-null list
            // is kept by reference, which is why getItems hands back the same wrappers.
            this.items = items == null ? new ArrayList<AreaInfoWrapper>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Always 0; callers look items up by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_addr_area_item, null);
            }
            TextView areaNameTv = (TextView) convertView.findViewById(R.id.tvAreaName);

            AreaInfoWrapper wrapper = items.get(position);
            AreaBean.AreaInfo info = wrapper.area;

            // A wrapper with no area or no name shows as an empty row.
            String areaName = info != null && info.addrName != null ? info.addrName : "";
            areaNameTv.setText(areaName);


            if (wrapper.selected) {
                areaNameTv.setTextColor(getResources().getColor(R.color.color_7f4395));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_area_selected);
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's intrinsic size first.
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                areaNameTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                areaNameTv.setTextColor(getResources().getColor(R.color.color_666666));
                // Recycled rows may still carry the check mark, so the unselected branch must
                // clear it and reset the colour.
                areaNameTv.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }

        public ArrayList<AreaInfoWrapper> getItems() {
            // Returns the live list, not a copy; the click handlers rely on this to flip selected
            // flags in place.
            return items;
        }
    }

    private void showError(BYError error) {
        if (error == null) {
            return;
        }
        // Codes 1 to 4 all show the generic network-error string. Any other code shows the server
        // message when it is non-empty, and nothing otherwise.
        if (error.getCode() == 1
                || error.getCode() == 2
                || error.getCode() == 4
                || error.getCode() == 3) {
            BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_msg)).show();
        } else {
            if (!TextUtils.isEmpty(error.getMessage())) {
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }
        }
    }

    /**
     * Each wrapper starts with selected false, so a freshly loaded level shows no highlight.
     */
    private ArrayList<AreaInfoWrapper> toWrappers(ArrayList<AreaBean.AreaInfo> list) {
        ArrayList<AreaInfoWrapper> items = new ArrayList<>();
        for (AreaBean.AreaInfo info : list) {
            AreaInfoWrapper wrapper = new AreaInfoWrapper();
            wrapper.area = info;
            items.add(wrapper);
        }
        return items;
    }
}
