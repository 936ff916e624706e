/*
 * Supplies one wheel item for each hour from startHour to endHour inclusive, each formatted by
 * WalkUtil.formatHour.
 */
package com.melrovel.fu.business.walk.adapter;

import com.melrovel.fu.business.walk.utils.WalkUtil;
import com.melrovel.ui.wheelview.adapter.WheelAdapter;

/**
 * 比遛 滑轮小时数据源
 */

public class WalkHourWheelAdapter implements WheelAdapter<String> {

    private int startHour;
    private int endHour;

    public WalkHourWheelAdapter(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
    }

    @Override
    public int getItemCount() {
        // Both ends count, so hours 8 to 22 give 15 items.
        return endHour - startHour + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return WalkUtil.formatHour(startHour + index);
        }
        // Indexes outside the range yield this fixed string instead of throwing.
        return "00:00";
    }
}
