package com.melrovel.fu.business.cashback.cashbackchannel.model;

/**
 * FileName: CashbackChannelProductBean
 * Description: 产品列表
 */

public class CashbackChannelProductBean {
    /**
     *  "orderId":"", //订单id
     *  "productStatus": "1"1.产品2.订单
     *  "cashbackId": "", //团返金Id
     "routerUrl":"",
     "image": "", //图片
     "title": "商品名称", //标题
     "price": "", //吊牌价
     "payPrice":"", //实付款
     "standards": "蓝色S", //规格
     "leftTime": "12:23:00", // 剩余时间 倒计时显示
     "progressBar": "1", // 进度条 ""不显示 1-1% 2-2%
     "progressBarText":"还剩1张，袋就可以拉1%",//进度条文案
     "showNewest":"1",  //1是最多
     "highestCashBack":"80",  //成下面的团返金文案
     "cashBackStatus": 0,
     "cashBackStatusText":"", //团返金
     "myCashBackText":"我的返金¥50", //“”-无动画 ""
     "suId":"111",
     "x":"222",
     "y":"333",
     "manufacturer":"",
     */
    public String orderId;
    public String productStatus;
    public String cashbackId;
    public String routerUrl;
    public String image;
    public String title;
    public String price;
    public String payPrice;
    public String standards;
    public String leftTime;
    public String progressBar;
    public String progressBarText;
    public String showNewest;
    public String highestCashBack;
    /**
     * Unlike the other fields, this one is an int, matched against the CashbackStatus constants.
     */
    public int cashBackStatus;
    public String cashBackStatusText;

    public String myCashBackText;
    public String suId;
    public String x;
    public String y;
    public String manufacturer;

    /**
     * "2" marks an order row and "1" a product row. Any other value makes both isOrder() and
     * isProduct() false.
     */
    public boolean isOrder(){
        return "2".equals(productStatus);
    }

    public boolean isProduct(){
        return "1".equals(productStatus);
    }


    /**
     * Parses leftTime as a whole number. Null, or clock text such as "12:23:00", fails to parse
     * and gives 0.
     */
    public long getLeftTimeLong(){
        long value = 0;
        try {
            value = Long.valueOf(leftTime);
        }catch (Exception e){}
        return value;
    }

    /**
     * The countdown shows only for status 1 (not yet grouped) or 2 (grouping). Statuses 3 and 4
     * hide it.
     */
    public boolean showLeftTime(){
        return cashBackStatus==CashbackStatus.CASHBACKSTATUS_UNPAID ||
                cashBackStatus==CashbackStatus.CASHBACKSTATUS_TEAM;

    }
}
