/*
 * Holds one coffee shop's page data as public fields with accessors: base info, viewer-specific
 * sign flags, share images, grouped coffee specifications and a message summary. The two
 * has-checks guard against null or empty parts before use, and the nested base-info type turns its
 * like count into a short display label.
 */
package com.melrovel.coffee.model;

import com.melrovel.domain.ShareSourceSyntheticImgBean;

import java.util.List;

public class CoffeeShopBean {

    public CoffeeShopBaseInfoBean coffeeShopBaseInfo;
    public CoffeeShopSignInfoBean coffeeShopSignInfo;
    public List<ShareSourceSyntheticImgBean> shareInfoList;
    /**
     * Groups of custom coffees, each of the element type that RightBean.generateBeanList expands
     * into list rows; hasDesignCoffeeInfo reports whether at least one group exists.
     */
    public List<CoffeeShopListBean.SpecificationListBean> specificationList;
    /**
     * Reachable only through the public field, as it has no getter or setter; it may be null,
     * which hasCoffeeActionInfo handles.
     */
    public CoffeeShopMsgInfoBean actionInfo;

    public CoffeeShopBaseInfoBean getCoffeeShopBaseInfo() {
        return coffeeShopBaseInfo;
    }

    public CoffeeShopSignInfoBean getCoffeeShopSignInfo() {
        return coffeeShopSignInfo;
    }

    public List<ShareSourceSyntheticImgBean> getShareInfoList() {
        return shareInfoList;
    }

    public List<CoffeeShopListBean.SpecificationListBean> getSpecificationList() {
        return specificationList;
    }

    public boolean hasCoffeeActionInfo(){
        // True only when the message summary, its action array and at least one entry all exist;
        // the checks run left to right, so size() is never called on a null array.
        return (actionInfo != null && actionInfo.actionInfoArray != null && actionInfo.actionInfoArray.size() > 0);
    }

    public boolean hasDesignCoffeeInfo(){
        // An empty list is treated the same as a null one, so both give false.
        return (specificationList != null && specificationList.size() > 0);
    }

    public void setCoffeeShopBaseInfo(CoffeeShopBaseInfoBean coffeeShopBaseInfo) {
        this.coffeeShopBaseInfo = coffeeShopBaseInfo;
    }

    public void setCoffeeShopSignInfo(CoffeeShopSignInfoBean coffeeShopSignInfo) {
        this.coffeeShopSignInfo = coffeeShopSignInfo;
    }

    public void setShareInfoList(List<ShareSourceSyntheticImgBean> shareInfoList) {
        this.shareInfoList = shareInfoList;
    }

    public void setSpecificationList(List<CoffeeShopListBean.SpecificationListBean> specificationList) {
        this.specificationList = specificationList;
    }

    public static class CoffeeShopBaseInfoBean {

        /**
         * Defaults to zero, which convertLikeNumberToLabel renders as an empty label.
         */
        public int totalLikeNumber;
        public String coffeeShopId;
        public String supplierDesc;
        public String shopImageUrl;
        public String shopName;
        public String shopSetRouterUrl;
        public String managerCoffeeRouterUrl;
        public String soldDesc;

        /**
         * Builds the liked-count label with a fixed prefix, scaling large counts into
         * ten-thousands marked with a 'w' suffix.
         */
        public String convertLikeNumberToLabel(){
            // Zero or negative counts show no label at all.
            if(totalLikeNumber <= 0){
                return "";
            }else if(totalLikeNumber <= 9999){
                return "已赞 " + totalLikeNumber;
            }else if(totalLikeNumber < 100000){
                int remainder = totalLikeNumber % 10000;
                int thousands = remainder/1000;
                int tenThousands = totalLikeNumber / 10000;
                return "已赞 " + tenThousands + "." + thousands + "w+";
            }else{
                // Every count from 100000 up gets the same capped label.
                return "已赞 10w+";
            }
        }

        public String getCoffeeShopId() {
            return coffeeShopId;
        }

        public String getManagerCoffeeRouterUrl() {
            return managerCoffeeRouterUrl;
        }

        public String getShopImageUrl() {
            return shopImageUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopSetRouterUrl() {
            return shopSetRouterUrl;
        }

        public String getSoldDesc() {
            return soldDesc;
        }

        public String getSupplierDesc() {
            return supplierDesc;
        }

        public void setCoffeeShopId(String coffeeShopId) {
            this.coffeeShopId = coffeeShopId;
        }

        public void setManagerCoffeeRouterUrl(String managerCoffeeRouterUrl) {
            this.managerCoffeeRouterUrl = managerCoffeeRouterUrl;
        }

        public void setShopImageUrl(String shopImageUrl) {
            this.shopImageUrl = shopImageUrl;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopSetRouterUrl(String shopSetRouterUrl) {
            this.shopSetRouterUrl = shopSetRouterUrl;
        }

        public void setSoldDesc(String soldDesc) {
            this.soldDesc = soldDesc;
        }

        public void setSupplierDesc(String supplierDesc) {
            this.supplierDesc = supplierDesc;
        }
    }

    /**
     * Viewer-dependent flags and empty-state texts; the flags are stored as Strings rather than
     * booleans.
     */
    public static class CoffeeShopSignInfoBean {

        public String isMyShop;//是否是我的杯子店
        public String isShowGuideLayer;//是否显示引导浮层
        public String isOpenShop;//是否开业
        public String emptyTextForShopkeeper;//当是店主自己时候的空态文案
        public String emptyTextForCustomer;//当是别人时候的空态文案
        public String isShowIntroductionBubble;

        public String getEmptyTextForCustomer() {
            return emptyTextForCustomer;
        }

        public String getEmptyTextForShopkeeper() {
            return emptyTextForShopkeeper;
        }

        public String getIsMyShop() {
            return isMyShop;
        }

        public String getIsOpenShop() {
            return isOpenShop;
        }

        public String getIsShowGuideLayer() {
            return isShowGuideLayer;
        }

        public String getIsShowIntroductionBubble() {
            return isShowIntroductionBubble;
        }

        public void setEmptyTextForCustomer(String emptyTextForCustomer) {
            this.emptyTextForCustomer = emptyTextForCustomer;
        }

        public void setEmptyTextForShopkeeper(String emptyTextForShopkeeper) {
            this.emptyTextForShopkeeper = emptyTextForShopkeeper;
        }

        public void setIsMyShop(String isMyShop) {
            this.isMyShop = isMyShop;
        }

        public void setIsOpenShop(String isOpenShop) {
            this.isOpenShop = isOpenShop;
        }

        public void setIsShowGuideLayer(String isShowGuideLayer) {
            this.isShowGuideLayer = isShowGuideLayer;
        }

        public void setIsShowIntroductionBubble(String isShowIntroductionBubble) {
            this.isShowIntroductionBubble = isShowIntroductionBubble;
        }
    }
}
