/*
 * One page of the user's answers, with paging fields kept as strings.
 */
package com.melrovel.fu.business.answer.model;

import java.util.List;

public class MyAnswerModel {

    /**
     * pageSize : string
     * pageCount : 5
     * pageIndex : 5
     */

    public String pageSize;
    public String pageCount;
    public String pageIndex;
    public List<AnswerBean> answerList;

}
