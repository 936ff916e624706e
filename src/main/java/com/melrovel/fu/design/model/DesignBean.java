/*
 * Gson-mapped description of a design template. It holds the model type and scales, text settings,
 * the mask list, hints, a help link, raw render data, part groups, a saved design and fixed render
 * angles. Numeric settings are stored as strings and parsed on every read. Their accessors fall
 * back to a default instead of throwing: 0.5 for the two scales and 0 for the two angles. Render
 * data and the saved design stay as Gson JsonObject trees, and getDesignJson turns the saved
 * design back into JSON text.
 */
package com.melrovel.fu.design.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DesignBean {
    /**
     * 功能描述:基本信息
     */
    @SerializedName(value = "modelType")
    private String modelType;
    @SerializedName(value = "modelScale")
    private String modelScale;//模型放大的倍数
    @SerializedName(value = "screenshotScale")
    private String screenshotScale;//截图时候模型缩放的倍数

    /**
     * 功能描述:文字部分信息
     */
    @SerializedName(value = "text")
    private TextBean text;//文字

    @SerializedName(value = "maskList")
    private List<MaskBean> maskList;

    /**
     * 功能描述:图片部分属性
     */

    @SerializedName(value = "maskTip")
    private String maskTip;//轮廓图的标签

    @SerializedName(value = "textTip")
    private String textTip;//文字提示

    @SerializedName(value = "helpUrl")
    private String helpUrl;//帮助文档地址

    @SerializedName(value = "renderData")
    private JsonObject renderData;//轮廓数据

    @SerializedName(value = "partList")
    private List<PartBean> partList;//分组信息

    @SerializedName(value = "designJson")
    private JsonObject designJson;//历史设计

    /**
     * 功能描述: 指定渲染图角度，x角度 z角度
     */
    @SerializedName("appointImageAngleX")
    private String appointImageAngleX;
    @SerializedName("appointImageAngleZ")
    private String appointImageAngleZ;


    /**
     * Returns null when the saved design is missing or is a JSON null, so a null check marks a
     * design with no saved state. Otherwise it returns the object serialized as a string.
     */
    public String getDesignJson() {
        if (designJson == null || designJson.isJsonNull()) {
            return null;
        }
        return designJson.toString();
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public List<MaskBean> getMaskList() {
        return maskList;
    }

    public String getMaskTip() {
        return maskTip;
    }

    /**
     * Any parse failure yields 0.5, because the broad catch covers both the NullPointerException
     * from a null field and the NumberFormatException from bad text. For example, "2" gives 2.0f,
     * while "abc", "" or null give 0.5f.
     */
    public float getModelScale() {
        float result;
        try {
            result = Float.parseFloat(modelScale);
        }catch (Exception e){
            result = 0.50f;
        }
        return result;
    }

    public String getModelType() {
        return modelType;
    }

    public List<PartBean> getPartList() {
        return partList;
    }

    public JsonObject getRenderData() {
        return renderData;
    }

    public TextBean getText() {
        return text;
    }

    public String getTextTip() {
        return textTip;
    }

    /**
     * Same parsing and 0.5 fallback as getModelScale, applied to the screenshot scale; note this
     * accessor has no get prefix.
     */
    public float screenshotScale() {
        float result;
        try {
            result = Float.parseFloat(screenshotScale);
        }catch (Exception e){
            result = 0.50f;
        }
        return result;
    }

    /**
     * Integer.parseInt accepts only whole numbers. "30" gives 30, while "30.5", an empty string or
     * a missing value all give 0.
     */
    public int appointImageAngleX() {
        int result;
        try {
            result = Integer.parseInt(appointImageAngleX);
        }catch (Exception e){
            result = 0;
        }
        return result;
    }

    /**
     * Same rule as the X angle: a whole-number string or 0.
     */
    public int appointImageAngleZ() {
        int result;
        try {
            result = Integer.parseInt(appointImageAngleZ);
        }catch (Exception e){
            result = 0;
        }
        return result;
    }

    public void setAppointImageAngleX(String appointImageAngleX) {
        this.appointImageAngleX = appointImageAngleX;
    }

    public void setAppointImageAngleZ(String appointImageAngleZ) {
        this.appointImageAngleZ = appointImageAngleZ;
    }

    public void setDesignJson(JsonObject designJson) {
        this.designJson = designJson;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setMaskList(List<MaskBean> maskList) {
        this.maskList = maskList;
    }

    public void setMaskTip(String maskTip) {
        this.maskTip = maskTip;
    }

    /**
     * Setters store the raw string; it is only checked when the parsing accessor runs, which then
     * falls back to the default.
     */
    public void setModelScale(String modelScale) {
        this.modelScale = modelScale;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setPartList(List<PartBean> partList) {
        this.partList = partList;
    }

    public void setRenderData(JsonObject renderData) {
        this.renderData = renderData;
    }

    public void setScreenshotScale(String screenshotScale) {
        this.screenshotScale = screenshotScale;
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
    }
}
