/*
 * Declares the callbacks a layer editor reports to: selection, deletion, quality changes, material
 * generation, button repositioning, edit-space state, text editing and errors. Most take an
 * integer layer index. Two build texture data from text and a width and height, and may throw.
 */
package com.valrovel.skindesigner.layer;

public interface IAeLayerCallback {
    void onSelectLayer(int layerIndex,int intType,boolean bSelect);
    void onDeleteLayer(int layerIndex);
    void onQualityChange(int layerIndex,boolean bHighQuality);
    void onGenerateMaterial(int layerIndex);

    aeTextureData onCreateTextLayerTexture(String text,float nWidth,float nHeight) throws Exception;
    aeTextureData onCreateTemplateTextLayerTexture(String text,float nWidth,float nHeight) throws Exception;
    void onResetButtonPosition(int buttonType,int layerIndex);
    void onHideButton();
    void isFullEditSpace(int layerIndex,boolean bFullEditSpace);

    void onLayerError(int layerIndex,String errorMsg);
    void onFirstClickEditSpace(int layerIndex,int intType);

    void onEditText(int layerIndex,int intType);


    void onClearLayers();


}
