/*
 * Gson maps one item entry of a goods detail response onto this object, binding each annotated
 * field to the JSON key named in its @SerializedName. Raw server strings such as price and
 * groupPrice sit beside private pairs of a cent value and a display text, which other code fills
 * and reads only through the setters and getters. Two methods compute values: a static one builds
 * the rebate line as styled or plain text, and getReturnPriceIfGroupCent turns the stored refund
 * cents into an int, falling back to 0.
 */
package com.melrovel.fu.model.goodsDetail;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.melrovel.fu.model.yqp.LadderGroupInfoModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuItemModel {

    /**
     * Either key spelling, suID or suId, fills this field, so responses using either casing still
     * set the id.
     */
    @SerializedName(value = "suID", alternate = "suId")
    public String suID;
    @SerializedName("price")
    public String price;
    @SerializedName("storeNum")
    public String storeNum;//"1"
    @SerializedName(value = "groupPrice")
    public String groupPrice;//"1"
    @SerializedName(value = "sameAddrGroupPrice")
    public String sameAddrGroupPrice;//"1"

    @SerializedName(value = "diffAddrGroupPrice")
    public String diffAddrGroupPrice;//"1"

    @SerializedName("imageUrl")
    public String imageUrl;// 单品图

    @SerializedName("originalPriceStr")
    public String originalPriceStr;// 单品原价

    @SerializedName("threeDImageList")
    public List<String> threeDImageList;// 立体图Url数组

    @SerializedName("duration")
    public String duration;// 非现货商品的发货周期

    @SerializedName("refundPriceIfGroup")
    public String refundPriceIfGroup;// 随机开团退款的金额

    @SerializedName("suDescription")
    public String suDescription;// 单品规格描述

    /**
     * The JSON key is spuId but the Java field is spuIdspuId, so callers must use this doubled
     * name.
     */
    @SerializedName("spuId")
    public String spuIdspuId;//"10000A"

    @SerializedName(value = "ladderGroupInfo")
    public List<LadderGroupInfoModel> ladderGroupInfo;

    @SerializedName(value = "goldCoinPriceStr")
    public String goldCoinPriceStr;// 显币字段

    @SerializedName(value = "goldNum")
    public String goldNum;//显币数量 分

    /**
     * 价格（分）及展示文案
     */
    private String priceCent;
    /**
     * Each private price below is one Cent/Str pair with a plain getter and setter; only
     * refundPriceIfGroupCent is ever parsed, by getReturnPriceIfGroupCent.
     */
    private String priceStr;
    private String groupPriceCent;
    private String groupPriceStr;
    private String sameAddrGroupPriceCent;
    private String sameAddrGroupPriceStr;
    private String diffAddrGroupPriceCent;
    private String diffAddrGroupPriceStr;
    private String refundPriceIfGroupCent;
    private String refundPriceIfGroupStr;

    /**
     * 限时购价格文案
     */
    public String xBuyOriginalPriceDes;
    public String xBuyRealPriceDes;

    public String xBuyReturnPrice;
    public String xBuyDiscountPriceDes;
    /**
     * Builds the rebate text around yuanPrice: with isEnableCache true, the ¥ sign and amount are
     * wrapped in a red font tag and passed through Html.fromHtml; otherwise the same words come
     * back unstyled as a SpannedString. For yuanPrice 5, both give the fixed prefix, then ¥5, then
     * the fixed suffix; a null yuanPrice is concatenated as the text null.
     */
    public static Spanned getXBuyDiscountPriceDes(String yuanPrice,boolean isEnableCache){
        if(isEnableCache){
            return Html.fromHtml("下单后可返 <font color='#FF3637'>¥"+yuanPrice+"</font> 立减金" );
        }else{
            return SpannedString.valueOf("下单后可返 ¥"+yuanPrice+" 立减金");
        }
    }


    public String getRefundPriceIfGroupStr() {
        return refundPriceIfGroupStr;
    }

    public void setRefundPriceIfGroupStr(String refundPriceIfGroupStr) {
        this.refundPriceIfGroupStr = refundPriceIfGroupStr;
    }

    public String getDiffAddrGroupPriceCent() {
        return diffAddrGroupPriceCent;
    }

    public void setDiffAddrGroupPriceCent(String diffAddrGroupPriceCent) {
        this.diffAddrGroupPriceCent = diffAddrGroupPriceCent;
    }

    public String getDiffAddrGroupPriceStr() {
        return diffAddrGroupPriceStr;
    }

    public void setDiffAddrGroupPriceStr(String diffAddrGroupPriceStr) {
        this.diffAddrGroupPriceStr = diffAddrGroupPriceStr;
    }

    public String getSameAddrGroupPriceCent() {
        return sameAddrGroupPriceCent;
    }

    public void setSameAddrGroupPriceCent(String sameAddrGroupPriceCent) {
        this.sameAddrGroupPriceCent = sameAddrGroupPriceCent;
    }

    public String getSameAddrGroupPriceStr() {
        return sameAddrGroupPriceStr;
    }

    public void setSameAddrGroupPriceStr(String sameAddrGroupPriceStr) {
        this.sameAddrGroupPriceStr = sameAddrGroupPriceStr;
    }

    public String getGroupPriceCent() {
        return groupPriceCent;
    }

    public void setGroupPriceCent(String groupPriceCent) {
        this.groupPriceCent = groupPriceCent;
    }

    public String getGroupPriceStr() {
        return groupPriceStr;
    }

    public void setGroupPriceStr(String groupPriceStr) {
        this.groupPriceStr = groupPriceStr;
    }

    public String getPriceCent() {
        return priceCent;
    }

    public void setPriceCent(String priceCent) {
        this.priceCent = priceCent;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getRefundPriceIfGroupCent() {
        return refundPriceIfGroupCent;
    }

    public void setRefundPriceIfGroupCent(String refundPriceIfGroupCent) {
        this.refundPriceIfGroupCent = refundPriceIfGroupCent;
    }

    /**
     * Converts refundPriceIfGroupCent to an int: null or empty returns 0, and a decimal integer
     * string parses directly, so 150 becomes 150. Any parse failure, such as 1.5, letters, or a
     * value beyond the int range, is caught and also yields 0, so callers cannot tell a bad value
     * from zero.
     */
    public int getReturnPriceIfGroupCent() {
        if (TextUtils.isEmpty(refundPriceIfGroupCent)) {
            return 0;
        } else {
            try {
                int guiNuoCash = Integer.parseInt(refundPriceIfGroupCent);
                return guiNuoCash;
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    /**
     * 限时购返现文案
     */
    public String limitDiscountPriceStr;

    /**
     * 盲拍诚意金
     */
    public String lotteryPriceStr;
    /**
     * Unlike lotteryPriceStr, this cent value has no getter and is read as a public field.
     */
    public String lotteryPriceCent;

    public String getLotteryPriceStr() {
        return lotteryPriceStr;
    }

    /**
     * 新人专享价
     */
    public String newUserPriceStr;//新人价(字符串)
    public String newUserPriceCent;


    public String freshmanNPriceStr;//新人n元购价格拼接好的文案
    public String freshmanNPriceCent;//下单入参金额



    /**
     * 现金返利券文案
     */
    public String cashBackOrderPrice;
    public String cashbackTotalPriceStr;
    public String cashBackCardPrice;


    /**
     * 宝贝津贴文案
     */
    public String allowancesDesc;



}
