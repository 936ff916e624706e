/*
 * Gson maps a JSON object onto these public string fields, each key given by its SerializedName.
 * There is no logic, so flags, counts and delay times all arrive as text, and callers must parse
 * them.
 */
package com.melrovel.fu.model.privilege;

import com.google.gson.annotations.SerializedName;

//此模型代表小b帮我省(老模型)
public class FloatingPrivilegeBean {
    @SerializedName("isShow")
    public String isShow;//是否展示小b帮我省（true:展示，false：不展示）
    @SerializedName("rebate")
    public String rebate;//小b帮我省可节省多少钱
    @SerializedName("privilegeSupernatantPriceStr")
    public String privilegeSupernatantPriceStr;//小b帮我省循环展示标题
    @SerializedName("privilegeSupernatantDesc")
    public String  privilegeSupernatantDesc;//小b帮我省循环展示内容
    @SerializedName("routerUrl")
    public String routerUrl;//跳转legou://getType|getTypeDetail|mainCategory|subCategory|componentGroup|productList
    @SerializedName("shareNum")
    public String shareNum;//累计分享好友数
    @SerializedName("useNum")
    public String useNum;//累计已领取朋友数
    @SerializedName("alertShareDelayTime")
    public String alertShareDelayTime;//弹框弹出时间 单位：s 未传入 or 传入0 ，默认5s
    @SerializedName("needShowShare")
    public String needShowShare; //分享小b帮我省时，是否展示弹出框，(0:不展示 1:展示)
}
