package com.melrovel.app.lib.ui.indexablerv;

/**
 * @description: 所有Entity要实现这个接口
 */

public interface IndexableEntity {

    /**
     * 获取需要 Index 的字段
     *
     * @return 获取字段的值
     */
    String getFieldIndexBy();

    /**
     * 设置 IndexField 字段的 Pinyin 结果
     *
     * @param pinyin 拼音
     */
    void setFieldPinyinIndexBy(String pinyin);

    /**
     * 设置 IndexField 字段的值
     *
     * @param indexField 任意字段
     */
    void setFieldIndexBy(String indexField);
}
