package com.melrovel.fu.model.yqp;

/**
 * 道具卡类型
 */

public interface ItemCardType {

    /**
     * String codes; compare with equals against the card type field, not ==.
     */
    String QMP_CARD = "1";//曝光道具卡
    String CT_CARD = "2";//穿透道具卡（优享吧道具卡）
    String CJ_CARD = "3";//超级道具卡
    String MEFY_CARD = "4";//Me帆云全立减额度卡

}
