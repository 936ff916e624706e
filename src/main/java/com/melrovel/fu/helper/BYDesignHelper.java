/*
 * Holds the parsed state of one design being edited and turns it back into request payloads for
 * rendering, style updates and saving. updateDesignData clears the shared maps, parses the editor
 * JSON into models, tree points, parts, components and materials, then links them into an object
 * graph under mainModel and a ModelTreePoint tree rooted at root. Part switching, mask lookups and
 * the render, style and save builders all read and change that graph, so parsing must finish
 * before they are used. Network calls go through the BYVolleyHelper request queue, parse replies
 * in an AsyncTask and report through the nested callback interfaces. One static instance is
 * shared; render, style update, save and mask loading first check that it exists and is
 * initialized, and reset or destroyInstance clear it.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYAppointment;
import com.melrovel.fu.domain.BYMask;
import com.melrovel.fu.domain.design.BYBaseDesignData;
import com.melrovel.fu.domain.design.BYCustomerDesignData;
import com.melrovel.fu.domain.design.BYMaskPerspectives;
import com.melrovel.fu.domain.design.Component;
import com.melrovel.fu.domain.design.ComponentMask;
import com.melrovel.fu.domain.design.Material;
import com.melrovel.fu.domain.design.Model;
import com.melrovel.fu.domain.design.ModelTreePoint;
import com.melrovel.fu.domain.design.PartCategoryRelation;
import com.melrovel.fu.domain.design.SignMapInfo;
import com.melrovel.fu.utils.BYJsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYDesignHelper implements Serializable {

	/**
	 * Passed to doSave as up_type, and getCustormerDesign writes the value unchanged into the
	 * saved design's "status" field.
	 */
	public static final  int SAVE_TYPE_SHOPCART = 1; //保存到购物车
	public static final  int SAVE_TYPE_WORKS = 2; //只保存到作品列表
	
	/**
	 * Sent by loadMask as the requested mask "width" and "height"; getMaskCodeByTapPosition uses
	 * the size stored in each BYMask instead.
	 */
	public static final int MASK_WIDTH = 800; // 蒙板宽度
	public static final int MASK_HEIGHT = 600; // 蒙板高度
	
	private static final String TAG = "DesignHelper";
	
	/**
	 * Set true only as the last step of updateDesignData and cleared by reset; the network reply
	 * handlers check it and drop replies that arrive after the instance was reset or destroyed.
	 */
	public boolean isInitialized = false;
	
	/**
	 * True while updateDesignData is parsing and linking data; it is set back to false just before
	 * isInitialized becomes true.
	 */
	public boolean isLoading = false;


	
	/**
	 * Replaced on every parse by initBaseData after reset has nulled it; its subModelIDs and
	 * sub_model_info are rewritten by updateUsedModelList whenever parts switch models.
	 */
	public BYBaseDesignData baseDesignData = null;

	/**
	 * Built by initMaskData from the "customerDesignData" object; its maskPersMap, keyed by image
	 * index, drives mask lookups, image URLs and the saved perspectives.
	 */
	public BYCustomerDesignData customerDesignData = null;


	/**
	 * Only filled when the editor payload has a "bookTurn" object; reset clears it, so a payload
	 * without that key leaves it null.
	 */
	public BYAppointment appoint = null;


	/**
	 * Rebuilt from partMap's values on each parse, so its order follows HashMap iteration; save
	 * naming, getUsedModelCompList and getDisplayPartMap read it.
	 */
	public List<PartCategoryRelation> partList = new ArrayList<PartCategoryRelation>();


	/**
	 * Read by getMaskCodeByTapPosition with keys taken modulo 8; this class only reads and clears
	 * it, and reset also empties maskUrl when it is non-null.
	 */
	public Map<Integer, BYMask> maskMap = null;

	/**
	 * generateMaskUrl substitutes the {IMGINDEX} and {MASKCODE} placeholders in this text, so the
	 * value must contain those tokens to vary per image and mask.
	 */
	public String maskUrl = "";


	/**
	 * Component ids from the optional "NotShowComponents" array; they are excluded from mask
	 * lookups in both directions and from getUsedDisplayModelComp. reset leaves it as is, and
	 * updateNoShowCompList replaces it only when a non-empty array arrives.
	 */
	public List<Integer> NoShowComponentList = new ArrayList<Integer>();
	
	/**
	 * Keyed by model_id and holding the main model plus every child model; package-private so
	 * findUsedMainComp can read it through the static instance.
	 */
	Map<Integer, Model> modelMap = new HashMap<Integer, Model>();
	/**
	 * Keyed by component_id; the linking loops in updateDesignData use it to attach materials and
	 * to hang components on their models.
	 */
	private Map<Integer, Component> componentMap = new HashMap<Integer, Component>();
	/**
	 * Keyed by part id; the source that partList is copied from, and the lookup
	 * updatePartUsedModel uses to reach a tree point's part.
	 */
	private Map<Integer, PartCategoryRelation> partMap = new HashMap<Integer, PartCategoryRelation>();
	/**
	 * Keyed by tree point id; buildTree puts the synthetic root here in place of the main model's
	 * own point.
	 */
	private Map<Integer, ModelTreePoint> modelTreeMap = new HashMap<Integer, ModelTreePoint>();

	/**
	 * Keyed by material_id and filled from both material arrays; a used material with the same id
	 * as a catalogue entry overwrites it, because UsedMaterials is read second.
	 */
	private Map<Integer, Material> materialMap = new HashMap<Integer, Material>();
	/**
	 * Only materials whose "name" is non-blank; each is added to its component's materialList
	 * during linking.
	 */
	private List<Material> allMaterialList = new ArrayList<Material>();
	/**
	 * Each entry becomes its component's usedMaterial during linking; these are not filtered by
	 * name.
	 */
	private List<Material> usedMaterialList = new ArrayList<Material>();
	  
	
	  
	/**
	 * Rebuilt by buildTree with the main model's category_tree_id; models whose category_tree_id
	 * equals that id are attached to it rather than to the parsed point it replaced.
	 */
	public ModelTreePoint root;
	  
	/**
	 * Set by initMainModel and switched by setMainModel for complex designs; every payload builder
	 * starts from it.
	 */
	public Model mainModel;
	  
	  /**
	   * The Context given to the first getInstance call; later calls do not replace it, and
	   * getString resolves resources through it.
	   */
	  private Context ct;
	  
	  public boolean isTop = false;
	  
	  /**
	   * The shared instance; many methods read state through it rather than through this, so the
	   * two must be the same object.
	   */
	  static BYDesignHelper helper = null;
	  
	  /**
	   * initializeDesignHelper always passes 0 as netError and reports transport failures through
	   * onNetError instead.
	   */
	  public interface onDesignHelperInitializedCallback{
		  public void onInitialized(boolean success, int netError, String errorDetail);
		  public void onNetError();
	  }
	  
	  
	  /**
	   * loadMask calls onGetResponse on the main thread after parsing the "current" block of the
	   * reply.
	   */
	  public interface onLoadMaskCallBack{
		  public void onGetResponse(boolean success,String url,int width, String errorDetail);
		  public void onNetError();
	  }
	  
	  /**
	   * Fired on the main thread after the background run of updateAllPartUsedModel finishes.
	   */
	  public interface OnUpdateAllPartUsedModelCallback{
		  public void onUpdated();
	  }
	  
	  /**
	   * Creates the instance on the first call only; the Context passed later is ignored.
	   */
	  public static BYDesignHelper getInstance(Context ct) {
		  if (helper == null) {
			  helper = new BYDesignHelper(ct);
		  }
		return helper;
	}
	  
	  /**
	   * Resets whatever instance is stored in the static field, then drops it, so pending reply
	   * handlers that check helper see null and return early.
	   */
	  public void destroyInstance() {
		  if (helper != null) {
			  helper.reset();
		  }
		  helper = null;
	  }

	  /**
	   * Orders map entries by their tree point's layer, lower layers first; equal layers compare
	   * as 0.
	   */
	  private class ModelTreePointComparator implements Comparator<Map.Entry<Integer, ModelTreePoint>>
	  {
	      @Override
	      public int compare(Map.Entry<Integer, ModelTreePoint> lhs, final Map.Entry<Integer, ModelTreePoint> rhs)
	      {
	    	  ModelTreePoint pointL = lhs.getValue();
	    	  ModelTreePoint pointR = rhs.getValue();
	    	  int layerL = pointL.layer;
	    	  int layerR = pointR.layer;
	    	  if (layerL > layerR) {
				return 1;
			}
	    	  else if (layerL == layerR) {
				  return 0;
			}
	    	  else {
				return -1;
			}
	      }
	  }
	  
  	
  	
	  
	  /**
	   * Private so that instances come only through getInstance.
	   */
	  private BYDesignHelper(Context ct)
	  {
		  this.ct = ct;
	  }
	 
	  /**
	  * 用于监听customerDesignData类中的数据变化
	  */
	  public void setOnCustDesgDataUpdatListener(mOnCustDesgDtaUpdtListener listener) {
		  custDesgDataUpdListener = listener;
	  }
	  private mOnCustDesgDtaUpdtListener custDesgDataUpdListener;
	  /**
	   * Receives a BYCustomerDesignData snapshot; the listener is stored by
	   * setOnCustDesgDataUpdatListener.
	   */
	  public static interface mOnCustDesgDtaUpdtListener {
		  public void onUpdate( BYCustomerDesignData custDesgData );
	  }
	  
	public void getPartByPartID(int partID){
		
	}

	  /**
	   * 更新数据
	   * @param editorDataJs
	   * @throws JSONException
	   */
	  public void updateDesignData(JSONObject editorDataJs) throws JSONException {
		  // Step order matters: reset empties every map, initBaseData must run before
		  // initMainModel, which writes isComplexDesign into baseDesignData, and updateMaps must
		  // fill all maps before buildTree and the linking loops below read them.
		  isLoading = true;
		  // Kept after reset because generateRenderInfo later reads
		  // "customerDesignData.perspectiveObjs" from this raw payload.
		  originalEditorDataJs = editorDataJs;
		  
		  // Clears the previous design so that entries from an earlier payload cannot be linked
		  // into this one; it also sets isInitialized to false until parsing ends.
		  this.reset();
		  // "bookTurn" is optional, but every other key below is read with getJSONObject or
		  // getJSONArray, which throws JSONException when the key is missing and leaves
		  // isInitialized false.
		  if (editorDataJs.has("bookTurn")) {
			  initAppoint(editorDataJs.getJSONObject("bookTurn"));
		  }
		  	
		  // Must precede initMainModel, which writes isComplexDesign into the object created here.
		  initBaseData(editorDataJs.getJSONObject("designDataDTO"));
		  initMainModel(editorDataJs.getJSONObject("modelInfo"));
		  updateMaps(editorDataJs);
		  
		  initMaskData(editorDataJs.getJSONObject("customerDesignData"));
		  
		  // Built before models are attached, so root starts with the models of the point it
		  // replaces and later models with the main tree id are added straight to root.
		  buildTree(mainModel);
		  // Each parse rebuilds the list from partMap; reset has already cleared it, so parts are
		  // not duplicated.
		  for (PartCategoryRelation part : partMap.values()) {
			  partList.add(part);
		  }
		  //把该有的数据对应起来
		  for (Model mod : modelMap.values()) {
			  //将当前model对应的part找出来
			  PartCategoryRelation part = partMap.get(mod.model_part_id);
			  // Each model joins its part's modelMap; the part's usedModelID becomes the id of a
			  // model listed in sub_model_info. Example: with sub_model_info "12,15" and part 3
			  // owning models 12 and 20, part 3 uses model 12; if several of a part's models were
			  // listed, the last one iterated wins.
			  if (part != null) {
				  part.modelMap.put(mod.model_id, mod);
				  
				 //找到当前part对应的usedModel
				 List<Integer> subModelIDList =  baseDesignData.getSubModelIDs();

				 // Guards the case where no sub-model list was built because sub_model_info was
				 // blank; parts then keep their default usedModelID.
				 if (subModelIDList != null && subModelIDList.size() > 0) {
					if (subModelIDList.contains(mod.model_id)) {
						part.usedModelID = mod.model_id;
					}
				 }
			  }
			  
			  //将当前model挂到对应的树节点下
			  ModelTreePoint modt = modelTreeMap.get(mod.category_tree_id);
			  // After buildTree the main category id maps to root, so models of that category land
			  // on root; models whose tree id is unknown stay unattached.
			  if (modt != null) {
				  modt.modelList.add(mod);
			  }
		  }
		  // Hangs each component on the model with its model_id; components whose model is unknown
		  // are dropped from the graph.
		  for (Component component : componentMap.values()) {
			  Model mod = modelMap.get(component.model_id);
			  if (mod != null) {
				  mod.componentList.add(component);
			  }
		  }
		  // Gives each component its list of selectable materials; the list fills in
		  // MaterialDataInfo order.
		  for (Material material : allMaterialList) {
			  Component comp = componentMap.get(material.component_id);
			  if (comp != null) {
				  comp.materialList.add(material);
			  }
		  }
		  
		  // Marks the material each component currently uses; if UsedMaterials lists two for one
		  // component the later one wins, and entries for unknown components are only printed.
		  for (Material material : usedMaterialList) {
			  Component comp = componentMap.get(material.component_id);
			  if (comp != null) {
				  comp.usedMaterial = material;
			  }else {
				  System.out.print("Got error material that has no Component\n");
			  }
		  }
		  // isInitialized is only reached when every parsing step above completed without
		  // throwing.
		  isLoading = false;
		
		  isInitialized = true;
	}
	  
	  /**
		 * 初始化预约数据
		 */
		private void initAppoint(JSONObject data) {
			// A null object leaves appoint as reset left it; the JSON is converted to
			// BYAppointment by BYJsonUtils.
			if (data != null) {
				BYLogHelper.LogI(TAG,"预约："+ data.toString());
				appoint =  (BYAppointment) BYJsonUtils.parserJson2Bean(data, BYAppointment.class);
			}
		}
		
	  //初始化设计
	  private void initBaseData(JSONObject data) throws JSONException {
		  // When called from updateDesignData, reset has just nulled this field, so a fresh object
		  // is always created there.
		  if (baseDesignData == null) {
			  baseDesignData = new BYBaseDesignData();
		  }
		  
		  // Every key read with getString, getInt, getBoolean or getDouble is required; a missing
		  // or mistyped one throws JSONException and aborts the whole parse.
		  baseDesignData.creation_time =  data.getString("creation_time");
		  baseDesignData.customer_id =  data.getInt("customer_id");  ;
		  baseDesignData.customer_type =  data.getInt("customer_type");  ;
		  baseDesignData.design_category_id =  data.getInt("design_category_id"); ;
		  baseDesignData.design_code =  data.getString("design_code") ;
		  baseDesignData.design_descption =  data.getString("design_descption") ;
		  baseDesignData.design_id =  data.getInt("design_id") ;
		  baseDesignData.design_name =  data.getString("design_name") ;
		  baseDesignData.category_name =  data.getString("category_name") ;
		  baseDesignData.image_height =  data.getInt("image_height") ;
		  baseDesignData.image_width =  data.getInt("image_width") ;
		  baseDesignData.image_url_218 =  data.getString("image_url_218") ;
		  baseDesignData.image_url_50 =  data.getString("image_url_50") ;
		  baseDesignData.img_background_color =  data.getInt("img_background_color") ;
		  baseDesignData.img_url =  data.getString("img_url") ;
		  baseDesignData.istopmost = data.getBoolean("istopmost");
		  baseDesignData.last_modified_time =  data.getString("last_modified_time") ;
		  baseDesignData.model_id = data.getInt("model_id") ;
		  baseDesignData.offline_type =  data.getInt("offline_type") ;
		  // The JSON number is narrowed to float, so prices lose precision beyond float range.
		  baseDesignData.price = (float)data.getDouble("price") ;
		  baseDesignData.reference_design_id =  data.getInt("reference_design_id") ;
		  baseDesignData.show_img_index =  data.getInt("show_img_index") ;
		  baseDesignData.small_image_height =  data.getInt("small_image_height") ;
		  baseDesignData.small_image_width =  data.getInt("small_image_width") ;
		  baseDesignData.status =  data.getInt("status") ;
		  baseDesignData.sub_model_info =  data.getString("sub_model_info");
		  // Splits the comma list into ids, e.g. "12,15,20" gives [12, 15, 20]. Any piece that is
		  // not a plain integer, such as " 15" with a space, throws NumberFormatException, which
		  // is not caught here.
		  if (StringUtils.isNotBlank(baseDesignData.sub_model_info)) {
			  baseDesignData.subModelIDs = new LinkedList<Integer>();
			  String[] arr = baseDesignData.sub_model_info.split(",");
			  for (String str : arr) {
				  baseDesignData.subModelIDs.add(Integer.parseInt(str));
			  }
		  }
		  baseDesignData.visit_code =  data.getString("visit_code") ;
		  baseDesignData.reference_design_id = data.optInt("reference_design_id");
          baseDesignData.shelf_status = data.getInt("shelf_status");
	  }
	  
	  
	  //初始化main
	  private void initMainModel(JSONObject data) throws JSONException {
		  // The main model is also stored in modelMap so that lookups by its id, such as
		  // getModelInfo and getModelComponentMaterialInfo, find it.
		  mainModel = new Model(data);
		  modelMap.put(mainModel.model_id, mainModel);

          // Any model_style other than 1 marks a complex design; that flag gates setMainModel,
          // picks renderType in generateRenderInfo and makes getCompJsArr return an empty array.
          baseDesignData.isComplexDesign = mainModel.model_style != 1;
		  
	  }
	  
	  /**
	   * Each array key except "NotShowComponents" is required; entries are keyed by id, so a later
	   * duplicate id overwrites an earlier one.
	   */
	  private void updateMaps(JSONObject data) throws JSONException {
		  JSONArray modelTreeInfosJsArr = data.getJSONArray("modelTreeInfos");
		  
		 
		  // Tree points are only stored here; their parent and child links are made later by
		  // buildTree.
		  for (int i = 0; i < modelTreeInfosJsArr.length(); i++) {
			  ModelTreePoint modPoint = new ModelTreePoint(modelTreeInfosJsArr.getJSONObject(i));
			  modelTreeMap.put(modPoint.id, modPoint);
			 
		  }
		  
		  // Parts come only from this array; their modelMap and usedModelID are filled by the
		  // linking loop in updateDesignData.
		  JSONArray PartCategoryRelationsJsArr =  data.getJSONArray("PartCategoryRelations");
		  for (int i = 0; i < PartCategoryRelationsJsArr.length(); i++) {
			  PartCategoryRelation part = new PartCategoryRelation(PartCategoryRelationsJsArr.getJSONObject(i));
			  partMap.put(part.id, part);
		  }
		  
		  JSONArray modelComponentListJsArr =  data.getJSONArray("modelComponentList");
		  for (int i = 0; i < modelComponentListJsArr.length(); i++) {
			  Component component = new Component(modelComponentListJsArr.getJSONObject(i));
			  
			  componentMap.put(component.component_id, component);
		  }
		  
		  // Child models join the main model in modelMap; a child sharing the main model's id
		  // would replace it.
		  JSONArray childmodelListJsArr =  data.getJSONArray("childmodelList");
		  for (int i = 0; i < childmodelListJsArr.length(); i++) {
			  Model mod = new Model(childmodelListJsArr.getJSONObject(i));
			  modelMap.put(mod.model_id, mod);
		  }
		  
		  JSONArray MaterialDataInfo =  data.getJSONArray("MaterialDataInfo");
		  // Catalogue materials are added only when "name" is non-blank; a missing "name" key
		  // throws and aborts the parse.
		  for (int i = 0; i < MaterialDataInfo.length(); i++) {
			  JSONObject matJs = MaterialDataInfo.getJSONObject(i);
			     
				  if (StringUtils.isNotBlank(matJs.getString("name"))) {
					  Material material = new Material(matJs);
					  materialMap.put(material.material_id, material);
					  allMaterialList.add(material);
				  }
			  
		  }
		  
		  // Used materials are kept even when their name is blank, since they describe the current
		  // choice rather than the catalogue.
		  JSONArray UsedMaterials =  data.getJSONArray("UsedMaterials");
		  for (int i = 0; i < UsedMaterials.length(); i++) {
			  Material material = new Material(UsedMaterials.getJSONObject(i));
			  materialMap.put(material.material_id, material);
			  usedMaterialList.add(material);
		  }
		  		  

		// The key is optional; without it the no-show list keeps whatever it held before.
		if (data.has("NotShowComponents")) {
			JSONArray noShowCompArr = data.getJSONArray("NotShowComponents");
			updateNoShowCompList(noShowCompArr);
		}else {
			BYLogHelper.LogI(TAG, "There is not NotShowComponents.");
		}
	}
	  

	  /**
	   * Keeps a string snapshot and the live JSONObject; generateRenderInfo falls back to them
	   * when the editor payload has no usable perspectiveObjs.
	   */
	  public void initMaskData(JSONObject jsonObject) {
		  originalCustomerDesignDataJs = jsonObject.toString();
		  customerDesignDataJs = jsonObject;
		  customerDesignData = new BYCustomerDesignData(jsonObject);
	  }
	
	/**
	 * A null or empty array returns before clearing, so the previous list survives; otherwise the
	 * list is replaced, and entries that are not integers are printed and skipped.
	 */
	final void updateNoShowCompList(JSONArray noShowCompArr) {
		if(noShowCompArr == null || noShowCompArr.length()==0) return;
		NoShowComponentList.clear();
		{
			for (int i = 0; i < noShowCompArr.length(); i++) {
				try {
					NoShowComponentList.add(noShowCompArr.getInt(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
		
	  /**
	   * For simple designs the call does nothing; for complex ones it swaps mainModel by id and
	   * rebuilds the tree so root moves to the new main model's category.
	   */
	  public void setMainModel(int modelID) {
		  if (baseDesignData.isComplexDesign) {
			  mainModel = modelMap.get(modelID);
			  buildTree(mainModel); //切换主model后要重新构建model树
		  }
	  }
	  
	  
	  /**
	   * Creates a fresh root carrying the replaced point's models, stores it under the main
	   * model's category_tree_id, clears every point's links, then rebuilds them from parent_id.
	   * Example: root id 5, point 9 with parent_id 5 and point 11 with parent_id 9 give root→9→11.
	   * Clearing first stops a second call from setMainModel appending children twice; points
	   * whose parent is missing stay detached.
	   */
	  private void buildTree(Model mainModel) {
		  
		  // Read before put replaces it, so the models already gathered on the old point carry
		  // over to root.
		  ModelTreePoint replacedPoint = modelTreeMap.get(mainModel.category_tree_id);
		  root = new ModelTreePoint();
		  root.id = mainModel.category_tree_id;
		  if (replacedPoint != null) {
			  root.modelList.addAll(replacedPoint.modelList);
		  }
		  modelTreeMap.put(root.id, root);
		  for (ModelTreePoint mtp : modelTreeMap.values()) {
			  mtp.childPointList.clear();
			  mtp.parent = null;
		  }
		  // Children of the main category attach to the new root object rather than to the
		  // replaced point.
		  for (ModelTreePoint mtp : modelTreeMap.values()) {
			  if (mtp.parent_id == root.id) {
				  root.childPointList.add(mtp);
				  mtp.parent = root;
			  }
			  else {
				  ModelTreePoint parentTreePoint = modelTreeMap.get(mtp.parent_id);
				  if (parentTreePoint != null) {
					  parentTreePoint.childPointList.add(mtp);
					  mtp.parent = parentTreePoint;
				  }
			  }
		  }
	  }
	  
	  /**
	   * Returns a new empty array each time; getModelComponentMaterialInfo uses this overload, so
	   * every model's "SigurationWords" entry is empty.
	   */
	  private Object getSigurationWords() {
		  return new JSONArray();
	  }
	  
	  /**
	   * The list's toString, built from each Component's own toString, becomes the
	   * MaterialComponentList render parameter.
	   */
	  private ArrayList<Component> getComponentList() {
		  ArrayList<Component> compList = new ArrayList<Component>();
		  addComponentFromModel(compList, mainModel);
		  return compList;
	  }
	  
	  //递归收集model及其子model中显示的构件
	  private void addComponentFromModel(ArrayList<Component> compList, Model model) {
		  // Pre-order walk: a model's display components first, then each used child model in
		  // turn. Example: main model with A and B and one child holding C gives [A, B, C].
		  if (compList != null) {
			  for (int i = 0; i < model.getDisplayComponentList().size(); i++) {
				  compList.add(model.getDisplayComponentList().get(i));
			  }
			  for (int i = 0; i < model.usedChildModelList.size(); i++) {
				  addComponentFromModel(compList, model.usedChildModelList.get(i));
			  }
		  }
	  }
	  
	  /**
	   * Emits one JSON object per SignMapInfo per component, in component order; ComponentName
	   * comes from the owning component, and pic_area_x and pic_area_y repeat the coordinate
	   * values.
	   */
	  private JSONArray getSigurationWords(ArrayList<Component> compList) throws JSONException {
		  JSONArray sigurationWords = new JSONArray();
		  for (int i = 0; i < compList.size(); i++) {
			  for (int j = 0; j < compList.get(i).signMapInfoList.size(); j++) {
				  SignMapInfo signMap = compList.get(i).signMapInfoList.get(j);
				  JSONObject signJs = new JSONObject();
				  signJs.put("pic_original_url", signMap.pic_original_url);
				  signJs.put("pic_cut_url", signMap.pic_cut_url);
				  signJs.put("PicUrl", signMap.pic_url);
				  signJs.put("picCoordinateX", signMap.pic_coordinate_x);
				  signJs.put("picCoordinateY", signMap.pic_coordinate_y);
				  signJs.put("PicAngle", signMap.pic_angle);
				  signJs.put("ImgIndex", signMap.pic_image_index);
				  signJs.put("PicHeight", signMap.pic_height);
				  signJs.put("PicWidth", signMap.pic_width);
				  signJs.put("ComponentId", signMap.pic_component_id);
				  signJs.put("ComponentName", compList.get(i).component_name);
				  signJs.put("Type", signMap.pic_type);
				  signJs.put("originalHeight", signMap.pic_original_height);
				  signJs.put("originalWidth", signMap.pic_original_width);
				  signJs.put("price", signMap.price);
				  signJs.put("FontEffect", signMap.pic_font_effect);
				  signJs.put("FontColor", signMap.pic_font_color);
				  signJs.put("pic_word", signMap.pic_word);
				  signJs.put("font_size", signMap.pic_font_size);
				  signJs.put("font_name", signMap.pic_font_name);
				  signJs.put("pic_rotation_angle_h", signMap.pic_rotaiton_angle_h);
				  signJs.put("pic_rotation_angle_v", signMap.pic_rotaiton_angle_v);
				  signJs.put("reference_id", signMap.reference_id);
				  signJs.put("pic_area_x", signMap.pic_coordinate_x);
				  signJs.put("pic_area_y", signMap.pic_coordinate_y);
				  signJs.put("pic_area_width", signMap.pic_area_width);
				  signJs.put("pic_area_height", signMap.pic_area_height);
				  sigurationWords.put(signJs);
			  }
		  }
		  return sigurationWords;
	  }
	  
	  /**
	   * Returns null when the model id or its category tree id is unknown; for the main model's
	   * category it returns root after buildTree.
	   */
	  public ModelTreePoint getModelTreePoint(int modelID) {
		  Model model = modelMap.get(modelID);
		  ModelTreePoint point;
		  if (model != null) {
			  int modelTreeID = model.category_tree_id;
			  point = modelTreeMap.get(modelTreeID);
		  } else {
			  point = null;
		  }
		  return point;
	  }
	  
	  /**
	   * Returns the part id of testModelID's tree point when it lies anywhere below
	   * parentModelID's point, else -1.
	   */
	  public int isChildOfOldModel(int parentModelID, int testModelID) {
		  ModelTreePoint parentPoint = getModelTreePoint(parentModelID);
		  ModelTreePoint testPoint = getModelTreePoint(testModelID);
		  return isChild(parentPoint.childPointList, testPoint);
	  }
	  
	  /**
	   * 逐层查找testPoint，找到时返回其所属part的id，找不到返回-1
	   */
	  public int isChild(List<ModelTreePoint> list, ModelTreePoint testPoint) {
		  // Searches breadth-first, one tree level per recursive call, and returns the
		  // model_part_id of the first point whose id matches. Example: list [A], A has child B
		  // with id 7 and part 2; testing id 7 misses at A's level, then matches in [B] and
		  // returns 2. An empty level ends the search with -1.
		  if (list.size() != 0) {
			  List<ModelTreePoint> childList = new ArrayList<ModelTreePoint>();
			  for (ModelTreePoint point : list) {
				  if (point.id == testPoint.id) {
					  return point.model_part_id;
				  }
				  // Children of every point at this level form the next level, so shallower
				  // matches always win.
				  if (point.childPointList != null && point.childPointList.size() > 0) {
					  for (ModelTreePoint point2 : point.childPointList) {
						  childList.add(point2);
					  }
				  }
			  }
			  return isChild(childList, testPoint);
		  }
		  return -1;
	  }
	  
	  /**
	   * Switches a part from oldSubModelID to newSubModelID: parts of other sub-models below the
	   * old model's point are collected, re-chosen from the new model's child points, materials
	   * carry over by component name, and the sub-model list is rebuilt from all parts.
	   */
	  public void updateSomePartUsedModel(int oldSubModelID, int newSubModelID) {
		  // Holds part ids of sub-models that sit under the old model's tree point; only these
		  // parts are re-chosen further down.
		  List<Integer> needUpdatePartIDs = new ArrayList<Integer>();
		  for (Integer subModelID : baseDesignData.subModelIDs) {
			  if (subModelID != oldSubModelID) {
				  int partID = isChildOfOldModel(oldSubModelID, subModelID);
				  if (partID != -1) {
					  needUpdatePartIDs.add(partID);
				  }
			  }
		  }
		  // The walk starts from the direct children of the new model's tree point and descends
		  // from there.
		  List<ModelTreePoint> pointList = getModelTreePoint(newSubModelID).childPointList;
		  List<Integer> pointIDList = new ArrayList<Integer>();
		  for (ModelTreePoint po : pointList) {
			  pointIDList.add(po.id);
		  }
		  updatePartUsedModel(pointIDList, needUpdatePartIDs);
		  // Looked up before the walk's result is applied; its usedModelID is switched to the new
		  // model only after the child parts were updated.
		  PartCategoryRelation pcr = partMap.get(getModelTreePoint(oldSubModelID).model_part_id);
		  Model usedModel = modelMap.get(oldSubModelID);
		  Map<String, Component> usedModelCompMap = null;
		  if (usedModel != null) {
			  usedModelCompMap = usedModel.getDisplayComponentMap();
		  }
		  Model newUsedModel = modelMap.get(newSubModelID);
		  if (newUsedModel != null) {
			  //同名构件沿用原来的材质
			  for (Component comp : newUsedModel.getDisplayComponentList()) {
				  // Components of the new model take the material of the old model's component
				  // with the same component_name; unmatched ones keep their own.
				  if (usedModelCompMap.get(comp.component_name) != null) {
					  comp.usedMaterial = usedModelCompMap.get(comp.component_name).usedMaterial;
				  }
			  }
		  }
		  // Must precede updateUsedModelList, which reads every part's usedModelID to rebuild
		  // subModelIDs.
		  pcr.usedModelID = newSubModelID;
		  updateUsedModelList(needUpdatePartIDs);
	  }
	  
	  /**
	   * Re-chooses models for the parts of every current sub-model, walking down from the children
	   * of point; unlike updateSomePartUsedModel it does not limit the parts to one subtree.
	   */
	  public void updateAllPartUsedModel(ModelTreePoint point) {
		  List<Integer> pointList = new ArrayList<Integer>();
		  for (ModelTreePoint po : point.childPointList) {
			  try {
				  pointList.add(po.id);
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
		  List<Integer> needUpdatePartIDs = new ArrayList<Integer>();
		  // Each current sub-model contributes its tree point's part; a sub-model without a tree
		  // point would make getModelTreePoint return null here.
		  for (Integer modelID : baseDesignData.getSubModelIDs()) {
			  needUpdatePartIDs.add(getModelTreePoint(modelID).model_part_id);
		  }
		  updatePartUsedModel(pointList, needUpdatePartIDs);
		  updateUsedModelList(needUpdatePartIDs);
	  }
	  
	  /**
	   * Runs the update on a background thread and calls back on the main thread; a null point
	   * starts nothing and the callback is never called.
	   */
	  public void updateAllPartUsedModel(ModelTreePoint point, final OnUpdateAllPartUsedModelCallback callback) {
		  if (point != null) {
			  new AsyncTask<ModelTreePoint, Void, Void>() {
				  @Override
				  protected Void doInBackground(ModelTreePoint... params) {
					  updateAllPartUsedModel(params[0]);
					  return null;
				  }
				  
				  @Override
				  protected void onPostExecute(Void result) {
					  if (callback != null) {
						  callback.onUpdated();
					  }
				  }
			  }.execute(point);
		  }
	  }
	  
	  //根据各part当前使用的model重新生成subModelIDs和sub_model_info
	  final void updateUsedModelList(List<Integer> needUpdatePartIDs) {
		  // Compares by numeric value in ascending order; the set drops duplicate ids.
		  TreeSet<Integer> newUserSubModelIDSet = new TreeSet<Integer>(new Comparator<Integer>() {
			  @Override
			  public int compare(Integer lhs, Integer rhs) {
				  if (lhs > rhs) {
					  return 1;
				  }
				  else if (lhs.intValue() == rhs.intValue()) {
					  return 0;
				  }
				  else {
					  return -1;
				  }
			  }
		  });
		  Map<Integer, Integer> newUsedModelMap = new HashMap<Integer, Integer>();
		  for (Map.Entry<Integer, PartCategoryRelation> entry : partMap.entrySet()) {
			  PartCategoryRelation part = entry.getValue();
			  // -1 marks a part with no chosen model; such parts are left out of the list.
			  if (part.usedModelID != -1) {
				  newUserSubModelIDSet.add(part.usedModelID);
				  newUsedModelMap.put(part.id, part.usedModelID);
			  }
		  }
		  List<Integer> newUsedModelIDs = new ArrayList<Integer>();
		  for (Integer i : newUserSubModelIDSet) {
			  newUsedModelIDs.add(i);
		  }
		  // Replaces the list object, so code holding the previous list keeps the old ids.
		  baseDesignData.subModelIDs = newUsedModelIDs;
		  StringBuilder sb = new StringBuilder();
		  if (baseDesignData.subModelIDs != null && baseDesignData.subModelIDs.size() > 0) {
			  for (Integer i : baseDesignData.subModelIDs) {
				  sb.append(i).append(",");
			  }
			  // Drops the trailing comma left by the loop.
			  baseDesignData.sub_model_info = sb.toString().substring(0, sb.length() - 1);
		  }
	  }
	  
	  /**
	   * 沿model树逐层更新需要更新的part所用的model，优先选用同名model，并沿用同名构件的材质
	   */
	  final void updatePartUsedModel(List<Integer> pointIDList, List<Integer> needUpdatePartIDs) {
		  // Works one tree level per call: for each point whose part is listed, it picks the model
		  // with the same model_name as the part's current one, else the first model of the point,
		  // copies used materials by component name and queues the point's children. Points whose
		  // part is not listed are dropped with their whole subtree.
		  if (pointIDList != null && pointIDList.size() != 0) {
			  List<Integer> childUpdateList = new ArrayList<Integer>();
			  // Entries are removed as they are read, so the caller's list is empty when this
			  // returns.
			  ListIterator<Integer> it = pointIDList.listIterator();
			  while (it.hasNext()) {
				  int pointID = it.next();
				  ModelTreePoint point = modelTreeMap.get(pointID);
				  PartCategoryRelation pcr = partMap.get(point.model_part_id);
				  // Parts outside needUpdatePartIDs keep their model and their children are not
				  // visited.
				  if (needUpdatePartIDs.contains(pcr.id)) {
					  if (point.modelList != null && point.modelList.size() > 0) {
						  Model usedModel = modelMap.get(pcr.usedModelID);
						  Map<String, Component> usedModelCompMap = null;
						  if (usedModel != null) {
							  usedModelCompMap = usedModel.getDisplayComponentMap();
						  }
						  Model newUsedModel = null;
						  // Matching by model_name keeps the same style when the same name exists
						  // under the new point; model ids differ between points.
						  for (Model pointModel : point.modelList) {
							  if (usedModel != null && pointModel.model_name.equals(usedModel.model_name)) {
								  newUsedModel = pointModel;
								  break;
							  }
						  }
						  if (newUsedModel == null) {
							  newUsedModel = point.modelList.get(0);
						  }
						  if (newUsedModel != null) {
							  // Only components whose name also exists in the previous model get a
							  // material copied; the rest keep their own usedMaterial.
							  for (Component comp : newUsedModel.getDisplayComponentList()) {
								  if (usedModelCompMap != null && usedModelCompMap.get(comp.component_name) != null) {
									  comp.usedMaterial = usedModelCompMap.get(comp.component_name).usedMaterial;
									  // If the copied material is null, the first display material
									  // of the new component is used instead, when it has any.
									  if (comp.usedMaterial == null) {
										  List<Material> matList = comp.getDisplayMaterialList();
										  if (matList != null && matList.size() > 0) {
											  comp.usedMaterial = matList.get(0);
										  }
									  }
								  }
							  }
						  }
						  pcr.usedModelID = newUsedModel.model_id;
					  } else {
						  BYLogHelper.LogI(TAG, "ModelTreePoint" + point.id + "---part" + point.model_part_id + "'s modelList is null");
					  }
					  // Children are queued only for points whose part was updated, so the next
					  // level stays inside the updated branch.
					  if (point.childPointList != null && point.childPointList.size() > 0) {
						  for (ModelTreePoint childPoint : point.childPointList) {
							  childUpdateList.add(childPoint.id);
						  }
					  }
				  }
				  it.remove();
			  }
			  // The next recursion handles the collected children; an empty list ends the walk and
			  // logs completion.
			  updatePartUsedModel(childUpdateList, needUpdatePartIDs);
		  } else {
			  BYLogHelper.LogI(TAG, "更新完毕");
		  }
	  }
	  
	  
	  /**
	   * Follows maskPersMap[bodyImgIndex].maskCompMap[maskCode] to a component id. Example: image
	   * 2 and mask code 5 return maskPersMap[2].maskCompMap[5].componentId. Returns -1 when any
	   * level is missing, the component is in the no-show list or it has no display material.
	   */
	  public int getComponentIdByMaskCode(int bodyImgIndex, int maskCode) {
		  if (customerDesignData != null) {
			  Map<Integer, BYMaskPerspectives> maskPerspec = customerDesignData.maskPersMap;
			  if (maskPerspec != null && maskPerspec.size() > 0) {
				  BYMaskPerspectives byMaskPerspectives = maskPerspec.get(bodyImgIndex);
				  if (byMaskPerspectives != null) {
					  Map<Integer, ComponentMask>  maskCompMap = byMaskPerspectives.maskCompMap;
					  if (maskCompMap != null && maskCompMap.size() > 0) {
						  ComponentMask  componentMask = maskCompMap.get(maskCode);
						  if (componentMask != null) {
							  int componentId = componentMask.componentId;
							  // A component with no display material is treated like a hidden one,
							  // since nothing could be chosen for it.
							  if (!NoShowComponentList.contains(componentId) && componentMap.get(componentId).getDisplayMaterialList().size()>0) {
								  return componentId;
							  }else {
								  BYLogHelper.LogI(TAG, "component"+componentId+" is in NotShowComponentList.");
							  }
						  }
						  else
							  BYLogHelper.LogI(TAG, "componentMask is null.");
					  }
					  else
						  BYLogHelper.LogI(TAG, "maskCompMap is null.");
				  }
				  else
					  BYLogHelper.LogI(TAG, "byMaskPerspectives is null.");
			  }
			  else
				  BYLogHelper.LogI(TAG, "maskPerspec is null.");
		  }
		  else
			  BYLogHelper.LogI(TAG, "maskPersMap is null.");
		  
		  return -1;
	  }
	  
	  /**
	   * Reverse of getComponentIdByMaskCode using compMaskMap; hidden components return -1 before
	   * any lookup.
	   */
	  public int getMaskCodeByComponentId(int bodyImgIndex, int compID) {
	
		if(NoShowComponentList.contains(compID)) return -1;
		
		if (customerDesignData != null) {
			 Map<Integer, BYMaskPerspectives> maskPerspec = customerDesignData.maskPersMap;
			  if (maskPerspec != null && maskPerspec.size() > 0) {
				  BYMaskPerspectives byMaskPerspectives = maskPerspec.get(bodyImgIndex);
				  if (byMaskPerspectives != null) {
					  Map<Integer, ComponentMask>  compMaskMap = byMaskPerspectives.compMaskMap;
					  if (compMaskMap != null && compMaskMap.size() > 0) {
						  ComponentMask componentMask = compMaskMap.get(compID);
						  if (componentMask != null)
							  return componentMask.maskCode;
						  else 
							  BYLogHelper.LogI(TAG, "componentMask is null.");
					  }else 
						  BYLogHelper.LogI(TAG, "compMaskMap is null.");
				  }else 
					  BYLogHelper.LogI(TAG, "byMaskPerspectives is null.");
			  }else 
				  BYLogHelper.LogI(TAG, "maskPerspec is null.");
		  }
		  else
			  BYLogHelper.LogI(TAG, "maskPersMap is null.");
		  
		  return -1;
	}
	  
	  /**
	   * Sends a GET with design_id, then parses in a background task: a false "current" flag or a
	   * JSON error reports failure, otherwise "data" is fed to updateDesignData on the static
	   * instance. Transport errors go to onNetError.
	   */
	  public void initializeDesignHelper(Context ct, long productID, final onDesignHelperInitializedCallback callback) {
		  HashMap<String,String> requestParams = new HashMap<String, String>();
		  requestParams.put("design_id", productID+"");
		  // t1, t2 and t3 only time the request and the parse for the log.
		  final long t1 = System.currentTimeMillis();
		  BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.generateGetJsRequest(
				   ct, BYAPI.GET_EDITOR_DATA_URL, requestParams, new Response.Listener<JSONObject>() {
					   @Override
					public void onResponse(final JSONObject data) {
						   final long t2 = System.currentTimeMillis();
						   BYLogHelper.LogI(TAG, "编辑器初始化用时："+(t2-t1));
						   new AsyncTask<JSONObject, Void, Boolean>() {
							protected void onPostExecute(Boolean result){
								boolean isSuccess = result;
								if (isSuccess) {
									callback.onInitialized(true, 0, "");
								}else {
									callback.onInitialized(false, 0, "数据解析失败");
								}
							};
							@Override
							protected Boolean doInBackground(JSONObject... params) {
								try {
									JSONObject data = params[0];
									boolean isSuccess = data.getBoolean("current");
									if (isSuccess) {
										// Runs on the background thread and fills the shared
										// instance, not necessarily this object.
										helper.updateDesignData(data.getJSONObject("data"));
										long t3 = System.currentTimeMillis();
										BYLogHelper.LogI(TAG, "编辑器初始化解析用时："+(t3-t2));
										return true;
									}else {
										return false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						}.execute(data);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (callback!=null)
							callback.onNetError();
					}
				});
			BYVolleyHelper.getRequestQueue().add(bor);
		
	  }
	  
	  
	  /**
	   * Empties the parsed data and sets isInitialized to false; originalEditorDataJs,
	   * originalCustomerDesignDataJs, mainModel and NoShowComponentList stay, and the next parse
	   * overwrites the first three.
	   */
	  public void reset(){
		  baseDesignData = null;
		  root = null;
		  appoint = null;
		  modelMap.clear();
		  componentMap.clear();
		  partMap.clear();
		  modelTreeMap.clear();
		  partList.clear();
		  materialMap.clear();
		  allMaterialList.clear();;
		  usedMaterialList.clear();
		  customerDesignData = null;
		  customerDesignDataJs = null;
		  if (maskMap != null) {
			  maskMap.clear();
			  maskMap = null;
			  maskUrl = "";
		  }
		  isInitialized = false;
	  }
	  
	  public interface onRenderCallBack{
		  public void onGetData(boolean success, String url, String errorDetail);
		  public void onNetErr();
	  }

	/**
	 * String snapshot of the "customerDesignData" object taken at parse time; the last fallback
	 * for perspectiveObjs in generateRenderInfo.
	 */
	public String originalCustomerDesignDataJs;

	/**
	 * The same JSONObject passed to initMaskData; preferred over the string snapshot when the
	 * editor payload has no usable perspectiveObjs.
	 */
	public JSONObject customerDesignDataJs;

	/**
	 * The whole editor payload as passed to updateDesignData; generateRenderInfo reads its
	 * customerDesignData.perspectiveObjs.
	 */
	public JSONObject originalEditorDataJs;
	
	  /**
	   * 解析设计数据并渲染
	   * @param ct
	   * @param isTop
	   * @param renderModel
	   * @param callback
	   */
	  public void doRender(final Context ct, final boolean isTop, final boolean renderModel, final onRenderCallBack callback) {
		  // Two stages: generateRenderInfo builds the parameters off the main thread, then a POST
		  // sends them as "renderParam". The reply's current.data.fileDirectory becomes the URL;
		  // replies and errors arriving after reset are dropped.
		  if (helper != null && helper.isInitialized) {
			  final long t1 = System.currentTimeMillis();
			  generateRenderInfo(isTop, renderModel, new OnGeneratedCallback() {
				
				@Override
				public void onGenerated(JSONObject obj) {
					final long t2 = System.currentTimeMillis();
					BYLogHelper.LogI(TAG, "生成渲染数据用时："+(t2 - t1));
					
					// A null object means generation failed or the instance was not initialized;
					// no request is sent.
					if (obj == null) {
						callback.onGetData(false, null, "渲染失败");
					}
					else {
						Map<String, String> requestParams = new HashMap<String, String>();
						requestParams.put("renderParam", obj.toString());
						BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.createJsonRequest(
								ct, null, BYAPI.EDITOR_RENDER_URL, requestParams, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(final JSONObject data) {
										if (helper != null && helper.isInitialized) {
											long t3 = System.currentTimeMillis();
											BYLogHelper.LogI(TAG, "渲染用时："+(t3 - t2));
											
											if (helper != null && helper.isInitialized)
												new AsyncTask<JSONObject, Void, Void>() {
													// Defaults reported when the reply has no "current"
													// object: success false with empty url and message.
													String url = "";
													String err = "";
													boolean success = false;
													protected void onPostExecute(Void result){
														callback.onGetData(success, url, err);
													};
													@Override
													protected Void doInBackground(JSONObject... params) {
														try {
															JSONObject data = params[0];
															if (data.has("current")) {
																JSONObject object = data.getJSONObject("current");
																if (object.getBoolean("success")) {
																		success = true;
																		// Only a success flag of true reads the directory;
																		// otherwise the server's "msg" becomes the error
																		// text.
																		url = object.getJSONObject("data").getString("fileDirectory");
																}else {
																	err = object.getString("msg");
																	success = false;
																}
															}
														} catch (JSONException e) {
															success = false;
															err = "数据解析失败";
															e.printStackTrace();
														}
														return null;
													}
												}.execute(data);
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										if (helper == null || !helper.isInitialized) {
											return;
										}
										callback.onNetErr();
									}
								});
						BYVolleyHelper.getRequestQueue().add(bor);
					}
				}
			  });
		  }
	  }
			  
			  
	 /**
	  * Builds a map of render parameters in a background task and wraps it as "HeaderInfo"; the
	  * callback always runs on the main thread and gets null when the instance is not initialized
	  * or any exception occurs while building.
	  */
	 public void generateRenderInfo(final boolean isTop, final boolean renderModel, final OnGeneratedCallback callback) {
		 
		 AsyncTask<Void, Void, Boolean> getRenderInfoAsyncTask = new AsyncTask<Void, Void, Boolean>() {
			 JSONObject renderInfo = null;
			 
			 @Override
			 protected void onPostExecute(Boolean result) {
				 callback.onGenerated(renderInfo);
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isSuccess = false;
				if (helper == null || !helper.isInitialized) {
					return isSuccess;
				}
				 try {
						JSONObject designDataJs = new JSONObject();
						
						Map<String, String> requestParams = new HashMap<String, String>();
                        requestParams.put("cmptype", "8");
                        if (isTop)
                            requestParams.put("isTopmost", "true");
                        else
                            requestParams.put("isTopmost", "false");
                        {
                            requestParams.put("IsModel", "true");
                        }

                        // Reads customerDesignData directly, so a null value throws and the
                        // callback receives null.
                        requestParams.put("CustomerDesignId", customerDesignData.design_id + "");
                        String perspectivesStr = helper.originalCustomerDesignDataJs;
                        // Uses the editor payload's perspectiveObjs text when it is longer than
                        // two characters, so "[]" or "{}" fall back to the live
                        // customerDesignDataJs, or to the string snapshot when that is null.
                        if (helper.originalEditorDataJs.getJSONObject("customerDesignData").getString("perspectiveObjs").length() > 2) {
                            perspectivesStr = helper.originalEditorDataJs.getJSONObject("customerDesignData").getString("perspectiveObjs");
                        }else {
                            if (helper.customerDesignDataJs != null) {
                                perspectivesStr = customerDesignDataJs.toString();
                            }
                        }
                        requestParams.put("perspectiveObjs",perspectivesStr);
						
						// The component list comes from the main model and its used child models,
						// not from the part table.
						requestParams.put("MaterialComponentList",  getComponentList().toString());

						// Both model parameters are the toString of JSON built by getModelInfo and
						// getModelList.
						requestParams.put("ModelTypeInfo", getModelInfo(mainModel.model_id).toString());
						
						requestParams.put("ChildModelTypeInfo", getModelList().toString());
						
						//复杂设计只传主模型信息
						if (!helper.baseDesignData.isComplexDesign) {
                            // Simple designs, where isComplexDesign is false, send renderType "3"
                            // with RenderConfig and every model's component materials; complex
                            // designs send renderType "1", the main model id and a fixed
                            // background color.
                            requestParams.put("renderType", "3");
                            JSONObject renderConfig = new JSONObject();

                            if (isTop) {
                                renderConfig.put("key", "sign");
                            }else {
                                renderConfig.put("key", "cut");
                            }
                            renderConfig.put( "key", "25");
                            requestParams.put("RenderConfig", renderConfig.toString());
                            requestParams.put("ModelComponentMaterials", getModelRenderData().toString());

                        }else {
                            requestParams.put("renderType", "1");
                            requestParams.put("modelid", mainModel.model_id + "");
                            requestParams.put("imgBgColor", "0");
                        }

						//添加款式id
						requestParams.put("StyleId", baseDesignData.style_id+"");
						// style_id and design_category_id come from baseDesignData as they stand;
						// style_id is not read by initBaseData.
						requestParams.put("designCategoryId", baseDesignData.design_category_id+"");
						
						// IsMask is the inverse of renderModel: rendering the model sends "false",
						// otherwise "true".
						requestParams.put("IsMask", !renderModel+"");
						
						// MainIndex is "7" only when both the caller asks for top and the design
						// is marked istopmost; every other case sends "25".
						if (isTop && helper.baseDesignData.istopmost) {
							requestParams.put("MainIndex", "7");
						}else {
							requestParams.put("MainIndex", "25");
						}
						
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
						// UserParamInfo is "m_", the value of getTuHao, "_" and the current time
						// formatted with milliseconds, so each request carries a distinct stamp.
						String timestamp = String.format("m_%s_%s", getTuHao(),fmt.format(System.currentTimeMillis()));
						requestParams.put("UserParamInfo", timestamp);
						requestParams.put("CrCode", "0");
						
						designDataJs.put("HeaderInfo", requestParams);
						
						renderInfo = designDataJs;
						isSuccess = true;
						
					} catch (Exception e) {
						isSuccess = false;
					}
				return isSuccess;
			}
			
			// Always returns the fixed text "N".
			private String getTuHao() {
				String tushaoName = "N";
				return tushaoName;
			}
		 };
		 getRenderInfoAsyncTask.execute();
		 
		 
	 }
	 
	 /**
	  * Lists the main model first, then each sub-model in subModelIDs order; models that are
	  * unknown or have no display components are skipped.
	  */
	 public JSONArray getModelRenderData() throws JSONException {
		 JSONArray jsArr = new JSONArray();
		 JSONObject obj = getModelComponentMaterialInfo(mainModel.model_id);
		 if (obj != null) {
			 jsArr.put(obj);
		}
		 if (baseDesignData.subModelIDs != null && baseDesignData.subModelIDs.size() > 0) {
             for (Integer modelID : baseDesignData.subModelIDs) {
				 obj = getModelComponentMaterialInfo(modelID);
				if (obj != null) {
					 jsArr.put(obj);
				}
			}
		 }
		 return jsArr;
	 }

	 /**
	  * Returns null for an unknown model, for a model with no display components or on
	  * JSONException; components without a used material are skipped, so a model can still be
	  * returned with an empty ComponentMaterials array.
	  */
	 private JSONObject getModelComponentMaterialInfo(int modelID) {
		 try {
			Model model = modelMap.get(modelID);
			if (model == null) {
				return null;
			}
			JSONObject modelJs = new JSONObject();
			modelJs.put("ModelId", modelID+"");
			 
			// Uses the no-argument overload, which always yields an empty array.
			modelJs.put("SigurationWords",getSigurationWords());
			
			JSONArray compMaterialsJsArr = new JSONArray();
			List<Component> displayComponentList = model.getDisplayComponentList();
			if (displayComponentList == null || displayComponentList.size() == 0) {
				return null;
			}
			if (displayComponentList != null && displayComponentList.size() > 0)
				for (Component comp : model.getDisplayComponentList()) {
					Material material = comp.getUsedMaterial();
					 // Components with no chosen material are logged and left out rather than sent
					 // with an empty material.
					 if (material == null) {
						 BYLogHelper.LogI(TAG,"comp name: "+comp.customname+"----- used material is null.");
						continue;
					 }
					 
					 JSONObject materialJs = new JSONObject();
					 materialJs.put("ComponentId", comp.component_id);
					 materialJs.put("ComponentName", comp.component_name);
					 materialJs.put("MaterialId", material.material_id);

					 JSONObject materialInfoJs = new JSONObject();
					 materialInfoJs.put("category_id", material.category_id);
					 materialInfoJs.put("materialId", material.material_id);
					 materialInfoJs.put("materialName", material.material_name);
					 materialInfoJs.put("price", material.material_price);
					 materialInfoJs.put("imageUrl", material.imageUrl);
					 materialInfoJs.put("toolTipImage", material.toolTipImage);
					 materialInfoJs.put("image_url_50_50", material.image_url_50_50);
					 materialInfoJs.put("material_unit", material.material_unit);
					 materialInfoJs.put("material_unit_percent", material.material_unit_percent);
					 materialInfoJs.put("material_source_price", material.material_source_price);
					 materialInfoJs.put("material_texture_id", material.material_texture_id);
					 
					 materialJs.put("Material", materialInfoJs);
					 
					 compMaterialsJsArr.put(materialJs);
				}
			
			modelJs.put("ComponentMaterials", compMaterialsJsArr);

			
			return modelJs;
		} catch (JSONException e) {
			e.printStackTrace();
			 BYLogHelper.LogE(TAG,"get material exception.");
		}
		return null;
	 }
	 
	 /**
	  * 请求更新款式信息
	  * @param ct
	  * @param callback
	  */
	 public void updateStyleInfo(final Context ct,final OnUpdateStyleCallBack callback) {
		// Does nothing unless the shared instance is initialized; the callback is then never
		// called.
		if (helper != null && helper.isInitialized) {
			final long t1 = System.currentTimeMillis();
			  // Generation runs off the main thread; its callback fires only on success and
			  // carries the sub-model ids and per-model component arrays.
			  generateUpdateStyleInfo(new OnGenerateUpdateStyleCallBack() {

				@Override
				public void OnGenerate(boolean success, JSONArray modelIdJs,JSONArray modelCompJs) {
					if (success) {
						final long t2 = System.currentTimeMillis();
						  BYLogHelper.LogI(TAG, "生成款式数据用时："+(t2-t1));
						  // Sends the main model id plus the two generated arrays as text.
						  HashMap<String, String> requestParams = new HashMap<String, String>();
						  requestParams.put("modelid", helper.mainModel.model_id+"");
						  requestParams.put("subModelIds", modelIdJs.toString());
						  requestParams.put("mainCmpMtlTypes", modelCompJs.toString());
						  BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.createJsonRequest(ct, null, 
								  BYAPI.UPDATE_STYLE_INFO_URL, requestParams, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject data) {
										if (helper == null || !helper.isInitialized) {
											return;
										}
										long t3 = System.currentTimeMillis();
										BYLogHelper.LogI(TAG, "更新款式用时："+(t3-t2));
										final double oldPrice = helper.baseDesignData.price;
										final int oldStyleID = helper.baseDesignData.style_id;
										final int oldProduceTime = helper.baseDesignData.produceTime;
										new AsyncTask<JSONObject, Void, Boolean>() {

											// Sentinel results reported as -1 when the reply does
											// not carry a price block.
											int styleID = -1;
											double price = -1.0;
											int produceTime = -1;
											// Resolved through the captured Context when the task
											// is created; a parse error replaces it with a fixed
											// message.
											String errMsg = getString(R.string.update_style_fail);
											
											@Override
											protected void onPostExecute(Boolean result) {
												if (result && callback!=null ) {
													
													callback.onGetResponse(true,
															null, "更新款式成功",
															styleID, price, produceTime);
												}
												else {
													if (callback != null) {
														callback.onGetResponse(false, null, errMsg, -1, -1.0, -1);
													}
												}
											}
											
											@Override
											protected Boolean doInBackground(JSONObject... params) {
												JSONObject data = params[0];
												
												try {
													// A currentPage of 1 counts as success, and only
													// then are styleId, price and produceTime read from
													// dataList.priceDTO.
													if (data.getInt("currentPage") == 1) {
														JSONObject dataJs = data.getJSONObject("dataList").getJSONObject("priceDTO");
														styleID = dataJs.getInt("styleId");
														price = dataJs.getDouble("price");
														produceTime = dataJs.getInt("produceTime");
														return true;
													} else {
														return false;
													}
												} catch (JSONException e) {
													errMsg  = "数据解析失败";
													e.printStackTrace();
												}
												return false;
											}
										}.execute(data);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										if (callback != null) {
											callback.onNetErr();
										}
									}
								});
						  BYVolleyHelper.getRequestQueue().add(bor);
					}else {
						if (callback != null) {
							callback.onGetResponse(false, null, getString(R.string.update_style_fail), -1, -1.0, -1);
						}
						
					}
					
				}
			  });
		}
	 }

		/**
		* 保存当前设计，up_type代表保存到哪里，保存到购物车，用SAVE_TYPE_SHOPCART，只保存到用户作品，用SAVE_TYPE_WORKS
		*/
		public void doSave(final Context ct, String saveNameStr, String saveDescription, final int up_type, final OnSaveCallBack callBack){
			// Does nothing unless the shared instance is initialized; otherwise the save data is
			// generated in the background and posted as "CustomerDesignInfo".
			if (helper != null && helper.isInitialized) {
				final long t1 = System.currentTimeMillis();
				generateSaveInfo(up_type, new OnGeneratedCallback() {

					@Override
					public void onGenerated(JSONObject obj) {
						final long t2 = System.currentTimeMillis();
						BYLogHelper.LogI(TAG, "生成保存数据用时：" + (t2 - t1));
						if (obj != null) {
							HashMap<String, String> requestParams = new HashMap<String, String>();
                            String resultJs = "";
                            if (obj instanceof JSONObject) {
                                /**debug the networkbench, convert JSONObject to String**/
                                resultJs = NBSJSONObjectInstrumentation.toString(obj);
                            }else {
                                resultJs = obj.toString();
                            }
                            // The whole generated design goes in one parameter, as text produced
                            // by NBSJSONObjectInstrumentation.toString.
                            requestParams.put("CustomerDesignInfo", resultJs);

							int x = 4000;
							int len = resultJs.length();
							int chunk = len / x;
							for (int i = 0; i < chunk+1; i++) {
								int start = x*i;
								int end = x * (i+1);
								if (end > len) {
									end = len;
								}
								resultJs.substring(start, end);
                            }
							
							
							BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.createJsonRequest(ct, null, BYAPI.SAVE_EDITOR_DATA_URL, requestParams, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(final JSONObject data) {
									if (helper == null || !helper.isInitialized) {
										return;
									}
									final long t3 = System.currentTimeMillis();
									BYLogHelper.LogI(TAG, "请求保存用时："+(t3 - t2));
									
									new AsyncTask<JSONObject, Void, Void>() {
										
										// Defaults stand until the reply is parsed; a
										// JSONException sets a fixed reply-parse message.
										boolean isSuccess = false;
										String designID = "";
										String errMsg = "参数非法";
										
										@Override
										protected void onPostExecute(Void result) {
											if (isSuccess) {
												if (callBack != null) {
													// On success the reported message is the
													// save-success resource text followed by the new
													// design id.
													callBack.onGetResponse(true, designID, getString(R.string.save_success) + designID);
												}
                                            }else {
												if (callBack != null) {
													callBack.onGetResponse(false, "", errMsg);
												}
											}
											
										}
										
										@Override
										protected Void doInBackground(JSONObject... params) {
											JSONObject data = params[0];
                                            try {
												// A false "current" flag reads the server's "msg" as
												// the error text.
												isSuccess = data.getBoolean("current");
												if (isSuccess) {
													designID = data.getJSONObject("data").getString("designID");
												}else {
													errMsg = data.getString("msg");
												}
											} catch (JSONException e) {
												errMsg = "应答包解析错误";
												isSuccess = false;
												e.printStackTrace();
											}
											
											return null;
										}
									}.execute(data);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									if (helper != null && helper.isInitialized) {
										if (callBack != null) {
											callBack.onNetErr();
                                        }

									}
								}
							});
							BYVolleyHelper.getRequestQueue().add(bor);
						}
						else {
							// Reached when generateSaveInfo produced null, so no request is sent.
							callBack.onGetResponse(false, "", "保存失败");
						}
					}
				});
			}
		}
	 /**
	  * 生成款式信息
	  * @param callback
	  */
	private void generateUpdateStyleInfo(final OnGenerateUpdateStyleCallBack callback) {
		
		// The two arrays start empty so a failed build never hands out null; the callback only
		// runs when isSuccess is true.
		AsyncTask<Void, Void, Boolean> generateStyleIDAsyncTask = new AsyncTask<Void, Void, Boolean>() {
			
			JSONArray modelIdJs =new JSONArray();
			JSONArray modelCompJs = new JSONArray();
			boolean isSuccess = false;
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (isSuccess) {
					callback.OnGenerate(isSuccess, modelIdJs,modelCompJs);
				}
			}
			
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					modelIdJs = getModelUpdateStyleData();
					modelCompJs = getCompJsArr(modelIdJs);
					isSuccess = true;
				} catch (JSONException e) {
					isSuccess = false;
				}
				return isSuccess;
			}
			
			/**
			 * 获取款式更新的modelId信息
			 */
			private JSONArray getModelUpdateStyleData() throws JSONException {
				// Copies subModelIDs in their stored order, ascending after updateUsedModelList;
				// an empty or absent list gives an empty array.
				JSONArray jsArr = new JSONArray();
				if (baseDesignData.subModelIDs != null && baseDesignData.subModelIDs.size() > 0) {
					for (Integer modelID : baseDesignData.subModelIDs) {
						jsArr.put(modelID);
					}
				}
				return jsArr;
			}
			
			// Complex designs return an empty array; simple ones add the main model's getCompJs
			// result, then each sub-model's, skipping null results and unknown ids. A
			// JSONException is printed and the entries built so far are returned.
			private JSONArray getCompJsArr(JSONArray modelIdJsArr) {
				JSONArray jsArr = new JSONArray();
				try{
					Model baseParentModel  = mainModel;
					if (!helper.baseDesignData.isComplexDesign) {
						JSONArray modelCompJs = new JSONArray();
						//第一个model
						if (baseParentModel != null) {
							modelCompJs = baseParentModel.getCompJs();
							if (modelCompJs != null) {
								jsArr.put(modelCompJs);
							}
						}
						//获取剩下的model
						if (baseDesignData.subModelIDs != null && baseDesignData.subModelIDs.size() > 0) {
							for (int i = 0; i < baseDesignData.subModelIDs.size(); i++) {
								int modelId = baseDesignData.subModelIDs.get(i);
								JSONArray subModelCompJs = new JSONArray();
								Model model = modelMap.get(modelId);
								if (model != null) {
									subModelCompJs= model.getCompJs();
									if (subModelCompJs != null) {
										jsArr.put(subModelCompJs);
									}
								}
								
							}
							
						}
					}
					
				}catch (JSONException e) {
					e.printStackTrace();
				}
				return jsArr; 
			}
		};
		generateStyleIDAsyncTask.execute();
	}
	 
	public void generateSaveInfo(final int up_type,final OnGeneratedCallback callback) {
		// The callback runs on the main thread with null when the instance is not initialized or
		// any step throws.
		AsyncTask<Void, Void, Boolean> getSaveInfoAsyncTask = new AsyncTask<Void, Void, Boolean>() {
			JSONObject designInfo = null;
			@Override
			protected void onPostExecute(Boolean result) {
				callback.onGenerated(designInfo);
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isSuccess = false;
				if (helper == null || !helper.isInitialized) {
					return false;
				}
				try {
					// Assembles the design record, then adds the customer design data, the model
					// list and one detail per component with a chosen material.
					JSONObject designJs = getCustormerDesign(up_type);
					JSONObject customerDesignData = getCustormerDesignData();
					designJs.put("customerDesignData", customerDesignData);
					designJs.put("modelList", getModelList());
					designJs.put("customerDesignDetails", getCustomerDesignDetails());
					designInfo = designJs;
					isSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
					isSuccess = false;
				}
				return isSuccess;
			}
		};
		getSaveInfoAsyncTask.execute();
	}
	 
	  /**
	   * Copies baseDesignData into the save record with several fields fixed: customer_id 0, image
	   * sizes 0, image URLs empty, shelf_status 1, and the up_type value as status.
	   */
	  final JSONObject getCustormerDesign(int up_type) throws JSONException {
		 JSONObject CustomerDesignJs = new JSONObject(); 
		 CustomerDesignJs.put("creation_time", baseDesignData.creation_time);
		 CustomerDesignJs.put("customer_id", 0);
		 CustomerDesignJs.put("customer_type", baseDesignData.customer_type);
		 CustomerDesignJs.put("design_category_id", baseDesignData.design_category_id);
		 CustomerDesignJs.put("design_code",baseDesignData.design_code);
		 CustomerDesignJs.put("design_descption", baseDesignData.design_descption);
		 CustomerDesignJs.put("design_id",  baseDesignData.design_id);
		 CustomerDesignJs.put("design_id_tem", baseDesignData.design_id_tem);
		 // The name is derived from the chosen models, not from the caller's input.
		 String generateSaveName = generateSaveName();
		 CustomerDesignJs.put("design_name", generateSaveName);
		 CustomerDesignJs.put("detail_image_num",  baseDesignData.detail_image_num);
		 CustomerDesignJs.put("design_id_tem", baseDesignData.design_id_tem);
		 CustomerDesignJs.put("image_cut",  baseDesignData.image_cut);
		 CustomerDesignJs.put("image_height", 0);
		 CustomerDesignJs.put("image_url_218", "");
		 CustomerDesignJs.put("image_url_50", "");
		 CustomerDesignJs.put("image_width", 0);
		 CustomerDesignJs.put("img_background_color",  baseDesignData.img_background_color);

		 // When customer design data exists the URL is taken from maskPersMap entry 6, so that
		 // entry must exist or the lookup throws and the save fails.
		 String imgUrl = baseDesignData.img_url;
		 if (customerDesignData != null) {
			 imgUrl = customerDesignData.maskPersMap.get(6).imageUrl;
		 }
		 CustomerDesignJs.put("img_url", imgUrl);

		 CustomerDesignJs.put("istopmost",  baseDesignData.istopmost);
		 CustomerDesignJs.put("last_modified_time",  baseDesignData.last_modified_time);
		 CustomerDesignJs.put("model_id",  baseDesignData.model_id);
		 CustomerDesignJs.put("offline_type",   baseDesignData.offline_type);
		 CustomerDesignJs.put("price", baseDesignData.price);
		 // The saved design records the loaded design's id as its reference.
		 CustomerDesignJs.put("reference_design_id",  baseDesignData.design_id);
		 CustomerDesignJs.put("show_img_index",   baseDesignData.show_img_index);
		 CustomerDesignJs.put("small_image_height",   0);
		 CustomerDesignJs.put("small_image_width",  0);
		 CustomerDesignJs.put("sort_number",  baseDesignData.sort_number);
		 CustomerDesignJs.put("status",   up_type);
		 CustomerDesignJs.put("style_id",  baseDesignData.style_id);
		 CustomerDesignJs.put("sub_model_info",  baseDesignData.sub_model_info);
		 CustomerDesignJs.put("topsort",   baseDesignData.topsort);
		 CustomerDesignJs.put("designVersion", "");
		 CustomerDesignJs.put("memo", "");
		 CustomerDesignJs.put("visit_code","");
		 CustomerDesignJs.put("shelf_status", 1);
		return CustomerDesignJs;
	}
	  
	 /**
	  * The "id" field carries the main model's id; a JSONException is logged and the fields added
	  * so far are returned.
	  */
	 final JSONObject getCustormerDesignData() {
		  JSONObject cddJs = new JSONObject();
		  try {
			  cddJs.put("create_time", customerDesignData.create_time);
			  cddJs.put("design_id",  customerDesignData.design_id);
			  cddJs.put("directory_path",  customerDesignData.directory_path);
			  cddJs.put("extension_data",  customerDesignData.extension_data);
			  cddJs.put("id", mainModel.model_id);
			  cddJs.put("image_file_path", customerDesignData.image_file_path); 
			  cddJs.put("last_render_directory_path",   customerDesignData.last_render_directory_path);
			// perspectiveObjs repeats the stored perspectives value, while "perspectives" below is
			// regenerated from the current mask maps.
			cddJs.put("perspectiveObjs", customerDesignData.perspectives);
			  cddJs.put("subset_file_path", customerDesignData.subset_file_path);
			String perspectives = generatePerspectivesInfo();
			cddJs.put("perspectives", perspectives);
		} catch (JSONException e) {
			e.printStackTrace();
			BYLogHelper.LogI(TAG, "error in getCustormerDesignData ： "+e.getMessage());
		}
		  
		  return cddJs;
	 }
	 
	 /**
	  * One entry per image index with its imageUrl and a componentMasks object keyed by mask code
	  * as text. Example: index 0 with mask code 5 gives
	  * {"index":0,"imageUrl":…,"componentMasks":{"5":{…}}}. With no mask data the result is "[]".
	  */
	 private String generatePerspectivesInfo() {
			JSONArray perspective = new JSONArray();
			Map<Integer, BYMaskPerspectives> maskPersMap = customerDesignData.maskPersMap;
			if (maskPersMap != null && maskPersMap.size() > 0) {
				for (Map.Entry<Integer, BYMaskPerspectives> entry : maskPersMap.entrySet()) {
					int ind = entry.getKey();
					BYMaskPerspectives mp = entry.getValue();
					try {
						JSONObject compMaskJs = new JSONObject();
						compMaskJs.put("index", ind);
						compMaskJs.put("imageUrl", mp.imageUrl);
						
						Map<Integer, ComponentMask>  maskCompMap = mp.maskCompMap;
						JSONObject relationIndexJs = new JSONObject();
						if (maskCompMap != null && maskCompMap.size() > 0) {
							for (Map.Entry<Integer, ComponentMask> maskEntry : maskCompMap.entrySet()) {
								Integer maskCode = maskEntry.getKey();
								ComponentMask compMask = maskEntry.getValue();
								JSONObject compMaskRelationJs = new JSONObject();
								compMaskRelationJs.put("ComponentId", compMask.componentId);
								compMaskRelationJs.put("ComponentName", compMask.componentName);
								compMaskRelationJs.put("CustomeName", compMask.customeName);
								compMaskRelationJs.put("MaskCode", compMask.maskCode);
								compMaskRelationJs.put("ModelId", compMask.modelId);
								// Mask codes become object keys, so each code appears once per
								// image.
								relationIndexJs.put(maskCode+"", compMaskRelationJs);
							}
						}
						compMaskJs.put("componentMasks", relationIndexJs);
						perspective.put(compMaskJs);
					} catch (JSONException e) {
						// A failure drops only that image's entry; the other images are still
						// written.
						e.printStackTrace();
					}
					
				}
			}
		return perspective.toString();
	}


	/**
	 * Main model first, then every id in subModelIDs; getModelInfo returns an empty object rather
	 * than null for an unknown id, so such ids add {} entries.
	 */
	final JSONArray getModelList() {
		JSONArray jArr = new JSONArray();
		JSONObject modelInfo = getModelInfo(mainModel.model_id);
		if (modelInfo != null) {
			jArr.put(modelInfo);
		}
		
		for (Integer modID : baseDesignData.subModelIDs) {
			modelInfo = getModelInfo(modID);
			if (modelInfo != null) {
				jArr.put(modelInfo);
			}
		}
		
		
		return jArr;
	}
	
	/**
	 * design_id, id and price are fixed to 0; "mainModel" is true only for the current main
	 * model's id.
	 */
	private JSONObject getModelInfo(int model_id) {
		
		JSONObject object;
		try {
			object = new JSONObject();
			Model mod = modelMap.get(model_id);
			if (mod != null) {
				object.put("createby", mod.createby);
				object.put("design_id", 0);	
				object.put("id", 0);
				object.put("mainModel", mod.model_id == mainModel.model_id);
				object.put("model_id", mod.model_id);
				object.put("price", 0);
				object.put("updateby", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		 
		return object;
	}

	 private void addModelListToModelJsArr(Model parentModel, JSONArray ModelDetails) throws JSONException{
		 JSONObject mModJs = new JSONObject();
		 mModJs.put("model_id", mainModel.model_id);
		 mModJs.put("price", mainModel.model_price);
		 ModelDetails.put(mModJs);
		 if (parentModel.usedChildModelList.size() > 0) {
			for (Model model : parentModel.usedChildModelList) {
				addModelListToModelJsArr(model, ModelDetails);
			}
		}
	 }

	 /**
	  * One entry per component from getUsedModelCompList that has a chosen material; others are
	  * skipped, and material_unit is always sent empty.
	  */
	 final JSONArray getCustomerDesignDetails() {
		 List<Component> modelComponentList = getUsedModelCompList();
		 JSONArray  customerDesignDetails = new JSONArray();
		 if (modelComponentList != null && modelComponentList.size() > 0) {
			for (int i = 0; i < modelComponentList.size(); i++) {
				JSONObject compJs = null;
				try {
					compJs = new JSONObject();
					Component comp = modelComponentList.get(i);
					Material usedMaterial = comp.getUsedMaterial();
					if (usedMaterial == null) {
						continue;
					}
					compJs.put("additional_info", "");
					compJs.put("component_id", comp.component_id);
					compJs.put("design_id", baseDesignData.design_id);
					compJs.put("detail_id", 0);
					compJs.put("material_id", usedMaterial.material_id);
					compJs.put("material_source_price", usedMaterial.source_price);
					compJs.put("material_texture_id", usedMaterial.material_texture_id);
					compJs.put("material_unit", "");
					compJs.put("material_unit_percent",usedMaterial.material_unit_percent);
					compJs.put("price", usedMaterial.price);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (compJs != null) {
					customerDesignDetails.put(compJs);
				}
				
			} 
	 }
		 return customerDesignDetails;
	 }
	 /**
	  * Main model display components first, then those of each part's used model in partList
	  * order.
	  */
	 public List<Component> getUsedModelCompList() {
		 List<Component> modelComponentList = new ArrayList<Component>();
			
			if (mainModel != null) {
				List<Component> mainModelComponentList = mainModel.getDisplayComponentList();
				if (mainModelComponentList != null && mainModelComponentList.size() > 0) {
					for (Component comp : mainModelComponentList) {
						modelComponentList.add(comp);
					}
				}
			}
			if (partList != null && partList.size() > 0) {
				for (PartCategoryRelation pcr : partList) {
					Model partUsedModel = pcr.getUsedModel();
					if (partUsedModel != null) {
						List<Component> partModelComponentList = partUsedModel.getDisplayComponentList();
						if (partModelComponentList != null && partModelComponentList.size() > 0) {
							for (Component comp : partModelComponentList) {
								modelComponentList.add(comp);
							}
						}
					}
					
				}
			}
			return modelComponentList;
			
	}
		 
	   /**
	     * 根据渲染后的图点击位置获取相应maskCode值
	     *
	     * @param imgIndex
	     * @param tapX
	     * @param tapY
	     * @return
	     */
	    public int getMaskCodeByTapPosition(int imgIndex, float tapX, float tapY) {
	        // tapX and tapY are fractions of the image size. Example: with a mask width of 800 and
	        // height of 600, a tap at (0.5, 0.5) gives x 400 and y 300 and reads subset index 300
	        // * 800 + 400 = 240400. imgIndex is taken modulo 8, matching the eight images
	        // requested in loadMask. Returns 0 when there is no mask data, or when the read
	        // throws.
	        Map<Integer, BYMask> maskMap = helper.maskMap;
	        int maskCode = 0;
	        if (maskMap != null && maskMap.size() > 0) {
	            BYMask maskInfo = maskMap.get(imgIndex % 8);
	            int x = (int) (maskInfo.getWidth() * tapX);
	            int y = (int) (maskInfo.getHeight() * tapY);
	            BYLogHelper.LogI(TAG, "mask pos : " + x + "..." + y);
	            try {
	                maskCode = maskInfo.getSubSetArr().getInt(y * maskInfo.getWidth() + x);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return maskCode;
	    }
	    /**
	     * 根据imageIndex和maskCode合成url，刀版
	     *
	     * @param imgIndex
	     * @param maskCode
	     * @return
	     */
	    public String generateMaskUrl(int imgIndex, int maskCode) {
	        // Uses the shared instance's template and reduces the image index modulo 8. Example:
	        // image index 9 and mask code 5 put "1" in {IMGINDEX} and "5" in {MASKCODE}; after
	        // reset the template is empty and "" comes back.
	        String url = helper.maskUrl;
	        url = url.replace("{IMGINDEX}", imgIndex % 8 + "");
	        url = url.replace("{MASKCODE}", maskCode + "");

	        return url;
	    }


	    /**
	     * updateStyleInfo passes designID as null and reports -1 values on failure.
	     */
	    public interface OnUpdateStyleCallBack{
	    	public void onGetResponse(boolean isSuccess,String designID, String errorMessage, int styleID, double price, int produceTime);
	    	public void onNetErr();
	    }
	    
	    /**
	     * Receives the sub-model id array and the per-model component arrays built by
	     * generateUpdateStyleInfo.
	     */
	    public interface OnGenerateUpdateStyleCallBack{
	    	public void OnGenerate(boolean isSuccess, JSONArray  modelIdJsArr, JSONArray compMatJsArr);
	    }
	    
	    /**
	     * designID is the id returned by the save reply, or empty on failure.
	     */
	    public interface OnSaveCallBack{
	    	public void onGetResponse(boolean isSuccess, String designID, String meg);
	    	public void onNetErr();
	    }
	    
	    /**
	     * Receives null whenever generation failed or the instance was not initialized.
	     */
	    public interface OnGeneratedCallback{
	    	public void onGenerated(JSONObject obj);
	    }
	   
	   
	   
	   /**
	    * 加载蒙版
	    * @param ct
	    * @param callBack
	    */
	public void loadMask(Context ct, final onLoadMaskCallBack callBack) {
		// Nothing is requested, and no callback fires, unless the shared instance is initialized.
		if (helper != null && helper.isInitialized) {
			final long t1 = System.currentTimeMillis();
			
	    	HashMap<String, String> requestParams = new HashMap<String, String>();
	    	// customerDesignData must be non-null here; it is set by every successful parse.
	    	requestParams.put("directorypath", helper.customerDesignData.subset_file_path);
            requestParams.put("width", BYDesignHelper.MASK_WIDTH+"");
	    	requestParams.put("height", BYDesignHelper.MASK_HEIGHT+"");
	    	// The eight indices match the modulo 8 applied by getMaskCodeByTapPosition and
	    	// generateMaskUrl.
	    	requestParams.put("imgindex", "[0,1,2,3,4,5,6,7]");
	    	requestParams.put("ispng","false");
	    	final long t2 = System.currentTimeMillis();
	    	BYLogHelper.LogI(TAG, "生成蒙版请求参数用时："+(t2-t1));
	    	BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.createJsonRequest(ct, null, BYAPI.LOAD_MASK_URL, requestParams,  new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(final JSONObject data) {
					final long t3 = System.currentTimeMillis();
					BYLogHelper.LogI(TAG, "请求蒙版数据用时："+(t3-t2));
					new AsyncTask<JSONObject, Void, Boolean>() {
						private String subURL = "";
						private int imgWidth = 0;
						private int imgHeight = 0; 

						@Override
						protected void onPostExecute(final Boolean result) {
								if (result) {
										callBack.onGetResponse(result, subURL, imgWidth, "");
								} else {
									callBack.onGetResponse(result, "", 0, "解析失败");
								}
						}

						@Override
						protected Boolean doInBackground(JSONObject... params) {
							boolean isSuccess = false;
							JSONObject dataJs = params[0];
							try {
								JSONObject crJs = dataJs.getJSONObject("current");
								// The task returns current.success; subURL is filled only when
								// it is true.
								isSuccess = crJs.getBoolean("success");
								if (isSuccess) {
									subURL = crJs.getJSONObject("data").getString("imgdirectory");
								}
								
							} catch (JSONException e1) {
								e1.printStackTrace();
								isSuccess = false;
							}

							return isSuccess;
						
						}
					}.execute(data);
					
								
				}
			} , new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors arriving after reset are ignored, so callers of a torn-down editor
					// are not notified.
					if (helper == null || !helper.isInitialized) {
						return;
					}
					if (callBack!=null)
						callBack.onNetError();
				}
			});
	    	BYVolleyHelper.getRequestQueue().add(bor);
	    }
	}
	
	   /**
	    * 根据图片位置获取设计图地址
	    * @param index
	    * @return
	    */
	    public String getDesignImgUrlByIndex(int index) {
	    	// Returns null when there is no customer design data or the index is absent, since the
	    	// resulting exception is caught.
	    	String url = null;
	    	try {
				url = customerDesignData.maskPersMap.get(index).imageUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return url;
	    }
	    
	    /**
	     * 获取设计图数量
	     * @return
	     */
	    public int getDesignImgNum() {
	    	// Returns 0 when no customer design data or mask map has been parsed.
	    	int size = 0;
	    	if (customerDesignData != null) {
	    		Map<Integer, BYMaskPerspectives> maskPersMap = customerDesignData.maskPersMap;
	    		if (maskPersMap != null) {
					size = maskPersMap.size();
				}
	    	}
	    	
	    	return size;
	    }
	    
	   /**
	    * 获取当前设计中显示的和使用的model中的构件
	    * @return
	    */
	    public List<Component> getUsedDisplayModelComp() {
	    	// Main model components first, then each sub-model's in subModelIDs order, dropping
	    	// any id in NoShowComponentList.
	    	List<Component> compList = new ArrayList<Component>();
	    	//主Model
	    	List<Component> mainModelCompList = mainModel.getDisplayNoShowComponentList();
	    	if (mainModelCompList != null && mainModelCompList.size() > 0) {
	    		for (Component comp : mainModelCompList) {
	    			if (!NoShowComponentList.contains(comp.component_id)) {
						compList.add(comp);
					}
				}
	    	}
	    	//子Model
	    	if (helper != null && helper.baseDesignData != null) {
				for (Integer usedModelID : helper.baseDesignData.subModelIDs) {
					Model model = modelMap.get(usedModelID);
					if (model != null) {
						List<Component> displayComponentList = model.getDisplayNoShowComponentList();
						if (displayComponentList != null && displayComponentList.size() > 0) {
							for (Component comp : displayComponentList) {
								if (!NoShowComponentList.contains(comp.component_id)) {
									compList.add(comp);
								}
							}
						}
					}
				}
			}
	    	
	    	return compList;
	    }
	    

	    /**
	     * Reverses natural order, so larger keys come first. Example: 1, 5 and 3 sort as 5, 3, 1.
	     */
	    private class MComparator implements Comparator<Integer>
	    {
	        @Override
	        public int compare(Integer lhs, final Integer rhs)
	        {
	        	if (lhs < rhs) {
	        		return 1;
	        	}
	        	else if ( lhs.intValue() == rhs.intValue()) {
					return 0;
				}
	        	else {
					return -1;
				}
	        }
	     }
	    /**
	     * Keys parts by priority, highest first; two parts with the same priority keep only the
	     * later one from partList.
	     */
	    public Map<Integer, PartCategoryRelation> getDisplayPartMap() {
	        Map<Integer, PartCategoryRelation> partMap = new TreeMap<Integer, PartCategoryRelation>( new MComparator() );
			if (partList != null && partList.size() > 0) {
				for (PartCategoryRelation pcr : helper.partList) {
					partMap.put(pcr.priority, pcr);
				}
			}
	    	return partMap;
	    }
	    
	    /**
	     * 找到当前设计主构件
	     * @return
	     */
	    public Component findUsedMainComp() {
			// Returns the main model's main component if it has one, else the first found among
			// sub-models in subModelIDs order; null when none exists or the instance is not
			// initialized.
			if (helper != null && helper.isInitialized) {
				Component mainComp = getMainComp(mainModel);
				if (mainComp != null) {
					return mainComp;
				}
				Component comp = null;
				for (Integer subModelID : helper.baseDesignData.subModelIDs) {
					comp = getMainComp(helper.modelMap.get(subModelID));
					if (comp != null) {
						return comp;
					}
				}
				return mainComp;
			}
	    	return null;
	    }

	    /**
	     * Returns the first display component of the model that matches the type test, or null for
	     * a null model or no match.
	     */
	    private Component getMainComp(Model subModel) {
			if (subModel != null) {
				for (Component comp : subModel.getDisplayComponentList()) {
					if (comp.component_type == 8) { //主构件
						return comp;
					}
				}
			}
			return null;
		}

	    /**
	     * Resolves resources through the Context captured when the instance was created.
	     */
	    final String getString(int resID) {
	    	return ct.getResources().getString(resID);
	    }

	/**
	 * 生成设计作品名称
	 * @return
	 */
	public String generateSaveName() {
	//直接从PartCategoryRelation找只有“鞋跟”用到的model
		String xgName = "";
		// Takes the model_name of the used model of the part whose part_name equals the literal
		// here; the last such part wins, and with none the name is just the resource text.
		for (PartCategoryRelation pcr : partList) {
			if (pcr.part_name.equals("鞋跟")) {
				
				Model usedModel = pcr.getUsedModel();
				xgName = usedModel.model_name;
			}
		}
		
		return xgName+getString(R.string.editor_save_shoes_woman);
	}
  
   /**
    * Returns null for an unknown component id.
    */
   public Component getComponentById(int componentID) {
	   return componentMap.get(componentID);
   }
}
