/*
 * Holds the Q&A block: entry mode, question count, asking-page router and the questions shown.
 */
package com.melrovel.fu.model.goodsDetail;

import java.util.List;

public class QuestionAndAnswerInfo {

    public String open;//1：开启所有入口，0：开启悬浮窗入口，隐藏商品内入口
    public String allQuestionCount;//全部问题
    public String routerUrl;//提问页面的router
    public List<QuestionInfo> questionList;
}
