/*
 * Derives color and size lookup tables from a list of product entries, so a picker can filter one
 * choice by the other. Each getter calls initSet on first use, and initSet walks model.suDatas
 * once, filling two sets and four maps. The getters return those same instances, so callers see
 * and can change the stored contents. model and its suDatas list must be set before any getter
 * runs.
 */
package com.melrovel.design.domain;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ARProductBean {

    public Modle model;

    //当前选定的SuId
    public String selectedSuId;

    //供颜色列表选中使用 保存颜色信息
    private HashSet<String> colors = new HashSet<>();
    //保存尺寸信息
    private HashSet<String> sizes = new HashSet<>();
    //颜色对应的size
    private HashMap<String, HashSet<String>> colorMap = new HashMap<>();
    //尺寸对应的颜色
    private HashMap<String, HashSet<String>> sizeMap = new HashMap<>();
    //suid 对应的  size thumbnailPath
    private HashMap<String, String[]> typeMap = new HashMap<>();
    //size  thumbnailPath 对应的  suid 
    private HashMap<String, String> suidMap = new HashMap<>();

    private boolean initSet = false;

    /**
     * 添加颜色对应的尺码
     * @param colorThumb
     * @param size
     */
    private void setColorMap(String colorThumb, String size){
        // The first sighting of a thumbnail creates its set, and later sizes join that set; a
        // repeated size collapses into one entry.
        if(!colorMap.containsKey(colorThumb)){
            HashSet<String> sizes = new HashSet<>();
            sizes.add(size);
            colorMap.put(colorThumb, sizes);
        }else{
            colorMap.get(colorThumb).add(size);
        }
    }

    /**
     * 添加尺寸对应的颜色
     * @param size
     * @param colorThumb
     */
    private void setSizeMap(String size, String colorThumb){
        if(!sizeMap.containsKey(size)){
            HashSet<String> colorThumbs = new HashSet<>();
            colorThumbs.add(colorThumb);
            sizeMap.put(size, colorThumbs);
        }else{
            sizeMap.get(size).add(colorThumb);
        }
    }

    /**
     * 添加尺码、缩略图对应的suid
     * @param size
     * @param thumbnail_path
     * @param suid
     */
    private void setSuidMap(String size, String thumbnail_path, String suid){
        // The key is the size and thumbnail path joined with no separator, e.g. size "M" and path
        // "a.png" give "Ma.png"; a later entry with the same pair replaces the earlier suid.
        suidMap.put(size + thumbnail_path, suid);
    }

    private void setTypeMap(String suid, String color, String size){
        typeMap.put(suid, new String[]{color, size});
    }

    public Map<String, HashSet<String>> getColorMap(){
        if(!initSet) initSet();
        return colorMap;
    }

    public HashSet<String> getColors(){
        if(!initSet) initSet();
        return colors;
    }

    public Map<String, HashSet<String>> getSizeMap(){
        if(!initSet) initSet();
        return sizeMap;
    }

    public HashSet<String> getSizes(){
        if(!initSet) initSet();
        return sizes;
    }

    public Map<String, String> getSuidMap(){
        if(!initSet) initSet();
        return suidMap;
    }

    public Map<String, String[]> getTypeMap(){
        if(!initSet) initSet();
        return typeMap;
    }

    /**
     * Public and unguarded, so it can run more than once; sets ignore repeats and puts overwrite,
     * so a rerun over unchanged data leaves the same contents.
     */
    public void initSet(){
        //初始化所有变量
        for(DATA data : model.suDatas){
            colors.add(data.thumbnail_path);
            sizes.add(data.size);
            setColorMap(data.thumbnail_path, data.size);
            setSizeMap(data.size, data.thumbnail_path);
            setSuidMap(data.size, data.thumbnail_path, data.suId);
            setTypeMap(data.suId, data.size, data.thumbnail_path);
        }
        initSet = true;
    }

    public class Modle{

        public List<DATA> suDatas;
        public String showHorizontal;//是否显示横竖切换
        public String showSize;//是否显示尺寸切换
        public String showColor;//是否显示颜色切换
    }

    public class DATA{
        public String version;
        //素材id
        public String suId;
        //颜色
        public String color;
        //尺寸
        public String size;
        //缩略图
        public String thumbnail_path;

        //素材展示数据
        public String ar_render_data;
    }
}
