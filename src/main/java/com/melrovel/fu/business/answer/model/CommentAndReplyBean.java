/*
 * One comment on an answer, with optional reply fields. The commentator and the responder share
 * the Commentator shape, and the time is kept as a display string.
 */
package com.melrovel.fu.business.answer.model;

public class CommentAndReplyBean {

    /**
     * comment : 111
     * replyId : 2
     * responder : {"userId":"","avatar":"","identityType":2,"nickName":"","businessLogo":""}
     * status : 1
     * commentId : 1
     * commentator : {"userId":"","avatar":"","identityType":2,"nickName":"","businessLogo":""}
     * commentTime : 16:18
     */

    public String comment;
    public String replyId;
    public Commentator responder;
    public String status;
    public String commentId;
    public Commentator commentator;
    public String commentTime;

    /**
     * Not among the documented response keys; it defaults to false.
     */
    public boolean isExpanded;

    /**
     * Shared user shape for both commentator and responder; identityType is a string.
     */
    public static class Commentator {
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
