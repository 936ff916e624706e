/*
 * Response holding the source string of an uploaded comment image.
 */
package com.melrovel.fu.domain.comment;

public class CommentUploadImgRespBean {

    public String imgSrc;
}
