/*
 * Tracks which material of one mode is chosen, using two-stage selection: tempSelectMaterial
 * records a tentative index, getSelectedMaterial and getSelectedMaterialIndex prefer it while it
 * is non-negative, saveSelectedIndex commits it, and resetTempSelectedIndex drops it. Reset must
 * follow a save or a cancel, because a kept temp index keeps overriding the committed one.
 */
package com.melrovel.fu.domain.goodsdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:    模式的组成部分素材
 */
public class ModePart {
	/** 一个模式的组成部分素材 */
	private List<? extends IMaterial> materials = new ArrayList<>();
	/**
	 * 已选中 material的index
	 */
	private int selectedIndex;

	/**
	 * 临时选中（在选择材质的时候可能会发生取消选择）
	 */
	private int tempSelectedIndex = -1;// 临时选中的index

	/**
	 * 模式名称
	 */
	private String modeName;

	public ModePart(List<? extends IMaterial> materials,
	                String modeName) {
		this.materials = materials;
		this.modeName = modeName;
	}

	public List<String> getMaterialUrls() {
		ArrayList<String> materialsUrls = new ArrayList<>();
		for (IMaterial material : materials) {
			materialsUrls.add(material.imageUrl());
		}
		return materialsUrls;
	}

	public List<? extends IMaterial> getMaterials() {
		return materials;
	}

	public String getModeName() {
		return modeName;
	}

	/**
	 * 获取被选中的材质 如果存在 临时选中，则返回临时选中的
	 */
	public IMaterial getSelectedMaterial() {
		// Throws IndexOutOfBoundsException when the chosen index is outside the list, for example
		// the default index 0 with no materials or index 3 with two materials.
		return materials.get(getSelectedMaterialIndex());
	}

	public int getSelectedMaterialIndex() {
		return tempSelectedIndex >= 0 ? tempSelectedIndex : selectedIndex;
	}

	public void resetTempSelectedIndex() {
		tempSelectedIndex = -1;
	}

	/**
	 * 保存临时选择的index
	 */
	public void saveSelectedIndex() {
		if (tempSelectedIndex >= 0) {
			selectedIndex = tempSelectedIndex;
		}
	}

	public void selectMaterial(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * 进行临时选择
	 */
	public void tempSelectMaterial(int selectedIndex) {
		this.tempSelectedIndex = selectedIndex;
	}

	public interface IMaterial {
		public String imageUrl();

		public String name();
	}
}
