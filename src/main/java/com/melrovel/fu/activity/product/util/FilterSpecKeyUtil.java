/*
 * Builds, checks and repairs comma-separated spec keys, which hold one spec ID per spec group. The
 * helpers in SortSpecKeyUtil put combination keys into the sorted form used in the stock map.
 * findAvailableSpecKey also prunes out-of-stock entries from the callers' detail lists in place,
 * so later UI built from those lists sees only sellable options. specModelList must not be null
 * for the key builders.
 */
package com.melrovel.fu.activity.product.util;

import android.text.TextUtils;

import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FilterSpecKeyUtil {


	/**
	 * Keeps suID only if it has exactly one piece per group and every piece is a known spec ID.
	 * Otherwise it joins the first detail of each group, e.g. groups [[11,12],[21]] with suID "12"
	 * give "11,21". A group with no details leaves an empty slot, as in "11,".
	 */
	public static String buildSpecKey(String suID, List<SpecModel> specModelList) {
		if (!TextUtils.isEmpty(suID) && suID.split(",").length == specModelList.size() && !hasUnmatchedSpecId(suID, specModelList)) {
			return suID;
		} else {
			StringBuilder specKeyBuilder = new StringBuilder();
			for (int i = 0; i < specModelList.size(); i++) {
				SpecModel model = specModelList.get(i);
				if (model != null && model.detailList != null && model.detailList.size() > 0) {
					specKeyBuilder.append(model.detailList.get(0).specID);
				}
				//在最后也加了","，所以会多出来","，所以这里加个最后的","不加，最后就不会多出","了
				if (i != specModelList.size() - 1) {
					specKeyBuilder.append(",");
				}
			}
			return specKeyBuilder.toString();
		}
	}

	/**
	 * @param specKey         规格key
	 * @param sizeModelList   规格列表
	 * @return boolean 规格是否为空
	 * 1. sizeModelList == null || sizeModelList.size() == 0
	 * 2. specKey.equals("0") && sizeModelList.size() <= 2 且每组都没有规格项
	 */
	public static boolean isSpecEmpty(String specKey, List<SpecModel> sizeModelList) {
		// The "0" branch treats one or two groups as empty only when every group's detail list is
		// null or empty. Three or more groups are never empty under a "0" key.
		if (sizeModelList == null || sizeModelList.size() == 0) {
			return true;
		} else if ("0".equals(specKey) && sizeModelList.size() <= 2) {
			boolean isShowSkuPop = true;
			for (int i = 0; i < sizeModelList.size(); i++) {
				List<SpecDetailInfo> sizeList = sizeModelList.get(i).detailList;
				if (sizeList != null && sizeList.size() > 0) {
					isShowSkuPop = false;
				}
			}
			return isShowSkuPop;
		} else {
			return false;
		}
	}

	/**
	 * Collects the distinct, non-empty spec IDs of all groups, then reports a mismatch for any key
	 * piece that is empty or not among them. String.split drops trailing empty pieces, so "11," is
	 * checked as "11" alone, while ",21" yields an empty first piece and returns true.
	 */
	private static boolean hasUnmatchedSpecId(String specKey, List<SpecModel> specModelList) {
		if (!TextUtils.isEmpty(specKey)) {
			String[] specKeyArray = specKey.split(",");
			if (specKeyArray.length > 0) {
				List<String> specArray = new ArrayList<>();
				for (int j = 0; j < specModelList.size(); j++) {
					SpecModel model = specModelList.get(j);
					if (model != null && model.detailList != null && model.detailList.size() > 0) {
						for (int z = 0; z < model.detailList.size(); z++) {
							SpecDetailInfo detailInfo = model.detailList.get(z);
							if (detailInfo != null && !TextUtils.isEmpty(detailInfo.specID)) {
								if (!specArray.contains(detailInfo.specID)) {
									specArray.add(detailInfo.specID);
								}
							}
						}
					}
				}
				// 判断specKey里面是否存在没有匹配的specId
				for (int i = 0; i < specKeyArray.length; i++) {
					if (TextUtils.isEmpty(specKeyArray[i])) {
						return true;
					} else {
						if (!specArray.contains(specKeyArray[i])) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}


	/**
	 * Acts only when floorClickControl is "0", there are one or two groups, and both the groups
	 * and the stock map are non-empty; every other case returns specKey unchanged.
	 */
	public static String findAvailableSpecKey(String specKey, String floorClickControl, List<SpecModel> specModels, HashMap<String, SuItemModel> stockMap) {
		if (specModels == null || stockMap == null || specModels.size() == 0 || stockMap.size() == 0) {
			return specKey;
		} else {
			int specSize = specModels.size();
			if ("0".equals(floorClickControl)) {
				if (specSize > 2) {
					return specKey;
				} else {
					boolean inStock = false;
					StringBuilder keyStore = new StringBuilder();
					if (specSize == 1) {
						// Single group: a detail is removed when it has no stock entry or its
						// storeNum is "0". This mutates the caller's list.
						Iterator<SpecDetailInfo> iterator = specModels.get(0).detailList.iterator();
						while (iterator.hasNext()) {
							SpecDetailInfo detailInfo = iterator.next();
							SuItemModel suItemModel = stockMap.get(detailInfo.specID);
							if (suItemModel == null || "0".equals(suItemModel.storeNum)) {
								iterator.remove();
							}
						}
					}
					// Two groups: a first-group detail is kept only if some pairing with a
					// second-group detail has storeNum "1". The second group is then checked
					// against the already pruned first list.
					if (specSize == 2) {
						List<SpecDetailInfo> firstList = specModels.get(0).detailList;
						List<SpecDetailInfo> secondList = specModels.get(1).detailList;
						Iterator<SpecDetailInfo> firstIterator = firstList.iterator();
						while (firstIterator.hasNext()) {
							SpecDetailInfo detail = firstIterator.next();
							for (int j = 0; j < secondList.size(); j++) {
								// The builder is reused for every candidate pair, so it is cleared
								// before each one. Lookups go through sortSpecKey so pair order
								// does not matter.
								keyStore.setLength(0);
								keyStore.append(detail.specID).append(",").append(secondList.get(j).specID);
								SuItemModel suItemModel = stockMap.get(SortSpecKeyUtil.sortSpecKey(keyStore.toString()));
								if (suItemModel != null && "1".equals(suItemModel.storeNum)) {
									inStock = true;
									break;
								}
							}
							if (!inStock) {
								firstIterator.remove();
							}
							// Reset for the next detail, or one match would keep every later item.
							inStock = false;
						}

						Iterator<SpecDetailInfo> secondIterator = secondList.iterator();
						while (secondIterator.hasNext()) {
							SpecDetailInfo detail = secondIterator.next();
							for (int j = 0; j < firstList.size(); j++) {
								keyStore.setLength(0);
								keyStore.append(detail.specID).append(",").append(firstList.get(j).specID);
								SuItemModel suItemModel = stockMap.get(SortSpecKeyUtil.sortSpecKey(keyStore.toString()));
								if (suItemModel != null && "1".equals(suItemModel.storeNum)) {
									inStock = true;
									break;
								}
							}
							if (!inStock) {
								secondIterator.remove();
							}
							inStock = false;
						}
					}
					// The current key wins if its stock entry exists and is not "0", even when the
					// entry is not "1".
					SuItemModel suItemModel = stockMap.get(SortSpecKeyUtil.sortSpecKey(specKey));
					if (suItemModel != null && !"0".equals(suItemModel.storeNum))
						return specKey;
					else if (specSize == 1) {
						List<SpecDetailInfo> detailInfoList = specModels.get(0).detailList;
						if (detailInfoList != null && detailInfoList.size() > 0) {
							for (int i = 0; i < detailInfoList.size(); i++) {
								SuItemModel suModel = stockMap.get(detailInfoList.get(i).specID);
								if (suModel != null && "1".equals(suModel.storeNum)) {
									return detailInfoList.get(i).specID;
								}
							}
						}
					} else if (specSize == 2) {
						List<SpecDetailInfo> firstList = specModels.get(0).detailList;
						List<SpecDetailInfo> secondList = specModels.get(1).detailList;
						if (firstList != null && secondList != null) {
							//两个组合切换
							for (int i = 0; i < firstList.size(); i++) {
								SpecDetailInfo specDetailInfo = firstList.get(i);
								for (int j = 0; j < secondList.size(); j++) {
									keyStore.setLength(0);
									keyStore.append(specDetailInfo.specID).append(",").append(secondList.get(j).specID);
									SuItemModel suItemModel1 = stockMap.get(SortSpecKeyUtil.sortSpecKey(keyStore.toString()));
									if (suItemModel1 != null && "1".equals(suItemModel1.storeNum)) {
										return keyStore.toString();
									}
								}
							}
						}
					}
				}
			}
		}
		// Falls back to the original key when no in-stock option is found.
		return specKey;
	}
}
