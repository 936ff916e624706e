package com.melrovel.fu.business.specialpage.base;

/**
 * 专题页面数据模型基类
 */
public class BaseViewModel {
}
