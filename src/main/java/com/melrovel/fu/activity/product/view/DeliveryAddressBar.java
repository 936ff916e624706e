/*
 * Three-step selector bar for a delivery address, with one tab each for province, city and area.
 * Each tab has an active flag, which shows its indicator and a red prompt while nothing is picked,
 * and a has-selection flag, which keeps an inactive tab visible. Tapping a tab makes it the only
 * active one through setIndicatorState and then notifies the listener. The setters store a pick,
 * clear the levels below it and update the flags, but do not redraw; the caller must follow them
 * with refreshViews or setIndicatorState.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 配送地址组件
 */
@NBSInstrumented
public class DeliveryAddressBar extends FrameLayout implements View.OnClickListener {
	private RelativeLayout provinceLayout;
	private TextView provinceText;
	private View provinceIndicator;

	private RelativeLayout cityLayout;
	private TextView cityText;
	private View cityIndicator;

	private RelativeLayout areaLayout;
	private TextView areaText;
	private View areaIndicator;

	private BYAddressProvince selectedProvince;
	private BYAddressCity selectedCity;
	private BYAddressArea selectedArea;

	public interface OnAddressClickListener {
		void onProvinceClick();

		void onCityClick();

		void onAreaClick();

	}

	private OnAddressClickListener clickListener;

	/**
	 * Starting state: province active and nothing selected, so the first redraw shows only the
	 * province tab with its red prompt, and the city and area tabs are hidden.
	 */
	private boolean provinceActive = true;
	private boolean provinceHasSelection = false;
	private boolean cityActive = false;
	private boolean cityHasSelection = false;
	private boolean areaActive = false;
	private boolean areaHasSelection = false;

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.bar_delivery_address, this, true);
		provinceLayout = findViewById(R.id.provinceLT);
		provinceText = findViewById(R.id.provinceTV);
		provinceIndicator = findViewById(R.id.provinceIndicator);

		cityLayout = findViewById(R.id.cityLT);
		cityText = findViewById(R.id.cityTV);
		cityIndicator = findViewById(R.id.cityIndicator);

		areaLayout = findViewById(R.id.areaLT);
		areaText = findViewById(R.id.areaTV);
		areaIndicator = findViewById(R.id.areaIndicator);

		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		refreshViews();
	}

	/**
	 * Redraws all three tabs from the flags and selections in a fixed order; the branches for each
	 * tab are independent. An active tab is always shown with its indicator, and shows the picked
	 * name or a red prompt.
	 */
	public void refreshViews() {
		if (provinceActive) {
			provinceLayout.setVisibility(VISIBLE);
			provinceIndicator.setVisibility(View.VISIBLE);
			if (selectedProvince == null) {
				provinceText.setText("请选择");
				provinceText.setTextColor(getResources().getColor(R.color.red));
			} else {
				provinceText.setText(selectedProvince.getProvinceName());
				provinceText.setTextColor(getResources().getColor(R.color.color_333333));
			}
		} else {
			provinceIndicator.setVisibility(View.GONE);
			// An inactive tab with no selection flag is hidden only when nothing is picked for it;
			// if a value is picked its visibility is left as it was.
			if (!provinceHasSelection) {
				if (selectedProvince == null) {
					provinceLayout.setVisibility(View.GONE);
				}
			} else {
				provinceLayout.setVisibility(VISIBLE);

				// For the province tab, the prompt of an inactive tab uses the dark text color,
				// while the city and area tabs use red in the same case.
				if (selectedProvince == null) {
					provinceText.setText("请选择");
					provinceText.setTextColor(getResources().getColor(R.color.color_333333));
				} else {
					provinceText.setText(selectedProvince.getProvinceName());
					provinceText.setTextColor(getResources().getColor(R.color.color_333333));

				}
			}
		}

		if (cityActive) {
			cityLayout.setVisibility(VISIBLE);
			cityIndicator.setVisibility(View.VISIBLE);
			if (selectedCity == null) {
				cityText.setText("请选择");
				cityText.setTextColor(getResources().getColor(R.color.red));
			} else {
				cityText.setText(selectedCity.getCityName());
				cityText.setTextColor(getResources().getColor(R.color.color_333333));
			}
		} else {
			cityIndicator.setVisibility(View.GONE);
			if (!cityHasSelection) {
				if (selectedCity == null) {
					cityLayout.setVisibility(View.GONE);
				}
			} else {
				cityLayout.setVisibility(VISIBLE);
				if (selectedCity == null) {
					cityText.setText("请选择");
					cityText.setTextColor(getResources().getColor(R.color.red));

				} else {
					cityLayout.setVisibility(VISIBLE);
					cityText.setText(selectedCity.getCityName());
					cityText.setTextColor(getResources().getColor(R.color.color_333333));
				}
			}
		}

		if (areaActive) {
			areaIndicator.setVisibility(View.VISIBLE);
			areaLayout.setVisibility(VISIBLE);
			if (selectedArea == null) {
				areaText.setText("请选择");
				areaText.setTextColor(getResources().getColor(R.color.red));
			} else {
				areaText.setText(selectedArea.getAreaName());
				areaText.setTextColor(getResources().getColor(R.color.color_333333));
			}
		} else {
			areaIndicator.setVisibility(View.GONE);
			if (!areaHasSelection) {
				if (selectedArea == null) {
					areaLayout.setVisibility(View.GONE);
				}
			} else {
				areaLayout.setVisibility(VISIBLE);
				if (selectedArea == null) {
					areaText.setText("请选择");
					areaText.setTextColor(getResources().getColor(R.color.red));
				} else {
					areaText.setText(selectedArea.getAreaName());
					areaText.setTextColor(getResources().getColor(R.color.color_333333));
				}
			}
		}
	}

	public BYAddressArea getArea() {
		return selectedArea;
	}

	public BYAddressCity getCity() {
		return selectedCity;
	}

	public BYAddressProvince getProvince() {
		return selectedProvince;
	}

	public DeliveryAddressBar(Context context) {
		super(context);
		initView();
	}

	public DeliveryAddressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DeliveryAddressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The tab is redrawn as active before the listener runs, so the listener sees the new
		// indicator state. A click without a listener still switches tabs.
		switch (v.getId()) {
		case R.id.provinceLT:
			setIndicatorState(true, false, false);
			if (clickListener != null) {
				clickListener.onProvinceClick();
			}
			break;
		case R.id.cityLT:
			setIndicatorState(false, true, false);
			if (clickListener != null) {
				clickListener.onCityClick();
			}
			break;
		case R.id.areaLT:
			setIndicatorState(false, false, true);
			if (clickListener != null) {
				clickListener.onAreaClick();
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setOnAddressClickListener(OnAddressClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Picking a province clears city and area and marks the city tab as having a selection, so
	 * after a redraw an inactive city tab is shown with the red prompt and the area tab is hidden.
	 */
	public void setProvince(BYAddressProvince data) {
		selectedProvince = data;
		selectedCity = null;
		selectedArea = null;

		provinceHasSelection = true;
		cityHasSelection = true;
		areaHasSelection = false;
	}

	/**
	 * Picking a city clears the area and sets all three flags, so the area tab stays visible with
	 * its prompt once redrawn.
	 */
	public void setCity(BYAddressCity data) {
		selectedCity = data;
		selectedArea = null;

		provinceHasSelection = true;
		cityHasSelection = true;
		areaHasSelection = true;
	}

	/**
	 * Leaves province and city as they are; only the area pick and the flags change.
	 */
	public void setArea(BYAddressArea data) {
		selectedArea = data;
		provinceHasSelection = true;
		cityHasSelection = true;
		areaHasSelection = true;
	}

	/**
	 * Replaces all three active flags at once, so passing more than one true shows several
	 * indicators together; it always redraws.
	 */
	public void setIndicatorState(boolean provinceActive, boolean cityActive, boolean areaActive) {
		this.provinceActive = provinceActive;
		this.cityActive = cityActive;
		this.areaActive = areaActive;
		refreshViews();
	}
}
