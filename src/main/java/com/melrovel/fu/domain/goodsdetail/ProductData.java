/*
 * Holds the parsed data for one product detail page and derives from it the material pickers
 * ("disks"), price, duration, page URLs and carving state. Customized products take one of three
 * shapes, chosen by which of product.glassInfos and product.shirtInfos is set: glasses, shirts, or
 * the common case. getDiskData fills each component's choosable and unavailable material lists for
 * the current shape, and getDiskShowData then flattens them into a DiskData of parallel index,
 * name and material lists. A render result in renderData is applied through getNewLegDiskData,
 * getNewDiskData and updateData or updateDataGlass, which move the temporary (Tem) selections into
 * the committed ones; cancelGlassChoose puts the committed leg entry back. Carving checks such as
 * isSupportCarve also set currentModle, signPrice and signDuration, which getPrice, getDuration
 * and getSignUrl read afterwards, so the checks must run first.
 */
package com.melrovel.fu.domain.goodsdetail;

import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.model.ChildModel;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.domain.goodsdetail.model.ModelComponent;
import com.melrovel.fu.domain.goodsdetail.model.ModelProduct;
import com.melrovel.fu.domain.goodsdetail.model.PartCategoryRelation;
import com.melrovel.fu.domain.goodsdetail.model.Perspective;
import com.melrovel.fu.domain.goodsdetail.model.SizeList;
import com.melrovel.fu.domain.goodsdetail.model.SupportDegree;
import com.melrovel.fu.domain.goodsdetail.model.TabData;
import com.melrovel.fu.domain.goodsdetail.model.UsedMaterials;
import com.melrovel.fu.domain.goodsdetail.model.disk.DiskData;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ModelTreeInfos_glass;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.TryList;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.domain.goodsdetail.model.render.CannotChangeMateriarl;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderData;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductData {
    /**
     * Page type codes used as the type query value: getDetailUrl sends 1 and getCommentUrl sends
     * 2, while getSupplierInfoUrl and getSignUrl write the literals 3 and 4 directly.
     * getDiskShowData also compares TYPE_SIGN with editorType.
     */
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_SIGN = 3;
    public static final int TYPE_SUPPLIER = 4;
    /**
     * Placed between the suid and the query string in every page URL built here, so a suid "123"
     * gives base + "123.html?type=...".
     */
    private static final String M_SUFFIX = ".html";
    /**
     * The glassCmpType values read in this class are 0 (kept off the shirt disks), 1 (tested by
     * isGlassFrameId), 2 (frame material components in getGlassDiskData) and 3 (leg components in
     * getCanChooseLegModelComponent).
     */
    public static final int CMP_TYPE_GLASS = 1;
    /**
     * Built lazily by getSizeList: one inner list per distinct size-list name, in order of first
     * appearance.
     */
    public List<List<Spec>> allSpecs;
    public List<SizeDetail> sizeDetail;
    public List<Img> imgList;
    public Comment comment;
    public SupplierInfo supplierInfo;
    public Post post;
    public ModelSupplier supplier;
    public SuData suData;
    public ShareInfoBean shareInfo;
    public DiskData diskData;
    public RenderData renderData;
    /**
     * Quantity shown in the last quoted part of getSpecExplain; it starts at 1.
     */
    public long goodsNum = 1L;
    /**
     * signDuration and signPrice are written by the carving checks and added to duration and price
     * whenever signInfo is non-null.
     */
    public long signDuration;
    public float signPrice;
    /**
     * Index into sizeDetail used by getCurrentSudata and getCurrentSuid. It must stay below
     * sizeDetail.size(), and initSelectPosition moves it to an entry that is in stock.
     */
    public int selectPosition;
    /**
     * Starts at 1, so getSupportAr returns true unless the loaded data sets another value.
     */
    public int supportAr = 1;
    public long model;
    public int shelfStatus;
    public boolean isNeedRefreshCarve;
    public int supportOpt;
    public String productId;
    public CurSupplier curSupplier;
    public List<SizeList> sizeLists;
    /**
     * Model whose carving settings apply. It is set by isSupportCarve and its helpers, and
     * replaced by tempModel in updateData when the model ids differ.
     */
    public ChildModel currentModle;
    public String currentModleId;
    public int isCarve;
    public Carve carveInfo;
    public ModelProduct product;
    public String sizeDetailUrl;//size详情地址
    public UseProfile useProfile;
    public List<TryList> tryList;
    public List<RecommendGlassInfo> recommendGlassInfos;
    public SignInfo signInfo;
    public GlassExtendInfo glassExtendinfo;
    public Live800Info live800Info;
    /**
     * currentFrameModel is the committed frame chosen in getGlassDiskData; currentFrameModelTem is
     * the frame whose legs getNewLegDiskData reads; tempModel is compared with currentModle after
     * a render.
     */
    public ChildModel currentFrameModel, currentFrameModelTem, tempModel;
    /**
     * When it equals TYPE_SIGN, getDiskShowData also adds one disk entry per
     * product.canChooseComponents element.
     */
    public int editorType;
    public MoreProduct moreData;

    /**
     * Parallel caches of small and large banner image URLs, filled together by intProductImgs from
     * imgList.
     */
    private String[] productImgs;
    private String[] productImgl;

    public void setGlassExtendInfo(GlassExtendInfo glassExtendinfo) {
        this.glassExtendinfo = glassExtendinfo;
    }

    public boolean hasSizeTable() {
        return !TextUtils.isEmpty(sizeDetailUrl);
    }

    public boolean hasBestComment() {
        // A best comment needs both a post and a positive comment count; a count of 0 counts as
        // having no comments even when post is set.
        return post != null && comment != null && comment.comment_count > 0;
    }

    public boolean isHaveComment() {
        return comment != null && comment.comment_count > 0;
    }

    /**
     * Returns 0 when comment is null or its count is not positive, so callers never see a negative
     * count.
     */
    public long getCommentCount() {
        if (!isHaveComment()) {
            return 0L;
        }
        return comment.comment_count;
    }


    public boolean hasUserGlassProfileInfo() {
        return useProfile != null;
    }

    public boolean isCanUseRecommend() {
        // Recommendations need glasses, a loaded useProfile and its canUseRecommend flag; each
        // null case gives false.
        return isGlassModle() && useProfile != null && useProfile.canUseRecommend;
    }

    public boolean hasSimilerProduct() {
        return moreData != null && moreData.spuList != null && moreData.spuList.size() > 0;
    }

    /**
     * Flattens, per shirt tab, the materials of every component of every choosable model into one
     * list, and records in data.diskIndex the flat position of the selected material. The offset
     * is the material count gathered before the selected component: if the first component holds 3
     * materials and the selected second component has diskIndex 1, the tab's diskIndex is 3 + 1 =
     * 4. The shown tabs are also stored in product.diskTabData. getShirtDiskData must run first so
     * that canChooseModels and the component lists exist.
     */
    public List<TabData> getAllTabInfo() {
        List<TabData> showDatas = new ArrayList<>();

        List<TabData> tabDatas = product.shirtInfos.tabData;
        for (TabData data : tabDatas) {
            List<ChildModel> currentModel = data.canChooseModels;
            List<MaterialDataInfo> chooseMaterials = new ArrayList<>();
            List<MaterialDataInfo> notChooseMaterials = new ArrayList<>();
            for (ChildModel modle : currentModel) {
                for (ModelComponent component : modle.canChooseComponents) {
                    if (modle.isSelect && component.isSelect) {
                        // Evaluated before this component's materials are added, so
                        // chooseMaterials.size() counts only earlier components; when several
                        // selected pairs exist, the last one wins.
                        data.diskIndex = chooseMaterials.size() + component.diskIndex;
                    }
                    chooseMaterials.addAll(component.canChooseMaterials);
                    // canNotChooseMaterials can be null for components that went through
                    // splitNotShowComponentMaterials, which sets only canChooseMaterials.
                    if (component.canNotChooseMaterials != null) {
                        notChooseMaterials.addAll(component.canNotChooseMaterials);
                    }
                }
            }

            data.canChooseMaterials = chooseMaterials;
            data.canNotChooseMaterials = notChooseMaterials;
            // More than one choosable material always makes the tab visible; an empty tab or a
            // single choosable material with no unavailable ones is left out.
            if (chooseMaterials.size() > 1) {
                showDatas.add(data);
            }
            // 只有一个可选材质且当前未使用它时也需要显示
            if (chooseMaterials.size() == 1 && notChooseMaterials.size() > 0) {
                // Passing null as the list keeps diskIndex unchanged, but a match still sets
                // component.isSelect to true as a side effect.
                if (!isUsedMaterial(chooseMaterials.get(0).component, null, chooseMaterials.get(0))) {
                    showDatas.add(data);
                }
            }

        }
        product.diskTabData = showDatas;
        return showDatas;
    }


    /**
     * Builds the picker model: indexs and tempIndexs both start as the committed selection, and
     * names and materials line up with them entry by entry. For glasses, entry 0 is the frame and
     * entry 1 is the leg, which is why getNewLegDiskData and cancelGlassChoose replace position 1.
     * Shirt tabs follow, then, for editorType TYPE_SIGN, one entry per common component. Any index
     * past the end of its material list is reset to 0. The result is cached in this.diskData for
     * later replacement by index.
     */
    public DiskData getDiskShowData() {
        DiskData diskData = new DiskData();
        List<Integer> indexs = new ArrayList<Integer>();
        List<Integer> tempIndexs = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        List<List<MaterialDataInfo>> all = new ArrayList<List<MaterialDataInfo>>();

        if (isGlassModle()) {
            List<ChildModel> allFrameDatas = this.product.canChooseFrameModels;
            List<MaterialDataInfo> frameMaterials = new ArrayList<>();

            List<MaterialDataInfo> legMaterials = new ArrayList<>();

            // Frame materials are collected from every frame model, but leg materials only from
            // the legs of the selected frame, so the leg list shows the legs available to the
            // current frame.
            for (ChildModel frameDatas : allFrameDatas) {
                List<ModelComponent> currentModel = frameDatas.canChooseComponents;
                for (ModelComponent component : currentModel) {
                    if (frameDatas.isSelect && component.isSelect) {
                        // Flat index of the selected frame material: the number of materials
                        // gathered from earlier components plus the component's own diskIndex.
                        this.product.glassFrameIndex = frameMaterials.size() + component.diskIndex;
                    }
                    frameMaterials.addAll(component.canChooseMaterials);
                }
                if (frameDatas.isSelect) {
                    List<ChildModel> legDatas = frameDatas.canChooseLegModels;

                    for (ChildModel legModel : legDatas) {
                        List<ModelComponent> currentModels = legModel.canChooseComponents;
                        for (ModelComponent component : currentModels) {
                            if (legModel.isSelect && component.isSelect) {
                                this.product.glassLegIndex = legMaterials.size() + component.diskIndex;
                            }
                            legMaterials.addAll(component.canChooseMaterials);
                        }
                    }
                }
            }

            this.product.canFrameChooseMaterials = frameMaterials;
            this.product.canLegChooseMaterials = legMaterials;
            // Only the frame index is clamped here; glassLegIndex is used as computed, including
            // when legMaterials is empty.
            if (this.product.glassFrameIndex >= frameMaterials.size()) {
                this.product.glassFrameIndex = 0;
            }

            indexs.add(this.product.glassFrameIndex);
            tempIndexs.add(this.product.glassFrameIndex);
            names.add("镜框");
            all.add(frameMaterials);

            indexs.add(this.product.glassLegIndex);
            tempIndexs.add(this.product.glassLegIndex);
            names.add("镜腿");
            all.add(legMaterials);
        }
        if (isShirtModle()) {
            List<TabData> datas = getAllTabInfo();

            for (TabData data : datas) {
                if (data.diskIndex >= data.canChooseMaterials.size()) {
                    data.diskIndex = 0;
                }
                indexs.add(data.diskIndex);
                tempIndexs.add(data.diskIndex);
                names.add(data.tabName);
                all.add(data.canChooseMaterials);
            }

        }
        // isHaveModle is also true for glasses and shirts, so in sign-editing mode the common
        // component entries are added after theirs.
        if (isHaveModle() && this.editorType==TYPE_SIGN) {
            List<ModelComponent> currentModel = this.product.canChooseComponents;
            for (ModelComponent component : currentModel) {
                if(component.diskIndex>=component.canChooseMaterials.size()){
                    component.diskIndex=0;
                }
                indexs.add(component.diskIndex);
                tempIndexs.add(component.diskIndex);
                names.add(component.customname);
                all.add(component.canChooseMaterials);
            }
        }
        diskData.indexs = indexs;
        diskData.tempIndexs = tempIndexs;
        diskData.names = names;
        diskData.materials = all;
        this.diskData = diskData;
        return this.diskData;
    }
    /**
     * Fills the per-component material lists for the current product shape; glasses take
     * precedence over shirts, and everything else uses the common path. product must be non-null
     * for every branch.
     */
    public void getDiskData() {
        if (isGlassModle()) {
            getGlassDiskData();
        } else if (isShirtModle()) {
            getShirtDiskData();
        } else {
            getCommonDiskData();
        }
    }

    /**
     * For each shirt tab, resolves tabName from partCategoryRelations by tabId, then gathers the
     * child models named in modelIds in that order. Each model's components are split into shown
     * components, which are not listed in notShowComponents and have glassCmpType other than 0,
     * and hidden ones whose materials are all kept. Each component also gets a back-reference to
     * its model in childModel.
     */
    public void getShirtDiskData() {
        List<TabData> tabData = this.product.shirtInfos.tabData;
        List<PartCategoryRelation> relations = this.product.partCategoryRelations;
        List<ChildModel> childModles = this.product.childmodelList;
        List<String> notShowComponents = this.product.notShowComponents;
        List<ModelComponent> modelComponents = this.product.modelComponentList;
        for (TabData data : tabData) {
            List<String> modelIds = data.modelIds;
            for (PartCategoryRelation relation : relations) {
                // If several relations share the tab id, the last one's part_name is kept; with no
                // match, tabName keeps its previous value.
                if (data.tabId.equals(relation.id)) {
                    data.tabName = relation.part_name;
                }
            }
            List<ChildModel> currentModels = new ArrayList<ChildModel>();
            // A model id listed twice in the tab adds the same ChildModel twice, and its component
            // lists are rebuilt on the second pass.
            for (String childId : modelIds) {
                for (ChildModel model : childModles) {
                    List<ModelComponent> components = new ArrayList<ModelComponent>();
                    List<ModelComponent> notShowCompnents = new ArrayList<ModelComponent>();
                    if (model.model_id.equals(childId)) {
                        for (ModelComponent component : modelComponents) {
                            if (model.model_id.equals(component.model_id)) {
                                List<MaterialDataInfo> canChoose = new ArrayList<MaterialDataInfo>();
                                List<MaterialDataInfo> canNotChoose = new ArrayList<MaterialDataInfo>();
                                if (!notShowComponents.contains(component.component_id) && component.glassCmpType != 0) {
                                    splitComponentMaterials(canChoose, canNotChoose, component, model);
                                    components.add(component);
                                } else {
                                    splitNotShowComponentMaterials(canChoose, component, model, false);
                                    notShowCompnents.add(component);
                                }
                                component.childModel = model;
                            }
                        }
                        model.canChooseComponents = components;
                        model.notShowDiskComponents = notShowCompnents;
                        currentModels.add(model);
                    }
                }
            }
            data.canChooseModels = currentModels;
        }

    }

    /**
     * Used for hidden components: every material of the component becomes choosable, whatever its
     * stock, so the disk can still point at the one in use. When getFrame is true and a material
     * is the design's current frame material, it is recorded as the current frame material and
     * flagged as a glass frame.
     */
    private void splitNotShowComponentMaterials(List<MaterialDataInfo> canChooseMaterials, ModelComponent component, ChildModel model, boolean getFrame) {
        List<MaterialDataInfo> infos = this.product.materialDataInfo;
        for (MaterialDataInfo info : infos) {
            if (info.component_id.equals(component.component_id)) {
                // Called before the add, so on a match diskIndex equals the position the material
                // is about to take in canChooseMaterials.
                isUsedMaterial(component, canChooseMaterials, info);
                canChooseMaterials.add(info);
                info.component = component;
                if (getFrame && this.product.glassInfos.designMaterials_glass.currentFrameMaterialId.equals(info.material_id)) {
                    this.product.currentFrameConnotChoose = true;
                    this.product.currentFramematerialData = info;
                    info.isGlassFrame = getFrame;
                }
            }
        }
        component.canChooseMaterials = canChooseMaterials;
    }

    /**
     * A material is choosable only when stock_num is above 0 and is_online is exactly 1; all
     * others go to canNotChooseMaterials. A used material that is available marks the model
     * selected, and one that is unavailable sets model.isNotChooseSelect instead.
     */
    private void splitComponentMaterials(List<MaterialDataInfo> canChooseMaterials, List<MaterialDataInfo> canNotChooseMaterials, ModelComponent component, ChildModel model) {
        List<MaterialDataInfo> infos = this.product.materialDataInfo;
        for (MaterialDataInfo info : infos) {
            if (info.component_id.equals(component.component_id)) {
                if (info.stock_num > 0 && info.is_online == 1) {
                    if (isUsedMaterial(component, canChooseMaterials, info)) {
                        model.isSelect = true;
                    }
                    canChooseMaterials.add(info);
                } else {
                    if (isUsedMaterial(component, canChooseMaterials, info)) {
                        model.isNotChooseSelect = true;
                    }
                    canNotChooseMaterials.add(info);
                }
                info.component = component;
            }
        }
        component.canChooseMaterials = canChooseMaterials;
        component.canNotChooseMaterials = canNotChooseMaterials;
    }


    /**
     * Looks up info.material_id in product.usedMaterials and stops at the first match. On a match
     * it sets component.isSelect and, when a list is given, sets diskIndex to the list's current
     * size, which callers then fill by adding info. With no match nothing changes and false is
     * returned.
     */
    private boolean isUsedMaterial(ModelComponent component, List<MaterialDataInfo> chosenMaterials, MaterialDataInfo info) {
        List<UsedMaterials> useds = this.product.usedMaterials;
        for (UsedMaterials usefInfo : useds) {
            if (usefInfo.material_id.equals(info.material_id)) {
                component.isSelect = true;
                if (chosenMaterials != null) {
                    component.diskIndex = chosenMaterials.size();
                }

                return true;
            }
        }
        return false;
    }

    /**
     * True when the model owns at least one component whose glassCmpType is 1.
     */
    private boolean isGlassFrameId(String modelId) {
        List<ModelComponent> modelComponents = this.product.modelComponentList;
        for (ModelComponent component : modelComponents) {
            if (component.glassCmpType == 1 && modelId.equals(component.model_id)) {
                return true;
            }
        }
        return false;
    }


    public List<Perspective> getModeImgs() {
        return this.product.customerDesignData.perspectives;
    }

    /**
     * For each frame-and-legs entry in modelTreeInfos_glass, finds the child model with the frame
     * id and splits its components: type-2 components listed in notShowComponents keep all their
     * materials and are hidden, other type-2 components are split by availability, and every other
     * type is hidden. The model that matches designMaterials_glass.currentFrameId becomes
     * currentFrameModel. Its legs are then loaded through getGlassLegData. The result replaces
     * product.canChooseFrameModels.
     */
    public void getGlassDiskData() {
        List<ChildModel> frameModle = new ArrayList<ChildModel>();
        List<ModelTreeInfos_glass> infos = this.product.glassInfos.modelTreeInfos_glass;
        List<ModelComponent> modelComponents = this.product.modelComponentList;
        List<ChildModel> childModles = this.product.childmodelList;
        for (ModelTreeInfos_glass infos_glass : infos) {
            String id = infos_glass.frameId;
            for (ChildModel frameDatas : childModles) {
                if (frameDatas.model_id.equals(id)) {
                    List<ModelComponent> components = new ArrayList<ModelComponent>();
                    List<ModelComponent> notComponents = new ArrayList<ModelComponent>();
                    for (ModelComponent component : modelComponents) {
                        if (frameDatas.model_id.equals(component.model_id)) {
                            List<MaterialDataInfo> infos_us = new ArrayList<MaterialDataInfo>();
                            List<MaterialDataInfo> infos_un = new ArrayList<MaterialDataInfo>();
                            if (component.glassCmpType == 2) {//镜框
                                if (this.product.notShowComponents.contains(component.component_id)) {
                                    splitNotShowComponentMaterials(infos_us, component, frameDatas, true);
                                    notComponents.add(component);
                                } else {
                                    getGlasssMaterials(infos_us, infos_un, component, components, frameDatas);
                                }
                            } else {
                                splitNotShowComponentMaterials(infos_us, component, frameDatas, false);
                                notComponents.add(component);
                            }
                            component.childModel = frameDatas;
                        }
                    }
                    if (this.product.glassInfos.designMaterials_glass.currentFrameId.equals(frameDatas.model_id)) {
                        frameDatas.isSelect = true;
                        this.currentFrameModel = frameDatas;
                    }
                    frameDatas.canChooseComponents = components;
                    frameDatas.notShowDiskComponents = notComponents;
                    getGlassLegData(frameDatas, infos_glass);
                    frameModle.add(frameDatas);
                }
            }
        }
        this.product.canChooseFrameModels = frameModle;
    }

    //获取镜框数据
    private void getGlasssMaterials(List<MaterialDataInfo> infos_us, List<MaterialDataInfo> infos_un, ModelComponent component, List<ModelComponent> components, ChildModel frameDatas) {
        List<MaterialDataInfo> materialDataInfos = this.product.materialDataInfo;
        for (MaterialDataInfo info : materialDataInfos) {
            if (info.component_id.equals(component.component_id)) {
                if (info.stock_num > 0 && info.is_online == 1) {
                    if (this.product.glassInfos.designMaterials_glass.currentFrameMaterialId.equals(info.material_id)) {
                        component.diskIndex = infos_us.size();
                    }
                    infos_us.add(info);
                } else {
                    if (this.product.glassInfos.designMaterials_glass.currentFrameMaterialId.equals(info.material_id)) {
                        component.diskIndex = 0;
                        this.product.currentFrameConnotChoose = true;
                        this.product.currentFramematerialData = info;
                    }
                    infos_un.add(info);
                }
                info.component = component;
            }
        }
        // Selection of the component is decided by the design's currentFrameComponentId,
        // independent of which materials are available.
        if (this.product.glassInfos.designMaterials_glass.currentFrameComponentId.equals(component.component_id)) {
            component.isSelect = true;

        }
        component.canChooseMaterials = infos_us;
        component.canNotChooseMaterials = infos_un;
        components.add(component);
    }

    /**
     * Variant for hidden leg components: canChooseMaterials holds only the design's current leg
     * material, so it has one entry or none, while containMaterials keeps every material of the
     * component. getNewLegDiskData later rebuilds the choosable list from containMaterials.
     */
    private void getGlasssLegMaterilas(List<MaterialDataInfo> infos_us, List<MaterialDataInfo> infos_un, ModelComponent component, List<ModelComponent> components, ChildModel freamModel) {
        List<MaterialDataInfo> materialDataInfos = this.product.materialDataInfo;
        for (MaterialDataInfo info : materialDataInfos) {
            if (info.component_id.equals(component.component_id)) {
                if (this.product.glassInfos.designMaterials_glass.currentLegMaterialId.equals(info.material_id)) {
                    infos_us.add(info);
                    this.product.currentLegmaterialData = info;
                }
                infos_un.add(info);
                info.component = component;
            }
        }
        if (this.product.glassInfos.designMaterials_glass.currentLegComponentId.equals(component.component_id)) {
            component.isSelect = true;

        }

        component.canChooseMaterials = infos_us;
        component.containMaterials = infos_un;
        components.add(component);
    }

    /**
     * Variant for shown leg components: both lists receive every material of the component
     * regardless of stock, and diskIndex is the position of the current leg material. The third
     * list parameter is not read.
     */
    private void getGlasssLegMaterilas(List<MaterialDataInfo> infos_us, List<MaterialDataInfo> infos_un, List<MaterialDataInfo> infos_unmm, ModelComponent component, List<ModelComponent> components, ChildModel freamModel) {//获取镜腿的数据

        List<MaterialDataInfo> materialDataInfos = this.product.materialDataInfo;
        for (MaterialDataInfo info : materialDataInfos) {
            if (info.component_id.equals(component.component_id)) {
                if (this.product.glassInfos.designMaterials_glass.currentLegMaterialId.equals(info.material_id)) {
                    component.diskIndex = infos_us.size();
                    this.product.currentLegmaterialData = info;
                }
                infos_us.add(info);
                infos_un.add(info);
                info.component = component;
            }
        }
        if (this.product.glassInfos.designMaterials_glass.currentLegComponentId.equals(component.component_id)) {
            component.isSelect = true;
        }

        component.canChooseMaterials = infos_us;
        component.containMaterials = infos_un;
        components.add(component);
    }


    /**
     * Fills frameDatas.canChooseLegModels with the leg models named in the tree entry, in the
     * order of its legs list.
     */
    private void getGlassLegData(ChildModel frameDatas,
                                 ModelTreeInfos_glass infos_glass) {
        List<ChildModel> legModels = new ArrayList<ChildModel>();
        List<String> legIds = infos_glass.legs;
        for (String legId : legIds) {
            getCanChooseLegModels(legId, legModels);
        }
        frameDatas.canChooseLegModels = legModels;
    }


    /**
     * Each child model whose id equals legId is added, so a duplicated id in childmodelList
     * produces a duplicated leg entry.
     */
    private void getCanChooseLegModels(String legId, List<ChildModel> legModels) {
        List<ChildModel> childModles = this.product.childmodelList;
        for (ChildModel chilModel : childModles) {
            if (chilModel.model_id.equals(legId)) {
                getCanChooseLegModelComponent(chilModel, legModels);
            }
        }
    }

    /**
     * Splits a leg model's components: type-3 leg components go through a leg-material loader and
     * are flagged isNotShow according to notShowComponents; other types keep all their materials
     * and are hidden. The model matching designMaterials_glass.currentLegId is marked selected.
     */
    private void getCanChooseLegModelComponent(ChildModel chilModel, List<ChildModel> legModels) {
        List<ModelComponent> components = new ArrayList<ModelComponent>();
        List<ModelComponent> notComponents = new ArrayList<ModelComponent>();
        List<ModelComponent> modelComponents = this.product.modelComponentList;
        for (ModelComponent component : modelComponents) {
            if (chilModel.model_id.equals(component.model_id)) {
                List<MaterialDataInfo> materialDataInfos_us = new ArrayList<MaterialDataInfo>();
                List<MaterialDataInfo> materialDataInfos_un = new ArrayList<MaterialDataInfo>();
                List<MaterialDataInfo> materialDataInfos_unss = new ArrayList<MaterialDataInfo>();
                if (component.glassCmpType == 3) {
                    if (this.product.notShowComponents.contains(component.component_id)) {
                        component.isNotShow = true;
                        getGlasssLegMaterilas(materialDataInfos_us, materialDataInfos_un, component, components, chilModel);
                    } else {
                        component.isNotShow = false;
                        getGlasssLegMaterilas(materialDataInfos_us, materialDataInfos_un, null, component, components, chilModel);
                    }
                } else {
                    splitNotShowComponentMaterials(materialDataInfos_us, component, chilModel, false);
                    notComponents.add(component);
                }
                component.childModel = chilModel;
            }
        }

        if (this.product.glassInfos.designMaterials_glass.currentLegId.equals(chilModel.model_id)) {
            chilModel.isSelect = true;
        }
        chilModel.canChooseComponents = components;
        chilModel.notShowDiskComponents = notComponents;
        legModels.add(chilModel);
    }


    /**
     * Common (non-glass, non-shirt) path, driven by product.usedMaterials rather than by the
     * component list: for each used entry, components listed in notShowComponents go to
     * notShowDiskComponents with all their materials, and the others are split by availability
     * into shown components (canChooseComponents) and components the disk leaves out
     * (canNotChooseComponents). Components with no used entry end up in none of the three lists.
     */
    public void getCommonDiskData() {
        ArrayList<ModelComponent> components = new ArrayList<ModelComponent>();
        ArrayList<ModelComponent> notshows = new ArrayList<ModelComponent>();
        List<UsedMaterials> useds = this.product.usedMaterials;
        List<String> notShowComponents = this.product.notShowComponents;
        List<ModelComponent> modelComponents = this.product.modelComponentList;
        List<MaterialDataInfo> materialDataInfos = this.product.materialDataInfo;
        ArrayList<ModelComponent> notshows2 = new ArrayList<ModelComponent>();
        for (UsedMaterials used : useds) {
            if (notShowComponents.contains(used.component_id)) {
                getNotShowComponents(used, modelComponents, materialDataInfos, notshows2);
            } else {
                getCanChooseMaterials(used, modelComponents, materialDataInfos, notshows, components);
            }
        }
        this.product.canChooseComponents = components;
        this.product.canNotChooseComponents = notshows;
        this.product.notShowDiskComponents = notshows2;
    }

    /**
     * Handles every component whose id equals used.component_id. diskIndex is the position of the
     * used material within whichever list it landed in, so an unavailable used material indexes
     * the unavailable list. A component is shown when it has at least two choosable materials, or
     * exactly one plus some unavailable ones while that single one is not in use; otherwise it
     * goes to notshows.
     */
    private void getCanChooseMaterials(UsedMaterials used, List<ModelComponent> modelComponents, List<MaterialDataInfo> materialDataInfos, List<ModelComponent> notshows, List<ModelComponent> components) {
        List<MaterialDataInfo> infos_us = new ArrayList<MaterialDataInfo>();
        List<MaterialDataInfo> infos_notus = new ArrayList<MaterialDataInfo>();
        for (ModelComponent component : modelComponents) {
            if (component.component_id.equals(used.component_id)) {
                for (MaterialDataInfo info : materialDataInfos) {
                    if (info.component_id.equals(component.component_id)) {
                        if (info.stock_num > 0 && info.is_online == 1) {
                            if (info.material_id.equals(used.material_id)) {
                                component.isSelect = true;
                                component.diskIndex = infos_us.size();
                            }
                            infos_us.add(info);
                        } else {
                            if (info.material_id.equals(used.material_id)) {
                                component.isSelect = true;
                                component.diskIndex = infos_notus.size();
                            }
                            infos_notus.add(info);
                        }
                    }
                }
                component.canChooseMaterials = infos_us;
                component.canNotChooseMaterials = infos_notus;
                if (component.canChooseMaterials.size() > 1) {
                    components.add(component);
                } else if (component.canChooseMaterials.size() == 1) {
                    // Gives false when canNotChooseMaterials is empty, or when the single material
                    // is already in use, so nothing else would be offered.
                    if (component.canNotChooseMaterials.size() != 0 && !isUsedMaterial(component, null, component.canChooseMaterials.get(0))) {
                        components.add(component);
                    } else {
                        notshows.add(component);
                    }
                } else {
                    notshows.add(component);
                }
            }
        }
    }

    /**
     * Keeps every material of the matching component, whatever its stock, and points diskIndex at
     * the used material; if it is absent, diskIndex keeps its previous value.
     */
    private void getNotShowComponents(UsedMaterials used, List<ModelComponent> modelComponents, List<MaterialDataInfo> materialDataInfos, List<ModelComponent> notshows) {
        List<MaterialDataInfo> infos_us = new ArrayList<MaterialDataInfo>();
        for (ModelComponent component : modelComponents) {
            if (component.component_id.equals(used.component_id)) {
                for (MaterialDataInfo info : materialDataInfos) {
                    if (info.component_id.equals(component.component_id)) {
                        if (info.material_id.equals(used.material_id)) {
                            component.diskIndex = infos_us.size();
                        }
                        infos_us.add(info);
                    }
                }
                component.canChooseMaterials = infos_us;
                notshows.add(component);
            }
        }
    }


    /**
     * The returned value comes from the size branch below, which assigns changeprice in every
     * case: the selected SizeDetail's price, or suData.price when there is no size list, plus
     * signPrice when signInfo is set. For example, a size priced 100 with signInfo set and
     * signPrice 20 gives 120 before BYNumberHelper.formatFloat turns it into text.
     */
    public String getPrice() {
        SizeDetail data = getCurrentSudata();
        float changeprice = 0;
        if (isGlassModle()) {
            if (this.signInfo == null) {
                changeprice = this.suData.price;
            } else {
                changeprice = this.suData.price;
                if (!BYStringHelper.isEmpty(signInfo.halitus_sign_left) && this.product.glassInfos.halitus_Style.price != null) {
                    changeprice += this.product.glassInfos.halitus_Style.price;
                }
                if (!BYStringHelper.isEmpty(signInfo.leg_sign_left)) {
                    changeprice += signPrice;
                }
            }
        }
        if (data == null) {
            if (this.signInfo == null) {
                changeprice = this.suData.price;
            } else {
                changeprice = this.suData.price + signPrice;
            }
        } else {
            if (this.signInfo == null) {
                changeprice = data.price;
            } else {
                changeprice = data.price;
                changeprice += signPrice;
            }
        }
        return BYNumberHelper.formatFloat(changeprice);
    }

    /**
     * Glasses always start from suData.duration, whatever size is selected. The halitus and leg
     * durations are each added only when BYStringHelper.isEmpty is false for their own sign text, and
     * for halitus only when its duration is set. Other products use the selected size, or suData,
     * plus signDuration when signInfo is set.
     */
    public long getDuration() {
        // getCurrentSudata returns null when sizeDetail is null or empty, which sends non-glass
        // products to suData.
        SizeDetail data = getCurrentSudata();
        long duration;
        if (isGlassModle()) {
            duration = this.suData.duration;
            if (this.signInfo != null) {
                if (!BYStringHelper.isEmpty(signInfo.halitus_sign_left) && this.product.glassInfos.halitus_Style.duration != null) {
                    duration += (long) this.product.glassInfos.halitus_Style.duration.intValue();
                }
                if (!BYStringHelper.isEmpty(signInfo.leg_sign_left)) {
                    duration += signDuration;
                }
            }
        } else if (data == null) {
            duration = this.signInfo == null ? this.suData.duration : this.suData.duration + signDuration;
        } else {
            duration = this.signInfo == null ? data.duration : data.duration + signDuration;
        }
        return duration;
    }

    /**
     * 获取主图链接
     *
     * @return
     */
    public String[] getBannerImgUrls() {
        // The arrays are built once and reused; both are rebuilt only if either is still null, so
        // later changes to imgList are not reflected.
        intProductImgs();
        return productImgs;
    }

    /**
     * 获取主图大图链接
     *
     * @return
     */
    public String[] getBannerBigImgUrls() {
        intProductImgs();
        return productImgl;
    }

    private void intProductImgs() {
        if (this.productImgs == null || this.productImgl == null) {
            // imgList must be non-null here. Index i of the two arrays always refers to the same
            // image entry.
            this.productImgs = new String[this.imgList.size()];
            this.productImgl = new String[this.imgList.size()];
            for (int i = 0; i < this.imgList.size(); i++) {
                this.productImgs[i] = this.imgList.get(i).img_s;
                this.productImgl[i] = this.imgList.get(i).img_l;
            }
        }
    }

    /**
     * 获得分享信息
     *
     * @return
     */
    public String getShareInfo() {
        // Returns only suData.suName; shareInfo is not consulted.
        return this.suData.suName;
    }

    public String getCommentUrl() {
        // getCurrentSuid follows the selected size, so these links change with selectPosition,
        // except for glasses, which always use suData.suId.
        return API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=" + TYPE_COMMENT;
    }

    public String getDetailUrl() {
        return API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=" + TYPE_DETAIL;
    }

    /**
     * 商品详情（图文）
     *
     * @return
     */
    public String createWebUrl(int type) {
        return API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=" + type;
    }


    /**
     * Decides whether carving is offered and, as a side effect, loads the carving model, price and
     * duration. Shirts use the first tab, glasses use the current leg, and other customized
     * products use the child model matching modelInfo.model_id. The last match in that loop wins
     * because it does not break. Without a product, the plain isCarve flag and carveInfo are used.
     */
    public boolean isSupportCarve() {//是否支持雕刻的链接
        boolean isCarve = true;
        if (product != null) {
            if (product.shirtInfos != null) {
                isCarve = getSupportShirtCarve();
            } else if (product.glassInfos != null) {
                isCarve = getSupportGlassCarve();
            } else {
                isCarve = false;
                List<ChildModel> models = product.childmodelList;
                for (ChildModel model : models) {
                    if (product.modelInfo.model_id.equals(model.model_id)) {
                        isCarve = model.is_carve == 1;
                        this.currentModle = model;
                        this.currentModleId = model.model_id;
                        this.signDuration = model.sign_duration;
                        // The cast drops the fraction before storing into the float field: a
                        // sign_price of "12.9" becomes 12. A non-numeric string makes
                        // Double.parseDouble throw NumberFormatException, and a null one makes it
                        // throw NullPointerException.
                        this.signPrice = (long) Double.parseDouble(model.sign_price);
                    }
                }
            }

        } else {
            isCarve = this.isCarve == 1;
            if (this.carveInfo != null) {
                this.signDuration = carveInfo.duration;
                this.signPrice = carveInfo.price;
            }
        }
        return isCarve;
    }

    /**
     * Dereferences currentModle without a check, so one of the carving lookups or updateData must
     * have set it. It reloads the model id, duration and truncated price from that model every
     * time it is called.
     */
    public boolean isCanCarve() {
        this.currentModleId = this.currentModle.model_id;
        this.signDuration = this.currentModle.sign_duration;
        this.signPrice = (long) Double.parseDouble(this.currentModle.sign_price);
        if (isGlassModle()) {
            // Glasses also need a complete halitus style with both price and duration; a carvable
            // model alone is not enough.
            return this.currentModle.is_carve == 1
                    && this.product.glassInfos.halitus_Style != null
                    && this.product.glassInfos.halitus_Style.price != null
                    && this.product.glassInfos.halitus_Style.duration != null;
        }
        return this.currentModle.is_carve == 1;
    }

    /**
     * True only when halitus_Style and both its price and duration are non-null; glassInfos itself
     * must be non-null.
     */
    public boolean getSupportHaliusSign() {
        return this.product.glassInfos.halitus_Style == null
                || this.product.glassInfos.halitus_Style.price == null
                || this.product.glassInfos.halitus_Style.duration == null ? false : true;
    }

    /**
     * Glass and shirt URLs carry currentModleId. Each text is appended only when BYStringHelper.isNotEmpty
     * holds for it: glasses send hqtext and cavtext, other products send signInfo.content as
     * cavtext.
     */
    public String getSignUrl() {//雕刻链接
        StringBuilder signUrl = new StringBuilder();
        if (isGlassModle()) {
            signUrl.append(API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=4&model_id=" + currentModleId);
            if (this.signInfo != null) {
                if (BYStringHelper.isNotEmpty(this.signInfo.halitus_sign_left)) {
                    signUrl.append("&hqtext=");
                    // Uri.encode percent-escapes reserved characters and spaces, so "A B" is sent
                    // as "A%20B".
                    signUrl.append(Uri.encode(this.signInfo.halitus_sign_left));
                }
                if (BYStringHelper.isNotEmpty(this.signInfo.leg_sign_left)) {
                    signUrl.append("&cavtext=");
                    signUrl.append(Uri.encode(this.signInfo.leg_sign_left));
                }
            }
        } else if (isShirtModle()) {
            signUrl.append(API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=4&model_id=" + currentModleId);
            if (this.signInfo != null && BYStringHelper.isNotEmpty(this.signInfo.content)) {
                signUrl.append("&cavtext=");
                signUrl.append(Uri.encode(this.signInfo.content));
            }
        } else {
            signUrl.append(API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=4");
            if (this.signInfo != null && BYStringHelper.isNotEmpty(this.signInfo.content)) {
                signUrl.append("&cavtext=");
                signUrl.append(Uri.encode(this.signInfo.content));
            }
        }

        return signUrl.toString();
    }


    /**
     * Takes the first model id of the first shirt tab that also occurs in the design's
     * sub_model_info, and reads its carving flag, price and duration. If no id matches, carve
     * stays false and the carving fields are left as they were. tabData must have at least one
     * entry.
     */
    private boolean getSupportShirtCarve() {
        boolean carve = false;
        List<String> currentSubModels = this.product.shirtInfos.tabData.get(0).modelIds;
        // sub_model_info is a comma-separated id list, such as "12,15".
        List<String> modelIds = Arrays.asList(this.product.designDataDTO.sub_model_info.split(","));
        for (String id : currentSubModels) {
            if (modelIds.contains(id)) {
                List<ChildModel> models = this.product.childmodelList;
                for (ChildModel model : models) {
                    if (model.model_id.equals(id)) {
                        carve = model.is_carve == 1;
                        this.currentModle = model;
                        this.currentModleId = model.model_id;
                        this.signDuration = model.sign_duration;
                        this.signPrice = (long) Double.parseDouble(model.sign_price);
                        break;
                    }
                }
                break;
            }
        }
        return carve;
    }

    /**
     * Loads the carving settings from the model matching the current leg id, then offers carving
     * if that leg is carvable or a halitus engraving is supported. A halitus style alone returns
     * true even when no leg model matched.
     */
    private boolean getSupportGlassCarve() {
        boolean avcelise = false;
        List<ChildModel> models = this.product.childmodelList;
        for (ChildModel model : models) {
            if (this.product.glassInfos.designMaterials_glass.currentLegId.equals(model.model_id)) {
                avcelise = model.is_carve == 1;
                this.currentModle = model;
                this.currentModleId = model.model_id;
                this.signDuration = model.sign_duration;
                this.signPrice = (long) Double.parseDouble(model.sign_price);
            }
        }
		/* 镜腿可雕刻或支持光晕雕刻 */
        if (avcelise || getSupportHaliusSign()) {
            return true;
        }
        return false;
    }

    /**
     * 商品参数链接
     *
     * @return
     */
    public String getSizeTableImageUrl() {
        return this.sizeDetailUrl;
    }

    /**
     * 是否可以购买
     *
     * @return
     */

    public String getIfCanBuy() {
        // Returns null when the product can be bought, or a message explaining why not. The
        // off-shelf message takes priority; otherwise the stock message is returned when no size
        // has storeNum above 0. An empty sizeDetail list also yields the stock message, and
        // sizeDetail must be non-null once the product is on sale.
        String resutl = null;
        if (!isSale()) {
            // 商品已下架
            resutl = "商品已下架";
        } else {
            boolean allOutOfStock = true;
            for (SizeDetail da : this.sizeDetail) {
                if (da.storeNum <= 0) {
                    // AND-ing with true keeps the flag unchanged and AND-ing with false clears it
                    // for good, so the flag ends true only if every size is out of stock.
                    allOutOfStock = allOutOfStock & true;
                } else {
                    allOutOfStock = allOutOfStock & false;
                }
            }
            if (allOutOfStock) {
                // 原材料库存不足
                resutl = "原材料库存不足";
            }
        }

        return resutl;
    }

    /**
     * 是否不可购买
     *
     * @return
     */
    public boolean isNotCanBuy() {
        return getIfCanBuy() != null;
    }

    /**
     * 是否已上架
     *
     * @return
     */
    public boolean isSale() {
        // The nested isHaveModle call is always true at this point, so customized products depend
        // only on designDataDTO.shelf_status being 1.
        if (isHaveModle()) {
            return isHaveModle() && this.product.designDataDTO.shelf_status == 1;
        }
        return this.shelfStatus == 1;
    }


    /**
     * Returns null for a missing or empty list; otherwise selectPosition must be in range or
     * List.get throws.
     */
    private SizeDetail getCurrentSudata() {
        if (isSizeDetailNull()) {
            return null;
        }
        return this.sizeDetail.get(selectPosition);
    }

    public boolean isSizeDetailNull() {
        return this.sizeDetail == null || this.sizeDetail.size() == 0;
    }

    public String getSuName() {
        SizeDetail data = getCurrentSudata();
        if (data == null) {
            return this.suData.suName;
        }
        return data.suName;
    }

    /**
     * Customized products read the supplier from the design data; others need supplierInfo to be
     * non-null.
     */
    public String getSupplierId() {
        if (isHaveModle()) {
            return this.product.designDataDTO.supplier_id;
        }
        return this.supplierInfo._supplier_id;
    }


    public String getModleId() {
        if (isHaveModle()) {
            return this.product.designDataDTO.model_id;
        }
        return this.productId;
    }


    //个性化商品信息接口
    public boolean isHaveModle() {
        return this.product != null;
    }

    /**
     * Same test as isGlassModle: a product is present and glassInfos is set.
     */
    public boolean isGlass() {
        return isHaveModle() && this.product.glassInfos != null;
    }

    public boolean isShirtModle() {
        return isHaveModle() && this.product.shirtInfos != null;
    }

    public boolean isGlassModle() {
        return isHaveModle() && this.product.glassInfos != null;
    }

    /**
     * True only when the list is non-empty and every component has at least one choosable
     * material; an empty list gives false.
     */
    private boolean IsShowCommonColorPicker() {
        boolean isShow = false;
        List<ModelComponent> components = this.product.canChooseComponents;
        if (components.size() != 0) {
            isShow = true;
        }
        for (ModelComponent component : components) {
            isShow &= component.canChooseMaterials.size() >= 1 ? true : false;
        }
        return isShow;
    }

    /**
     * Calls getAllTabInfo, so it also rebuilds the tab material lists and product.diskTabData.
     */
    private boolean IsShowShirtColorPicker() {
        boolean isShow = false;
        List<TabData> tabDatas = getAllTabInfo();
        if (tabDatas.size() != 0) {
            isShow = true;
        }
        for (TabData data : tabDatas) {
            isShow &= data.canChooseMaterials.size() >= 1;
        }
        return isShow;
    }

    /**
     * Shown when there is exactly one frame material, at most one leg material, and that frame
     * material differs from the current one, so the user can apply it. Otherwise hidden when
     * either list is empty or both have at most one entry. For example, 1 frame material matching
     * the current one with 1 leg gives false, and 2 frames with 3 legs give true. With an empty
     * frame list, size() == 1 fails first, so get(0) is never reached.
     */
    private boolean IsShowGlassColorPicker() {
        if (!(this.product.canFrameChooseMaterials.size() == 1
                && this.product.canLegChooseMaterials.size() <= 1
                && !this.product.canFrameChooseMaterials.get(0).material_id.equals(this.product.glassInfos.designMaterials_glass.currentFrameMaterialId))) {
            if (this.product.canFrameChooseMaterials.size() == 0
                    || this.product.canLegChooseMaterials.size() == 0
                    || (this.product.canFrameChooseMaterials.size() <= 1 && this.product.canLegChooseMaterials.size() <= 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the leg material disk for the temporary frame: hidden leg components get a
     * choosable list made of those containMaterials entries whose ids
     * renderData.CannotChangeMaterials pairs with the component. The temporary leg index is then
     * computed as a flat offset, like the committed one. getDiskShowData must have run first,
     * since entry 1 of diskData is replaced.
     */
    public DiskData getNewLegDiskData() {
        List<ChildModel> frameDatas = this.currentFrameModelTem.canChooseLegModels;
        List<MaterialDataInfo> materialDatas = new ArrayList<>();
        for (ChildModel legModel : frameDatas) {
            List<ModelComponent> components = legModel.canChooseComponents;
            for (ModelComponent component : components) {
                if (this.renderData.NotShowComponents.contains(component.component_id)) {
                    List<CannotChangeMateriarl> cannotChangeMateriar = this.renderData.CannotChangeMaterials;
                    List<MaterialDataInfo> canChooseDatas = new ArrayList<MaterialDataInfo>();
                    for (CannotChangeMateriarl material : cannotChangeMateriar) {
                        // Matches follow the order of CannotChangeMaterials, and a material named
                        // in two entries for the same component is added twice.
                        if (material.cid.equals(component.component_id)) {
                            List<MaterialDataInfo> cannotMaterails = component.containMaterials;
                            for (MaterialDataInfo materialData : cannotMaterails) {
                                if (materialData.material_id.equals(material.mid)) {
                                    canChooseDatas.add(materialData);
                                }
                            }
                        }
                    }
                    component.canChooseMaterials = canChooseDatas;
                }
                if (legModel.model_id.equals(this.product.glassInfos.designMaterials_glass.currentLegIdTem) && component.component_id.equals(this.product.glassInfos.designMaterials_glass.currentLegComponentIdTem)) {
                    for (int i = 0; i < component.canChooseMaterials.size(); i++) {
                        if (component.canChooseMaterials.get(i).material_id.equals(this.product.glassInfos.designMaterials_glass.currentLegMaterialIdTem)) {
                            component.diskIndex = i;
                            // Offset plus local index: with 2 materials from earlier components
                            // and a match at i = 1, glassLegIndexTem becomes 3.
                            this.product.glassLegIndexTem = materialDatas.size() + component.diskIndex;
                        }
                    }
                }
                materialDatas.addAll(component.canChooseMaterials);
            }
        }
        // With no leg materials, the temporary list falls back to the committed one and the disk
        // entries are left untouched.
        if (materialDatas.size() != 0) {
            this.product.canLegChooseMaterialsTem = materialDatas;
            // Removing and re-adding at position 1 keeps every later entry, such as the sign
            // disks, at its place.
            this.diskData.tempIndexs.remove(1);
            this.diskData.tempIndexs.add(1, this.product.glassLegIndexTem);
            this.diskData.materials.remove(1);
            this.diskData.materials.add(1, materialDatas);
        } else {
            this.product.canLegChooseMaterialsTem = this.product.canLegChooseMaterials;
        }
        return this.diskData;
    }

    /**
     * Replaces the temporary leg entry at position 1 with the committed leg materials and index,
     * so sign disks after it keep their positions.
     */
    public void cancelGlassChoose() {
        this.diskData.materials.remove(1);
        this.diskData.materials.add(1, this.product.canLegChooseMaterials);
        this.diskData.tempIndexs.remove(1);
        this.diskData.tempIndexs.add(1, this.product.glassLegIndex);
    }

    /**
     * 是否显示颜色选择框
     *
     * @return
     */
    public boolean isShowColorPicker() {
        boolean isShow = false;
        // Products without a customized model never show the picker.
        if (isHaveModle()) {
            if (this.product.shirtInfos != null) {
                isShow = IsShowShirtColorPicker();
            } else if (this.product.glassInfos != null) {
                isShow = IsShowGlassColorPicker();
            } else {
                isShow = IsShowCommonColorPicker();
            }
        }
        return isShow;
    }


    /**
     * Quotes each spec's goods_size followed by the quantity: specs "Red" and "L" with goodsNum 2
     * give “Red”  “L”  “2件”. Returns null when there is no size list.
     */
    public String getSpecExplain() {
        SizeDetail detail = getCurrentSudata();
        if (detail == null) {
            return null;
        }
        List<Spec> specs = detail.specs;
        StringBuilder builder = new StringBuilder();
        for (Spec spec : specs) {
            builder.append("“");
            builder.append(spec.goods_size);
            builder.append("”");
            builder.append("  ");
        }
        builder.append("“");
        builder.append(goodsNum + "件");
        builder.append("”");
        return builder.toString();
    }

    /**
     * Keeps the entry matching suData.suId if its shelfStatus is non-zero and it has stock;
     * otherwise picks the first entry with shelfStatus 1 and stock. If the current suId is missing
     * from the list, or no entry qualifies on reselection, selectPosition keeps its old value.
     */
    public void initSelectPosition() {
        if (this.sizeDetail == null || this.sizeDetail.size() == 0) {
            return;
        }
        boolean needReselect = false;
        for (int i = 0; i < sizeDetail.size(); i++) {
            SizeDetail sizeDetail2 = sizeDetail.get(i);
            if (sizeDetail2.suId.equals(suData.suId)) {
                // This check accepts any non-zero shelfStatus, while the reselection loop below
                // accepts only 1.
                if (sizeDetail2.shelfStatus != 0 && sizeDetail2.storeNum > 0) {
                    selectPosition = i;
                } else {
                    needReselect = true;
                }
                break;
            }
        }
        //--当前规格无货
        if (needReselect) {
            for (int i = 0; i < sizeDetail.size(); i++) {
                SizeDetail sizeDetail2 = sizeDetail.get(i);
                if (sizeDetail2.shelfStatus == 1 && sizeDetail2.storeNum > 0) {
                    selectPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Groups sizeLists by name into allSpecs, keeping names in order of first appearance: names
     * [color, size, color] give two groups, the first holding both color entries. It runs only
     * while allSpecs is null, so a later call keeps the first result. Customized products label a
     * spec with goods_size and other products with des.
     */
    public void getSizeList() {
        if (isGlassModle()) {
            return;
        }
        if (this.sizeLists == null || this.sizeLists.size() == 0) {
            return;
        }

        if (allSpecs == null) {
            allSpecs = new ArrayList<>();

            ArrayList<String> names = new ArrayList<>();
            for (int j = 0; j < sizeLists.size(); j++) {
                SizeList sizeList2 = sizeLists.get(j);
                if (!names.contains(sizeList2.name)) {
                    names.add(sizeList2.name);
                }

            }
            for (String curName : names) {
                ArrayList<Spec> curSpecs = new ArrayList<Spec>();
                for (int j = 0; j < sizeLists.size(); j++) {
                    SizeList sizeList2 = sizeLists.get(j);
                    if (curName.equals(sizeList2.name)) {
                        if (isHaveModle()) {
                            curSpecs.add(new Spec(sizeList2.goods_size, sizeList2.name, sizeList2.img_l, sizeList2.img_s));
                        } else {
                            curSpecs.add(new Spec(sizeList2.des, sizeList2.name, sizeList2.img_l, sizeList2.img_s));
                        }
                    }
                }
                allSpecs.add(curSpecs);
            }
        }
    }


    /**
     * 供应商信息链接
     *
     * @return
     */
    public String getSupplierInfoUrl() {
        return API.PRODUCT_PAGE_BASE + getCurrentSuid() + M_SUFFIX + "?type=3";
    }

    /**
     * Glasses always use suData; other products prefer the selected size and fall back to suData
     * when there is no size list.
     */
    public String getCurrentSuid() {
        if (isGlassModle()) {
            return this.suData.suId;
        } else if (this.sizeDetail != null && this.sizeDetail.size() != 0) {
            return this.sizeDetail.get(selectPosition).suId;
        }
        return this.suData.suId;

    }

    public boolean isShowTryOn() {
        // Try-on needs glasses, at least one try entry and the product to be on sale.
        if (isGlassModle() && tryList != null && tryList.size() > 0 && isSale()) {
            return true;
        }
        return false;
    }

    /**
     * Applies a finished render as the committed state: size data, su data, perspectives and the
     * forced materials all come from renderData, and the thumbnail becomes the main image. For
     * glasses, saveGlassInfo is called and the temporary leg materials become committed.
     * renderData.sudata and sizeList must be non-null when renderData is.
     */
    public void updateData() {
        if (this.renderData != null) {
            if (this.product.currentFrameConnotChoose) {
                this.product.currentFrameConnotChoose = false;
            }
            this.product.cannotChangeMaterials = this.renderData.CannotChangeMaterials;
            this.sizeDetail = this.renderData.sizeList.sizeDetail;
            this.sizeLists = this.renderData.sizeList.sizeList;
            this.suData = this.renderData.sudata;
            this.suData.imageUrl = this.suData.thumbnailPath;
            this.product.customerDesignData.perspectives = this.renderData.Perspectives;
            if (isGlassModle()) {
                this.product.glassInfos.designMaterials_glass.saveGlassInfo();
                this.product.canLegChooseMaterials = this.product.canLegChooseMaterialsTem;
            }
            // A different model id replaces currentModle and sets isNeedRefreshCarve so the
            // carving state can be reloaded.
            if (this.tempModel != null && this.currentModle != null) {
                if (!this.tempModel.model_id.equals(this.currentModle.model_id)) {
                    this.currentModle = this.tempModel;
                    this.isNeedRefreshCarve = true;
                }
            }
        }
    }

    /**
     * Glass variant: product.save() is called, sizeLists and the forced materials are left as they
     * are, and currentModle is not replaced. The model change is detected with ChildModel.equals
     * rather than by comparing model_id.
     */
    public void updateDataGlass() {
        if (this.renderData != null) {
            this.product.save();
            this.sizeDetail = this.renderData.sizeList.sizeDetail;
            this.suData = this.renderData.sudata;
            this.suData.imageUrl = this.suData.thumbnailPath;
            this.product.customerDesignData.perspectives = this.renderData.Perspectives;
            if (this.tempModel != null && this.currentModle != null) {
                if (!this.tempModel.equals(this.currentModle)) {
                    this.isNeedRefreshCarve = true;
                }
            }
        }
    }

    public String getOriginRenderImageUrl() {
        return this.suData.thumbnailPath;
    }

    public boolean getSupportAr() {
        return this.supportAr == 1;
    }

    public String getCurrentGlassFrameId() {
        return this.product.glassInfos.designMaterials_glass.currentFrameId;
    }

    /**
     * Finds the first support-degree entry for the current frame. Both limits at 0 give the plano
     * label; otherwise the range is built by createDegreeStr, so -2.5 to 0 becomes "近视250度~0度".
     * Returns an empty string when the list is null or has no entry for the frame.
     */
    public String getCurrentGlassFrameSupportDegreeRange() {
        String supportDegreeRange = "";
        String frameid = getCurrentGlassFrameId();
        if (this.product.glassInfos.supportDegreeList != null) {
            List<SupportDegree> supportDegrees = this.product.glassInfos.supportDegreeList;
            for (SupportDegree supportDegree : supportDegrees) {
                if (frameid.equals(supportDegree.glassFrameModelId)) {
                    if (supportDegree.minDegree == 0f && supportDegree.maxDegree == 0f) {
                        supportDegreeRange = "平光";
                    } else {
                        supportDegreeRange = createDegreeStr(supportDegree.minDegree) + "~" + createDegreeStr(supportDegree.maxDegree);
                    }
                    break;
                }
            }
        }
        return supportDegreeRange;
    }

    /**
     * Scales by 100 and labels positive values as hyperopia and negative values as myopia; the
     * number is the rounded magnitude. For example, 1.0 gives "远视100度" and 0 gives just "0度".
     */
    private String createDegreeStr(float degreeFloat) {
        float degree = (degreeFloat * 100);
        StringBuffer sb = new StringBuffer();
        if (degree > 0) {
            sb.append("远视");
        } else if (degree < 0) {
            sb.append("近视");
        }
        sb.append(String.format("%.0f", Math.abs(degree))).append("度");
        return sb.toString();
    }

    static class Comment {
        /**
         * Count read by hasBestComment, isHaveComment and getCommentCount; only values above 0
         * count as having comments.
         */
        public long comment_count;
    }

    static class SupplierComment {
        long comment_count;
    }

    /**
     * Returns the size image of the child model with the current frame id, or null when none
     * matches.
     */
    public String getGlassMianUrl() {
        List<ChildModel> models = this.product.childmodelList;
        for (ChildModel model : models) {
            if (model.model_id.equals(getCurrentGlassFrameId())) {
                return model.img_size_glass;
            }
        }
        return null;
    }

    public String getGlassLegUrl() {
        // currentModle is the leg model for glasses once getSupportGlassCarve has run, so this
        // returns that leg's size image.
        return this.currentModle.img_size_glass;
    }

    /**
     * 是否显示im入口
     *
     * @return
     */
    public boolean getIsShowIM() {
        // The IM entry needs live800Info and BYStringHelper.isNotEmpty true for its chatUrl.
        if (live800Info == null) {
            return false;
        }
        return BYStringHelper.isNotEmpty(this.live800Info.chatUrl);
    }

    /**
     * Like getPrice but based on the render's sudata: the returned value comes from the last
     * assignment, renderData.sudata.price plus signPrice when signInfo is set. renderData must be
     * non-null.
     */
    public String getTemPrice() {
        SizeDetail data = getCurrentSudata();
        float changeprice = 0;
        if (isGlassModle()) {
            if (this.signInfo == null) {
                changeprice = this.renderData.sudata.price;
            } else {
                changeprice = this.renderData.sudata.price;
                if (!BYStringHelper.isEmpty(signInfo.halitus_sign_left) && this.product.glassInfos.halitus_Style.price != null) {
                    changeprice += this.product.glassInfos.halitus_Style.price;
                }
                if (!BYStringHelper.isEmpty(signInfo.leg_sign_left)) {
                    changeprice += signPrice;
                }
            }
        }
        changeprice = signInfo == null ? this.renderData.sudata.price : this.renderData.sudata.price + signPrice;
        return BYNumberHelper.formatFloat(changeprice);
    }

    /**
     * Acts only when the render's hidden-component ids differ from the product's. It then adopts
     * the render's list and moves components between shown and hidden; glasses take the common
     * path here.
     */
    public void getNewDiskData() {
        if (isNeedChangeNotShowComponents()) {
            this.product.notShowComponents = this.renderData.NotShowComponents;
            if (isShirtModle()) {
                getNewShirtDiskData();
            } else {
                getNewCommonDiskData();
            }
        }

    }

    /**
     * Two passes: first, components that are now hidden move from canChooseComponents into
     * notShowDiskComponents. Then every hidden component that is no longer listed moves back into
     * canChooseComponents, and the remaining ones form the new hidden list. Finally
     * setCannotShowComponent points each hidden component at its forced material.
     */
    public void getNewCommonDiskData() {
        List<ModelComponent> showComponents = new ArrayList<>();
        List<ModelComponent> chooseComponents = this.product.canChooseComponents;
        for (ModelComponent component : chooseComponents) {
            if (this.product.notShowComponents.contains(component.component_id)) {
                this.product.notShowDiskComponents.add(component);
            } else {
                showComponents.add(component);
            }
        }
        this.product.canChooseComponents = showComponents;
        List<ModelComponent> hiddenComponents = new ArrayList<>();
        List<ModelComponent> notShowDiskComponents = this.product.notShowDiskComponents;
        for (ModelComponent component : notShowDiskComponents) {
            if (!this.product.notShowComponents.contains(component.component_id)) {
                this.product.canChooseComponents.add(component);
            } else {
                hiddenComponents.add(component);
            }
            // The reassignment swaps the field to the new list, while the loop keeps iterating the
            // local reference to the previous list, so every entry is still visited.
            this.product.notShowDiskComponents = hiddenComponents;
        }
        setCannotShowComponent();

    }

    /**
     * Per-model shirt version of getNewCommonDiskData: the same two passes run over each tab's
     * canChooseModels, updating each model's own shown and hidden lists.
     */
    public void getNewShirtDiskData() {
        List<TabData> datas = this.product.shirtInfos.tabData;
        for (TabData data : datas) {
            List<ChildModel> models = data.canChooseModels;
            for (ChildModel model : models) {
                List<ModelComponent> showComponents = new ArrayList<>();
                List<ModelComponent> chooseComponents = model.canChooseComponents;
                for (ModelComponent component : chooseComponents) {
                    if (this.product.notShowComponents.contains(component.component_id)) {
                        model.notShowDiskComponents.add(component);
                    } else {
                        showComponents.add(component);
                    }
                }
                model.canChooseComponents = showComponents;
            }
        }
        List<TabData> tabes = this.product.shirtInfos.tabData;
        for (TabData data : tabes) {
            List<ChildModel> models = data.canChooseModels;
            for (ChildModel model : models) {
                List<ModelComponent> hiddenComponents = new ArrayList<>();
                List<ModelComponent> notShowDiskComponents = model.notShowDiskComponents;
                for (ModelComponent component : notShowDiskComponents) {
                    if (!this.product.notShowComponents.contains(component.component_id)) {
                        model.canChooseComponents.add(component);
                    } else {
                        hiddenComponents.add(component);
                    }
                    model.notShowDiskComponents = hiddenComponents;
                }
            }
        }
        setCannotShowComponent();
    }

    public boolean isNeedChangeChooseComponets() {
        return this.renderData.NotShowComponents.equals(this.product.notShowComponents) && !isContainCannotChangeComponents();
    }

    /**
     * True only when more components are hidden than there are forced materials and every forced
     * component id is among the hidden ones. Hidden [a, b, c] with forced [a, b] gives true,
     * forced [a, d] gives false, and hidden [a] with forced [a] gives false because the size test
     * fails.
     */
    public boolean isContainCannotChangeComponents() {
        boolean isContain = this.product.notShowComponents.size() > this.renderData.CannotChangeMaterials.size();
        if (isContain) {
            List<CannotChangeMateriarl> changeMateriarl = this.renderData.CannotChangeMaterials;
            for (CannotChangeMateriarl cannot : changeMateriarl) {
                isContain &= this.product.notShowComponents.contains(cannot.cid);
            }
        }

        return isContain;
    }

    public boolean isNeedChangeNotShowComponents() {
        return !this.renderData.NotShowComponents.equals(this.product.notShowComponents);
    }

    /**
     * A missing render means there is nothing to apply, so it counts as no change.
     */
    public boolean isNotNeedChangeDiskData() {
        return this.renderData == null || this.renderData.NotShowComponents.equals(this.product.notShowComponents);
    }

    private void setCannotComponentIsCannotChangeMaterials() {
        if (!isContainCannotChangeComponents()) {
            for (ModelComponent component : this.product.canChooseComponents) {
                for (CannotChangeMateriarl cannot : this.product.cannotChangeMaterials) {
                    if (component.component_id.equals(cannot.cid)) {
                        this.product.canChooseComponents.remove(component);
                        this.product.notShowDiskComponents.add(component);
                    }
                }
            }
        }
    }

    private void setCannotShirtComponentIsCannotChangeMaterials() {
        if (!isContainCannotChangeComponents()) {
            List<TabData> datas = this.product.shirtInfos.tabData;
            for (TabData data : datas) {
                for (ChildModel model : data.canChooseModels) {
                    for (ModelComponent component : model.canChooseComponents) {
                        for (CannotChangeMateriarl cannot : this.product.cannotChangeMaterials) {
                            if (component.component_id.equals(cannot.cid)) {
                                model.canChooseComponents.remove(component);
                                model.notShowDiskComponents.add(component);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For every hidden component that has a forced material in the render, sets diskIndex to that
     * material's position. Glasses handle only the temporary frame and its temporary leg, shirts
     * handle every model of every tab, and other products handle product.notShowDiskComponents.
     */
    public void setCannotShowComponent() {
        List<CannotChangeMateriarl> changeMateriarl = this.renderData.CannotChangeMaterials;
        if (isGlassModle()) {
            List<ChildModel> models = this.product.canChooseFrameModels;
            for (ChildModel model : models) {
                if (model.model_id.equals(this.product.glassInfos.designMaterials_glass.currentFrameIdTem)) {
                    setCannotShowModelComponentsChooseMarterial(model);
                    for (ChildModel legModel : model.canChooseLegModels) {
                        if (legModel.model_id.equals(this.product.glassInfos.designMaterials_glass.currentLegIdTem)) {
                            setCannotShowModelComponentsChooseMarterial(legModel);
                            break;
                        }
                    }
                    break;
                }
            }
        } else if (this.isShirtModle()) {
            List<TabData> datas = this.product.shirtInfos.tabData;
            for (TabData data : datas) {
                List<ChildModel> models = data.canChooseModels;
                for (ChildModel model : models) {
                    for (int i = 0; i < model.notShowDiskComponents.size(); i++) {
                        ModelComponent component = model.notShowDiskComponents.get(i);
                        for (CannotChangeMateriarl cannot : changeMateriarl) {
                            if (component.component_id.equals(cannot.cid)) {
                                setConnotShowComponentsChooseMarterial(component, cannot);
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < this.product.notShowDiskComponents.size(); i++) {
                ModelComponent component = this.product.notShowDiskComponents.get(i);
                for (CannotChangeMateriarl cannot : changeMateriarl) {
                    if (component.component_id.equals(cannot.cid)) {
                        setConnotShowComponentsChooseMarterial(component, cannot);
                    }
                }
            }
        }

    }

    private void setCannotShowModelComponentsChooseMarterial(ChildModel model) {
        List<CannotChangeMateriarl> changeMateriarl = this.renderData.CannotChangeMaterials;
        for (int i = 0; i < model.notShowDiskComponents.size(); i++) {
            ModelComponent component = model.notShowDiskComponents.get(i);
            for (CannotChangeMateriarl cannot : changeMateriarl) {
                if (component.component_id.equals(cannot.cid)) {
                    setConnotShowComponentsChooseMarterial(component, cannot);
                }
            }
        }
    }

    /**
     * The last matching position wins; when the forced material is not in canChooseMaterials,
     * diskIndex keeps its previous value.
     */
    private void setConnotShowComponentsChooseMarterial(ModelComponent component, CannotChangeMateriarl cannot) {
        for (int j = 0; j < component.canChooseMaterials.size(); j++) {
            if (component.canChooseMaterials.get(j).material_id.equals(cannot.mid)) {
                component.diskIndex = j;
            }
        }
    }


}
