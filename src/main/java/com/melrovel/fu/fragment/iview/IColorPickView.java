/*
 * Callbacks a view implements to show color-pick results, loading, errors and cancellation.
 */
package com.melrovel.fu.fragment.iview;

public interface IColorPickView {
    void showColorPicked(String color);
    void showColorLoading();
    void showColorError(String message);
    void onColorPickCancel();
}
