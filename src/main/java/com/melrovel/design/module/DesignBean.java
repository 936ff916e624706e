/*
 * Model of a design template: model and render settings kept as strings, the parts, text, fonts,
 * print technology type and tip texts. The numeric getters parse those strings and fall back to a
 * fixed default when parsing fails for any reason, including null or empty text.
 * updatePartBeansStatus turns technologyType into a PrintTechnologyType and sets it on every part,
 * and hasAddImage checks the parts for an added image.
 */
package com.melrovel.design.module;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrovel.skindesigner.PrintTechnologyType;

import java.util.ArrayList;
import java.util.Iterator;

public class DesignBean {

    public String modelType;
    public String modelScale;
    public String screenshotScale;
    public String textureDpi;
    public String rotationX;
    public String rotationZ;
    public String appointImageAngleX;
    public String appointImageAngleZ;
    public String minSide;
    public ArrayList<PartBean> partList;
    public JsonObject renderData;
    public JsonObject designJson;
    public TextBean text;
    public ArrayList<TextFontBean> textFontList;
    public String channelLoginRouterUrl;
    public String compressQuality;
    public String technologyType;//技术类型，为空时默认3d打印
    public StitchWorkInfo stitchworkInfo;
    public TipInfoBean tipInfo;

    public static class StitchWorkInfo {
        public int needleCount;
        public String lineColor;
        public String tip;
        public String pngLimitTip;
    }

    public static class TipInfoBean {
        public String laserTip;
        public String editQualityTip;
        public String saveQualityTip;
        public String imageNotFillTip;
        public String noDesignAreaTip;
        public String textNotAddTip;
        public String noFullAreaTip;
        public String saveLoadingTip;
        public String exitTip;
        public String textOnePartTip;
        public String imageNotClearTip;
        public String imageOverSizeTip;
        public String scaleTip;
        public String bottomNotFunctionTip;
    }

    /**
     * For example "0.8" gives 0.8f, while null or "abc" throws inside parseFloat and gives 0.5f.
     */
    public float getModelScale() {
        float scale = 0.5f;
        try {
            scale = Float.parseFloat(modelScale);
        } catch (Exception e) {}
        return scale;
    }

    public float screenshotScale() {
        float scale = 0.5f;
        try {
            scale = Float.parseFloat(screenshotScale);
        } catch (Exception e) {}
        return scale;
    }

    public TextBean getText() {
        return text;
    }

    /**
     * Parses textureDpi, not a field named for the minimum; a value such as "72.5" fails
     * Integer.parseInt and gives 100.
     */
    public int intImageMinDp() {
        int imageMinDP = 100;
        try {
            imageMinDP = Integer.parseInt(textureDpi);
        } catch (Exception e) {}
        return imageMinDP;
    }

    /**
     * True only for two or more parts; a single part or a null list gives false.
     */
    public boolean isMultiPartBean() {
        return partList != null && partList.size() > 1;
    }

    /**
     * Checks only that both strings are present; a non-numeric value still makes obtainRotationX
     * or obtainRotationZ return 0.
     */
    public boolean hasOffsetSetting() {
        return !TextUtils.isEmpty(rotationZ) && !TextUtils.isEmpty(rotationX);
    }

    public int obtainRotationZ() {
        int _rotationZ = 0;
        try {
            _rotationZ = Integer.parseInt(rotationZ);
        } catch (Exception e) {}
        return _rotationZ;
    }

    public int obtainRotationX() {
        int _rotationX = 0;
        try {
            _rotationX = Integer.parseInt(rotationX);
        } catch (Exception e) {}
        return _rotationX;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public ArrayList<PartBean> getPartList() {
        return partList;
    }

    public JsonObject getRenderData() {
        return renderData;
    }

    /**
     * Returns the JSON text of the design, or null when it is absent or a JSON null.
     */
    public String getDesignJson() {
        JsonElement designJson = this.designJson;
        if (designJson == null || designJson.isJsonNull()) {
            return null;
        }
        return designJson.toString();
    }

    public void setText(TextBean text) {
        this.text = text;
    }

    public void setDesignJson(JsonObject designJson) {
        this.designJson = designJson;
    }

    /**
     * Matches the string against each type's own value in order; an empty string and any unknown
     * value both give TT3D.
     */
    private PrintTechnologyType generatePrintTechnology(String technologyType) {
        if (TextUtils.isEmpty(technologyType)) {
            return PrintTechnologyType.TT3D;
        } else if (PrintTechnologyType.TTLASER.getTechnologyType().equals(technologyType)) {
            return PrintTechnologyType.TTLASER;
        } else if (PrintTechnologyType.TTDIGITAL.getTechnologyType().equals(technologyType)) {
            return PrintTechnologyType.TTDIGITAL;
        } else if (PrintTechnologyType.TTLASERINVERTION.getTechnologyType().equals(technologyType)){
            return PrintTechnologyType.TTLASERINVERTION;
        } else if (PrintTechnologyType.TTLASER_2.getTechnologyType().equals(technologyType)) {
            return PrintTechnologyType.TTLASER_2;
        } else if (PrintTechnologyType.TTLASER_2_INVERTION.getTechnologyType().equals(technologyType)) {
            return PrintTechnologyType.TTLASER_2_INVERTION;
        } else if (PrintTechnologyType.TTLLOOP.getTechnologyType().equals(technologyType)) {
            return PrintTechnologyType.TTLLOOP;
        }
        return PrintTechnologyType.TT3D;
    }

    /**
     * Only TTLASER and TTLASERINVERTION count here; the TTLASER_2 types and TTLLOOP do not.
     */
    public boolean isSupportLaser() {
        return PrintTechnologyType.TTLASER.getTechnologyType().equals(technologyType) ||
                PrintTechnologyType.TTLASERINVERTION.getTechnologyType().equals(technologyType);
    }

    //更新分区打印技术类型
    public void updatePartBeansStatus() {
        if (partList == null || partList.size() <= 0) {
            return;
        }
        // Worked out once, then the same enum value is set on every part.
        PrintTechnologyType printTechnology = generatePrintTechnology(technologyType);
        Iterator<PartBean> iterator = partList.iterator();
        while (iterator.hasNext()) {
            iterator.next().printTechnologyType = printTechnology;
        }
    }



    //是否已经添加了图片
    public boolean hasAddImage() {
        if (partList == null || partList.size() <= 0) {
            return false;
        }
        // Stops at the first part with isAddedImage set.
        for (PartBean partBean : partList) {
            if (partBean.isAddedImage) {
                return true;
            }
        }
        return false;
    }

    public String getLoginRouterUrl() {
        return channelLoginRouterUrl;
    }
}
