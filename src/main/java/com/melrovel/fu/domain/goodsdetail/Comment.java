package com.melrovel.fu.domain.goodsdetail;

//商品详情：评论
public class Comment {
}
