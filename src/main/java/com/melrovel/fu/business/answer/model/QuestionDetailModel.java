package com.melrovel.fu.business.answer.model;

import java.util.List;

/**
 * One page of answers for a question, plus the question and product fields shown above them.
 * Counts, paging values and canAnswer are all strings, so callers parse them before use.
 */
public class QuestionDetailModel {
    public String questionId;

    /**
     * question : 问题
     * questionTime : 问题时间
     * answersCount : 5
     * canAnswer : 是否允许回答
     * pageSize : sting
     * pageIndex : 0
     * pageCount : 3
     * answerList : [{"answerId":"1","answerer":{"userId":"1","avatar":"icon","identityType":"身份类型","nickName":"名字","businessLogo":"图标"},"answerContent":"fi/wefoojaf oisodjifoji e偶极矩o分娩几年iofjiofiid","answerCommentsCount":"1","answerTime":"回覆时间","answerLikesCount":" 5","liked":"是否已点赞,0未点赞,1已点赞"}]
     */

    public String question;
    public String questionTime;
    public String answersCount;
    public String canAnswer;
    public String pageSize;
    public String pageIndex;
    public String pageCount;
    public String productThumbnail;
    public String productName;
    public String productQuestionsCount;
    public String productId;


    //提问者信息
    public Questioner questioner;


    /**
     * answerId : 1
     * answerer : {"userId":"1","avatar":"icon","identityType":"身份类型","nickName":"名字","businessLogo":"图标"}
     * answerContent : fi/wefoojaf oisodjifoji e偶极矩o分娩几年iofjiofiid
     * answerCommentsCount : 1
     * answerTime : 回覆时间
     * answerLikesCount : 5
     * liked : 是否已点赞,0未点赞,1已点赞
     */

    public List<DetailAnswerBean> answerList;

    /**
     * Carries only the userId of the person who asked.
     */
    public static class Questioner {
        public String userId;
    }

}
