package com.melrovel.fu.model;

import android.text.TextUtils;

import com.melrovel.fu.activity.product.dialog.glass.DegreeItem;
import com.melrovel.fu.domain.goodsdetail.GlassExtendInfo;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.domain.goodsdetail.model.SupportDegree;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.GlassInfos;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.GlassesNum;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ModelPD;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ProfileInfo;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The degrees chosen for a pair of glasses (sphere, cylinder and axis per eye, and pupil
 * distance) and the choices the product allows for them.
 * <p>
 * The lens bounds come from glassInfos.glassesNum, one entry per lens material: myopia and
 * cylinder bounds are magnitudes, so myoMin 0.25 and myoMax 6 allow a sphere of -6.00 to -0.25.
 * The frame's sphere range (supportDegreeList) and pupil distance range (modelPD) are looked up by
 * the current frame id. Glass types: 1 plain, 3 myopia, 4 hyperopia, 5 one eye of each.
 */
public class DegreePicker {
	/**
	 * Sentinel for an unset degree. Compare against it, since zero is a real value.
	 */
	public static final float INVALID_VALUE = -1000;

	public static final int GLASS_TYPE_PLAIN = 1;
	public static final int GLASS_TYPE_MYOPIA = 3;
	public static final int GLASS_TYPE_HYPEROPIA = 4;
	public static final int GLASS_TYPE_MIXED = 5;

	private static final String GENERAL_GROUP_NAME = "通用";

	private final ProductData productData;
	private String currentGlassFrameId;

	private float sphLeft = INVALID_VALUE;
	private float sphRight = INVALID_VALUE;
	private int pd = (int) INVALID_VALUE;
	private float cylLeft = 0;
	private float cylRight = 0;
	private float axisLeft = INVALID_VALUE;
	private float axisRight = INVALID_VALUE;
	private int glassType = GLASS_TYPE_MYOPIA;
	private boolean noDegree;

	public DegreePicker(ProductData productData) {
		this.productData = productData;
		if (productData != null && productData.isGlassModle()) {
			currentGlassFrameId = productData.getCurrentGlassFrameId();
		}
	}

	/**
	 * One choice of a degree list: its value and the text shown for it.
	 */
	public static class Item {
		public float value;
		public String name;

		public Item(float value, int numid) {
			this.value = value;
			this.name = createName(value, numid);
		}

		/**
		 * numid is positive for the left eye and negative for the right: 1 sphere, 2 cylinder,
		 * 3 axis, and 0 pupil distance.
		 */
		public static String createName(float value, int numid) {
			return DegreeItem.describe(value, numid);
		}
	}

	/**
	 * Lenses sharing one label, shown as one tab; selectGlassIndex is the lens chosen in it.
	 */
	public static class GlassGroup {
		public String groupName;
		public List<MaterialDataInfo> glasses = new ArrayList<>();
		public int selectGlassIndex;

		public GlassGroup(String groupName) {
			this.groupName = groupName;
		}
	}

	/**
	 * Values from min to max in steps of step, the last one being max. Sphere, axis and pupil
	 * distance lists start with the unset entry; a cylinder list gets 0 added when its range
	 * leaves it out, since 0 means no cylinder.
	 */
	public static List<Item> createAllDegree(int numid, float min, float max, float step) {
		List<Item> items = new ArrayList<>();
		boolean cylinder = numid == 2 || numid == -2;
		if (!cylinder) {
			items.add(new Item(INVALID_VALUE, numid));
		}
		if (min > max) {
			return items;
		}
		int count = Math.round((max - min) / step);
		for (int i = 0; i <= count; i++) {
			items.add(new Item(Math.min(min + i * step, max), numid));
		}
		if (cylinder && !(0 >= min && 0 <= max)) {
			items.add(new Item(0, numid));
		}
		return items;
	}

	public void setCurrentGlassFrameId(String currentGlassFrameId) {
		this.currentGlassFrameId = currentGlassFrameId;
	}

	/**
	 * Takes the degrees saved in the user's profile, when the product has one.
	 */
	public void setDataByProfile() {
		if (productData == null || productData.useProfile == null
				|| productData.useProfile.profileInfo == null) {
			return;
		}
		ProfileInfo profile = productData.useProfile.profileInfo;
		sphLeft = profile.sph_left;
		sphRight = profile.sph_right;
		pd = profile.pd_myopia;
		cylLeft = profile.cyl_left;
		cylRight = profile.cyl_right;
		axisLeft = profile.axis_left;
		axisRight = profile.axis_right;
		noDegree = profile.glasstype == GLASS_TYPE_PLAIN;
		setGlassType();
	}

	/**
	 * True when every degree that is set lies in the lists this product offers.
	 */
	public boolean isCurDegreeAllSupport() {
		return isSupported(sphLeft, getSupportSPH(true))
				&& isSupported(sphRight, getSupportSPH(false))
				&& isSupported(cylLeft, getSupportCYL(true))
				&& isSupported(cylRight, getSupportCYL(false))
				&& (cylLeft == 0 || isSupported(axisLeft, getSupportAXIS(true)))
				&& (cylRight == 0 || isSupported(axisRight, getSupportAXIS(false)))
				&& isSupported(pd, getSupportPD());
	}

	private boolean isSupported(float value, List<Item> items) {
		for (Item item : items) {
			if (Math.abs(item.value - value) < 0.001f) {
				return true;
			}
		}
		return false;
	}

	public void resetAllDegree() {
		sphLeft = INVALID_VALUE;
		sphRight = INVALID_VALUE;
		pd = (int) INVALID_VALUE;
		cylLeft = 0;
		cylRight = 0;
		axisLeft = INVALID_VALUE;
		axisRight = INVALID_VALUE;
		glassType = GLASS_TYPE_MYOPIA;
		noDegree = false;
	}

	/**
	 * Plain lenses: both spheres and cylinders 0 and no axis. Pupil distance is kept.
	 */
	public void setNoDegree() {
		sphLeft = 0;
		sphRight = 0;
		cylLeft = 0;
		cylRight = 0;
		axisLeft = INVALID_VALUE;
		axisRight = INVALID_VALUE;
		glassType = GLASS_TYPE_PLAIN;
		noDegree = true;
	}

	public boolean isNoDegree() {
		return noDegree;
	}

	/**
	 * Sets the glass type from the two spheres: both 0 plain, none above 0 myopia, none below 0
	 * hyperopia, otherwise mixed. An unset sphere leaves the type as it is.
	 */
	public void setGlassType() {
		if (sphLeft == INVALID_VALUE || sphRight == INVALID_VALUE) {
			return;
		}
		if (sphLeft == 0 && sphRight == 0) {
			glassType = GLASS_TYPE_PLAIN;
		} else if (sphLeft <= 0 && sphRight <= 0) {
			glassType = GLASS_TYPE_MYOPIA;
		} else if (sphLeft >= 0 && sphRight >= 0) {
			glassType = GLASS_TYPE_HYPEROPIA;
		} else {
			glassType = GLASS_TYPE_MIXED;
		}
	}

	public boolean hasAvailablePlainGlass() {
		for (MaterialDataInfo lens : getLensMaterials()) {
			if (lens.is_plain_glass == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean hasAvailableGlass() {
		return !getAvailialeGlassGroup().isEmpty();
	}

	/**
	 * The lenses that fit the chosen degrees (plain lenses when no degree is chosen), grouped by
	 * their label in the order the product lists them. Lenses without a label go to "通用".
	 */
	public List<GlassGroup> getAvailialeGlassGroup() {
		Map<String, GlassGroup> groups = new LinkedHashMap<>();
		for (MaterialDataInfo lens : getLensMaterials()) {
			boolean fits = noDegree ? lens.is_plain_glass == 1 : fitsDegrees(findLensBounds(lens.material_id));
			if (!fits) {
				continue;
			}
			String name = TextUtils.isEmpty(lens.materialLabelName) ? GENERAL_GROUP_NAME : lens.materialLabelName;
			GlassGroup group = groups.get(name);
			if (group == null) {
				group = new GlassGroup(name);
				groups.put(name, group);
			}
			group.glasses.add(lens);
		}
		return new ArrayList<>(groups.values());
	}

	private boolean fitsDegrees(GlassesNum bounds) {
		if (bounds == null) {
			return false;
		}
		return fitsSphere(sphLeft, bounds) && fitsSphere(sphRight, bounds)
				&& fitsCylinder(cylLeft, axisLeft, bounds) && fitsCylinder(cylRight, axisRight, bounds);
	}

	private boolean fitsSphere(float sph, GlassesNum bounds) {
		if (sph == INVALID_VALUE) {
			return false;
		}
		return (sph <= 0 && inRange(-sph, bounds.myoMin, bounds.myoMax))
				|| (sph >= 0 && inRange(sph, bounds.hypMin, bounds.hypMax));
	}

	private boolean fitsCylinder(float cyl, float axis, GlassesNum bounds) {
		if (cyl == 0) {
			return true;
		}
		return inRange(-cyl, bounds.astMin, bounds.astMax)
				&& (axis == INVALID_VALUE || inRange(axis, bounds.axiMin, bounds.axiMax));
	}

	private static boolean inRange(float value, float min, float max) {
		return value >= min && value <= max;
	}

	/**
	 * Sphere choices: every quarter step that at least one lens allows, inside the frame's range.
	 */
	public List<Item> getSupportSPH(boolean left) {
		int numid = left ? 1 : -1;
		List<GlassesNum> lensBounds = getLensBounds();
		if (lensBounds.isEmpty()) {
			return createAllDegree(numid, 0, -1, 0.25f);
		}
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (GlassesNum bounds : lensBounds) {
			min = Math.min(min, Math.min(-bounds.myoMax, bounds.hypMin));
			max = Math.max(max, Math.max(-bounds.myoMin, bounds.hypMax));
		}
		SupportDegree frameRange = findFrameSupportDegree();
		if (frameRange != null) {
			min = Math.max(min, frameRange.minDegree);
			max = Math.min(max, frameRange.maxDegree);
		}
		List<Item> items = new ArrayList<>();
		for (Item item : createAllDegree(numid, min, max, 0.25f)) {
			if (item.value == INVALID_VALUE || anyLensFitsSphere(item.value, lensBounds)) {
				items.add(item);
			}
		}
		return items;
	}

	private boolean anyLensFitsSphere(float sph, List<GlassesNum> lensBounds) {
		for (GlassesNum bounds : lensBounds) {
			if (fitsSphere(sph, bounds)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cylinder choices, 0 (none) first and then down to the largest cylinder any lens allows.
	 */
	public List<Item> getSupportCYL(boolean left) {
		int numid = left ? 2 : -2;
		float astMin = Float.MAX_VALUE;
		float astMax = 0;
		for (GlassesNum bounds : getLensBounds()) {
			astMin = Math.min(astMin, bounds.astMin);
			astMax = Math.max(astMax, bounds.astMax);
		}
		if (astMin == Float.MAX_VALUE) {
			astMin = 0;
		}
		List<Item> items = createAllDegree(numid, -astMax, -astMin, 0.25f);
		Collections.reverse(items);
		return items;
	}

	public List<Item> getSupportAXIS(boolean left) {
		int numid = left ? 3 : -3;
		float axiMin = Float.MAX_VALUE;
		float axiMax = -Float.MAX_VALUE;
		for (GlassesNum bounds : getLensBounds()) {
			axiMin = Math.min(axiMin, bounds.axiMin);
			axiMax = Math.max(axiMax, bounds.axiMax);
		}
		return createAllDegree(numid, axiMin, axiMax, 1.0f);
	}

	/**
	 * Pupil distance choices of the current frame for the glass type of the chosen spheres; with
	 * one eye of each type, only distances both ranges allow.
	 */
	public List<Item> getSupportPD() {
		ModelPD range = findFramePD();
		if (range == null) {
			return createAllDegree(0, 0, -1, 1.0f);
		}
		float min = range.PDMin;
		float max = range.PDMax;
		boolean myopia = (sphLeft < 0 && sphLeft != INVALID_VALUE) || (sphRight < 0 && sphRight != INVALID_VALUE);
		boolean hyperopia = sphLeft > 0 || sphRight > 0;
		if (myopia && hyperopia) {
			min = Math.max(range.myoPDMin, range.hypPDMin);
			max = Math.min(range.myoPDMax, range.hypPDMax);
		} else if (myopia) {
			min = range.myoPDMin;
			max = range.myoPDMax;
		} else if (hyperopia) {
			min = range.hypPDMin;
			max = range.hypPDMax;
		}
		return createAllDegree(0, min, max, 1.0f);
	}

	/**
	 * The chosen degrees in the form the product detail keeps with a glasses order. An unset axis
	 * is sent as -1.
	 */
	public GlassExtendInfo createGlassExtendInfo() {
		GlassExtendInfo info = new GlassExtendInfo();
		info.glass_type = glassType;
		info.sph_left = sphLeft;
		info.sph_right = sphRight;
		info.cyl_left = cylLeft;
		info.cyl_right = cylRight;
		info.pd_myopia = pd;
		info.axis_left = axisLeft == INVALID_VALUE ? -1 : axisLeft;
		info.axis_right = axisRight == INVALID_VALUE ? -1 : axisRight;
		if (productData != null && productData.signInfo != null) {
			info.halitus_sign_left = productData.signInfo.halitus_sign_left;
			info.leg_sign_left = productData.signInfo.leg_sign_left;
		}
		return info;
	}

	/**
	 * The chosen degrees as the profile JSON the server saves; "" if it cannot be built.
	 */
	public String createProfileInfo() {
		ProfileInfo profile = new ProfileInfo();
		profile.glasstype = glassType;
		profile.sph_left = sphLeft;
		profile.sph_right = sphRight;
		profile.pd_myopia = pd;
		profile.cyl_left = cylLeft;
		profile.cyl_right = cylRight;
		profile.axis_left = axisLeft;
		profile.axis_right = axisRight;
		try {
			return profile.toJson();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	private GlassInfos getGlassInfos() {
		if (productData == null || productData.product == null) {
			return null;
		}
		return productData.product.glassInfos;
	}

	private List<GlassesNum> getLensBounds() {
		GlassInfos glassInfos = getGlassInfos();
		if (glassInfos == null || glassInfos.glassesNum == null) {
			return new ArrayList<>();
		}
		return glassInfos.glassesNum;
	}

	private GlassesNum findLensBounds(String materialId) {
		for (GlassesNum bounds : getLensBounds()) {
			if (bounds.materialID != null && bounds.materialID.equals(materialId)) {
				return bounds;
			}
		}
		return null;
	}

	/**
	 * The lens materials of the product: those that have lens bounds.
	 */
	private List<MaterialDataInfo> getLensMaterials() {
		List<MaterialDataInfo> lenses = new ArrayList<>();
		if (productData == null || productData.product == null || productData.product.materialDataInfo == null) {
			return lenses;
		}
		for (MaterialDataInfo material : productData.product.materialDataInfo) {
			if (findLensBounds(material.material_id) != null) {
				lenses.add(material);
			}
		}
		return lenses;
	}

	private SupportDegree findFrameSupportDegree() {
		GlassInfos glassInfos = getGlassInfos();
		if (glassInfos == null || glassInfos.supportDegreeList == null || currentGlassFrameId == null) {
			return null;
		}
		for (SupportDegree supportDegree : glassInfos.supportDegreeList) {
			if (currentGlassFrameId.equals(supportDegree.glassFrameModelId)) {
				return supportDegree;
			}
		}
		return null;
	}

	private ModelPD findFramePD() {
		GlassInfos glassInfos = getGlassInfos();
		if (glassInfos == null || glassInfos.modelPD == null || currentGlassFrameId == null) {
			return null;
		}
		for (ModelPD modelPD : glassInfos.modelPD) {
			if (currentGlassFrameId.equals(modelPD.modelID)) {
				return modelPD;
			}
		}
		return null;
	}

	public float getSPHleft() {
		return sphLeft;
	}

	public void setSPHleft(float sphLeft) {
		this.sphLeft = sphLeft;
		noDegree = false;
	}

	public float getSPHRight() {
		return sphRight;
	}

	public void setSPHRight(float sphRight) {
		this.sphRight = sphRight;
		noDegree = false;
	}

	public int getPD() {
		return pd;
	}

	public void setPD(int pd) {
		this.pd = pd;
	}

	public float getCYLeft() {
		return cylLeft;
	}

	public void setCYLeft(float cylLeft) {
		this.cylLeft = cylLeft;
		noDegree = false;
	}

	public float getCYRight() {
		return cylRight;
	}

	public void setCYRight(float cylRight) {
		this.cylRight = cylRight;
		noDegree = false;
	}

	public float getAXISLeft() {
		return axisLeft;
	}

	public void setAXISLeft(float axisLeft) {
		this.axisLeft = axisLeft;
	}

	public float getAXISRight() {
		return axisRight;
	}

	public void setAXISRight(float axisRight) {
		this.axisRight = axisRight;
	}
}
