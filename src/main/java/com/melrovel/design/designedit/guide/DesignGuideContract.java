package com.melrovel.design.designedit.guide;

/**
 * Contract between the design screen and DesignGuidePresenter.
 */
public interface DesignGuideContract {

    /**
     * guideType is passed through unchanged from loadGuide. result carries both flags and both URLs.
     */
    interface IView {
        void showGuide(DesignGuideBean result, String guideType);
    }
}
