/*
 * View callbacks for choosing a lens: the selection, list visibility, loading and errors.
 */
package com.melrovel.fu.fragment.iview;

/**
 *desc   : 镜片选择view
 */

public interface IGlassChooseView {
    void showGlassSelected(String glass);
    void showGlassList();
    void setGlassLoading(boolean isLoading);
    void showGlassError();
    void hideGlassList();
}
