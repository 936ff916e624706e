package com.melrovel.coffee.utils.autodesign;

/**
 * Screen callbacks; showPreview gets an empty path after an error.
 */
public interface AutoDesignContract$IView {
    void showPreview(String previewImagePath);
    void onSaveSuccess(String customCoffeeId);
    void showLoading4();
    void hideLoading5();
}
