/*
 * Holds the data for a product replacement request: spec selection data, the current address,
 * invoice type text, express options, product info, process hints and a fraud warning tip. Nested
 * types convert string fields on demand: the int helpers fall back to 0 when parsing fails, and
 * the boolean helpers test for the exact string "1". Express implements ExpressDialog.Express so
 * the dialog can read names and descriptions straight from these objects. SpecData starts with an
 * empty image list and modelType "0".
 */
package com.melrovel.fu.domain.replaceproduct;

import android.text.TextUtils;

import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.fu.ui.dialog.ExpressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplaceApplyBean {

    public SpecData specData;
    public Address curAddress;
    public String invoiceTypeStr;
    public List<Express> express;
    public ProductInfo productInfo;
    public ReplaceProcessHint replaceProcessHint;
    //防骗提醒
    public String swindleWarningTip;

    public static class ProductInfo{
        @Deprecated
        public String productPrice;

        public String productName;
        public String productQuantity;
        //金额，单位：分
        public String productPriceCent;
        //金额格式化，元
        public String productPriceStr;
        public String productImageUrl;
        public String sizeDes;
        public String needAudit;
        public String replaceDeclare;
        /**
         * 目前使用定制信息字段，该字段暂不使用
         * */
        @Deprecated
        public String supportDesign;
        /**
         * 原先存放定制信息，现使用customData字段
         */
        @Deprecated
        public String customInfo;
        //商品扩展信息——固定文案+后端传回多段信息
        public List<CustomItem> customData;
        // 扩展显示——ICON + 省市 + 固定文案-发往+省市文案信息
        public String extendInfo;

        public boolean hasCustomData() {
            return null != customData && !customData.isEmpty();
        }


        /**
         * Parses the deprecated productPrice, not productPriceCent. For null or non-numeric text
         * such as "12.5", it prints the trace and returns 0, so a 0 here cannot be told apart from
         * a real zero price.
         */
        public int intProductPrice(){
            try{
                return Integer.parseInt(productPrice);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Uses the same fallback: "3" gives 3, while "" or null gives 0.
         */
        public int intProductQuantity(){
            try{
                return Integer.parseInt(productQuantity);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 0;
        }

        public boolean boolNeedAudit(){
            return "1".equals(needAudit);
        }

        public boolean boolSupportDesign() {
            return "1".equals(supportDesign);
        }
    }

    public static class Address {

        public String addressID;
        public String address;
        public String detailAddress;
        public String mobile;
        public String receiver;

        /**
         * True only when all five fields are null or empty. A single filled field, even just
         * mobile, makes the address non-empty.
         */
        public boolean isEmpty(){
            return TextUtils.isEmpty(addressID) && TextUtils.isEmpty(address) && TextUtils.isEmpty(detailAddress) && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(receiver);
        }
    }

    public static class ReplaceProcessHint {
        public String index;
        public List<String> hint;

        /**
         * Falls back to 0 for a null or non-numeric index, which cannot be told apart from a real
         * 0.
         */
        public int intIndex(){
            try{
                return Integer.parseInt(index);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Adapts this holder to ExpressDialog.Express; expressID is not exposed through that
     * interface.
     */
    public static class Express implements ExpressDialog.Express {
        public String expressName;
        public String expressDes;
        public String expressID;

        @Override
        public String expressName() {
            return expressName;
        }

        @Override
        public String expressDes() {
            return expressDes;
        }
    }

    /**
     * These three codes match the values described for SpecData.modelType, whose default "0"
     * equals NO_MODEL.
     */
    public static String LOW_MODEL_NOT_GLASS = "1"; // 低模其中 不可以选择戴眼镜模型
    public static String LOW_MODEL_GLASS = "2"; // 低模其中 可以选择戴眼镜模型
    public static String NO_MODEL = "0"; // 没有戴眼镜模型
    public static class SpecData {
        public List<SpecModel> specList;
        public HashMap<String, SuItemModel> suMap;
        public List<String> imgList;
        public String otometryImageUrl;
        public String stockStyle;
        public String modelType = "0"; // 默认为0 没有戴眼镜模型 1:低模 不带眼镜 2：低模 带眼镜
        public String supportGlassPlain;
        public GoodsDetailModel.SuData suData;
        public GlassData glassData;

        /**
         * 设计材质
         */
        public DesignAR designAR;


        /**
         * Starts imgList empty rather than null, so code can add to it or iterate it before any
         * images are set. The other lists and maps stay null until assigned.
         */
        public SpecData() {
            imgList = new ArrayList<>();
        }
    }
}
