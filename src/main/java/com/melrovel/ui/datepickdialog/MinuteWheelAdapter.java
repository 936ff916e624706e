/*
 * Supplies an arithmetic sequence of minutes, start, start+step and so on up to end, to a
 * WheelView, computing each value from its index instead of storing a list.
 */
package com.melrovel.ui.datepickdialog;

import com.melrovel.ui.wheelview.adapter.WheelAdapter;

/**
 * 分钟的数据源
 */

public class MinuteWheelAdapter  implements WheelAdapter {
    private int start;
    private int end;
    private int step;

    public MinuteWheelAdapter(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
    }

    @Override
    public int getItemCount() {
        // E.g. start 35, end 55, step 5: (55-35)/5+1 = 5 items, 35 to 55.
        return ((this.end - this.start)/step + 1);
    }

    public int indexOf(Integer o) {
        try {
            // Integer division maps 40 to index 1 when start is 35 and step 5; a null argument or
            // zero step throws and is caught as -1.
            return (o - this.start)/step;
        } catch (Exception e) {
            return -1;
        }
    }

    public Integer valueAt(int index) {
        // Indexes outside 0 to getItemCount()-1 yield 0.
        return index >= 0 && index < this.getItemCount()?this.start + index* step:Integer.valueOf(0);
    }

    @Override
    public Object getItem(int i) {
        return this.valueAt(i);
    }
}
