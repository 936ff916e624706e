package com.melrovel.fu.activity.middle.ui;

/**
 * Presenter for the block page: the first load, preview, and block lists for a biPvId.
 */
public interface RecommendMiddleBlockContractV2$IPresenter {
    void attachView(RecommendMiddleBlockContractV2$IView iView);

    void loadBlockPage(String biPvId, String pageId, String topicId, String traceId, String tag);

    void loadPreview(String traceId, String tag);

    void loadBlocks(String biPvId);
}
