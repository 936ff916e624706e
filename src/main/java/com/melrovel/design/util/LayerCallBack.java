package com.melrovel.design.util;

import com.valrovel.skindesigner.layer.IAeLayerCallback;
import com.valrovel.skindesigner.layer.aeTextureData;

/**
 * Template text layers get a zero-size texture and selection, editing and button events are
 * ignored; subclasses handle the other layer events.
 */
public abstract class LayerCallBack implements IAeLayerCallback {
    @Override
    public aeTextureData onCreateTemplateTextLayerTexture(String s, float v, float v1) {
        aeTextureData data = new aeTextureData();
        data.setSize(0L);
        return data;
    }

    @Override
    public void onSelectLayer(int i, int i1, boolean b) {

    }

    @Override
    public void onEditText(int i, int i1) {

    }

    @Override
    public void onHideButton() {

    }

    @Override
    public void onResetButtonPosition(int i, int i1) {

    }

    @Override
    public void onLayerError(int i, String s) {

    }
}
