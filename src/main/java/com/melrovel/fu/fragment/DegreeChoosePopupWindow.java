/*
 * Shows a bottom-anchored popup with a wheel of DegreePicker items and reports the chosen item's
 * value when the finish text is tapped. show() must be called before the wheel is used: it stores
 * the item list, builds the wheel adapter over it and moves the wheel to the item matching the
 * given value. Wheel movement only records the index. The finish tap passes that item's value
 * together with pickerId to the listener and dismisses the popup, so one listener can serve
 * several pickers told apart by pickerId.
 */
package com.melrovel.fu.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.DegreePicker;
import com.melrovel.fu.view.wheelview.OnWheelChangedListener;
import com.melrovel.fu.view.wheelview.WheelView;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DegreeChoosePopupWindow extends PopupWindow {

    private Context context;
    /**
     * Passed back unchanged with every selection so the listener can tell which picker it came
     * from.
     */
    private int pickerId;

    private TextView finishText;
    private WheelView wheelView;

    private List<DegreePicker.Item> items;
    /**
     * Updated only by the wheel's changing listener; the finish tap reads items at this index.
     */
    private int selectedIndex;
    private OnDegreeChangedListener changedListener;

    public interface OnDegreeChangedListener {
        public void onDegreeChanged(float degree, int pickerId);
    }

    public DegreeChoosePopupWindow(Context context, int width, int height, int pickerId) {
        super(width, height);
        this.context = context;
        this.pickerId = pickerId;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_choose_degree, null);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow on older platform versions ignores
        // outside touches without one, so setOutsideTouchable alone would not dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        finishText = (TextView) view.findViewById(R.id.dcd_txt_finish);
        wheelView = (WheelView) view.findViewById(R.id.dcd_wheel);
        wheelView.setVisibleItems(6);
        bindListeners();
    }

    /**
     * Matches by exact float equality; if no item has the value, the wheel starts at index 0.
     */
    private int findIndex(float degree) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value == degree) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void bindListeners() {
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Without a listener the tap only dismisses the popup.
                if (changedListener != null) {
                    changedListener.onDegreeChanged(items.get(selectedIndex).value, pickerId);
                }
                DegreeChoosePopupWindow.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });
    }

    public void show(View anchor, List<DegreePicker.Item> items, float selectedValue) {
        setItems(items);
        wheelView.setViewAdapter(new Adapter());
        wheelView.setKeepScreenOn(true);
        wheelView.setCurrentItem(findIndex(selectedValue));
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setOnDegreeChangedListener(OnDegreeChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    public void setItems(List<DegreePicker.Item> items) {
        this.items = items;
    }

    /**
     * Reads the outer items field on every call, so it reflects the list passed to the latest
     * show() or setItems().
     */
    public class Adapter extends AbstractWheelTextAdapter {

        protected Adapter() {
            this(DegreeChoosePopupWindow.this.context, R.layout.item_choose_degree, R.id.icd_txt);
        }

        protected Adapter(Context context, int itemResource, int itemTextResource) {
            super(context, itemResource, itemTextResource);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index).name;
        }

    }

}
