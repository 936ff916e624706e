package com.melrovel.coffee.utils.autodesign;

/**
 * Contract between the automatic coffee design screen and its presenter.
 */
public interface AutoDesignContract {

    /**
     * Builds the preview and print images, then starts their uploads.
     */
    interface IPresenter {
        void generateImages();
    }

    /**
     * Screen callbacks; showPreview gets an empty path after an error.
     */
    interface IView {
        void showPreview(String previewImagePath);
        void onSaveSuccess(String customCoffeeId);
        void showLoading4();
        void hideLoading5();
    }
}
