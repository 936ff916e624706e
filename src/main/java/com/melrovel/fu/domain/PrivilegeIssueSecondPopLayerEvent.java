package com.melrovel.fu.domain;

/**
 * 恭喜获得 页面事件通知 开福袋弹层
 */
public class PrivilegeIssueSecondPopLayerEvent {
}
