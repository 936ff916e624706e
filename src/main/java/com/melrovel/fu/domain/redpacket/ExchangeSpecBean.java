/*
 * Holds the spec options for one exchangeable item: the current unit's spec key and id, the spec
 * list, a map of units by key, and the stock and model types. updateCurrentSpecKey turns the
 * unit's key into the key to preselect by building it against specList, replacing it with an
 * available key using modelType and suMap, and sorting the result. suData, specList and suMap must
 * already be set before that call.
 */
package com.melrovel.fu.domain.redpacket;

import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ExchangeSpecBean {
    private SuData suData;
    private String stockStyle;
    private String currentSpecKey;
    private String modelType;
    private List<SpecModel> specList;
    private HashMap<String, SuItemModel> suMap;

    public static class SuData{
        /**
         * SerializedName fixes the JSON key names for Gson, so renaming these fields does not
         * change parsing; note the capital ID in suID.
         */
        @SerializedName("specKey")
        public String specKey;
        @SerializedName("suID")
        public String suID;
    }

    public String getCurrentSpecKey() {
        return currentSpecKey;
    }

    public String getModelType() {
        return modelType;
    }

    public List<SpecModel> getSpecList() {
        return specList;
    }

    public String getStockStyle() {
        return stockStyle;
    }

    public SuData getSuData() {
        return suData;
    }

    public HashMap<String, SuItemModel> getSuMap() {
        return suMap;
    }

    public void setCurrentSpecKey(String currentSpecKey) {
        this.currentSpecKey = currentSpecKey;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setSpecList(List<SpecModel> specList) {
        this.specList = specList;
    }

    public void setStockStyle(String stockStyle) {
        this.stockStyle = stockStyle;
    }

    public void setSuData(SuData suData) {
        this.suData = suData;
    }

    public void setSuMap(HashMap<String, SuItemModel> suMap) {
        this.suMap = suMap;
    }

    public void updateCurrentSpecKey(){
        // Reads suData.specKey directly, so a null suData throws a NullPointerException; the
        // helpers run build, then find-available, then sort, and the sorted key replaces
        // currentSpecKey.
        setCurrentSpecKey(SortSpecKeyUtil.sortSpecKey(FilterSpecKeyUtil.findAvailableSpecKey(FilterSpecKeyUtil
                .buildSpecKey(suData.specKey, specList), modelType, specList, suMap)));
    }
}
