/*
 * Lets callers set tab visibility by type without depending on the concrete view.
 */
package com.melrovel.design.view;

public interface FiveTabViewInterface {
    void setTabVisible(FiveTabView.TabType tabType, boolean hasPart);
}
