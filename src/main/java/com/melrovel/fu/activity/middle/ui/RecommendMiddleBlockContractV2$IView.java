package com.melrovel.fu.activity.middle.ui;

import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.PersonalCenterRecommendPreBean;
import com.melrovel.fu.model.template.TemplateModel;

import java.util.List;

/**
 * View callbacks for the block page. Load and refresh failures are reported separately.
 */
public interface RecommendMiddleBlockContractV2$IView {
    void onDataComplete();

    void showLoadError2(BYError error);

    void showBlocks(List<TemplateModel> templateModels);

    void showRefreshError2(BYError error);

    void showPreview(PersonalCenterRecommendPreBean personalCenterRecommendPreBean);
}
