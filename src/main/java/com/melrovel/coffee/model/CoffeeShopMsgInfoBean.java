/*
 * Message summary for a shop: a router URL, recent action entries, and a count string that
 * obtainShopMsgNumberLabel turns into a capped badge label.
 */
package com.melrovel.coffee.model;

import java.util.ArrayList;

public class CoffeeShopMsgInfoBean {

    public String routerUrl;
    public ArrayList<MsgInfo> actionInfoArray;
    public String shopMsgNum;



    public static class MsgInfo{
        public String infoId;
        public String nickName;
        public String actionLabel;
        public String headImgUrl;
        public String friendLabel;
    }

    public String obtainShopMsgNumberLabel(){
        int intValue = -1;
        try{
            intValue = Integer.parseInt(shopMsgNum);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null or unparseable count stays at -1, so it and zero both show nothing; '42' shows 42
        // and '1500' shows 999+.
        if(intValue <= 0){
            return "";
        }else if(intValue > 999){
            return "999+";
        }else{
            return intValue + "";
        }
    }

}
