package com.melrovel.fu.constants;

/**
 * Class Description: 旧版接口地址 (the older engines and pages)
 * On the same app API host as API; the M_ ones are web pages.
 */
public class BYAPI {

    private static String build(String path) {
        return com.melrovel.constants.API.buildAppApiUrl(path);
    }

    public static String ACTIVITY_INFO = build("/activity/info.do");
    public static String ADD_TO_SHOPCAR_URL = build("/add/toShopcar.do");
    public static String ADD_TO_SHOPPING_CART_URL = build("/add/toShoppingCart.do");
    public static String ADDRESS_LIST_QUERY_URL = build("/address/listQuery.do");
    public static String ANALYSIS_COUNT_URL = build("/analysis/count.do");
    public static String APPOINTMENT_ADD_NEXT_URL = build("/appointment/addNext.do");
    public static String APPOINTMENT_ADD_URL = build("/appointment/add.do");
    public static String APPOINTMENT_CHECKOUT_URL = build("/appointment/checkout.do");
    public static String CANCEL_ORDER_URL = build("/cancel/order.do");
    public static String CHAT_REQUEST_PWD = build("/chat/requestPwd.do");
    public static String CHECK_BIND_SMS_VERYCODE_URL = build("/check/bindSmsVerycode.do");
    public static String CHECK_SMS_VERYCODE_URL = build("/check/smsVerycode.do");
    public static String CHECK_VALIDATE_CODE_URL = build("/check/validateCode.do");
    public static String COMFIRM_RECEIVE_NEW = build("/comfirm/receiveNew.do");
    public static String COMFIRM_RECEIVE_OLD = build("/comfirm/receiveOld.do");
    public static String CREATE_ORDER_URL = build("/create/order.do");
    public static String CREATE_PAY_CODE_URL = build("/create/payCode.do");
    public static String DELETE_MY_DESIGN_URL = build("/delete/myDesign.do");
    public static String EDITOR_RENDER_URL = build("/editor/render.do");
    public static String F_CODE_ADD_TO_SHOPCAR = build("/f/codeAddToShopcar.do");
    public static String F_CODE_CREATE_ORDER = build("/f/codeCreateOrder.do");
    public static String F_CODE_SHOPCAR_CHECKOUT = build("/f/codeShopcarCheckout.do");
    public static String GET_BIND_SMS_CODE_URI = build("/get/bindSmsCode.do");
    public static String GET_EDITOR_DATA_URL = build("/get/editorData.do");
    public static String GET_EXPRESS_TYPE_URL = build("/get/expressType.do");
    public static String GET_MESSAGES_URL = build("/get/messages.do");
    public static String GET_MY_DESIGN_URL = build("/get/myDesign.do");
    public static String GET_SHOPPING_CART_INFO_URL = build("/get/shoppingCartInfo.do");
    public static String GET_SMS_VERYCODE_CHECK_USERNAME_URI = build("/get/smsVerycodeCheckUsername.do");
    public static String GET_SMS_VERYCODE_URI = build("/get/smsVerycode.do");
    public static String GET_VALIDATE_CODE_URL = build("/get/validateCode.do");
    public static String HOME_REQUEST_INFO_URL = build("/home/requestInfo.do");
    public static String LIMIT_SALE_ADD_TO_SHOPCART_URL = build("/limit/saleAddToShopcart.do");
    public static String LIMIT_SALE_ORDER_CONFIRM_URL = build("/limit/saleOrderConfirm.do");
    public static String LIMIT_SALE_SHOPCART_CHECKOUT_URL = build("/limit/saleShopcartCheckout.do");
    public static String LOAD_MASK_URL = build("/load/mask.do");
    public static String M_BACKING_DETAIL = build("/order/backingDetail.html");
    public static String M_REFOUND = build("/order/refund.html");
    public static String MODIFY_MESSAGE_ALL_UTL = build("/modify/messageAll.do");
    public static String MODIFY_MESSAGE_URL = build("/modify/message.do");
    public static String ORDER_CONFIRM_GET_DATA_URL = build("/order/confirmGetData.do");
    public static String ORDER_CONFIRM_URL = build("/order/confirm.do");
    public static String ORDER_TRANCE_URL = build("/order/trance.do");
    public static String PREPARE_GO_PAY_URL = build("/prepare/goPay.do");
    public static String Product_Comment_Url = build("/product/comment.do");
    public static String PRODUCT_DETAIL_URL = build("/product/detail.do");
    public static String PUSH_TOKEN_UPDATE_URL = build("/push/tokenUpdate.do");
    public static String QUERY_CHECKOUT_URL = build("/query/checkout.do");
    public static String QUERY_ORDER_DETAIL_URL = build("/query/orderDetail.do");
    public static String QUERY_ORDER_LIST_URL = build("/query/orderList.do");
    public static String QUERY_ORDER_PAY_STATUS_URL = build("/query/orderPayStatus.do");
    public static String SAVE_EDITOR_DATA_URL = build("/save/editorData.do");
    public static String THEME_REQUEST_INFO_URL = build("/theme/requestInfo.do");
    public static String UPDATE_SHOPPING_CART_ITEM_PKG_URL = build("/update/shoppingCartItemPkg.do");
    public static String UPDATE_STYLE_INFO_URL = build("/update/styleInfo.do");
}
