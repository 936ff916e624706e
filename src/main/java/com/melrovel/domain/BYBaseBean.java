/*
 * Abstract Serializable base for data models that keeps a map from model field names to the keys
 * the server sends. Each subclass fills the map while the base constructor runs.
 */
package com.melrovel.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 项目统一的基础数据model类
 */
public abstract class BYBaseBean implements Serializable {
    /**
     * relationMap的作用：<br/>
     * 1、model实体的key和服务端所返回接口的key对应。例如在model中，商品名称字段为productName，但是服务端只提供了一个code字段，
     * 则需要在relationMap中放入productName->code这样一对kv。
     * 2、根据项目各个业务场景的不同，来对接口传递过来的真实key做扩展；这样可以全局引入项目的一些通用kv。
     */
    protected Map<String, String> relationMap = new HashMap<>();

    /**
     * initRelationMap runs here, before any subclass field initializers, so an override should
     * only write into relationMap, which already exists at this point.
     */
    public BYBaseBean() {
        initRelationMap(); // 初始化relationMap
    }

    /**
     * 由不同的子类来初始化实现
     */
    protected abstract void initRelationMap();

    public Map<String, String> getRelationMap() {
        return relationMap;
    }
}
