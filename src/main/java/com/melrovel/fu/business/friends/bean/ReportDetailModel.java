package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class ReportDetailModel {

    /**
     * reportTypeId : 1
     * reportName : 产品内容
     * supplierId : 3
     */

    public String reportTypeId; //反馈类型 1:疑似诈骗  2:诉人不诉事 3:认证不符  4:产品内容  6:产品价格 8: 侵权投诉 7:格式化内容 0:未举报
    /**
     * The type codes skip 5, and "0" means not reported. Compare them as strings.
     */
    public String reportTypeName; //类型名
    public String reportPhoneNum; //手机号
    public String supplierId; //题主supplierId
    public String detailRouterUrl; //题主路由
    /**
     * isRolve, commentTime and comment belong to the report feedback. They may be absent when
     * there is none.
     */
    public String isRolve; //是否解决，跟举报反馈有关
    public String commentTime; //评论时间， 跟举报反馈有关
    public String comment; //评论内容，跟举报反馈有关
    public String reportName; //举报人姓名
    public String isShowImage; //是否显示图片
    public String isShowVideo; //是否显示视频
    public String isShowComment; //是否显示评论
    public List<ReportFeedbackBean> reportFeedback; //反馈
    public ReportInfoBean reportInfo;
    /**
     * Details the reporter submitted: message, video, goods and images. Any of them may be null.
     */
    public static class ReportInfoBean {

        public String reportLeaveWord; //举报留言内容
        public ReportVideoBean reportVideo;
        public String goodsName; //商品名称
        public String suId; //su_id
        public List<String> imageList; //图片地址列表

        public static class ReportVideoBean {

            public String videoUrl; //视频地址
            public String thumbnail; //缩略图
        }
    }
    public static class ReportFeedbackBean {

        public String feedbackContent; //反馈内容
        public String updateTime; //反馈时间
    }
}
