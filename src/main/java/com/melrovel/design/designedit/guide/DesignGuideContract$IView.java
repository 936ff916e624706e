package com.melrovel.design.designedit.guide;

/**
 * guideType is passed through unchanged from loadGuide. result carries both flags and both URLs.
 */
public interface DesignGuideContract$IView {
    void showGuide(DesignGuideBean result, String guideType);
}
