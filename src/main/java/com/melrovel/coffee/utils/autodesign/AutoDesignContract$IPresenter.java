package com.melrovel.coffee.utils.autodesign;

/**
 * Builds the preview and print images, then starts their uploads.
 */
public interface AutoDesignContract$IPresenter {
    void generateImages();
}
