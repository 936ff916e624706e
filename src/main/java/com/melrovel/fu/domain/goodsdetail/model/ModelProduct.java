/*
 * Holds all data for one customizable glasses product and derives the frame and leg choices and
 * the render request from it. initGlassKuangs filters the materials into glassShows once and picks
 * the frame found in usedMaterials. initGlassTuis then lists the legs allowed for that frame and
 * keeps the leg closest to the last one. getHttpRenderParams merges the choices into a lazily
 * built RenderParams and serializes it with Gson. It returns null when the JSON did not change;
 * otherwise it writes the new choice into usedMaterialsTmp. save promotes the Tmp lists and
 * clearTMp drops them, so calls run frame, leg, render, then save or clear.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import com.melrovel.fu.domain.goodsdetail.DesignDataDTO;
import com.melrovel.fu.domain.goodsdetail.SuData;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.GlassInfos;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ModelTreeInfos_glass;
import com.melrovel.fu.domain.goodsdetail.model.render.CannotChangeMateriarl;
import com.melrovel.fu.domain.goodsdetail.model.render.ComponentMaterial;
import com.melrovel.fu.domain.goodsdetail.model.render.MaterialInfo;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderModel;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderParams;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderSpec;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * 可定制模型 所有信息
 */
@NBSInstrumented
public class ModelProduct {
    public DesignDataDTO designDataDTO;//服务端 渲染模型

    public ChildModel modelInfo;//空梳子 信息

    public List<ChildModel> childmodelList;//可定制模型列表 (都有模型基本信息)

    public List<ModelComponent> modelComponentList;//模型组件列表,每个组件下面有可选的材料列表

    public List<MaterialDataInfo> materialDataInfo;//所有材料信息

    public List<String> notShowComponents;//不显示的 部件id

    public List<ModelComponent> notShowDiskComponents;//不显示 圆盘的 组件

    public List<UsedMaterials> usedMaterials;//渲染参数 中使用的材料

    public List<CannotChangeMateriarl> cannotChangeMaterials;//不可变的 配件组合

    public RenderParams renderParams;//渲染接口的参数

    public List<PartCategoryRelation> partCategoryRelations;

    public List<ModelComponent> canChooseComponents;//可定制的配件列表（包括镜架、镜腿、挂佩帕镭戒可从里边筛选出对应配件）

    public List<ModelComponent> canNotChooseComponents;//不可定制的配件列表（主要用来计算镜片售价库存）

    public CustomerDesignData customerDesignData;//客片效果图、三视图

    public SuData suData;//尺码数据

    public GlassInfos glassInfos;//镜框和镜腿的配置

    public ShirtInfo shirtInfos;//圆盘tab数据

    /**
     * 可定制：镜架
     */
    public List<ChildModel> canChooseFrameModels;
    /**
     * 可定制：镜架 的材料
     */
    public List<MaterialDataInfo> canFrameChooseMaterials;

    /**
     * 可定制：镜腿 的材料
     */
    public List<MaterialDataInfo> canLegChooseMaterials;

    /**
     * 可定制：镜腿 的材料，临时
     */
    public List<MaterialDataInfo> canLegChooseMaterialsTem;

    /**
     * Materials whose component glassCmpType is 2. initGlassKuangs clears and refills it, and
     * selectedGlassKuang indexes into it.
     */
    public List<MaterialDataInfo> glassesKuang = new ArrayList<>();//可配的镜框 列表

    /**
     * Materials with glassCmpType 3 whose model is listed for the selected frame. Each
     * initGlassTuis call clears and refills it.
     */
    public List<MaterialDataInfo> glassesTui = new ArrayList<>();//可配的镜腿 列表


    public int glassFrameIndex;//选中镜架index,，跳转到相应角度

    public int glassLegIndex;//选中镜腿index,，跳转到相应角度

    public int glassLegIndexTem;//选中镜腿index,，跳转到相应角度,临时

    public MaterialDataInfo currentFramematerialData;//当前选中镜框
    public MaterialDataInfo currentLegmaterialData;//当前选中镜腿

    public List<TabData> diskTabData;//圆盘tab数据

    /**
     * Stays -1 until initGlassKuangs sets it. currectGalssKuang clamps it to 0, but initGlassTuis
     * and getHttpRenderParams index with it directly, so initGlassKuangs must run first.
     */
    public int selectedGlassKuang = -1;//选中的镜框

    /**
     * Stays -1 until initGlassTuis sets it. On an empty leg list that method leaves it at 0.
     */
    public int selectedGlassTui = -1;//选中的镜腿

    //镜框是否可配
    public boolean currentFrameConnotChoose;

    /**
     * Holds the model_id of the selected frame's child model, not a material id.
     */
    public String lastGlassKuang = "";//上一次选中的镜框

    /**
     * When null, initGlassTuis picks the leg from usedMaterials. Otherwise getIndexLeg searches
     * for the nearest match to it. clearTMp resets it to null.
     */
    public MaterialDataInfo lastGlassTui;//上一次选中的腿（镜腿材料信息）

    public List<String> notShowComponentsTmp;//不显示的 部件id

    public List<CannotChangeMateriarl> cannotChangeMaterialsTmp;//不可变的 配件组合 临时

    public List<UsedMaterials> usedMaterialsTmp;//渲染参数 中使用的材料 临时

    /**
     * getHttpRenderParams compares its Gson output with this string and returns null on an exact
     * match.
     */
    public String lastRenderParams = "";//上一次选中配色，保存当前渲染配色信息，服务端渲染用

    /**
     * Built once by initGlassMatersShowOrNot and reused while it is non-null.
     */
    public List<MaterialDataInfo> glassShows;//可选的材料信息

    /**
     * Rebuilt from the Tmp lists on every call to initGlassMatersShowOrNotTmp.
     */
    public List<MaterialDataInfo> glassShowsTmp;//可选的材料信息 临时

    /**
     * Cache from component id to component, filled by getMCWithMD as lookups succeed. A miss is
     * not cached.
     */
    Dictionary<String, ModelComponent> dc = new Hashtable<String, ModelComponent>();
    /**
     * Cache from model id to child model, filled by getCMWithmid.
     */
    Dictionary<String, ChildModel> dm = new Hashtable<String, ChildModel>();

    /**
     * 根据镜框id 获取相应的  ChildMode 模型信息
     */
    private ChildModel getCMWithmid(String mid) {
        // Checks the cache first. On a miss it scans childmodelList for the first equal model_id
        // and caches that entry. It returns null when nothing matches, and because nothing is
        // cached then, the next call scans again.
        ChildModel childModel = dm.get(mid);
        if (childModel == null) {
            for (int i = 0; i < childmodelList.size(); i++) {
                ChildModel cModel = childmodelList.get(i);
                if (cModel.model_id.equals(mid)) {
                    childModel = cModel;
                    dm.put(mid,childModel);
                    break;
                }
            }
        }
        return childModel;
    }

    /**
     * Same cache-then-scan lookup as getCMWithmid, run over modelComponentList by component_id.
     * Returns null when no component matches.
     */
    private ModelComponent getMCWithMD(String cid) {
        ModelComponent mc = dc.get(cid);
        if (mc == null) {
            for (int i = 0; i < modelComponentList.size(); i++) {
                ModelComponent modelComponent = modelComponentList.get(i);
                if (modelComponent.component_id.equals(cid)) {
                    mc = modelComponent;
                    dc.put(cid,mc);
                    break;
                }
            }
        }
        return mc;
    }

    //过滤 可选材料列表
    private void initGlassMatersShowOrNot() {
        // glassShows is built only while it is null, so later changes to notShowComponents or
        // cannotChangeMaterials do not refilter it.
        if (glassShows == null) {
            glassShows = new ArrayList<>();
            for (int i = 0; i < materialDataInfo.size(); i++) {
                MaterialDataInfo materialDataInfo = this.materialDataInfo.get(i);
                // Links material to component and component to child model. initGlassTuis,
                // getIndexLeg and getRenderModel later read through these links.
                materialDataInfo.component = getMCWithMD(materialDataInfo.component_id);
                ChildModel childModel = getCMWithmid(materialDataInfo.component.model_id);
                materialDataInfo.component.childModel = childModel;
                boolean show = true;
                // A material is dropped only when its component is marked not shown and its
                // component/material pair is not a fixed one. Example: c1 is not shown and (c1,
                // m2) is fixed, so m2 stays and m1 is dropped.
                if (isMCinNotShow(notShowComponents, materialDataInfo.component_id)) {//是否在不显示组建列表中
                    if (isMDinNotchange(cannotChangeMaterials, materialDataInfo)) {//是否在不可变组件列表中
                        show = true;
                    } else {
                        show = false;
                    }
                }
                if (show) {
                    glassShows.add(materialDataInfo);
                }
            }
        }
    }

    //过滤 临时可选的不可选的材料列表
    private void initGlassMatersShowOrNotTmp() {
        // Unlike the saved variant, this rebuilds on every call and reads the Tmp lists. Those
        // lists are null after clearTMp, and a null notShowComponentsTmp hides nothing.
        glassShowsTmp = new ArrayList<>();
        for (int i = 0; i < materialDataInfo.size(); i++) {
            MaterialDataInfo materialDataInfo = this.materialDataInfo.get(i);
            materialDataInfo.component = getMCWithMD(materialDataInfo.component_id);
            ChildModel childModel = getCMWithmid(materialDataInfo.component.model_id);
            materialDataInfo.component.childModel = childModel;
            boolean show = true;
            if (isMCinNotShow(notShowComponentsTmp, materialDataInfo.component_id)) {//是否在 不显示组建列表中
                if (isMDinNotchange(cannotChangeMaterialsTmp, materialDataInfo)) {//是否在 不可变组件列表中
                    show = true;
                } else {
                    show = false;
                }
            }
            if (show) {
                glassShowsTmp.add(materialDataInfo);
            }
        }
    }

    //根据选中的镜框 筛选可配的镜腿
    private void initGlassTuis(List<MaterialDataInfo> mshows, List<CannotChangeMateriarl> mcannotChangeMaterialsTmp
            , List<UsedMaterials> usedMaterials) {
        // Reads the selected frame. The frame's child model id keys the leg lookup in glassInfos.
        ModelComponent component = glassesKuang.get(selectedGlassKuang).component;
        String mid = component.childModel.model_id;
        List<String> legIds = new ArrayList<>();//根据镜框 获取镜腿id
        // Only the first tree entry for this frame counts.
        for (int i = 0; i < glassInfos.modelTreeInfos_glass.size(); i++) {
            ModelTreeInfos_glass modelTreeInfos_glass = glassInfos.modelTreeInfos_glass.get(i);
            if (modelTreeInfos_glass.frameId.equals(mid)) {
                legIds.addAll(modelTreeInfos_glass.legs);
                break;
            }
        }
        glassesTui.clear();//选腿也是如此
        // Keeps the type-3 materials from mshows whose component model id is one of the frame's
        // leg ids. Their order follows mshows.
        for (int i = 0; i < mshows.size(); i++) {
            MaterialDataInfo materialDataInfo = mshows.get(i);
            int type = materialDataInfo.component.glassCmpType;
            if (type == 3) {//选腿
                for (int j = 0; j < legIds.size(); j++) {
                    String legId = legIds.get(j);
                    if (materialDataInfo.component.model_id.equals(legId)) {
                        glassesTui.add(materialDataInfo);
                        break;
                    }
                }
            }
        }
        // Fallback for when filtering left no legs. It searches the unfiltered materialDataInfo
        // and stops after the first leg found, so at most one leg is added.
        if (glassesTui.size() == 0) {
            for (int i = 0; i < materialDataInfo.size(); i++) {
                MaterialDataInfo materialDataInfo1 = materialDataInfo.get(i);
                int type = materialDataInfo1.component.glassCmpType;
                // 选腿
                if (type == 3) {
                    for (int j = 0; j < legIds.size(); j++) {
                        String legId = legIds.get(j);
                        if (materialDataInfo1.component.model_id.equals(legId)) {
                            glassesTui.add(materialDataInfo1);
                            break;
                        }
                    }
                }
                if (glassesTui.size() > 0) {
                    break;
                }
            }
        }
        // With no previous leg, the first leg in usedMaterials wins, else index 0.
        // selectedGlassTui is reset first, so a value from an earlier call does not survive.
        if (lastGlassTui == null) {
            selectedGlassTui = -1;
            for (int i = 0; i < glassesTui.size(); i++) {
                MaterialDataInfo materialDataInfo = glassesTui.get(i);
                // isMaterUsed iterates the list it is given directly, so usedMaterials must not be
                // null on this path.
                if (isMaterUsed(usedMaterials, materialDataInfo)) {
                    selectedGlassTui = i;
                    lastGlassTui = materialDataInfo;
                    break;
                }
            }
            // 都没有 就取第一个
            if (selectedGlassTui < 0) {
                selectedGlassTui = 0;
            }
            // On an empty leg list the index stays 0 and no previous leg is recorded.
            if (glassesTui == null || glassesTui.size() == 0) {
                lastGlassTui = null;
            } else {
                lastGlassTui = glassesTui.get(selectedGlassTui);
            }
        } else {
            // With a previous leg, the closest match is kept. With no legs, index 0 is kept
            // and the previous leg stays.
            selectedGlassTui = getIndexLeg(glassesTui);
            if (glassesTui.size() > 0) {
                lastGlassTui = glassesTui.get(selectedGlassTui);//重新保存数据
            }
        }
    }

    /**
     * Searches in three passes, each looser than the last: first same child model name, component
     * name and material id; then model and component names; then model name only. The first hit of
     * the strictest pass wins, and 0 is returned when nothing matches. Example: last leg is (A,
     * left, m5) and the list is [(B, left, m5), (A, left, m7)]. Pass one fails, so pass two
     * returns 1.
     */
    int getIndexLeg(List<MaterialDataInfo> materlist) {
        // lastGlassTui must be non-null, and every listed material needs component.childModel set.
        MaterialDataInfo lastMate = lastGlassTui;
        int index = 0;
        for (int i = 0; i < materlist.size(); i++) {
            MaterialDataInfo materialDataInfo = materlist.get(i);
            if (materialDataInfo.component.childModel.model_name.equals(lastMate.component.childModel.model_name) && materialDataInfo.component.component_name.equals(lastMate.component.component_name)
                    && materialDataInfo.material_id.equals(lastMate.material_id)) {
                index = i;
                return i;
            }
        }
        for (int i = 0; i < materlist.size(); i++) {
            MaterialDataInfo materialDataInfo = materlist.get(i);
            if (materialDataInfo.component.childModel.model_name.equals(lastMate.component.childModel.model_name) && materialDataInfo.component.component_name.equals(lastMate.component.component_name)) {
                index = i;
                return i;
            }
        }
        for (int i = 0; i < materlist.size(); i++) {
            MaterialDataInfo materialDataInfo = materlist.get(i);
            if (materialDataInfo.component.childModel.model_name.equals(lastMate.component.childModel.model_name)) {
                index = i;
                return i;
            }
        }
        return index;
    }

    //判断 配件材料 是否存在
    private boolean isMCinNotShow(List<String> notShowComponents, String cid) {
        // True when cid appears in the list. A null list gives false, so nothing counts as hidden.
        boolean isShow = false;
        if (notShowComponents != null) {
            for (int j = 0; j < notShowComponents.size(); j++) {
                String mNotIcon = notShowComponents.get(j);
                if (mNotIcon.equals(cid)) {
                    isShow = true;
                    break;
                }
            }
        }
        return isShow;
    }

    //是否可变
    private boolean isMDinNotchange(List<CannotChangeMateriarl> cannotChangeMaterials, MaterialDataInfo materialDataInfo) {
        // True only when a single entry matches both the component id and the material id. A null
        // list gives false.
        boolean isShow = false;
        if (cannotChangeMaterials != null) {
            for (int j = 0; j < cannotChangeMaterials.size(); j++) {
                CannotChangeMateriarl cannotChanMat = cannotChangeMaterials.get(j);
                if (materialDataInfo.component_id.equals(cannotChanMat.cid)) {//cannotChanMat 不可选材料
                    if (cannotChanMat.mid.equals(materialDataInfo.material_id)) {
                        isShow = true;
                        break;
                    }
                }
            }
        }
        return isShow;
    }

    private boolean isMaterUsed(List<UsedMaterials> usedMaterials, MaterialDataInfo materialDataInfo) {
        // True when one entry has both ids equal. The list is iterated without a null check.
        boolean isUse = false;
        for (int i = 0; i < usedMaterials.size(); i++) {
            UsedMaterials usedMat = usedMaterials.get(i);
            if (usedMat.component_id.equals(materialDataInfo.component_id)) {
                if (usedMat.material_id.equals(materialDataInfo.material_id)) {
                    isUse = true;
                    break;
                }
            }
        }
        return isUse;
    }

    /**
     * Copies the display and price fields. image_url fills both imageUrl and toolTipImage.
     */
    private void setMaterialInfo(MaterialInfo materialInfo, MaterialDataInfo materialDataInfo) {
        materialInfo.materialId = materialDataInfo.material_id;
        materialInfo.materialName = materialDataInfo.material_name;
        materialInfo.price = materialDataInfo.material_price;
        materialInfo.imageUrl = materialDataInfo.image_url;
        materialInfo.toolTipImage = materialDataInfo.image_url;
        materialInfo.category_id = materialDataInfo.category_id;
        materialInfo.image_url_50_50 = materialDataInfo.image_url_50_50;
        materialInfo.material_unit = materialDataInfo.material_unit;
        materialInfo.material_unit_percent = materialDataInfo.material_unit_percent;
        materialInfo.material_source_price = materialDataInfo.material_source_price;
        materialInfo.material_texture_id = materialDataInfo.material_texture_id;
    }

    /**
     * Drops the pending Tmp lists, the last render JSON and the last leg, so the next
     * initGlassTuis picks the leg from usedMaterials again. The saved lists are not touched.
     */
    public void clearTMp() {
        notShowComponentsTmp = null;//不显示的 部件id
        cannotChangeMaterialsTmp = null;//不可选的 配件组合
        usedMaterialsTmp = null;//渲染参数 中使用的配件材料
        lastRenderParams = "";
        lastGlassTui = null;
    }

    /**
     * Returns null on an empty list and clamps an index of -1 to 0.
     */
    public MaterialDataInfo currectGalssKuang() {
        if (glassesKuang == null || glassesKuang.size() == 0) return null;
        return glassesKuang.get(Math.max(0, selectedGlassKuang));
    }

    public MaterialDataInfo currectGlassTui() {
        if (glassesTui == null || glassesTui.size() == 0) return null;
        return glassesTui.get(Math.max(0, selectedGlassTui));
    }

    /**
     * Builds a render model with one component for a single material. component must already be
     * linked, as initGlassMatersShowOrNot does.
     */
    RenderModel getRenderModel(MaterialDataInfo materialDataInfo) {
        RenderModel glassKuang = new RenderModel();
        glassKuang.ModelId = materialDataInfo.component.model_id;//模型Id
        glassKuang.ComponentMaterials = new ArrayList<>();
        ComponentMaterial em = new ComponentMaterial();
        em.ComponentId = materialDataInfo.component_id;
        em.MaterialId = materialDataInfo.material_id;
        em.ComponentName = materialDataInfo.component.component_name;
        em.Material = new MaterialInfo();
        setMaterialInfo(em.Material, materialDataInfo);
        glassKuang.ComponentMaterials.add(em);
        return glassKuang;
    }

    /**
     * Merges into renderParams.models, which must exist. For a model with the same ModelId, each
     * component is replaced by ComponentId or appended; an unknown model is appended whole.
     * Example: M [c1:m1] merged with M [c1:m3, c2:m4] gives M [c1:m3, c2:m4].
     */
    public void addRamodel(RenderModel renderModel) {
        boolean modelAdded = false;
        for (int i = 0; i < renderParams.models.size(); i++) {
            RenderModel re = renderParams.models.get(i);
            if (renderModel.ModelId.equals(re.ModelId)) {
                for (int j = 0; j < renderModel.ComponentMaterials.size(); j++) {
                    ComponentMaterial componentMaterialNew = renderModel.ComponentMaterials.get(j);
                    boolean sonAdded = false;
                    for (int k = 0; k < re.ComponentMaterials.size(); k++) {
                        ComponentMaterial old = re.ComponentMaterials.get(k);
                        if (old.ComponentId.equals(componentMaterialNew.ComponentId)) {
                            re.ComponentMaterials.set(k, componentMaterialNew);
                            sonAdded = true;
                            break;
                        }
                    }
                    if (!sonAdded) {
                        re.ComponentMaterials.add(componentMaterialNew);
                    }
                }
                modelAdded = true;
                break;
            }
        }
        if (!modelAdded) {
            renderParams.models.add(renderModel);
        }
    }

    /**
     * 获取  商品详情 接口请求 的渲染参数
     */
    public RenderParams getRenderParams() {
        // Built once and then reused, so later calls return the same object that
        // getHttpRenderParams and addRamodel change.
        if (renderParams == null) {
            renderParams = new RenderParams();
            renderParams.modelId = modelInfo.model_id;
            renderParams.modelCategoryId = modelInfo.model_category_id;
            List<RenderSpec> specs = new ArrayList<>();
            renderParams.specs = specs;
            renderParams.models = new ArrayList<>();
            // 初始化渲染参数
            for (int i = 0; i < usedMaterials.size(); i++) {
                UsedMaterials um = usedMaterials.get(i);
                RenderModel renderModel = new RenderModel();
                ComponentMaterial em = new ComponentMaterial();
                String modelId = "";
                for (int j = 0; j < modelComponentList.size(); j++) {
                    ModelComponent mc = modelComponentList.get(j);
                    if (um.component_id.equals(mc.component_id)) {
                        modelId = mc.model_id;
                        em.ComponentId = mc.component_id;
                        em.ComponentName = mc.component_name;
                        em.MaterialId = um.material_id;
                        em.Material = new MaterialInfo();
                        // 根据 材料id 找到 材料信息
                        for (int k = 0; k < materialDataInfo.size(); k++) {
                            MaterialDataInfo materialDataInfo = this.materialDataInfo.get(k);
                            if (materialDataInfo.material_id.equals(em.MaterialId)) {
                                setMaterialInfo(em.Material, materialDataInfo);
                                break;

                            }
                        }
                        break;
                    }
                }
                renderModel.ModelId = modelId;
                renderModel.ComponentMaterials = new ArrayList<>();
                renderModel.ComponentMaterials.add(em);
                addRamodel(renderModel);
            }
        }
        return renderParams;
    }

    /**
     * 商品详情 接口 渲染参数，与上次相同时返回 null
     */
    public String getHttpRenderParams(MaterialDataInfo materialDataInfo) {
        RenderParams renderParams = getRenderParams();
        RenderModel renderModel = null;
        // Only this material's component is updated, in every model that contains it. No component
        // or model is added.
        if (materialDataInfo != null) {//切换材料
            for (int i = 0; i < renderParams.models.size(); i++) {
                RenderModel renderModelI = renderParams.models.get(i);
                for (int j = 0; j < renderModelI.ComponentMaterials.size(); j++) {
                    ComponentMaterial componentMaterial = renderModelI.ComponentMaterials.get(j);
                    if (componentMaterial.ComponentId.equals(materialDataInfo.component_id)) {
                        componentMaterial.MaterialId = materialDataInfo.material_id;
                        componentMaterial.Material = new MaterialInfo();
                        setMaterialInfo(componentMaterial.Material, materialDataInfo);
                        break;
                    }
                }
            }
        } else {//切换镜片或者 所有材料一起切换
            // Rebuilds the frame and leg entries from the current selections, so both indexes must
            // be valid.
            renderModel = getRenderModel(glassesKuang.get(selectedGlassKuang));
            addRamodel(renderModel);
            renderModel = getRenderModel(glassesTui.get(selectedGlassTui));
            addRamodel(renderModel);
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(renderParams);
        // Unchanged JSON returns null. Otherwise the JSON is remembered and usedMaterialsTmp is
        // rebuilt from every component material, ready for save.
        if (jsonString.equals(lastRenderParams)) {
            jsonString = null;
        } else {
            lastRenderParams = jsonString;
            usedMaterialsTmp = new ArrayList<>();
            for (int i = 0; i < renderParams.models.size(); i++) {
                RenderModel renderModelI = renderParams.models.get(i);
                for (int j = 0; j < renderModelI.ComponentMaterials.size(); j++) {
                    ComponentMaterial componentMaterial = renderModelI.ComponentMaterials.get(j);
                    UsedMaterials usedMaterials = new UsedMaterials();
                    usedMaterials.component_id = componentMaterial.ComponentId;
                    usedMaterials.material_id = componentMaterial.MaterialId;
                    usedMaterialsTmp.add(usedMaterials);
                }
            }
        }
        return jsonString;
    }

    /**
     * Keeps frames of type 2. When several frames are in usedMaterials the last one wins, because
     * each match overwrites the index. With none, a negative index becomes 0 and an index from an
     * earlier call is kept. At least one frame must exist, because the index is read directly.
     */
    public void initGlassKuangs() {
        initGlassMatersShowOrNot();
        glassesKuang.clear();
        for (int i = 0; i < glassShows.size(); i++) {
            MaterialDataInfo materialDataInfo = glassShows.get(i);
            if (materialDataInfo.component.glassCmpType == 2) {
                if (isMaterUsed(usedMaterials, materialDataInfo)) {//判断镜框是使用的
                    selectedGlassKuang = glassesKuang.size();//即将加入的镜框下标
                }
                glassesKuang.add(materialDataInfo);//获取所有的镜框材料信息
            }
        }
        if (selectedGlassKuang < 0) {
            selectedGlassKuang = 0;
        }
        // Records the frame's child model id, not its material id.
        lastGlassKuang = glassesKuang.get(selectedGlassKuang).component.childModel.model_id;
    }

    /**
     * true uses glassShows and the saved lists. false rebuilds glassShowsTmp from the Tmp lists
     * and uses those instead.
     */
    public void initGlassTuis(boolean isTmp) {
        if (isTmp) {
            initGlassTuis(glassShows, cannotChangeMaterials, usedMaterials);
        } else {
            initGlassMatersShowOrNotTmp();
            initGlassTuis(glassShowsTmp, cannotChangeMaterialsTmp, usedMaterialsTmp);
        }
    }

    /**
     * Points the saved fields at the Tmp lists, then clearTMp nulls the Tmp fields, the last JSON
     * and the last leg.
     */
    public void save() {//保存数据
        notShowComponents = notShowComponentsTmp;//不显示的 部件id
        cannotChangeMaterials = cannotChangeMaterialsTmp;//不可选的 配件组合
        usedMaterials = usedMaterialsTmp;// 渲染参数 中使用的配件材料
        clearTMp();//清理数据
    }
}
