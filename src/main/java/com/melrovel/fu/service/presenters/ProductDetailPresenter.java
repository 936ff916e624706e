/*
 * Drives a product detail screen: it fetches the product, builds render-request JSON from the
 * shopper's current material choices, sends it to the render service, and pushes every result to
 * whichever views are attached. The constructor reads goodsId from the activity intent, and init()
 * fetches and parses ProductData into productData. Render requests start in setMaterialData or
 * loadMaterialData, which call buildRenderJson; that method has a glass branch, a tab-based branch
 * for products with shirtInfos, and a generic child-model branch, and all three share the
 * add*Materials helpers. The cart and buy calls serialize signInfo into two JSON strings. Most
 * methods read productData, so they rely on init() having succeeded, and clearDegree nulls the
 * view references that the callbacks check before they touch the UI.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYCallback;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.iview.IProductDetailView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.Halitus;
import com.melrovel.fu.domain.goodsdetail.NoModeCarveExtendInfo;
import com.melrovel.fu.domain.goodsdetail.PerformExtends;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.ProductSigns;
import com.melrovel.fu.domain.goodsdetail.Sign;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.Spec;
import com.melrovel.fu.domain.goodsdetail.model.ChildModel;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.domain.goodsdetail.model.ModeCarveExtendInfo;
import com.melrovel.fu.domain.goodsdetail.model.ModelComponent;
import com.melrovel.fu.domain.goodsdetail.model.ModelSizeList;
import com.melrovel.fu.domain.goodsdetail.model.SizeList;
import com.melrovel.fu.domain.goodsdetail.model.TabData;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.domain.goodsdetail.model.render.ComponentMaterial;
import com.melrovel.fu.domain.goodsdetail.model.render.MaterialInfo;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderData;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderModel;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderParams;
import com.melrovel.fu.domain.goodsdetail.model.render.RenderSpec;
import com.melrovel.fu.fragment.iview.IColorPickView;
import com.melrovel.fu.fragment.iview.IDegreeChooseView;
import com.melrovel.fu.fragment.iview.IGlassChooseView;
import com.melrovel.fu.fragment.iview.IProductPageView;
import com.melrovel.fu.fragment.iview.IWriteDegreeView;
import com.melrovel.fu.model.DegreePicker;
import com.melrovel.helper.BYStringHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPresenter implements IProductDetailPresenter {
    /**
     * This is the same object as detailView, cast in initFromIntent; its intent carries goodsId
     * and its tag is passed to every network call made here.
     */
    private BYBaseActivity activity;
    private IProductDetailView detailView;
    private IProductPageView productPageView;
    private IGlassChooseView glassChooseView;
    private IColorPickView colorPickView;
    private IDegreeChooseView degreeChooseView;
    private IWriteDegreeView writeDegreeView;

    /**
     * Stays null until the first product response is parsed; updateLoadState shows the error view
     * while it is null, and most other methods dereference it without a check.
     */
    private ProductData productData;
    /**
     * Read from the "goodsID" intent extra and replaced by selectColor; its last character decides
     * isDegreeSet, and it is the id that init() fetches.
     */
    private String goodsId;
    /**
     * Built lazily by getDegreePicker and rebuilt by loadUseProfile once the use profile arrives;
     * refreshPrice reads it without a null check.
     */
    private DegreePicker degreePicker;

    /**
     * Set to the absolute server count by the onViewDestroy request, and raised by goodsNum after
     * each successful add or buy.
     */
    private long cartCount;

    /**
     * Captured by init() from a glass-model product before a refetch, then restored by
     * restoreSignState so that the sign text survives the reload.
     */
    private String cachedModelId;
    private SignInfo cachedSignInfo;

    /**
     * detailView must also be a BYBaseActivity, because initFromIntent casts it; any other
     * implementation fails with a ClassCastException here.
     */
    public ProductDetailPresenter(IProductDetailView detailView) {
        this.detailView = detailView;
        initFromIntent();
    }

    private void initFromIntent() {
        activity = (BYBaseActivity) detailView;
        goodsId = activity.getIntent().getStringExtra("goodsID");
    }

    private void fillSpecs(RenderParams dto) {
        List<RenderSpec> renderSpecs = new ArrayList<>();
        if (!productData.isSizeDetailNull()) {
            // selectPosition indexes sizeDetail; handleProductData sets it through
            // initSelectPosition before any render JSON is built.
            List<Spec> specs = productData.sizeDetail.get(productData.selectPosition).specs;
            if (specs == null || specs.size() == 0) {
            } else {
                // Each spec keeps its order; for example, a selected size entry with two specs
                // yields two RenderSpecs carrying the same goods_size and name pairs.
                for (Spec spec : specs) {
                    RenderSpec rs = new RenderSpec();
                    rs.goods_size = spec.goods_size;
                    rs.name = spec.name;
                    renderSpecs.add(rs);
                }
            }
        }
        // Assigned even when there are no specs, so the serialized request carries an empty specs
        // array rather than omitting it.
        dto.specs = renderSpecs;
    }

    /**
     * 眼镜编辑组件渲染
     */
    private String buildFrameRenderJson(MaterialDataInfo canLegChooseMaterial) {
        // Builds glass render JSON from the product's current frame and leg material data rather
        // than from disk indexes, as one RenderModel for the frame and one for the leg, then
        // applies the supplied material to the component with the same id. buildRenderJson uses it
        // only when the frame cannot be chosen and a material was supplied.
        List<RenderModel> models = new ArrayList<>();
        // currentFramematerialData, its component and that component's childModel must all be
        // non-null, since they are dereferenced without checks.
        MaterialDataInfo frameMaterialData = productData.product.currentFramematerialData;
        ModelComponent frameComponent = frameMaterialData.component;
        ChildModel frameChildModel = frameComponent.childModel;

        List<ComponentMaterial> List_frameComponentMaterials = new ArrayList<>();
        ComponentMaterial frameComponentMaterial = new ComponentMaterial();
        MaterialInfo frameMaterialInfo = new MaterialInfo();
        copyMaterialInfo(frameMaterialInfo,frameMaterialData);

        frameComponentMaterial.ComponentId = frameComponent.component_id;
        frameComponentMaterial.Material = frameMaterialInfo;
        frameComponentMaterial.ComponentName = frameComponent.component_name;
        frameComponentMaterial.MaterialId = frameMaterialData.material_id;

        List_frameComponentMaterials.add(frameComponentMaterial);
        // Appends the frame model's hidden, pre-chosen components at their stored diskIndex, after
        // the frame material itself.
        addChosenMaterials(frameChildModel, frameChildModel.notShowDiskComponents, List_frameComponentMaterials);

        // The list already holds the frame entry, so this model is added on every call.
        if (List_frameComponentMaterials.size() > 0) {
            RenderModel renderModel = new RenderModel();
            renderModel.ModelId = frameChildModel.model_id;
            renderModel.ComponentMaterials = List_frameComponentMaterials;
            models.add(renderModel);
        }

        MaterialDataInfo legMaterialData = productData.product.currentLegmaterialData;
        ChildModel legChildModel = legMaterialData.component.childModel;
        // tempModel records the leg model last used; buildRenderJson starts from it when it looks
        // for a leg model under a new frame.
        productData.tempModel = legChildModel;

        // May overwrite the designMaterials_glass leg ids when the leg model has a component named
        // like the frame component that lists the frame material.
        restoreLegSelection(legChildModel, frameComponent, frameMaterialData, legMaterialData);

        List<ComponentMaterial> List_legComponentMaterials = new ArrayList<>();
        ComponentMaterial legComponentMaterial = new ComponentMaterial();
        MaterialInfo legMaterialInfo = new MaterialInfo();
        copyMaterialInfo(legMaterialInfo,legMaterialData);

        legComponentMaterial.ComponentId = legMaterialData.component.component_id;
        legComponentMaterial.Material = legMaterialInfo;
        legComponentMaterial.ComponentName = legMaterialData.component.component_name;
        legComponentMaterial.MaterialId = legMaterialData.material_id;


        List_legComponentMaterials.add(legComponentMaterial);
        addChosenMaterials(legChildModel, legChildModel.notShowDiskComponents, List_legComponentMaterials);

        if (List_legComponentMaterials.size() > 0) {
            RenderModel renderModel = new RenderModel();
            renderModel.ModelId = legChildModel.model_id;
            renderModel.ComponentMaterials = List_legComponentMaterials;
            models.add(renderModel);
        }

        RenderParams renderParams = new RenderParams();
        // Only the glass paths set FocalDistance; the tab-based and generic branches leave it at
        // its default.
        renderParams.FocalDistance = 0.6;
        renderParams.modelId = productData.product.modelInfo.model_id;
        renderParams.modelCategoryId = productData.product.modelInfo.model_category_id;
        fillSpecs(renderParams);
        renderParams.models = models;


        // In each model, the first component whose ComponentId equals the supplied material's
        // component_id gets that material's id and a freshly copied MaterialInfo. The break ends
        // only the inner loop, so a match in every model is replaced. ComponentId must be non-null
        // because equals is called on it.
        if (canLegChooseMaterial != null) {
            for (RenderModel model : renderParams.models) {

                for (ComponentMaterial componentMaterial : model.ComponentMaterials) {
                    if (componentMaterial.ComponentId.equals(canLegChooseMaterial.component_id)) {
                        componentMaterial.MaterialId = canLegChooseMaterial.material_id;
                        componentMaterial.Material =  new MaterialInfo();
                        copyMaterialInfo(componentMaterial.Material,canLegChooseMaterial);
                        break;
                    }

                }
            }
        }

        Gson gson = new Gson();

        // Gson writes the RenderParams field names exactly as declared, so renaming a field
        // changes the request keys.
        return gson.toJson(renderParams);
    }

    /**
     * With no material, the default selection is rendered; with one, it overrides the matching
     * component. Loading states are shown before the request. On success renderData is stored and
     * either the glass views (when a material was given) or the color-pick view is updated;
     * failures go to the glass view if it is attached, otherwise to a toast.
     */
    @Override
    public void setMaterialData(final MaterialDataInfo canLegChooseMaterial) {

        String json = null;

        //装备数据
        if (canLegChooseMaterial == null) {
            json = buildDefaultRenderJson();
        }
        else {
            json = buildRenderJson(canLegChooseMaterial);
        }

        // When the JSON is null or empty, nothing is sent and no view changes.
        if (BYStringHelper.isEmpty(json)) {
            return;
        }


        if (colorPickView != null) {
            colorPickView.showColorLoading();
        }

        if (glassChooseView != null) {
            glassChooseView.showGlassList();
        }

        NetApi.renderProduct(json, new GsonCallback(RenderData.class) {
            // onSuccess casts the object that GsonCallback parsed as RenderData and hands it here.
            public void handleRenderData(RenderData data) {
                productData.renderData = data;
                // The supplied material selects which view family reacts: a lens or frame pick
                // refreshes the glass list and the product fragment, while a color pick updates
                // the color view and, for glass products, reloads the leg disk data.
                if (canLegChooseMaterial != null) {
                    productData.updateDataGlass();

                    if (glassChooseView != null) {
                        glassChooseView.showGlassError();
                        glassChooseView.hideGlassList();
                        glassChooseView.setGlassLoading(true);
                    }
                    detailView.refreshProductFragment();
                } else {

                    if (colorPickView != null) {
                        colorPickView.onColorPickCancel();
                        // data.sudata must be present in the response, since its thumbnailPath is
                        // read without a check.
                        colorPickView.showColorError(data.sudata.thumbnailPath);
                        colorPickView.showColorPicked(productData.getTemPrice());
                    }

                    if (productData.isGlass()) {
                        productData.getNewLegDiskData();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                // detailView is null after clearDegree, so a response that arrives after that
                // changes nothing.
                if (detailView != null) {

                    if (colorPickView != null) {
                        colorPickView.onColorPickCancel();
                    }

                    if (glassChooseView != null) {
                        glassChooseView.showGlassError();
                        glassChooseView.setGlassLoading(false);
                        glassChooseView.showGlassSelected("\u62b1\u6b49\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u955c\u7247~");
                    } else {

                        // Error code 203002 gets a fixed toast text; every other code shows the
                        // server's message.
                        if (error.getCode() == 203002) {
                            detailView.showToast("\u6e32\u67d3\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        } else {
                            detailView.showToast(error.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleRenderData((RenderData) o);
            }
        }, activity.getTag());
    }

    @Override
    public void loadMaterialData(final MaterialDataInfo canLegChooseMaterial,final  BYCallback callback) {
        String json = null;

        //装备数据
        if (canLegChooseMaterial == null) {
            json = buildDefaultRenderJson();
        }
        else {
            json = buildRenderJson(canLegChooseMaterial);
        }

        if (BYStringHelper.isEmpty(json)) {
            return;
        }

        if (colorPickView != null) {
            colorPickView.showColorLoading();
        }

        if (glassChooseView != null) {
            glassChooseView.showGlassList();
        }

        NetApi.renderProduct(json, new GsonCallback(RenderData.class) {
            public void handleRenderData(RenderData data) {
                productData.renderData = data;
                if (canLegChooseMaterial != null) {
                    productData.updateDataGlass();

                    if (glassChooseView != null) {
                        // The callback runs before the glass view updates, and anything it throws
                        // is caught and printed so that those updates still happen.
                        if (callback != null) {
                            try {
                                callback.onSuccess(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        glassChooseView.showGlassError();
                        glassChooseView.hideGlassList();
                        glassChooseView.setGlassLoading(true);
                    }
                    detailView.refreshProductFragment();
                } else {

                    if (colorPickView != null) {
                        colorPickView.onColorPickCancel();
                        colorPickView.showColorError(data.sudata.thumbnailPath);
                        colorPickView.showColorPicked(productData.getTemPrice());
                    }

                    if (productData.isGlass()) {
                        productData.getNewLegDiskData();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                if (detailView != null) {

                    if (colorPickView != null) {
                        colorPickView.onColorPickCancel();
                    }

                    if (glassChooseView != null) {
                        // As on success, a throwing callback cannot stop the error display that
                        // follows.
                        if(callback!=null){
                            try {
                                callback.onFail(error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        glassChooseView.showGlassError();
                        glassChooseView.setGlassLoading(false);
                        glassChooseView.showGlassSelected("\u62b1\u6b49\uff0c\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u955c\u7247~");
                    } else {

                        if (error.getCode() == 203002) {
                            detailView.showToast("\u6e32\u67d3\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        } else {
                            detailView.showToast(error.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleRenderData((RenderData) o);
            }
        }, activity.getTag());

    }

    /**
     * 编辑组件渲染
     */

    private String buildRenderJson(MaterialDataInfo canFrameChooseMaterial) {
        // 数据处理
        List<Integer> diskTempMap = productData.diskData.tempIndexs;

        // Builds the render request from diskData.tempIndexs, the list of option indexes the
        // shopper has picked. Glass models resolve a frame and a leg model; products with
        // shirtInfos walk their tabs; everything else walks childmodelList. Every branch assigns
        // resString, and canFrameChooseMaterial, when non-null, is applied as an override at the
        // end of the glass path.
        String resString = null;

        //如果为眼镜
        if (productData.isGlassModle()) {
            // 类型区分

            // 若点眼镜镜架下边的的镜片眼镜(非弹窗)
            if( productData.product.currentFrameConnotChoose && canFrameChooseMaterial!=null){
                // This shortcut reads the product's current frame and leg data instead of the
                // indexes.
                resString = buildFrameRenderJson(canFrameChooseMaterial);

            }else {
                List<RenderModel> models = new ArrayList<RenderModel>();

                // tempIndexs[0] is the frame choice and tempIndexs[1] the leg choice; the list
                // needs at least two entries on this path, or get throws.
                int frameIndex = diskTempMap.get(0);

                MaterialDataInfo frameMaterialData = productData.product.canFrameChooseMaterials.get(frameIndex);

                ModelComponent frameComponent = frameMaterialData.component;
                ChildModel frameChildModel = frameComponent.childModel;

                //add frame
                productData.currentFrameModelTem = frameChildModel;

                List<ComponentMaterial> List_frameComponentMaterials = new ArrayList<>();
                ComponentMaterial frameComponentMaterial = new ComponentMaterial();
                MaterialInfo frameMaterialInfo = new MaterialInfo();
                copyMaterialInfo(frameMaterialInfo,frameMaterialData);

                frameComponentMaterial.ComponentId = frameComponent.component_id;
                frameComponentMaterial.Material = frameMaterialInfo;
                frameComponentMaterial.ComponentName = frameComponent.component_name;
                frameComponentMaterial.MaterialId = frameMaterialData.material_id;

                List_frameComponentMaterials.add(frameComponentMaterial);
                addChosenMaterials(frameChildModel, frameChildModel.notShowDiskComponents, List_frameComponentMaterials);

                if (List_frameComponentMaterials.size() > 0) {
                    RenderModel renderModel = new RenderModel();
                    renderModel.ModelId = frameChildModel.model_id;
                    renderModel.ComponentMaterials = List_frameComponentMaterials;
                    models.add(renderModel);
                }

                // add leg
                productData.product.glassInfos.designMaterials_glass.currentFrameComponentIdTem = frameMaterialData.component_id;
                productData.product.glassInfos.designMaterials_glass.currentFrameMaterialIdTem = frameMaterialData.material_id;
                // Leg resolution is redone only when the frame model differs from the one last
                // rendered; currentFrameIdTem is updated first, so a second call with the same
                // frame takes the else branch and reads the leg from diskData.materials.
                if (!frameChildModel.model_id.equals(productData.product.glassInfos.designMaterials_glass.currentFrameIdTem)) {
                    productData.product.glassInfos.designMaterials_glass.currentFrameIdTem = frameChildModel.model_id;

                    // The previously chosen leg material acts as the target to match inside the
                    // new frame's compatible leg models.
                    MaterialDataInfo currentLegMaterialData = productData.product.canLegChooseMaterials.get(diskTempMap.get(1));
                    ChildModel currentLegChildModelData = currentLegMaterialData.component.childModel;

                    ChildModel legChildModel = productData.tempModel;
                    boolean isContains = true;
                    // Leg models are matched by model_name, not id; isContains stays true when no
                    // name matches.
                    for (ChildModel item : frameChildModel.canChooseLegModels) {

                        if (currentLegChildModelData.model_name.equals(item.model_name)) {
                            legChildModel = item;
                            isContains = false;
                            productData.product.glassInfos.designMaterials_glass.currentLegIdTem = legChildModel.model_id;
                            break;
                        }

                    }
                    //如果没有找到，说明要换一个再来
                    if (isContains) {
                        // When no name matches, the first compatible leg model is used, so
                        // canChooseLegModels must be non-empty.
                        legChildModel = frameChildModel.canChooseLegModels.get(0);
                        productData.product.glassInfos.designMaterials_glass.currentLegIdTem = legChildModel.model_id;
                    }

                    productData.tempModel = legChildModel;

                    ModelComponent legComponent = new ModelComponent();
                    MaterialDataInfo legMaterial = new MaterialDataInfo();
                    boolean isContain = true;
                    // Inside the chosen leg model, the component is matched by component_name and
                    // falls back to the first one, so canChooseComponents must be non-empty.
                    for (ModelComponent item : legChildModel.canChooseComponents) {

                        if (item.component_name.equals(currentLegMaterialData.component.component_name)) {

                            legComponent = item;
                            isContain = false;
                            productData.product.glassInfos.designMaterials_glass.currentLegComponentIdTem = legComponent.component_id;
                            break;
                        }

                    }
                    if (isContain) {
                        legComponent = legChildModel.canChooseComponents.get(0);
                        productData.product.glassInfos.designMaterials_glass.currentLegComponentIdTem = legComponent.component_id;
                    }
                    boolean isContain_material = true;
                    // the last matching material wins
                    for (MaterialDataInfo item : legComponent.canChooseMaterials) {
                        // Materials are matched by material_id; when none match, the first
                        // material of the component is used. For example, a leg in a material
                        // whose id is absent from the new frame's leg component falls back to
                        // index 0 of canChooseMaterials.
                        if (item.material_id.equals(currentLegMaterialData.material_id)) {
                            legMaterial = item;
                            isContain_material = false;
                            productData.product.glassInfos.designMaterials_glass.currentLegMaterialIdTem = legMaterial.material_id;
                        }

                    }
                    if (isContain_material) {
                        legMaterial = legComponent.canChooseMaterials.get(0);
                        productData.product.glassInfos.designMaterials_glass.currentLegMaterialIdTem = legMaterial.material_id;
                    }

                    // This runs after the Tem ids are written above, so a frame material listed in
                    // the leg component's containMaterials takes precedence over them.
                    restoreLegSelection(legChildModel, frameComponent, frameMaterialData, legMaterial);

                    List<ComponentMaterial> List_legComponentMaterials = new ArrayList<>();
                    ComponentMaterial legComponentMaterial = new ComponentMaterial();
                    MaterialInfo legMaterialInfo = new MaterialInfo();
                    copyMaterialInfo(legMaterialInfo,legMaterial);

                    legComponentMaterial.ComponentId = legMaterial.component.component_id;
                    legComponentMaterial.Material = legMaterialInfo;
                    legComponentMaterial.ComponentName = legMaterial.component.component_name;
                    legComponentMaterial.MaterialId = legMaterial.material_id;

                    List_legComponentMaterials.add(legComponentMaterial);
                    addChosenMaterials(legChildModel, legChildModel.notShowDiskComponents, List_legComponentMaterials);

                    if (List_legComponentMaterials.size() > 0) {
                        RenderModel renderModel = new RenderModel();
                        renderModel.ModelId = legChildModel.model_id;
                        renderModel.ComponentMaterials = List_legComponentMaterials;
                        models.add(renderModel);
                    }

                } else {

                    // materials.get(1) is the leg list of the disk data, indexed by tempIndexs[1];
                    // the frame is unchanged here, so the stored leg choice is used directly.
                    MaterialDataInfo legMaterialData = productData.diskData.materials.get(1).get(diskTempMap.get(1));
                    ChildModel legChildModel = legMaterialData.component.childModel;
                    productData.tempModel = legChildModel;

                    productData.product.glassInfos.designMaterials_glass.currentLegIdTem = legChildModel.model_id;
                    productData.product.glassInfos.designMaterials_glass.currentLegComponentIdTem = legMaterialData.component_id;
                    productData.product.glassInfos.designMaterials_glass.currentLegMaterialIdTem = legMaterialData.material_id;

                    restoreLegSelection(legChildModel, frameComponent, frameMaterialData, legMaterialData);


                    List<ComponentMaterial> List_legComponentMaterials = new ArrayList<>();
                    ComponentMaterial legComponentMaterial = new ComponentMaterial();
                    MaterialInfo legMaterialInfo = new MaterialInfo();
                    copyMaterialInfo(legMaterialInfo,legMaterialData);

                    legComponentMaterial.ComponentId = legMaterialData.component.component_id;
                    legComponentMaterial.Material = legMaterialInfo;
                    legComponentMaterial.ComponentName = legMaterialData.component.component_name;
                    legComponentMaterial.MaterialId = legMaterialData.material_id;

                    List_legComponentMaterials.add(legComponentMaterial);
                    addChosenMaterials(legChildModel, legChildModel.notShowDiskComponents, List_legComponentMaterials);

                    if (List_legComponentMaterials.size() > 0) {
                        RenderModel renderModel = new RenderModel();
                        renderModel.ModelId = legChildModel.model_id;
                        renderModel.ComponentMaterials = List_legComponentMaterials;
                        models.add(renderModel);
                    }

                }

                RenderParams renderParams = new RenderParams();
                renderParams.FocalDistance = 0.6;

                renderParams.modelId = productData.product.modelInfo.model_id;

                renderParams.modelCategoryId = productData.product.modelInfo.model_category_id;
                fillSpecs(renderParams);
                renderParams.models = models;


                // The same override as in buildFrameRenderJson, applied to whichever model holds
                // the supplied material's component.
                if (canFrameChooseMaterial != null) {
                    for (RenderModel model : renderParams.models) {

                        for (ComponentMaterial componentMaterial : model.ComponentMaterials) {

                            if (componentMaterial.ComponentId.equals(canFrameChooseMaterial.component_id)) {
                                componentMaterial.MaterialId = canFrameChooseMaterial.material_id;
                                componentMaterial.Material = new MaterialInfo();
                                copyMaterialInfo(componentMaterial.Material,canFrameChooseMaterial);
                                break;
                            }

                        }
                    }
                }

                Gson gson = new Gson();

                resString =  gson.toJson(renderParams);
            }

            //非眼镜
        }else if(productData.product.shirtInfos !=null){

            // Each tab contributes at most one model, except where several canChooseModels match.
            // index counts only the tabs that use a two-level choice, so tempIndexs holds one
            // entry per such tab, in tab order.
            List<RenderModel> models = new ArrayList<RenderModel>();

            List<TabData> canTabDatas = productData.product.shirtInfos.tabData;

            int index = 0;

            // Example: tabs T0 with three choosable materials, T1 with one selected material, and
            // T2 with two, with tempIndexs [2, 0]. T0 uses material 2, T1 takes the else path
            // without consuming an index, and T2 uses material 0.
            for (int i = 0; i < canTabDatas.size(); i++) {


                List<ComponentMaterial> List_payModelComponentMaterials = new ArrayList<>();
                TabData tabData = canTabDatas.get(i);

                // A tab counts as two-level when it has more than one choosable material, or
                // exactly one that is not selected while unchoosable materials exist.
                List<MaterialDataInfo> H5ShirtDisks = tabData.canChooseMaterials;
                // When exactly one choosable material exists, the condition calls size() on this
                // list, so it must be non-null there; the zero-material path below checks it for
                // null.
                List<MaterialDataInfo> canNotChooseMaterials_temp = tabData.canNotChooseMaterials;

                //判断是否二级选择
                if (H5ShirtDisks.size() > 1 || (H5ShirtDisks.size() == 1 && canNotChooseMaterials_temp.size() != 0 && (!H5ShirtDisks.get(0).component.isSelect))) {

                    // When tempIndexs runs out before the two-level tabs do, the remaining tabs
                    // add no model.
                    if (diskTempMap.size() > index) {
                        MaterialDataInfo diskData = H5ShirtDisks.get(diskTempMap.get(index));
                        // diskIndex is stored on the tab; the zero-material path reads it later to
                        // choose among the unchoosable materials.
                        tabData.diskIndex = diskTempMap.get(index);
                        index++;

                        for (ChildModel childModel : tabData.canChooseModels) {

                            // Only child models whose model_id equals the selected material's
                            // component model_id receive the material and the hidden components.
                            if (diskData.component.model_id.equals(childModel.model_id)) {

                                // tempModel is set from the first tab only.
                                if (i == 0) {
                                    productData.tempModel = childModel;
                                }

                                ComponentMaterial componentMaterial = new ComponentMaterial();
                                MaterialInfo materialInfo = new MaterialInfo();

                                copyMaterialInfo(materialInfo,diskData);

                                componentMaterial.ComponentId = diskData.component.component_id;
                                componentMaterial.Material = materialInfo;
                                componentMaterial.ComponentName = diskData.component.component_name;
                                componentMaterial.MaterialId = diskData.material_id;
                                List_payModelComponentMaterials.add(componentMaterial);

                                addChosenMaterials(childModel, childModel.notShowDiskComponents, List_payModelComponentMaterials);

                                if (List_payModelComponentMaterials.size() > 0) {
                                    RenderModel renderModel = new RenderModel();
                                    renderModel.ModelId = childModel.model_id;
                                    renderModel.ComponentMaterials = List_payModelComponentMaterials;
                                    models.add(renderModel);
                                }

                            }
                        }
                    }
                } else {

                    // The single-choice and zero-choice paths always render against the tab's
                    // first model, so canChooseModels must be non-empty.
                    ChildModel childModel = tabData.canChooseModels.get(0);
                    //选中了配色
                    if (H5ShirtDisks.size() == 1) {
                        // With one selected material, the first choosable material of its
                        // component is used, and only when its child model id equals the
                        // component's model_id.
                        ModelComponent fisrtComponent = H5ShirtDisks.get(0).component;
                        addMatchingComponentMaterial(fisrtComponent.childModel, fisrtComponent, List_payModelComponentMaterials);
                    }

                    //还没有点配色呢？ 应该是默认色
                    if (H5ShirtDisks.size() == 0) {

                        // With no choosable materials, the unchoosable material at tab.diskIndex
                        // is used, or the first when that index is out of range; for example
                        // diskIndex 3 with two entries picks entry 0. An empty non-null list
                        // throws on get(0).
                        MaterialDataInfo diskData = null;

                        if (canNotChooseMaterials_temp != null) {

                            if (canNotChooseMaterials_temp.size() > tabData.diskIndex) {
                                diskData = canNotChooseMaterials_temp.get(tabData.diskIndex);
                            } else {
                                diskData = canNotChooseMaterials_temp.get(0);
                            }
                        }

                        if(diskData != null){
                            ModelComponent component = diskData.component;
                            addMatchingComponentMaterial(component.childModel, component, List_payModelComponentMaterials);

                        }
                    }

                    // Hidden, pre-chosen components are appended after any material from the two
                    // paths above.
                    addChosenMaterials(childModel, childModel.notShowDiskComponents, List_payModelComponentMaterials);

                    if (List_payModelComponentMaterials.size() > 0) {
                        RenderModel renderModel = new RenderModel();
                        renderModel.ModelId = childModel.model_id;
                        renderModel.ComponentMaterials = List_payModelComponentMaterials;
                        models.add(renderModel);
                    }
                }
            }

            // This branch sets no FocalDistance, unlike the glass branch.
            RenderParams renderParams = new RenderParams();
            renderParams.modelId = productData.product.modelInfo.model_id;
            renderParams.modelCategoryId = productData.product.modelInfo.model_category_id;
            fillSpecs(renderParams);
            renderParams.models = models;
            Gson gson = new Gson();
            resString = gson.toJson(renderParams);

        //其他
        }else{


            // The generic branch draws on three product-level component lists and filters each one
            // by model id for every child model.
            List<ModelComponent> componentArrayList = productData.product.canChooseComponents;
            List<ModelComponent> componentArrayList_unHave = productData.product.canNotChooseComponents;
            List<ModelComponent> componentArrayList_show = productData.product.notShowDiskComponents;


            List<RenderModel> models = new ArrayList<RenderModel>();
            List<ChildModel> childModels = productData.product.childmodelList;
            for (ChildModel childModel : childModels) {

                List<ComponentMaterial> List_payModelComponentMaterials = new ArrayList<>();
                // The order within each model is fixed: components picked by index, then
                // unchoosable components, then hidden pre-chosen ones.
                addMaterialsByIndex(childModel, componentArrayList, diskTempMap, List_payModelComponentMaterials);

                //---2级菜单看不见---

                addUnchosenMaterials(childModel, componentArrayList_unHave, List_payModelComponentMaterials);


                //---不用展示,提前选择的碎片
                addChosenMaterials(childModel, componentArrayList_show, List_payModelComponentMaterials);


                // Child models that match no component are left out of the request.
                if (List_payModelComponentMaterials.size() > 0) {
                    RenderModel renderModel = new RenderModel();
                    renderModel.ModelId = childModel.model_id;
                    renderModel.ComponentMaterials = List_payModelComponentMaterials;
                    models.add(renderModel);

                }
            }

            //默认渲染
            RenderParams renderParams = new RenderParams();
            renderParams.modelId = productData.product.modelInfo.model_id;
            renderParams.modelCategoryId = productData.product.modelInfo.model_category_id;
            fillSpecs(renderParams);
            renderParams.models = models;
            Gson gson = new Gson();
            resString = gson.toJson(renderParams);
        }
        return resString;
    }

    /**
     * Passing null means no override, and the glass branch never takes the buildFrameRenderJson
     * shortcut.
     */
    private String buildDefaultRenderJson() {
        return buildRenderJson(null);
    }

    /**
     * Uses the component's first choosable material, and adds it only when the given child model
     * owns that component. get(0) runs before the ownership test, so canChooseMaterials must be
     * non-empty even for child models that do not match.
     */
    private void addMatchingComponentMaterial(ChildModel childModel, ModelComponent match_component,
                                              List<ComponentMaterial> List_payModelComponentMaterials) {
        MaterialDataInfo diskData = match_component.canChooseMaterials.get(0);


        if (childModel.model_id.equals(match_component.model_id)) {
            ComponentMaterial componentMaterial = new ComponentMaterial();
            MaterialInfo materialInfo = new MaterialInfo();

            copyMaterialInfo(materialInfo,diskData);

            componentMaterial.ComponentId = match_component.component_id;
            componentMaterial.Material = materialInfo;
            componentMaterial.ComponentName = match_component.component_name;

            componentMaterial.MaterialId = diskData.material_id;
            List_payModelComponentMaterials.add(componentMaterial);

        }
    }

    /**
     * Component i uses tempIndexs[i], so tempIndexs must be at least as long as the component
     * list. Example: components C0 and C1 with tempIndexs [1, 0] give C0 its second material and
     * C1 its first.
     */
    private void addMaterialsByIndex(ChildModel childModel, List<ModelComponent> componentArrayList, List<Integer> diskTempMap, List<ComponentMaterial> List_payModelComponentMaterials) {

        for (int i = 0; i < componentArrayList.size(); i++) {
            ModelComponent component = componentArrayList.get(i);

            // diskIndex is written back for every component, whichever child model is being
            // processed, so later readers see the latest selection.
            component.diskIndex = diskTempMap.get(i);

            MaterialDataInfo diskData = component.canChooseMaterials.get(component.diskIndex);

            if (childModel.model_id.equals(component.model_id)) {
                ComponentMaterial componentMaterial = new ComponentMaterial();
                MaterialInfo materialInfo = new MaterialInfo();

                copyMaterialInfo(materialInfo,diskData);

                componentMaterial.ComponentId = component.component_id;
                componentMaterial.Material = materialInfo;
                componentMaterial.ComponentName = component.component_name;
                componentMaterial.MaterialId = diskData.material_id;
                List_payModelComponentMaterials.add(componentMaterial);
            }
        }
    }

    /**
     * Uses the first choosable material when one exists, and otherwise the unchoosable material at
     * the component's diskIndex.
     */
    private void addUnchosenMaterials(ChildModel childModel, List<ModelComponent> components, List<ComponentMaterial>
            List_payModelComponentMaterials) {

        for (final ModelComponent component : components) {

            MaterialDataInfo diskData;
            if (component.canChooseMaterials.size() == 0) {
                diskData = component.canNotChooseMaterials.get(component.diskIndex);
            } else {
                diskData = component.canChooseMaterials.get(0);
            }

            if (childModel.model_id.equals(component.model_id)) {
                ComponentMaterial componentMaterial = new ComponentMaterial();
                MaterialInfo materialInfo = new MaterialInfo();

                copyMaterialInfo(materialInfo,diskData);

                componentMaterial.ComponentId = component.component_id;
                componentMaterial.Material = materialInfo;
                componentMaterial.ComponentName = component.component_name;
                componentMaterial.MaterialId = diskData.material_id;
                List_payModelComponentMaterials.add(componentMaterial);
            }


        }
    }


    /**
     * Uses each component's material at its stored diskIndex; materials flagged isGlassFrame are
     * skipped, and the model-id test keeps only the given child model's components.
     */
    private void addChosenMaterials(ChildModel childModel, List<ModelComponent> components, List<ComponentMaterial>
            List_payModelComponentMaterials) {

        for (final ModelComponent component : components) {

            final MaterialDataInfo diskData = component.canChooseMaterials.get(component.diskIndex);

            if (!diskData.isGlassFrame) {
                if (childModel.model_id.equals(component.model_id)) {
                    ComponentMaterial componentMaterial = new ComponentMaterial();
                    MaterialInfo materialInfo = new MaterialInfo();

                    copyMaterialInfo(materialInfo,diskData);

                    componentMaterial.ComponentId = component.component_id;
                    componentMaterial.Material = materialInfo;
                    componentMaterial.ComponentName = component.component_name;
                    componentMaterial.MaterialId = diskData.material_id;
                    List_payModelComponentMaterials.add(componentMaterial);
                }
            }


        }
    }

    /**
     * imageUrl fills both imageUrl and toolTipImage; the other fields are copied one to one under
     * renamed keys.
     */
    private void copyMaterialInfo(MaterialInfo materialInfo, MaterialDataInfo diskData) {
        materialInfo.materialId = diskData.material_id;
        materialInfo.materialName = diskData.material_name;
        materialInfo.price = diskData.material_price;
        materialInfo.imageUrl = diskData.image_url;
        materialInfo.toolTipImage = diskData.image_url;
        materialInfo.category_id = diskData.category_id;
        materialInfo.image_url_50_50 = diskData.image_url_50_50;
        materialInfo.material_unit = diskData.material_unit;
        materialInfo.material_unit_percent = diskData.material_unit_percent;
        materialInfo.material_source_price = diskData.material_source_price;
        materialInfo.material_texture_id = diskData.material_texture_id;
    }

    @Override
    public void showColorDialog() {
        // Opens the same dialog that confirmDegree opens.
        detailView.showEyeGlassDialog();
    }

    /**
     * The new id is also written back into the intent so that later reads of the intent see it;
     * the next init() fetches this id.
     */
    @Override
    public void selectColor(String newGoodsId) {
        goodsId = newGoodsId;
        activity.getIntent().putExtra("goodsID", goodsId);
    }

    @Override
    public void showSpecDialog() {
        detailView.showAddToCartDialog();
    }

    @Override
    public void selectSpec(String specId) {

        // writeDegreeView must be attached before this call, since this line has no null check
        // even though the callbacks have one.
        writeDegreeView.showWriteDegreeLoading();

        // parseJson returns null, so a success carries no data and only hides the loading state
        // and finishes the write-degree view.
        NetApi.saveProfileInfo(specId, new GsonCallback(Void.class) {
            protected Void parseVoid(String jsonString) throws Exception {
                return null;
            }

            public void handleSuccess(Void data) {
                if (writeDegreeView != null) {
                    writeDegreeView.hideWriteDegreeLoading();
                    writeDegreeView.finishWriteDegree();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (writeDegreeView != null) {
                    writeDegreeView.hideWriteDegreeLoading();
                    writeDegreeView.showWriteDegreeText(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleSuccess((Void) o);
            }

            @Override
            protected Object parseJson(String jsonString) throws Exception {
                return parseVoid(jsonString);
            }
        }, activity.getTag());
    }

    @Override
    public void showDegreeDialog() {
        detailView.showGlassDegreeDialog();
    }

    @Override
    public String getSelectedDegree() {
        // This returns the current goods id.
        return goodsId;
    }

    @Override
    public void init() {
        // On the first call productData is null, so nothing is cached; for a reload of a glass
        // model, the model id and sign info are kept for restoreSignState.
        if (productData != null) {
            if (productData.isGlassModle()) {
                cachedModelId = productData.currentModle.model_id;
                cachedSignInfo = productData.signInfo;
            }
        }

        detailView.showLoadingView();
        // The response body is parsed by parseProductData through the parseJson override, and the
        // result is delivered to handleProductData.
        NetApi.getProductDetail(goodsId, (Callback) new GsonCallback(ProductData.class) {
            protected ProductData parseProductData(String jsonString) throws Exception {
                //解析数据问题
                JSONObject json = new JSONObject(jsonString);

                Gson gson = new Gson();
                ProductData data;
                // Gson fills every mapped field first; the steps below then derive or overwrite
                // fields that depend on the response shape.
                data = gson.fromJson(json.toString(), ProductData.class);

                //非改证情况之下
                if (!isDegreeSet()) {
                    data.supplierInfo = data.supplier.SupplierStore;
                    data.suData = data.product.suData;
                    data.suData.imageUrl = data.suData.thumbnailPath;
                    try {
                        // getJSONObject throws JSONException when the key is missing or not an
                        // object; that is caught and printed, leaving the size fields as Gson set
                        // them.
                        JSONObject sizelist = json.getJSONObject("sizeList");
                        if (sizelist != null) {
                            ModelSizeList tempSize = gson.fromJson(sizelist.toString(), ModelSizeList.class);
                            data.sizeDetail = tempSize.sizeDetail;
                            data.sizeLists = tempSize.sizeList;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //改证状况之下
                else {
                    // With a degree set, suData must already be present from Gson, and imgList
                    // must be non-empty for get(0).
                    data.suData.imageUrl = data.imgList.get(0).img_s;
                    try {
                        // sizeList is read as an array here; sizeLists is replaced only after the
                        // whole array parses.
                        JSONArray sizeArray = json.getJSONArray("sizeList");
                        ArrayList<SizeList> sizeArrs = new ArrayList<SizeList>();
                        for (int j = 0; j < sizeArray.length(); j++) {

                            String sizeJson = sizeArray.get(j).toString();
                            SizeList sizeList = gson.fromJson(sizeJson, SizeList.class);
                            sizeArrs.add(sizeList);
                        }
                        data.sizeLists = sizeArrs;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return data;
            }


            // The order matters: productData is assigned before initSelectPosition and
            // restoreSignState read it, and the UI refresh follows them so the views see the
            // restored state.
            public void handleProductData(ProductData data) {
                if (detailView != null) {
                    detailView.hideLoadingView();
                    detailView.dismissGlassDialogs();

                    productData = data;
                    //默认价格改证价格改为第一个
                    productData.initSelectPosition();

                    restoreSignState();

                    // The use profile request runs only for glass models, and its response
                    // rebuilds the degree picker.
                    loadGlassProfileIfNeeded();

                    detailView.refreshShoppingBar();
                    detailView.showShoppingBar();
                    detailView.updateUi();
                    updateLoadState();
                }
            }


            // A failed fetch keeps the previous productData, so the error view appears only if no
            // product has ever loaded.
            @Override
            public void onFail(BYError error) {
                if (detailView != null) {
                    detailView.hideLoadingView();
                    detailView.showToast(error.getMessage());

                    updateLoadState();
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleProductData((ProductData) o);
            }

            @Override
            protected Object parseJson(String jsonString) throws Exception {
                return parseProductData(jsonString);
            }
        }, activity.getTag());
    }

    @Override
    public boolean isDegreeSet() {
        // Example: "10021" gives true and "10020" gives false; goodsId must be non-null.
        return goodsId.endsWith("1");
    }

    @Override
    public ProductData getProductData() {
        return productData;
    }

    /**
     * For glass models, this puts back the sign info cached by init(). It clears the leg sign when
     * the reloaded leg id differs from the cached model id, and clears the halitus sign when the
     * product does not support it. Disk data is then rebuilt, and that rebuild is skipped when
     * product is null.
     */
    private void restoreSignState() {
        if (productData.product != null) {

            if (productData.isGlassModle()) {

                productData.signInfo = cachedSignInfo;

                // currentLegId must be non-null, since equals is called on it.
                if (!productData.product.glassInfos.designMaterials_glass.currentLegId.equals(cachedModelId) && productData.signInfo != null) {
                    productData.signInfo.leg_sign_left = null;
                }

                //判断是否禁止使用地沥色
                if (!productData.getSupportHaliusSign()) {

                    if (productData.signInfo != null) {
                        productData.signInfo.halitus_sign_left = null;
                    }

                }

            }
            // The disk data is rebuilt after the sign state, so both reflect the new product.
            productData.getDiskData();
            productData.getDiskShowData();
        }
    }

    /**
     * Each attach method stores a sub-view reference; callbacks test these for null, and
     * clearDegree resets all of them.
     */
    @Override
    public void attachColorPickView(IColorPickView colorPickView) {
        this.colorPickView = colorPickView;
    }

    @Override
    public void attachDegreeChooseView(IDegreeChooseView degreeChooseView) {
        this.degreeChooseView = degreeChooseView;
    }

    @Override
    public void attachGlassChooseView(IGlassChooseView glassChooseView) {
        this.glassChooseView = glassChooseView;
    }

    @Override
    public void attachProductPageView(IProductPageView productPageView) {
        this.productPageView = productPageView;
    }

    @Override
    public void attachWriteDegreeView(IWriteDegreeView writeDegreeView) {
        this.writeDegreeView = writeDegreeView;
    }

    @Override
    public void refreshPrice() {
        // degreeChooseView must be attached and degreePicker built, via getDegreePicker or
        // loadUseProfile, before this runs, since neither is null-checked.
        degreeChooseView.showDegreeError();

        // The picker's current profile is sent; both success and failure reset the degree view,
        // and failure also shows the server message.
        NetApi.saveProfileInfo(degreePicker.createProfileInfo(), new GsonCallback(Void.class) {
            protected Void parseVoid(String jsonString) throws Exception {
                return null;
            }

            public void handleSuccess(Void data) {
                if (degreeChooseView != null) {
                    degreeChooseView.showDegreeEmpty();
                    degreeChooseView.hideDegreeLoading();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (degreeChooseView != null) {
                    degreeChooseView.showDegreeEmpty();
                    degreeChooseView.showDegreeSelected(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleSuccess((Void) o);
            }

            @Override
            protected Object parseJson(String jsonString) throws Exception {
                return parseVoid(jsonString);
            }
        }, activity.getTag());
    }

    @Override
    public DegreePicker getDegreePicker() {
        // The picker is created from the current productData on first use, so productData should
        // be loaded before this call.
        if (degreePicker == null) {
            createDegreePicker();
        }
        return degreePicker;
    }

    @Override
    public void confirmDegree() {
        detailView.showEyeGlassDialog();
    }

    private void createDegreePicker() {
        // The picker captures productData as it is now; loadUseProfile calls this again after the
        // profile is stored.
        degreePicker = new DegreePicker(productData);
    }

    /**
     * Nulls all view references and activity; pending callbacks then do nothing, but any new
     * request would throw on activity.getTag().
     */
    @Override
    public void clearDegree() {
        activity = null;
        detailView = null;
        degreeChooseView = null;
        colorPickView = null;
        productPageView = null;
        glassChooseView = null;
        writeDegreeView = null;
    }

    @Override
    public void submitOrder() {
        // Each step runs only when its view is attached.
        if (writeDegreeView != null) {
            writeDegreeView.finishWriteDegree();
        }
        if (degreeChooseView != null) {
            degreeChooseView.showDegreeLoading();
        }
    }

    /**
     * Posts the current suid, model id, quantity, supplier id and the two extension JSON strings
     * as a cart add. On success the local count grows by goodsNum (3 in the cart plus 2 gives 5)
     * and the dialog closes. productData and supplierInfo must be non-null.
     */
    @Override
    public void onViewResume() {
        NetApi.addShopCar(productData.getCurrentSuid(), productData.getModleId(), productData.goodsNum, productData
                .supplierInfo._supplier_id, buildExtendInfoJson(), buildPerformExtendsJson(), activity, new
                GsonCallback(Void.class) {
                    protected Void parseVoid(String jsonString) throws Exception {
                        return null;
                    }

                    public void handleSuccess(Void data) {
                        if (detailView != null) {
                            detailView.hideSpecDialogLoading();
                            cartCount = cartCount + productData.goodsNum;
                            detailView.setGoodsNum(cartCount);
                            detailView.showAutoRecommend();
                            detailView.showToast(R.string.product_edit_add_shop_car_success);
                            detailView.dismissAddToCartDialog();
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        if (detailView != null) {
                            detailView.hideSpecDialogLoading();
                            detailView.showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object o) throws Exception {
                        handleSuccess((Void) o);
                    }

                    @Override
                    protected Object parseJson(String jsonString) throws Exception {
                        return parseVoid(jsonString);
                    }
                }, activity.getTag());
    }

    /**
     * Sends the same payload as onViewResume to buyNow; on success it updates the count the same
     * way, closes the buy dialog and opens order confirmation.
     */
    @Override
    public void onViewPause() {

        NetApi.buyNow(productData.getCurrentSuid(), productData.getModleId(), productData.goodsNum, productData
                .supplierInfo._supplier_id, buildExtendInfoJson(), buildPerformExtendsJson(), activity, new
                GsonCallback(Void.class) {
                    protected Void parseVoid(String jsonString) throws Exception {
                        return null;
                    }

                    public void handleSuccess(Void data) {
                        if (detailView != null) {
                            detailView.hideSpecDialogLoading();
                            cartCount = cartCount + productData.goodsNum;
                            detailView.setGoodsNum(cartCount);
                            detailView.dismissBuyDialog();
                            detailView.openOrderConfirm();
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        if (detailView != null) {
                            detailView.hideSpecDialogLoading();
                            detailView.showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object o) throws Exception {
                        handleSuccess((Void) o);
                    }

                    @Override
                    protected Object parseJson(String jsonString) throws Exception {
                        return parseVoid(jsonString);
                    }
                }, activity.getTag());
    }

    @Override
    public void onViewDestroy() {
        // Replaces cartCount with the server value instead of adding to it.
        NetApi.getShopCarNum(new GsonCallback(Long.class) {
            protected Long parseLong(String jsonString) throws Exception {
                // A body that is not valid JSON throws from this constructor, outside the try, and
                // reaches the callback framework; a missing "num" key leaves the count at 0.
                JSONObject json = new JSONObject(jsonString);
                long num = 0;
                try {
                    num = json.getLong("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return num;
            }

            public void handleCartCount(Long num) {
                if (detailView != null) {
                    cartCount = num;
                    detailView.setGoodsNum(cartCount);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (detailView != null) {
                    detailView.showToast(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleCartCount((Long) o);
            }

            @Override
            protected Object parseJson(String jsonString) throws Exception {
                return parseLong(jsonString);
            }
        }, activity.getTag());
    }

    @Override
    public void showComments() {
        // Page index 2 is the one selected here.
        detailView.setCurrentPage(2);
    }

    @Override
    public void showGraphicDetailTab() {
        detailView.showGraphicDetailTab();
    }

    @Override
    public void showDefaultTitle() {
        detailView.showDefaultTitle();
    }

    /**
     * Three payload shapes exist: glass extend info, with left-side signs copied when non-empty
     * and right-side signs always empty; carve content for products with a model; and a
     * single-entry productSigns list otherwise. The glass path changes productData.glassExtendinfo
     * in place.
     */
    private String buildExtendInfoJson() {
        // 扩展信息
        String tempExtendInfo = "";

        if (productData.isGlass() && productData.glassExtendinfo != null) {
            if (productData.signInfo != null) {
                //左眼地沥色
                if (!BYStringHelper.isEmpty(productData.signInfo.halitus_sign_left)) {
                    productData.glassExtendinfo.halitus_sign_left = productData.signInfo.halitus_sign_left;
                } else {
                    productData.glassExtendinfo.halitus_sign_left = "";
                }

                //左眼地圈字
                if (!BYStringHelper.isEmpty(productData.signInfo.leg_sign_left)) {
                    productData.glassExtendinfo.leg_sign_left = productData.signInfo.leg_sign_left;
                } else {
                    productData.glassExtendinfo.leg_sign_left = "";
                }

            } else {
                //左眼地沥色
                productData.glassExtendinfo.halitus_sign_left = "";

                //左眼地圈字
                productData.glassExtendinfo.leg_sign_left = "";
            }

            // The right-side fields are cleared on every glass call, whatever signInfo holds.
            productData.glassExtendinfo.halitus_sign_right = "";
            productData.glassExtendinfo.leg_sign_right = "";

            Gson gson = new Gson();
            tempExtendInfo = gson.toJson(productData.glassExtendinfo);

        } else if (productData.isHaveModle()) {
            ModeCarveExtendInfo extendinfo = new ModeCarveExtendInfo();
            if (productData.signInfo != null) {
                extendinfo.content = productData.signInfo.content;
            }

            Gson gson = new Gson();
            tempExtendInfo = gson.toJson(extendinfo);

        } else {
            // Without signInfo, productSigns is left as constructed, and Gson omits null fields by
            // default.
            NoModeCarveExtendInfo extendinfo = new NoModeCarveExtendInfo();


            if (productData.signInfo != null) {

                ArrayList<ProductSigns> productSigns = new ArrayList<>();
                ProductSigns signs = new ProductSigns();
                signs.carve_content = productData.signInfo.content;
                // carveInfo must be non-null whenever signInfo is set on this path.
                signs.carve_id = productData.carveInfo.carveId;
                productSigns.add(signs);
                extendinfo.productSigns = productSigns;
            }

            Gson gson = new Gson();
            tempExtendInfo = gson.toJson(extendinfo);
        }

        return tempExtendInfo;
    }

    private String buildPerformExtendsJson() {

        // Both lists start empty, so the JSON carries empty arrays when no sign is set.
        PerformExtends performExtends = new PerformExtends(new ArrayList<Halitus>(), new ArrayList<Sign>());


        if (productData.signInfo != null) {

            if (!BYStringHelper.isEmpty(productData.signInfo.halitus_sign_left)) {
                Halitus h = new Halitus();
                h.sm = productData.getModleId();
                performExtends.halitus.add(h);
            }

            // The leg sign and the content each add one Sign, so both set gives two identical
            // entries built by addSign.
            if (!BYStringHelper.isEmpty(productData.signInfo.leg_sign_left)) {
                addSign(performExtends.sign);
            }

            if (!BYStringHelper.isEmpty(productData.signInfo.content)) {
                addSign(performExtends.sign);
            }
        }

        Gson gson = new Gson();

        return gson.toJson(performExtends);
    }

    /**
     * For products with a model, pr is "0" and sm is the current model id; otherwise pr is the
     * model id and sm is "0".
     */
    private void addSign(List<Sign> sign) {
        Sign sign2 = new Sign();
        if (productData.isHaveModle()) {
            sign2.pr = String.valueOf(0);
            sign2.sm = productData.currentModleId;
        } else {
            sign2.pr = productData.getModleId();
            sign2.sm = String.valueOf(0);
        }

        sign.add(sign2);
    }

    /**
     * 刷新数据
     */

    public void loadUseProfile() {

        // On success the profile is stored, the shopping bar refreshes, and the degree picker is
        // rebuilt so it reads the new profile.
        NetApi.getUseProfile(new GsonCallback(UseProfile.class) {
            public void handleUseProfile(UseProfile data) {
                if (detailView != null) {
                    productData.useProfile = data;
                    detailView.refreshShoppingBar();
                    createDegreePicker();
                }
            }

            @Override
            public void onFail(BYError error) {
                if (detailView != null) {
                    detailView.showToast(error.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                handleUseProfile((UseProfile) o);
            }
        }, activity.getTag());
    }

    /**
     * detailView must be non-null; both callers check it first.
     */
    private void updateLoadState() {
        if (productData == null) {
            detailView.showNetErrorView();
        } else {
            detailView.hideNetErrorView();
        }
    }

    /**
     * 眼镜的弹窗获取合适值等
     */
    private void loadGlassProfileIfNeeded() {
        // Only glass models request the use profile.
        if (productData.isGlassModle()) {
            loadUseProfile();
        }
    }
    /**
     * Looks in the leg model for a component named like the frame component. If that component's
     * containMaterials includes the frame material's id, it writes the leg model id and that
     * entry's component and material ids into the designMaterials_glass leg fields.
     */
    private void restoreLegSelection(ChildModel childModel, ModelComponent frameComponent, MaterialDataInfo
            frameMaterial, MaterialDataInfo legMaterial) {
        // When no name matches, this fresh component stays in place and the null-or-empty check
        // below ends the method.
        ModelComponent finalComponent = new ModelComponent();
        for (ModelComponent component2 : childModel.canChooseComponents) {
            if (frameComponent.component_name.equals(component2.component_name)) {
                finalComponent = component2;
                break;
            }
        }
        if (finalComponent.containMaterials == null || finalComponent.containMaterials.size() == 0) {
            return;
        }
        for (MaterialDataInfo data : finalComponent.containMaterials) {

            // There is no break, so when several entries share the frame material's id, the last
            // one sets the ids.
            if (data.material_id.equals(frameMaterial.material_id)) {
                productData.product.glassInfos.designMaterials_glass.currentLegIdTem = childModel.model_id;
                productData.product.glassInfos.designMaterials_glass.currentLegComponentIdTem =data
                        .component_id;
                productData.product.glassInfos.designMaterials_glass.currentLegMaterialIdTem =data
                        .material_id;

            }
        }
    }
}
