/*
 * Groups the non-custom size notes with the full size chart entries.
 */
package com.melrovel.fu.domain.goodsdetail.model;

import com.melrovel.fu.domain.goodsdetail.SizeDetail;

import java.util.List;

public class ModelSizeList {

    public List<SizeDetail> sizeDetail;//不定制的尺寸说明
    public List<SizeList> sizeList;//尺码大全
}
