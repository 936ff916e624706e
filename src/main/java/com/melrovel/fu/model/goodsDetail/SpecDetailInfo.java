/*
 * Holds one option within a spec type: its id, name, material image and combined images. Gson
 * reads the id from "specID" or "specId".
 */
package com.melrovel.fu.model.goodsDetail;

import com.google.gson.annotations.SerializedName;

public class SpecDetailInfo {
    @SerializedName(value = "specID",alternate = "specId")
    public String specID;//规格ID

    @SerializedName("materialImageUrl")
    public String materialImageUrl;//材料图片链接

    @SerializedName("specName")
    public String specName;//规格名称
    
    //选择材质 之前的 小图？
    @SerializedName("specImageUrl")
    public String specImageUrl;
    
    public String specBigImageUrl;//规格组合后的大图
    public String specSmallImageUrl;//规格组合后的小图

}
