/*
 * Color palette of two rows built from fixed hex strings. Each swatch is inflated, tinted through
 * CheckTextColorView and given this view as its click listener. onClick finds which row holds the
 * tapped swatch by its child index and keeps at most one selection across both rows. It then
 * reports the chosen hex string to OnColorSelectListener and redraws the checked state of every
 * swatch. The two index fields are the only selection state, with -1 meaning nothing is chosen in
 * that row.
 */
package com.melrovel.design.text;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melrovel.design.R;
import com.melrovel.design.view.CheckTextColorView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @description: 文字模块编辑，设置颜色
 */
@NBSInstrumented
public class ColorTableView extends FrameLayout implements View.OnClickListener{

    private LayoutInflater inflater;
    private LinearLayout rowOne;
    private LinearLayout rowTwo;

    private String[] row1Colors;
    private String[] row2Colors;

    /**
     * Row indices of the chosen swatch. After any click at most one of the two is 0 or more, since
     * selecting in one row resets the other to -1.
     */
    private int selectedRow1Index = -1;
    private int selectedRow2Index = -1;

    private OnColorSelectListener listener;

    public ColorTableView(Context context) {
        super(context);
        initRows();
    }

    public ColorTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRows();
    }

    public ColorTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRows();
    }

    /**
     * 初始化表格
     */
    private void initRows() {

        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_two_row_indesign, this, true);

        rowOne = (LinearLayout) findViewById(R.id.layoutRow1);
        rowTwo = (LinearLayout) findViewById(R.id.layoutRow2);

        initColors();
        // The colors must be set before fillRows, which builds one swatch per array entry in
        // order, so child index i in a row matches array index i.
        fillRows();
    }


    /**
     * 初始化颜色值
     */
    private void initColors() {

        //黑灰白红粉
        this.row1Colors = new String[]{"#000000", "#cccccc", "#ffffff", "#ff0000", "#ff1494"};
        //黄绿蓝深蓝紫
        this.row2Colors = new String[]{"#ffef64", "#51edc7", "#19d7fd", "#0056ff", "#7f4395"};
    }


    /**
     * 添加颜色块
     */
    private void fillRows() {

        for (String color : row1Colors) {
            View itemView = createColorView(color);
            rowOne.addView(itemView);
        }

        for (String color : row2Colors) {
            View itemView = createColorView(color);
            rowTwo.addView(itemView);
        }
    }

    /**
     *  创建颜色框
     */
    private View createColorView(String color) {
        //创建颜色块
        View itemView = inflater.inflate(R.layout.layout_color_indesign, null);
        ((CheckTextColorView) itemView.findViewById(R.id.checkedTextColorView)).setViewColor(color);
        // Inflated with a null root, so the layout's own root params are dropped and the row's
        // addView applies its default ones. The listener sits on the swatch root, which is the
        // view that indexOfChild matches in onClick.
        itemView.setOnClickListener(this);
        return itemView;
    }

    /**
     *  获取颜色框
     */
    private CheckTextColorView getCheckView(View parent) {
        return (CheckTextColorView) parent.findViewById(R.id.checkedTextColorView);
    }


    /**
     * Returns the row one color if one is chosen, else the row two color, else an empty string.
     * onClick only calls it after setting an index, so the empty case is not reached from there.
     */
    private String getSelectColor() {
        if (selectedRow1Index >= 0) {
            return row1Colors[selectedRow1Index];
        } else if (selectedRow2Index >= 0) {
            return row2Colors[selectedRow2Index];
        } else {
            return "";
        }
    }


    /**
     *  刷新选项
     */
    public void refreshSelection() {

        // Sets every swatch explicitly, so the previously checked one is cleared without having to
        // remember which it was.
        for (int i = 0; i < rowOne.getChildCount(); i++) {
            if (selectedRow1Index == i) {
                getCheckView(rowOne.getChildAt(i)).setColorViewSelected(true);
            } else {
                getCheckView(rowOne.getChildAt(i)).setColorViewSelected(false);
            }
        }

        for (int i = 0; i < rowTwo.getChildCount(); i++) {
            if (selectedRow2Index == i) {
                getCheckView(rowTwo.getChildAt(i)).setColorViewSelected(true);
            } else {
                getCheckView(rowTwo.getChildAt(i)).setColorViewSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ReClickHelper.canClick rejects are dropped before any state changes.
        if (!ReClickHelper.canClick()) {
            return ;
        }
        int index1 = rowOne.indexOfChild(v);
        // indexOfChild returns -1 when v is not in this row, so control falls through to the row
        // two check. Tapping the already chosen swatch matches neither condition and does nothing.
        // Example: tapping the fourth swatch of row one sets the indices to 3 and -1 and reports
        // #ff0000.
        if (index1 >= 0 && index1 != selectedRow1Index) {
            selectedRow1Index = index1;
            selectedRow2Index = -1;
            if (listener != null) {
                // The listener is told before the check marks are redrawn.
                listener.onColorSelected(getSelectColor());
            }
            refreshSelection();
            return ;
        }

        int index2 = rowTwo.indexOfChild(v);
        if (index2 >= 0 && index2 != selectedRow2Index) {
            selectedRow2Index = index2;
            selectedRow1Index = -1;
            if (listener != null) {
                listener.onColorSelected(getSelectColor());
            }
            refreshSelection();
            return;
        }

    }

    /**
     * 设置颜色选择回调
     */
    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 颜色选择回调
     */
    public interface OnColorSelectListener{

        void onColorSelected(String colorString);

    }
}
