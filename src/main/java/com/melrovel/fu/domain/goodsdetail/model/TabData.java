package com.melrovel.fu.domain.goodsdetail.model;

import java.util.List;

/**
 * One disk tab with its materials and models. diskIndex is the view angle the disk turns to when
 * this tab is picked.
 */
public class TabData {
    /**
     * tab ID
     */
    public String tabId;
    /**
     * tab 名称
     */
    public String tabName;
    /**
     * 可选材料
     */
    public List<MaterialDataInfo> canChooseMaterials;
    /**
     * 不可选材料
     */
    public List<MaterialDataInfo> canNotChooseMaterials;
    /**
     * 可选的 模型id，集合diskIndex
     */
    public List<String> modelIds;
    /**
     * 可选的 所有 模型id，集合diskIndex,根据 diskIndex 可以筛选出所有可选里面跟上次选中模型相同的空梳子
     */
    public List<ChildModel> canChooseModels;
    /**
     * tab 对着的 视图（转动到的角度），左、右、前、后、斜
     */
    public int diskIndex;

}
