/*
 * One answer in a question's detail: answerer, text, counts, like flag and its comments. Counts
 * and liked are kept as strings. getResIdByIdentifyType turns the answerer's identityType into a
 * badge drawable.
 */
package com.melrovel.fu.business.answer.model;

import android.text.TextUtils;

import com.melrovel.fu.R;

import java.util.List;

public class DetailAnswerBean {

    /**
     * answerId : 107871435d4d296723fa49a7283f0dc0ae95db51
     * answerer : {"userId":"","avatar":"","identityType":"2","nickName":"","businessLogo":""}
     * answerContent : 1111111111111风格110风格不够啊成长空间阿拉升招聘会第三方
     * answerCommentsCount : 5
     * answerTime : 03-22
     * answerLikesCount : 0
     * liked : 0
     * commentsAndReplysList : [{"comment":"111","replyId":"2","responder":{...},"status":"1","commentId":"1","commentator":{...},"commentTime":"03-22"}]
     */

    public String answerId;
    public Answerer answerer;
    public String answerContent;
    public String answerCommentsCount;
    public String answerTime;
    public String answerLikesCount;
    public String liked;
    /**
     * Nested comment rows for this answer; may be null when the response omits them.
     */
    public List<CommentAndReplyBean> commentsAndReplysList;

    //外部解析时本地使用字段，是否将评论展开
    public boolean isCommentExpand;

    //通过用户的身份类型拿到对应的资源id
    public int getResIdByIdentifyType() {

        // A missing answerer or an empty identityType gives -1 at once, skipping both switches.
        if(answerer == null || TextUtils.isEmpty(answerer.identityType)) {
            return -1;
        }
        int typeToUse = -1;
        // First step maps the type string to an index. Any unlisted string leaves the index at -1.
        switch (answerer.identityType) {
            case "6":
                typeToUse = 3;
                break;
            case "4":
                typeToUse = 2;
                break;
            case "3":
                typeToUse = 1;
                break;
            case "2":
                typeToUse = 0;
                break;
            default:
                break;
        }

        // Second step picks the drawable. Example: "2" gives 0, the friend badge; "3" gives 1 and
        // "6" gives 3, both the official badge; "4" gives 2, the shop badge; otherwise -1, which
        // is not a resource id.
        switch (typeToUse) {
            case 0:
                return R.mipmap.icon_moment_list_friend_v;
            case 1:
            case 3:
                return R.mipmap.icon_friend_official;
            case 2:
                return R.mipmap.icon_friend_shop;
            default:
                return -1;
        }
    }

    public static class Answerer {
        /**
         * userId :
         * avatar :
         * identityType : 2
         * nickName :
         * businessLogo :
         */

        public String userId;
        public String avatar;
        public String identityType;
        public String nickName;
        public String businessLogo;

    }
}
