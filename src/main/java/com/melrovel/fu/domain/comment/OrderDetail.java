/*
 * Per-item comment state. Quality defaults to the satisfied value 5, and 1 means unsatisfied.
 * Chosen tag ids are split by satisfaction, and paths and imageUpload start empty rather than
 * null.
 */
package com.melrovel.fu.domain.comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetail {
    public static final int SATISFIED_TYPE_Y = 5; //满意
    public static final int SATISFIED_TYPE_N = 1; //不满意
    public long detailId;
    public String imageUrl;
    public List<String> paths = new ArrayList<String>();
    public HashMap<String, String> imageUpload = new HashMap<String, String>();
    public int quality = SATISFIED_TYPE_Y;
    public List<String> satisfiedIdList;    // 满意的标签id
    public List<String> unsatisfiedIdList;  // 不满意的标签id
    public String poorEvaluationTip;        //当评价少于4分时显示此提示
    public String editComent;               //精简版的评论，在点击编辑框的时候或者由“精评”返回到“评论”状态的时候，会填充到这个评论框，不影响快捷评论上传，就是上传的时候会过滤掉此标签字符
}
