package com.melrovel.design.domain;

/**
 * 操作关闭界面消息
 */
public class FinishEvent {
}
