package com.melrovel.design.util;

import com.valrovel.skindesigner.layer.IAeLayerCallback;
import com.valrovel.skindesigner.layer.aeTextureData;

/**
 * Template text layers get a zero-size texture and selection, editing and button events are
 * ignored; subclasses handle the other layer events.
 */
public abstract class LayerCallBack implements IAeLayerCallback {
    @Override
    public aeTextureData onCreateTemplateTextLayerTexture(String text, float nWidth, float nHeight) {
        aeTextureData data = new aeTextureData();
        data.setSize(0L);
        return data;
    }

    @Override
    public void onSelectLayer(int layerIndex, int intType, boolean bSelect) {

    }

    @Override
    public void onEditText(int layerIndex, int intType) {

    }

    @Override
    public void onHideButton() {

    }

    @Override
    public void onResetButtonPosition(int buttonType, int layerIndex) {

    }

    @Override
    public void onLayerError(int layerIndex, String errorMsg) {

    }
}
