package com.melrovel.fu.activity.middle.ui;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

public class RecommendMiddleBlockContractV2 {

    /**
     * View callbacks for the block page. Load and refresh failures are reported separately.
     */
    public interface IView {
        void onDataComplete();

        void showLoadError2(BYError error);

        void showBlocks(List<TemplateModel> templateModels);

        void showRefreshError2(BYError error);

        void showPreview(PersonalCenterRecommendPreBean personalCenterRecommendPreBean);
    }

    /**
     * Presenter for the block page: the first load, preview, and block lists for a biPvId.
     */
    public interface IPresenter {
        void attachView(IView iView);

        void loadBlockPage(String biPvId, String pageId, String topicId, String traceId, String tag);

        void loadPreview(String traceId, String tag);

        void loadBlocks(String biPvId);
    }
}
