/*
 * Builds lookup tables over the sale units in model.suDatas so a picker can cross-match sizes and
 * colours. Every public getter calls initSet on first use, which fills all six collections in one
 * pass. The getters then return the live internal collections rather than copies. The colour side
 * of every table is taken from thumbnail_path, not from the color field.
 */
package com.melrovel.fu.domain.ar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ARProductBean {
    public Modle model;

    public class Modle {

        public List<DATA> suDatas;

        public String showSize;//是否显示尺寸

        public String showColor;//是否显示颜色

        public String showHorizontal;//是否显示水平
    }

    public class DATA {
        public String suId; //销售属性编号
        public String color;
        public String size;
        public String version;
        public String thumbnail_path;//ar图片地址
        public String ar_render_data;
    }

    public String selectedSuId;

    /**
     * colors and sizes collect the distinct values across all units, so each value appears once
     * however many units share it.
     */
    private HashSet<String> colors = new HashSet<>();//***  颜色key值
    private HashSet<String> sizes = new HashSet<>(); //***  尺寸key值

    //颜色与size的映射
    private HashMap<String, HashSet<String>> colorMap = new HashMap<>(); //***  颜色key值: 尺寸value值集合
    //size与颜色的映射
    private HashMap<String, HashSet<String>> sizeMap = new HashMap<>(); //***  尺寸key值: 颜色value值集合
    private HashMap<String, String[]> typeMap = new HashMap<>(); //***  suid : 尺寸，颜色
    private HashMap<String, String> suidMap = new HashMap<>(); //***  尺寸+颜色：suid值
    private boolean initSet = false;//是否已经初始化过map、suid等

    /**
     * Adds the size to that colour's set, creating the set when the colour is first seen; a
     * repeated colour and size pair leaves the set unchanged.
     */
    private void setColorMap(String color, String size) {
        if (!colorMap.containsKey(color)) {
            HashSet<String> set = new HashSet<>();
            set.add(size);
            colorMap.put(color, set);
        } else {
            colorMap.get(color).add(size);
        }
    }


    private void setSizeMap(String size, String color) {
        if (!sizeMap.containsKey(size)) {
            HashSet<String> list = new HashSet<>();
            list.add(color);
            sizeMap.put(size, list);
        } else {
            sizeMap.get(size).add(color);
        }
    }

    /**
     * The key is plain concatenation, e.g. size "M" and thumbnail "a.png" give "Ma.png"; a later
     * unit with the same pair replaces the earlier suId.
     */
    private void setSuidMap(String size, String color, String suid) {
        suidMap.put(size + color, suid);
    }

    private void setTypeMap(String suid, String size, String color) {
        typeMap.put(suid, new String[]{size, color});
    }

    /***
     * 获取颜色与尺寸匹配的map
     * @return
     */
    public Map<String, HashSet<String>> getColorMap() {
        // Lazy one-time build; after the first call, initSet is true and the same filled map is
        // returned.
        if (!initSet) {
            initSet();
        }
        return colorMap;
    }

    /***
     * 获取所有颜色的集合
     * @return
     */
    public HashSet<String> getColors() {
        if (!initSet) {
            initSet();
        }
        return colors;
    }

    public Map<String, HashSet<String>> getSizeMap() {
        if (!initSet) {
            initSet();
        }
        return sizeMap;
    }

    public HashSet<String> getSizes() {
        if (!initSet) {
            initSet();
        }
        return sizes;
    }

    /***
     * 获取尺寸+颜色与suid的映射项
     * @return
     */
    public Map<String, String> getSuidMap() {
        if (!initSet) {
            initSet();
        }
        return suidMap;
    }

    /***
     * 获取suid与尺寸&颜色的映射集合
     * @return
     */
    public Map<String, String[]> getTypeMap() {
        if (!initSet) {
            initSet();
        }
        return typeMap;
    }

    /**
     * Needs model and model.suDatas to be non-null. Calling it again directly re-adds every unit:
     * sets stay the same, and map entries are overwritten with equal values.
     */
    public void initSet() {

        for (DATA data : model.suDatas) {

            colors.add(data.thumbnail_path);
            sizes.add(data.size);
            setColorMap(data.thumbnail_path, data.size);
            setSizeMap(data.size, data.thumbnail_path);
            setSuidMap(data.size, data.thumbnail_path, data.suId);
            setTypeMap(data.suId, data.size, data.thumbnail_path);
        }
        initSet = true;
    }

}
