package com.melrovel.fu.business.friends.bean;

import com.melrovel.fu.model.yqp.YqpOperateProductItemViewTypeModel;

import java.util.ArrayList;

public class TrackListBean {

    public ArrayList<YqpOperateProductItemViewTypeModel> productList;
    public String productListTitle;
    public String productPointIndex;
    public ArrayList<TrackListItem> interactArray;
    public String noInteractContent;
    public String pageIndex;
    /**
     * Paging values are strings, not numbers.
     */
    public String pageCount;


    /**
     * interactionId : 	String 互动id
     * momentId : 		String 态度id
     * isGrabTrack : 	String 是否grab互动 1是0不是
     * redId : 			String 红包id 为空则无红包图标
     * isRedInteraction : String 红包互动类型：0送出，1抢到
     * routerUrl : 		String 跳转地址
     * interactContent : String 互动内容
     * timeShowType : 	String 时间样式显示： 0日期模式；1时间模式
     * topTime : 		String 上时间
     * bottomTime : 	String 下时间
     * jumpCardArray : 	[jsonArray]	手撕卡片数组
     */
    public static class TrackListItem{
        public String interactionId;
        public String momentId;
        public String isGrabTrack;
        public String redId;
        public String isRedInteraction;
        public String routerUrl;
        public String interactContent;
        public String timeShowType;//0日期模式，1时间模式
        public String topTime;
        public String bottomTime;
        public ArrayList<TrackItem> jumpCardArray;

        /**
         * True only for "1", the time style. "0", null or any other value gives false, the date
         * style.
         */
        public boolean isTodayStyle(){
            return "1".equals(timeShowType);
        }
    }

    /**
     * designId : 		String 手撕卡片所属设计id
     * coffeeId : 		String 设计稿id
     * suId : 			String 上一个设计（上一个手撕卡片所属的设计id）
     * cardRouterUrl : 	String 卡片的路由
     * isInvalid : 		String 是否失效 	1是 0正常
     * isDelete : 		String 卡片是否删除 	1是 0否
     * imgUrl : 			String 卡片的图片
     * cardContent : 		String 卡片内容
     */

    public static class TrackItem{
        public String designId;
        public String coffeeId;
        public String suId;
        public String cardRouterUrl;
        public String isInvalid;
        public String isDelete;
        public String imgUrl;
        public String cardContent;

    }
}
