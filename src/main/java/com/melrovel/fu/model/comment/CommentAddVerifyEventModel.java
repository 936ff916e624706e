package com.melrovel.fu.model.comment;

/**
 * @Title: 评价或追评或第二次追评返回的验证码
 */
public class CommentAddVerifyEventModel {
}
