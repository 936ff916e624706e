/*
 * Callbacks a view implements for choosing a lens degree: showing the chosen degree, toggling a
 * loading state, and reporting errors or empty results.
 */
package com.melrovel.fu.fragment.iview;

public interface IDegreeChooseView {
    /**
     * 显示选中的度数
     * @param degree
     */
    void showDegreeSelected(String degree);

    /**
     * 显示度数选择里loading
     */
    void showDegreeLoading();
    /**
     * 隐藏度数选择里loading
     */
    void hideDegreeLoading();
    /**
     * 显示错误，提示用户重新加载
     */
    void showDegreeError();

    /**
     * 显示度数为空的提示
     */
    void showDegreeEmpty();
}
