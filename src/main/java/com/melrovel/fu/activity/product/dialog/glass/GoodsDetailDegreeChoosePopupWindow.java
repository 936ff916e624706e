/*
 * Bottom-anchored popup that lets the user scroll a wheel of degree entries and confirm one. show
 * stores the list, installs a fresh Adapter that reads that list for count and labels, moves the
 * wheel to the entry matching the current degree, then displays the popup at the anchor's bottom.
 * The wheel's changing listener records each reported index in selectedIndex. The finish button
 * reads that index to pass the item's value and the caller-supplied side to the listener before
 * dismissing.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.view.wheelview.OnWheelChangedForGlassSpecListener;
import com.melrovel.fu.view.wheelview.WheelViewForGlassSpec;
import com.melrovel.fu.view.wheelview.adapters.AbstractWheelTextAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GoodsDetailDegreeChoosePopupWindow extends PopupWindow {

    private Context context;
    /**
     * Opaque to this class; it is handed back unchanged with every confirmed degree.
     */
    private int side;

    private OnDegreeChangedListener changeListener;

    private WheelViewForGlassSpec wheelView;
    private TextView finishButton;

    private List<DegreeItem> degreeItems;
    /**
     * Index last reported by the wheel's changing listener; finish uses it to pick from
     * degreeItems.
     */
    private int selectedIndex;

    public GoodsDetailDegreeChoosePopupWindow(Context context, int width, int height, int side) {

        super(width, height);

        this.context = context;
        this.side = side;

        View view = LayoutInflater.from(context).inflate(R.layout.goods_detail_degree_choose_popwindow, null);
        setContentView(view);
        setOutsideTouchable(true);
        // An empty background drawable is set together with outside-touchable because PopupWindow
        // only handles touches outside the popup when a background exists on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());

        finishButton = (TextView) view.findViewById(R.id.dcd_txt_finish);
        wheelView = (WheelViewForGlassSpec) view.findViewById(R.id.dcd_wheel);
        wheelView.setVisibleItems(6);

        bindListeners();
    }

    private void bindListeners() {

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (changeListener != null) {
                    // With no listener set, the popup still dismisses. The value sent is the
                    // item's numeric value, not its description text.
                    changeListener.onDegreeChanged(degreeItems.get(selectedIndex).value, side);
                }

                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        wheelView.addChangingListener(new OnWheelChangedForGlassSpecListener() {
            @Override
            public void onChanged(WheelViewForGlassSpec wheel, int oldValue, int newValue) {
                selectedIndex = newValue;

            }
        });
    }

    public void show(View anchorView, List<DegreeItem> degrees, float selectedDegree) {

        setDegreeItems(degrees);
        // A new Adapter on every show makes the wheel read its count and labels from the list just
        // stored.
        wheelView.setViewAdapter(new Adapter());
        wheelView.setKeepScreenOn(true);
        wheelView.setCurrentItem(findDegreeIndex(selectedDegree));

        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Exact float equality picks the first match. With values -0.5, -0.25 and 0, a degree of -0.25
     * returns 1, while an absent degree such as 0.1 falls back to index 0.
     */
    private int findDegreeIndex(float selectedDegree) {

        int selectedIndex = 0;
        for (int i = 0; i < degreeItems.size(); i++) {

            if (degreeItems.get(i).value == selectedDegree) {
                selectedIndex = i;
                break;
            }
        }

        return selectedIndex;
    }

    public void setDegreeItems(List<DegreeItem> degrees) {
        this.degreeItems = degrees;
    }

    public void setOnDegreeChangedListener(OnDegreeChangedListener listener) {
        this.changeListener = listener;
    }

    public interface OnDegreeChangedListener {
        public void onDegreeChanged(float selectedDegree, int side);
    }

    /**
     * Inner class so it can read the enclosing popup's degreeItems and context. The no-arg
     * constructor fixes the row layout and text view ids.
     */
    public class Adapter extends AbstractWheelTextAdapter {
        @Override
        public int getItemsCount() {
            return degreeItems.size();
        }

        protected Adapter() {
            this(GoodsDetailDegreeChoosePopupWindow.this.context, R.layout.item_choose_degree, R.id.icd_txt);
        }

        protected Adapter(Context context, int itemResource, int itemTextResource) {
            super(context, itemResource, itemTextResource);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return degreeItems.get(index).description;
        }
    }
}
