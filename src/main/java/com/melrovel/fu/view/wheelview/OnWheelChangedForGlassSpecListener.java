package com.melrovel.fu.view.wheelview;

/**
 * 眼镜规格滚轮当前项变化的回调
 */
public interface OnWheelChangedForGlassSpecListener {
    void onChanged(WheelViewForGlassSpec wheel, int oldValue, int newValue);
}
