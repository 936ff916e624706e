/*
 * Plain data holder with public lists of integer indexes, a second index list, names, and nested
 * material lists.
 */
package com.melrovel.fu.domain.goodsdetail.model.disk;

import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;

import java.util.List;

//组件对应材质Id jsondisk
public class DiskData{
    public List<Integer> indexs;
    public List<Integer> tempIndexs;

    public List<String> names;

    public List<List<MaterialDataInfo>> materials;
}
