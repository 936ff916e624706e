package com.melrovel.fu.model.about;

/**
 * 关于我们二级界面中条目bean
 */
public class AboutUsItemBean {

    /**
     * 条目类型
     */
    public String type;

    /**
     * 只在type为 Text 有效
     */
    public String content;

    /**
     * 只在type为 Link 有效
     */
    public String router;
}
