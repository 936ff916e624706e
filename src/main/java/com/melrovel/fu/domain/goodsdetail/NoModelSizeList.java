/*
 * Wraps one public list of SizeList entries, with no behaviour.
 */
package com.melrovel.fu.domain.goodsdetail;

import com.melrovel.fu.domain.goodsdetail.model.SizeList;

import java.util.List;

/**
 * responseExtends字典解析 commonUrl型别的商详sizeList字典
 */
public class NoModelSizeList {
	public List<SizeList> sizeList;

}
