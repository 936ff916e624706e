/*
 * Callbacks for a screen where the degree is typed in by hand: showing the entered text, loading,
 * errors, and closing the screen.
 */
package com.melrovel.fu.fragment.iview;

public interface IWriteDegreeView {
    /**
     * 显示手动输入之后的度数
     */
    void showWriteDegreeText(String text);
    /**
     * 显示手动输入度数里loading
     */
    void showWriteDegreeLoading();
    /**
     * 隐藏手动输入度数里loading
     */
    void hideWriteDegreeLoading();
    /**
     * 显示手写度数的时候的错误信息
     */
    void showWriteDegreeError();

    /**
     * 关闭手写度数的页面
     */
    void finishWriteDegree();
}
