/*
 * Holds the server endpoint URLs as public static strings. Each is built once at class load by
 * appending a path to baseUrl, which com.melrovel.constants.API.chooseBase picks from an https
 * host. NetApi reads these fields when it sends each request.
 */
package com.melrovel.design.constants;

public class API {

    public static String protocol = "https://";

    /**
     * This must stay above every buildUrl use, because static fields and blocks run in the order
     * written. If baseUrl were still null, string concatenation would turn a path into
     * "null/rank/list.do".
     */
    public static String baseUrl = com.melrovel.constants.API.chooseBase(protocol + "appapi.shop.example");

    static {
        String marketUrl = protocol + "marketappapi.shop.example";
        String mbaseUrl = protocol + "m.shop.example";
        String traceUrl = protocol + "trace.shop.example";
        buildUrl("/ShopCar/AddShopCar.do");
        buildUrl("/ShopCar/purchaseImmediately.do");
    }

    /**
     * Each field stores the joined string, so giving baseUrl a new value later doesn't change any
     * URL already built.
     */
    public static String textureDesignUrl = buildUrl("/userDesign/design/getTextureDesignV2.do");
    
    public static String commentListUrl = buildUrl("/userDesign/comment/getCommentListByDesignIdV2.do");
    public static String praiseCommentUrl = buildUrl("/userDesign/comment/praiseComment.do");
    public static String addCommentUrl = buildUrl("/userDesign/comment/addComment.do");
    public static String addReplyCommentUrl = buildUrl("/userDesign/comment/addReplyComment.do");

    public static String textureDataUrl = buildUrl("/texture/getTextureData/V3.do");

    public static String imageCategoryListUrl = buildUrl("/texture/img/categorylist.do");
    /**
     * Paged: NetApi.getCategoryImages sends categoryID, pageIndex and pageSize to it.
     */
    public static String categoryImagesUrl = buildUrl("/texture/img/list.do");

    /**
     * Read by NetApi.saveTextureDesign, which sends it with a 150-second timeout and no retries.
     */
    public static String saveTextureDesignUrl = buildUrl("/userDesign/design/saveTextureDesignV4.do");

    public static String jumpCheckUrl = buildUrl("/customization/jumpCheck.do");

    public static String checkBindMobileUrl = buildUrl("/userBind/checkBindMobile.do");

    public static String designShopAuditStatusUrl = buildUrl("/designerShop/getDesignShopAuditStatus.do");
    
    public static String customShopInfoUrl = buildUrl("/customization/getCustomShopInfo.do");

    public static String updateCustomShopNickNameUrl = buildUrl("/customization/updateCustomShopNickNameInfo.do");
    
    public static String updateCustomShopAvatarUrl = buildUrl("/customization/updateCustomShopAvatarInfo.do");
    
    public static String customGuidePageUrl = buildUrl("/customization/getCustomGuidePageInfo.do");
    
    public static String guideCallBackUrl = buildUrl("/customization/guidCallBack.do");

    static {
        buildUrl("/customization/checkCustomImagesInfo.do");
    }

    public static String myCustomTabUrl = buildUrl("/customization/getMyCustomTab.do");

    public static String myCustomProductListUrl = buildUrl("/customization/getMyCustomProductlist.do");

    public static String deleteCustomizationDesignUrl = buildUrl("/customization/deleteCustomizationDesign.do");

    public static String shareInfoUrl = buildUrl("/customization/getShareInfo.do");

    public static String channelBannerAndTabUrl = buildUrl("/customization/getChannelBannerAndTab.do");

    public static String channelProductInfoUrl = buildUrl("/customization/getChannelProductInfo.do");
    
    public static String deleteWarnNumUrl = buildUrl("/customization/deleteWarnNum.do");
    
    /**
     * Read by NetApi.getFontList; the check for a single font goes to checkDesignTextFontStatusUrl
     * below.
     */
    public static String fontListUrl = buildUrl("/userDesign/design/getFontList.do");

    public static String checkDesignTextFontStatusUrl = buildUrl("/userDesign/design/checkDesignTextFontStatus.do");

    public static String saveSucRouterUrl = buildUrl("/customization/getSaveSucRouter.do");

    /**
     * The upper-case fields are built the same way as the camel-case ones; only their names
     * differ.
     */
    public static String RANK_LIST = buildUrl("/rank/list.do");

    public static String rankTypeInfoUrl = buildUrl("/rank/typeInfo.do");

    public static String DESIGN_PRAISE = buildUrl("/design/praise.do");

    public static String DESIGN_SHARE_INFO = buildUrl("/design/shareInfo.do");

    public static String designerStatusUrl = buildUrl("/check/designerStatus.do");

    public static String saveSuccessInfoUrl = buildUrl("/get/designSaveSuccessInfo.do");

    /**
     * Joins without adding a separator, so every path passed in starts with "/". For example,
     * "/design/praise.do" becomes baseUrl followed directly by that path.
     */
    private static String buildUrl(String url) {
        return baseUrl + url;
    }

}
